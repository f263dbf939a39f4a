/*
 * Builds an AlertDialog inside a DialogFragment with up to three buttons, showing a custom view, a
 * message, or neither. The constructors and setters fill fields, and onCreateDialog reads them
 * once to build the dialog, so later changes do not reach a dialog already built. In onShow, each
 * button's default click listener is replaced by one that calls that button's callback. The dialog
 * is dismissed unless the callback returns Boolean false. Cancelling runs the cancel callback, or
 * the negative callback when there is none.
 */
package com.brimemex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class MessageAlertDialog extends DialogFragment {
	private String title;
	private TextViewBehavior titleBehavior;
	/**
	 * These flags decide which buttons the builder adds. Every constructor turns on the positive
	 * button, and the negative and neutral ones are on only where a constructor or
	 * setNegativeCallback sets them.
	 */
	private boolean NegativeButton;
	private boolean PositiveButton;
	private boolean NeutralButton;
	private String PositiveButtonText;
	private String NeutralButtonText;
	private String NegativeButtonText;
	/**
	 * Each callback's return value is cast to Boolean: null or true dismisses the dialog, false
	 * keeps it open. A return value of any other type throws ClassCastException.
	 */
	private Callback<Boolean, Object> PositiveCallback;
	private Callback<Boolean, Object> NegativeCallback;
	private Callback<Boolean, Object> NeutralCallback;
	private Callback<Boolean, Object> CancelCallback;
	private TextViewBehavior Message;
	private View customView;
	/**
	 * Index 0 styles the positive button, 1 the negative and 2 the neutral; null entries are
	 * skipped.
	 */
	private ButtonBehavior[] buttonsBehavior;

	/**
	 * With no message or custom view, the dialog shows only an Ok button.
	 */
	public MessageAlertDialog() {
		PositiveButton = true;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
	}

	public MessageAlertDialog(TextViewBehavior Message) {
		this.Message = Message;
		PositiveButton = true;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
	}

	public MessageAlertDialog(String Message) {
		this.Message = new TextViewBehavior(Message);
		PositiveButton = true;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
	}

	/**
	 * The negative button stays hidden; only an Ok button appears, wired to PositiveCallback.
	 */
	public MessageAlertDialog(TextViewBehavior Message,
			Callback<Boolean, Object> PositiveCallback) {
		this.Message = Message;
		this.PositiveCallback = PositiveCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = false;
	}

	public MessageAlertDialog(String Message,
							  Callback<Boolean, Object> PositiveCallback) {
		this.Message = new TextViewBehavior(Message);
		this.PositiveCallback = PositiveCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = false;
	}

	public MessageAlertDialog(TextViewBehavior Message,
			Callback<Boolean, Object> PositiveCallback,
			Callback<Boolean, Object> NegativeCallback) {
		this.Message = Message;
		this.PositiveCallback = PositiveCallback;
		this.NegativeCallback = NegativeCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = true;
	}

	public MessageAlertDialog(String Message,
							  Callback<Boolean, Object> PositiveCallback,
							  Callback<Boolean, Object> NegativeCallback) {
		this.Message = new TextViewBehavior(Message);
		this.PositiveCallback = PositiveCallback;
		this.NegativeCallback = NegativeCallback;
		PositiveButtonText = "Ok";
		NegativeButtonText = "Cancel";
		PositiveButton = true;
		NegativeButton = true;
	}

	/**
	 * Shows three buttons. Dismissing by back press or an outside touch runs CancelCallback
	 * instead of NegativeCallback.
	 */
	public MessageAlertDialog(String Message,
			Callback<Boolean, Object> PositiveCallback,
			Callback<Boolean, Object> NeutralCallback,
			Callback<Boolean, Object> NegativeCallback,
			Callback<Boolean, Object> CancelCallback) {
		this.Message = new TextViewBehavior(Message);
		this.PositiveCallback = PositiveCallback;
		this.NegativeCallback = NegativeCallback;
		this.NeutralCallback = NeutralCallback;
		this.CancelCallback = CancelCallback;
		PositiveButtonText = "yes";
		NeutralButtonText = 	"RemindMe Later";
		NegativeButtonText = "cancel";
		PositiveButton = true;
		NeutralButton = true;
		NegativeButton = true;
	}
	/**
	 * With no cancel callback, onCancel falls back to NegativeCallback.
	 */
	public MessageAlertDialog(String Message,
							  Callback<Boolean, Object> PositiveCallback,
							  Callback<Boolean, Object> NeutralCallback,
							  Callback<Boolean, Object> NegativeCallback) {
		this.Message = new TextViewBehavior(Message);
		this.PositiveCallback = PositiveCallback;
		this.NegativeCallback = NegativeCallback;
		this.NeutralCallback = NeutralCallback;

		PositiveButtonText = "yes";
		NeutralButtonText = 	"RemindMe Later";
		NegativeButtonText = "cancel";
		PositiveButton = true;
		NeutralButton = true;
		NegativeButton = true;
	}
	/**
	 * Returns the commit identifier. Passing true uses commitAllowingStateLoss, which does not
	 * throw IllegalStateException when the activity has already saved its state, at the cost of
	 * that state possibly being lost.
	 */
	public   int show(FragmentTransaction transaction, String tag,boolean IsAllowedStateError)
	{
		transaction.add(this, tag);
		if(IsAllowedStateError)
		{return  transaction.commitAllowingStateLoss() ;}
		else
		{ return  transaction.commit() ;}

	}
	public String getPositiveButtonText() {
		return PositiveButtonText;
	}

	public MessageAlertDialog setPositiveButtonText(String text) {
		PositiveButtonText = text;
		return this;
	}

	public String getNegativeButtonText() {
		return NegativeButtonText;
	}

	public MessageAlertDialog setNegativeButtonText(String text) {
		NegativeButtonText = text;
		return this;
	}
  /**
   * CancelCallback takes priority over NegativeCallback. With neither set, cancelling runs
   * nothing. The callback's return value is ignored, because the dialog is already cancelled.
   */
  public  void onCancel(DialogInterface dialog){
		if(CancelCallback==null){
			if(NegativeCallback!=null)
				NegativeCallback.callback();
		}
		else
			CancelCallback.callback();
  }

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Touching outside the dialog cancels it, which leads to onCancel.
		getDialog().setCanceledOnTouchOutside(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder;
		// A different dialog style is chosen for API 21 and above than for older versions.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(getActivity(),
					R.style.DialogNoTitle);
		} else {
			builder = new AlertDialog.Builder(getActivity(),
					R.style.DialogNoTitle_1);
		}

		// A custom view wins over the message; when both are null, the body is left empty.
		if (customView != null)
			builder.setView(customView);
		else if (Message != null)
			builder.setMessage(Message.getText());
		// These empty listeners only make the builder create the buttons. The working click
		// handlers are attached in onShow.
		if (PositiveButton)
			builder.setPositiveButton(PositiveButtonText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
		if (NeutralButton)
			builder.setNeutralButton(NeutralButtonText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
		if (NegativeButton)
			builder.setNegativeButton(NegativeButtonText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
		final AlertDialog alertDialog = builder.create();
		// A plain title is parsed as HTML and takes priority over titleBehavior. The behaviour
		// title is a TextView 40dp high with 10dp padding on every side.
		if (title != null)
			alertDialog.setTitle(Html.fromHtml(title));
		else if (titleBehavior != null) {
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					Constants.dpToPx(40)));
			titleBehavior.apply(tv);
			tv.setPadding(Constants.dpToPx(10), Constants.dpToPx(10),
					Constants.dpToPx(10), Constants.dpToPx(10));
			alertDialog.setCustomTitle(tv);
		} 
		else
			builder.setTitle(null);

		// Button listeners are replaced here so a callback returning false keeps the dialog open
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialog) {

				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					// The text colour is set only on API 21 and above; older versions keep the
					// theme colour.
					b.setTextColor(Color.parseColor("#4c535e"));
				}
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (PositiveCallback != null) {

							Boolean action = (Boolean) PositiveCallback
									.callback();

							// Example: a callback returning false leaves the dialog open, for
							// instance to keep the user on it after invalid input; null or true
							// closes it.
							if ((action == null) || (action)) {
								dialog.dismiss();
							}
						} else
							dialog.dismiss();

					}
				});
				// Styling runs after the listener is attached, so a behaviour can change how the
				// button looks.
				if ((buttonsBehavior != null) && (buttonsBehavior[0] != null))
					buttonsBehavior[0].apply(b);

				b = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					b.setTextColor(Color.parseColor("#4c535e"));
				}
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (NegativeCallback != null) {
							Boolean action = (Boolean) NegativeCallback
									.callback();
							if ((action == null) || (action)) {
								dialog.dismiss();
							}
						} else
							dialog.dismiss();

					}
				});

				// Indexes 1 and 2 are read only when the array is long enough, so a shorter array
				// just leaves those buttons unstyled.
				if ((buttonsBehavior != null) && (buttonsBehavior.length > 1)
						&& (buttonsBehavior[1] != null))
					buttonsBehavior[1].apply(b);

				b = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					b.setTextColor(Color.parseColor("#4c535e"));
				}
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (NeutralCallback != null) {

							Boolean action = (Boolean) NeutralCallback
									.callback();

							if ((action == null) || (action)) {
								dialog.dismiss();
							}
						} else
							dialog.dismiss();

					}
				});
				if ((buttonsBehavior != null) && (buttonsBehavior.length > 2)
						&& (buttonsBehavior[2] != null))
					buttonsBehavior[2].apply(b);
			}

		});

		return alertDialog;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isNegativeButton() {
		return NegativeButton;
	}

	public void setNegativeButton(boolean NegativeButton) {
		this.NegativeButton = NegativeButton;
	}

	public boolean isPositiveButton() {
		return PositiveButton;
	}

	/**
	 * Only the button-text setters and this one return the dialog, so these calls can be chained.
	 */
	public MessageAlertDialog setPositiveButton(boolean PositiveButton) {
		this.PositiveButton = PositiveButton;
		return this;
	}

	public Callback getPositiveCallback() {
		return PositiveCallback;
	}

	public void setPositiveCallback(Callback PositiveCallback) {
		this.PositiveCallback = PositiveCallback;
	}

	public Callback getNegativeCallback() {
		return NegativeCallback;
	}

	/**
	 * Setting a negative callback also turns the negative button on. setNeutralCallback does not
	 * do the same for the neutral button.
	 */
	public void setNegativeCallback(Callback NegativeCallback) {
		this.NegativeCallback = NegativeCallback;
		this.NegativeButton = true;
	}

	public TextViewBehavior getMessage() {
		return Message;
	}

	public void setMessage(TextViewBehavior message) {
		this.Message = message;
	}

	public Callback getCancelCallback() {
		return CancelCallback;
	}

	public void setCancelCallback(Callback cancelCallback) {
		CancelCallback = cancelCallback;
	}


	public Callback getNeutralCallback() {
		return NeutralCallback;
	}

	public void setNeutralCallback(Callback neutralCallback) {
		NeutralCallback = neutralCallback;
	}

	public String getNeutralButtonText() {
		return NeutralButtonText;
	}

	public MessageAlertDialog setNeutralButtonText(String neutralButtonText) {
		NeutralButtonText = neutralButtonText;
				return this;
	}

	public View getCustomView() {
		return customView;
	}

	/**
	 * A non-null custom view replaces the message in onCreateDialog.
	 */
	public void setCustomView(View customView) {
		this.customView = customView;
	}

	/**
	 * The title is cleared because a plain title would take priority over the behaviour. A later
	 * setTitle call brings back the plain title.
	 */
	public void setTitleBehavior(TextViewBehavior titleBehavior) {
		this.titleBehavior = titleBehavior;
		title = null;
	}

	public void setButtonsBehavior(ButtonBehavior[] buttonsBehavior) {
		this.buttonsBehavior = buttonsBehavior;
	}

}
