/*
 * Shows a user guide as a sequence of images named 1.png, 2.png and so on, read from the folder
 * given by Constants.getUserGuideImagesPath() and sorted by their number. They are displayed in a
 * ViewAnimator with three reusable ImageView slots and a row of indicator dots. onCreateView
 * builds the gesture listener first, then initialise loads the first three images and builds the
 * indicators, then startUserTour attaches the listener to the pages. Fling gestures and configured
 * extra buttons call the next and previous navigation methods. These share counter with setPager
 * and refill one slot per move on a background thread. The host activity must implement
 * OnLoadFragment, OnSaveHistoryListener and ResourceNotFoundOrCorruptListener; it is told when the
 * folder is missing or holds no matching images.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.Target;
import com.brimemex.appbehavior.UserGuideBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;
import com.norvato.bruckmeier.arzneimittel_pocket.SplashScreenFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class UserGuideManager extends BaseFragment implements View.OnClickListener {

	private int currPage = 0;

	private Context mainCtx;

	Bitmap bitmap;

	private LinearLayout pager;

	private ViewAnimator ViewanimatorUser;

	/**
	 * Matching image files, sorted in ascending numeric order by initialise.
	 */
	private File[] userguideImages;

	/**
	 * One indicator view per image. Index 0 comes from the layout; the others are inflated into
	 * the pager row.
	 */
	private View[] currentPointer;

	private int noOfImages;

	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;

	private OnLoadFragment onLoadFragment;

	// variable deciding the position of image
	private int counter;

	private NavigationBarFragment navigationBar;

	private LinearLayout layoutAdditionalButton;

	/**
	 * Fling thresholds used by onFling: vertical drift above 250 cancels the swipe, while
	 * horizontal travel above 270 with horizontal speed above 200 counts as a page change.
	 */
	public static final int SWIPE_MIN_DISTANCE = 270;
	public static final int SWIPE_MAX_OFF_PATH = 250;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Same values as Android's View.VISIBLE, View.INVISIBLE and View.GONE.
	 */
	public static final int VISIBLE = 0x00000000;

	/**
	 * The view is invisible, but it still takes up space for layout purposes.
	 */
	public static final int INVISIBLE = 0x00000004;

	/**
	 * The view is invisible and is not taking any space for layout purposes.
	 */
	public static final int GONE = 0x00000008;

	private OnSaveHistoryListener historyListener;

	/**
	 * Target size passed to both the synchronous and the background bitmap decoding.
	 */
	private int x = 500, y = 500;

	/**
	 * Three reusable image slots; image k is always loaded into slot k % 3, so images 0, 1 and 2
	 * start in slots 0, 1 and 2.
	 */
	ImageView views[] = new ImageView[3];

	private BitmapsHolder bitmapsHolder;

	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	Context context;
	public String userGuideImage;
	
	public int deviceType;

	int current_config = 1;
	UserGuideBehaviour userGuideBehaviour;

	public UserGuideManager() {
	}

	public UserGuideManager(int deviceType){
		this.deviceType =deviceType;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ll_user_guide, container,
				false);
		
		// Kept for the inflater used when building the indicator dots.
		mainCtx = getActivity();

		// Must run before startUserTour, which attaches gestureListener; in the reverse order a
		// null touch listener would be set.
		gestureoperation();

		initialise(view);

		startUserTour(view);

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		
		// userGuideBehaviour is already set here, because initialise runs inside onCreateView,
		// before onViewCreated.
		if(userGuideBehaviour.isFullScreen()){
			SplashScreenFragment.fullScreen(getActivity());
		}
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		
		if(userGuideBehaviour.isFullScreen()){
			SplashScreenFragment.disableFullScreen(getActivity());
		}
		
	}

	private void initialise(View v) {
		bitmapsHolder = Constants.getBitmapsHolder();
		userGuideBehaviour = UserGuideBehaviour.getInstance();

		navigationBar = new NavigationBarFragment(userGuideBehaviour);
		navigationBar.onCreateView(getActivity(), v,
				R.id.userguideHeader);

		layoutAdditionalButton = (LinearLayout) v
				.findViewById(R.id.layoutAdditionalButton);

		File file = new File(Constants.getUserGuideImagesPath());

		// If the folder is missing, the listener is notified here; listFiles returns null and the
		// block below is skipped.
		if (!file.exists())
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();

		File[] userguideFiles = file.listFiles(new FileFilter() {

			@Override
			public boolean accept(File file) {

				// Accepts only names made of digits followed by .png, such as "12.png", and
				// rejects "a.png" or "1.jpg". This is what lets FileComparator parse every name as
				// an integer.
				if (file.getName().matches("[\\d]+\\.png"))
					// matches file 1.png, 2.png etc.
					return true;

				return false;
			}
		});
		
		userguideImages=userguideFiles;

		// An existing but empty folder is reported as well; the setup block below is then skipped.
		if (userguideImages != null && userguideImages.length < 1)
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();

		if (userguideImages != null && userguideImages.length >= 1) {

			currentPointer = new LinearLayout[userguideImages.length];

			ViewanimatorUser = (ViewAnimator) v.findViewById(R.id.viewanimatorUGuide);
			pager = (LinearLayout) v.findViewById(R.id.llPager);

			// initializing the first pager as current
			currentPointer[0] = v.findViewById(R.id.llFUPage_1);

			noOfImages = userguideImages.length;

			// Numeric sorting puts "10.png" after "9.png", where plain string order would put it
			// before "2.png".
			Arrays.sort(userguideImages, new FileComparator());

			if (noOfImages < 1)
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();

			if (noOfImages > 0) {
				views[0] = (ImageView) v.findViewById(R.id.img1);

				// The first three images are decoded synchronously, so the opening page is ready
				// as soon as the view appears.
				views[0].setImageBitmap(bitmapsHolder.loadBitmapSynch(
						userguideImages[0].getAbsolutePath(), x, y).getBitmap());
				// With one image the first dot stays hidden; the next block makes it visible again
				// when there are at least two.
				currentPointer[0].setVisibility(View.GONE);
			}

			if (noOfImages > 1) {
				views[1] = (ImageView) v.findViewById(R.id.img2);
				views[1].setImageBitmap(bitmapsHolder.loadBitmapSynch(
						userguideImages[1].getAbsolutePath(), x, y).getBitmap());

				currentPointer[0].setVisibility(View.VISIBLE);
			}

			if (noOfImages > 2) {
				views[2] = (ImageView) v.findViewById(R.id.img3);
				views[2].setImageBitmap(bitmapsHolder.loadBitmapSynch(
						userguideImages[2].getAbsolutePath(), x, y).getBitmap());
			}

			// creating pager indicator
			for (int i = 1; i < noOfImages; i++) {
				// The loop starts at 1 because dot 0 is already in the layout. Each dot is
				// inflated against pager for its layout params but with attachToRoot false, then
				// added explicitly.
				LayoutInflater inflater = (LayoutInflater) mainCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View bvb = inflater.inflate(R.layout.ll_userguide_indicator,
						pager, false);

				pager.addView(bvb);
				currentPointer[i] = bvb;
			}
			counter = 0;
			createAdditionalButtons();
		}
	}

	/**
	 * Adds one button per configured behavior, each with zero width and weight 1 so they share the
	 * row equally. Each target is captured as final for its listener. A null array adds no
	 * buttons.
	 */
	private void createAdditionalButtons() {
		ButtonBehavior[] buttonBehaviors = userGuideBehaviour
				.getAdditionalButtons();
		if (buttonBehaviors != null) {
			for (int i = 0; i < buttonBehaviors.length; i++) {

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				params.setMargins(5, 5, 5, 5);
				Button button = new Button(getActivity());
				button.setLayoutParams(params);
				buttonBehaviors[i].apply(button);
				final Target target = buttonBehaviors[i].getTarget();
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onAdditionalButtonEvent(target);

					}
				});
				layoutAdditionalButton.addView(button);
			}
		}
	}

	private void onAdditionalButtonEvent(Target target) {

		switch (target.getId()) {

		// next image
		case 1012:
			onSwipeNextNavigation();
			break;

		// previous image, or the home screen when already at the first one
		case 1013:
			boolean move = onSwipePrevNavigation();
			if(!move){
				onLoadFragment.onLoadFragment(7);
			}
			break;

		default:
			// Any other target is handed to the host activity along with its extras.
			onLoadFragment.onLoadFragment(target.getId(), target
					.getExtras());
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the activity lacks that interface.
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;

	}

	public void startUserTour(View v) {

		ll1 = (LinearLayout) v.findViewById(R.id.llP1);
		ll2 = (LinearLayout) v.findViewById(R.id.llP2);
		ll3 = (LinearLayout) v.findViewById(R.id.llP3);

		ll1.setOnTouchListener(gestureListener);
		// Setting a click listener makes the layout clickable, so it claims the down event when
		// the touch listener returns false. This keeps later move and up events reaching the
		// gesture detector, so flings can be recognised.
		ll1.setOnClickListener(this);

		ll2.setOnTouchListener(gestureListener);
		ll2.setOnClickListener(this);

		ll3.setOnTouchListener(gestureListener);

		ll3.setOnClickListener(this);
	}

	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;

	public void gestureoperation() {
		gestureDetector = new GestureDetector(getActivity(),
				new MyGestureDetector());

		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The touch is consumed only when the detector reports it handled; otherwise
				// normal view handling continues.
				if (gestureDetector.onTouchEvent(event)) {
					event.getAction();
					return true;
				}

				return false;
			}
		};
	}

	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
				// Example: a finger moving from x=600 to x=250 (travel 350) at 300 px/s goes to
				// the next image, and the reverse movement goes to the previous one. Any vertical
				// drift over 250 ends the check first.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					onSwipeNextNavigation();

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					onSwipePrevNavigation();
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
			}
			// Always returns false, so a fling is never reported as consumed.
			return false;
		}

	}

	/**
	 * Returns whether the guide moved. The animations are set even when no move happens. Example
	 * with five images: counter goes from 1 to 2, so image 3 is decoded into slot (2 + 1) % 3 = 0.
	 */
	public boolean onSwipeNextNavigation() {
		ViewanimatorUser.setInAnimation(CustomAnimation
				.infromRightAnimation());

		ViewanimatorUser
				.setOutAnimation(CustomAnimation
						.outtoLeftAnimation());

		// Only moves while another image is left. The next image is decoded on a background
		// thread, then set on the UI thread through post. The file and slot are taken on the UI
		// thread after the increment, so the slot used is counter + 1 at that point.
		if (counter < noOfImages - 1) {

			ViewanimatorUser.showNext();

			counter++;
			final File next = userGuideNext();
			final int slot = (counter + 1) % 3;

			new Thread(new Runnable() {

				@Override
				public void run() {
					if (next == null)
						return;
					final Bitmap bitmap = BitmapsManager
							.decodeSampledBitmap(
									next.getAbsolutePath(), x, y);
					views[slot].post(new Runnable() {

						@Override
						public void run() {
							views[slot]
									.setImageBitmap(bitmap);
						}
					});
				}
			}).start();

			setPager();

			return true;
		}

		return false;
	}

	/**
	 * Returns null at the last image, for example when counter is 2 of 3 images, so the background
	 * thread exits without decoding.
	 */
	public File userGuideNext() {
		if (counter + 1 < noOfImages)
			return userguideImages[counter + 1];
		else
			return null;
	}

	/**
	 * Mirror of next navigation. Example: counter goes from 3 to 2, and image 1 is decoded into
	 * slot 1. When counter reaches 0, Java's remainder gives -1, which is turned into 1, but
	 * userGuidePrev then returns null and nothing is loaded.
	 */
	public boolean onSwipePrevNavigation() {

		ViewanimatorUser.setInAnimation(CustomAnimation
				.infromLeftAnimation());

		ViewanimatorUser.setOutAnimation(CustomAnimation
				.outtoRightAnimation());
		if (counter > 0) {
			ViewanimatorUser.showPrevious();
			counter--;
			final File prev = userGuidePrev();
			final int slot = (counter - 1) % 3 < 0 ? -((counter - 1) % 3)
					: ((counter - 1) % 3);
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (prev == null)
						return;
					final Bitmap bitmap = BitmapsManager
							.decodeSampledBitmap(
									prev.getAbsolutePath(), x, y);

					views[slot].post(new Runnable() {

						@Override
						public void run() {
							views[slot]
									.setImageBitmap(bitmap);
						}
					});
				}
			}).start();
			setPager();

			return true;
		}

		return false;
	}

	/**
	 * Sets the same left-to-right animations as its caller before returning the image just before
	 * counter.
	 */
	public File userGuidePrev() {
		if (counter > 0) {
			ViewanimatorUser.setInAnimation(CustomAnimation
					.infromLeftAnimation());

			ViewanimatorUser.setOutAnimation(CustomAnimation
					.outtoRightAnimation());

			return userguideImages[counter - 1];
		}

		return null;
	}

	/**
	 * Resets every dot to passive and then marks the one at counter. The array length equals the
	 * image count, and navigation keeps counter inside that range.
	 */
	public void setPager() {
		for (int i = 0; i < currentPointer.length; i++)
			currentPointer[i]
					.setBackgroundResource(R.drawable.pager_indicator_passive);

		currentPointer[counter]
				.setBackgroundResource(R.drawable.pager_indicator_active);
	}

	// sorts files on the basis of the image name (file name) in ascending
	// order
	class FileComparator implements Comparator<File> {

		/**
		 * Strips the extension and compares the numbers, so "2.png" against "10.png" compares 2
		 * with 10 and returns -1.
		 */
		public int compare(File o1, File o2) {

			String name1 = o1.getName();
			String name2 = o2.getName();

			int lastIndex1 = name1.lastIndexOf(".");
			int lastIndex2 = name2.lastIndexOf(".");

			name1 = name1.substring(0, lastIndex1);
			name2 = name2.substring(0, lastIndex2);

			if (Integer.parseInt(name1) < Integer.parseInt(name2))
				return -1;
			else if (Integer.parseInt(name1) > Integer.parseInt(name2))
				return 1;
			return 0;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void saveInHistory() {

		// Saves history id 113 with no data node, so the current image position is not recorded.
		InfoviewHistoryPiece<Integer> piece = new InfoviewHistoryPiece<Integer>(
				113);

		historyListener.onSaveHistory(piece);
	}
}
