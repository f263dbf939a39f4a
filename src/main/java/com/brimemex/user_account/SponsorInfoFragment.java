/*
 * Shows the user name and the DocCheck status, and stores the user's sponsor content choice in
 * UserAccountInfoManager. init reads the arguments, so username and mode are known before
 * setDrawConfig decides whether the header bar and the next button are shown. The switches get
 * their starting state before setEvents registers the listener, so only the user's own toggles are
 * written back.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * Shows the DocCheck status and lets a DocCheck verified user switch the sponsor content on or
 * off. In MODE_SETTING it is part of the account settings, without header bar and next button.
 */
public class SponsorInfoFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, UserAccountSettingMode, InitMathodsInterface {

	private OnLoadFragment loadFragment;
	private ViewGroup navigationContainer;
	private View backgroundView;
	private TextView textUsername, textSponsorSubHeading, textSponsor, textDocCheckInfo;
	private Switch switchDocCheck, switchSponsorContent;
	private Button btnNext;
	private UserAccountSponsorBehavior behavior;
	private UserAccountInfoManager uaInfo;
	private AppInfoManager appInfoManager;
	private String username;
	/**
	 * Stays MODE_NORMAL when there are no arguments or no MODE entry.
	 */
	private int mode = MODE_NORMAL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_sponsor_info, container, false);
		init(view);
		backgroundView = view;
		setInitConfig();
		setDrawConfig();
		setEvents();
		return view;
	}

	@Override
	public void init(View view) {
		navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
		textUsername = (TextView) view.findViewById(R.id.textUsername);
		textSponsorSubHeading = (TextView) view.findViewById(R.id.textSponsorSubHeading);
		textSponsor = (TextView) view.findViewById(R.id.textSponsor);
		textDocCheckInfo = (TextView) view.findViewById(R.id.textDocCheckInfo);
		switchDocCheck = (Switch) view.findViewById(R.id.switchDocCheck);
		switchSponsorContent = (Switch) view.findViewById(R.id.switchSponsorContent);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		uaInfo = UserAccountInfoManager.getInstance(getActivity());
		appInfoManager = AppInfoManager.getInstance(getActivity());
		if (getArguments() != null) {
			username = getArguments().getString(ARGUMENT_USER_NAME);
			mode = getArguments().getInt(MODE, MODE_NORMAL);
		}
	}

	@Override
	public void setInitConfig() {
		behavior = UserAccountSponsorBehavior.getInstance();
	}

	@Override
	public void setDrawConfig() {
		behavior.getUsernameLabel().apply(textUsername);
		// The name is appended after the behavior is applied to the label, so it follows the label
		// text; without a name only the label shows.
		if (username != null)
			textUsername.append(" " + username);
		behavior.getSponsorContentSubHeading().apply(textSponsorSubHeading);
		behavior.getSponsorTextLabel().apply(textSponsor);
		behavior.getDoccheckInformation().apply(textDocCheckInfo);
		behavior.getDocCheckLoginSwitch().apply(switchDocCheck);
		behavior.getSponsroContentSwitch().apply(switchSponsorContent);
		behavior.getNextButton().apply(btnNext);
		// The DocCheck switch only shows the status; sponsor content needs a DocCheck verified user.
		boolean docCheckVerified = appInfoManager.isDocCheckVarified();
		switchDocCheck.setChecked(docCheckVerified);
		switchDocCheck.setEnabled(false);
		// Without DocCheck the sponsor switch shows off, whatever is stored, and is disabled so
		// the stored value cannot be changed here.
		switchSponsorContent.setChecked(docCheckVerified && uaInfo.isSponsorContentEnable());
		switchSponsorContent.setEnabled(docCheckVerified);
		if (mode == MODE_SETTING) {
			navigationContainer.setVisibility(View.GONE);
			btnNext.setVisibility(View.GONE);
		} else {
			new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
		}
		backgroundView.setBackgroundColor(behavior.getBackgroundColor()[0]);
	}

	@Override
	public void setEvents() {
		btnNext.setOnClickListener(this);
		// Registered only after setDrawConfig has set the starting state, so the setChecked call
		// there does not write the stored value back.
		switchSponsorContent.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle is stored at once; there is no confirm step.
		uaInfo.setSponsorContentEnable(isChecked);
	}

	@Override
	public void onClick(View v) {
		// next: the login screen
		loadFragment.onLoadFragment(45, username);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement OnLoadFragment, or attaching fails with a ClassCastException.
		loadFragment = (OnLoadFragment) activity;
	}
}
