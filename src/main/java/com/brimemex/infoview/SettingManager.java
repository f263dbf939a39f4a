/*
 * onCreateView creates the helpers, reorders the blocks and wires each block so its control starts
 * from the stored value and writes back on change; onClick handles the buttons and the subject
 * area block. mainActivity comes from the two-argument constructor or from onAttach, and onAttach
 * also requires the host to implement OnSaveHistoryListener and OnLoadFragment. A manual backup
 * exports locally first and then uploads through the static startSyncingData, whose answer arrives
 * in ManualBackupReceiver on the main thread.
 */
package com.brimemex.infoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.appbehavior.SubjectAreaPopupViewBehavior;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.subject_area_popup.SubjectAreaPopup;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.user_account.UserAccountWebservices;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.WebserviceConsumerService;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Settings screen (view 10): content update, backup, font size, analytics, language and subject
 * area, in the order the behaviour file lists them. Each control reads and writes the preference
 * its owning class reads, so a change is seen by the rest of the app.
 */
public class SettingManager extends BaseFragment implements View.OnClickListener {

	/**
	 * The backup counterpart of the restore call (urn:DataRestoreRequestHandlerEncryption /
	 * RestoreMyAllDataBackup) on the data-backup base path.
	 */
	private static final String BACKUP_NAMESPACE = "urn:DataBackupRequestHandlerEncryption";
	/**
	 * Joined with the namespace as namespace#method to form the SOAP action.
	 */
	private static final String BACKUP_METHOD = "BackupMyAllData";

	int deviceType;
	private MainActivity mainActivity;
	/**
	 * Both listeners are the host activity, cast in onAttach.
	 */
	private OnSaveHistoryListener historyListener;
	private OnLoadFragment loadFragment;
	private SettingBehaviour behavior;
	private NavigationBarFragment navigationBar;
	private GoogleAnalyticsTracker analytics;
	private FontFeatureManager fontFeatureManager;
	private ContentUpdateManager contentUpdateManager;
	private AppInfoManager appInfoManager;
	/**
	 * Every read or write through it is wrapped in connectDB and closeDB.
	 */
	private TemporaryDataManager tempdataManager;
	/**
	 * Kept so ManualBackupReceiver can show the new date after an upload.
	 */
	private TextView textLastBackup;
	/**
	 * Kept so showFontSize can restyle all three after each choice.
	 */
	private Button btnFontSmall, btnFontMedium, btnFontLarge;

	/**
	 * Android recreates fragments through this public no-argument constructor; mainActivity then
	 * comes only from onAttach.
	 */
	public SettingManager() {
	}

	/**
	 * Lint warns on fragments with other constructors because recreation never calls them; the
	 * annotation silences that warning.
	 */
	@SuppressLint("ValidFragment")
	public SettingManager(int deviceType, MainActivity mainActivity) {
		this.deviceType = deviceType;
		this.mainActivity = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_setting_view, container, false);
		Activity activity = getActivity();
		// The helpers are created before the init methods, which all read them.
		behavior = SettingBehaviour.getInstance(activity);
		analytics = new GoogleAnalyticsTracker(activity);
		fontFeatureManager = new FontFeatureManager(activity);
		contentUpdateManager = new ContentUpdateManager(activity);
		appInfoManager = AppInfoManager.getInstance(activity);
		tempdataManager = new TemporaryDataManager(activity);

		// The navigation bar is styled from the same setting behaviour and placed in the header
		// view.
		navigationBar = new NavigationBarFragment(behavior);
		navigationBar.onCreateView(activity, view, R.id.settingHeader);

