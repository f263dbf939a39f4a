/*
 * Shows a sliding strip of ad banners from a cached JSON file, the sponsor or in-house one by the
 * user's sponsor-content setting, filtered by BannerListBehavior for a location and parent screen
 * name. When online, fetchAdbannerJson requests a fresh list and overwrites the cached file only
 * if its bannerCounter exceeds the stored one. onCreateView runs init, then setInitConfig, which
 * may start that request, loads the cached file at once and loads again when the reply arrives. A
 * timer thread per shown banner waits its duration and selects the next; clicks route the banner's
 * target to the host activity or an external-link dialog.
 */
package com.brimemex.adbanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.Target;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerFragment extends Fragment implements InitMathodsInterface{
	public static final String TAG = "adBanner";

	public static final String ARGUMENT_AUTO_SLIDE= "autoSlideDisabled";
	public static final String ARGUMENT_PARENT_BANNER_NAME="className";
	public static final String ARGUMENT_BANNER_LOCATION = "bannerLocation";

	private ViewSlider sliderAdBanner;
	private ArrayList<AdBannerNode> list;
	private boolean autoSlideDisabled=false;
	private AddViewAdapter adapter;
	private UserAccountInfoManager UAinfoManager;
	private AppInfoManager appInfoManager;
	private OnLoadFragment loadFragment;
	private GoogleAnalyticsTracker googleAnalyticsTracker;

	private String parentFragmaneName;
	private String location;
	/**
	 * Static, so it is shared by every instance of this fragment. While it is false, setInitConfig
	 * requests the banner list.
	 */
	private static boolean jsonDownloaded;
	private boolean sponsorContentEnabled;

	/**
	 * Timer for the banner currently shown. It is replaced on every slide change and flagged to
	 * stop in onPause.
	 */
	private StopableThread thread;

	/**
	 * Arguments go in the fragment's Bundle, which Android keeps when it recreates the fragment;
	 * setInitConfig reads them back.
	 */
	public static AdBannerFragment getInstance(boolean autoSlideDisabled, String location,String parenFragmaneName){
		AdBannerFragment fragment = new AdBannerFragment();
		Bundle argument = new Bundle();
		argument.putBoolean(ARGUMENT_AUTO_SLIDE, autoSlideDisabled);
		argument.putString(ARGUMENT_BANNER_LOCATION, location);
		argument.putString(ARGUMENT_PARENT_BANNER_NAME, parenFragmaneName);
		fragment.setArguments(argument);
		return fragment;
	}

	/**
	 * Refreshes the cached banner file first and counts the filtered banners once the reply
	 * arrives, passing 0 when the cached file for the current setting is missing. The sponsor
	 * setting is read at call time. When offline, no request starts and callback is never called.
	 */
	public static void getAdCount(final String location, final Activity activity, final Callback<Object, Integer> callback,final String parentFragmentName) {
		final boolean sponsorContent = UserAccountInfoManager.getInstance(activity)
				.isSponsorContentEnable();

		fetchAdbannerJson(activity, new Callback() {

				@Override
				public Object callback(Object[] args) {
					if(sponsorContent){
						if(!new File(Constants.getAdBannerSponsorFilePath()).exists()){
							if(callback != null)
								callback.callback(0);
							return null;
						}
					}else{
						if(!new File(Constants.getAdBannerInHouseFilePath()).exists()){
							if(callback != null)
								callback.callback(0);
							return null;
						}
					}

					BannerListBehavior behavior = BannerListBehavior.getInstance(location
							, sponsorContent);

					int count = behavior.getFilteredList(parentFragmentName).size();

					if(callback != null)
						callback.callback(count);
					return null;
				}
			});
	}

	/**
	 * Counts from the cached file only, without any request, and returns 0 when that file is
	 * missing.
	 */
	public static int getAdCount(String location,Activity activity,String parentFragmentName) {
		final boolean sponsorContent = UserAccountInfoManager.getInstance(activity)
				.isSponsorContentEnable();

		if(sponsorContent){
			if(!new File(Constants.getAdBannerSponsorFilePath()).exists())
				return 0;
		}else{
			if(!new File(Constants.getAdBannerInHouseFilePath()).exists())
				return 0;
		}

		BannerListBehavior behavior = BannerListBehavior.getInstance(location,
				sponsorContent);
		return behavior.getFilteredList(parentFragmentName).size();
	}

	private static void fetchAdbannerJson(Activity activity, final Callback callback) {
		final UserAccountInfoManager UAinfoManager = UserAccountInfoManager.getInstance(activity);
		AppInfoManager.getInstance(activity);

		final AdBannerManager manager = new AdBannerManager();

		ResultReceiver receiver = new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Only result code 1 is handled; any other code leaves the file alone and callback
				// is not called.
				if(resultCode == 1){
					String jsonString = resultData.getString("com.brimemex.utils.network.result.json");
					try {
						JSONObject json = new JSONObject(jsonString);
						int bannerCounter= json.getInt("bannerCounter");

						// The sponsor setting is read when the reply arrives, and it picks both
						// the file written and the counter compared.
						if(UAinfoManager.isSponsorContentEnable()){

							// Example: a stored counter of 3 and a received 4 rewrite the file and
							// store 4; a received 3 leaves the file as it was.
							if(bannerCounter > UAinfoManager.getAdBannerSponsorCounter()){						

								try {
									FileWriter writer = new FileWriter(new File(
											Constants.getAdBannerSponsorFilePath()));
									writer.write(jsonString);
									writer.close();
									UAinfoManager.setAdBannerSponsorCounter(bannerCounter);

								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}else{

							if(bannerCounter > UAinfoManager.getAdBannerInHouseCounter()){
								try {
									FileWriter writer = new FileWriter(new File(
											Constants.getAdBannerInHouseFilePath()));
									writer.write(jsonString);
									writer.close();
									UAinfoManager.setAdBannerInHouseCounter(bannerCounter);

								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

						// Runs whether or not the file was rewritten, so callers reload from
						// whatever file is cached.
						if(callback != null)
							callback.callback();

					} catch (JSONException e) {
						LogCatManager.printLog(e.getMessage());
						e.printStackTrace();
					}
				}
				super.onReceiveResult(resultCode, resultData);
			}

		};

		if(new NetworkManager(activity).isConnectedToInternet())
			manager.downloadBannerList(activity, receiver);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.layout_ad_banner, container,false);
		// init must run before setInitConfig, because loading banners uses the slider and the
		// analytics tracker it creates.
		init(view);
		setDrawConfig();
		setInitConfig();
		setEvents();

		return view;
	}

	@Override
	public void init(View view) {
		sliderAdBanner = (ViewSlider) view.findViewById(R.id.sliderAdBanner);
		list = new ArrayList<AdBannerNode>();
		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		
		adapter = new AddViewAdapter(getActivity(), list);
		sliderAdBanner.setAdapter(adapter);
		sliderAdBanner.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				
				return false;
			}
		});
		sliderAdBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The adapter is the one loadAdBanner set last, so positions index the current
				// filtered list.
				AdBannerNode node = ((AdBannerNode) adapter.getItem(position));
				
				Target target = node.getTarget();
				
				// The target id picks the onLoadFragment overload. For 1006 the extras are treated
				// as a URL and go through the confirmation dialog.
				if(target != null)
					switch (target.getId()) {
						case 1:
							
							loadFragment.onLoadFragment(target.getId(),"0" , target.getExtras(),"BANNER","1.0.0.0");
							
							break;
							
						case 1006:
							loadExternalLink(target.getExtras(),node.getBannerName(),parentFragmaneName);							
							break;
							
						case 9:
							
							loadFragment.onLoadFragment(target.getId(), target.getExtras(), "BANNER");
							break;
							
						case 56:
							
							loadFragment.onLoadFragment(target.getId(), target.getExtras(), "BANNER");
							break;
	
						default:
							loadFragment.onLoadFragment(target.getId(),target.getExtras());							
							break;
						}
			}

		});

		sliderAdBanner.setSlideChangeListener(new SlideChangeListener() {

			@Override
			public void onSlideChangeListener(final int position,View view) {

				if(!autoSlideDisabled){

					// A timer still waiting means the slide changed before it fired. The newly
					// shown banner is logged, and the old timer is flagged so its callback is
					// skipped.
					if(thread != null){
						if(thread.isAlive()){	
							googleAnalyticsTracker.catchOnClickEventWithDifferentScreenName("name", list.get(position).getBannerName(),
									"banner", parentFragmaneName.toLowerCase());

							// setStop does not cut the wait short; the old thread still waits its
							// full duration and only then sees the flag.
							thread.setStop(true);
							
						}
					}

					// Durations count seconds, so a banner with duration 5 waits 5000 ms.
					thread = new StopableThread(list.get(position).getDuration()*1000);

					thread.setOnWaitCompleteListener(new Callback() {

						@Override
						public Object callback(Object... args) {
							// The listener runs on the timer thread, so the selection change is
							// posted to the slider's UI thread. Example: at position 2 of 3
							// banners, (2+1)%3 selects banner 0.
							sliderAdBanner.post(new Runnable() {

								@Override
								public void run() {
									googleAnalyticsTracker.catchOnClickEventWithDifferentScreenName("name", list.get((position +1)%list.size()).getBannerName(),
											"banner", parentFragmaneName.toLowerCase());

									sliderAdBanner.setSelection(((position +1) % list.size()) ,false);
								}
							});
							return null;
						}
					});

					thread.start();
				}
			}
		});
	}

	@Override
	public void setInitConfig() {
		UAinfoManager = new UserAccountInfoManager(getActivity());
		appInfoManager = AppInfoManager.getInstance(getActivity());

		Bundle b = getArguments();

		if(b != null)
			autoSlideDisabled = b.getBoolean(ARGUMENT_AUTO_SLIDE);

		// Location and parent name come from the arguments set by getInstance; later loads and
		// analytics events use them.
		location = b.getString(ARGUMENT_BANNER_LOCATION);
		parentFragmaneName = b.getString(ARGUMENT_PARENT_BANNER_NAME);

		// The refresh flag is cleared as soon as the request starts, not when the reply arrives.
		if(!jsonDownloaded || UAinfoManager.canAdBannerRefresh()){

			fetchAdbannerJson(getActivity(), new Callback() {

				@Override
				public Object callback(Object[] args) {
					BannerListBehavior.clear();
					// Skips the reload when the reply comes after the fragment has left its
					// activity.
					if(getActivity() != null)
						loadAdBanner(true);
					return null;
				}
			});

			UAinfoManager.setAdBannerRefresh(false);
		}

	// Shows the already cached banners without waiting for the network; a completed request loads
	// them a second time.
	loadAdBanner(false);
	}

	private void logEvent() {			
	}

	private void loadAdBanner(boolean refreshed) {
		// Position saved by onPause, so the strip resumes where it stopped.
		int position = UAinfoManager.getAdBannerLastItem();

		if(UAinfoManager.isSponsorContentEnable()){
			if(!new File(Constants.getAdBannerSponsorFilePath()).exists())
				return;
		}else{
			if(!new File(Constants.getAdBannerInHouseFilePath()).exists())
				return;
		}

		BannerListBehavior behavior = BannerListBehavior.getInstance(location,
				UAinfoManager.isSponsorContentEnable());

		// Replaces the field that the click and slide listeners read, so they index the new list.
		list = behavior.getFilteredList(parentFragmaneName);

		if(list == null)
			return;

		adapter = new AddViewAdapter(getActivity(), list);
		adapter.notifyDataSetChanged();
		sliderAdBanner.setAdapter(adapter);
		sliderAdBanner.setCurrentItem(position);

		// With one banner, (position+1)%1 is always 0, so the only banner is logged after a
		// refresh.
		if(list.size() == 1 && refreshed)	{
			googleAnalyticsTracker.catchOnClickEventWithDifferentScreenName("name", list.get((position +1)%list.size()).getBannerName(),
					"banner", parentFragmaneName.toLowerCase());
		}
		
		if(list.size()>1 && !autoSlideDisabled){
			// One-shot thread that waits the first banner's duration and then advances the slider
			// once.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// wait needs the monitor of the object it is called on, here the Runnable,
						// or it throws IllegalMonitorStateException.
						synchronized (this) {
							wait(list.get(0).getDuration()*1000);
							sliderAdBanner.post(new Runnable() {	

								int pos=position;

								@Override
								public void run() {
									// A saved position past the list end restarts at 0. With 3
									// banners, a saved 5 becomes 0 and selects 1, while a saved 3
									// gives (3+1)%3 = 1 as well.
									if(list.size()<pos){
										pos=0;
									}
									sliderAdBanner.setSelection((pos+1)%list.size());
									
									googleAnalyticsTracker.catchOnClickEventWithDifferentScreenName("name", list.get((position +1)%list.size()).getBannerName(),
											"banner", parentFragmaneName.toLowerCase());
								}
							});
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

			thread.start();
		}else if(list.size()>0 && autoSlideDisabled){
			
			sliderAdBanner.post(new Runnable() {	

				int pos=position;
				
				@Override
				public void run() {
					
					UserAccountInfoManager.getInstance(getActivity());
					if(list.size()<pos){
						pos=0;
					}
					sliderAdBanner.setSelection((pos+1)%list.size());
				}
			});
		}
	}

	private void loadExternalLink(String url, final String name,final String parentName){
		if(url.startsWith("www.")){
			url= "https://".concat(url);
		}
		
	
		final String screen_name = parentName.toLowerCase();
		ExternalLinkBehavior behavior = ExternalLinkBehavior.getInstance();
		final String urlValue = url;
		MessageAlertDialog dialog = new MessageAlertDialog(behavior.getMessage(),new Callback() {

			@Override
			public Object callback(Object... args) {
				if(urlValue.length() > 0)
					if(urlValue != null)
						if(urlValue.contains("http://") || urlValue.contains("https://")){
							
							googleAnalyticsTracker.catchOnClickEvent("name", name,
									"media", urlValue, "type", "web","banner_clicked",screen_name);
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(urlValue));
							startActivity(intent);
						}
				return null;
			}
		},new Callback() {

			@Override
			public Object callback(Object... args) {				
				return null;
			}
		});
		
		dialog.setPositiveButtonText(behavior.getPositiveButtonText());
		dialog.setNegativeButtonText(behavior.getNegativeButtonText());
		dialog.show(getFragmentManager(),"externalLink");
	}

	@Override
	public void onPause() {
		// Saved so that loadAdBanner can restore the position on the next load.
		UAinfoManager.setAdBannerLastItem(sliderAdBanner.getCurrentItem());

		if(thread != null){
			// Only the slide-change timer is flagged, and the flag suppresses its pending advance.
			if(thread.isAlive())
				thread.setStop(true);
		}
		super.onPause();
	}
		
	@Override
	public void setDrawConfig() {	
	}

	@Override
	public void setEvents() {
	}
	
	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);
		
		// The host activity must implement OnLoadFragment, or this cast throws ClassCastException.
		loadFragment = (OnLoadFragment) activity;
	}
	
	public interface AdBannerClickListener{
		void onAdBannerClick(Target url);
	}

	/**
	 * One-shot timer that waits duration milliseconds on its own monitor, then calls
	 * onWaitCompleteListener unless stop was set meanwhile.
	 */
	class StopableThread extends Thread{

		private boolean stop;
		private int duration;
		private Callback onWaitCompleteListener;


		public StopableThread(int duration) {
			this.duration = duration;
		}

		@Override
		public void run() {
			synchronized (this) {
				try {
					wait(duration);

					if(!stop){
						if(onWaitCompleteListener != null)
							onWaitCompleteListener.callback();
					}else{
						// A stopped run ends here and clears the flag without calling the
						// listener.
						stop = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public boolean isStop() {
			return stop;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}

		public Callback getOnWaitCompleteListener() {
			return onWaitCompleteListener;
		}

		public void setOnWaitCompleteListener(Callback onWaitCompleteListener) {
			this.onWaitCompleteListener = onWaitCompleteListener;
		}
	}
}
