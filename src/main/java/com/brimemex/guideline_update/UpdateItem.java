/*
 * Holds the metadata of one update entry: an id, display text, a type string, a description,
 * release and download dates, the path of its zip file and whether it has been downloaded. Fields
 * are public and are also reachable through getters and setters. None of these validate or convert
 * anything, so callers must keep the values consistent themselves.
 */
package com.brimemex.guideline_update;

public class UpdateItem
{
	public String updateID;
	public String updateText;
	public String updateType;
	public String updateDescription;
	/**
	 * Both dates stay as plain strings; no format is parsed or enforced here.
	 */
	public String updateReleaseDate;
	public String updateDownloadDate;
	public String zipPath;
	/**
	 * updateType is a free String. These constants are the values named in code, but the
	 * constructor and setUpdateType accept any string.
	 */
	public static final String UPDATE_TYPE_GUIDELINE = "guideline";
	public static final String UPDATE_TYPE_FI_CONTENT = "fachinfoupdate";
	public static final String UPDATE_TYPE_GUIDELINE_CONTENT = "guideline_content";
	public static final String UPDATE_TYPE_CONTENT = "content";
	public boolean isDownloaded;

	/**
	 * Leaves every string null and isDownloaded false until fields or setters fill them.
	 */
	public UpdateItem(){
		
	}
	
	public UpdateItem(String updateID, String updateText, String updateType,
			String updateDescription, String updateReleaseDate, String updateDownloadDate, 
			String zipPath, boolean isDownloaded)
	{
		this.updateID = updateID;
		this.updateText = updateText;
		this.updateType = updateType;
		this.updateDescription = updateDescription;
		this.updateReleaseDate = updateReleaseDate;
		this.updateDownloadDate = updateDownloadDate;
		this.zipPath = zipPath;
		this.isDownloaded = isDownloaded;
	}

	public String getUpdateID()
	{
		return updateID;
	}

	public void setUpdateID(String updateId)
	{
		this.updateID = updateId;
	}

	public String getUpdateText()
	{
		return updateText;
	}

	public void setUpdateText(String updateText)
	{
		this.updateText = updateText;
	}

	public String getUpdateDescription()
	{
		return updateDescription;
	}

	public void setUpdateDescription(String updateDescription)
	{
		this.updateDescription = updateDescription;
	}

	public String getUpdateReleaseDate()
	{
		return updateReleaseDate;
	}

	public void setUpdateReleaseDate(String updateReleaseDate)
	{
		this.updateReleaseDate = updateReleaseDate;
	}

	public String getUpdateDownloadDate()
	{
		return updateDownloadDate;
	}

	public void setUpdateDownloadDate(String updateDownloadDate)
	{
		this.updateDownloadDate = updateDownloadDate;
	}

	public boolean isDownloaded()
	{
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded)
	{
		this.isDownloaded = isDownloaded;
	}

	public String getUpdateType()
	{
		return updateType;
	}

	public void setUpdateType(String updateType)
	{
		this.updateType = updateType;
	}

	public String getZipPath()
	{
		return zipPath;
	}

	public void setZipPath(String zipPath)
	{
		this.zipPath = zipPath;
	}
}
