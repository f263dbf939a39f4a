/*
 * Builds the left button strip of the navigation bar from the HeaderBehavior's parallel lists of
 * view behaviors and names. A "heute" entry becomes a styled text button and every other entry
 * becomes an image button, with click listeners taken from this object's fields. Invisible
 * fixed-width spacers are then appended so the strip roughly matches the right strip's width.
 * Listeners must be set through the setters before onCreateView, because init attaches whatever
 * the fields hold at that moment, and the activity must implement OnLoadFragment.
 */
package com.brimemex.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class NavigationLeftButtonsFragment {
	private Activity activity;
	private BitmapsHolder bitmapHolder;
	private View.OnClickListener refreshClickListener;
	private View.OnClickListener heuteClickListener;
	private View.OnClickListener sendapothekeButtonClickListener;
	private ImageView sendApothekeEmailButton;
	private ImageView terminateAppButton;
	private TextView heuteTextButton;
	private HeaderBehavior behavior;
	private OnLoadFragment loadFragment;

	public NavigationLeftButtonsFragment(HeaderBehavior behavior) {
		this.behavior=behavior;
	}
	

	public void onCreateView(final Activity mActivity,ViewGroup container) {
		// Casts the activity to OnLoadFragment; an activity that does not implement it fails here
		// with a ClassCastException.
		onAttach(mActivity);
		activity = mActivity;
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_navigation_left_button,container, false);
		init(v);

		container.addView(v);
	}

	// creates the left buttons and pads the bar so it balances the right side
	private void init(View v) {
		final ViewGroup container=(ViewGroup)v;
		// Drops whatever the inflated layout contains, so the strip holds only the views generated
		// below.
		container.removeAllViews();
		bitmapHolder = Constants.getBitmapsHolder();
		
		// getLeftViews and getLeftViewsNames are read by the same index, so the two lists must
		// have the same length and order.
		for(int count=0;count<behavior.getLeftViews().size();count++){
			final LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			btnLayoutParams.leftMargin = Constants.getDpValue(5);
			if(behavior.getLeftViewsNames().get(count).equals("heute")){
				heuteTextButton=new TextView(activity);
				// A "heute" entry must carry a TextViewBehavior; its style, text and click
				// listener are applied here.
				final TextViewBehavior textBehavior=(TextViewBehavior)behavior.getLeftViews().get(count);
				if(behavior.getLeftViewsNames().get(count).equals("heute")){
					textBehavior.apply(heuteTextButton);
					heuteTextButton.setText(textBehavior.getText());
					heuteTextButton .setOnClickListener(heuteClickListener);
				}
				heuteTextButton.setLayoutParams(btnLayoutParams);
				container.addView(heuteTextButton);
				}
				else{

					final ImageView leftButton=new ImageView(activity);
					// Any entry other than "heute" must be an ImageButtonBehavior. Refresh and
					// sendapothekeEmail get this object's listeners, and other names get the apply
					// variant that also receives loadFragment.
					final ImageButtonBehavior leftButtonBehavior=(ImageButtonBehavior) behavior.getLeftViews().get(count);
					if(behavior.getLeftViewsNames().get(count).equals("refresh")){
						leftButtonBehavior.apply(bitmapHolder, leftButton);
						leftButton.setOnClickListener(refreshClickListener);
					}else if(behavior.getLeftViewsNames().get(count).equals("sendapothekeEmail")){
						leftButtonBehavior.apply(bitmapHolder, leftButton);
						// Kept so callers can reach the email button through
						// getSendApothekeEmailButton after building.
						this.sendApothekeEmailButton =leftButton;
						leftButton.setOnClickListener(sendapothekeButtonClickListener);
					}else{
						leftButtonBehavior.apply(bitmapHolder,loadFragment,leftButton);
					}
					leftButton.setLayoutParams(btnLayoutParams);
					container.addView(leftButton);
				}
			}
		

		// right side views that take more space: the edit button and wide client/sponsor logos
		int wideRightViews=0;
		for(int i=behavior.getRightViews().size()-1;i>=0;i--){
			if(behavior.getRightViewsNames().get(i).equals("edit")){	
				wideRightViews++;
				continue;
			}
			else if(behavior.getRightViewsNames().get(i).equals("client")||
					behavior.getRightViewsNames().get(i).equals("sponsor")){
				final ImageButtonBehavior buttonBehavior=((ImageButtonBehavior)behavior.getRightViews().get(i));
				final BitmapDrawable widthCheckDrawable = bitmapHolder.loadBitmapSynch(buttonBehavior.getImagePath());
				// A logo whose bitmap cannot be loaded does not count as wide.
				if(widthCheckDrawable==null) continue;
				final Bitmap widthCheckBitmap=widthCheckDrawable.getBitmap();
				int width=widthCheckBitmap.getWidth(),height=widthCheckBitmap.getHeight();
				// This is integer division: a 120x40 logo gives 3 and counts as wide, while a
				// 70x40 logo gives 1 and does not.
				if(width/height>1){
					wideRightViews++;
				}
			}
		}

		// Example: 3 right names, 1 left name and 1 wide right view give 3 - 1 + 1 = 3 spacers. A
		// zero or negative result adds none.
		final int differnce=behavior.getRightViewsNames().size()-behavior.getLeftViewsNames().size()+wideRightViews;
		for(int i=0;i<differnce;i++){
			final ImageView emptyView=new ImageView(activity);
			LinearLayout.LayoutParams emptyViewParam = new LinearLayout.LayoutParams(Constants.getDpValue(40), LayoutParams.WRAP_CONTENT);
			emptyViewParam.gravity = Gravity.CENTER_VERTICAL;
			emptyViewParam.leftMargin = Constants.getDpValue(3);
			emptyView.setLayoutParams(emptyViewParam);
			// INVISIBLE keeps the 40dp slot in the layout, which is what the spacer needs; GONE
			// would collapse it.
			emptyView.setVisibility(ViewGroup.INVISIBLE);
			container.addView(emptyView);
		}

	}
	public void onAttach(final Activity mActivity) {
		// Only the load-fragment callback is stored here; the activity field is set by
		// onCreateView itself.
		loadFragment=(OnLoadFragment)mActivity;
	}

	public View.OnClickListener getRefreshClickListener() {
		return refreshClickListener;
	}

	public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
		this.refreshClickListener = refreshClickListener;
	}
	public View.OnClickListener getHeuteClickListener() {
		return heuteClickListener;
	}

	public void setHeuteClickListener(View.OnClickListener heuteClickListener) {
		this.heuteClickListener = heuteClickListener;
	}
	public ImageView getSendApothekeEmailButton() {
		return sendApothekeEmailButton;
	}

	public void setSendApothekeEmailButton(ImageView sendApothekeEmailButton) {
		this.sendApothekeEmailButton = sendApothekeEmailButton;
	}

	public View.OnClickListener getSendapothekeButtonClickListener() {
		return sendapothekeButtonClickListener;
	}

	public void setSendapothekeButtonClickListener(View.OnClickListener sendapothekeButtonClickListener) {
		this.sendapothekeButtonClickListener = sendapothekeButtonClickListener;
	}



	public ImageView getTerminateAppButton() {
		return terminateAppButton;
	}


	public TextView getHeuteTextButton() {
		return heuteTextButton;
	}

	public void setHeuteTextButton(TextView heuteTextButton) {
		this.heuteTextButton = heuteTextButton;
	}

}
