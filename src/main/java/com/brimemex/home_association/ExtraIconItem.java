/*
 * Mutable value object for one icon entry, with id, name, icon, an extra string, a log name,
 * guideline id, home position, downloaded flag, view id, an extra parameter and a Target. The
 * three constructors each fill a different subset of fields. Any field a constructor leaves out
 * stays null, 0 or false, and every field can be changed later through its setter.
 */
package com.brimemex.home_association;

import com.brimemex.appbehavior.Target;

public class ExtraIconItem {
	/**
	 * These four fields and GALogName are package-private, so classes in this package can read
	 * them directly without the getters.
	 */
	String id,extra,icon,name;
	 String GALogName;
	private String guidelineID;
	private int positionOnHome;
	private boolean isDownloaded;
	private int viewID;
	private String extraparameter;
	private Target target;
	/**
	 * Sets only id and icon; every other field stays null, 0 or false.
	 */
	public ExtraIconItem(String id, String icon) {
		super();
		this.id = id;
		this.icon = icon;
	}
	/**
	 * The Target is stored only when non-null, and the log name only when non-empty, so passing
	 * null or "" leaves that field null. Guideline id, position, download flag, view id and extra
	 * parameter keep their defaults.
	 */
	public ExtraIconItem(String id, String name,String icon,Target type, String GALogName) {
		super();
		this.id=id;		
		this.icon=icon;
		this.name=name;
		if(type!=null)
			this.target=type;
		if(GALogName!=null&&GALogName.length()>0)
		this.GALogName=GALogName;
	}

	/**
	 * Sets every field except extra and target, which stay null, and skips a null or empty log
	 * name in the same way as the constructor above.
	 */
	public ExtraIconItem(String guidelineID, String id, String name, int positionOnHome, boolean isDownloaded, int viewID,String extraParameter,String icon,String galogName) {
		super();
		this.guidelineID = guidelineID;
		this.id = id;
		this.icon=icon;
		this.name = name;
		this.positionOnHome = positionOnHome;
		this.isDownloaded = isDownloaded;
		this.viewID = viewID;
		this.extraparameter=extraParameter;
		if(galogName!=null&&galogName.length()>0)
		this.GALogName=galogName;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getGALogName() {
		return GALogName;
	}
	/**
	 * Unlike the constructors, this setter stores null or an empty string as given.
	 */
	public void setGALogName(String gALogName) {
		GALogName = gALogName;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Target getTarget() {
		return target;
	}
	public void setTarget(Target target) {
		this.target = target;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	public void setGuidelineID(String guidelineID) {
		this.guidelineID = guidelineID;
	}

	public int getPositionOnHome() {
		return positionOnHome;
	}

	public void setPositionOnHome(int positionOnHome) {
		this.positionOnHome = positionOnHome;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public int getViewID() {
		return viewID;
	}

	public void setViewID(int viewID) {
		this.viewID = viewID;
	}

	public String getExtraparameter() {
		return extraparameter;
	}

	public void setExtraparameter(String extraparameter) {
		this.extraparameter = extraparameter;
	}

	
	
}
