/*
 * Turns a JSON dialog description into a MessageDialog by walking its keys and routing each one to
 * a setter by substring match. The result is kept in a static field shared by all calls, so each
 * init call replaces the dialog returned earlier.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDialogBehavior extends Behavior {
	public static final String DIALOG = "dialog";
	public static final String TITLE = "title";
	public static final String BG_COLOR = "bgColor";
	public static final String BUTTONS = "buttons";

	public static final String MESSAGE = "message";
	public static final String CHECKBOX = "checkBox";
	public static final String WARNING_MESSAGE = "warningMsg";

	static MessageDialog dialog;

	public static MessageDialog init(JSONObject object)
			throws ResourceNotFoundOrCorruptException {
		try {
			dialog = new MessageDialog();

			Iterator<String> it = object.keys();
			// Branches are tried in the order message, title, buttons, bgColor, checkBox,
			// warningMsg, and the first fragment contained in the key wins; a key "titleMessage"
			// is therefore treated as a message. Keys matching none of them are ignored.
			while (it.hasNext()) {
				String key = it.next();

				if (key.contains(MESSAGE)) {
					// The value may be a nested object with full text-view settings or a plain
					// string.
					JSONObject jObj = object.optJSONObject(key);
					if (jObj != null) {

						dialog.setMessage(new TextViewBehavior(jObj));
					} else {
						dialog.setMessage(object.getString(key));
					}
				} else {

					if (key.contains(TITLE)) {
						JSONObject jObj = object.optJSONObject(key);
						if (jObj != null) {
							dialog.setTitle(new TextViewBehavior(jObj));
						} else {

							dialog.setTitle(new TextViewBehavior(object
									.getString(TITLE)));
						}
					} else {
						if (key.contains(BUTTONS)) {
							ButtonBehavior[] buttons = getButtons(object
									.optJSONArray(key));
							// The count is taken from the parsed array, so here it always matches
							// the buttons set.
							dialog.setNoOfButtons(buttons.length);
							dialog.setButtons(buttons);
						} else {
							if (key.contains(BG_COLOR)) {
								dialog.setBgColor(getColors(object
										.getJSONArray(BG_COLOR)));
							} else {
								if (key.contains(CHECKBOX)) {
									dialog.setCheckBoxBehavior(new CheckBoxBehavior(
											object.getJSONObject(CHECKBOX)));
								} else {
									if (key.contains(WARNING_MESSAGE)) {
										dialog.setWarningMessageBehavior(new TextViewBehavior(
												object.getJSONObject(WARNING_MESSAGE)));
									}
								}
							}
						}

					}
				}
			}
		} catch (JSONException e) {
			// The error is logged and then rethrown as ResourceNotFoundOrCorruptException, so init
			// never returns a partially filled dialog.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
		return dialog;
	}
}
