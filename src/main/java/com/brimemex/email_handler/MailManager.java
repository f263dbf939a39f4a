package com.brimemex.email_handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Manages mail
 * 
 */
public class MailManager {

	String androidOSVersion, deviceType, brand, model;
	String appVersion, packageName;
	Context context;
	JSONObject mJsonObject, mJsonObject1;

	/**
	 * The texts come from "appCommonUI" and "appCommonStrings" of the behavioral file. On failure
	 * the error is only logged and the fields stay null, so the mail methods then throw.
	 */
	public MailManager(Activity _context) {

		this.context = _context;
		JSONObject appCommon = BehavioralFileObject.getInstance();
		// These device details go into the feedback mail body.
		this.androidOSVersion = Build.VERSION.RELEASE.toString().toUpperCase();
		this.deviceType = Build.MANUFACTURER.toString().toUpperCase();
		this.brand = Build.BRAND.toUpperCase();
		this.model = Build.MODEL;
		try {
			mJsonObject = appCommon.getJSONObject("appCommonUI");
			mJsonObject1 = appCommon.getJSONObject("appCommonStrings");
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}

		try {
			this.appVersion = mJsonObject1.getString("appVersion");
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			this.packageName = packageInfo.packageName.toString();
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Sends a feedback mail containing the OS, app and device details; a missing text is only
	 * logged.
	 */
	public void sendFeedbackMail() {
		try {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_FROM_BACKGROUND);
		i.setType("plain/text");
		i.putExtra(
				android.content.Intent.EXTRA_EMAIL,
				new String[] { mJsonObject1.getString("feedbackToMailId") });

		i.putExtra(android.content.Intent.EXTRA_SUBJECT,
				mJsonObject1.getString("feedbackSubject") + " "
						+ mJsonObject1.getString("appName") + " (Android)");
		// The body is assembled as HTML from the text pieces and device values, then converted to
		// styled text.
		i.putExtra(
				android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(mJsonObject1.getString("feedbackText1")
						+ androidOSVersion
						+ mJsonObject1.getString("feedbackText2")
						+ appVersion + mJsonObject1.getString("feedbackText3")
						+ deviceType + " (" + brand + " " + model + ")</b>"));
		context.startActivity(i);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Opens a mail recommending the app, without a recipient; a missing text is only logged.
	 */
	public void sendRecommendMail() {
		try {
		Intent i1 = new Intent(Intent.ACTION_SEND);

		i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i1.addFlags(Intent.FLAG_FROM_BACKGROUND);
		i1.setType("plain/text");
		// An empty recipient, so the user picks who gets the recommendation.
		i1.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });

		i1.putExtra(android.content.Intent.EXTRA_SUBJECT,
				mJsonObject1.getString("recommendSubject") + " "
						+ mJsonObject1.getString("appName") + " (Android)");

		i1.putExtra(android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(mJsonObject1.getString("RecommendMsgBody")));

		context.startActivity(i1);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * This method will start activity on Play Store
	 */
	public void rateFunction() {
		Intent rate = new Intent(Intent.ACTION_VIEW);
		// packageName stays null if the lookup in the constructor failed.
		rate.setData(Uri.parse("market://details?id=" + packageName));
		rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		rate.addFlags(Intent.FLAG_FROM_BACKGROUND);
		context.startActivity(rate);
	}

	/**
	 * Opens a mail with the HTML body shown as styled text and, when attachmentUri is not null,
	 * the file at that uri attached.
	 */
	public void sendMail(String[] to, String[] cc, String subject, String body, String attachmentUri) {
		startMail(to, cc, subject, Html.fromHtml(body), "plain/text", attachmentUri);
	}

	/**
	 * Opens a mail whose body is handed over as HTML text, unconverted, for the mail app to show.
	 */
	public void sendEmailNoStylling(String[] to, String[] cc, String subject, String htmlBody, String attachmentUri) {
		startMail(to, cc, subject, htmlBody, "text/html", attachmentUri);
	}

	private void startMail(String[] to, String[] cc, String subject, CharSequence body, String type, String attachmentUri) {
		Intent mail = new Intent(Intent.ACTION_SEND);
		mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mail.addFlags(Intent.FLAG_FROM_BACKGROUND);
		mail.setType(type);
		mail.putExtra(Intent.EXTRA_EMAIL, to);
		mail.putExtra(Intent.EXTRA_CC, cc);
		mail.putExtra(Intent.EXTRA_SUBJECT, subject);
		mail.putExtra(Intent.EXTRA_TEXT, body);
		if (attachmentUri != null) {
			mail.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachmentUri));
		}
		context.startActivity(mail);
	}

}
