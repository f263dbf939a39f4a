/*
 * Builds the right button strip of the navigation bar. It adds any views passed to the constructor
 * first, then the HeaderBehavior's right entries in reverse list order, each styled by its
 * behavior or replaced by a caller-supplied view. Entries named expandCollapse, refresh, edit and
 * noteSearch get special handling and this object's listeners. The listeners, and the edit and
 * noteSearch views when those names are configured, must therefore be set before onCreateView.
 * Invisible 40dp spacers then pad the strip when the left side has more entries.
 */
package com.brimemex.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class NavigationRightButtonsFragment {
	private ImageView expandCollapseButton;
	private Activity activity;
	private BitmapsHolder bitmapHolder;
	private View.OnClickListener expandCollapseClickListener;
	private View.OnClickListener refreshClickListener;
	private View.OnClickListener editButtonClickListener;
	private View.OnClickListener noteSearchClickListener;
	private HeaderBehavior behavior;
	private View editButtonView=null;
	private View noteSearchView=null;
	private OnLoadFragment loadFragment;
	private View[] rightButtonsGroup;

	public NavigationRightButtonsFragment(HeaderBehavior behavior) {
		this.behavior=behavior;
	}



	public NavigationRightButtonsFragment(HeaderBehavior behavior,View... rightButtonsGroup) {
		this.behavior=behavior;
		// Stored as given; init adds these views before the configured right buttons.
		this.rightButtonsGroup = rightButtonsGroup;
	}


	public void onCreateView(final Activity mActivity,ViewGroup container) {
		// The activity must implement OnLoadFragment, since onAttach casts it.
		onAttach(mActivity);
		this.activity = mActivity;
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_navigation_right_button, container,false);
		init(v);
		container.addView(v);
	}

	// creates the right buttons and pads the bar so it balances the left side
	private void init(View v) {
		ViewGroup container=(ViewGroup)v;
		container.removeAllViews();
		int emptyViewsNeeded=0;

		if(rightButtonsGroup != null){
			for(int count =0;count<rightButtonsGroup.length;count++){
				// Each supplied view must have LinearLayout params or none; missing params are
				// replaced by wrap-content ones.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rightButtonsGroup[count].getLayoutParams();
				if(params == null){
					params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				params.rightMargin = Constants.getDpValue(5);
				rightButtonsGroup[count].setLayoutParams(params);
				container.addView(rightButtonsGroup[count]);
				// Each supplied view counts against the spacers computed below.
				emptyViewsNeeded++;
			}
		}

		bitmapHolder = Constants.getBitmapsHolder();
		// Walking from the last entry to the first means the last configured right view is added
		// to the strip first.
		for(int count=behavior.getRightViews().size()-1;count>=0;count--){
			final ImageView rightButton=new ImageView(activity);
			LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			if(behavior.getRightViewsNames().get(count).equals("expandCollapse")){
				// Without a listener the entry still takes space: an empty ImageView 35dp wide is
				// added, with no image and no click handling.
				if(expandCollapseClickListener!=null){
					((ImageButtonBehavior)behavior.getRightViews().get(count)).apply(bitmapHolder, loadFragment, rightButton);
					rightButton.setOnClickListener(expandCollapseClickListener);
					rightButton.setVisibility(ViewGroup.VISIBLE);
					// Kept so getExpandCollapseButton returns the built button; it stays null when
					// no listener was set.
					expandCollapseButton=rightButton;}
				else{
					btnLayoutParams.width=Constants.getDpValue(35);	
					}
			}else if(behavior.getRightViewsNames().get(count).equals("refresh")){
				ImageButtonBehavior rightButtonBehavior =  (ImageButtonBehavior)behavior.getRightViews().get(count);
				rightButtonBehavior.apply(bitmapHolder, rightButton);
				rightButton.setOnClickListener(refreshClickListener);		
			}else if(behavior.getRightViewsNames().get(count).equals("edit")){
				// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the view's
				// natural width, which then fixes its slot beside a 35dp height.
				editButtonView.measure(0, 0);
				btnLayoutParams.height = Constants.getDpValue(35);
				btnLayoutParams.width = editButtonView.getMeasuredWidth();
				btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				btnLayoutParams.rightMargin = Constants.getDpValue(3);
				editButtonView.setLayoutParams(btnLayoutParams);
				editButtonView.setOnClickListener(editButtonClickListener);
				container.addView(editButtonView);
				// The edit view is counted again on top of its entry in the name list, so it
				// reduces the spacer count by two in total; noteSearch below is not counted here.
				emptyViewsNeeded++;
				// Skips the shared layout-param block below, since the edit view already carries
				// its own params and has been added.
				continue;	
			}else if(behavior.getRightViewsNames().get(count).equals("noteSearch")){
				btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				btnLayoutParams.rightMargin = Constants.getDpValue(3);
				noteSearchView.setLayoutParams(btnLayoutParams);
				noteSearchView.setOnClickListener(noteSearchClickListener);
				container.addView(noteSearchView);
				continue;
			}else{
			((ImageButtonBehavior)behavior.getRightViews().get(count)).apply(bitmapHolder, loadFragment, rightButton);	
				}

			btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			btnLayoutParams.rightMargin = Constants.getDpValue(3);
			rightButton.setLayoutParams(btnLayoutParams);
			container.addView(rightButton);		
		}

		// Example: 4 left names, 2 right names and 1 supplied view give 4 - 2 - 1 = 1 spacer. A
		// zero or negative result adds none.
		emptyViewsNeeded=behavior.getLeftViewsNames().size()-behavior.getRightViewsNames().size()-emptyViewsNeeded;
		for(int count=0;count<emptyViewsNeeded;count++){
			final ImageView emptyView=new ImageView(activity);
			LinearLayout.LayoutParams emptyViewParam = new LinearLayout.LayoutParams(Constants.getDpValue(40), LayoutParams.WRAP_CONTENT);
			emptyViewParam.gravity = Gravity.CENTER_VERTICAL;
			emptyViewParam.leftMargin = Constants.getDpValue(3);
			emptyView.setLayoutParams(emptyViewParam);
			// INVISIBLE keeps each 40dp slot occupying space so the strip stays padded.
			emptyView.setVisibility(ViewGroup.INVISIBLE);
			container.addView(emptyView);
		}
	}



	public void onAttach(final Activity mActivity) {
		this.activity = mActivity;
		// Stores the activity as the load-fragment callback used by the generic image-button
		// apply.
		loadFragment=(OnLoadFragment)mActivity;
	}

	public View.OnClickListener getExpandCollapseClickListener() {
		return expandCollapseClickListener;
	}

	public void setExpandCollapseClickListener(View.OnClickListener ExpandCollapseClickListener) {
		this.expandCollapseClickListener = ExpandCollapseClickListener;
	}

	public ImageView getExpandCollapseButton() {
		return expandCollapseButton;
	}

	public void setExpandCollapseButton(ImageView ExpandCollapseButton) {
		this.expandCollapseButton = ExpandCollapseButton;
	}
	public View.OnClickListener getRefreshClickListener() {
		return refreshClickListener;
	}

	public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
		this.refreshClickListener = refreshClickListener;
	}

	public View.OnClickListener getEditButtonClickListener() {
		return editButtonClickListener;
	}

	public void setEditButtonClickListener(View.OnClickListener editButtonClickListener) {
		this.editButtonClickListener = editButtonClickListener;
	}

	public View getEditButtonView() {
		return editButtonView;
	}

	public void setEditButtonView(View editButtonView) {
		this.editButtonView = editButtonView;
	}

	public View getNoteSearchView() {
		return noteSearchView;
	}

	public void setNoteSearchView(View noteSearchView) {
		this.noteSearchView = noteSearchView;
	}

	public View.OnClickListener getNoteSearchClickListener() {
		return noteSearchClickListener;
	}




	public void setNoteSearchClickListener(View.OnClickListener noteSearchClickListener) {
		this.noteSearchClickListener = noteSearchClickListener;
	}





}
