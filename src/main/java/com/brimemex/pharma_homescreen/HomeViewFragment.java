/*
 * Builds a home screen from JSON read through `jReader`: rows of tile buttons (background, icon,
 * title, optional badge, click action), then a logo image, with an optional sponsor overlay on
 * top. `onAttach` keeps the activity and casts it to three listener interfaces. `onCreateView`
 * prepares the bitmap holder and storage helpers, runs `setUpSponsorView`, then
 * `generateViewByArray`. A tile whose notification has a `serverURL` can start a `CheckForUpdates`
 * task, which compares the first response byte with the local version kept in
 * `TemporaryDataManager`. That task stores an update flag and reloads the fragment. Sponsor open
 * state is shared through the static `Constants.homeSponsorOpenState`, so it outlives any one
 * fragment instance.
 */
package com.brimemex.pharma_homescreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SponsarImageBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.HomeViewBehaviour;
import com.brimemex.infoview.NetworkManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.news_manager.NewsManager;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;
import com.brimemex.views.NavigationBarFragment;
import com.brimemex.views.OverlayNotificationView;
import com.norvato.bruckmeier.arzneimittel_pocket.JsoanReader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewFragment extends BaseFragment {

	/**
	 * Supplies the home view JSON object that `generateViewByArray` reads. Only the one-argument
	 * constructor sets it.
	 */
	public JsoanReader jReader;

	/**
	 * Leaves `jReader` null. The grid is then not built, because the first `jReader` call throws
	 * and the catch in `generateViewByArray` only logs it.
	 */
	public HomeViewFragment() {

	}

	public HomeViewFragment(JsoanReader jReader) {
		this.jReader = jReader;
	}

	public Activity activity;
	public Context context;
	public JSONObject rowsArray;
	public DrawableManager drManager;
	public JSONArray arrayRow;
	public int filestorage = 0;
	private OnLoadFragment loadFragment;
	public HomeViewClick homeInterface;
	/**
	 * `marginValue` is the pixel gap used between tiles and rows. `maxColumnSpit` is the number of
	 * equal parts `setWidthproperty` splits the screen width into.
	 */
	public int maxColumnSpit = 6, marginValue = 6;
	public int device_width;
	public int one_part_width;
	private int width;

	/**
	 * Matched case-insensitively against the JSON keys `iconLocation`, `titleAlign` and
	 * `imageAlign`.
	 */
	public static String ALIGN_LEFT = "left";
	public static String ALIGN_RIGHT = "right";
	public static String ALIGN_TOP = "top";
	public static String ALIGN_TOP_MATCH = "TopMatch";
	public static String ALIGN_BOTTOM = "bottom";
	public static String ALIGN_CENTER = "center";
	/**
	 * The `Pocket` object of the home view JSON. It holds `buttonsOnRows`,
	 * `android_row_height_pixel`, `Android_bgImage` and `BottomImgClick`.
	 */
	public JSONObject jsonHomePocketController;

	private BitmapsHolder bitmapsHolder;
	private TemporaryDataManager temparoryManager;
	private HomeViewBehaviour associationBehaviour;
	OnSaveHistoryListener historyListener;

	/**
	 * The hosting activity must implement `OnSaveHistoryListener`, `OnLoadFragment` and
	 * `HomeViewClick`, otherwise one of these casts throws `ClassCastException`. `context` is the
	 * application context, used for creating views and storage helpers.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity.getApplicationContext();
		historyListener = (OnSaveHistoryListener) activity;
		drManager = new DrawableManager(getActivity(), filestorage);
		loadFragment = (OnLoadFragment) activity;
		homeInterface = (HomeViewClick) activity;
	}

	/**
	 * Order matters here. `setUpSponsorView` assigns `associationBehaviour`, which the navigation
	 * bar in `generateViewByArray` needs. `bitmapsHolder` and `temparoryManager` must exist before
	 * tiles register image listeners or read the update flag.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rl_home_pocket, container, false);
		bitmapsHolder = Constants.getBitmapsHolder();
		// The null checks keep the existing helpers when the view is rebuilt by the detach/attach
		// reload in `setUpdateAvailable`.
		if (temparoryManager == null)
			temparoryManager = new TemporaryDataManager(context);
		if (networkManager == null) {
			networkManager = new NetworkManager(context);
		}
		setWidthproperty();
		setUpSponsorView(v);
		generateViewByArray(v);
		return v;
	}

	private NavigationBarFragment navigationBar;
	
	/**
	 * Shows the overlay only when a sponsor exists, is enabled and the device is not in landscape.
	 * `associationBehaviour` is assigned first in every case.
	 */
	private void setUpSponsorView(View v) {
		associationBehaviour = HomeViewBehaviour.getInstance();
		SponsarImageBehavior sponsor = associationBehaviour.getSponsor();
		
		if(sponsor != null && sponsor.isEnable() && !Constants.inLandscapeMode()) {
		OverlayNotificationView overlaySponsorView = (OverlayNotificationView) v.findViewById(R.id.ovrelayPharmaSponsor);
		String sponsorImageUrl = Constants.getAssociationHomeViewImagesPath()+"/"+sponsor.getSponsorImage();
		overlaySponsorView.setContentImageDrawable(bitmapsHolder.loadBitmapSynchWithoutBound(sponsorImageUrl));
		// The button size is given in dp and converted to pixels here; for example, 40 dp at a
		// density of 2.0 gives 80 px. The arrow images below are loaded with the raw, unconverted
		// size value.
		overlaySponsorView.setOpenCloseButtonHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				sponsor.getOpenCloseButtonSize(), getResources().getDisplayMetrics()));
		
		int sliderSize = sponsor.getOpenCloseButtonSize();
		String closeImageUrl = Constants.getAssociationHomeViewImagesPath()+"/"+sponsor.getDownArrow();
		overlaySponsorView.setCloseSliderImageDrawable(bitmapsHolder.loadBitmapSynch(closeImageUrl,sliderSize));
		String openImageUrl = Constants.getAssociationHomeViewImagesPath()+"/"+sponsor.getUpArrow();
		overlaySponsorView.setOpenSliderImageDrawable(bitmapsHolder.loadBitmapSynch(openImageUrl,sliderSize));

		overlaySponsorView.setManualOpen(true);
		// Auto-open applies only for state 0 or 100. The close listener writes 101, so once closed
		// the sponsor no longer opens by itself on later home screens in the same process.
		if(Constants.homeSponsorOpenState == 0 || Constants.homeSponsorOpenState == 100) {
			overlaySponsorView.setAutomaticOpen(true);
		} else {
			overlaySponsorView.setAutomaticOpen(false);
		}
		// A duration of zero or less turns auto-open off, even when the state check above turned
		// it on.
		if(sponsor.getDuration() > 0) {
			overlaySponsorView.setCounter(sponsor.getDuration());
		} else {
			overlaySponsorView.setAutomaticOpen(false);
		}
		overlaySponsorView.setOnViewOpenListener(new Callback() {
			@Override
			public Object callback(Object... arg0) {
				Constants.homeSponsorOpenState = 100;
				return null;
			}
		});
		
		overlaySponsorView.setOnViewCloseListener(new Callback() {
			@Override
			public Object callback(Object... arg0) {
				Constants.homeSponsorOpenState = 101;
				return null;
			}
		});
		
		overlaySponsorView.load();
		}
	}

	/**
	 * Builds one horizontal row per entry of `buttonsOnRows` and one tile per object in that row,
	 * then appends the logo. A `JSONException` anywhere, for example a missing required key, stops
	 * the build at that point. Rows already added stay visible, and the error is only logged.
	 */
	public void generateViewByArray(final View v) {
		navigationBar = new NavigationBarFragment(associationBehaviour,CommonStringBehavior.getInstance().getAppName());
		navigationBar.onCreateView(getActivity(), v, R.id.rl_HomeTop);

		try {

			ViewBehavior pharmaBackground = new ViewBehavior(Behavior.getColors(jReader
					.getHomeViewObject().getJSONArray("HomeBgColor")));

			jsonHomePocketController = jReader.getHomeViewObject().getJSONObject(
					"Pocket");

			final LinearLayout llParent = (LinearLayout) v
					.findViewById(R.id.llHome);

			arrayRow = jsonHomePocketController.getJSONArray("buttonsOnRows");

			// Tile view ids start at 150 and increase across all rows, so every tile on the screen
			// gets a distinct id.
			int itemId = 150;
			for (int i = 0; i < arrayRow.length(); i++) {

				LinearLayout llTopParent = new LinearLayout(context);
				// Final because each tile's click listener reads `prm.height` to size its
				// drop-down. Each row gets its own params object.
				final LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				prm.width = LayoutParams.MATCH_PARENT;

				// row height is adjusted to the screen density; an unlisted density takes the
				// xxhdpi height
				switch (getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					prm.height = jsonHomePocketController
							.getInt("android_row_height_pixel") - 80;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					prm.height = jsonHomePocketController
							.getInt("android_row_height_pixel") - 40;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					prm.height = jsonHomePocketController
							.getInt("android_row_height_pixel") - 40;
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					prm.height = jsonHomePocketController
							.getInt("android_row_height_pixel");
					break;
				default:
				case DisplayMetrics.DENSITY_XXHIGH:
					prm.height = jsonHomePocketController
							.getInt("android_row_height_pixel") + 40;
					break;
				}
				
				// Every row has side and bottom margins of `marginValue`, and only the first row
				// also has a top margin. With 6 px, the screen edge and every gap between rows
				// therefore show a single 6 px space. For reference, a configured row height of
				// 200 gives 160 on ldpi, 200 on xhdpi and 240 on xxhdpi or any unlisted density.
				prm.setMargins(marginValue, 0, marginValue, marginValue);

				if (i == 0)
					prm.topMargin = marginValue;
				else
					prm.topMargin = 0;

				int itemInRow = arrayRow.getJSONArray(i).length();
				for (int j = 0; j < itemInRow; j++) {

					final JSONObject objectButton = arrayRow.getJSONArray(i)
							.getJSONObject(j);
					LinearLayout llItem = new LinearLayout(context);
					llItem.setId(itemId);
					itemId++;
					int radius = 0;
					// `roundedCorners` gives all four corners a 10 dp radius. Both selector states
					// are built from the same `bgColor`, so a pressed tile looks the same as an
					// idle one.
					if(objectButton.optBoolean("roundedCorners")) {
						radius = Constants.getDpValue(10);
					}
					llItem.setBackground(
						ResourceManager.createSelectors(
							ResourceManager.createRectangleShape(Behavior.getColors(objectButton.getJSONArray("bgColor")), null,new int[]{radius, radius , radius  , radius}),
							ResourceManager.createRectangleShape(Behavior.getColors(objectButton.getJSONArray("bgColor")), null, new int[]{radius  , radius  , radius  , radius})
						)
					);

					CustomButton ib = new CustomButton(getActivity());

					ib.setLayoutParams(new TableLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));

					// Default alignment value, kept unless `iconLocation` below changes it.
					ib.setImageAlign(3);
					final String buttonId = objectButton.getString("iconName");

					// An empty `iconName` registers no image listener, so the tile shows only its
					// title. Icons whose name contains `client_icon` are loaded bounded by the
					// `client_logo_height` integer resource; all others are loaded without a
					// bound, when the button attaches its image view.
					if (buttonId.length() > 0) {
					
						
						if (buttonId.contains("client_icon")) {
							ib.setOnImageAttach(new ImageAttachListener() {

								@Override
								public void onImageAttach(ImageView imageView) {
									bitmapsHolder.setBitmap(imageView, Constants.getPharmaHomeViewImagesPath() + "/"
											+ objectButton.optString("iconName") + ".png",getResources().getInteger(
											R.integer.client_logo_height));
								}
							});
						} else {
							ib.setOnImageAttach(new ImageAttachListener() {

								@Override
								public void onImageAttach(ImageView imageView) {
									bitmapsHolder.setBitmapWithoutBound(imageView, Constants.getPharmaHomeViewImagesPath() + "/"
											+ objectButton.optString("iconName") + ".png");
								}
							});

						}
					}
					// The title is parsed as HTML and reduced to plain text. Its colour is the
					// first entry of `titleColor`, and a missing `titleSize` becomes 0 through
					// `optInt`.
					TextViewBehavior textBehavior = new TextViewBehavior(Html
							.fromHtml(objectButton.optString("title"))
							.toString(), Integer.valueOf(Behavior.getColors(objectButton
							.optJSONArray("titleColor"))[0]),
							objectButton.optInt("titleSize"), null,
							Typeface.NORMAL);
					textBehavior.setStyleBold(objectButton
							.optBoolean("fontWeightBold"));

					ib.setTitleBehavior(textBehavior);

					ib.setImageGravity(Gravity.CENTER);
					ib.setTextGravity(Gravity.CENTER);
					// In the normal path, width 0 combined with weight `numberOfColumns` splits
					// the row proportionally. For example, two tiles with 2 and 1 get about two
					// thirds and one third of the width left after margins. In the fallback path
					// the width stays `MATCH_PARENT` with weight 1. The first tile has no left
					// margin, so gaps appear only between tiles.
					LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					float noOfColumns ;
					// falls back to a weight of 1 when "numberOfColumns" is missing or not a number
					try {
						noOfColumns = Float.parseFloat(objectButton.getString("numberOfColumns"));
						try {
							layParam.width = 0;
							layParam.leftMargin = j == 0 ? 0 : marginValue;
							layParam.weight = noOfColumns;
						} catch (Exception e) {
							layParam.weight =1;
							layParam.leftMargin = j == 0 ? 0 : marginValue;
					}
					} catch (Exception e) {
									layParam.weight =1;
									layParam.leftMargin = j == 0 ? 0 : marginValue;
					}
					
					
					// `left` maps to align 1 and `right` to 2, unless `bottomOfIcon` switches
					// either to align 3 with the image pushed to that side. `center` maps to 3,
					// and an empty or unknown value keeps 3 with centred gravity. Once
					// `titleLocation` exists, both `standardStyle` and `bottomOfIcon` are
					// required; a missing key throws and ends the build through the outer catch.
					String position = objectButton.optString("iconLocation");
					JSONObject titleLocation = objectButton.optJSONObject("titleLocation");
					boolean isBottomOnIcon = false, isTitleWithImage = false;
					if (titleLocation != null) {
						isTitleWithImage = titleLocation.getBoolean("standardStyle");
						isBottomOnIcon = titleLocation.getBoolean("bottomOfIcon");
					}
					if (position.equalsIgnoreCase(ALIGN_LEFT)) {
						ib.setImageAlign(1);
						if (isBottomOnIcon) {
							ib.setImageAlign(3);
							ib.setImageGravity(Gravity.LEFT);
							if (!isTitleWithImage)
								ib.setTextGravity(Gravity.LEFT);

						} else {
							ib.setImageGravity(Gravity.CENTER);
						}
					} else if (position.equalsIgnoreCase(ALIGN_RIGHT)) {
						ib.setImageAlign(2);
						ib.setImageGravity(Gravity.CENTER);
						if (isBottomOnIcon) {
							ib.setImageAlign(3);
							ib.setImageGravity(Gravity.RIGHT);
							if (!isTitleWithImage)
								ib.setTextGravity(Gravity.RIGHT);

						} else {
							ib.setImageGravity(Gravity.CENTER);
						}
					} else if (position.equalsIgnoreCase(ALIGN_CENTER)) {
						ib.setImageAlign(3);
						if (!isTitleWithImage)
							ib.setTextGravity(Gravity.LEFT);
					}

					// `standardStyle` overrides any text gravity chosen above.
					if (isTitleWithImage) {
						ib.setTextGravity(Gravity.CENTER_VERTICAL);

					}

					/*--------------- Notification ----------------- */

					try {
						// A tile without a `notification` object throws here. The local catch only
						// prints the trace, so that tile just gets no badge settings and the build
						// goes on.
						final JSONObject notificationObj = objectButton
								.getJSONObject("notification");
						if (notificationObj != null) {
							NewsManager manager = new NewsManager(getActivity());
							JSONObject content = objectButton.getJSONObject("onClick_Android");
							
							// view 8 shows the unread news counter
							if (Integer.valueOf(content.getString("view")).intValue() == 8) {
							
								if(manager.getUnreadNewsCounter() > 0 ) {
								ib.setNotificationEnabled(true);
								ib.setNotificationGravity(Gravity.RIGHT);
								ib.setNotificationText(String.valueOf(manager.getUnreadNewsCounter()));
								}
							} else {
			
							
								// Static `text` wins over `serverURL`. The update check runs only
								// when no text is set.
								if (!notificationObj.optString("text").equals("")) {

									ib.setNotificationEnabled(true);
									ib.setNotificationGravity(Gravity.RIGHT);
									ib.setNotificationText(notificationObj.optString("text"));

								} else if (!notificationObj.optString("serverURL")
										.equals("") && notificationObj.optString("serverURL") !=null) {

		
									
										// The check starts only while the stored flag is false. It
										// runs asynchronously, so on the first build the read
										// below still sees false, and the badge appears after the
										// task stores true and reloads the fragment.
										if (!isDataUpdateAvailable())
											checkForDataUpdate(notificationObj.optString("serverURL"));
			
									if (isDataUpdateAvailable()) {
										ib.setNotificationEnabled(true);
									} else {
										ib.setNotificationEnabled(false);
									}

									ib.setNotificationGravity(Gravity.RIGHT);

									if (!notificationObj.optString("bgImage").equals("") && notificationObj.optString("bgImage") != null) {
										ib.setNotificationBgImage(notificationObj
												.optString("bgImage"));
									}
		
									if (notificationObj.optBoolean("animation")) {

										ib.setEnableAnimation(notificationObj
												.optBoolean("animation"));
									}
								}
							}
						} else {
							ib.setNotificationEnabled(false);
						}
					} catch (Exception eNotification) {
						eNotification.printStackTrace();
					}

					// `make()` builds the tile view from the settings above, so every setter must
					// run before this call.
					llItem.addView(ib.make());
				
					// An id without `#` is parsed as an integer, and only 1017 triggers an action;
					// a non-numeric id throws and is logged. `#dropDownView` opens a drop-down
					// sized from `dropDownView` (for example, a 200 px row gives a 150 px popup).
					// Any other `#` id goes to the activity and requires `id`, `view` and `Extra`.
					llItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								String uid = objectButton
										.getJSONObject("onClick_Android").getString("id");
								if (!uid.contains("#")) {
									int id = Integer.valueOf(uid);
									// id 1017 opens the social media popup
									if (id == 1017) {
										socialMediaPopupView(v);
									}
								} else if (uid.contains("#dropDownView")) {
									DynamicDropDown dropDown= new DynamicDropDown();
									// The popup height is 75% of the row height.
									dropDown.showPopup(activity, v, objectButton.getJSONObject("dropDownView"), 0.75 * prm.height, objectButton.getJSONObject("dropDownView").getInt("widthPercentage"), String.valueOf(objectButton.getJSONObject("dropDownView").getJSONArray("bgColor").get(0)));
								} else {
									homeInterface.homeItemClicked(objectButton.getJSONObject("onClick_Android").getString("id"), objectButton.getJSONObject("onClick_Android").getString("view"), objectButton.getJSONObject("onClick_Android").getString("Extra"), Constants.HOME_SCREEN);
								}
							} 
							catch(Exception e){
								LogCatManager.printLog(e);
							}
							
						}
					});

					// 3 px horizontal padding inside each tile, in addition to the margins between
					// tiles.
					llItem.setPadding(3, 0, 3, 0);

					llTopParent.addView(llItem, layParam);
				}

				pharmaBackground.apply(llParent);
				llTopParent.setFocusable(false);
				llParent.addView(llTopParent, prm);

			}

			/*------------------ Main Pharma Icon -------------------*/
			ImageView logoView;
			// The logo goes below all rows on a white background. Its image is the PNG named by
			// `Android_bgImage` in the pharma home view images path.
			logoView = new ImageView(context);

			LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			logoView.setBackgroundColor(Color.parseColor("#ffffff"));

			bitmapsHolder.setBitmapWithoutBound(logoView, Constants.getPharmaHomeViewImagesPath() + "/"
					+ jsonHomePocketController.getString("Android_bgImage") + ".png");

			JSONObject onClick = jsonHomePocketController
					.getJSONObject("BottomImgClick").getJSONObject(
							"onClick_Android");

			// A `view` of -1 leaves the logo without a click action. Any other value loads that
			// fragment with `Extra`.
			final int id = onClick.getInt("view");
			final String extra = onClick.getString("Extra");
			logoView.setAdjustViewBounds(true);
			// On each layout change, the logo height is set to a fixed 650 px in landscape, and
			// back to `MATCH_PARENT` in portrait.
			logoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {

					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						v.getLayoutParams().height = 650;
						v.invalidate();
					} else {
						v.getLayoutParams().height = LayoutParams.MATCH_PARENT;
					}

				}
			});

			if (id != -1) {
				logoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadFragment.onLoadFragment(id, extra);
					}
				});
			}

			((LinearLayout) v.findViewById(R.id.llHome)).addView(logoView,logoLayoutParams);

			// Read during `onCreateView`, before the layout has been measured, so Android normally
			// reports 0 here.
			parentViewHeight = v.findViewById(R.id.llHome).getHeight();

		} catch (JSONException e) {
			LogCatManager.printLog(e);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Fades the view from fully visible to invisible and back, repeating until its animation is
	 * cleared. Each direction takes 500 ms, so one full blink lasts one second.
	 */
	public void setBlinkAnimation(View v) {
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(500); // You can manage the blinking time with this
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}

	/**
	 * Each column part is the screen width divided by `maxColumnSpit`, minus one margin. For
	 * example, 1080 px / 6 − 6 gives 174.
	 */
	public void setWidthproperty() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		this.one_part_width = (width / maxColumnSpit) - marginValue;
	}

	/**
	 * Activity interface.
	 */
	public interface HomeViewClick {

		/**
		 * Receives the `id`, `view` and `Extra` strings of the tile's `onClick_Android` object,
		 * with `Constants.HOME_SCREEN` as the action.
		 */
		public void homeItemClicked(String id, String view, String extra,
									String action);

	}

	/**
	 * Hands the activity a new `HomeScreenHistoryPiece`; no fields of it are set here.
	 */
	@Override
	public void saveInHistory() {
		HomeScreenHistoryPiece historyBean = new HomeScreenHistoryPiece();
		historyListener.onSaveHistory(historyBean);
	}

	/**
	 * Shows the social media popup anchored to the given view.
	 */
	public void socialMediaPopupView(View view) {
		// A `JSONException` from the popup is only printed, so no popup appears.
		SocialMediaPopupView socialMediaPopupView = new SocialMediaPopupView();
		try {
			socialMediaPopupView.showPopup(getActivity(), view);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * `optString` returns an empty string rather than null for a missing key, so both blocks
	 * always run. An empty or unknown value adds no rule and re-applies the params unchanged. Both
	 * views must sit in a `RelativeLayout`, or the casts fail. A top image is also placed above
	 * the title, and a bottom image below it.
	 */
	private void setCustomImageAndTitleaignment(JSONObject onClick,
											   TextView button, ImageView imgView) {

		String imageAlign = onClick.optString("imageAlign");
		String titleAlign = onClick.optString("titleAlign");

		if (titleAlign != null) {

			RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) button
					.getLayoutParams();

			if (titleAlign.equalsIgnoreCase(ALIGN_LEFT)) {
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (titleAlign.equalsIgnoreCase(ALIGN_RIGHT)) {
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (titleAlign.equalsIgnoreCase(ALIGN_TOP)) {
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (titleAlign.equalsIgnoreCase(ALIGN_BOTTOM)) {
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (titleAlign.equalsIgnoreCase(ALIGN_TOP_MATCH)) {
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				titleLayoutParams.addRule(RelativeLayout.RIGHT_OF);
				titleLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
			} else if (titleAlign.equalsIgnoreCase(ALIGN_CENTER)) {
				titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			button.setLayoutParams(titleLayoutParams);
		}

		if (imageAlign != null) {

			RelativeLayout.LayoutParams imglayoutParams = (RelativeLayout.LayoutParams) imgView
					.getLayoutParams();

			if (imageAlign.equalsIgnoreCase(ALIGN_LEFT)) {
				imglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imglayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (imageAlign.equalsIgnoreCase(ALIGN_RIGHT)) {
				imglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imglayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (imageAlign.equalsIgnoreCase(ALIGN_TOP)) {
				imglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				imglayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				imglayoutParams.addRule(RelativeLayout.ABOVE, button.getId());
			} else if (imageAlign.equalsIgnoreCase(ALIGN_BOTTOM)) {
				imglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				imglayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				imglayoutParams.addRule(RelativeLayout.BELOW, button.getId());
			} else if (imageAlign.equalsIgnoreCase(ALIGN_CENTER)) {
				imglayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			imgView.setLayoutParams(imglayoutParams);

		}

	}

	int parentViewHeight;

	/**
	 * Each flag access opens and closes the storage, so these helpers can be called from the
	 * update task and the UI in any order.
	 */
	boolean isDataUpdateAvailable() {
		temparoryManager.connectDB();
		boolean rv = temparoryManager.getBoolean("isDataUpdateAvailable");
		temparoryManager.closeDB();
		return rv;
	}

	/**
	 * Stores the update flag and reloads the fragment when an update is available.
	 */
	void setUpdateAvailable(boolean isAvailable) {
		temparoryManager.connectDB();
		temparoryManager.setBoolean("isDataUpdateAvailable", isAvailable);
		temparoryManager.closeDB();
		// Only a true flag detaches and re-attaches this fragment, which rebuilds the view through
		// onCreateView; a fragment that was left meanwhile is not reloaded, and the next home screen
		// reads the stored flag. The rebuild calls isDataUpdateAvailable() again, which is now true, so
		// checkForDataUpdate is not started a second time and the reload does not repeat.
		if (isAvailable && isAdded())
			getFragmentManager().beginTransaction().detach(this).attach(this)
					.commitAllowingStateLoss();
	}

	/**
	 * Written only when the online version is newer than the local one.
	 */
	void setOnlineDataUpdateVersion(int version) {
		temparoryManager.connectDB();
		temparoryManager.setInt("onlineDataUpdateVersion", version);
		temparoryManager.closeDB();
	}

	/*
	 * save local Version number
	 */

	public void setLocalDataVersion(int value) {
		temparoryManager.connectDB();
		temparoryManager.setInt("localVersion", value);
		temparoryManager.closeDB();
	}

	/*
	 * Get local Data Version from database
	 */
	public int getLocalDataVersion() {
		temparoryManager.connectDB();
		int ver = temparoryManager.getInt("localVersion");
		temparoryManager.closeDB();
		return ver;
	}

	String serverUrl = "";
	String content = "";
	NetworkManager networkManager;

	/**
	 * The URL goes into a field that a new task copies when it is created. Both helpers are
	 * ensured here as well, so the check also works outside `onCreateView`.
	 */
	void checkForDataUpdate(String url) {
		this.serverUrl = url;
		if (temparoryManager == null)
			temparoryManager = new TemporaryDataManager(context);
		if (networkManager == null) {
			networkManager = new NetworkManager(context);
		}
		new CheckForUpdates().execute();
	}

	/*
	 * check, if update is available online
	 */
	class CheckForUpdates extends AsyncTask<Void, Void, Boolean> {
		// Each task keeps its own dialog and the URL it was started for.
		ProgressDialog pBar;
		String serverUrl = HomeViewFragment.this.serverUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The message is chosen from the current language code.
			pBar = ProgressDialog.show(getActivity(), "", getPleaseWaitMsg(Constants.LANGUAGE_NAME));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread. A true result stores the flag and reloads the fragment; false
			// only stores it. The dialog is dismissed afterwards.
			if (result) {
				setUpdateAvailable(true);
			} else {
				setUpdateAvailable(false);
			}
			if (pBar != null)
				pBar.dismiss();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// `read()` yields 0–255, or -1 for an empty response. I/O and URL errors are printed
			// and count as no update.
			int version_code = 0;
			try {
				if (networkManager.isConnected()) {
					URL url = new URL(serverUrl);
					final HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
						urlConnection.connect();
					// the first byte of the response is the online data version
					BufferedInputStream bufferInput = new BufferedInputStream(
							url.openStream());
					version_code = bufferInput.read();
					// Only a strictly greater version counts as an update. With local version 3, a
					// first byte of 4 stores 4 and returns true, while 3 returns false.
					if(version_code > getLocalDataVersion()){
						setOnlineDataUpdateVersion(version_code);
						return true;
					}else{
						return false;
					}
				} else {
					return false;
				}

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Only `EN` and `DE` are recognised. Any other language code falls back to the English text.
	 */
	private String getPleaseWaitMsg(String langType) {
		if (langType.equals("EN")) {
			return context.getResources().getString(R.string.EN_please_wait);
		} else if (langType.equals("DE")) {
			return context.getResources().getString(R.string.DE_please_wait);
		}
		return context.getResources().getString(R.string.EN_please_wait);
	}
}
