/*
 * Fragment that shows one product HTML page, named by its PRODUCT_PAGE_NAME argument, in a WebView
 * with JavaScript on. The file is looked up in the product page folder, and a navigation bar
 * styled by ImprintBehavior goes above it. saveInHistory stores that same name, so the page can be
 * rebuilt from history.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class ProductPage extends BaseFragment implements View.OnClickListener {

	public static final String PRODUCT_PAGE_NAME = "pageName";
	private OnHomeClickListener homeClickListener;
	private OnSaveHistoryListener historyListener;
	private WebView webview;
	private NavigationBarFragment navigationBar;
	private ImprintBehavior behavior;
	private String productPageHtml;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_imprint, container, false);
		// The fragment must be created with arguments; getArguments returns null otherwise and
		// this line throws.
		this.productPageHtml = getArguments().getString(PRODUCT_PAGE_NAME);
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		this.webview = (WebView) view.findViewById(R.id.webViewImprint);

		this.webview.getSettings().setJavaScriptEnabled(true);

		this.webview.setVisibility(View.VISIBLE);

		// The folder and the name are joined with a slash, so "a.html" becomes the product page
		// path followed by "/a.html".
		this.webview.loadUrl(Constants.getProductPageHtmlFilePath() + "/" + this.productPageHtml);

		// There is no catch here, so an exception from the behavior leaves onCreateView and page
		// creation fails.
		this.behavior = ImprintBehavior.getInstance();

		this.navigationBar = new NavigationBarFragment(this.behavior);
		this.navigationBar.onCreateView(getActivity(), view, R.id.headerBarImprint);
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
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void saveInHistory() {
		// Stores the page name so the same page can be shown again from history.
		ProductPageHistoryPiece history = new ProductPageHistoryPiece(this.productPageHtml);
		this.historyListener.onSaveHistory(history);
	}

}
