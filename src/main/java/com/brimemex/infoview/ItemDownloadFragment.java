/*
 * Shows the list of downloadable chapters and lets the user tick entries to download them or
 * delete installed ones. initExtraProductInfo rebuilds notInstalledList from the chapter profiles.
 * Each node is marked installed (status 1) when its folder exists on disk and not installed
 * (status 3) otherwise. prepareList binds that list to a SubjectAreaListAdapter whose check
 * callback keeps ticks and button states in step. Download clicks pass ticked entries to the
 * hosting activity once the subscription, download and server checks pass, while deletes remove
 * folders and database rows on a worker thread and then rebuild the list.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.FachInfoListBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.get_more_association.OnFIDownloadComplete;
import com.brimemex.get_more_association.OnSelectedFIDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.subscription.SubjectAreaListAdapter;
import com.brimemex.subscription.SubscriptionBehavior;
import com.brimemex.subscription.SubscriptionNode;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements OnFIDownloadComplete so a finished download refreshes the list. Index 0 of
 * notInstalledList serves as the toggle-all row for both the adapter callback and
 * downloadFachInfos.
 */
public class ItemDownloadFragment extends BaseFragment implements
		InitMathodsInterface, OnFIDownloadComplete {

	/**
	 * Replaced with a new list on every prepareList call. It is read by the adapter, the check
	 * callback and the delete-all worker thread.
	 */
	private ArrayList<SubscriptionNode> notInstalledList;
	SubjectAreaListAdapter adapter;
	private LayoutInflater inflater;
	private ViewGroup navigationBar;
	private GoogleAnalyticsTracker analytics;
	private FIDownloadViewBehaviour behavior;
	private TextView textInfoText;
	private Button btnDownload;
	private Button btnDownloadSecond;
	private Button btnDeleteAll;
	private ViewHolder holder;
	private OnSaveHistoryListener historyListener;
	private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	private OnLoadFragment loadFragment;
	OnSelectedFIDownload onSelectedFIDownload;
	/**
	 * Set by initExtraProductInfo when at least one chapter folder exists on disk; prepareList
	 * enables or disables the delete-all button from it.
	 */
	boolean isAllDeleteEnabled;
	/**
	 * Zero-based row to pre-check and scroll to. It is used once by prepareList and then reset to
	 * 0.
	 */
	private int selectedItemAt;

	/**
	 * Static, so it is shared by every instance: the most recent newInstance call decides which
	 * row initExtraProductInfo pre-checks.
	 */
	public static String selectedItem;

	public static ItemDownloadFragment newInstance(String selItem) {
		ItemDownloadFragment fragment = new ItemDownloadFragment();
		Bundle args = new Bundle();
		// The selection goes into the static field rather than into args, so the bundle set on the
		// fragment stays empty.
		selectedItem = selItem;
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void notifyFIDownloadCompletion(boolean status) {
		// The status flag is not consulted. Rescanning the disk moves any chapter whose folder now
		// exists to status 1, so it shows as installed.
		prepareList();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement both listener interfaces; otherwise these casts
		// throw ClassCastException during attach.
		historyListener = (OnSaveHistoryListener) activity;
		loadFragment = (OnLoadFragment) activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_download,
				container, false);
		// init must run first, because setDrawConfig and setEvents use the views and the behavior
		// that init looks up.
		init(view);
		setDrawConfig();
		setInitConfig();
		setEvents();
		return view;
	}

	@Override
	public void init(View view) {
		// behavior, the buttons and holder must all be set before the prepareList call at the end
		// of init, because initExtraProductInfo styles the buttons and prepareList writes into the
		// holder.
		behavior = FIDownloadViewBehaviour.getInstance();
		onSelectedFIDownload = (OnSelectedFIDownload) getActivity();
		analytics = new GoogleAnalyticsTracker(getActivity());
		homeScreenDatabaseHandler = HomeScreenDatabaseHandler
				.getInstance(getActivity());
		navigationBar = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
		textInfoText = (TextView) view
				.findViewById(R.id.textDescription);
		btnDownload = (Button) view.findViewById(R.id.btnDownload);
		btnDownloadSecond = (Button) view.findViewById(R.id.btnDowloadSecond);
		btnDeleteAll = (Button) view.findViewById(R.id.btnDeleteAll);
		view.setBackgroundColor(behavior.getBackgroundColor());

		holder = new ViewHolder(view);
		// holder.button and holder.buttonDownload refer to the same views as btnDownload and
		// btnDownloadSecond, looked up a second time by ViewHolder.
		holder.button.setVisibility(View.VISIBLE);
		holder.buttonDownload.setVisibility(View.VISIBLE);
		holder.buttonDeleteAll.setVisibility(View.VISIBLE);

		if (analytics != null)
			analytics.isOn();

		prepareList();
	}

	@Override
	public void setInitConfig() {

	}

	@Override
	public void setDrawConfig() {
		new NavigationBarFragment(behavior).onCreateView(getActivity(),
				navigationBar);
		behavior.getfIDownloadInfoTextBehavior().apply(textInfoText);
		behavior.getDownloadButton().apply(btnDownload);
		behavior.getDownload2Button().apply(btnDownloadSecond);
		behavior.getDeleteAllButton().apply(btnDeleteAll);
	}

	/**
	 * Checks run in order: subscribed, then product downloaded, then chapters available on the
	 * server. Only when all pass are the ticked rows handed to the activity. Each failed check
	 * shows its own dialog instead.
	 */
	public void downloadFachInfos() {
		if (homeScreenDatabaseHandler.isProductSubscribed(
				behavior.getaPartSubscriptionId(), 0)) {
			if (homeScreenDatabaseHandler.isProductDownloaded(behavior
					.getaPartSubscriptionId())) {
				if (behavior.isFachInfoAvailableOnServer()) {
					ArrayList<GuidelineItem> list = new ArrayList<GuidelineItem>();
					int i = 0;
					// The counter skips index 0, the toggle-all row. For example, with rows 0, 1
					// and 2 all ticked, only rows 1 and 2 are queued, carrying their names and
					// server zip names.
					for (SubscriptionNode item : notInstalledList) {
						if (i != 0 && item.isChecked()) {
							GuidelineItem downloadItem = new GuidelineItem();
							downloadItem.setGuidelineName(item.getProductName());
							downloadItem.setGuidelineID(item
									.getProductpartID());
							list.add(downloadItem);
						}
						i++;
					}
					// An empty list here means nothing besides the toggle-all row was ticked, so a
					// notice is shown instead of starting a download.
					if (!list.isEmpty()) {
						onSelectedFIDownload.downloadSelectedFachInfo(list);
					} else {
						Constants.showOkButtonText(behavior
								.getNoFISelectedMsg().getText(), getActivity());
					}
				} else {
					Constants.showOkButtonText(CommonStringBehavior
							.getInstance().getComingSoonMsg(), getActivity());
				}
			} else {
				// Subscribed but not yet downloaded: status 1 gives an OK-only notice with no
				// navigation.
				showFIAccessVerifyDownloadMsg(getActivity(), loadFragment, 1);
			}

		} else {
			// Please Go Subscription page dialog.
			showFIAccessVerifyDownloadMsg(getActivity(), loadFragment, 0);
		}
	}

	@Override
	public void setEvents() {

		// Both download buttons trigger the same action.
		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadFachInfos();
			}
		});

		btnDownloadSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadFachInfos();
			}
		});

		btnDeleteAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFIDeleteAllPermissionMsg(getActivity());
			}
		});
	}

	private void prepareList() {
		inflater = getActivity().getLayoutInflater();
		// Cleared first so that an empty rescan leaves no stale adapter. The later setAdapter call
		// then passes null and removes the old rows.
		adapter = null;
		initExtraProductInfo();
		// With no chapters, only the empty-list message is applied and the adapter stays null.
		if (notInstalledList.size() < 1) {
			behavior.getEmptyNotInstalledListMsg().apply(
					holder.emptyMessageLabel);
		} else {

			adapter = new SubjectAreaListAdapter(getActivity(),
					notInstalledList, behavior.getFachInfoListItemBehavior());
			holder.emptyMessageLabel.setVisibility(View.GONE);
			holder.list.setAdapter(adapter);
			holder.button.setVisibility(View.VISIBLE);

		}
		if (isAllDeleteEnabled) {
			btnDeleteAll.setEnabled(true);
		} else {
			btnDeleteAll.setEnabled(false);
		}

		if (adapter != null) {
			// The four circle drawables give the adapter its look for installed, default,
			// disabled-installed and selected rows.
			adapter.setPurchasedCircleDrawable(getSubscribedCircleDrawable(Color
					.parseColor("#E7EBF2")));

			adapter.setDefaultSelectedDrawable(getCircleDrawable(
					Color.parseColor("#cfd8e5"), Color.parseColor("#FFFFFF")));

			adapter.setDisabledPurchasedCircleDrawable(getDisabledSubscribedCircleDrawable(Color
					.parseColor("#FF0000")));

			adapter.setSelectedCircleDrawable(getCircleDrawable(
					Color.parseColor("#F2F2F2"), Color.parseColor("#00FA96")));

			/*
			 * Handles check changes; params are the list item position and
			 * the new checked state. Position 0 toggles all items.
			 */
			adapter.setCheckChangeListener(new Callback<Void, Object>() {
				@Override
				public Void callback(Object... params) {
					// The adapter passes the row position and the new checked state, in that
					// order.
					int position = (int) params[0];
					boolean isChecked = (boolean) params[1];
					// A tap on an installed row (status 1) asks to delete it. A tap on a row
					// missing on the server shows a notice and stays unticked. Any other row
					// records the tick.
					if (position != 0) {
						if (notInstalledList.get(position)
								.getSubscriptionStatus() == 1) {
							// The folder name is the chapter name with spaces turned into
							// underscores, e.g. "Chapter One" becomes "Chapter_One".
							String selectedFIFile = notInstalledList.get(
									position).getInformation()
									.replace(" ", "_");
							showFIDeletePermissionMsg(getActivity(),
									selectedFIFile);
						} else if (!notInstalledList.get(position)
								.isDownloadStatus()) {
							showFINotavailableMsg(getActivity());
							notInstalledList.get(position).setIsChecked(false);
						} else {
							notInstalledList.get(position).setIsChecked(
									isChecked);
							// Unticking any single row also unticks row 0, so the toggle-all row
							// no longer shows everything selected.
							if (!isChecked) {
								notInstalledList.get(0).setIsChecked(isChecked);
							}
							if (isAnythingSelectedForDownload()) {
								btnDownload.setEnabled(true);
								btnDownloadSecond.setEnabled(true);
							} else {
								btnDownload.setEnabled(false);
								btnDownloadSecond.setEnabled(false);
							}
							behavior.getDownloadButton().apply(btnDownload);
							behavior.getDownload2Button().apply(
									btnDownloadSecond);
							behavior.getDeleteAllButton().apply(btnDeleteAll);
						}
					} else {
						// Toggle-all changes only rows that are not installed and are available on
						// the server; installed rows and unavailable rows keep their state.
						for (int i = 0; i < notInstalledList.size(); i++) {
							if (notInstalledList.get(i)
									.getSubscriptionStatus() != 1) {
								if (notInstalledList.get(i).isDownloadStatus()) {
									notInstalledList.get(i).setIsChecked(
											isChecked);
								}
							}
						}
						if (isAnythingSelectedForDownload()) {
							btnDownload.setEnabled(true);
							btnDownloadSecond.setEnabled(true);
						} else {
							btnDownload.setEnabled(false);
							btnDownloadSecond.setEnabled(false);
						}
					}
					return null;
				}
			});
		}
		// Runs even when adapter is null, which clears the list for an empty rescan.
		holder.list.setAdapter(adapter);
		if (adapter != null) {
			// Marks the row pre-checked by initExtraProductInfo and refreshes the adapter so the
			// new drawables and tick take effect.
			adapter.setCheckedItem(selectedItemAt);
			adapter.notifyDataSetChanged();
		}
		holder.list.setSelection(selectedItemAt);
		// Reset so that a later rebuild scrolls to the top unless a new match is found.
		selectedItemAt = 0;

	}

	/**
	 * Returns on the first ticked node. It counts every node, including row 0 and installed rows,
	 * so an empty list gives false.
	 */
	public boolean isAnythingSelectedForDownload() {
		for (SubscriptionNode item : notInstalledList) {
			if (item.isChecked())
				return true;
		}
		return false;
	}

	private void initExtraProductInfo() {
		// Everything derived from the scan is reset here, so repeated calls never add rows to an
		// old list.
		selectedItemAt = 0;
		int incrementValue = 0;
		isAllDeleteEnabled = false;
		notInstalledList = new ArrayList<SubscriptionNode>();
		Iterator<FachInfoListBehavior.FachInfoProfile> iterator = FachInfoListBehavior.getInstance()
				.getList().iterator();
		while (iterator.hasNext()) {
			incrementValue++;
			FachInfoListBehavior.FachInfoProfile fachInfoProfile = iterator.next();
			// Each profile's folder is the FI parent path plus the underscored chapter name, and
			// its existence decides the status.
			String selectedFIFile = fachInfoProfile.chapterName.replace(" ", "_");
			File file = new File(Constants.getFIParentFilePath(getActivity())
					+ "/" + selectedFIFile);
			SubscriptionNode sNode = new SubscriptionNode(fachInfoProfile.name,
					file.exists());
			sNode.setProductpartID(fachInfoProfile.servrezipfileName);
			sNode.setDesc(fachInfoProfile.getServrezipfileSize());
			sNode.setDownloadStatus(fachInfoProfile.isAvailableOnServer());
			sNode.setInformation(fachInfoProfile.getChapterName());
			// Matches the static selectedItem by display name. incrementValue is already 1 for the
			// first profile, so the third profile gives selectedItemAt 2. If several names match,
			// the last one wins.
			if (fachInfoProfile.name.equals(selectedItem)) {
				sNode.setIsChecked(true);
				if (incrementValue != 0)
					selectedItemAt = incrementValue - 1;
				// A matched row is pre-ticked, so both download buttons are enabled and restyled
				// right away.
				btnDownload.setEnabled(true);
				btnDownloadSecond.setEnabled(true);
				behavior.getDownloadButton().apply(btnDownload);
				behavior.getDownload2Button().apply(btnDownloadSecond);
				behavior.getDeleteAllButton().apply(btnDeleteAll);
			}
			// Installed chapters get status 1 and also enable delete-all; all others get status 3.
			// Every profile is added either way.
			if (file.exists()) {
				sNode.setSubscriptionStatus(1);
				notInstalledList.add(sNode);
				isAllDeleteEnabled = true;
			} else {
				sNode.setSubscriptionStatus(3);
				notInstalledList.add(sNode);
			}

		}
	}

	/*
	 * Gets the purchased circle image
	 */
	Drawable getSubscribedCircleDrawable(int topCircleBgColor) {

		// LayerDrawable draws its array in order, so the solid colour sits under the checkbox
		// image loaded synchronously from the subscription images folder.
		Drawable bgTopCircle = new ColorDrawable(topCircleBgColor);

		BitmapDrawable topCircleImage = Constants
				.getBitmapsHolder()
				.loadBitmapSynch(
						Constants.getSubscriptionImagesPath()
								+ "/"
								+ SubscriptionBehavior.getInstance()
										.getPartCheckBox().getImages()[2]
								+ ".png");

		// Add bgTopCircle and topCircleImage layers
		Drawable subscribedCircleDrawable = new LayerDrawable(new Drawable[] {
				bgTopCircle, topCircleImage });

		return subscribedCircleDrawable;
	}

	/**
	 * Builds the same layered drawable as getSubscribedCircleDrawable but with image index 3; the
	 * adapter uses it for disabled installed rows.
	 */
	Drawable getDisabledSubscribedCircleDrawable(int topCircleBgColor) {

		Drawable bgTopCircle = new ColorDrawable(topCircleBgColor);

		BitmapDrawable topCircleImage = Constants
				.getBitmapsHolder()
				.loadBitmapSynch(
						Constants.getSubscriptionImagesPath()
								+ "/"
								+ SubscriptionBehavior.getInstance()
										.getPartCheckBox().getImages()[3]
							+ ".png");

		// Add bgTopCircle and topCircleImage layers
		Drawable subscribedCircleDrawable = new LayerDrawable(new Drawable[] {
				bgTopCircle, topCircleImage });

		return subscribedCircleDrawable;
	}

	/**
	 * Loads the layer list and recolors its two gradient layers, mutated first so that each call
	 * keeps its own colors.
	 */
	LayerDrawable getCircleDrawable(int circleBgColor, int circleColor) {

		// "R.id.item_background" and "R.id.item_circle" are layer IDs
		// used in layer_list_default_subsc_item.

		LayerDrawable layerList = (LayerDrawable) getResources().getDrawable(
				R.drawable.layer_list_default_subsc_item).mutate();
		// The layer list resource must hold gradient shapes under both IDs, or these casts and the
		// setColor calls below fail.
		GradientDrawable backgroundDrawable = (GradientDrawable) layerList
				.findDrawableByLayerId(R.id.item_background);
		GradientDrawable circleDrawable = (GradientDrawable) layerList
				.findDrawableByLayerId(R.id.item_circle);

		// Set the new drawable colors
		backgroundDrawable.setColor(circleBgColor);
		circleDrawable.setColor(circleColor);

		return layerList;
	}

	/**
	 * ViewHolder class used for UI components.
	 * 
	 */
	class ViewHolder {

		ListView list;
		Button button;
		TextView emptyMessageLabel;
		Button buttonDownload;
		Button buttonDeleteAll;

		public ViewHolder(View v) {
			list = (ListView) v.findViewById(R.id.list);
			// Looks up the same view IDs as init, so these fields alias the fragment's download
			// buttons.
			button = (Button) v.findViewById(R.id.btnDownload);
			emptyMessageLabel = (TextView) v
					.findViewById(R.id.textEmptyListMsg);
			buttonDownload = (Button) v.findViewById(R.id.btnDowloadSecond);
			buttonDeleteAll = (Button) v.findViewById(R.id.btnDeleteAll);
		}
	}

	/**
	 * On Yes, deletes one chapter folder (the name passed in is already underscored) and its
	 * content-update rows; No does nothing.
	 */
	public void showFIDeletePermissionMsg(final Activity act,
			final String selectedChapter) {
		final CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String msg = appCommonString.getFachinfoDeletePermissionMsg();
		MessageAlertDialog addGuideLine = new MessageAlertDialog(msg,
				new Callback() {

					@Override
					public Object callback(Object... params) {
						final ProgressDialog progressDialog = new ProgressDialog(
								getActivity(), 0, null,
								appCommonString.getPleaseWaitMsg());
						// The folder delete and the database wipe run off the UI thread. The list
						// refresh and the dialog dismiss are posted back to the UI thread through the
						// activity given, as the user may have left the screen by then; a screen left
						// rebuilds its list when it is shown again.
						new Thread() {
							@Override
							public void run() {
								Constants
										.deleteFolder(Constants
												.getFIParentFilePath(getActivity())
												+ "/" + selectedChapter);
								// The database rows are keyed by the same underscored chapter name
								// used for the folder.
								homeScreenDatabaseHandler
										.wipeContentUpdatesForGuideline(selectedChapter);
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isAdded()) prepareList();
										progressDialog.dismiss();
									}
								});
							}
						}.start();

						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		addGuideLine.setTitle(null);
		addGuideLine.setPositiveButtonText(appCommonString.getYesButtonTitle());
		addGuideLine.setNegativeButtonText(appCommonString.getNoButtonTitle());
		addGuideLine.show(act.getFragmentManager().beginTransaction(),
				"fiDelete", true);
	}

	/**
	 * OK-only notice: both callbacks do nothing and the negative button is hidden.
	 */
	public void showFINotavailableMsg(Activity act) {
		CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String msg = appCommonString.getFachinfoChapterNotavailableMsg();
		MessageAlertDialog addGuideLine = new MessageAlertDialog(msg,
				new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		addGuideLine.setTitle(null);
		addGuideLine.setPositiveButtonText(appCommonString.getOkButtonTitle());
		addGuideLine.setNegativeButton(false);
		addGuideLine.show(act.getFragmentManager().beginTransaction(),
				"fiDelete", true);
	}

	/**
	 * On Yes, deletes every installed chapter (status 1) and its content-update rows in one worker
	 * thread, then rebuilds the list.
	 */
	public void showFIDeleteAllPermissionMsg(final Activity act) {
		final CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String msg = appCommonString.getFachinfoDeleteAllPermissionMsg();
		MessageAlertDialog addGuideLine = new MessageAlertDialog(msg,
				new Callback() {

					@Override
					public Object callback(Object... params) {
						final ProgressDialog progressDialog = new ProgressDialog(
								getActivity(), 0, null,
								appCommonString.getPleaseWaitMsg());
						new Thread() {
							@Override
							public void run() {
								// Reads the notInstalledList that was current when Yes was
								// pressed, from the worker thread.
								for (int i = 0; i < notInstalledList.size(); i++) {
									if (notInstalledList.get(i)
											.getSubscriptionStatus() == 1) {
										String selectedFIFile = notInstalledList
												.get(i).getInformation()
												.replace(" ", "_");
										Constants
												.deleteFolder(Constants
														.getFIParentFilePath(getActivity())
														+ "/" + selectedFIFile);
										homeScreenDatabaseHandler
												.wipeContentUpdatesForGuideline(selectedFIFile);
									}
								}
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isAdded()) prepareList();
										progressDialog.dismiss();
									}
								});
							}
						}.start();
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		addGuideLine.setTitle(null);
		addGuideLine.setPositiveButtonText(appCommonString.getYesButtonTitle());
		addGuideLine.setNegativeButtonText(appCommonString.getNoButtonTitle());
		addGuideLine.show(act.getFragmentManager().beginTransaction(),
				"fiDelete", true);
	}

	/**
	 * Status 0 gives a Yes/No prompt whose Yes navigates through onLoadFragment; any other status
	 * gives an OK-only notice.
	 */
	public void showFIAccessVerifyDownloadMsg(Activity act,
			final OnLoadFragment loadFragment, final int status) {
		final CommonStringBehavior appCommonString = CommonStringBehavior
				.getInstance();
		String msg = "";
		if (status == 0) {
			msg = appCommonString.getFachinfoAccessVerifyMsg();
		} else {
			msg = appCommonString.getFachinfoAccessVerifyMsg_1();
		}
		MessageAlertDialog addGuideLine = new MessageAlertDialog(msg,
				new Callback() {

					@Override
					public Object callback(Object... params) {
						// Only status 0 navigates; the callback does nothing otherwise.
						if (status == 0)
							loadFragment
									.onLoadFragment(47);
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		addGuideLine.setTitle(null);
		addGuideLine.setPositiveButtonText(appCommonString.getOkButtonTitle());
		// The positive button label is set to OK first and replaced with Yes here for status 0.
		if (status == 0) {
			addGuideLine.setNegativeButtonText(appCommonString
					.getNoButtonTitle());
			addGuideLine.setPositiveButtonText(appCommonString
					.getYesButtonTitle());
		} else {
			addGuideLine.setNegativeButton(false);
		}
		addGuideLine.show(act.getFragmentManager().beginTransaction(),
				"fiDelete", true);
	}

	@Override
	public void saveInHistory() {
		// Records this screen through the listener cast in onAttach, so it requires the fragment
		// to have been attached.
		InfoviewHistoryPiece history = new InfoviewHistoryPiece(150);
		historyListener.onSaveHistory(history);
	}
}
