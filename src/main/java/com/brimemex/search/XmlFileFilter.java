/*
 * Accepts only file names ending in lowercase ".xml"; the directory argument is ignored.
 */
package com.brimemex.search;

import java.io.File;
import java.io.FilenameFilter;

public class XmlFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".xml");
	}

}
