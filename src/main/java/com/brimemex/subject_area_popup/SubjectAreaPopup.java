/*
 * Shows a non-cancelable dialog that asks the user to pick one subject area and stores the choice
 * in the SubjectAreaPreference store. On submit it either records an opt-out locally or sends the
 * chosen value to a SOAP web service on a background thread. The constructor or onAttach loads the
 * behaviour singleton, the network helper, the store and the static SOAP settings; onCreateView
 * then builds the views and wires the list, the checkbox and both buttons. The list and checkbox
 * listeners keep the stored value in step: -1 means nothing chosen, 0 means opted out, and an
 * item's own value means a real choice. Timestamps saved in the store let
 * isTimeToShowSubjectAreaPopup decide when to show the dialog again.
 */
package com.brimemex.subject_area_popup;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SubjectAreaPopupViewBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SubjectAreaPopup extends DialogFragment implements
        View.OnClickListener {

    public SubjectAreaListAdapter subjectAreaItemAdapter;

    private Button btnSubmite;
    private Button btnRemindMeLater;

    private TextView headerText;
    private CheckBox rememberMe;
    ListView subjectAreaPopupItemList;
    private TextView noSelectionTextView;
    private WebView webviewThanku;

    private WebView webviewthanku;
    private LinearLayout llSubjectAreaPopup;
    private LinearLayout llFeedbakButtons;

    Intent intent;
    private LinearLayout llThanku;
    private GregorianCalendar gCalThis;
    Context ctx;
    Activity activity;

    private GoogleAnalyticsTracker objGoogleAnalytics;

    /**
     * Global variables for remember value.
     * */
    public static final String SUBJECT_AREA_PREFERENCE = "SubjectAreaPreference";
    public static final String IS_SUBJECT_AREA_POPUP_NOT_LAUNCH_FIRST_TIME_KEY = "is_subject_area_popup_show_first_time";
    public static final String SUBJECT_AREA_ALERT_POPUP_KEY = "is_subject_area_popup_show";
    public static final String IS_SUBJECT_AREA_POPUP_OPENED_KEY = "is_subject_area_popup_opend";
    public static final String SUBJECT_AREA_NAME_KEY = "subject_area_name";
    public static final String SUBJECT_AREA_VALUE_KEY = "subject_area_value";



    /** set global variables */
    private static String SOAP_ACTION_NAME ;
    /**
     * These static settings are filled from the behaviour in the constructor or in onAttach. The
     * static sendResponse reads them, so it needs some instance to have set them first.
     */
    private static String NAMESPACE;
    private static String SOAP_METHOD_NAME;
    private static String WEBSERVICE_URL ;


    private OnLoadFragment loadFragment;


    /** get controller of this class*/
    SubjectAreaPopupViewBehavior subjectAreaPopupViewBehaviour;

    /** handle network related task */
    NetworkManager networkManager;

    /**
     * Store opened on the SubjectAreaPreference name. The remind-later handler replaces it with a
     * fresh instance on the same name.
     */
    TemporaryDataManager tempdataManager;

    /** list of subject area item */
    private ArrayList<SubjectAreaItem> subjectAreaItemList;

    /** empty constructor without any input parametere to implement dialogFragment  */
    public SubjectAreaPopup(){

    }

    /**
     * Besides wiring dependencies, this constructor resets the stored selection to value -1 and an
     * empty name, so an earlier choice is not submitted unless the user picks again.
     */
    public SubjectAreaPopup(Activity activity) {
        this.ctx = activity;
        this.activity = activity;
        this.subjectAreaPopupViewBehaviour = SubjectAreaPopupViewBehavior.getInstance();
        objGoogleAnalytics = new GoogleAnalyticsTracker(activity);



        networkManager = new NetworkManager(ctx);

        // reset the stored selection
        tempdataManager = new TemporaryDataManager(ctx,SUBJECT_AREA_PREFERENCE);
        tempdataManager.setInt("subject_area_value", -1);
        tempdataManager.setString("subject_area_name", "");
        tempdataManager.commit();

        SOAP_ACTION_NAME = subjectAreaPopupViewBehaviour.getsoapActionName();
        NAMESPACE = subjectAreaPopupViewBehaviour.getNamespace();
        SOAP_METHOD_NAME = subjectAreaPopupViewBehaviour.getAuthenticateMethodName();
        WEBSERVICE_URL = subjectAreaPopupViewBehaviour.getWebserviceUrl();
    }


    /**
     * Because outside touches and cancel are disabled, the dialog closes only through its buttons,
     * the back key or the thank-you timer. Opening it saves the current time and sets the opened
     * and not-first-launch flags.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(com.norvato.bruckmeier.arzneimittel_pocket.R.layout.subject_area_popup, container, false);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        initializedView(view);

        saveCurrentUpdateTime(getCurrentTime());
        tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_OPENED_KEY, true);
        tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_NOT_LAUNCH_FIRST_TIME_KEY, true);
        tempdataManager.commit();

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pressing back while the dialog is up finishes the whole host activity rather than only
        // dismissing the dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                (getActivity()).finish();
            }
        };
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }



    /**
     * initialized all view.
     * @param view
     */
    void initializedView(View view){



        // init views.

        llSubjectAreaPopup = (LinearLayout) view.findViewById(R.id.llListfeedback);
        llFeedbakButtons = (LinearLayout) view.findViewById(R.id.llFeedbakButtons);
        llThanku = (LinearLayout) view.findViewById(R.id.llthanku);
        webviewThanku = (WebView) view.findViewById(R.id.webviewthanku);
        // The thank-you web view starts on a bundled asset page; showThankuScreen later points it
        // at the configured thank-you file.
        webviewThanku.loadUrl("file:///android_asset/extras/Impressum.html");
        headerText = (TextView) view.findViewById(R.id.textHeader);

        if(subjectAreaPopupViewBehaviour.isEnableHeader()){

            headerText.setVisibility(View.VISIBLE);
            subjectAreaPopupViewBehaviour.getHeaderBarTextBehaviour().apply(headerText);

        } else {
            headerText.setVisibility(View.GONE);
        }

        rememberMe = (CheckBox) view.findViewById(R.id.chkboxRemember);

        subjectAreaPopupItemList = (ListView) view.findViewById(R.id.subjectAreaList);

        subjectAreaItemList = subjectAreaPopupViewBehaviour.getSubjectAreaItemlist();
        subjectAreaItemAdapter = new SubjectAreaListAdapter(
                getActivity(), R.layout.subject_area_popup_list_item,subjectAreaPopupViewBehaviour);
        subjectAreaPopupItemList.setAdapter(subjectAreaItemAdapter);
        subjectAreaPopupItemList.setBackgroundColor(subjectAreaPopupViewBehaviour.getListViewBgColor()[0]);

        // Makes the list single-choice: the clicked item ends up selected and all the others are
        // cleared. The value and name are stored only when the clicked item was not already
        // selected, so tapping the current choice again writes nothing.
        subjectAreaPopupItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for(int i=0 ; i<subjectAreaItemList.size(); i++){

                    if(i==position){
                        if(!subjectAreaItemList.get(i).isSelected()){
                            subjectAreaItemList.get(i).setSelected(true);
                            tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, subjectAreaItemList.get(i).getValue());
                            tempdataManager.setString(SUBJECT_AREA_NAME_KEY, subjectAreaItemList.get(i).getName());
                            tempdataManager.commit();

                        }} else {
                        subjectAreaItemList.get(i).setSelected(false);
                    }
                }

                // Unchecking the box fires its listener, which writes -1; the next line then
                // stores the clicked item's value again, so this order matters. The name written
                // above survives, because the unchecked branch of that listener touches only the
                // value. For example, if the box is checked and an item of value 3 is tapped, the
                // store ends with value 3 and that item's name.
                if(rememberMe.isChecked()){
                    rememberMe.setChecked(false);
                    tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, subjectAreaItemList.get(position).getValue());
                    tempdataManager.commit();
                }

                subjectAreaItemAdapter.notifyDataSetChanged();
            }
        });

        if(subjectAreaPopupViewBehaviour.isRememberMeEnable()) {
            rememberMe.setVisibility(View.VISIBLE);
            subjectAreaPopupViewBehaviour.getRememberMeTextBehaviour().apply(rememberMe);

        } else {
            rememberMe.setVisibility(View.GONE);
        }

        // Checking the box deselects every item and stores value 0 with the name "Unselected",
        // which submit treats as an opt-out. Unchecking it stores -1, the nothing-chosen state,
        // and leaves the name as it was.
        rememberMe.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if(rememberMe.isChecked()) {

                    for(int i=0 ; i<subjectAreaItemList.size(); i++){
                        subjectAreaItemList.get(i).setSelected(false);
                    }
                    subjectAreaItemAdapter.notifyDataSetChanged();

                    tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, 0);
                    tempdataManager.setString(SUBJECT_AREA_NAME_KEY, "Unselected");
                    tempdataManager.commit();



                } else {
                    tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, -1);
                    tempdataManager.commit();

                }
            }
        });

        noSelectionTextView = (TextView) view.findViewById(R.id.textNoSelection);
        btnSubmite = (Button) view.findViewById(R.id.btnSubmit);
        subjectAreaPopupViewBehaviour.getBtnSubmiteBehaviour().apply(btnSubmite);

        btnSubmite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit reads the choice back from the store rather than from the list, so it
                // sees whatever the list and checkbox listeners last wrote.
                final int subjectArea = tempdataManager.getInt(SUBJECT_AREA_VALUE_KEY);
                final String subjectAreaName = tempdataManager.getString(SUBJECT_AREA_NAME_KEY);
                tempdataManager.commit();

                if (subjectArea >= 0) {
                    
                    // Value 0 comes from the checkbox opt-out. It is recorded locally by setting
                    // the alert flag and is not sent to the service.
                    if(subjectArea == 0) {
                        tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                        tempdataManager.commit();

                        if(subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                            showThankuScreen();
                        }

                        objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, Constants.UNSELECTED_TAG, subjectAreaName,null);

                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }

                    } else {

                        if(networkManager.isConnectedToInternet()) {
                            
                            // The SOAP call blocks, so it runs off the UI thread. The alert flag
                            // and the tracking event are written only when sendResponse returns
                            // true; a failed call leaves the flag unchanged.
                            new Thread() {
                                @Override
                                public void run() {

                                    if (sendResponse(subjectArea)) {

                                        tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                                        tempdataManager.commit();
                                        objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, subjectAreaName + " " + Constants.SELECTED_TAG, subjectAreaName,null);

                                        if(!subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                                            if (getDialog() != null) {
                                                getDialog().dismiss();
                                            }
                                        }
                                    }
                                }
                            }.start();
                            // The thank-you screen appears right after the thread starts, without
                            // waiting for the service result; its timer later dismisses the
                            // dialog.
                            if(subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                                showThankuScreen();
                            }

                        } else {
                            showOneButtonAlert(getActivity(), getString(com.androidnetworking.R.string.app_name),CommonStringBehavior.getInstance().getInternetConnectionMessage(),
                                    CommonStringBehavior.getInstance().getOkButtonTitle());
                        }
                    }
                } else {

                    // A negative value means nothing was chosen, either after the reset or after
                    // unchecking the box. The dialog stays open and may show the no-selection
                    // text.
                    if(subjectAreaPopupViewBehaviour.isEnableNoSectionTextView()) {
                        noSelectionTextView.setVisibility(View.VISIBLE);
                        subjectAreaPopupViewBehaviour.getNoSelectionTextBehaviour().apply(noSelectionTextView);
                    }
                }
            }
        });

        btnRemindMeLater = (Button) view.findViewById(R.id.btnRemindmelater);

        if(subjectAreaPopupViewBehaviour.isEnableRemindMeLater()) {
            btnRemindMeLater.setVisibility(View.VISIBLE);
            subjectAreaPopupViewBehaviour.getBtnRemindMeLaterBehaviour().apply(btnRemindMeLater);

        } else {
            btnRemindMeLater.setVisibility(View.GONE);
        }



            // Postpones the question. It clears the alert flag, keeps the not-first-launch flag
            // set, resets the opened flag and saves the current time. It then dismisses the dialog
            // and calls onLoadFragment on the host with 1018 and an empty string.
            btnRemindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tempdataManager = new TemporaryDataManager(ctx,SUBJECT_AREA_PREFERENCE);
                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, false);
                tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_NOT_LAUNCH_FIRST_TIME_KEY, true);
                tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_OPENED_KEY, false);
                tempdataManager.commit();
                saveCurrentUpdateTime(getCurrentTime());
                getDialog().dismiss();

                loadFragment.onLoadFragment(1018,"");

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * get activity object which implements OnLoadFragment
     * @param activity object which implements OnLoadFragment
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnLoadFragment, or the cast throws ClassCastException.
        // When the fragment was created through the no-argument constructor, the behaviour is
        // still null, so the same setup as the other constructor runs here, except that the stored
        // selection is not reset.
        super.onAttach(activity);

        this.loadFragment = (OnLoadFragment) activity;

        if (subjectAreaPopupViewBehaviour == null) {
            this.ctx = activity;
            this.activity = activity;
            this.subjectAreaPopupViewBehaviour = SubjectAreaPopupViewBehavior.getInstance();
            objGoogleAnalytics = new GoogleAnalyticsTracker(activity);
            networkManager = new NetworkManager(ctx);
            tempdataManager = new TemporaryDataManager(ctx,SUBJECT_AREA_PREFERENCE);
            SOAP_ACTION_NAME = subjectAreaPopupViewBehaviour.getsoapActionName();
            NAMESPACE = subjectAreaPopupViewBehaviour.getNamespace();
            SOAP_METHOD_NAME = subjectAreaPopupViewBehaviour.getAuthenticateMethodName();
            WEBSERVICE_URL = subjectAreaPopupViewBehaviour.getWebserviceUrl();
        }

    }

    /**
     * Description: send hardcoded request to given webservice url
     *
     * @param selectedValue selected subject area value
     * @return true if value store in server side initialy false.
     */
    public static boolean sendResponse(int selectedValue) {

        // Sends one property, is_data_saved, whose text is the value followed by "_2", so value 3
        // is sent as "3_2". The call counts as a success only when a response exists and the body
        // holds exactly one property. Any exception or any other body shape yields false.
        SoapObject request = new SoapObject(NAMESPACE, SOAP_METHOD_NAME);

        request.addProperty("is_data_saved", selectedValue + "_2");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // With dotNet false, ksoap2 serializes properties without its .NET-specific namespace
        // handling.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL);
            androidHttpTransport.call(SOAP_ACTION_NAME, envelope);

            if(envelope.getResponse() != null) {
                SoapObject result = (SoapObject) envelope.bodyIn;
                if(result != null) {
                    if(result.getPropertyCount() == 1) {
                        String ressponeStr = result.getProperty(0).toString();
                        System.out.println(ressponeStr);
                        return true;
                    }
                }

            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void showOneButtonAlert(Context ctx, String title, String alertMessageText, String zeichen) {




        // The alert's callback does nothing beyond returning true; the title and button text come
        // from the parameters.
        MessageAlertDialog alert = new MessageAlertDialog(alertMessageText, new Callback() {
            @Override
            public Object callback(Object... params) {

                return true;
            }
        });

        alert.setTitle(title);
        alert.setPositiveButtonText(zeichen);

        alert.show(getFragmentManager().beginTransaction(), "dialog", true);

    }



    /**
     * Rebuilds the current moment without seconds or milliseconds, so two calls within the same
     * minute give the same value.
     */
    public GregorianCalendar getTodaysDateAndTime() {
        GregorianCalendar calThis = new GregorianCalendar();
        calThis = new GregorianCalendar(calThis.get(Calendar.YEAR),
                calThis.get(Calendar.MONTH), calThis.get(Calendar.DAY_OF_MONTH),
                calThis.get(Calendar.HOUR_OF_DAY), calThis.get(Calendar.MINUTE));

        return calThis;
    }

    public int getCurrentTime() {


        // Keeps the truncated calendar in gCalThis as well as returning its millisecond value as
        // an int.
        gCalThis = getTodaysDateAndTime();
        int currentTime = (int) gCalThis.getTimeInMillis();
        return currentTime;
    }

    public void saveCurrentUpdateTime(int currentTime) {
        // Shares the "currentTime" key with getLastUpdateTime, which reads it back.
        tempdataManager.setInt("currentTime", currentTime);
        tempdataManager.commit();
    }

    public int getLastUpdateTime() {
        int currentTime = tempdataManager.getInt("currentTime");
        tempdataManager.commit();
        return currentTime;
    }

    public boolean isTimeToShowSubjectAreaPopup(){

        // Returns true only when the time since the saved value exceeds the configured interval,
        // and then saves the current time so the next check counts from now. For example, with a
        // saved value of 1,000,000, a current value of 1,090,000 and an interval of 60,000, the
        // difference 90,000 is larger, so it returns true; a difference of exactly 60,000 returns
        // false.
        int timeInterval = getCurrentTime() - getLastUpdateTime();
        if ((timeInterval) > subjectAreaPopupViewBehaviour.getSubjectAreaViewLaunchIntervalTime()) {
            saveCurrentUpdateTime(getCurrentTime());
            return true;
        }
        return false;
    }

    /**
     * Replaces the list and buttons with the thank-you page loaded from the extra HTML folder. A
     * timer running for the configured interval then hides the page and dismisses the dialog; its
     * 100 ms ticks do nothing.
     */
    void showThankuScreen() {

        llSubjectAreaPopup.setVisibility(View.GONE);
        llFeedbakButtons.setVisibility(View.GONE);

        String extraContentpath = Constants.getExtraHtmlFolderPath(ctx);


        String url = extraContentpath + File.separator + subjectAreaPopupViewBehaviour.getThankYouHtmlFilePath();

        webviewThanku.loadUrl(url);
        llThanku.setVisibility(View.VISIBLE);

        new CountDownTimer(subjectAreaPopupViewBehaviour.getThankYouPopupLaunchIntervalTime(), 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                llThanku.setVisibility(View.GONE);

                // By the time the timer ends, the fragment may no longer have a dialog, hence the
                // null check.
                if(getDialog() != null ){
                    getDialog().dismiss();
                }
            }
        }.start();

    }

}
