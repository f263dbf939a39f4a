/*
 * Shows the user's account profile or, in a second mode, a grid of folder items that open other
 * modules, and runs logout, account deletion and backup deletion against the account web service.
 * onCreateView binds the views in init, styles them and reads the arguments in setDrawConfig, then
 * lets setInitConfig pick the mode: the profile path runs fetchUserData, then setUserData, then
 * fetchSubjectAreaList, while the grid path builds the adapter. Each account action starts from a
 * confirmation dialog and sends its request on a new thread. It records the outcome in the shared
 * resCode field, then returns to the UI thread to dismiss progressBar and either navigate or warn.
 * A decrypted JSON reply whose QueryStatus is 200 counts as success in every request here.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomFolderViewBehavior;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.Target;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.CustomFolderItem;
import com.brimemex.dialog.CustomFolderItemList;
import com.brimemex.dialog.GridAdapter;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.Item;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.io.BackgroundTaskRunner;
import com.brimemex.utils.io.SdCardManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.utils.network.OnSoapResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Serves as click listener for the four buttons wired in setEvents and as item listener for the
 * grid set up in mode 3.
 */
public class ProfileViewerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener  {

	public static final String ARG_PARAM_LIST_NAME = "listName";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Selects the screen: 1 shows the profile and fetches it, and 3 shows the folder grid. Any
	 * other value leaves the layout's default visibility apart from the logout button. That
	 * includes the default 2 and the 0 that Bundle.getInt returns when the "mode" argument is
	 * absent.
	 */
	private int mode = 2;
	private OnLoadFragment loadFragment;
	private UserAccountInfoManager uaInfo;
	private UserAccountManager manager;
	private Button btnLogOut, btnDone;
	private ProgressDialog progressBar;
	/**
	 * Outcome code shared by the background tasks: 1 for a 200 reply, 2 for any other status (also
	 * the start value), 3 for no connection or a timeout, 0 for a JSON error in logout and account
	 * deletion. All tasks write this one field, so each UI step reads whatever value was written
	 * last.
	 */
	int resCode;
	String res;

	private View backgroundView;
	private ViewGroup navigationContainer;
	/**
	 * Set only when the profile reply has QueryStatus 200; the last step of fetchUserData fills
	 * the views only when this is non-null.
	 */
	private UserDetails userData;
	private TextView  textUsernameLabel, textFullName, textUsername, 
	textSubjectArea, textSubGroupSponsor, textSponsor,
	textDocCheckStatus,
	textSubGroupWorkPlace, textWorkPlaceHospital, textWorkPlaceDepartment,
	textWorkPlaceHouseNo, textWorkPlacePostalCodePlace,
	textSubGroupHomePlace, textHomePlaceHouseNo, textHomePlacePostalCodePlace ,
	textSubGroupTelephone, textTelephone1, textTelephone2 ;
	private Button btnDeleteUserAccount,btnDeleteUserData;
	/**
	 * Address sent with the profile request; setInitConfig replaces any "userName" argument read
	 * in setDrawConfig with the stored email address.
	 */
	private String username;

	private LinearLayout linearlayoutProfile;
	private String response;
	/**
	 * Filled from the cached file or the web service reply in fetchSubjectAreaList;
	 * getSubjectAreaIndex searches it by id.
	 */
	private ArrayList<UserProfileFragment.SubjectArea> subjectAreaList;
	private UserProfileViewerBehavior behavior;

	/**
	 * Stays null when the host activity does not implement OnSaveHistoryListener, and
	 * saveInHistory then does nothing.
	 */
	private OnSaveHistoryListener historyListener;

	//for guideline opener
	private ArrayList<CustomFolderItem> itemList;
	private GridAdapter adatper;
	/**
	 * Set in mode 3 by looking up listName in CustomFolderViewBehavior; prepareGridAdapter reads
	 * it without a null check.
	 */
	private CustomFolderItemList list;
	private GridView gridView;
	private TextView textFolderName;
	private LinearLayout guidelineAppsListContainer;
	private CustomFolderViewBehavior gridbehavior;
	/**
	 * Read from the "listName" argument, the same key as ARG_PARAM_LIST_NAME.
	 */
	private String listName;

