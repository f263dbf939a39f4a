/*
 * Holds one news item as plain fields that travel with the news list. The six-argument constructor
 * leaves the icon link and video link null and the section 0. The nine-argument constructor adds
 * those three values. Only the read flag is changed after loading: the detail view sets it on
 * first display.
 */
package com.brimemex.news_manager;

import java.io.Serializable;

/**
 * One news item: its id, date, title, html content and type ("1" is a video news item with an
 * icon and a download link), whether it was read and the section (news type) it belongs to.
 * Serializable, so a list of them can go into a fragment's arguments.
 */
public class NewsProfile implements Serializable
{
	/**
	 * Kept as a String; both databases and the analytics screen name take it as given.
	 */
	private String	id;
	private String	date;
	private String	title;
	private String	content;
	private String	type;
	private String	iconLink;
	private String	videoDownloadLink;
	/**
	 * Starts as loaded, and is set to true once the news has been shown in the detail view.
	 */
	private boolean	isvisited;
	private int		section;

	public NewsProfile()
	{
	}

	public NewsProfile(String id, String date, String title, String content, String type, boolean isvisited)
	{
		this.id = id;
		this.date = date;
		this.title = title;
		this.content = content;
		this.type = type;
		this.isvisited = isvisited;
	}

	/**
	 * Delegates to the six-argument constructor so the shared fields are set in one place.
	 */
	public NewsProfile(String id, String date, String title, String content, String type, String iconLink, String videoDownloadLink, boolean isvisited, int section)
	{
		this(id, date, title, content, type, isvisited);
		this.iconLink = iconLink;
		this.videoDownloadLink = videoDownloadLink;
		this.section = section;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getIconLink()
	{
		return iconLink;
	}

	public void setIconLink(String iconLink)
	{
		this.iconLink = iconLink;
	}

	public String getVideoDownloadLink()
	{
		return videoDownloadLink;
	}

	public void setVideoDownloadLink(String videoDownloadLink)
	{
		this.videoDownloadLink = videoDownloadLink;
	}

	public boolean isIsvisited()
	{
		return isvisited;
	}

	public void setIsvisited(boolean isvisited)
	{
		this.isvisited = isvisited;
	}

	public int getSection()
	{
		return section;
	}

	public void setSection(int section)
	{
		this.section = section;
	}
}
