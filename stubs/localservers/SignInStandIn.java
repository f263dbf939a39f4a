// Stand-in for the sign-in services (user account, data backup and restore, subscription log, free codes, ad banners,
// member login): accounts and what they store live in memory; every answer comes from that state.
package localservers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignInStandIn {
	private static final String[] TEXT_FIELDS = {"title", "first_name", "last_name", "hospital", "department", "hospital_address",
			"hospital_city", "home_address", "home_city", "telephone_1", "telephone_2"};
	private static final String[] NUMBER_FIELDS = {"subject_area", "hospital_zip_code", "home_zip_code", "doc_check_login_status"};
	private static final long DAY = 86400;

	private static class Account {
		String password, activationKey, resetKey;
		boolean active;
		int memberNo;
		JSONObject profile = new JSONObject(), backup;
		final Map<String, JSONObject> purchases = new LinkedHashMap<>();
		final Set<String> devices = new HashSet<>();
	}

	private static final Map<String, Account> accounts = new HashMap<>();
	private static final Map<String, String> mailbox = new HashMap<>();
	private static final Map<String, JSONObject> freeCodes = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();
	private static JSONArray subjectAreas;
	private static JSONObject banners;
	private static int members;

	/**
	 * Forgets all accounts; the subject areas come from the catalogue, and one free code for the first paid subject area is issued;
	 * the ad banners are the publisher's list in the banner folder (none without one), whose images the content server serves.
	 */
	static synchronized void reset(File subjectAreaToc, File bannerFolder) throws Exception {
		File bannerList = new File(bannerFolder, "list.json");
		banners = bannerList.isFile() ? new JSONObject(new String(Files.readAllBytes(bannerList.toPath()), StandardCharsets.UTF_8))
				: new JSONObject().put("bannerCounter", 0).put("bannerList", new JSONArray());
		accounts.clear();
		mailbox.clear();
		freeCodes.clear();
		members = 0;
		JSONArray toc = new JSONArray(new String(Files.readAllBytes(subjectAreaToc.toPath()), StandardCharsets.UTF_8));
		subjectAreas = new JSONArray();
		for (int i = 0; i < toc.length(); i++) {
			JSONObject area = toc.getJSONObject(i);
			subjectAreas.put(new JSONObject().put("subject_id", area.getInt("subject_id")).put("subject_name", area.getString("subject_name")));
			// Only the first subject area whose is_free is false or missing gets a code. For
			// subject_id 7 it is "FC-7", redeemable for 365 days from reset and running 30 days
			// once redeemed.
			if (freeCodes.isEmpty() && !area.optBoolean("is_free")) {
				String code = "FC-" + area.getInt("subject_id");
				freeCodes.put(code, new JSONObject().put("code", code).put("subject_id", area.getInt("subject_id"))
						.put("subject_name", area.getString("subject_name")).put("bundle_id", area.getString("android_subscription_id"))
						.put("client_code", "LOCAL").put("days", 30).put("valid_until", now() + 365 * DAY));
			}
		}
	}

	/** The last key (activation or password reset) the service "mailed" to the address, or null. */
	public static synchronized String mailedKey(String email) {
		return mailbox.get(email.trim().toLowerCase(Locale.ROOT));
	}

	/** The JSON answer to a call of the account, subscription, free-code, backup, restore or ad-banner service. */
	static synchronized Object answer(String service, String method, JSONObject d) throws Exception {
		// The account key is emailAddress, else user_name, else email_id, trimmed and lower-cased.
		// Addresses differing only in case share one account, and a call naming none of them looks
		// up the empty key.
		String email = (d.has("emailAddress") ? d.optString("emailAddress") : d.has("user_name") ? d.optString("user_name") : d.optString("email_id"))
				.trim().toLowerCase(Locale.ROOT);
		Account a = accounts.get(email);
		switch (service.equals("databackup") ? "backup" : method) {
			case "ListOFsubjectAreaForUser":
				return subjectAreas;
			case "getBannerList":
				return bannerList("true".equals(d.optString("sponsor_content_visible")));
			case "validateFreeCode":
			case "redeemFreeCode":
				JSONObject code = freeCodes.get(d.optString("freeCode").trim());
				if (code == null) return status(404);
				if (code.has("redeemed_by")) return status(301);
				if (now() > code.getLong("valid_until")) return status(302);
				JSONObject product = new JSONObject();
				for (String key : new String[]{"code", "subject_id", "subject_name", "bundle_id", "client_code"}) product.put(key, code.get(key));
				if (method.equals("validateFreeCode")) return status(200).put("ProductList", product);
				if (a == null) return status(407);
				// "0" or nothing starts the code now; a date (seconds) extends from there
				String from = d.optString("activation_date");
				long start = from.matches("[1-9]\\d*") ? Long.parseLong(from) : now();
				product.put("activation_date", String.valueOf(start)).put("deactivation_date", String.valueOf(start + code.getInt("days") * DAY));
				code.put("redeemed_by", email).put("details", product);
				return status(200).put("CodeDetails", product);
			case "getActiveFreeCodes":
				JSONArray active = new JSONArray();
				for (JSONObject c : freeCodes.values()) {
					if (email.equals(c.optString("redeemed_by")) && Long.parseLong(c.getJSONObject("details").getString("deactivation_date")) > now()) {
						active.put(c.getJSONObject("details"));
					}
				}
				return status(200).put("CodeDetails", active);
			case "RegisterUserAccount":
				if (a != null) return status(a.active ? 409 : 405);
				a = new Account();
				a.password = d.getString("Password");
				a.memberNo = ++members;
				for (String field : TEXT_FIELDS) a.profile.put(field, "");
				for (String field : NUMBER_FIELDS) a.profile.put(field, 0);
				a.profile.put("user_name", email);
				a.activationKey = mail(email);
				accounts.put(email, a);
				return status(200);
		}
		// Every call below needs an account. Without one, SendResetPasswordKey gets 500 and all
		// others get 407.
		if (a == null) return status(method.equals("SendResetPasswordKey") ? 500 : 407);
		switch (service.equals("databackup") ? "backup" : method) {
			case "backup":
				a.backup = d;
				return status(200);
			case "SendActivationKeyEmail":
				if (a.active) return status(409);
				a.activationKey = mail(email);
				return status(200);
			case "ActivateMyaccount":
				if (!d.optString("ActivaionKey").trim().equals(a.activationKey)) return status(300);
				a.active = true;
				return status(200);
			case "VerifyLoginDetails":
				if (!a.password.equals(d.optString("password"))) return status(404);
				if (!a.active) return status(405);
				a.devices.add(d.optString("user_device_identifier"));
				return status(200);
			case "GetUserDetails":
				return status(200).put("Details", a.profile);
			case "UpdateUserInformation":
				for (String field : TEXT_FIELDS) if (d.has(field)) a.profile.put(field, d.optString(field));
				for (String field : NUMBER_FIELDS) {
					String value = d.optString(field).trim();
					if (d.has(field)) a.profile.put(field, value.matches("-?\\d{1,9}") ? Integer.parseInt(value) : 0);
				}
				return status(200);
			case "UpdateMyPassword":
				if (!a.password.equals(d.optString("oldPassword"))) return status(300);
				a.password = d.getString("newPassword");
				return status(200);
			case "SendResetPasswordKey":
				a.resetKey = mail(email);
				return status(200);
			case "ResetMyPassword":
				if (a.resetKey == null || !a.resetKey.equals(d.optString("validationKey").trim())) return status(300);
				a.resetKey = null;
				a.password = d.getString("newPassword");
				return status(200);
			// Answers 200 for any input; no password is checked here.
			case "checkPasswordValidity":
				return status(200);
			case "logoutSession":
				a.devices.remove(d.optString("user_device_identifier"));
				if ("1".equals(d.optString("delete_user_account"))) accounts.remove(email);
				return status(200);
			case "DeleteUserAppDataBackup":
				a.backup = null;
				return status(200);
			case "RestoreMyAllDataBackup":
				if (a.backup == null) return status(404);
				// the backup sends "<section>Backup", a restore reads "<section>"
				JSONObject restore = new JSONObject(a.backup.toString());
				for (String section : new String[]{"Apotheke", "Bookmarks", "Notes"}) {
					if (restore.has(section + "Backup")) restore.put(section, restore.remove(section + "Backup"));
				}
				return restore.put("QueryStatus", 200);
			case "SetSubscriptionLog":
				a.purchases.put(d.optString("original_transaction_id"), d);
				return status(200).put("server_synced_timestamp", String.valueOf(System.currentTimeMillis()));
			case "GetUserActiveSubscription":
				JSONArray result = new JSONArray();
				for (JSONObject p : a.purchases.values()) {
					if (p.optString("sub_os_platform").equals(d.optString("sub_os_platform"))) {
						result.put(new JSONObject(p.toString()).put("transaction_id", p.optString("original_transaction_id")));
					}
				}
				return status(200).put("Result", result);
		}
		return status(400);
	}

	/**
	 * The banners of the list running today, sponsored ones (with a sponsor name) only when sponsor content is visible, else the
	 * publisher's own; each names its image on the content server for the phone and navigation-bar slots.
	 */
	private static JSONObject bannerList(boolean sponsorContent) throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
		JSONArray list = new JSONArray(), all = banners.getJSONArray("bannerList");
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = new JSONObject(all.getJSONObject(i).toString());
			// A banner is skipped when its sponsor name's emptiness equals sponsorContent. With
			// sponsor content visible, only named sponsors pass; otherwise only unnamed ones pass.
			// The yyyy-MM-dd strings compare in date order, with both start and end days included.
			if (b.getString("sponsor_name").isEmpty() == sponsorContent || today.compareTo(b.getString("start_date")) < 0
					|| today.compareTo(b.getString("end_date")) > 0) continue;
			String image = "http://127.0.0.1:" + LocalServers.PORT + "/banners/" + b.remove("image");
			for (String kind : new String[]{"phone", "navigation"}) b.put("android-" + kind + "-banner", image);
			list.put(b);
		}
		return status(200).put("bannerCounter", banners.getInt("bannerCounter")).put("bannerList", list);
	}

	/**
	 * The member login (AuthenticateUser) of a registered, activated account: with user name and password one value
	 * "MemberNo=<n>;" (none when refused); with the Base64 xmlDocStringIn the status and an output XML.
	 */
	static synchronized String[] memberLogin(Map<String, String> p) throws Exception {
		if (!p.containsKey("xmlDocStringIn")) {
			Account a = member(p.get("username"), p.get("password"));
			return a == null ? new String[0] : new String[]{"AuthenticateUserResult", "MemberNo=" + a.memberNo + ";"};
		}
		String in = new String(Base64.getMimeDecoder().decode(p.get("xmlDocStringIn")), StandardCharsets.UTF_8);
		Account a = member(tag(in, "MemberNo|Email|UserName"), tag(in, "Password"));
		StringBuilder out = new StringBuilder("<User><LoginStatus>" + (a != null) + "</LoginStatus>");
		if (a != null) {
			out.append("<MemberNo>").append(a.memberNo).append("</MemberNo><Email>").append(LocalServers.escape(a.profile.getString("user_name")));
			out.append("</Email><Title>").append(LocalServers.escape(a.profile.getString("title")));
			out.append("</Title><FirstName>").append(LocalServers.escape(a.profile.getString("first_name")));
			out.append("</FirstName><LastName>").append(LocalServers.escape(a.profile.getString("last_name"))).append("</LastName>");
		}
		return new String[]{"AuthenticateUserResult", String.valueOf(a != null), "xmlDocStringOut", out.append("</User>").toString()};
	}

	private static Account member(String user, String password) {
		Account a = user == null ? null : accounts.get(user.trim().toLowerCase(Locale.ROOT));
		return a != null && a.active && a.password.equals(password) ? a : null;
	}

	private static String tag(String xml, String names) {
		Matcher m = Pattern.compile("<(" + names + ")>([^<]*)</\\1>").matcher(xml);
		return m.find() ? LocalServers.unescape(m.group(2)) : null;
	}

	/** A new six-digit key, kept as the one last mailed to the address. */
	private static String mail(String email) {
		// The key is printed, not mailed; it is zero-padded, so 4217 becomes "004217", and only
		// the last key per address is kept.
		String key = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		mailbox.put(email, key);
		System.out.println("SignInStandIn: mail to " + email + ", key " + key);
		return key;
	}

	private static JSONObject status(int status) throws Exception {
		return new JSONObject().put("QueryStatus", status);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
