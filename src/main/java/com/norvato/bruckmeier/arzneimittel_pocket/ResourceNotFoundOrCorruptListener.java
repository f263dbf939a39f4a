package com.norvato.bruckmeier.arzneimittel_pocket;

/**
 * The interface ResourceNotFoundOrCorruptListener onResourceNotFoundOrCorrupt will be called whenever 
 * resource is corrupt or not exist. 
 * onResourceNotFoundOrCorrupt listener will have names of all the resources which are not exists or corrupt, 
 * as a array of string. 
 */
public interface ResourceNotFoundOrCorruptListener {
	
	/**
	 * Gets the paths of all missing or corrupt resources in one call.
	 */
	void onResourceNotFoundOrCorrupt(String... resourcePaths);
}
