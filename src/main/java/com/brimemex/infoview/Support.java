/*
 * Shows the support page as a fragment. A WebView with JavaScript enabled loads the support HTML
 * file whose path comes from Constants, and a navigation bar built from the SupportBehaviour
 * singleton is bound to the header. A custom WebViewClient sends mail links to a send intent
 * instead of loading them as pages. onAttach takes three listener interfaces from the hosting
 * activity. saveInHistory uses the history listener, so it only works once the fragment is
 * attached.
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
import com.brimemex.appbehavior.SupportBehaviour;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * Support module
 */
public class Support extends BaseFragment {

	private OnSaveHistoryListener historyListener;
	private NavigationLeftButtonClickListener backButtonListener;
	private OnLoadFragment loadFragment;
	WebView supportview;
	SupportBehaviour support;
	private NavigationBarFragment navigationBar ;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.ll_support, container, false);
		supportview = (WebView) view.findViewById(R.id.supportview);
		supportview.getSettings().setJavaScriptEnabled(true);
		supportview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Any URL containing "@" is treated as a mail link. The text after the last "/"
				// or ":" becomes the recipient, and a send intent is started in place of loading the
				// page.
				if (url.contains("@")) {
					// The recipient starts after whichever of the two separators comes last. If
					// the URL has neither, index is -1 and the whole URL becomes the recipient.
					final int index = Math.max(url.lastIndexOf("/"), url.lastIndexOf(":"));
					final String email = url.substring(index + 1);
					final Intent sendmail = new Intent(Intent.ACTION_SEND);
					sendmail.addFlags(Intent.FLAG_FROM_BACKGROUND);
					sendmail.setType("plain/text");
					sendmail.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
					getActivity().startActivity(sendmail);
					// Returning true tells the WebView the URL is handled, so it does not try to
					// load it.
					return true;
				} else {
					// The default implementation leaves the URL to the WebView to load itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		supportview.loadUrl(Constants.getSupportHtmlFilePath());

		support = SupportBehaviour.getInstance();
		navigationBar = new NavigationBarFragment(support);
		navigationBar.onCreateView(getActivity(), view ,R.id.supportheader);
		return view;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the activity does not implement that interface.
		historyListener = (OnSaveHistoryListener) activity;
		backButtonListener = (NavigationLeftButtonClickListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}

	@Override
	public void saveInHistory() {
		// Write the piece in history
		final InfoviewHistoryPiece<Integer> supportHCPiece = new InfoviewHistoryPiece<Integer>(114);
		historyListener.onSaveHistory(supportHCPiece);
	}

}
