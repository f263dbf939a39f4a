/*
 * Builds a navigation bar into a caller-supplied container, either as an ad banner fragment or as
 * an inflated bar with a title, an optional subtitle and left and right button strips. The shared
 * HeaderBehavior supplies styles, titles and button lists, and both button-strip objects receive
 * it at construction. onCreateView is the entry point: it records the activity, createNavBar
 * inflates the layout, init styles the title views, and onViewCreated lets the two strips fill
 * their slots. Strip listeners must be set before onCreateView, because the strips read them while
 * building.
 */
package com.brimemex.views;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.adbanner.AdBannerFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.dialog.Callback;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class NavigationBarFragment {
     private View mainBar;
     private TextView titleView,subTitleView;
     private NavigationLeftButtonsFragment leftButtonsFragment;
     private NavigationRightButtonsFragment rightButtonsFragment;
     private Activity activity;
     /**
      * Passed unchanged to both button strips, so all three read the same title, style and button
      * configuration.
      */
     private final HeaderBehavior behavior;
     /**
      * All three are optional. A null or empty titleText falls back to the behavior's title in
      * init, and viewNameForBanner is passed to the ad-count lookups.
      */
     private String titleText,subTitleText,viewNameForBanner;
     
     public NavigationBarFragment(HeaderBehavior behavior) {
    	this.behavior=behavior;
    	rightButtonsFragment=new NavigationRightButtonsFragment(this.behavior);
    	leftButtonsFragment=new NavigationLeftButtonsFragment(this.behavior);
	}
     public NavigationBarFragment(HeaderBehavior behavior,String bannerViewName) {
    	this.behavior=behavior;
    	rightButtonsFragment=new NavigationRightButtonsFragment(this.behavior);
    	leftButtonsFragment=new NavigationLeftButtonsFragment(this.behavior);
		this.viewNameForBanner=bannerViewName;
	}

     public NavigationBarFragment(HeaderBehavior behavior,View rightButton ) {
    	 this.behavior=behavior;
     	rightButtonsFragment=new NavigationRightButtonsFragment(this.behavior,rightButton);
     	leftButtonsFragment=new NavigationLeftButtonsFragment(this.behavior);
 	}
     public NavigationBarFragment(HeaderBehavior behavior,String title,View... rightButtonsGroup ) {
    	 this.behavior=behavior;
    	 titleText=title;
     	rightButtonsFragment=new NavigationRightButtonsFragment(this.behavior,rightButtonsGroup);
     	leftButtonsFragment=new NavigationLeftButtonsFragment(this.behavior);
 	}
     public NavigationBarFragment(HeaderBehavior behavior,String title,String subTitle,View... rightButtonsGroup ) {
    	 this.behavior=behavior;
    	 titleText=title;
    	 subTitleText=subTitle;
     	rightButtonsFragment=new NavigationRightButtonsFragment(this.behavior,rightButtonsGroup);
     	leftButtonsFragment=new NavigationLeftButtonsFragment(this.behavior);
 	}
     public NavigationBarFragment(HeaderBehavior behavior,String title,String subTitle ,String bannerViewName,View... rightButtonsGroup ) {
    	 this.behavior=behavior;
    	 titleText=title;
    	 subTitleText=subTitle;
     	rightButtonsFragment=new NavigationRightButtonsFragment(this.behavior,rightButtonsGroup);
     	leftButtonsFragment=new NavigationLeftButtonsFragment(this.behavior);
 		this.viewNameForBanner=bannerViewName;
 	}



	
	/**
	 * Looks up the container by id inside v, so layoutId must name a ViewGroup within that view.
	 */
	public void onCreateView(final Activity mactivity,View v,int layoutId) {
		activity=mactivity;
		final ViewGroup container=(ViewGroup)v.findViewById(layoutId);
		onCreateView(mactivity, container);
	}
	
	public void onCreateView(final Activity mactivity,ViewGroup container) {
		activity=mactivity;
		// Only a banner configured for the top, matched case-insensitively, can take the bar's
		// place; every other case just builds the bar.
		if(behavior.isAdBannerEnable()&&behavior.getAdBannerPosition().equalsIgnoreCase("top")){
			behavior.getMainNavBar().apply(container);

			// When this count is above zero, the banner fragment is placed into the container and
			// no bar is inflated.
			if(AdBannerFragment.getAdCount("top", mactivity, viewNameForBanner)>0)
			{	putAdBanner(mactivity, container.getId());}
			else{
				final View navBar=createNavBar(container);
					final Callback<Object, Integer> callback=new Callback<Object, Integer>() {
						@Override
						public Object callback(Integer... Id) {
							if(Id[0]>0)
								putAdBanner(mactivity, navBar.getId());
							return null;
						}
					};
					// The callback form of the count is asked as well. If it reports a positive
					// count, the banner replaces the bar just built, which is located by the
					// inflated view's id.
					AdBannerFragment.getAdCount("top", mactivity,callback, viewNameForBanner);
			}
		}else{
			createNavBar(container);
		}
	}

	private View createNavBar(ViewGroup container){
		// Clearing first keeps repeated calls from stacking bars in the same container.
		container.removeAllViews();
		onAttach(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false so the container's layout params apply, then added
		// explicitly after init and onViewCreated have filled it.
		View v = inflater.inflate(R.layout.layout_navigation_bar_common,container,false);
		init(v);
		onViewCreated(v);
		container.addView(v);
		return v;
	}

	private void putAdBanner(final Activity mactivity,int containerId){
		AdBannerFragment fragment = AdBannerFragment.getInstance(true, "top",behavior.getTarget());
		FragmentTransaction trans = mactivity.getFragmentManager().beginTransaction();
		// commitAllowingStateLoss lets the transaction go through even after the activity has
		// saved its state, at the cost of the change not surviving a restore.
		trans.replace(containerId, fragment).commitAllowingStateLoss();

	}

	private void init(View v){
		mainBar = v.findViewById(R.id.layoutMainBar);
		titleView = (TextView)v.findViewById(R.id.textHeader);
		subTitleView = (TextView)v.findViewById(R.id.textSubHeader);
		if(titleText==null||titleText.equals("")){behavior.getNavigationBarTitle().setText(behavior.getTitle()).apply(titleView);}
		else{
			behavior.getNavigationBarTitle().setText(titleText).apply(titleView);
		}
		if(subTitleText!=null&&subTitleText.length()>0){
			behavior.getNavigationBarSubTitle().setText(subTitleText).apply(subTitleView);
			// With a subtitle present, the title leaves the centred position (addRule with 0
			// removes CENTER_IN_PARENT). Both lines then get a 5dp left margin and 2dp on the
			// other sides.
			RelativeLayout.LayoutParams layouTextHeader= ((RelativeLayout.LayoutParams)titleView.getLayoutParams());
			layouTextHeader.addRule(RelativeLayout.CENTER_IN_PARENT,0);
			layouTextHeader.setMargins((int)Constants.dpToPx(5), (int)Constants.dpToPx(2), (int)Constants.dpToPx(2), (int)Constants.dpToPx(2));
			RelativeLayout.LayoutParams laoutTextSubHeader=((RelativeLayout.LayoutParams)subTitleView.getLayoutParams());
			laoutTextSubHeader.setMargins((int)Constants.dpToPx(5), (int)Constants.dpToPx(2), (int)Constants.dpToPx(2), (int)Constants.dpToPx(2));
			
			}
		behavior.getMainNavBar().apply(mainBar);
	}


	private void onViewCreated(View v){
		// The right strip is built before the left. Each sizes its padding from the behavior's
		// lists rather than from the other strip's views.
		final ViewGroup rightButtonContainer = (ViewGroup)v.findViewById(R.id.layoutNavRight);
		rightButtonsFragment.onCreateView(activity,rightButtonContainer);
		final ViewGroup leftButtonContainer = (ViewGroup)v.findViewById(R.id.layoutNavLeft);
		leftButtonsFragment.onCreateView(activity, leftButtonContainer);
	}

	public void onAttach(Activity mActivity) {
		this.activity = mActivity;
	}
	
	/**
	 * Takes effect only before onCreateView: the right strip reads the listener while building,
	 * and without one it leaves a blank 35dp slot for expandCollapse.
	 */
	public void setExpandCollaseClickListener(View.OnClickListener expandCollapseListener){
		rightButtonsFragment.setExpandCollapseClickListener(expandCollapseListener);
	}

	public View getMainBar() {
		return mainBar;
	}

	public void setMainBar(View mainBar) {
		this.mainBar = mainBar;
	}

	public void setTitle(TextView title) {
		this.titleView = title;
	}


	public NavigationLeftButtonsFragment getLeftButtonsFragment() {
		return leftButtonsFragment;
	}

	public void setLeftButtonsFragment(NavigationLeftButtonsFragment leftButtonsFragment) {
		this.leftButtonsFragment = leftButtonsFragment;
	}

	public NavigationRightButtonsFragment getRightButtonsFragment() {
		return rightButtonsFragment;
	}

	public void setRightButtonsFragment(
			NavigationRightButtonsFragment rightButtonsFragment) {
		this.rightButtonsFragment = rightButtonsFragment;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView textHeader) {
		this.titleView = textHeader;
	}


}
