// Replacement of Fast Android Networking's Priority (only the level the app uses).
package com.androidnetworking.common;

public enum Priority {
	MEDIUM
}
