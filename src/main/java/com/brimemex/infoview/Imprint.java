/*
 * Shows an imprint page in a JavaScript-enabled WebView and lets a header button expand or
 * collapse all of its sections by calling page functions. Link taps go through the host activity:
 * settings links and web links load other fragments, and mailto links open a send intent. If the
 * fragment was built with an expandFrom string containing expandInformation, that string is loaded
 * after each page finishes. The host must implement OnSaveHistoryListener,
 * NavigationLeftButtonClickListener and OnLoadFragment.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class Imprint extends BaseFragment implements View.OnClickListener {

	private NavigationLeftButtonClickListener navigatinoLeftBtnListener;
	private OnLoadFragment loadFragment;
	private OnSaveHistoryListener historyListener;
	private WebView webview;
	private ImprintBehavior behavior;
	private NavigationBarFragment navigationBar;
	private String expandBtn, collapseBtn;
	/**
	 * This is true after showAll was last called, and false at start or after hideAll.
	 */
	private boolean expand;
	private BitmapsHolder bitmapsHolder;


	/**
	 * It is empty by default, so fragments made with the no-argument constructor load nothing
	 * extra in onPageFinished.
	 */
	String expandFrom = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		View view = inflater.inflate(R.layout.layout_imprint, container, false);
		init(view);

		return view;
	}

	public Imprint() {
		super();
	}

	public Imprint(String expandFrom) {
		super();
		this.expandFrom = expandFrom;
	}

	private void init(View view) {


		webview = (WebView) view.findViewById(R.id.webViewImprint);
		webview.getSettings().setJavaScriptEnabled(true);

		webview.setVisibility(View.VISIBLE);

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (expandFrom.contains("expandInformation")) {
					webview.loadUrl(expandFrom);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The checks run in this order, so a URL containing both Settings_View and http
				// goes to fragment 10, and a mailto link whose address contains www is treated as
				// a web link.
				if (url.contains("Settings_View")) {
					// There is no return here, so the call falls through to the default handling
					// and the WebView still loads the URL.
					loadFragment.onLoadFragment(10);

				} else if (url.contains("http") || url.contains("www")) {
					loadFragment
							.onLoadFragment(1006,
									url);

					return true;
				} else if (url.contains("mailto:")) {
					// Everything after the first colon becomes the recipient; for example,
					// mailto:X gives X.
					String emailAddress = url.substring(url.indexOf(":") + 1);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_FROM_BACKGROUND);
					i.setType("plain/text");
					i.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { emailAddress });
					startActivity(i);
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

		});


		webview.loadUrl(Constants.getImpressumHtmlFilePath() + "/" + "expandableImprint.html");
		behavior = ImprintBehavior.getInstance();
		navigationBar = new NavigationBarFragment(behavior);
		navigationBar
				.setExpandCollaseClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each click flips expand and swaps the button image, so the next click
						// does the opposite.
						if(expand){
							bitmapsHolder.setBitmap(v, expandBtn, getResources().getInteger(R.integer.icon_height));
							//set Drawable on button
							expand=false;
							webview.loadUrl("javascript:hideAll()");
						}else{
							bitmapsHolder.setBitmap(v, collapseBtn, getResources().getInteger(R.integer.icon_height));
							//set Drawable on button
							expand=true;
							webview.loadUrl("javascript:showAll()");
						}
					}
				});
		navigationBar.onCreateView(getActivity(), view, R.id.headerBarImprint);
		AppCommonUI commonUI =AppCommonUI.getInstance();
		// These paths are set after the listener is registered, but the listener only reads them
		// on a click, after init has finished.
		expandBtn = Constants.getCommonImagesPath()+"/"+commonUI.getExpandButtonImage();
		collapseBtn = Constants.getCommonImagesPath()+"/"+commonUI.getCollapseButtonImage();
		expand=false;
	}


	@Override
	public void onClick(View v) {

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyListener = (OnSaveHistoryListener) activity;
		navigatinoLeftBtnListener = (NavigationLeftButtonClickListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}


	@Override
	public void saveInHistory() {
		// 111 identifies this screen in the history entry handed to the host.
		InfoviewHistoryPiece data = new InfoviewHistoryPiece<>(111);
		historyListener.onSaveHistory(data);
	}


}