	/**
	 * Dismissing and clearing progressBar here lets the null checks in the later UI-thread steps
	 * skip a dialog that is already gone.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(progressBar!= null){
			progressBar.dismiss();
			progressBar = null;
		}
	}

	/**
	 * Order matters: init creates uaInfo, manager and the views that everything else uses.
	 * backgroundView must be set before setDrawConfig paints it. setDrawConfig creates behavior
	 * and reads mode and listName, and setInitConfig needs all of these. setEvents needs the
	 * buttons found in init.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_profile_viewer, container, false);
		init(view);
		backgroundView = view;
		setDrawConfig();
		setInitConfig();
		setEvents();
		return view;
	}

	/**
	 * Also builds uaInfo and manager for the current activity; later steps use them without null
	 * checks.
	 */
	private void init(View view) {
		navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
		guidelineAppsListContainer = (LinearLayout) view.findViewById(R.id.guidelineAppsListContainer);
	
		linearlayoutProfile = (LinearLayout) view.findViewById(R.id.linearlayoutProfile);
		textUsernameLabel = (TextView) view.findViewById(R.id.textUsernameLabel);
		textFullName = (TextView) view.findViewById(R.id.textFulltName);
		textUsername = (TextView) view.findViewById(R.id.textUsername);
		textSubjectArea = (TextView) view.findViewById(R.id.textSubjectArea);
		textSubGroupSponsor = (TextView) view.findViewById(R.id.textSubGroupSponsor);
		textSponsor = (TextView) view.findViewById(R.id.textSponsor);
		textDocCheckStatus = (TextView) view.findViewById(R.id.textDocCheckStatus);
		textSubGroupWorkPlace = (TextView) view.findViewById(R.id.textSubGroupWorkPlace);
		textWorkPlaceHospital = (TextView) view.findViewById(R.id.textHospital);
		textWorkPlaceDepartment = (TextView) view.findViewById(R.id.textDepartment);
		textWorkPlaceHouseNo = (TextView) view.findViewById(R.id.textHouseNo);
		textWorkPlacePostalCodePlace = (TextView) view.findViewById(R.id.textPostalCodePlace);
		textSubGroupHomePlace = (TextView) view.findViewById(R.id.textSubGroupHomePlace);
		textHomePlaceHouseNo = (TextView) view.findViewById(R.id.textHomeHouseNo);
		textHomePlacePostalCodePlace = (TextView) view.findViewById(R.id.textHomePostalCodePlace);
		textSubGroupTelephone = (TextView) view.findViewById(R.id.textSubGroupTelephone);
		textTelephone1 = (TextView) view.findViewById(R.id.textTelephone1);
		textTelephone2 = (TextView) view.findViewById(R.id.textTelephone2);
		btnDone =(Button) view.findViewById(R.id.btnProfileViewerNext);
		btnLogOut = (Button) view.findViewById(R.id.btnProfileLogout);
		uaInfo = new UserAccountInfoManager(getActivity());
		manager = new UserAccountManager(getActivity());
		//for the guideline handling
		gridView = (GridView) view.findViewById(R.id.gridAppsFolder);
		textFolderName = (TextView)view.findViewById(R.id.txtGLFolderName);
		
		btnDeleteUserAccount= (Button) view.findViewById(R.id.btnDeleteAccount);
		btnDeleteUserData = (Button) view.findViewById(R.id.btnDeletDataBackup);
	}

	private void setInitConfig() {
		// Takes the address from stored account data, overwriting whatever setDrawConfig read from
		// the arguments.
		username = uaInfo.getEmailAddress();
		if(uaInfo.isLoggedIn()){
			btnLogOut.setVisibility(View.VISIBLE);
		}else{
			btnLogOut.setVisibility(View.GONE);
		}

		// Profile mode hides the header bar and the grid, shows the profile block and starts the
		// network fetch straight away.
		if(mode == 1){
			navigationContainer.setVisibility(View.GONE);
			guidelineAppsListContainer.setVisibility(View.GONE);
			linearlayoutProfile.setVisibility(View.VISIBLE);
			fetchUserData();
		}else if(mode == 3){
			btnLogOut.setVisibility(View.GONE);
			gridbehavior = CustomFolderViewBehavior.getInstance();
			list = gridbehavior.getList(listName);
			linearlayoutProfile.setVisibility(View.GONE);
			navigationContainer.setVisibility(View.VISIBLE);
			guidelineAppsListContainer.setVisibility(View.VISIBLE);
			TextView headerText=(TextView) navigationContainer.findViewById(R.id.textHeader);
			headerText.setText("Leitlinien");
			LinearLayout linearnavRight=(LinearLayout) navigationContainer.findViewById(R.id.layoutNavRight);
			linearnavRight.setVisibility(View.INVISIBLE);
			// 5 dp converted to pixels becomes the fourth entry of the padding array passed with
			// the bottom border drawable, which uses the behavior background color and a fixed
			// border color.
			int bottomPaddingSize = Constants.dpToPx(5.0f);
			ResourceManager.setDrawable(navigationContainer, ResourceManager.getBottomBorderDrawable(behavior.getBackgroundColor()[0], Color.parseColor("#69cbc6"), new int[] {0,0,0,bottomPaddingSize}));
			// Builds the adapter before it is attached; the adapter's positions match indexes into
			// itemList, which onItemClick relies on.
			prepareGridAdapter();
			gridView.setAdapter(adatper);
			gridView.setOnItemClickListener(this);
		}
	}

