/*
 * Shows a profile form, fills it from the profile stored on the device and sends edits to the
 * server. onCreateView binds the views, styles them and sets events, and setInitConfig then starts
 * loading subject areas from a cached file or from the server. The form is filled from the device
 * only after that load, because matching the stored subject needs the loaded list. Pressing next
 * validates the fields, builds a UserDetails and posts it through UserAccountManager on a
 * BackgroundTaskRunner. The decrypted reply sets the shared status flag, and on success the same
 * details are also saved on the device; the mode argument decides whether header bar, subtitle and
 * next button appear.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.Target;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.util.ValidationHandler;
import com.brimemex.user_account.view.HeaderBarEventListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Fragment that lets the user view and edit the profile details.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener,
        UserAccountSettingMode, InitMathodsInterface {

    /**
     * Host activity, cast in onAttach; it is asked to call onLoadFragment(45, username) after a
     * save or when the header's skip item is pressed.
     */
    OnLoadFragment loadFragment;
    /**
     * Email address read from UserAccountInfoManager in init; it is sent as the username when
     * saving and passed on when leaving the page.
     */
    private String username;

    // ui binding variables
    private ViewGroup navigationContainer;
    private TextView textPageSubTitle;
    private TextView textArbeit;
    private TextView textZuhause;
    private TextView textTelefon;
    private EditText editVorName;
    private EditText editName;
    private EditText editArbeitKlinik;
    private EditText editArbeitAbteilung;
    private EditText editArbeitStraBeHausNummer;
    private EditText editArbeitOrt;
    private EditText editArbeitPostleitzahl;
    private EditText editZuhauseStraBeHausNummer;
    private EditText editZuhauseOrt;
    private EditText editZuhausePostleitzahl;
    private EditText editTelefon1;
    private EditText editTelefon2;
    private Spinner spinnerTitel;
    private Spinner spinnerFachrichtung;
    private Button btnWeiter;

    // Network communication object
    private UserAccountManager manager;
    /**
     * Holds the decrypted save reply, and in fetchSubjectAreaList is also reused to hold the
     * cached subject file text.
     */
    private String response; // Server response store variable
    /**
     * Set true by the background save callback when the decrypted reply has QueryStatus 200; the
     * completion step reads it to decide whether to store the details on the device.
     */
    private boolean status; // Query status
    UserDetails userData; // store user data that collects

    /**
     * Set to 1 when the subject list was decoded from cache or server and to 3 on a connection
     * failure; the completion step of fetchSubjectAreaList checks only for 3.
     */
    int resCode; // result code of the subject area loading
    /**
     * Subject areas in spinner order; a spinner position is used directly as an index into this
     * list in saveDetails, and getSubjectAreaIndex maps an id back to a position.
     */
    private ArrayList<SubjectArea> subjectAreaList;
    private String[] subjectAreaSimpleList;
    private int subjectAreaSimpleIndexList[];
    private UserAccountInfoManager uaInfo;

    // Look bahavior
    private UserProfileViewBehavior behavior;

    /**
     * Root view from onCreateView; setDrawConfig paints its background, so it has to be assigned
     * before that call.
     */
    private View backgroundView;
    // titel for the spinner
    private final String[] Title = {"", "Dr", "Herr", "Frau"};
    /**
     * Replaced in init by the mode argument, and Bundle.getInt gives 0 when the key is missing, so
     * 2 only holds before init runs. Mode 1 hides navigation, subtitle and next button; any other
     * value builds the header bar.
     */
    private int mode = 2; // default

    /**
     * Decode server response data to model class
     *
     * @param data JSON array of subject areas
     * @return decoded subject areas
     */
    public static ArrayList<SubjectArea> decodeSubjectArea(String data) {
        // Entries are added as they parse, so if a later element is malformed the JSONException
        // ends the loop and the returned list keeps only the earlier entries. Example: an array
        // holding one object with subject_id 7 and subject_name A yields one SubjectArea with id 7
        // and name A.
        ArrayList<SubjectArea> temp = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int ii = 0; ii < array.length(); ii++) {
                JSONObject jsonObject = array.getJSONObject(ii);
                // Each element needs an int subject_id and a subject_name; a missing key throws
                // and stops the loop at that element.
                temp.add(new SubjectArea(jsonObject.getInt("subject_id"), jsonObject.getString("subject_name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }


    public UserProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Pairs a server id with a display name; the name fills the subject spinner and the id is what
     * saveDetails stores as Fachrichtung.
     */
    public static class SubjectArea {
        public SubjectArea(int id, String name) {
            this.id = id;
            this.name = name;
        }

        int id;
        String name;
    }

    //  View base method

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_user_profile, container, false);
        // initialize ui components
        init(view);
        // The call order matters: init binds views and reads mode, setDrawConfig needs those views
        // and backgroundView and creates behavior, and setInitConfig needs behavior for spinner
        // colours and mode for hiding.
        backgroundView = view;
        // set look behavior
        setDrawConfig();
        // set initial state configurations
        setInitConfig();
        // set component event listeners
        setEvents();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Bind layout variable with java files
     */
    @Override
    public void init(View view) {
        navigationContainer = view.findViewById(R.id.layoutNavigationBar);
        textPageSubTitle = view.findViewById(R.id.textPageSubTitle);
        editVorName = view.findViewById(R.id.editFirstName);
        editName = view.findViewById(R.id.editName);
        textArbeit = view.findViewById(R.id.textWorkingPlace);
        editArbeitKlinik = view.findViewById(R.id.editWorkPlaceHospitalName);
        editArbeitAbteilung = view.findViewById(R.id.editDepartment);
        editArbeitStraBeHausNummer = view.findViewById(R.id.editWorkPlaceHouseNo);
        editArbeitOrt = view.findViewById(R.id.editWorkPlacePosition);
        editArbeitPostleitzahl = view.findViewById(R.id.editWorkPlacePostalCode);
        textZuhause = view.findViewById(R.id.textHomePlace);
        editZuhauseStraBeHausNummer = view.findViewById(R.id.editHomePlaceHouseNo);
        editZuhauseOrt = view.findViewById(R.id.editHomePlacePosition);
        editZuhausePostleitzahl = view.findViewById(R.id.editHomePlacePostalCode);
        textTelefon = view.findViewById(R.id.textTelefon);
        editTelefon1 = view.findViewById(R.id.editTelefon1);
        editTelefon2 = view.findViewById(R.id.editTelefon2);
        spinnerTitel = view.findViewById(R.id.spinnerTitle);
        spinnerFachrichtung = view.findViewById(R.id.spinnerSubjectArea);
        btnWeiter = view.findViewById(R.id.btnNext);

        // UserAccountManager performs the profile save and subject list requests;
        // UserAccountInfoManager reads and writes the profile kept on the device.
        manager = new UserAccountManager(getActivity());
        uaInfo = new UserAccountInfoManager(getActivity());
        username = uaInfo.getEmailAddress();
        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments; the value read replaces the field default.
        mode = getArguments().getInt("mode");
    }

    @Override
    public void setDrawConfig() {
        // set look behavior model
        behavior = UserProfileViewBehavior.getInstance();

        // One layered drawable is shared by the three section labels below; its itemBackground
        // layer is recoloured once here, so all three show the same colour.
        Drawable itemDrawableView = getResources().getDrawable(R.drawable.layer_subgroup_head);
        LayerDrawable layerDrawable = (LayerDrawable) itemDrawableView;
        GradientDrawable itemDrawValue = (GradientDrawable) layerDrawable
                .findDrawableByLayerId(R.id.itemBackground);
        int backgroundColor = behavior.getBackgroundColor()[0];

        // When the host is MainActivity the app-wide colour replaces the profile behaviour's
        // colour for both the label layer and the page background.
        if (getActivity() instanceof MainActivity) {
            AppCommonUI commonUI = AppCommonUI.getInstance();
            backgroundColor = commonUI.getBackgroundColor()[0];
        }
        itemDrawValue.setColor(backgroundColor);
        backgroundView.setBackgroundColor(backgroundColor);

        // spinner views
        behavior.getTitleSpinner().apply(spinnerTitel);
        behavior.getProfileInfosubHeadingLabel().apply(textPageSubTitle);
        // text box views
        behavior.getFirstNameTextBox().apply(editVorName);
        behavior.getLastNameTextBox().apply(editName);
        behavior.getSubjectAreaSpinner().apply(spinnerFachrichtung);

        // working place
        behavior.getWorkPlaceLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(textArbeit);
        behavior.getWorkPlaceClinicTextBox().apply(editArbeitKlinik);
        behavior.getWorkPlaceDepartmentTextBox().apply(editArbeitAbteilung);
        behavior.getWorkPlaceStreetTextBox().apply(editArbeitStraBeHausNummer);
        behavior.getWorkPlaceCityTextBox().apply(editArbeitOrt);
        behavior.getWorkPlacePostalTextBox().apply(editArbeitPostleitzahl);
        //home place
        behavior.getHomePlaceLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(textZuhause);
        behavior.getHomePlaceStreetTextBox().apply(editZuhauseStraBeHausNummer);
        behavior.getHomePlaceCityTextBox().apply(editZuhauseOrt);
        behavior.getHomePlacePostalTextBox().apply(editZuhausePostleitzahl);
        //telephones
        behavior.getTelephoneLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(textTelefon);
        behavior.getTelephoneLabel1().apply(editTelefon1);
        behavior.getTelephoneLabel2().apply(editTelefon2);
        //buttons
        behavior.getNextButton().apply(btnWeiter);

        // The header bar is built only outside mode 1; in mode 1 setInitConfig also hides its
        // container.
        if (mode != 1) {
            // generate navigation panel
            HeaderBarHandler headerBarHandler = new HeaderBarHandler(getActivity(), behavior);
            headerBarHandler.generateViews(navigationContainer, behavior.getTitle());

            headerBarHandler.setEventListener(new HeaderBarEventListener() {
                @Override
                public void onItemClickListener(Target target) {
                    // Only the item whose extras equal skip_button reacts; it leaves the page
                    // without saving, using the same onLoadFragment(45, username) call that the
                    // next button makes after a save.
                    if (target != null && target.getExtras().equals("skip_button")) {
                        loadFragment.onLoadFragment(45, username);
                    }
                }
            });
        }

        // The keyboard is requested while styling; setUserData calls Constants.hideKeyboard once
        // the device data has been bound.
        Constants.showKeyboard(getActivity());
    }

    @Override
    public void setInitConfig() {

        // initTitleSpinner must come before any setSelection on the title spinner, which happens
        // later in setUserData; fetchSubjectAreaList fills the subject spinner and the form in its
        // completion callback.
        initTitleSpinner();
        fetchSubjectAreaList();

        if (mode == 1) { // hide navigation and next button in mode 1
            navigationContainer.setVisibility(View.GONE);
            textPageSubTitle.setVisibility(View.GONE);
            btnWeiter.setVisibility(View.GONE);
        }

    }

    @Override
    public void setEvents() {
        btnWeiter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled. If validation fails saveDetails returns early and this
        // callback never runs; otherwise it runs in the save's completion step whether or not the
        // server accepted the data.
        switch (v.getId()) {
            case R.id.btnNext:
                saveDetails(new Callback() {
                    @Override
                    public Object callback(Object... object) {
                        loadFragment.onLoadFragment(45, username);
                        return null;
                    }
                });
                break;
        }
    }

    /**
     * Validate and save details to server
     *
     * @param onComplete Done method, this called at last
     */
    public void saveDetails(final Callback onComplete) {
        // An invalid field shows its own message inside validateInput and stops here, before any
        // dialog or network use.
        if (!validateInput()) return;
        final UserDetails details = new UserDetails();
        details.setVorName(editVorName.getText().toString());
        details.setName(editName.getText().toString());
        // The title adapter was built from Title, so the position maps straight to its string;
        // position 0 stores an empty title.
        details.setTitel(Title[spinnerTitel.getSelectedItemPosition()]);
        int subjectPosition = spinnerFachrichtung.getSelectedItemPosition();
        // The spinner reports -1 when nothing is selected, and the list is still null if the
        // subject load failed, so both cases use the fallback.
        if (subjectAreaList != null && subjectPosition >= 0 && subjectPosition < subjectAreaList.size()) {
            details.setFachrichtung(subjectAreaList.get(subjectPosition).id);
        } else {
            // Without a loaded list the subject stored on the device is kept.
            details.setFachrichtung(uaInfo.getProfileDataFromDevice().getFachrichtung());
        }
        details.setArbeitKlinic(editArbeitKlinik.getText().toString());
        details.setArbeitAbteilung(editArbeitAbteilung.getText().toString());
        details.setArbeitStrabeHausnummer(editArbeitStraBeHausNummer.getText().toString());
        details.setArbeitOrt(editArbeitOrt.getText().toString());
        // post code edge case checking
        if (!editArbeitPostleitzahl.getText().toString().equals("0")) {
            details.setArbeitPostleitzahl(editArbeitPostleitzahl.getText().toString());
        } else {
            details.setArbeitPostleitzahl("");
        }
        details.setZuhauseStrabeHausnummer(editZuhauseStraBeHausNummer.getText().toString());
        details.setZuhauseOrt(editZuhauseOrt.getText().toString());

        // post code edge case checking
        if (!editZuhausePostleitzahl.getText().toString().equals("0")) {
            details.setZuhausePostleitzahl(editZuhausePostleitzahl.getText().toString());
        } else {
            details.setZuhausePostleitzahl("");
        }

        details.setUsername(username);
        details.setTelefon1(editTelefon1.getText().toString());
        details.setTelefon2(editTelefon2.getText().toString());
        // The doc check flag is stored in the details and also passed separately to the save call
        // below.
        details.setDocCheckStatus(AppInfoManager.getInstance(getActivity()).isDocCheckVarified());
        // Shown by the runner's first callback and dismissed in its last one.
        final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null,
                CommonStringBehavior.getInstance().getPleaseWaitMsg());
        // start background task runner for responsive user inrterface
        new BackgroundTaskRunner<>(
                new Callback() {
                    @Override
                    public Object callback(Object... object) {
                        dialog.show();
                        return null;
                    }
                },
                // do background tasks here
                new Callback() {
                    @Override
                    public Object callback(Object... object) {
                        try {
                            // The reply is decrypted with WebServiceEncrypter and parsed; if the
                            // text is not JSON with QueryStatus, status keeps its earlier value
                            // while response still receives the decrypted text.
                            manager.saveProfileInfowithEncryption(username, "", details, AppInfoManager.getInstance(getActivity()).isDocCheckVarified(), new OnOkhttpResponse() {
                                @Override
                                public Object OnOkHttpResponseComplete(Response response) {
                                    WebServiceEncrypter encrypter = new WebServiceEncrypter();
                                    String decrypt = encrypter.decryptReponsetoString(response);
                                    try {
                                        JSONObject obj = new JSONObject(decrypt);
                                        status = obj.getInt("QueryStatus") == 200;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    UserProfileFragment.this.response = decrypt;
                                    return null;
                                }
                            });
                        } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                            Constants.showOkButtonText(
                                    CommonStringBehavior.getInstance().getInternetConnectionMessage(),
                                    getActivity()
                            );
                        }
                        return null;
                    }
                },
                // view changes here
                new Callback() {
                    @Override
                    public Object callback(Object... object) {
                        // onComplete runs before the status check, so the next page loads even
                        // after a failed save; the device copy is updated only when status is
                        // true.
                        if (onComplete != null)
                            onComplete.callback(); // done callback
                        if (status) {
                            uaInfo.saveProfileDataOnDevice(details);
                        }
                        dialog.dismiss(); // dismiss the dialog
                        return null;
                    }
                }
        ).execute();
    }

    /**
     * Validate all text fields,
     * Summary
     *   1. Name, first name, department, workplace city and home place city must be alphabets
     *   2. Workplace post code and home place postcode must be numeric
     *   3. Telephone numbr 1 and 2 is a number
     * @return True if all anserwers correct
     */
    private boolean validateInput() {
        // Checks run in fixed order and stop at the first failure, so one message appears per
        // attempt. An empty field always passes; a filled one must pass isAlphabate or isNumber.
        // The %@ placeholder is replaced by that field's hint text, so a rejected work post code
        // names the work post code box. Clinic and street fields are not checked.
        if (!ValidationHandler.isAlphabate(editVorName.getText().toString()) && !editVorName.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getAlphabaticMessage()
                    .replace("%@", behavior.getFirstNameTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isAlphabate(editName.getText().toString()) && !editName.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getAlphabaticMessage()
                    .replace("%@", behavior.getLastNameTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isAlphabate(editArbeitAbteilung.getText().toString()) && !editArbeitAbteilung.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getAlphabaticMessage()
                    .replace("%@", behavior.getWorkPlaceDepartmentTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isNumber(editArbeitPostleitzahl.getText().toString()) && !editArbeitPostleitzahl.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getNumericMessage()
                    .replace("%@", behavior.getWorkPlacePostalTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isAlphabate(editArbeitOrt.getText().toString()) && !editArbeitOrt.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getAlphabaticMessage()
                    .replace("%@", behavior.getWorkPlaceCityTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isNumber(editZuhausePostleitzahl.getText().toString()) && !editZuhausePostleitzahl.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getNumericMessage()
                    .replace("%@", behavior.getHomePlacePostalTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isAlphabate(editZuhauseOrt.getText().toString()) && !editZuhauseOrt.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getAlphabaticMessage()
                    .replace("%@", behavior.getHomePlaceCityTextBox().getHintText()), getActivity());
        } else if (!ValidationHandler.isNumber(editTelefon1.getText().toString()) && !editTelefon1.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getNumericMessage()
                    .replace("%@", behavior.getTelephoneLabel1().getHintText()), getActivity());
        } else if (!ValidationHandler.isNumber(editTelefon2.getText().toString()) && !editTelefon2.getText().toString().equals("")) {
            Constants.showOkButtonText(behavior.getNumericMessage()
                    .replace("%@", behavior.getTelephoneLabel2().getHintText()), getActivity());
        } else
            return true; // all pass
        // Reached only when one of the branches above has shown a message.
        return false; // return false if any validation fail
    }

    /**
     * Initialize Title spinner
     */
    private void initTitleSpinner() {
        // Title supplies both the shown items and the saved values, so adapter positions line up
        // with the Title indexes used in saveDetails and getTitleSpinnerIndex; the colour comes
        // from behavior, which setDrawConfig sets first.
        DropDownSpinnerAdapter spinnerAdapter = new DropDownSpinnerAdapter(getActivity(), Title,
                behavior.getTitleSpinner().getBgColor());
        spinnerTitel.setAdapter(spinnerAdapter);
    }

    /**
     * Initialize subject area spinner
     *
     * @param subjectAreaList Subjectareas
     */

    private void initSubjectAresSpinner(String[] subjectAreaList) {
        // Called only from the completion step of fetchSubjectAreaList with names in
        // subjectAreaList order, which keeps spinner positions aligned with that list.
        DropDownSpinnerAdapter spinnerAdapter = new DropDownSpinnerAdapter(getActivity(), subjectAreaList,
                behavior.getSubjectAreaSpinner().getBgColor());
        spinnerFachrichtung.setAdapter(spinnerAdapter);

    }

    /**
     * Fetch the subject area list from the cached file, or from server if not cached yet
     */
    private void fetchSubjectAreaList() {
        // Shown right away here, unlike saveDetails which shows its dialog from the runner's first
        // callback; the completion step dismisses it in both the success and the failure branch.
        final ProgressDialog dialog = new ProgressDialog(
                getActivity(), 0,
                null, CommonStringBehavior
                .getInstance().getPleaseWaitMsg()
        );
        dialog.show();

        new BackgroundTaskRunner<>(
                new Callback() {
                    @Override
                    public Object callback(Object... o) {
                        try {
                            final SdCardManager sd = new SdCardManager(getActivity());
                            // The cached file decides the source: without it the server is asked
                            // and the raw reply text is written to that path, so later openings
                            // read the file instead. A failed write is only printed, leaving the
                            // list usable but uncached.
                            if (!sd.isFileExist(Constants.getSubjectAreaFilePath())) {
                                return manager.getSubjectAreaList(new OnSoapResponse() {
                                    @Override
                                    public Object OnResponseComplete(SoapSerializationEnvelope envelope) {
                                        // The subject JSON is taken as the first property of the
                                        // SOAP body, read as a string.
                                        SoapObject response = (SoapObject) envelope.bodyIn;
                                        String data = response.getPropertyAsString(0);
                                        subjectAreaList = decodeSubjectArea(data);
                                        resCode = 1;
                                        try {
                                            sd.writeTofile(data, Constants.getSubjectAreaFilePath());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                // Cache hit: the same decoder as the server path runs on the
                                // stored text, so both sources give the same list shape.
                                response = sd.readFile(Constants.getSubjectAreaFilePath());
                                subjectAreaList = decodeSubjectArea(response);
                                resCode = 1;
                            }
                        } catch (NoInternetConnectionException | ConnectException | SocketTimeoutException e) {
                            // Only these three connection exceptions set 3; the completion step
                            // then shows the connection message and leaves the form unfilled.
                            resCode = 3;
                        }
                        return null;
                    }
                },
                new Callback() {
                    @Override
                    public Object callback(Object... objects) {
                        // Any code other than 3 counts as loaded: the spinner gets the names first
                        // and then the form is filled, in that order so the stored subject id can
                        // be found in the loaded list.
                        if (resCode != 3) {
                            subjectAreaSimpleList = makeSubjectAreaListForSpinner(subjectAreaList);
                            if (subjectAreaSimpleList == null)
                                subjectAreaSimpleList = new String[]{};
                            initSubjectAresSpinner(subjectAreaSimpleList);
                            fetchUserDataFromDevice();
                        } else {
                            Constants.showOkButtonText(
                                    CommonStringBehavior.getInstance().getInternetConnectionMessage(),
                                    getActivity()
                            );
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return null;
                    }
                }
        ).execute();
    }

    /**
     * Create a string array to bind with spinner
     *
     * @param subjectAreas dataset
     * @return formatted dataset
     */
    private String[] makeSubjectAreaListForSpinner(ArrayList<SubjectArea> subjectAreas) {
        // Keeps list order, so result index i is the name of subjectAreaList entry i.
        String[] result = new String[subjectAreas.size()];
        for (int ii = 0; ii < subjectAreas.size(); ii++) {
            result[ii] = subjectAreas.get(ii).name;
        }
        return result;
    }

    /**
     * Get the index of a subject area
     *
     * @param id item id
     * @return spinner index
     */
    private int getSubjectAreaIndex(int id) {
        // Linear search for the first matching id, e.g. ids 4 and 9 with id 9 give 1; an absent id
        // gives -1, which setUserData treats as keeping the current spinner position.
        // subjectAreaList must be non-null here.
        for (int ii = 0; ii < subjectAreaList.size(); ii++) {
            if (subjectAreaList.get(ii).id == id) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * Fetch user data from device
     */
    private void fetchUserDataFromDevice() {
        // Reads the profile kept through saveProfileDataOnDevice and binds it to the fields.
        UserDetails details = uaInfo.getProfileDataFromDevice();
        setUserData(details);
    }

    /**
     * Bind previously stored user data to formate
     *
     * @param userDetails user details
     */
    private void setUserData(UserDetails userDetails) {
        editVorName.setText(userDetails.getVorName());
        // Title and subject selections are applied only when a match is found; otherwise each
        // spinner keeps its current position.
        int spPosition = getTitleSpinnerIndex(userDetails.getTitel());
        if (spPosition != -1)
            spinnerTitel.setSelection(spPosition);
        editName.setText(userDetails.getName());
        spPosition = getSubjectAreaIndex(userDetails.getFachrichtung());
        if (spPosition != -1)
            spinnerFachrichtung.setSelection(spPosition);
        editArbeitAbteilung.setText(userDetails.getArbeitAbteilung());
        editArbeitKlinik.setText(userDetails.getArbeitKlinic());
        editArbeitStraBeHausNummer.setText(userDetails.getArbeitStrabeHausnummer());
        editArbeitKlinik.setText(userDetails.getArbeitKlinic());
        editArbeitOrt.setText(userDetails.getArbeitOrt());
        // post code edge case checking
        if (!userDetails.getArbeitPostleitzahl().equals("0")) {
            editArbeitPostleitzahl.setText(String.valueOf(userDetails.getArbeitPostleitzahl()));
        }
        editZuhauseStraBeHausNummer.setText(userDetails.getZuhauseStrabeHausnummer());
        editZuhauseOrt.setText(userDetails.getZuhauseOrt());

        // post code edge case checking
        if (!userDetails.getZuhausePostleitzahl().equals("0")) {
            editZuhausePostleitzahl.setText(String.valueOf(userDetails.getZuhausePostleitzahl()));
        }

        // String.valueOf turns each telephone value into text for the field.
        editTelefon1.setText(String.valueOf(userDetails.getTelefon1()));
        editTelefon2.setText(String.valueOf(userDetails.getTelefon2()));

        Constants.hideKeyboard();
    }


    /**
     * Returns the first Title entry that contains the given text, so the match is by substring,
     * not equality. Example: Frau returns 3, an empty title returns 0 because every string
     * contains the empty string, and a null title returns -1.
     */
    public int getTitleSpinnerIndex(String title) {

        if (title != null) {
            for (int ii = 0; ii < Title.length; ii++) {
                if (Title[ii].contains(title))
                    return ii;
            }
        }
        return -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnLoadFragment; otherwise this cast throws
        // ClassCastException when the fragment is attached.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
