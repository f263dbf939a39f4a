package com.brimemex.utils.io;

import java.io.File;

/**
 * @description Call back for write operations on external memory, to notify the caller that write is complete
 */
public interface AfterWriteOnSdCard {
	/**
	 * called then writing is complete
	 * @param file the written or created file 
	 */
	public void OnWriteComplete(File file);
}
