/*
 * Runs the logged-out account flow: onCreate shows the welcome screen, and after that every screen
 * asks onLoadFragment for the next one. onLoadFragment checks the login state first, so any
 * request made after a successful login leaves for MainActivity instead of loading a screen. While
 * this activity lives, Constants.context points at it, and onDestroy hands it back.
 */
package com.brimemex.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.brimemex.appbehavior.Constants;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * Hosts the account screens while nobody is logged in and switches between them on the view ids
 * they send (the first argument, if any, is the user name). Once the user is logged in it hands
 * back to MainActivity.
 */
public class UserAccountActivity extends Activity implements OnLoadFragment, UserAccountSettingMode {

	private UserAccountInfoManager infoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_account);
		// The account screens reach their activity through Constants (keyboard, bitmaps).
		Constants.context = this;
		infoManager = new UserAccountInfoManager(this);
		// After a recreation the restored screen stays, so the welcome screen is loaded only on a
		// fresh start.
		if (savedInstanceState == null)
			onLoadFragment(42);
	}

	@Override
	public void onLoadFragment(int viewId, Object... args) {
		// The login screen sends 0 after a login and 44 for a remembered one.
		if (infoManager.isLoggedIn()) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity and drops the activities above it,
			// and finish removes this one too.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		Bundle arguments = new Bundle();
		// Only the first argument is passed on, as a string; any further arguments are dropped.
		if (args != null && args.length > 0 && args[0] != null)
			arguments.putString(InitMathodsInterface.ARGUMENT_USER_NAME, args[0].toString());
		// Screens opened here always run in normal mode, never in settings mode.
		arguments.putInt(MODE, MODE_NORMAL);
		Fragment fragment;
		switch (viewId) {
		case 39:
			fragment = new RegistrationFragment();
			break;
		case 40:
			fragment = new AccountActivationFragment();
			break;
		case 41:
			fragment = new SponsorInfoFragment();
			break;
		case 42:
			fragment = new WelcomeScreenFragment();
			break;
		case 43:
			fragment = new UserProfileFragment();
			break;
		case 45:
			fragment = new LoginFragment();
			break;
		case 48:
			// The reset password screen is a dialog over the current screen.
			ResetPasswordFragment resetPassword = new ResetPasswordFragment();
			resetPassword.setArguments(arguments);
			// Added without a container; commitAllowingStateLoss lets the transaction go through
			// even after the state has been saved.
			getFragmentManager().beginTransaction().add(resetPassword, "resetPassword").commitAllowingStateLoss();
			return;
		default:
			// Any id not listed, 0 and 44 included, loads nothing while nobody is logged in.
			return;
		}
		fragment.setArguments(arguments);
		Constants.loadFragment(this, R.id.userAccountContainer, fragment);
	}

	@Override
	protected void onDestroy() {
		// Left without a login: Constants goes back to the MainActivity underneath.
		if (Constants.context == this)
			Constants.context = MainActivity.getInstance();
		super.onDestroy();
	}
}
