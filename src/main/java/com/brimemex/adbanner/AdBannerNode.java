/*
 * Holds the data for one banner and answers two questions about it: whether its last showing day
 * has passed, and whether its image file is on the device. Only the banner id and the allowed view
 * can change after construction.
 */
package com.brimemex.adbanner;

import android.content.Context;

import com.brimemex.appbehavior.Target;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One banner of the banner list: its image(s), how many seconds it is shown, what a tap opens,
 * the last day it may be shown and the view it is allowed on (0 = every view).
 */
public class AdBannerNode {

	private int bannerId;
	private String bannerName;
	private String sponsorName;
	private ImageAnimation anim;
	private int duration;
	private Target target;
	private String startDate;
	private String endDate;
	private int allowedAtViewIndicator;

	public AdBannerNode(int bannerId, String bannerName, String sponsorName, ImageAnimation anim, int duration,
			Target target, String startDate, String endDate, int allowedAtViewIndicator) {
		this.bannerId = bannerId;
		this.bannerName = bannerName;
		this.sponsorName = sponsorName;
		this.anim = anim;
		this.duration = duration;
		this.target = target;
		this.startDate = startDate;
		this.endDate = endDate;
		this.allowedAtViewIndicator = allowedAtViewIndicator;
	}

	/**
	 * The copy gets a new ImageAnimation built from the original's. The Target object is the same
	 * instance in both banners, and the strings are shared as well.
	 */
	public AdBannerNode(AdBannerNode node) {
		this(node.bannerId, node.bannerName, node.sponsorName, new ImageAnimation(node.anim), node.duration,
				node.target, node.startDate, node.endDate, node.allowedAtViewIndicator);
	}

	public int getBannerId() {
		return bannerId;
	}

	public void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerName() {
		return bannerName;
	}

	public ImageAnimation getAnim() {
		return anim;
	}

	public int getDuration() {
		return duration;
	}

	public Target getTarget() {
		return target;
	}

	/**
	 * True once the end date ("yyyy-MM-dd") has passed; a banner without a readable end date
	 * does not expire.
	 */
	public boolean isExpired() {
		if (endDate == null) {
			return false;
		}
		try {
			// Locale.US keeps parsing independent of the device locale. An end date D parses to
			// midnight at the start of D, local time.
			Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(endDate);
			Calendar lastDay = Calendar.getInstance();
			lastDay.setTime(end);
			// Moving one day forward gives midnight at the start of the day after D, so the banner
			// stays unexpired for all of D.
			lastDay.add(Calendar.DAY_OF_MONTH, 1);
			// The banner counts as expired when now is at or after that next midnight, including
			// the exact instant of it.
			return !new Date().before(lastDay.getTime());
		} catch (ParseException e) {
			// An end date that cannot be parsed is treated like a missing one, so the banner never
			// expires.
			return false;
		}
	}

	/**
	 * The banner's first image is in the banner images folder.
	 */
	public boolean isImageDownloaded(Context context) {
		// Only checks that the file exists on disk; it does not fetch anything.
		return new File(anim.getImagePath(context)).exists();
	}

	public int getAllowedAtViewIndicator() {
		return allowedAtViewIndicator;
	}

	public void setAllowedAtViewIndicator(int allowedAtViewIndicator) {
		this.allowedAtViewIndicator = allowedAtViewIndicator;
	}
}