	private void setEvents() 
	{
		btnDone.setOnClickListener(this);
		btnLogOut.setOnClickListener(this);
		btnDeleteUserAccount.setOnClickListener(this);
		btnDeleteUserData.setOnClickListener(this);
	}


	/**
	 * Also creates the behavior singleton that setInitConfig and setUserData later read, so it
	 * must run before them.
	 */
	private void setDrawConfig() {
		behavior = UserProfileViewerBehavior.getInstance();

		// One LayerDrawable instance is recolored and set as the background of all four subgroup
		// headers below, so they share one color.
		LayerDrawable layerDrwbl = (LayerDrawable) getResources().getDrawable(R.drawable.layer_subgroup_head) ;
		GradientDrawable shape = (GradientDrawable) layerDrwbl.findDrawableByLayerId(R.id.itemBackground);
	
				// The behavior color is the default; when hosted by MainActivity the app-wide
				// background color replaces it, for the header layer and the whole view alike.
				int bdColor = behavior.getBackgroundColor()[0];
		if(getActivity() instanceof MainActivity) {
			bdColor = AppCommonUI.getInstance().getBackgroundColor()[0];
		}
		shape.setColor(bdColor);
		backgroundView.setBackgroundColor(bdColor);
	

		behavior.getUsernameLabel().apply(textUsernameLabel, textUsername);
		behavior.getNameLabel().apply(textFullName);
		behavior.getSubjectAreaLabel().apply(textSubjectArea);
		behavior.getSponsorContentLabel().setBackgroundDrawable(layerDrwbl).apply(textSubGroupSponsor);
		behavior.getSponsorContentStatusLabel().apply(textSponsor);
		behavior.getDocCheckLoginStatusLabel().apply(textDocCheckStatus);
		// The DocCheck status label is styled and then hidden; setUserData still writes its text.
		behavior.getDocCheckLoginStatusLabel().setVisible(false);
		behavior.getWorkPlaceLabel().setBackgroundDrawable(layerDrwbl).apply(textSubGroupWorkPlace);
		behavior.getWorkPlaceClinicLabel().apply(textWorkPlaceHospital);
		behavior.getWorkPlaceDepartmentLabel().apply(textWorkPlaceDepartment);
		behavior.getWorkPlaceStreetLabel().apply(textWorkPlaceHouseNo);
		behavior.getWorkPlaceCityPostalCodeLabel().apply(textWorkPlacePostalCodePlace);
		behavior.getHomePlaceLabel().setBackgroundDrawable(layerDrwbl).apply(textSubGroupHomePlace);
		behavior.getHomePlaceStreetLabel().apply(textHomePlaceHouseNo);
		behavior.getHomePlaceCityPostalCodeLabel().apply(textHomePlacePostalCodePlace);
		behavior.getTelephoneLabel().setBackgroundDrawable(layerDrwbl).apply(textSubGroupTelephone);
		behavior.getTelephoneLabel1().apply(textTelephone1);
		behavior.getTelephoneLabel2().apply(textTelephone2);
		behavior.getLogoutButton().apply(btnLogOut);
		new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
		behavior.getDeleteAccountButton().apply(btnDeleteUserAccount);
		behavior.getDeleteDataBackupButton().apply(btnDeleteUserData);
		
		// The full name view is hidden although setUserData fills it.
		textFullName.setVisibility(View.GONE);
		
		// A logged-in user gets the button styled from the subscriptions entry but hidden;
		// otherwise it is styled as the done button and shown. onClick handles both cases.
		if(uaInfo.isLoggedIn()){
			// mehr abonnements from behavior
			behavior.getMoreSubscriptionButton().apply(btnDone);
			btnDone.setVisibility(View.GONE);
		}else{
			behavior.getDoneButton().apply(btnDone);
			btnDone.setVisibility(View.VISIBLE);
		}
		// Runs after all styling above, so mode and listName are set only for setInitConfig, which
		// onCreateView calls next.
		if(getArguments() != null){
			username = getArguments().getString("userName");
			mode = getArguments().getInt("mode");
			listName = getArguments().getString("listName");
		}
	}

