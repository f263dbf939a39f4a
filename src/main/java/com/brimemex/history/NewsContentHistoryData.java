/*
 * Keeps its two values in its own fields and calls the no-argument super constructor, so the
 * inherited getData returns null here.
 */
package com.brimemex.history;

/**
 * Data for restoring the news view: the news shown and the news type (BB or client news).
 */
public class NewsContentHistoryData extends HistoryDataNode<String> {

	private String newsId;
	private int newsType;

	public NewsContentHistoryData(String newsId, int newsType) {
		this.newsId = newsId;
		this.newsType = newsType;
	}

	public String getNewsId() {
		return newsId;
	}

	public int getNewsType() {
		return newsType;
	}
}
