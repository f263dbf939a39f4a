// Stand-in for the Play licensing library's ServerManagedPolicy: no licence answer is kept, so every check goes to the server.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	/**
	 * Both arguments are ignored.
	 */
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
