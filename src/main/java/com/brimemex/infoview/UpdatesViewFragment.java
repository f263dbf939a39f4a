/*
 * Shows two swipeable pages behind a two-tab bar: one lists the downloaded, unlocked guidelines
 * with a readable download date, and the other lists content updates, both read through
 * HomeScreenDatabaseHandler. onCreateView calls init, setDrawConfig, setInitConfig and setEvents
 * in that order, because the views, inflater and database handler found in init are used by the
 * tab bar and the pager adapter. The visible page is held in listType. It starts from the fragment
 * arguments, is changed by tab clicks and page swipes, and is written into history by
 * saveInHistory. The host activity must implement OnSaveHistoryListener.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.appbehavior.UpdatesViewBehavior;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.guideline_update.UpdateItem;
import com.brimemex.history.HistoryDataNode;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.subscription.SubscriptionDetailsFragment;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class UpdatesViewFragment extends BaseFragment implements InitMathodsInterface,View.OnClickListener{
	
	private ViewGroup navigationBar;
	private ViewGroup tabsContainer;
	private  ViewPager viewPagerUpdates;
	private TabBehavior tabsHandler;
	private LayoutInflater inflater;
	private UpdatesViewBehavior behavior;
	private OnSaveHistoryListener historyListener;
	private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	private GoogleAnalyticsTracker analytics;
	
	private static final String ARGUMENT_LIST_TYPE = "listType";
	/**
	 * Page indices; the same value is used as the tab index and the ViewPager item, so 0 is the
	 * first tab and first page.
	 */
	public static final int LIST_TYPE_GUIDELINE_UPDATE=0;
	public static final int LIST_TYPE_CONTENT_UPDATE=1;
	
	/**
	 * Index of the page now shown, 0 or 1; stays 0 when the fragment has no arguments.
	 */
	private int listType;

    /**
     * Stores the page index in the arguments Bundle rather than a field, so onCreate can read it
     * back after the framework recreates the fragment.
     */
    public static UpdatesViewFragment newInstance(int listType) {
    	UpdatesViewFragment fragment = new UpdatesViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    public UpdatesViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(ARGUMENT_LIST_TYPE);
        }
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// The four setup calls must keep this order: setDrawConfig and setInitConfig use views
		// that init looks up, and setEvents needs the pager adapter already set.
		View view=inflater.inflate(R.layout.fragment_updates_view2, container,false);
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

	@Override
	public void init(View parentLayout) {
		navigationBar=(ViewGroup)parentLayout.findViewById(R.id.layoutNavigationBar);
		tabsContainer=(ViewGroup)parentLayout.findViewById(R.id.layout_tab_container);
		viewPagerUpdates=(ViewPager)parentLayout.findViewById(R.id.viewPagerUpdate);
		// Kept as a field so the inner adapter can inflate its page layouts later.
		inflater=getActivity().getLayoutInflater();
		homeScreenDatabaseHandler=HomeScreenDatabaseHandler.getInstance(getActivity());
		analytics=new GoogleAnalyticsTracker(getActivity());
	}

	@Override
	public void setDrawConfig() {
		behavior=UpdatesViewBehavior.getInstance();
		NavigationBarFragment navigationFragment=new NavigationBarFragment(behavior);
		navigationFragment.onCreateView(getActivity(), navigationBar);
		ArrayList<String> tabTitles=new ArrayList<String>();
		tabTitles.add(behavior.getGuidelineTabTitle());
		tabTitles.add(behavior.getUpdatesTabTitle());
		tabsHandler=behavior.getTabBehavior();
		// Tabs 0 and 1 both route to this fragment's onClick; setSelection then highlights the
		// starting tab before the pager shows its page.
		tabsHandler.setTabContainer(tabsContainer, tabTitles);
		tabsHandler.setClickListeners(0, this);
		tabsHandler.setClickListeners(1, this);
		tabsHandler.setSelection(listType);
	}

	@Override
	public void setInitConfig() {
		UpdateViewPagerAdapter adapter=new UpdateViewPagerAdapter();
		viewPagerUpdates.setAdapter(adapter);
		// Must come after setAdapter, because ViewPager ignores setCurrentItem while it has no
		// adapter.
		viewPagerUpdates.setCurrentItem(listType);
	}

	@Override
	public void setEvents() {
		viewPagerUpdates.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Keeps the tab highlight and listType in step when the user swipes instead of
				// tapping a tab.
				tabsHandler.setSelection(index);
				listType=index;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	public void saveInHistory() {
		// The node carries listType, so the history entry records which of the two pages was open.
		InfoviewHistoryPiece<Integer> piece= new InfoviewHistoryPiece<Integer>(149);
		HistoryDataNode<Integer> node=new HistoryDataNode<Integer>(listType);
		piece.setDataNode(node);
		historyListener.onSaveHistory(piece);
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // OnSaveHistoryListener.
        historyListener=(OnSaveHistoryListener)activity;
    }
	
	
	
	/**
	 * Supplies exactly two pages. instantiateItem returns the page view itself, which is why
	 * isViewFromObject can compare by identity and destroyItem can cast the object back to a View
	 * to remove it.
	 */
	class UpdateViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			View view=null;
			switch (position) {
				case 0:
					view=prepareGuidelineList();
					container.addView(view);
					break;
	
				case 1:
					view=prepareUpdatesList();
					container.addView(view);
					break;
				
				default:
					// Only reached for positions other than 0 or 1, which getCount never allows;
					// this view is returned without being added to the container.
					view=new View(getActivity());
			}
			
			return view;
		}
		
		/**
		 * Fills the list once when the page is built, and again on each pull-to-refresh by
		 * rebuilding the adapter from the database. Mode 1 is passed to the shared list adapter
		 * here, and mode 2 for content updates.
		 */
		private View prepareGuidelineList(){
			final ArrayList<UpdateItem> items=new ArrayList<UpdateItem>();
			
			// Inflated without a parent; instantiateItem adds the returned view to the pager
			// container.
			View view=inflater.inflate(R.layout.layout_recycler_list_view, null,false);
			final RecyclerView list=(RecyclerView)view.findViewById(R.id.recyclerListUpdate);
			final SwipeRefreshLayout swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshUpdates);
			
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					
					final ArrayList<UpdateItem> items=new ArrayList<UpdateItem>();
					ArrayList<UpdateItem> guidelineUpdatInfo=getGuidelinesDownloadInfo();
					GuidelinesUpdatesListAdapter adapter=new GuidelinesUpdatesListAdapter(getActivity(), guidelineUpdatInfo, 1);
					list.setAdapter(adapter);
					// Ends the refresh spinner; without this it keeps spinning after the list is
					// reloaded.
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			
			RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
			list.setLayoutManager(layoutManager);
			final ArrayList<UpdateItem> guidelineUpdatInfo=getGuidelinesDownloadInfo();
			GuidelinesUpdatesListAdapter adapter=new GuidelinesUpdatesListAdapter(getActivity(), guidelineUpdatInfo, 1);
			list.setAdapter(adapter);
			return view;
		}
		
		/**
		 * Keeps only unlocked guidelines that are downloaded. For example, three unlocked
		 * guidelines, two of them downloaded and one of those with an empty date, give two items,
		 * one showing "---".
		 */
		private ArrayList<UpdateItem> getGuidelinesDownloadInfo(){
			ArrayList<UpdateItem> items=new ArrayList<UpdateItem>();
			ArrayList<GuidelineItem> guidelineItems=homeScreenDatabaseHandler.getAllUnlockedGuidelines();
			UpdateItem updateItem;
			String downloadeDate,date;
			for(GuidelineItem item:guidelineItems){
				if(item.isDownloaded){
					updateItem=new UpdateItem();
					updateItem.setUpdateText(item.getGuidelineName());
					downloadeDate=item.getDownloadDate();
					date="---";
					// A null or empty download date keeps the "---" placeholder instead of being
					// converted.
					if(downloadeDate!=null && !downloadeDate.isEmpty())
						date=SubscriptionDetailsFragment.getRedableDate(downloadeDate);
					updateItem.setUpdateDownloadDate(date);
					updateItem.setDownloaded(item.isDownloaded);
					items.add(updateItem);
				}
				
			}
			return items;
		}
		
		
		/**
		 * Same structure as the guideline page, but the rows come straight from getContentUpdates
		 * and the adapter mode is 2.
		 */
		private View prepareUpdatesList(){
			View view=inflater.inflate(R.layout.layout_recycler_list_view, null,false);
			final RecyclerView list=(RecyclerView)view.findViewById(R.id.recyclerListUpdate);
			final SwipeRefreshLayout swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshUpdates);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					final ArrayList<UpdateItem> items=homeScreenDatabaseHandler.getContentUpdates();
					GuidelinesUpdatesListAdapter adapter=new GuidelinesUpdatesListAdapter(getActivity(), items, 2);
					list.setAdapter(adapter);
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			list.setLayoutManager(new LinearLayoutManager(getActivity()));
			final ArrayList<UpdateItem> items=homeScreenDatabaseHandler.getContentUpdates();
			GuidelinesUpdatesListAdapter adapter=new GuidelinesUpdatesListAdapter(getActivity(), items, 2);
			list.setAdapter(adapter);
			return view;
		}
		private ArrayList<UpdateItem> getGuidelinesUpdatesDownloadInfo(){
			ArrayList<UpdateItem> items=new ArrayList<UpdateItem>();
			items=homeScreenDatabaseHandler.getContentUpdates();
			
			return items;
		}
	}


	/**
	 * Tab taps move the pager directly. When the page changes, setCurrentItem also fires
	 * onPageSelected, which sets the same selection and listType again.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_tab1:
			tabsHandler.setSelection(0);
			viewPagerUpdates.setCurrentItem(0);
			listType=LIST_TYPE_GUIDELINE_UPDATE;
			break;
		case R.id.btn_tab2:
			tabsHandler.setSelection(1);
			viewPagerUpdates.setCurrentItem(1);
			listType=LIST_TYPE_CONTENT_UPDATE;
			break;
		}
	}
}
