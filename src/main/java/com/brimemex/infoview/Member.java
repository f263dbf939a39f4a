/*
 * Fragment that shows the member HTML page in a WebView with JavaScript on, under a navigation bar
 * set up from MemberBehavior. Links whose URL contains "www" or "http" are not loaded in place: a
 * dialog asks first and, on the positive answer, hands the link to an outside viewer. The host
 * activity must implement the history, home-click and resource listeners, which onAttach casts it
 * to.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.MemberBehavior;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

/**
 * 
 * This Class loads Member page
 * 
 */
public class Member extends BaseFragment implements View.OnClickListener {

	private OnHomeClickListener homeClickListener;
	private OnSaveHistoryListener historyListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private WebView webview;
	private MemberBehavior behavior;
	private NavigationBarFragment navigationBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the imprint layout and its web view and header ids.
		View rootView = inflater.inflate(R.layout.layout_imprint, container, false);
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		webview = (WebView) view.findViewById(R.id.webViewImprint);

		webview.getSettings().setJavaScriptEnabled(true);

		webview.setVisibility(View.VISIBLE);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {

				// Returning true stops the WebView from loading the link itself; the dialog
				// decides whether it opens outside.
				if (url.contains("www") || url.contains("http")) {
					final ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
					MessageAlertDialog dialog = new MessageAlertDialog(externalLinkBehavior.getMessage(),
							new Callback() {
								@Override
								public Object callback(Object... objTemp) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									int wwwIndex = url.indexOf("www.");
									i.setData(Uri.parse(wwwIndex >= 0 ? "http://"
											+ url.substring(wwwIndex) : url));
									startActivity(i);
									return null;
								}
							}, new Callback() {

								// The negative button only closes the dialog.
								@Override
								public Object callback(Object... objTemp) {
									return null;
								}
							});

					dialog.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
					dialog.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());
					dialog.show(getFragmentManager().beginTransaction(), "external", true);

					return true;
				}

				// Any other URL gets the WebView's default handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webview.loadUrl(Constants.getMemberHtmlFilePath());

		// If the behavior cannot be loaded the error is logged and the page stays shown without a
		// navigation bar.
		try {
			this.behavior = MemberBehavior.getInstance();

			this.navigationBar = new NavigationBarFragment(this.behavior);
			this.navigationBar.onCreateView(getActivity(), view, R.id.headerBarImprint);
		} catch (Exception e) {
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
		this.homeClickListener = (OnHomeClickListener) activity;
		this.resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void saveInHistory() {
		// Saves this page in history under its fixed code 133.
		InfoviewHistoryPiece history = new InfoviewHistoryPiece<>(133);
		this.historyListener.onSaveHistory(history);
	}

}
