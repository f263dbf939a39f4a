package com.brimemex.utils.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description Assets Manager
 */
public class AssetsManager {
	Context context;
	public AssetsManager(Context context)
	{
		this.context = context;
	}
	
	/**
	 * @description copy a file from the assets directory
	 * @param fileNameWithRelativePathInAsset file name with relative path under {@link Context#getAssets} directory
	 * @param destinationFileName destination file with complete name
	 * @throws IOException
	 */
	public void copyfileFromAssets(String fileNameWithRelativePathInAsset , String destinationFileName
			) throws IOException
	{	//prepare
		// The input is opened before the output, so a missing asset throws before any destination
		// file is created.
		InputStream assetFileInputStream = context.getResources().getAssets().open(fileNameWithRelativePathInAsset);
		//ensure the parent directory exists
		File file = new File(destinationFileName);
		// This throws a NullPointerException when the destination name has no parent directory, as
		// with a bare file name.
		file.getParentFile().mkdirs();
		
		FileOutputStream assetFileOutPutStream = new FileOutputStream(destinationFileName);
		
		//copy
		byte[] buffer = new byte[1024];
		int bytesRead;
		// Copying in 1024 byte chunks keeps memory use flat whatever the asset size.
		while((bytesRead = assetFileInputStream.read(buffer))!=-1)
		{	assetFileOutPutStream.write(buffer, 0, bytesRead);
		}
		// The streams are closed only after a full copy; if a read or write throws, the method
		// exits with both still open. A failure on close is logged, not rethrown.
		try
		{	assetFileOutPutStream.close();
			assetFileInputStream.close();
			
		}catch (IOException e) {LogCatManager.printLog(e);}
	}
	
	/**
	 * @description Copies files from assets directory (files and sub directories) to a given destination directory
	 * @param relativePathInAsset relative path under asset directory
	 * @param fileOrDirectory <li/> if file, must contain the filename with extentions
	 *                        <li/> if directory, must constaint the complete directory name
	 * @param destinationDirectoryPath If the directory structure of the relative ForlderOrFile path in asset is to be maintained, 
	 *                                 the directory structure is formed for the destination as well. this can be added to 
	 *                                 {@link} maintainSourcePathInDestination to provide the final destination path 
	 * @param maintainSourcePathInDestination if is set to TRUE, the destination path provided is only the working  directory,
	 *                                        where the actual path is {@code destinationDirectoryPath + relativePathInAsset}.
	 *                                        Also the source path can be {@code relativePathInAsset + "/" + fileOrDirectory}
	 * @throws IOException
	 */
	public void copyfilesFromAssets(String relativePathInAsset, String  fileOrDirectory,
			String destinationDirectoryPath	, boolean maintainSourcePathInDestination ) 
					throws IOException
	{	
		// This returns null when listing fails, so the length check below would then throw a
		// NullPointerException; an empty array marks a plain file or an empty directory.
		String[] subDirectories = isDirectory (relativePathInAsset + "/" + fileOrDirectory);
		//the current item is a file
		if(subDirectories.length == 0 )
		{	this.copyfileFromAssets(relativePathInAsset + "/" + fileOrDirectory , 
					destinationDirectoryPath + "/" + fileOrDirectory);
		}
		
		//the current item can be a file or a directory, hence add the complete path
		String newRelativePathInAsset = relativePathInAsset + "/" + fileOrDirectory;
		// For a file this path is still built, but the loop below has nothing to visit, so it goes
		// unused.
		String newDestinationPath ;
		if(!maintainSourcePathInDestination)
		{	newDestinationPath = destinationDirectoryPath + "/" + fileOrDirectory;
		}else {
		//if we want to maintain the source path in the destination use the relative path in asset
			newDestinationPath = destinationDirectoryPath + "/" + newRelativePathInAsset;
		}

		//loop into the sub directories
		for (String subDir : subDirectories)
		{	this.copyfilesFromAssets(newRelativePathInAsset , subDir 
						, newDestinationPath ,false);
		}
	}
	
	/**
	 * @description wrapper for the function copyfilesFromAssets, folders can be provided instead of a single file or folder
	 * @throws IOException
	 */
	public void copyfilesFromAssets(String relativePathInAsset, String[] filesOrDirectories,
			String destinationDirectoryPath	, boolean maintainSourcePathInDestination ) 
					throws IOException
	{
		// Each entry is copied as its own tree under the same relative path and destination; an
		// empty array copies nothing.
		for (String subDirectory : filesOrDirectories)
		{	this.copyfilesFromAssets(relativePathInAsset, subDirectory, destinationDirectoryPath, maintainSourcePathInDestination);
		}
	}
	
	
	/**
	 * Checks if a given directory exist
	 * @param path : String, to be passed but not including assets
	 * @return String[]
	 */
	public String[] isDirectory(String path)
	{
		
		try {
			// Listing a file returns an empty array, so callers use the length to tell a file from
			// a directory.
			return context.getAssets().list(path);
		} catch (IOException e) {	return null;}
	}
}
