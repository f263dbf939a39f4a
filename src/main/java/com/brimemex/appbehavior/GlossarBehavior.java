/*
 * Shared header settings for the Glossary screen, built by the superclass from the Glossary block
 * and kept in a lazily created static instance that reset discards.
 */
package com.brimemex.appbehavior;

import com.brimemex.tablet_view.AppViewType;

public class GlossarBehavior extends HeaderBehavior {
	
	public static final String GLOSSSAR = "Glossary";
	public static final String EXPAND_COLLAPSE_IMG="expandCollapseImg";
	public static final String TITLE="title";
	
	private String ExpandCollapseImg;
	
	public static GlossarBehavior getInstance (){
		
		if (instance == null){
			try {
			instance = new GlossarBehavior ();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException (e.getMessage());
			}
		}
		
		return instance;
	}
	
	public static void reset (){
		instance = null;
	}
	
	
	private GlossarBehavior () throws ResourceNotFoundOrCorruptException {
		
		super (BehavioralFileObject.getInstance(), GLOSSSAR );
		
		// Runs after the superclass constructor, so in tablet mode it removes the home and back
		// navigation objects from the header already built from the Glossary block.
		if (AppViewType.getInstance(Constants.context).isTabletModeActivated()) {
			removeNavigationHomeBackObjects();
		}

	}

	private static GlossarBehavior instance;


	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}
	
	

}
