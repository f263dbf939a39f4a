/*
 * Account settings fragment that inflates its layout and fills three child containers with the
 * sponsor info, profile viewer and login fragments. It also builds the header bar from the shared
 * UserAccountSettingBehavior. onCreateView runs init, setInitConfig, setDrawConfig and setEvents
 * in that order. The views and the account info manager must exist before the email is read, and
 * the email must be read before it is packed into the child fragments' arguments. The keyboard is
 * hidden when the view is created and again on pause.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * Account settings screen combining the sponsor info,
 * profile and login credential fragments.
 */
public class UserAccountSetting extends BaseFragment {
    private View linearSeparate1, linearSeparate2;
    private UserAccountSettingBehavior behavior;
    private SponsorInfoFragment sponsorFragment;
    private ProfileViewerFragment userProfileFragment;
    private LoginFragment loginFragment;
    private String usrename;
    private ViewGroup navigationContainer;
    private UserAccountInfoManager uaInfo;
    private OnLoadFragment loadFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_user_acc_setting, container, false);
        // The order matters: setDrawConfig passes usrename to the child fragments, and
        // setInitConfig is where usrename is set.
        init(view);
        setInitConfig();
        setDrawConfig();
        setEvents();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    private void init(View view) {
        linearSeparate1 = view.findViewById(R.id.linearSaperater1);
        linearSeparate2 = view.findViewById(R.id.linearSaperater2);
        navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
        behavior = UserAccountSettingBehavior.getInstance();
        uaInfo = new UserAccountInfoManager(getActivity());
    }

    private void setInitConfig() {

        linearSeparate1.setBackgroundColor(Color.GRAY);
        linearSeparate2.setBackgroundColor(Color.GRAY);
        // Stored for addFragments, which hands it to each child fragment under the "userName" key.
        usrename = uaInfo.getEmailAddress();


    }

    private void setDrawConfig() {
        addFragments();
        // The header bar views are generated into the layoutNavigationBar container using the
        // behavior's title.
        new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*
         * to hide the keyboard when the settings page is shown
         */
        Constants.hideKeyboard();

    }


    private void addFragments() {
        sponsorFragment = new SponsorInfoFragment();
        // One Bundle is shared by all three child fragments, so each receives the same userName
        // and the MODE_SETTING mode.
        Bundle bundle = new Bundle();
        bundle.putString("userName", usrename);
        bundle.putInt(UserAccountSettingMode.MODE, UserAccountSettingMode.MODE_SETTING);
        sponsorFragment.setArguments(bundle);

        userProfileFragment = new ProfileViewerFragment();
        userProfileFragment.setArguments(bundle);

        loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);

        // Each child fragment is placed into its own container inside this fragment's layout.
        Constants.loadFragment(getActivity(), R.id.linearSponsorContainer, sponsorFragment);
        Constants.loadFragment(getActivity(), R.id.linearUserProfileContainer, userProfileFragment);
        Constants.loadFragment(getActivity(), R.id.linearLoginCredentials, loginFragment);


    }

    private void setEvents() {

    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnLoadFragment; otherwise this cast throws
        // ClassCastException on attach.
        loadFragment = (OnLoadFragment) activity;

        super.onAttach(activity);
    }

    @Override
    public void saveInHistory() {

    }

    @Override
    public void onPause() {
        super.onPause();
        Constants.hideKeyboard();

    }


}