		// The init calls run after orderBlocks and look their controls up through view, so they
		// see the blocks in their final parent.
		orderBlocks(view);
		initContentUpdateView(view);
		initBackupView(view);
		initFontView(view);
		initAnalyticsView(view);
		initLanguageView(view);
		// After a language change made here the app comes back to this screen; the old
		// language's files are offered for deletion once.
		mainActivity.deleteOtherLanguageData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that doesn't implement both interfaces fails here with ClassCastException.
		historyListener = (OnSaveHistoryListener) activity;
		loadFragment = (OnLoadFragment) activity;
		// Replaces any activity passed to the constructor, so after recreation the current
		// activity is used.
		if (activity instanceof MainActivity)
			mainActivity = (MainActivity) activity;
	}

	/**
	 * Shows the blocks named in the behaviour file's view list, in its order; the subject area
	 * block follows when its pop-up is enabled.
	 */
	private void orderBlocks(View view) {
		ViewGroup blocksContainer = (ViewGroup) view.findViewById(R.id.llSettingBlocks);
		// The references are taken before removeAllViews detaches the blocks from the container.
		HashMap<String, View> blocks = new HashMap<String, View>();
		blocks.put(SettingBehaviour.CONTENT_UPDATE_VIEW, view.findViewById(R.id.llContentUpdateView));
		blocks.put(SettingBehaviour.BACKUP_VIEW, view.findViewById(R.id.llBackupView));
		blocks.put(SettingBehaviour.FONT_FEATURE, view.findViewById(R.id.llFontView));
		blocks.put(SettingBehaviour.GOOGLE_ANALYTICS_VIEW, view.findViewById(R.id.llAnalyticsView));
		blocks.put(SettingBehaviour.LANGUAGE_VIEW, view.findViewById(R.id.llLanguageView));
		View subjectAreaBlock = view.findViewById(R.id.llSubjectAreaView);
		// Clearing the container lets the listed blocks be appended in sequence order.
		blocksContainer.removeAllViews();
		// Names with no block here are skipped; a name listed twice would add a view that already
		// has a parent, which addView rejects with IllegalStateException.
		for (String name : behavior.getViewSequenceList()) {
			View block = blocks.get(name);
			if (block != null)
				blocksContainer.addView(block);
		}
		SubjectAreaPopupViewBehavior subjectAreaBehavior = SubjectAreaPopupViewBehavior.getInstance();
		if (subjectAreaBehavior.isEnableSubjectAreaPopup()) {
			// Appended after the listed blocks, whatever the sequence list says.
			blocksContainer.addView(subjectAreaBlock);
			applyHeading(new TextViewBehavior(subjectAreaBehavior.getHeaderBarText()),
					(TextView) view.findViewById(R.id.textSubjectAreaHeading));
			TextView textSubjectAreaName = (TextView) view.findViewById(R.id.textSubjectAreaName);
			// The full class name picks the utils TemporaryDataManager rather than the one used
			// elsewhere in this file, reading the subject area preference file.
			String subjectArea = new com.brimemex.utils.io.TemporaryDataManager(getActivity(),
					SubjectAreaPopup.SUBJECT_AREA_PREFERENCE).getString(SubjectAreaPopup.SUBJECT_AREA_NAME_KEY);
			// An empty stored name shows the no-selection text instead.
			if (subjectArea.length() > 0) {
				applySubHeading(new TextViewBehavior(subjectArea), textSubjectAreaName);
			} else {
				subjectAreaBehavior.getNoSelectionTextBehaviour().apply(textSubjectAreaName);
			}
			// The whole block is the click target; onClick opens the subject area pop-up from it.
			subjectAreaBlock.setOnClickListener(this);
		}
	}

	private void initContentUpdateView(View view) {
		behavior.getContentUpdateViewBlock().apply(view.findViewById(R.id.llContentUpdateView));
		applyHeading(behavior.getContentUpdateMainHeadingTextView(), (TextView) view.findViewById(R.id.textContentUpdateHeading));
		applySubHeading(behavior.getContentUpdateSubHeadingTextView(), (TextView) view.findViewById(R.id.textAutoUpdate));
		applySubHeading(behavior.getNetworkSelectionSubHeadingTextView(), (TextView) view.findViewById(R.id.textNetworkSelection));
		behavior.getContentUpdateDescTextview().apply(view.findViewById(R.id.textUpdateInfo));
		showDate((TextView) view.findViewById(R.id.textLastUpdate), behavior.getContentUpdateLastUpdateTextView(),
				contentUpdateManager.getLastUpdateDate());

		Switch switchAutoUpdate = (Switch) view.findViewById(R.id.switchAutoUpdate);
		behavior.getContentUpdateSwitch().apply(switchAutoUpdate);
		// apply() shows the default state; the stored choice replaces it.
		switchAutoUpdate.setChecked(contentUpdateManager.isUpdateAutoMode());
		// The listener is set after setChecked, so showing the stored state neither writes it back
		// nor logs a click.
		switchAutoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				contentUpdateManager.setUpdateAutoMode(isChecked);
				trackClick(behavior.isEnableContentUpdateSwitchEventTracking(), behavior.getContentUpdateEventName(),
						behavior.getContentUpdateSwitchButtonAnalyticsLog());
			}
		});

		Switch switchNetworkSelection = (Switch) view.findViewById(R.id.switchNetworkSelection);
		behavior.getNetworkSelectionSwitch().apply(switchNetworkSelection);
		// Same order here: stored value first, listener after.
		switchNetworkSelection.setChecked(appInfoManager.canDownloadOverCellular());
		switchNetworkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// No analytics event is tracked for this switch.
				appInfoManager.setDownloadOverCellular(isChecked);
			}
		});

		Button btnManualUpdate = (Button) view.findViewById(R.id.btnManualUpdate);
		behavior.getContentUpdateManualButton().apply(btnManualUpdate);
		// Both buttons go through onClick, which tells them apart by view id.
		btnManualUpdate.setOnClickListener(this);
		Button btnRestoreMyData = (Button) view.findViewById(R.id.btnRestoreMyData);
		behavior.getRestoreMyDataButton().apply(btnRestoreMyData);
		btnRestoreMyData.setOnClickListener(this);
	}

	private void initBackupView(View view) {
		behavior.getBackupBlockBehavior().apply(view.findViewById(R.id.llBackupView));
		applyHeading(behavior.getBackupMainHeadingTextView(), (TextView) view.findViewById(R.id.textBackupHeading));
		applySubHeading(behavior.getBackupSubHeadingTextView(), (TextView) view.findViewById(R.id.textAutoBackup));
		behavior.getBackupDescriptionText().apply(view.findViewById(R.id.textBackupInfo));
		textLastBackup = (TextView) view.findViewById(R.id.textLastBackup);
		// Stays null if the backup settings can't be read, and then only the label shows.
		String lastBackup = null;
		try {
			// With auto backup on, asking for the date also runs the periodic backup.
			lastBackup = new SettingBackup(getActivity()).getDBdatetimestamp();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
		showDate(textLastBackup, behavior.getLastBackupTextBehavior(), lastBackup);

		Switch switchAutoBackup = (Switch) view.findViewById(R.id.switchAutoBackup);
		behavior.getBackupSwitchBehavior().apply(switchAutoBackup);
		// The flag lives in the temporary-data database, which is opened just for each read or
		// write.
		tempdataManager.connectDB();
		switchAutoBackup.setChecked(tempdataManager.getBoolean("is_auto_backup"));
		tempdataManager.closeDB();
		switchAutoBackup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tempdataManager.connectDB();
				tempdataManager.setBoolean("is_auto_backup", isChecked);
				tempdataManager.closeDB();
				trackClick(behavior.isEnableBackupSwitchEventTracking(), behavior.getBackupSwitchEventName(),
						behavior.getBackupSwitchButtonAnalyticsLog());
			}
		});

		Button btnManualBackup = (Button) view.findViewById(R.id.btnManualBackup);
		behavior.getBackupManualButton().apply(btnManualBackup);
		btnManualBackup.setOnClickListener(this);
	}

	private void initFontView(View view) {
		behavior.getFontViewBlock().apply(view.findViewById(R.id.llFontView));
		applyHeading(behavior.getFontViewMainHeadingTextView(), (TextView) view.findViewById(R.id.textFontHeading));
		btnFontSmall = (Button) view.findViewById(R.id.btnFontSmall);
		btnFontMedium = (Button) view.findViewById(R.id.btnFontMedium);
		btnFontLarge = (Button) view.findViewById(R.id.btnFontLarge);
		btnFontSmall.setOnClickListener(this);
		btnFontMedium.setOnClickListener(this);
		btnFontLarge.setOnClickListener(this);
		// getCssFileName returns the stored size constant that showFontSize compares with SMALL,
		// MEDIUM and LARGE.
		showFontSize(fontFeatureManager.getCssFileName());
	}

	private void showFontSize(int fontSize) {
		// Each button first gets its own style and then the selected or deselected overlay, so
		// exactly one button looks selected when fontSize is one of the three constants and none
		// otherwise.
		behavior.getFontViewSmallButtonButton().apply(btnFontSmall);
		behavior.getFontViewMediumButtonButton().apply(btnFontMedium);
		behavior.getFontViewLargeButtonButton().apply(btnFontLarge);
		(fontSize == FontFeatureManager.SMALL ? behavior.getFontViewSelectedButtonProperties()
				: behavior.getFontViewDeSelectedButtonProperties()).apply(btnFontSmall);
		(fontSize == FontFeatureManager.MEDIUM ? behavior.getFontViewSelectedButtonProperties()
				: behavior.getFontViewDeSelectedButtonProperties()).apply(btnFontMedium);
		(fontSize == FontFeatureManager.LARGE ? behavior.getFontViewSelectedButtonProperties()
				: behavior.getFontViewDeSelectedButtonProperties()).apply(btnFontLarge);
	}

	private void initAnalyticsView(View view) {
		behavior.getAnalyticsViewBlock().apply(view.findViewById(R.id.llAnalyticsView));
		applyHeading(behavior.getAnalyticsMainHeadingTextView(), (TextView) view.findViewById(R.id.textAnalyticsHeading));
		applySubHeading(behavior.getAnalyticsSubHeadingTextView(), (TextView) view.findViewById(R.id.textAnalyticsActive));
		behavior.getAnalyticsDescTextView().apply(view.findViewById(R.id.textAnalyticsInfo));

		Switch switchAnalytics = (Switch) view.findViewById(R.id.switchAnalytics);
		behavior.getAnalyticsSwitchBehavior().apply(switchAnalytics);
		// analytics.isOn is the same check CrossAppManager makes before logging a click.
		switchAnalytics.setChecked(analytics.isOn());
		switchAnalytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				analytics.On(isChecked);
				trackClick(behavior.isEnableAnalyticsSwitchEventTracking(), behavior.getAnalyticsEventName(),
						behavior.getAnalyticsSwitchButtonAnalyticsLog());
			}
		});
	}

	private void initLanguageView(View view) {
		behavior.getLanguageBlockBehavior().apply(view.findViewById(R.id.llLanguageView));
		applyHeading(behavior.getLanguageMainHeadingTextView(), (TextView) view.findViewById(R.id.textLanguageHeading));
		BaseBehavior baseBehavior = BaseBehavior.getInstance();
		// onItemSelected relies on names and codes being indexed alike, so a spinner position is
		// also an index into languageCodes.
		final String[] languageCodes = baseBehavior.getAvailableLanguageCode();
		// -1 means the current language is not in the list; the default name list is then shown
		// and nothing is preselected.
		final int currentLanguage = baseBehavior.getPositinoOfLanguageCode(Constants.LANGUAGE_NAME);
		String[] languageNames = currentLanguage == -1 ? baseBehavior.getAvailableLanguage()
				: baseBehavior.getLanguageNameList(languageCodes[currentLanguage]);

		Spinner spinnerLanguage = (Spinner) view.findViewById(R.id.spinnerLanguage);
		spinnerLanguage.setAdapter(new DropDownAdapter(getActivity(), languageNames, R.layout.layout_setting_language_item,
				R.layout.layout_setting_language_item, behavior.getLanguageButtonBehavior()));
		if (currentLanguage != -1)
			spinnerLanguage.setSelection(currentLanguage);
		// A Spinner reports its selection once after layout; comparing with currentLanguage keeps
		// that first report from starting a language change.
		spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				// The second argument brings the app back to this screen once the language is in.
				if (position != currentLanguage)
					mainActivity.onLanguageChange(languageCodes[position], true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * The primary colour style, when enabled, is applied after the item's own style, so whatever
	 * it sets replaces the item's values.
	 */
	private void applyHeading(TextViewBehavior heading, TextView textView) {
		heading.apply(textView);
		if (behavior.isPrimaryColorEnable())
			behavior.getPrimaryHeadingBehavior().apply(textView);
	}

	private void applySubHeading(TextViewBehavior subHeading, TextView textView) {
		subHeading.apply(textView);
		if (behavior.isPrimaryColorEnable())
			behavior.getPrimarySubHeadingBehavior().apply(textView);
	}

	/**
	 * The label's text, followed by the date when there is one.
	 */
	private void showDate(TextView textView, TextViewBehavior label, String date) {
		label.apply(textView);
		// With a date the text becomes the label, a space and the date, replacing the text apply
		// set.
		if (date != null)
			textView.setText(label.getText() + " " + date);
	}

	private void trackClick(boolean isEnabled, String eventName, String analyticsLog) {
		// The action is the log name plus " clicked" and the label is the log name, so "Small"
		// gives the action "Small clicked".
		if (isEnabled)
			analytics.catchOnClickEvent(eventName, analyticsLog + " clicked", analyticsLog, null);
	}

	private void setFontSize(int fontSize, String analyticsLog) {
		// Stored first, then shown, then tracked; showFontSize restyles from the argument, not
		// from a re-read of the stored value.
		fontFeatureManager.setFontSize(fontSize);
		showFontSize(fontSize);
		trackClick(behavior.isEnableFontEventTracking(), behavior.getFontEventName(), analyticsLog);
	}

	@Override
	public void onClick(View v) {
		// Every button and the subject area block share this listener, so a new clickable view
		// needs its own case here.
		switch (v.getId()) {
		case R.id.btnManualUpdate:
			trackClick(behavior.isEnableContentUpdateSwitchEventTracking(), behavior.getContentUpdateEventName(),
					behavior.getContentUpdateManualButtonAnalyticsLog());
			// The update check takes the flag when it starts, so only this check shows its
			// messages.
			MainActivity.isManualUpdate = true;
			loadFragment.onLoadFragment(1016);
			MainActivity.isManualUpdate = false;
			break;
		case R.id.btnRestoreMyData:
			trackClick(behavior.isEnableContentUpdateSwitchEventTracking(), behavior.getContentUpdateEventName(),
					behavior.getRestoreMyDataAnalyticsLog());
			// 53 restores the backed-up data; without a receiver the update check follows.
			loadFragment.onLoadFragment(53, (Object) null);
			break;
		case R.id.btnManualBackup:
			trackClick(behavior.isEnableBackupSwitchEventTracking(), behavior.getBackupSwitchEventName(),
					behavior.getManualBackupButtonAnalyticsLog());
			try {
				// Writes the local backup first; a failure is only logged and the upload below
				// still runs.
				new SettingBackup(getActivity()).exportData(1);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
			}
			try {
				// The receiver gets the application context, which stays valid if the fragment's
				// activity is gone when the answer arrives.
				startSyncingData(new ManualBackupReceiver(getActivity().getApplicationContext()),
						getActivity().getApplicationContext());
			} catch (NoInternetConnectionException e) {
				// Without network nothing is sent and the receiver is never called.
				Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
			}
			break;
		case R.id.btnFontSmall:
			setFontSize(FontFeatureManager.SMALL, behavior.getSmallButtonAnalyticsLog());
			break;
		case R.id.btnFontMedium:
			setFontSize(FontFeatureManager.MEDIUM, behavior.getMediamButtonAnalyticsLog());
			break;
		case R.id.btnFontLarge:
			setFontSize(FontFeatureManager.LARGE, behavior.getLargeButtonAnalyticsLog());
			break;
		case R.id.llSubjectAreaView:
			// Reachable only when orderBlocks enabled the subject area block and set its listener.
			loadFragment.onLoadFragment(Constants.VIEWID_SUBJECT_AREA_POPUP);
			break;
		}
	}

	@Override
	public void saveInHistory() {
		// 110 is the history id under which the settings screen is restored.
		InfoviewHistoryPiece data = new InfoviewHistoryPiece<>(110);
		historyListener.onSaveHistory(data);
	}

	/**
	 * Uploads the user's Apotheke entries, bookmarks and notes to the data-backup web service in
	 * the form HomeScreenDatabaseHandler exports them for the restore to read back. The receiver
	 * gets 1 when the server answers with status 200, else 0; it gets 0 at once when no user is
	 * logged in or the table of contents is not loaded yet.
	 */
	public static void startSyncingData(ResultReceiver receiver, Context context) throws NoInternetConnectionException {
		// The connection check comes first, so the caller gets the exception before any export
		// work.
		if (!new NetworkManager(context).isConnected())
			throw new NoInternetConnectionException();

		UserAccountInfoManager userInfo = UserAccountInfoManager.getInstance(context);
		JSONObject backup = null;
		// Nothing is exported for a signed-out user, so backup stays null and the failure path
		// below runs.
		if (userInfo.isLoggedIn()) {
			backup = HomeScreenDatabaseHandler.getInstance(context).exportDatabaseForSync(
					DynamicTocLoader.indexTocHash, DynamicTocLoader.indexToolHash, userInfo.getEmailAddress());
		}
		if (backup == null) {
			// RESPONSE_FAILED with no data bundle, which ManualBackupReceiver answers with the
			// failure message.
			receiver.send(WebserviceConsumerService.RESPONSE_FAILED, null);
			return;
		}
		// The whole export goes as one JSON string in a SOAP property named Data.
		PropertyInfo data = new PropertyInfo();
		data.setName("Data");
		data.setValue(backup.toString());
		ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
		params.add(data);
		// The result comes back through receiver; the SOAP action sent is
		// urn:DataBackupRequestHandlerEncryption#BackupMyAllData.
		WebserviceConsumerService.startAction(context, receiver, BACKUP_NAMESPACE,
				UserAccountWebservices.getInstance().getDatabackup_Webservice_Base_Path(), BACKUP_METHOD,
				BACKUP_NAMESPACE + "#" + BACKUP_METHOD, params, WebserviceConsumerService.WS_RESPONSE_OBJECT);
	}

	/**
	 * Result of the "back up now" button: a success stamps and shows the backup date; either
	 * outcome is told with the behaviour file's message while the screen is shown.
	 */
	private class ManualBackupReceiver extends ResultReceiver {
		/**
		 * Used for SettingBackup, since the fragment may be detached by the time the result
		 * arrives.
		 */
		private final Context context;

		ManualBackupReceiver(Context context) {
			// The Handler is made on the constructing thread, the main thread in onClick, so
			// onReceiveResult runs there and may touch views.
			super(new Handler());
			this.context = context;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			String dateText = null;
			// Only a successful upload stamps the backup date; a failed one leaves the earlier
			// date in place.
			if (resultCode == WebserviceConsumerService.RESPONSE_OK) {
				try {
					SettingBackup settingBackup = new SettingBackup(context);
					// dbackupdatetime is read only after setDBdatetimestamp has stamped the new
					// time.
					settingBackup.setDBdatetimestamp();
					dateText = settingBackup.dbackupdatetime;
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
				}
			}
			// isAdded guards the views and getActivity, which are gone once the fragment is
			// detached; the stamp above is stored either way.
			if (isAdded()) {
				if (dateText != null)
					showDate(textLastBackup, behavior.getLastBackupTextBehavior(), dateText);
				// The message follows the result code alone, so a success whose stamp failed still
				// reports success.
				Constants.showOkButtonText(resultCode == WebserviceConsumerService.RESPONSE_OK
						? behavior.getBackupSuccessText() : behavior.getBackupFailedText(), getActivity());
			}
		}
	}
}
