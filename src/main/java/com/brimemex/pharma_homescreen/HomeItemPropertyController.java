/*
 * Holds the display properties of one home screen item. At construction it turns the normal and
 * pressed color arrays into a state list background with the given corner radius. That drawable is
 * built once, and every getBgStateDrawable call returns the same instance.
 */
package com.brimemex.pharma_homescreen;

import android.graphics.drawable.StateListDrawable;

import com.brimemex.graphics.ResourceManager;

public class HomeItemPropertyController {

	private String title;
	private String iconName;
	private int[] bgColor_normal;
	private int[] bgColor_pressed;
	private String titleColor;
	private String onClick;
	private StateListDrawable bgStateDrawable;
	
	
	/**
	 * The title color is kept as a plain string, while the background colors are used as int
	 * arrays.
	 */
	public HomeItemPropertyController(String title , String iconName , int[] bg_normalcolors ,int[] bg_pressed_colors ,String titleColor, String onClick , int cornerRadius){
		this.title = title;
		this.iconName = iconName; 
		this.bgColor_normal = bg_normalcolors;
		this.bgColor_pressed = bg_pressed_colors;
		this.titleColor = titleColor;
		this.onClick = onClick;
		this.bgStateDrawable =   ResourceManager.createSelectors(ResourceManager.createRectangleShape(bg_normalcolors, null, cornerRadius), ResourceManager.createRectangleShape(bg_pressed_colors, null, cornerRadius));
	}
	public String getTitle() {
		return title;
	}

	public String getIconName() {
		return iconName;
	}

	public StateListDrawable getBgStateDrawable() {
		return bgStateDrawable;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public String getOnClick() {
		return onClick;
	}
	
	
}
