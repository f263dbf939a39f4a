/*
 * Builds a dropdown PopupWindow from a JSON description and shows it just below an anchor view.
 * showPopup walks the "buttonsOnRows" array row by row, inflates one cell per button object with
 * its icon, title, colors and text size, and lays each row out horizontally. Tapping a cell passes
 * the three strings in its "onClick_Android" object to the host activity through DropDownViewClick
 * and then dismisses the popup. The popup height is the row count times the given row height,
 * clipped at the screen bottom.
 */
package com.brimemex.pharma_homescreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDropDown implements View.OnClickListener{

	/**
	 * Assigned from the activity on each showPopup call, and every cell tap reports through it.
	 */
	public DropDownViewClick dropdownClickInterface;
	
	public interface DropDownViewClick {
		/**
		 * Receives the "id", "view" and "Extra" strings of the tapped button's "onClick_Android"
		 * object.
		 */
		public void dropdownItemClicked(String id, String view , String extra);

	}
		
	/**
	 * heightforRow is the pixel height of one row. width 100 means full screen width, and any
	 * other value means half of it. bgcolor must be a string that Color.parseColor accepts. A
	 * missing required JSON key makes this throw JSONException while the rows are being built.
	 */
	public void showPopup(final Activity context, View anchorView, JSONObject dropdownObject , double heightforRow , int width , String bgcolor) throws JSONException {


		 try {
			 // If the activity does not implement DropDownViewClick, the cast error is only logged
			 // and the field keeps its previous value.
			 dropdownClickInterface = (DropDownViewClick) context;
		 } catch (ClassCastException cce) {
		 LogCatManager.printLog(cce);
		 }
		final PopupWindow popup = new PopupWindow(context);
		 LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.dropdownViewGroup);
		//inflate the layout of the popup window
		 DrawableManager drawableManager = new DrawableManager(context, 1);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ll = layoutInflater.inflate(R.layout.dropdown_fragment, viewGroup);
		LinearLayout top = (LinearLayout) ll.findViewById(R.id.dropdownPopup);
		top.setOrientation(LinearLayout.VERTICAL);
		
		// Each element is itself an array of button objects that form one row.
		JSONArray rowsArray =dropdownObject.getJSONArray("buttonsOnRows");
		
		for (int rowPosition = 0; rowPosition < rowsArray.length() ; rowPosition++) {
			LinearLayout innerRowLayout= new LinearLayout(context);
			LinearLayout.LayoutParams lyo = new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				 lyo.width = LinearLayout.LayoutParams.MATCH_PARENT;
				 lyo.height = (int) heightforRow;
				
				 int numberofbuttons = rowsArray.getJSONArray(rowPosition).length();
				
				 for (int buttonPos = 0; buttonPos < numberofbuttons ; buttonPos++) {
					 final JSONObject objectButton = rowsArray.getJSONArray(rowPosition).getJSONObject(buttonPos);
					 LinearLayout draw = new LinearLayout(context);
					 ResourceManager.setDrawable(draw, ResourceManager.createSelectors(ResourceManager.createRectangleShape(Behavior.getColors(objectButton.getJSONArray("bgColor")), null, 2), ResourceManager.createRectangleShape(Behavior.getColors(objectButton.getJSONArray("bgColor")), null, 2)));
					 
					 LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					 	RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.home_dropdown_cell_item, draw, false);  
	
					 	// Cell children are taken by position: 0 is the icon, 1 the arrow, 2 the
					 	// title and 3 the loading text. Reordering home_dropdown_cell_item breaks
					 	// these casts.
					 	TextView colorView = (TextView) view.getChildAt(2);
						ImageView imageView = (ImageView) view.getChildAt(0);
						
						// A button that is alone in its row gets a 15 px left margin on both its
						// title and its icon.
						if(numberofbuttons<2){
							ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) colorView.getLayoutParams();
							layoutParams.setMargins(15, 0, 0, 0);
							ViewGroup.MarginLayoutParams layoutParams1  = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
							layoutParams1.setMargins(15, 0, 0, 0);
						}
						
					 	ImageView arrowRight = (ImageView) view.getChildAt(1);
					 	TextView loadingText = (TextView) view.getChildAt(3);
					 	
					 	colorView.setTypeface(Typeface.create("", Typeface.BOLD));
					 	imageView.setImageBitmap(drawableManager.setIconImage(objectButton.getString("iconName")));
					 	// The arrow and loading text are hidden in every dropdown cell.
					 	arrowRight.setVisibility(View.GONE);
						loadingText.setVisibility(View.GONE);

						// With an empty title, the title is hidden and the icon is aligned to the
						// right edge of the cell.
						if(objectButton.getString("title").equals("")){
							colorView.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
									.getLayoutParams();
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							imageView.setLayoutParams(params);
						}

						// With an empty icon name, setIconImage has already returned null, so the
						// icon is hidden and the title is aligned to the left edge.
						if(objectButton.getString("iconName").equals("")){
							imageView.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorView
									.getLayoutParams();
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							colorView.setLayoutParams(params);
						}


					 	// The title is parsed as HTML, so markup in the JSON is rendered rather
					 	// than shown as text.
					 	colorView.setText(Html.fromHtml(objectButton.getString("title")));
					 	// Only the first color of the "titleColor" array is used.
					 	colorView.setTextColor(Behavior.getColors(objectButton.getJSONArray("titleColor"))[0]);

					 	
					 	colorView.setTextSize(objectButton.getInt("titleSize"));
					 	LinearLayout.LayoutParams params;
						try {
							
							// For example, "3" gives a weight of 1/3 (about 0.33). A missing or
							// non-numeric value lands in the catch branch with a weight of 1.
							float columns = Float.parseFloat(objectButton.getString("numberOfColumns"));
							
							params = new LinearLayout.LayoutParams(
									 LinearLayout.LayoutParams.MATCH_PARENT,
									 LinearLayout.LayoutParams.MATCH_PARENT);
						 	params.width = 0;
						 	// Every button except the first gets a 6 px gap on its left.
						 	params.leftMargin=(buttonPos==0)?0:6;
						 	params.weight = 1/columns;
						
						} catch (Exception e) {
						 	params = new LinearLayout.LayoutParams(
									 LinearLayout.LayoutParams.WRAP_CONTENT,
									 LinearLayout.LayoutParams.MATCH_PARENT);
							params.width = 250;
						 	params.weight  =1.0f;
							
						params.leftMargin= (buttonPos==0)?0:6;
						
						}
 
						params.bottomMargin=1;
						final int xpos = (int) context.getResources().getDisplayMetrics().widthPixels/2;
						
						// Replaces the width set in either branch, so each cell is half the screen
						// wide (540 px on a 1080 px screen), and only the margins and weight set
						// above still apply.
						params.width=xpos;
						draw.addView(view);
						draw.setPadding(5, 0, 5, 0);
						draw.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								 try {
									// dismiss() runs only after the callback succeeds. A
									// JSONException is logged and leaves the popup open.
									dropdownClickInterface.dropdownItemClicked(objectButton.getJSONObject("onClick_Android").getString("id"), objectButton.getJSONObject("onClick_Android").getString("view"), objectButton.getJSONObject("onClick_Android").getString("Extra"));
									popup.dismiss();
								 } catch (JSONException e) {
								 LogCatManager.printLog(e);
									 
								 }
							}
						});
				 
						innerRowLayout.addView(draw, params);
				 			 	
				 }

			 
				 
			((LinearLayout) ll.findViewById(R.id.dropdownPopup)).addView(innerRowLayout, lyo);
			   ll.findViewById(R.id.dropdownPopup).setFocusable(false);  
			   // Runs on every row pass with the same value. A bgcolor string that cannot be
			   // parsed throws IllegalArgumentException.
			   ll.findViewById(R.id.dropdownPopup).setBackgroundColor(Color.parseColor(bgcolor));
		}

		ll.measure(0, 0);

		// The height is derived from the row count, not from the measured content. For example, 4
		// rows at 120 px give 480 px.
		int height = (int) (rowsArray.length()* heightforRow);
		popup.setContentView(ll);

		popup.setFocusable(true);
		final Point p = new Point();

		final Rect location = new Rect();
	    anchorView.getGlobalVisibleRect(location);
	    int widthofDropdown;

		p.x = location.left;
		// Places the popup 3 px below the anchor's bottom edge, in screen coordinates.
		p.y = location.top+location.height()+3;
		
		if(width == 100){
			widthofDropdown = (int) context.getResources().getDisplayMetrics().widthPixels;
		}else{
			widthofDropdown = (int) context.getResources().getDisplayMetrics().widthPixels/2;
		}
		
		
		
		// If the popup would run past the bottom of the screen, its height is reduced to the
		// space left between its top and the screen bottom.
		if (p.y+height > context.getResources().getDisplayMetrics().heightPixels) {
			// For example, a top of 1503 px on a 1920 px tall screen with 480 px of rows gives a
			// height of 417 px.
			popup.setHeight((context.getResources().getDisplayMetrics().heightPixels - p.y));
		}else{
			popup.setHeight((height));
		}
		popup.setWidth((widthofDropdown));

		int OFFSET_X = p.x;
		int OFFSET_Y = p.y;
		popup.setBackgroundDrawable(new BitmapDrawable());
		// With NO_GRAVITY the offsets are the popup's top-left corner on screen; ll only supplies
		// the window to attach to.
		popup.showAtLocation(ll, Gravity.NO_GRAVITY, OFFSET_X , OFFSET_Y);
		((ScrollView) ll.findViewById(R.id.scrollviewContainer)).fullScroll(ScrollView.FOCUS_UP);
		 
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
