/*
 * Shows the details of one subscription product: its purchase or free-code status, a description
 * page, extra information and a horizontal strip of screenshots. The product id and view type come
 * from the fragment arguments. The view type selects which map of SubscriptionDetailsViewBehavior
 * supplies the SubscriptionNode. Views are styled from that behavior singleton first, and then
 * filled with dates and remaining days read from SubscriptionsDBHandler. The host activity
 * receives a history entry built from the same product id and view type.
 */
package com.brimemex.subscription;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.SubscriptionDetailsHistoryDataNode;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.user_account.UserAccountCommonString;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.twotoasters.android.horizontalimagescroller.widget.HorizontalListView;

import java.io.File;
import java.util.Calendar;

/**
 * The host activity must implement OnSaveHistoryListener, because onAttach casts it
 * unconditionally.
 */
public class SubscriptionDetailsFragment extends BaseFragment implements
		InitMathodsInterface {
	/**
	 * Both argument keys are read in init. A missing product id gives null, and a missing view
	 * type gives 0, which setInitConfig ignores.
	 */
	public static String ARGUMENT_PRODUCT_ID = "productId";
	public static String ARGUMENT_VIEW_TYPE = "detailsViewType";

	/**
	 * Each view type selects the product map that setInitConfig searches.
	 */
	public static final int VIEW_TYPE_PART = 1;// detailsView of Part
	public static final int VIEW_TYPE_SUBJECT_AREA = 2;// detailsView of
														// SubjectArea
	public static final int VIEW_TYPE_FEATURED_ITEM = 3;// Details view of
														// ExtraFeatures

	private SubscriptionsDBHandler subscriptionsDBHandler;

	private RelativeLayout layoutNavBar;

	String months[] = { "January", "Faburuary", "March", "April", "May", "Jun",
			"July", "August", "September", "October", "November", "December" };

	private int viewType;

	private String productId;

	private TextView textStatusSubtitle;
	private TextView textStatusText;

	private TextView textScreenshotSubTitle;

	private HorizontalListView horiImageList;
	private TextView textDetailsSubTitle;
	private WebView webViewDetailsText;

	private TextView textInformationSubTitle;
	private WebView webviewInformationText;

	private View viewStatusBottomLine;
	private View viewScreenshotBottomLine;
	private View viewDetailsBottomLine;
	private View viewInformationLine;

	private OnSaveHistoryListener historyListener;

	private HeaderBarHandler headerBar;

	private SubscriptionDetailsViewBehavior behavior;

	/**
	 * Parses a millisecond timestamp string and renders it as day.month.year without zero padding,
	 * in the default time zone. Calendar months start at 0, so January becomes 1. A null or zero
	 * input gives "-", and a non-numeric string throws NumberFormatException.
	 */
	public static String getRedableDate(String time) {
		Calendar cCheck = Calendar.getInstance();

		if (time != null) {
			Long lTime = Long.parseLong(time);

			if (lTime != 0) {
				cCheck.setTimeInMillis(lTime);

				return (cCheck.get(Calendar.DATE) + "." + (cCheck.get(Calendar.MONTH) + 1) + "." + cCheck
						.get(Calendar.YEAR));
			}
		}
		return "-";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching to the container; the fragment manager attaches
		// it.
		View view = inflater.inflate(
				R.layout.layout_subscription_details_view, container, false);

		// setDrawConfig must run before setInitConfig, because it assigns the behavior and
		// headerBar that setInitConfig and setSubscriptionDataViews use.
		init(view);
		setDrawConfig();
		setInitConfig();
		setEvents();

		return view;
	}

	@Override
	public void init(View view) {

		layoutNavBar = (RelativeLayout) view
				.findViewById(R.id.layoutNavigationBar);

		textStatusSubtitle = (TextView) view
				.findViewById(R.id.text_status_sub_title);
		textStatusText = (TextView) view.findViewById(R.id.text_status_text);

		textScreenshotSubTitle = (TextView) view
				.findViewById(R.id.text_screenshots_sub_title);

		textDetailsSubTitle = (TextView) view
				.findViewById(R.id.text_details_sub_title);
		webViewDetailsText = (WebView) view
				.findViewById(R.id.webview_details_text);

		textInformationSubTitle = (TextView) view
				.findViewById(R.id.text_information_sub_title);
		webviewInformationText = (WebView) view
				.findViewById(R.id.webview_information_text);

		viewStatusBottomLine = view
				.findViewById(R.id.view_text_status_bottom_line);
		viewScreenshotBottomLine = view
				.findViewById(R.id.view_screenshots_bottom_line);
		viewDetailsBottomLine = view
				.findViewById(R.id.view_details_bottom_line);
		viewInformationLine = view.findViewById(R.id.view_information_bottom_line);

		horiImageList = (HorizontalListView) view
				.findViewById(R.id.hori_list_screen_shots);
		// Without arguments, productId stays null and viewType stays 0.
		if (getArguments() != null) {
			productId = getArguments().getString(ARGUMENT_PRODUCT_ID);
			viewType = getArguments().getInt(ARGUMENT_VIEW_TYPE);
		}
	}

	@Override
	public void setInitConfig() {
		// A view type outside the three constants matches no case, so the data views keep their
		// layout contents.
		switch (viewType) {
		case VIEW_TYPE_FEATURED_ITEM:
			// Navigate to details view of an extra feature.
			setSubscriptionDataViews(behavior
					.getSubjectAreaExtraFeaturesProductIdNodeMap().get(
							productId));

			break;

		case VIEW_TYPE_SUBJECT_AREA:

			setSubscriptionDataViews(behavior.getSubjectAreaProductIdNodeMap()
					.get(productId));
			break;

		case VIEW_TYPE_PART:

			setSubscriptionDataViews(behavior.getPartProductIdNodeMap().get(
					productId));
			break;
		}
	}

	@Override
	public void setDrawConfig() {
		// The behavior singleton is fetched here, and the whole fragment relies on it being set
		// from this point on.
		behavior = SubscriptionDetailsViewBehavior.getInstance();
		headerBar = new HeaderBarHandler(getActivity(), behavior);

		// initial Behaviour
		behavior.getTextViewStatusSubTitle().apply(textStatusSubtitle);
		// Each bottom line is drawn in its section title's text color so that the rule matches its
		// heading.
		ResourceManager.setDrawable(viewStatusBottomLine, new int[]{behavior
				.getTextViewStatusSubTitle().getTextColor().intValue()});

		behavior.getTextViewStatusSubText().apply(textStatusText);

		behavior.getTextViewScreenShotSubTitle().apply(textScreenshotSubTitle);
		ResourceManager.setDrawable(viewScreenshotBottomLine, new int[]{behavior
				.getTextViewScreenShotSubTitle().getTextColor().intValue()});

		behavior.getTextViewDetailsSubTitle().apply(textDetailsSubTitle);
		ResourceManager.setDrawable(viewDetailsBottomLine, new int[]{behavior
				.getTextViewDetailsSubTitle().getTextColor().intValue()});
		// Zero alpha makes both web views transparent, so the fragment's background shows behind
		// the HTML.
		webViewDetailsText.setBackgroundColor(0x00000000);
		webviewInformationText.setBackgroundColor(0x00000000);
		behavior.getTextViewInformationSubTitle().apply(textInformationSubTitle);
		ResourceManager.setDrawable(viewInformationLine, new int[]{
				behavior
						.getTextViewInformationSubTitle().getTextColor().intValue()});

	}

	/**
	 * <b>private void setSubscriptionDataViews (SubscriptionNode
	 * subscriptionNodeObject)</b> <br>
	 * Function to initialize and set the UI data based on the the Subscription
	 * Node Object passed.
	 * 
	 * @param subscriptionNodeObject
	 *            Subscription Node Object
	 */
	private void setSubscriptionDataViews(
			SubscriptionNode subscriptionNodeObject) {

		subscriptionsDBHandler = SubscriptionsDBHandler
				.getInstance(getActivity());

		String headerSubtitle = "";

		headerBar.generateViews(layoutNavBar, subscriptionNodeObject
				.getProductName());

		// The free-code check returns remaining days; any positive value means the free code is
		// active, and it overrides purchase data.
		boolean isFreeCodeSubscription = false;
		int remainingDays = 0;
		if (subscriptionsDBHandler
				.isSubscriptionValidFromFreeCode(subscriptionNodeObject
						.getProductpartID()) > 0) {
			isFreeCodeSubscription = true;
		}

		if (!isFreeCodeSubscription) {

			// For a purchase, the first status value is the purchase date.
			headerSubtitle = (getRedableDate(subscriptionsDBHandler
					.getPurchaseDateForSubscription(subscriptionNodeObject
							.getProductpartID())));

			String expiryDate = getRedableDate(subscriptionsDBHandler
					.getExpiryDateForSubscription(subscriptionNodeObject
							.getProductpartID()));

			String renewalStatus = subscriptionsDBHandler
					.getAutoRenewalStatusForSubscription(subscriptionNodeObject
							.getProductpartID());

			// A null renewal status is treated as no purchase record, and the common
			// not-subscribed message is shown instead.
			if (renewalStatus != null) {
				String autoRenewal = "OFF";
				// Only the exact string "true" counts as ON; every other value, including "TRUE",
				// shows OFF.
				if (renewalStatus.equals("true")) {
					autoRenewal = "ON";
				}

				// With auto renewal on and 12 days left, the status becomes "ON, 12 Tage übrig".
				// With zero or fewer days it becomes "-".
				remainingDays = subscriptionsDBHandler.isSubscriptionValid(
						subscriptionNodeObject.getProductpartID(), true);

				if (remainingDays > 0) {
					renewalStatus = autoRenewal + ", " + remainingDays + " Tage übrig";
				} else {
					renewalStatus = "-";
				}

			} else {
				renewalStatus = UserAccountCommonString.getInstance()
						.getNotSubscribedMessage();
			}
			// The template uses "%@" placeholders, which are turned into "%s" and filled in order
			// with start date, expiry date and status. A template with more than three
			// placeholders throws MissingFormatArgumentException.
			textStatusText.setText(String.format(behavior
					.getTextViewStatusSubText().getText()
					.replaceAll("%@", "%s"), headerSubtitle, expiryDate,
					renewalStatus));
		} else {

			headerSubtitle = (getRedableDate(subscriptionsDBHandler
					.getFreeCodeActivationDate(subscriptionNodeObject
							.getProductpartID())));

			String expiryDate = getRedableDate(subscriptionsDBHandler
					.getFreeCodeDeactivationDate(subscriptionNodeObject
							.getProductpartID()));

			String renewalStatus;

			// A free code never renews, so its status always shows OFF followed by the remaining
			// days.
			remainingDays = subscriptionsDBHandler
					.isSubscriptionValidFromFreeCode(subscriptionNodeObject
							.getProductpartID());
			if (remainingDays > 0) {
				renewalStatus = "OFF, " + remainingDays + " Tage übrig";
			} else {
				renewalStatus = "-";
			}

			textStatusText.setText(String.format(behavior
					.getTextViewStatusSubText().getText()
					.replaceAll("%@", "%s"), headerSubtitle, expiryDate,
					renewalStatus));
		}

		// The literal replace here has the same effect as replaceAll above, because "%@" contains
		// no regex metacharacters.
		textDetailsSubTitle.setText(String.format(behavior
				.getTextViewDetailsSubTitle().getText().replace("%@", "%s"),
				subscriptionNodeObject.getProductName()));

		// The description page path is the info text base path, then the product part id, then the
		// node's file name.
		webViewDetailsText.loadUrl(Constants.getSubscriptionInfoTextHtmlPath()+File.separator+subscriptionNodeObject
				.getProductpartID()+File.separator+subscriptionNodeObject.getDesc());

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(subscriptionNodeObject.getLastUpdate());

		calendar.get(Calendar.DATE);
		calendar.get(Calendar.MONTH);
		calendar.get(Calendar.YEAR);

		// The information text is HTML held in the node itself, rendered from the string rather
		// than from a file.
		webviewInformationText.loadData(subscriptionNodeObject.getInformation(), "text/html",
				"UTF-8");

		
		
		// GONE removes the screenshot list, its title and its rule from the layout, so no empty
		// gap remains.
		if (subscriptionNodeObject.getScreenShots().length < 1) {
			// No Screenshot for this NavigationNode. Hide and free the space.

			horiImageList.setVisibility(View.GONE);
			textScreenshotSubTitle.setVisibility(View.GONE);
			viewScreenshotBottomLine.setVisibility(View.GONE);

		} else {
			// The three views are set VISIBLE explicitly.
			textScreenshotSubTitle.setVisibility(View.VISIBLE);
			horiImageList.setVisibility(View.VISIBLE);
			viewScreenshotBottomLine.setVisibility(View.VISIBLE);
			// Images are resolved under the fragment's productId argument, not under the node's
			// part id.
			ScreenShotListAdapter adapter = new ScreenShotListAdapter(
					getActivity(), R.id.imgScreenShot,
					subscriptionNodeObject.getScreenShots(), productId);
			horiImageList.setAdapter(adapter);
		}
	}

	@Override
	public void setEvents() {

	}

	/**
	 * <b>class ScreenShotListAdapter</b> <br>
	 * Adapter class to provide the data and views for the Screenshots
	 * horizontal scroll list for the Subject Details View.
	 */
	class ScreenShotListAdapter extends ArrayAdapter<String> {

		private final LayoutInflater inflater;
		private final BitmapsHolder bitmapHolder;
		private final String basePath;

		/**
		 * Each screenshot file name in the array is later joined to basePath in getView.
		 */
		public ScreenShotListAdapter(Activity context, int textViewResourceId,
				String[] resourceArray, String productId) {
			super(context, textViewResourceId, resourceArray);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bitmapHolder = BitmapsHolder.findOrCreateBitmapHolder(context);
			basePath = Constants.getSubscriptionImagesPath() + "/" + productId;
		}

		/**
		 * Uses the view-holder pattern. A new row is inflated only when no recycled view is given,
		 * and a recycled row's ImageView comes back from its tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			View rowView;

			rowView = convertView;

			// reuse views
			if (rowView == null) {
				rowView = inflater
						.inflate(R.layout.layout_hori_list_item, parent, false);
				// configure view holder
				holder = new Holder();
				holder.imgScreensShot = (ImageView) rowView
						.findViewById(R.id.imgScreenShot);
				rowView.setTag(holder);
			} else {
				holder = (Holder) rowView.getTag();
			}

			// The bitmap is loaded from basePath plus the item's file name, so recycled rows
			// always receive the current position's image.
			bitmapHolder.setBitmapWithoutBound(holder.imgScreensShot, basePath
					+ "/" + getItem(position));

			return rowView;
		}

		class Holder {
			ImageView imgScreensShot;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyListener = (OnSaveHistoryListener) activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece infoViewHistory = new InfoviewHistoryPiece(147);
		// The history entry stores the view type and product id, the same two values that init
		// reads from the arguments.
		infoViewHistory.setDataNode(new SubscriptionDetailsHistoryDataNode(
				viewType, productId));
		historyListener.onSaveHistory(infoViewHistory);

	}
}
