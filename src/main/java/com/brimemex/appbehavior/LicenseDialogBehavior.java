/*
 * Holds the texts shown by the license-check dialogs. The constructor passes each incoming string
 * through Android's Html.fromHtml and keeps only the plain text, so markup in the configuration is
 * stripped and entities are decoded. The setters store their argument unchanged, without that
 * conversion.
 */
package com.brimemex.appbehavior;

import android.text.Html;

public class LicenseDialogBehavior {
	private String CheckLicense;
	private String CheckingLicense;
	private String SorryText;
	private String DontAllowText;
	private String AllowText;
	private String Title;
	private String Body;
	private String ErrorMsg;
	private String RetryBody;
	private String BuyText;
	private String RetryText;
	private String QuitText;

	/**
	 * Parameter order matters: retry_text fills the retry body, while retry_button fills the retry
	 * button label. error_message is exposed only through getErrorMsg, which has no setter.
	 */
	public LicenseDialogBehavior(String check_license,
			String checking_license, String sorry_text, String dontAllow_text,
			String allow_text, String error_message, String title_text,
			String body_text, String retry_text, String buy_text,
			String retry_button, String quit_button) {
		super();
		// toString() drops the styling spans, so "<b>Buy</b> &amp; keep" becomes "Buy & keep".
		this.CheckingLicense = Html.fromHtml(checking_license).toString();
		this.CheckLicense = Html.fromHtml(check_license).toString();
		this.SorryText = Html.fromHtml(sorry_text).toString();
		this.DontAllowText = Html.fromHtml(dontAllow_text).toString();
		this.AllowText = Html.fromHtml(allow_text).toString();
		this.ErrorMsg = Html.fromHtml(error_message).toString();
		this.Title = Html.fromHtml(title_text).toString();
		this.Body = Html.fromHtml(body_text).toString();
		this.RetryBody = Html.fromHtml(retry_text).toString();
		this.BuyText = Html.fromHtml(buy_text).toString();
		this.RetryText = Html.fromHtml(retry_button).toString();
		this.QuitText = Html.fromHtml(quit_button).toString();
	}

	public String getCheckLicense() {
		return CheckLicense;
	}

	public String getCheckingLicense() {
		return CheckingLicense;
	}

	public String getSorryText() {
		return SorryText;
	}

	public String getDontAllowText() {
		return DontAllowText;
	}

	public String getAllowText() {
		return AllowText;
	}

	public String getTitle() {
		return Title;
	}

	public String getBody() {
		return Body;
	}

	public String getRetryBody() {
		return RetryBody;
	}

	public String getBuyText() {
		return BuyText;
	}

	public String getRetryText() {
		return RetryText;
	}

	public String getQuitText() {
		return QuitText;
	}

	/**
	 * Stores the text as given, so HTML passed here is not converted and would be shown literally.
	 */
	public void setCheckLicense(String checkLicense) {
		CheckLicense = checkLicense;
	}

	public void setCheckingLicense(String checkingLicense) {
		CheckingLicense = checkingLicense;
	}

	public void setSorryText(String sorryText) {
		SorryText = sorryText;
	}

	public void setDontAllowText(String dontAllowText) {
		DontAllowText = dontAllowText;
	}

	public void setAllowText(String allowText) {
		AllowText = allowText;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setBody(String body) {
		Body = body;
	}

	public void setRetryBody(String retryBody) {
		RetryBody = retryBody;
	}

	public void setBuyText(String buyText) {
		BuyText = buyText;
	}

	public void setRetryText(String retryText) {
		RetryText = retryText;
	}

	public void setQuitText(String quitText) {
		QuitText = quitText;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

}