	/**
	 * Hands BackgroundTaskRunner three callbacks. The first shows the wait dialog. The second
	 * calls fetchProfileInfoEncryption with a handler that decrypts the reply and parses it as
	 * JSON. The third dismisses the dialog and fills the views.
	 */
	private void fetchUserData() {
		final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		new BackgroundTaskRunner<>(
				new Callback() {
					@Override
					public Object callback(Object... args) {
						if(dialog != null){
							dialog.show();
						}
						return null;
					}

				}, new Callback() {
					@Override
					public Object callback(Object... args) {
						try {
							manager.fetchProfileInfoEncryption(
									username,
									new OnOkhttpResponse() {
										@Override
										public Object OnOkHttpResponseComplete(
												Response response) {
											WebServiceEncrypter encrypter = new WebServiceEncrypter();
											// The reply body is encrypted, so it is decrypted to a
											// JSON string before parsing.
											String decryptedString = encrypter.decryptReponsetoString(response);
											JSONObject object;
											try {
												object = new JSONObject(decryptedString);
												// Only status 200 decodes the "Details" object into
												// userData; for example a reply with status 404
												// leaves userData as it was and sets res to an error
												// text.
												if(object.getInt("QueryStatus") == 200){
													userData = manager.decodeProfileInfo(object.getJSONObject("Details"));
													res = "Done";
												}else{
													res = "Something went wrong!";
												}
											} catch (JSONException e) {
												// A malformed reply is only logged; userData is not
												// set and the last callback fills nothing.
												e.printStackTrace();
											}
											return null;
										}
									});
							
						} catch (NoInternetConnectionException e) {
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						} catch (ConnectException e) {
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						} catch (SocketTimeoutException e) {
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						}
						return null;
					}

				}, new Callback() {
					@Override
					public Object callback(Object... args) {
						if(dialog != null){
							dialog.dismiss();
						}
						// Without decoded data the views keep their layout defaults.
						if(userData != null){
							setUserData(userData);
						}
						return null;
					}

				}).execute();
	}

	/**
	 * Fills every profile view from userDetails, then starts the subject area lookup for the id
	 * from getFachrichtung. It stores the DocCheck flag before reading it back for the status
	 * text, and at the end saves the whole profile on the device.
	 */
	private void setUserData(UserDetails userDetails) {
		// A fresh manager for the current activity shadows the uaInfo field inside this method.
		UserAccountInfoManager uaInfo = new UserAccountInfoManager(getActivity());
		textUsername.setText(userDetails.getEmailId());
		textFullName.setText(userDetails.getTitel() + " " + userDetails.getVorName() + " " + userDetails.getName());
		fetchSubjectAreaList(userDetails.getFachrichtung());
		AppInfoManager.getInstance(getActivity()).setDocCheckVarified(userDetails.isDocCheckStatus());
		// Text is the label's own text followed by the active or not-active message, chosen from
		// the stored sponsor setting rather than from userDetails.
		textSponsor.setText(behavior.getSponsorContentStatusLabel().getText() + (uaInfo.isSponsorContentEnable() ? behavior.getActiveMsg() :behavior.getNotActiveMsg()));
		textDocCheckStatus.setText(behavior.getDocCheckLoginStatusLabel().getText() + (AppInfoManager.getInstance(getActivity()).isDocCheckVarified() ? behavior.getLoggedInMsg():behavior.getNotLoggedInMsg()));
		textWorkPlaceHospital.setText(userDetails.getArbeitKlinic());
		textWorkPlaceHouseNo.setText(userDetails.getArbeitStrabeHausnummer());
		textWorkPlaceDepartment.setText(userDetails.getArbeitAbteilung());
		String postCode = "";
		// A postal code of "0" counts as not set and leaves the line empty; otherwise code "80331"
		// and place "Munich" give "80331 - Munich".
		if(!userDetails.getArbeitPostleitzahl().equals("0")){
			postCode += userDetails.getArbeitPostleitzahl() + " - " + userDetails.getArbeitOrt();
		}
		textWorkPlacePostalCodePlace.setText(postCode);

		String homeCode = "";
		textHomePlaceHouseNo.setText(userDetails.getZuhauseStrabeHausnummer());
		// Same rule as the work address: "0" gives an empty line.
		if(!userDetails.getZuhausePostleitzahl().equals("0")){
			homeCode +=userDetails.getZuhausePostleitzahl() + " - " + userDetails.getZuhauseOrt();
		}
		textHomePlacePostalCodePlace.setText(homeCode);

		// Each phone line is the label text with the number appended directly, with no separator
		// added here.
		textTelephone1.setText(behavior.getTelephoneLabel1().getText() + userDetails.getTelefon1());
		textTelephone2.setText(behavior.getTelephoneLabel2().getText() + userDetails.getTelefon2());
		
		uaInfo.saveProfileDataOnDevice(userDetails);
	}

