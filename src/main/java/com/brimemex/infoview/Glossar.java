/*
 * Shows a glossary HTML page in a WebView beside a list of letters. Tapping a letter calls the
 * page's scrollTop JavaScript function with that letter and briefly shows the letter in an overlay
 * view added to the window. A runnable posted from init attaches the overlay and sets mReady;
 * onDestroyView detaches it, and clicks made before that runnable has run do nothing. The host
 * activity supplies the history and home listeners.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.GlossarBehavior;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class Glossar extends BaseFragment implements View.OnClickListener {
	private GlossarBehavior behavior;
	private OnSaveHistoryListener historyListener;
	private OnHomeClickListener homeClickListener;
	private WebView webview;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private boolean mShowing;
	ListView listSelect;
	private boolean mReady;
	private NavigationBarFragment navigationBar;
	public String[] alphabets = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_imprint, container, false);
		init(rootView);
		return rootView;
	}
	/**
	 * This runnable only hides the overlay; the view stays attached to the window until
	 * onDestroyView.
	 */
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	Handler mHandler1 = new Handler();

	private void init(View view) {
		// extract common UI elements
		mWindowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mDialogText = (TextView) inflate.inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Until this runs, mReady is false, so clicks are ignored and onDestroyView skips
		// removeView for a view that was never added.
		mHandler1.post(new Runnable() {
			public void run() {
				mReady = true;
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});

		webview = (WebView) view.findViewById(R.id.webViewImprint);
		// JavaScript has to be on for the javascript: scrollTop calls made on letter taps.
		webview.getSettings().setJavaScriptEnabled(true);
		
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		webview.setWebViewClient(new WebViewClient());

		webview.setVisibility(View.VISIBLE);
		webview.loadUrl(Constants.getGlossarHtmlFilePath());
		listSelect = (ListView) view.findViewById(R.id.listSelect);
		listSelect.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.alphabets, alphabets));
		listSelect.setVisibility(View.VISIBLE);

		final String alphaPos[] = new String[] { "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "W", "W", "Z" };

		listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
				// The letter is taken from alphaPos at the tapped position, not from the alphabets
				// array the list shows.
				String selectedStr = alphaPos[pos];
				if (mReady) {
					char firstLetter = selectedStr.charAt(0);
					// The overlay is made visible only when it is hidden and the letter differs
					// from the last one; its text is set on every tap.
					if (!mShowing && (firstLetter != mPrevLetter)) {
						mShowing = true;
						mDialogText.setVisibility(View.VISIBLE);
					}
					
					mDialogText
							.setText((((Character) firstLetter).toString()));
					// Restarting the timer hides the overlay 500 ms after the latest tap, so quick
					// taps keep it showing.
					mHandler1.removeCallbacks(mRemoveWindow);
					mHandler1.postDelayed(mRemoveWindow, 500);
					mPrevLetter = firstLetter;
					webview.loadUrl("javascript:" + "scrollTop('"
							+ firstLetter + "')");
				}
			}
		});
		
		// If the behaviour cannot be loaded, the error is only logged and no header bar is built.
		try {
			behavior =  GlossarBehavior.getInstance();
			navigationBar= new NavigationBarFragment(behavior);
			navigationBar.onCreateView(getActivity(), view, R.id.headerBarImprint);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		
	}

	/**
	 * It starts at 0, which matches no letter, so the first tap always shows the overlay.
	 */
	private char mPrevLetter = 0;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement both listener interfaces, or these casts throw
		// ClassCastException.
		historyListener = (OnSaveHistoryListener) activity;
		homeClickListener=(OnHomeClickListener) activity;
	}

	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece<String>(132);
		historyListener.onSaveHistory(piece);
	}

	@Override
	public void onDestroyView() {
		// Clearing callbacks first stops a pending add or hide from running against a destroyed
		// view.
		mHandler1.removeCallbacksAndMessages(null);
		if (mReady) {
			mReady = false;
			mShowing = false;
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroyView();
	}

	public void onClick(View v) {
	}

}
