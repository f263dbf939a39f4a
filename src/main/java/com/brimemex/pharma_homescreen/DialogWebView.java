/*
 * Shows an HTML page in a WebView as a removable layer and hands link taps back to the host
 * activity. onAttach casts the activity to ResourceNotFoundOrCorruptListener and OnLoadFragment,
 * so the host must implement both. onCreateView reads the arguments and calls inititalize, which
 * loads the page given under "html_page" and installs the close button and the link handler. Web
 * links become an OnLoadFragment call with code 1006 and "ref_" links one with code 9. Closing
 * removes this fragment through a fragment transaction.
 */
package com.brimemex.pharma_homescreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.infoview.NetworkManager;
import com.brimemex.modules.OnLoadFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

public class DialogWebView extends BaseFragment{

	

	/**
	 * Arguments key for an int that is read twice, once in onCreateView and again in inititalize.
	 */
	String REQUEST_FROM ="requestFrom";
	private int requestFrom;
	private LayoutInflater inflater;
	private AlertDialog alertDialog;
	private WebView webviewTocZoom;
	private ImageView btnCloseZoom;
	private Activity activity;
	
	private BitmapsHolder bitmapHolder;
	
	NetworkManager webManager ;
	Context context;
	private AlertDialog.Builder builder;
	private Intent linkIntent;
	@Override
	public void saveInHistory() {
		
	}
	private OnLoadFragment loadFragment;
	private String htmlfileName;
	GestureDetector gestureDetector;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.zoom_content_view, container, false);
		
		activity = getActivity();
		context = getActivity();

		this.bitmapHolder = Constants.getBitmapsHolder();
		
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle.
		requestFrom = getArguments().getInt(REQUEST_FROM);
		
		inititalize(view);
		return view;
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		
		super.onViewCreated(view, savedInstanceState);
	}

	
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	public void inititalize(View view) {

		requestFrom = getArguments().getInt(REQUEST_FROM);
		// Passed unchanged to loadUrl, so it must already be a complete URL.
		htmlfileName = getArguments().getString("html_page");

		webManager = new NetworkManager(context);

		webviewTocZoom =(WebView) view.findViewById(R.id.webviewTocZoom);
		// load the HTML
		webviewTocZoom.loadUrl(htmlfileName);
		
		btnCloseZoom =(ImageView) view.findViewById(R.id.btnClosePopup);
		btnCloseZoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeFragment();
			}
		});

		
		webviewTocZoom.setWebViewClient(new WebViewClient() {

			// web links open in the website view, "ref_" links open the referenced HTML page
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
					if(url.contains("www.")){

						// Without a connection the tap is dropped, and because the method still
						// returns true the WebView stays on the current page.
						if(webManager.isConnected()){

							loadFragment.onLoadFragment(1006, url);
						
						}
					}else if(url.contains("ref_")){
						
						// close Layer View with all Text
						
						String[] urlValue = url.split("ref_");
						// The text after the first "ref_" names the target page. For example,
						// ".../ref_chapter2" gives "chapter2", which is requested as
						// "chapter2.html", while ".../ref_chapter2.html" is passed on unchanged.
						if(urlValue[1]!=null){
							
							if(urlValue[1].contains(".html"))
							
								loadFragment.onLoadFragment(9, urlValue[1]);
							else
								loadFragment.onLoadFragment(9, urlValue[1]+".html");

							// The layer is removed only after the referenced page has been
							// requested from the host.
							closeFragment();
						}
					}

				// Returns true for every URL, so the WebView never navigates by itself, and URLs
				// matching neither pattern do nothing.
				return true;
			}

		});

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so both listeners are set before any link can be
		// tapped. A host that does not implement them throws ClassCastException here.
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		loadFragment = (OnLoadFragment) activity;

	}
	
	/**
	 * commit() schedules the removal, so it takes effect asynchronously rather than before this
	 * method returns.
	 */
	void closeFragment() {
		// hide the layer from view
		getFragmentManager().beginTransaction().remove(this).commit();
	}
	

}