	/**
	 * Dispatches on the view id of the four buttons registered in setEvents; any other id is
	 * ignored.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btnProfileLogout:
			showLogoutPopup();
			break;
		case R.id.btnProfileViewerNext:
			// A logged-in user moves on through the host's loader; otherwise the account activity
			// is started so the user can log in.
			if(uaInfo.isLoggedIn()){
				loadFragment.onLoadFragment(47);
			}else{
				Intent doLogin = new Intent(getActivity(), UserAccountActivity.class);
				doLogin.setFlags(32768);
				doLogin.setFlags(67108864);
				startActivity(doLogin);
			}

			break;
		// Both delete buttons and the logout button act only after the user confirms in a dialog.
		case R.id.btnDeleteAccount:
			showDeleteAccountPopup();
			break;	
		case R.id.btnDeletDataBackup:
			showDeleteDataPopup();
			break;	
		}
	}

	/**
	 * Shows progressBar, then sends the logout request on a new thread with the stored email and
	 * device id, and false as the third argument. The reply handler wipes local account data. A
	 * UI-thread step then dismisses the dialog and acts on resCode.
	 */
	private void doLogout() {

		progressBar = Constants.showProgressBar(getActivity(), null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts at 2, so if the request returns without calling the handler, the UI step
				// still treats it as a completed logout.
				resCode =2;
				try {
					manager.doLogoutwithEncryption(uaInfo.getEmailAddress(), uaInfo.getDeviceId(),false, new OnOkhttpResponse<Boolean>() {

						@Override
						public Boolean OnOkHttpResponseComplete(Response response) {
							WebServiceEncrypter encrypter = new WebServiceEncrypter(); 
							String decryptedString = encrypter.decryptReponsetoString(response);
							try {
								JSONObject object = new JSONObject(decryptedString);
								// Any parsed status other than 200, for example 500, gives 2.
								resCode = object.getInt("QueryStatus") == 200 ? 1 : 2 ;

								// Both 1 and 2 clear the session, so a non-200 reply still logs
								// the user out on this device.
								if(resCode ==1 || resCode ==2){
									// Clears login state, the remember-me flag and the saved
									// profile, then the backup and content update tables, and then
									// resets the extraction and DocCheck flags.
									uaInfo.setLoggedIn(false);
									uaInfo.setRemenberMeStatus(false);
									uaInfo.clearProfileData();

									HomeScreenDatabaseHandler handler = HomeScreenDatabaseHandler.getInstance(getActivity());
									handler.wipeDatabackup();
									handler.wipeContentUpdates();
									AppInfoManager.getInstance(getActivity()).setDataExtracted(false);
									AppInfoManager.getInstance(getActivity()).setDocCheckVarified(false);
									// The backup_restore flag lives in its own database, which is
									// opened and closed around the single write.
									TemporaryDataManager dataManager = new TemporaryDataManager(getActivity());
									dataManager.connectDB();
									dataManager.setBoolean("backup_restore", false);
									dataManager.closeDB();

									// Resets the counter and date in the "SettingPreference"
									// store; commit is needed for the two values to be written.
									com.brimemex.utils.io.TemporaryDataManager tempManager = new com.brimemex.utils.io.TemporaryDataManager(getActivity(), "SettingPreference");
									tempManager.setInt("Iteration", 0);
									tempManager.setLong("Date", 0L);
									tempManager.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Set to 0 so the UI step neither navigates nor warns.
								resCode = 0;
							}
					
							return null;
						}
					});

				} catch (NoInternetConnectionException e) {
					// Connection problems skip the handler, so nothing local is cleared and the UI
					// step shows the connection message.
					resCode = 3;
				} catch (ConnectException e) {
					resCode = 3;
				} catch (SocketTimeoutException e) {
					resCode = 3;
				}
				// The UI step runs whatever the outcome. resCode 1 or 2 opens UserAccountActivity,
				// while 3 shows the connection message. A JSON error sets 0, so the user stays on
				// this screen, still logged in and without the local wipe.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(progressBar != null ){
							progressBar.dismiss();
						}
						if(resCode == 1 || resCode ==2){
							

							Intent intent = new Intent(getActivity(), UserAccountActivity.class);
							startActivity(intent);
						}else if(resCode == 3){
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						}
					}
				});

			}
		}).start();
	}

	/**
	 * Follows the same flow and local wipe as doLogout. The only difference is true as the third
	 * argument to doLogoutwithEncryption, and the result codes have the same meaning.
	 */
	private void doDeleteAccount() {
		progressBar = Constants.showProgressBar(getActivity(), null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		new Thread(new Runnable() {
			@Override
			public void run() {
				resCode =2;
				try {
					manager.doLogoutwithEncryption(uaInfo.getEmailAddress(), uaInfo.getDeviceId(),true, new OnOkhttpResponse<Boolean>() {

						@Override
						public Boolean OnOkHttpResponseComplete(Response response) {
							WebServiceEncrypter encrypter = new WebServiceEncrypter(); 
							String decryptedString = encrypter.decryptReponsetoString(response);
							try {
								JSONObject object = new JSONObject(decryptedString);
								// Non-200 replies also count as done here, so the local data is
								// cleared whatever status the server returns.
								resCode = object.getInt("QueryStatus") == 200 ? 1 : 2 ;

								if(resCode ==1 || resCode ==2){
									uaInfo.setLoggedIn(false);
									uaInfo.setRemenberMeStatus(false);
									uaInfo.clearProfileData();

									HomeScreenDatabaseHandler handler = HomeScreenDatabaseHandler.getInstance(getActivity());
									handler.wipeDatabackup();
									handler.wipeContentUpdates();
									AppInfoManager.getInstance(getActivity()).setDataExtracted(false);
									AppInfoManager.getInstance(getActivity()).setDocCheckVarified(false);
									TemporaryDataManager dataManager = new TemporaryDataManager(getActivity());
									dataManager.connectDB();
									dataManager.setBoolean("backup_restore", false);
									dataManager.closeDB();

									com.brimemex.utils.io.TemporaryDataManager tempManager = new com.brimemex.utils.io.TemporaryDataManager(getActivity(), "SettingPreference");
									tempManager.setInt("Iteration", 0);
									tempManager.setLong("Date", 0L);
									tempManager.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resCode = 0;
							}
					
							return null;
						}
					});

				} catch (NoInternetConnectionException e) {
					resCode = 3;
				} catch (ConnectException e) {
					resCode = 3;
				} catch (SocketTimeoutException e) {
					resCode = 3;
				}
				// Opens the account screen for codes 1 and 2, warns for 3, and does nothing for 0.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(progressBar != null ){
							progressBar.dismiss();
						}
						if(resCode == 1 || resCode ==2){
							

							Intent intent = new Intent(getActivity(), UserAccountActivity.class);
							startActivity(intent);
						}else if(resCode == 3){
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						}
					}
				});

			}
		}).start();
	}

	/**
	 * Sends a request to delete the account's stored data. Only a 200 reply clears the local
	 * backup tables and the backup_restore flag. Login state and profile are kept.
	 */
	private void doDeleteUserData() {

		progressBar = Constants.showProgressBar(getActivity(), null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		new Thread(new Runnable() {
			@Override
			public void run() {
				resCode =2;
				try {
					manager.deleteUserAccountDatawithEncryption(uaInfo.getEmailAddress(), new OnOkhttpResponse<Boolean>() {

						@Override
						public Boolean OnOkHttpResponseComplete(Response response) {
							WebServiceEncrypter encrypter = new WebServiceEncrypter(); 
							String decryptedString = encrypter.decryptReponsetoString(response);
							try {
								JSONObject object = new JSONObject(decryptedString);
								resCode = object.getInt("QueryStatus") == 200 ? 1 : 2 ;

								// Unlike logout, a non-200 reply leaves local data untouched.
								if(resCode ==1 ){
									
									HomeScreenDatabaseHandler handler = HomeScreenDatabaseHandler.getInstance(getActivity());
									handler.wipeDatabackup();
									handler.wipeContentUpdates();
									
									TemporaryDataManager dataManager = new TemporaryDataManager(getActivity());
									dataManager.connectDB();
									dataManager.setBoolean("backup_restore", false);
									dataManager.closeDB();
								}
							} catch (JSONException e) {
								// A JSON error leaves resCode at 2 rather than setting 0; the UI
								// step treats both the same.
								e.printStackTrace();
							}
					
							return null;
						}
					});

				} catch (NoInternetConnectionException e) {
					resCode = 3;
				} catch (ConnectException e) {
					resCode = 3;
				} catch (SocketTimeoutException e) {
					resCode = 3;
				}
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						if(progressBar != null ){
							progressBar.dismiss();
						}
						// Only connection failures produce a message; success and other outcomes
						// just close the dialog.
						if(resCode == 3){
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						}
					}
				});

			}
		}).start();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement OnLoadFragment; the history
		// listener cast is optional and its failure is swallowed.
		loadFragment  = (OnLoadFragment) activity;

		try {
			historyListener = (OnSaveHistoryListener) activity;
		} catch (ClassCastException e) {}
	}

	@Override
	public void saveInHistory() {
		if(historyListener != null){
			// Records this screen in the host's history with a fixed piece id.
			historyListener.onSaveHistory(new InfoviewHistoryPiece<>(146));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Resolves the subject area id to its name. It reads the list from the cached file when
	 * present, and otherwise fetches it from the web service and caches it. The wait dialog is
	 * shown before the runner and dismissed in the second callback in every case.
	 */
	private void fetchSubjectAreaList(final int subjectArea) {
		final ProgressDialog progress = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		progress.show();
		new BackgroundTaskRunner<>(
				new Callback() {
					ArrayList<UserProfileFragment.SubjectArea> list;
					@Override
					public Object callback(Object... args) {
						try {
							SdCardManager sd = new SdCardManager(getActivity());
							if(!sd.isFileExist(Constants.getSubjectAreaFilePath())){
								// no cached copy yet: load from the web service and cache it on the card
								return manager.getSubjectAreaList(new OnSoapResponse() {
									@Override
									public Object OnResponseComplete(SoapSerializationEnvelope envelope) {
										// The first property of the SOAP body holds the encoded
										// list that decodeSubjectArea parses.
										String result = ((SoapObject) envelope.bodyIn).getPropertyAsString(0);
										subjectAreaList = list = UserProfileFragment.decodeSubjectArea(result);
										resCode = 1;
										try {
											// A failed cache write is only logged; the decoded
											// list is still used for this call.
											sd.writeTofile(result, Constants.getSubjectAreaFilePath());
										} catch (IOException e) {
											e.printStackTrace();
										}
										return null;
									}
								});
							}else{
								// A cached file avoids the network, so a missing connection only
								// matters on the first fetch.
								response = sd.readFile(Constants.getSubjectAreaFilePath()); 
								list = subjectAreaList = UserProfileFragment.decodeSubjectArea(response);
								resCode = 1;
							}
	 
						} catch (NoInternetConnectionException e) {
							resCode = 3;
						} catch (ConnectException e) {
							resCode = 3;
						} catch (SocketTimeoutException e) {
							resCode = 3;
						}
						return null;
					}

				}, new Callback() {
					@Override
					public Object callback(Object... args) {
						// Code 3 shows the connection message; any other code tries the lookup.
						if(resCode == 3){
							Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
						}else{
							// A negative id or an id missing from the list leaves the label text
							// unchanged; for example id 7 found at index 2 shows the name of that
							// third entry.
							if(subjectArea >= 0){
								int index = getSubjectAreaIndex(subjectArea);
								if(index >= 0){
									textSubjectArea.setText(subjectAreaList.get(index).name);
								}
							}
						}
						if(progress != null){
							progress.dismiss();
						}
						return null;
					}

				}).execute();
	}

	/**
	 * Linear scan by id that returns the first matching index, or -1 when no entry matches.
	 */
	private int getSubjectAreaIndex(int subjectArea) {
		for(int i=0 ; i<subjectAreaList.size() ;i++){
			if(subjectAreaList.get(i).id == subjectArea){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the confirmation dialog from behavior; confirming runs doLogout and cancelling does
	 * nothing.
	 */
	private void showLogoutPopup() {
		MessageDialog logoutDialog = behavior.getLogoutDialog();
		MessageAlertDialog dialog = new MessageAlertDialog(logoutDialog.getMessage(), new Callback<Boolean, Object>() {
			@Override
			public Boolean callback(Object... args) {
				doLogout();
				return true;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... args) {
				return null;
			}
		});
		dialog.setButtonsBehavior(logoutDialog.getButtons());
		dialog.show(getFragmentManager().beginTransaction(), "", true);
	}

	/**
	 * Same dialog pattern; confirming runs doDeleteAccount.
	 */
	private void showDeleteAccountPopup() {
		MessageDialog deleteAccountDialog = behavior.getDeleteAccountDialog();
		MessageAlertDialog dialog = new MessageAlertDialog(deleteAccountDialog.getMessage(), new Callback<Boolean, Object>() {
			@Override
			public Boolean callback(Object... args) {
				doDeleteAccount();
				return true;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... args) {
				return null;
			}
		});
		dialog.setButtonsBehavior(deleteAccountDialog.getButtons());
		dialog.show(getFragmentManager().beginTransaction(), "", true);
	}

	/**
	 * Same dialog pattern; confirming runs doDeleteUserData.
	 */
	private void showDeleteDataPopup() {
		MessageDialog deleteDataBackupDialog = behavior.getDeleteDataBackupDialog();
		MessageAlertDialog dialog = new MessageAlertDialog(deleteDataBackupDialog.getMessage(), new Callback<Boolean, Object>() {
			@Override
			public Boolean callback(Object... args) {
				doDeleteUserData();
				return true;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... args) {
				return null;
			}
		});
		dialog.setButtonsBehavior(deleteDataBackupDialog.getButtons());
		dialog.show(getFragmentManager().beginTransaction(), "", true);
	}
	
	/**
	 * Turns each folder item into a grid Item that carries its index and image path, for example
	 * "<grid images path>/<density folder>/icon.png" for an image named "icon.png". The index lets
	 * onItemClick find the item again by position.
	 */
	public void prepareGridAdapter() {
		itemList=new ArrayList<CustomFolderItem>();
		// The empty list made on the line above is replaced by the list's own items.
		itemList = list.getList();
		ArrayList<Item> itemList1 = new ArrayList<Item>();
		int size = itemList.size();
		for (int i = 0; i < size; i++) {
			CustomFolderItem item = itemList.get(i);
			String path=Constants.getCustomFolderGridViewImagesPath()+"/"+Constants.getDensityFolderName()+"/"+item.getImage();
			itemList1.add(new Item(i, path));
		}
		adatper=new GridAdapter(getActivity(), itemList1);
	}


	/**
	 * Sets the grid width to the screen width less a margin that depends on the density bucket.
	 * For example at extra-high density (scale 2.0), a 720 px width less 25 dp (50 px) gives 670
	 * px. Medium density uses the full width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int pixels = metrics.widthPixels;
        int densityDpi = metrics.densityDpi;

        int totalWidthSpace = 0;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                totalWidthSpace = pixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                totalWidthSpace = pixels;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                totalWidthSpace = pixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                totalWidthSpace = pixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                totalWidthSpace = pixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                totalWidthSpace = pixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;

            default:
            	totalWidthSpace = pixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;

        }

        // Writes the new width into the grid's existing layout params.
        gridView.getLayoutParams().width=totalWidthSpace;
   
	}
	
	
	/**
	 * Works because grid positions equal itemList indexes; the item's Target supplies the module
	 * id and extras for the host's loader.
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		Target targetModule = itemList.get(position).getTarget();
		loadFragment.onLoadFragment(targetModule.getId(),targetModule.getExtras());
	}

}
