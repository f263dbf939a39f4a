/*
 * make() builds the views lazily, and both load() and open() call it, so the overlay works whether
 * or not load() ran first; while content is null, nothing has been built yet. open() and close()
 * flip the opened flag, start the in or out animation, refresh the slider button and notify their
 * listener; because of the flag, a repeated open or close does nothing. The auto-close is a single
 * Runnable posted on this view and removed on close, so at most one close is pending.
 */
package com.brimemex.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.dialog.Callback;

/**
 * Overlay that slides its content, an image or an HTML page, open and closed. Above the content
 * sits the slider button: when closed it shows the open image (only if manual opening is on),
 * when open the close image; tapping it opens or closes the overlay. The setters take effect at
 * load() or at the first open(). An overlay opened automatically, or set to close automatically,
 * closes again after the counter (in ms) when that is above 0.
 */
public class OverlayNotificationView extends LinearLayout {

	/**
	 * setContentType value for an HTML page; any other value shows the content image.
	 */
	public static final int CONTENT_TYPE_HTML = 3;

	/**
	 * setAnimationType value for sliding the content in from below; any other value fades it.
	 */
	public static final int ANIMATION_SLIDE = 0;

	// input
	private BitmapDrawable contentImageDrawable;
	private BitmapDrawable openSliderImageDrawable;
	private BitmapDrawable closeSliderImageDrawable;
	/**
	 * Delay in ms before the auto-close; 0 or less turns it off.
	 */
	private int counter;
	/**
	 * Button height in px; 0 or less lets the button wrap its image.
	 */
	private int openCloseButtonHeight;
	private int animationType = ANIMATION_SLIDE;
	private int contentType;
	private boolean automaticOpen;
	private boolean automaticClose;
	private boolean manualOpen;
	private String htmlUrl;
	private Callback onViewOpenListener;
	private Callback onViewCloseListener;

	// state
	private ImageView sliderButton;
	private View content;
	private boolean opened;

	private final Runnable closeTask = new Runnable() {
		@Override
		public void run() {
			close();
		}
	};

	public OverlayNotificationView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public OverlayNotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Builds the closed overlay, and opens it at once when automatic opening is on.
	 */
	public void load() {
		make();
		if (automaticOpen) {
			open();
		}
	}

	public void open() {
		make();
		if (opened) {
			return;
		}
		opened = true;
		content.setVisibility(View.VISIBLE);
		content.startAnimation(createAnimation(true));
		showSliderButton();
		notifyListener(onViewOpenListener);
		// Either automaticOpen or automaticClose is enough: with counter 3000, the overlay closes
		// 3 s after it opened.
		if ((automaticOpen || automaticClose) && counter > 0) {
			postDelayed(closeTask, counter);
		}
	}

	private void close() {
		if (!opened) {
			return;
		}
		opened = false;
		// A manual close cancels a pending auto-close, so an old delay can't cut short a later
		// opening.
		removeCallbacks(closeTask);
		Animation animation = createAnimation(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// An open() during the out animation has set opened again, so the content stays
				// visible instead of hiding.
				if (!opened) {
					content.setVisibility(View.GONE);
				}
			}
		});
		content.startAnimation(animation);
		showSliderButton();
		notifyListener(onViewCloseListener);
	}

	/**
	 * Runs only once, so later calls keep the views already made.
	 */
	private void make() {
		if (content != null) {
			return;
		}
		sliderButton = new ImageView(getContext());
		sliderButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		sliderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A hidden button can't be tapped, so with manual opening off a tap only ever
				// closes an open overlay.
				if (opened) {
					close();
				} else if (manualOpen) {
					open();
				}
			}
		});
		// Added first, so in the vertical layout the button sits above the content.
		addView(sliderButton, new LayoutParams(LayoutParams.MATCH_PARENT,
				openCloseButtonHeight > 0 ? openCloseButtonHeight : LayoutParams.WRAP_CONTENT));

		if (contentType == CONTENT_TYPE_HTML) {
			WebView webView = new WebView(getContext());
			webView.loadUrl(htmlUrl.contains("://") ? htmlUrl : "file://" + htmlUrl);
			content = webView;
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			ImageView image = new ImageView(getContext());
			image.setAdjustViewBounds(true);
			image.setImageDrawable(contentImageDrawable);
			content = image;
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Built hidden; only open() shows it.
		content.setVisibility(View.GONE);
		showSliderButton();
	}

	private void showSliderButton() {
		// Open: the close image. Closed with manual opening: the open image. Otherwise, or when
		// that image is unset, the button is hidden.
		BitmapDrawable image = opened ? closeSliderImageDrawable : (manualOpen ? openSliderImageDrawable : null);
		sliderButton.setImageDrawable(image);
		sliderButton.setVisibility(image != null ? View.VISIBLE : View.GONE);
	}

	private Animation createAnimation(boolean in) {
		Animation animation;
		if (animationType == ANIMATION_SLIDE) {
			// Slide moves the content by its own height: open runs from 1 (one height down) to 0,
			// and close runs from 0 to 1.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, in ? 1 : 0, Animation.RELATIVE_TO_SELF, in ? 0 : 1);
		} else {
			// Fade runs alpha from 0 to 1 on open and from 1 to 0 on close.
			animation = new AlphaAnimation(in ? 0 : 1, in ? 1 : 0);
		}
		// The platform's medium animation time, the same for both kinds.
		animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		return animation;
	}

	/**
	 * Listeners run on a worker thread: the splash screen's close listeners wait there before
	 * they post their next step to the UI thread.
	 */
	private void notifyListener(final Callback listener) {
		if (listener != null) {
			// A new thread per call, so the listener must not touch views directly, and open and
			// close callbacks may run in any order.
			new Thread(new Runnable() {
				@Override
				public void run() {
					listener.callback();
				}
			}).start();
		}
	}

	public void setContentImageDrawable(BitmapDrawable contentImageDrawable) {
		this.contentImageDrawable = contentImageDrawable;
	}

	public void setOpenSliderImageDrawable(BitmapDrawable openSliderImageDrawable) {
		this.openSliderImageDrawable = openSliderImageDrawable;
	}

	public void setCloseSliderImageDrawable(BitmapDrawable closeSliderImageDrawable) {
		this.closeSliderImageDrawable = closeSliderImageDrawable;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setOpenCloseButtonHeight(int openCloseButtonHeight) {
		this.openCloseButtonHeight = openCloseButtonHeight;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setAutomaticOpen(boolean automaticOpen) {
		this.automaticOpen = automaticOpen;
	}

	public void setAutomaticClose(boolean automaticClose) {
		this.automaticClose = automaticClose;
	}

	public void setManualOpen(boolean manualOpen) {
		this.manualOpen = manualOpen;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public void setOnViewCloseListener(Callback onViewCloseListener) {
		this.onViewCloseListener = onViewCloseListener;
	}

	public void setOnViewOpenListener(Callback onViewOpenListener) {
		this.onViewOpenListener = onViewOpenListener;
	}
}
