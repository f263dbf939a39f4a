/*
 * Shows the welcome screen: it inflates the layout, fills a WebView with the welcome text as HTML,
 * styles the login and registration buttons and the header bar from WelcomePageBehavior, and
 * forwards button clicks to the hosting activity. onAttach stores that activity as the
 * OnLoadFragment callback. onCreateView then runs init, setInitConfig and setDrawConfig in that
 * order.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class WelcomeScreenFragment extends Fragment implements View.OnClickListener,
		InitMathodsInterface {

	private Button btnRegistration;
	private View navigationContainer;
	private View backgroundView;
	private Button btnLogin;
	private WebView webviewWelcomeText;
	WelcomePageBehavior behavior;
	private OnLoadFragment loadFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_welcom_screen, container,
				false);
		// init must come first so the views exist, and setInitConfig must come before
		// setDrawConfig, which reads behavior and would throw NullPointerException if it were
		// still null.
		init(view);
		backgroundView = view;
		setInitConfig();
		setDrawConfig();
		setEvents();
		return view;
	}

	@Override
	public void init(View view) {
		this.navigationContainer = view.findViewById(R.id.layoutNavigationBar);
		webviewWelcomeText = (WebView) view
				.findViewById(R.id.webviewWelcomeText);
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnRegistration = (Button) view.findViewById(R.id.btnRegister);
		btnLogin.setOnClickListener(this);
		btnRegistration.setOnClickListener(this);
	}

	@Override
	public void setDrawConfig() {
		ResourceManager.setDrawable(backgroundView,
				behavior.getBackgroundColor());
		// The label text is loaded as the page content of the WebView rather than set as plain
		// text.
		webviewWelcomeText.loadData(behavior.getMessageTextView().getText(),
				"text/html;; charset=UTF-8", null);
		behavior.getLoginButton().apply(btnLogin);
		// Making background of the WebView transparent
		webviewWelcomeText.setBackgroundColor(0x00000000);
		behavior.getRegistrationButton().apply(btnRegistration);
		new HeaderBarHandler(this.getActivity(), behavior)
				.generateViews(
						(ViewGroup) navigationContainer,
						behavior.getTitle());
		// Only the first entry of the background color array is used as the solid color here.
		backgroundView.setBackgroundColor(behavior.getBackgroundColor()[0]);
	}

	@Override
	public void setInitConfig() {
		behavior = WelcomePageBehavior.getInstance();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch passes its fixed code unchanged to the activity's onLoadFragment; clicks on
		// any other view are ignored.
		if (id == R.id.btnLogin) {
			// login page
			this.loadFragment.onLoadFragment(45);
		} else if (id == R.id.btnRegister) {
			// registration page
			this.loadFragment.onLoadFragment(39);
		}
	}

	@Override
	public void setEvents() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the hosting activity does not implement OnLoadFragment;
		// onClick relies on this field being set before any click.
		loadFragment = (OnLoadFragment) activity;
	}
}
