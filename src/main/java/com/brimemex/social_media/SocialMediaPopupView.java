/*
 * Builds and shows a PopupWindow of social-media icons next to an anchor view. showPopup takes the
 * item list and styling from the shared SocialMediaPopupViewBehavior and adds one clickable image
 * per item. It then measures the content and places the window centred above or below the anchor,
 * with an arrow pointing at it. Icon taps may log an analytics event, then call the host activity
 * through OnPopupViewClick.
 */
package com.brimemex.social_media;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SocialMediaPopupViewBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.pharma_homescreen.DrawableManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

import org.json.JSONException;

public class SocialMediaPopupView implements View.OnClickListener {

	public  interface OnPopupViewClick {
		public void popUpItemClicked(int id, String extra);
	}
	public OnPopupViewClick popupInterface;
	ArrayList<SocialMediaItem> socialMediaItemList;
	GoogleAnalyticsTracker analytics = null; 
	SocialMediaPopupViewBehavior socialMediaBehaviour = SocialMediaPopupViewBehavior.getInstance();
	public void showPopup(Activity activity, View anchorView) throws JSONException {
		analytics =  new GoogleAnalyticsTracker(activity);
		try {
			// If the activity does not implement OnPopupViewClick, the stack trace is printed and
			// popupInterface keeps its earlier value.
			popupInterface = (OnPopupViewClick) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		// Inflate the popup layout
		PopupWindow popupWindow = new PopupWindow(activity);
		LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.dialog_fragment);
		DrawableManager drawableManager = new DrawableManager(activity,0);

		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dialog_fragment, viewGroup);

		LinearLayout popupLayout = (LinearLayout) popupView.findViewById(R.id.popup);
		popupLayout.setOrientation(LinearLayout.HORIZONTAL);

		socialMediaItemList = socialMediaBehaviour.getSocialMediaItemList();

		for (int location =0; location < socialMediaItemList.size(); location++){

			ImageView imageView = new ImageView(activity);
			// Each icon is a 45 dp square with 10 px side margins and 15 px top and bottom
			// margins.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.getDpValue(45), Constants.getDpValue(45));
			layoutParams.setMargins(10, 15, 10, 15);
			imageView.setPadding(5, 5, 5, 5);
			bitmapHolder.setBitmap(imageView, drawableManager.createSocialMediaIconBitmap(activity,socialMediaItemList.get(location).image),activity.getResources().getInteger(R.integer.client_logo_height));
			
			imageView.setAdjustViewBounds(true);
			// Copied into a final local so the anonymous listener captures this item's index
			// rather than the changing loop variable.
			final int position = location;

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// An event is sent only when a tracker exists, is on, and the behaviour
						// enables tracking; exceptions from tracking or the callback are printed
						// instead of propagating.
						if(analytics!=null && analytics.isOn() && socialMediaBehaviour.isEnableSocialMediaEventTracking()){
							analytics.catchOnClickEvent(socialMediaBehaviour.getSocialMediaEventName(), socialMediaItemList.get(position).getGoogleAnalyticsLog()+" clicked",socialMediaItemList.get(position).extra, null);
						}
						popupInterface.popUpItemClicked(socialMediaItemList.get(position).id,socialMediaItemList.get(position).extra);
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			popupLayout.addView(imageView, layoutParams);
		}
		// Measured with unspecified specs so the content takes its natural size; the window needs
		// that width and height set explicitly, and x is derived from the width.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = popupView.getMeasuredWidth();
		int height = popupView.getMeasuredHeight();
		popupWindow.setContentView(popupView);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setFocusable(true);
		Point point = new Point();
		Rect rect = new Rect();
		anchorView.getGlobalVisibleRect(rect);
		// Centres the popup on the anchor: an anchor centre of 200 and a popup width of 300 give x
		// 50, while a centre of 100 gives -50, which is clamped to 0 below.
		int x = rect.centerX() - width/2;
		// Compared case-insensitively. "top" sets y to the anchor top minus the anchor height
		// minus 3, so top 400 and height 50 give 347. "bottom" and any other value use 3 px below
		// the anchor.
		if( socialMediaBehaviour.getLayoutPosition().equalsIgnoreCase("top")){
			point.y = rect.top-rect.height()-3;
		}
		else
			if(( socialMediaBehaviour.getLayoutPosition().equalsIgnoreCase("bottom"))){
				point.y = rect.bottom+3;
			}
			else{
				point.y = rect.bottom+3;
			}
		if(x < 0){
			x = 0;
		}
		int y = point.y;

		if( socialMediaBehaviour.isRoundedCorner()){
			popupLayout.setBackground(getShape(socialMediaBehaviour.getBgColor()[0],true));
		}
		else{
			popupLayout.setBackground(getShape(socialMediaBehaviour.getBgColor()[0],false));
		}
		// Clear the default translucent background
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		View arrow = popupView.findViewById(R.id.popUpArrow);
		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
		// Lines the arrow centre up with the anchor centre: with centre 200 and x 50 the margin is
		// 150 minus half the arrow width, and it stays aligned when x was clamped.
		arrowParams.leftMargin = rect.centerX()-x-(arrowParams.width/2);
		// Displaying the popup at the specified location
		popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, x, y);

	}
	 private Drawable getShape(int color, boolean isRounded) {
		 // The same colour three times gives a flat fill; the eight radii are x/y pairs for the
		 // four corners, 15 px each when rounded.
		 int[] c = {color, color, color};
		 GradientDrawable gd =new GradientDrawable(GradientDrawable.Orientation.TL_BR, c);
		 gd.setGradientType(GradientDrawable.RECTANGLE);
		 if(isRounded){
		 gd.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
		 } else {
		 gd.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		}
		gd.setGradientCenter(0f, 0.45f);
		 return gd;
	 }

	private BitmapsHolder bitmapHolder = Constants.getBitmapsHolder();

	@Override
	public void onClick(View v) {

	}

}
