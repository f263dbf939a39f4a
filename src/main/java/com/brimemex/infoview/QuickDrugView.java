/*
 * Fragment that shows the quick drug HTML page in a WebView and lets the header button expand or
 * collapse all of its sections. Links are routed by what their URL contains: settings and web
 * links go to the host's OnLoadFragment, and mailto links start a send intent. After each page
 * load, an expandFrom value containing "expandInformation" is loaded into the same view. The host
 * activity must implement the history, navigation and fragment-loading interfaces that onAttach
 * casts it to.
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
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.QuickDrugViewBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class QuickDrugView extends BaseFragment implements View.OnClickListener {

	private OnSaveHistoryListener historyListener;
	private WebView webview;
	private QuickDrugViewBehaviour behavior;
	/**
	 * False until the first toggle, so the first click runs showAll and shows the collapse icon.
	 */
	private boolean expand;
	private NavigationLeftButtonClickListener navigatinoLeftBtnListener;
	private OnLoadFragment loadFragment;
	private String expandBtn;
	private String collapseBtn;
	private BitmapsHolder bitmapsHolder;
	private NavigationBarFragment navigationBar;
	/**
	 * Empty by default, so the onPageFinished check fails unless a value is passed in.
	 */
	String expandFrom = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		View rootView = inflater.inflate(R.layout.layout_imprint, container, false);
		this.init(rootView);
		return rootView;
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; with it
	 * expandFrom stays empty.
	 */
	public QuickDrugView() {

	}

	public QuickDrugView(String expandFrom) {
		this.expandFrom = expandFrom;
	}

	private void init(View view) {
		this.webview = (WebView) view.findViewById(R.id.webViewImprint);

		this.webview.getSettings().setJavaScriptEnabled(true);

		this.webview.setVisibility(View.VISIBLE);
		this.webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// onPageFinished runs after each finished load, so expandFrom is loaded again
				// after each page that finishes.
				if (expandFrom.contains("expandInformation")) {
					webview.loadUrl(expandFrom);
				}
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Settings links start fragment 10 but do not return true, so the WebView still
				// handles the URL afterwards.
				if (url.contains("Settings_View")) {
					loadFragment.onLoadFragment(10);

				} else if (url.contains("http") || url.contains("www")) {
					loadFragment.onLoadFragment(1006, url);
					return true;
				} else if (url.contains("mailto:")) {
					String mailAddress = url.substring(url.indexOf(":") + 1);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_FROM_BACKGROUND);
					i.setType("plain/text");
					i.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { mailAddress });
					startActivity(i);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		try {

			this.behavior = new QuickDrugViewBehaviour();

			// Set navigation bar
			this.navigationBar = new NavigationBarFragment(this.behavior);

			this.navigationBar
					.setExpandCollaseClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each click flips the state: the icon is swapped and the page's
							// showAll or hideAll script is run.
							if (expand) {

								bitmapsHolder.setBitmap(v,
										expandBtn,
										getResources().getInteger(
												R.integer.icon_height));
								expand = false;
								webview.loadUrl("javascript:hideAll()");
							} else {
								bitmapsHolder.setBitmap(v,
										collapseBtn,
										getResources().getInteger(
												R.integer.icon_height));
								expand = true;
								webview.loadUrl("javascript:showAll()");
							}
						}
					});

			this.navigationBar.onCreateView(getActivity(), view,
					R.id.headerBarImprint);
			// The icon paths are read only when a click runs, so setting them after the listener
			// is attached is enough.
			this.expandBtn = Constants.getCommonImagesPath() + "/" + this.behavior.getExpandImg();
			this.collapseBtn = Constants.getCommonImagesPath() + "/" + this.behavior.getCollapseImg();
			
			// The page loads only if the behavior calls above succeed; otherwise the error is
			// logged and the view stays empty.
			webview.loadUrl(Constants.getQuickDrugViewHtmlFilePath()
					+ "/" + this.behavior.getHtmlPageName());
			

		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}

	}

	/*
	 * interface(s) implementation(s)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException when the activity does not implement that interface.
		this.historyListener = (OnSaveHistoryListener) activity;
		this.navigatinoLeftBtnListener = (NavigationLeftButtonClickListener) activity;
		this.loadFragment = (OnLoadFragment) activity;
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void saveInHistory() {
		// Saves this view in history under its fixed code 111.
		InfoviewHistoryPiece history = new InfoviewHistoryPiece<>(111);
		this.historyListener.onSaveHistory(history);
	}

}
