/*
 * Keeps the app's configuration and user data in one SQLite database: tools, guidelines (stored in
 * the AP_products table), subject areas, guideline folder items, chapter and tool bookmarks,
 * notes, Apotheke bookmarks, update records and a temporary list of guideline IDs. Callers take
 * the shared instance from getInstance. Nearly every public method opens the writable database,
 * runs one query, insert, update or delete, turns cursor rows into item objects through
 * getGuidelineItem, getSubjectAreaItem, getToolItem, getGuidelineFolderItem or getUpdateItem, and
 * then closes the cursor and the database. The add methods work as upserts keyed on an ID column,
 * and a row flagged as deleted takes a soft-delete path. Bookmark, note and Apotheke methods
 * branch on Constants.isMultilingual and add a language filter in multilingual mode. The export
 * methods turn those user tables into JSON arrays, and the import methods write the arrays back,
 * replacing any matching rows.
 */
package com.brimemex.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.guideline_update.UpdateItem;
import com.brimemex.home_association.GuidelineFolderItem;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.notes_bookmarks.BookmarkDataNode;
import com.brimemex.notes_bookmarks.BookmarkProfile;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.subscription.SubscriptionDetailsFragment;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocItem;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper calls onCreate only when no database file named DATABASE_NAME exists yet. Every
 * later open goes through the version check against DATABASE_VERSION.
 */
public class HomeScreenDatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance and kept for the life of the process. The constructor is
	 * public, so other code can still build separate helpers that do not share this instance's
	 * fields.
	 */
	private static HomeScreenDatabaseHandler dbInstance;

	/**
	 * Synchronized so two threads calling at the same moment cannot both see null and build two
	 * helpers. The application context is passed in, so the helper never holds on to the caller's
	 * activity or service context.
	 */
	public static synchronized HomeScreenDatabaseHandler getInstance(Context context)
	{
		if(dbInstance==null)
			dbInstance = new HomeScreenDatabaseHandler(context.getApplicationContext());

		return dbInstance;
	}

	// Database Version
	public static final int DATABASE_VERSION = 15;
	// Database Name
	public static final String DATABASE_NAME = "arzneimittel_pocket_configuration_3.0";
	/**
	 * Read only by exportDatabaseForSync, which hands it to UserAccountInfoManager to get the
	 * device ID.
	 */
	public Context context;
	/**
	 * These are instance fields, so every method that assigns them replaces the previous cursor.
	 * mCursor2 exists so that loops such as giveLastBookmarks can keep iterating while calling
	 * isGlDownloaded, which reassigns mCursor. A method still reading one of these cursors depends
	 * on no other call reassigning the same field before it finishes.
	 */
	private Cursor mCursor, mCursor2;
	/**
	 * Holds the moveToFirst result of the most recent existence check. It is read straight after
	 * being set, so its value between calls has no meaning.
	 */
	private boolean success;
	/**
	 * Node being filled by the give* bookmark and note builders. Each loop iteration resets it to
	 * null, so a group that never gets a first row is not added.
	 */
	BookmarkDataNode bmNode;

	/**
	 * Passes no CursorFactory (null), so cursors use the default implementation.
	 */
	public HomeScreenDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// Tools table
	private static final String tbl_tools = "Tools";
	/**
	 * Besides these columns, the Tools table also uses guideline_id, is_downloaded, is_blocked,
	 * is_free, is_deleted and the shared position and icon columns declared further down.
	 */
	private static final String tbl_tools_col_id = "tool_id";
	private static final String tbl_tools_col_name = "name_tree";
	private static final String tbl_tools_col_html_page = "html_page";
	private static final String tbl_tools_col_interactive_type = "interactive_type_icon";
	/**
	 * These position columns are shared by Tools, AP_products, AP_subject_area and
	 * GuidelineFolderConfig. A value of -1, written by the soft-delete methods, keeps a row out of
	 * the home list (which needs >= 0) and the TOC list (which needs > 0).
	 */
	private static final String tbl_col_position_on_home_screen = "position_on_homescreen";
	private static final String tbl_col_position_on_toc_screen = "position_on_toc";
	private static final String tbl_col_iconName = "icon_name";
	private static final String tbl_tools_col_num_tree = "num_tree";
	private static final String tbl_tools_col_has_pdf = "has_pdf";
	private static final String tbl_col_gAName = "google_analytics_name";

	// guideline table
	private static final String tbl_guidelines = "AP_products";
	/**
	 * guideline_id is the key of AP_products. It also links Tools, GuidelineFolderConfig,
	 * AP_Apotheke and the temporary download table back to a guideline.
	 */
	private static final String tbl_guidelines_col_id = "guideline_id";
	private static final String tbl_guidelines_col_name = "guideline_name";
	private static final String tbl_guidelines_col_cms_id = "cms_id";
	private static final String tbl_guidelines_col_download_date = "download_date";
	private static final String tbl_guidelines_col_is_splash_enable = "is_splash_enable";
	private static final String tbl_guidelines_col_literature_link = "literactureLink";
	/**
	 * language is only written and filtered when Constants.isMultilingual is true. It is used in
	 * the Bookmarks, Notes and AP_Apotheke tables.
	 */
	private static final String tbl_col_language = "language";
	private static final String tbl_col_itemType = "item_type";
	private static final String tbl_col_is_apotheke = "is_apotheke";
	/**
	 * The flag columns below hold 0 or 1, written through getInt and read back through getBoolean.
	 * Any stored value other than 1 is read as false.
	 */
	private static final String tbl_col_isDownloaded = "is_downloaded";
	private static final String tbl_col_isBlocked = "is_blocked";
	private static final String tbl_col_isFree = "is_free";
	private static final String tbl_col_isDeleted = "is_deleted";
	private static final String tbl_col_is_subscribed = "is_subscribed";
	/**
	 * Unlike its neighbours this constant is package-visible rather than private, so other classes
	 * in com.brimemex.DataBase can use the column name.
	 */
	static final String tbl_col_isFolderView = "is_folder_view";
	private static final String tbl_col_isLandingView = "is_landing_view";
	private static final String tbl_col_open_for_subscription = "open_for_subscription";
	private static final String tbl_col_open_for_ads = "open_for_ads";
	private static final String tbl_col_open_for_freecode = "open_for_freecode";
	private static final String tbl_col_open_for_doccheck = "open_for_doccheck";
	/**
	 * getGuidelineItem reads this column into setAndroidSubscriptionID.
	 * updateGuidelineSubscriptionStatus, isProductSubscribed, isProductDownloaded and the
	 * per-subscription guideline lists all match on it, so several guidelines that share one value
	 * are updated or listed together.
	 */
	private static final String tbl_col_android_build_id = "android_build_id";
	private static final String tbl_col_ios_bundle_id = "ios_bundle_id";
	private static final String tbl_col_release_date = "release_date";
	private static final String tbl_col_viewID = "view_id";
	private static final String tbl_col_extraParameter = "extra_parameter";
	private static final String tbl_col_extraUnusedLock1 = "extra_unused_lock1";
	private static final String tbl_col_extraUnusedLock2 = "extra_unused_lock2";
	private static final String tbl_col_data_version_no = "data_version_no";
	private static final String tbl_col_content_server_path = "content_server_path";
	private static final String tbl_col_iosSubscriptionID = "ios_subscription_id";
	private static final String tbl_col_androidSubscriptionID = "android_subscription_id";
	private static final String tbl_col_interactive_tools = "interactive_tools";
	private static final String tbl_col_time_stamp = "time_stamp";
	private static final String tbl_col_isPending = "is_pending";

	// subject area table
	private static final String tbl_subject_areas = "AP_subject_area";
	/**
	 * The guidelines column is stored as one string. updateGuidelineDownloadStatus compares it by
	 * equality with a single guideline ID.
	 */
	private static final String tbl_subject_areas_col_id = "subject_id";
	private static final String tbl_subject_areas_col_name = "subject_name";
	private static final String tbl_subject_areas_col_guidelines = "guidelines";

	// Guideline folder config table
	private static final String tbl_glFolderConfig = "GuidelineFolderConfig";
	/**
	 * Folder items are keyed by item_id and grouped under a guideline through guideline_id.
	 * deleteGuidelineFolderConfig removes them all when a guideline is soft-deleted.
	 */
	private static final String tbl_glFolderConfig_col_id = "item_id";
	private static final String tbl_glFolderConfig_col_name = "item_name";
	private static final String tbl_glFolderConfig_col_icon_name = "icon_name";

	// bookmark table
	private static final String tbl_bookmarks = "Bookmarks";
	/**
	 * For tool bookmarks the chapterNumber value is a tool's html_page. giveAllToolBookmarks joins
	 * the two columns on that equality.
	 */
	private static final String tbl_bookmarks_col_chapterNumber = "chapterNumber";
	private static final String tbl_bookmarks_col_chapterName = "chapterName";
	private static final String tbl_bookmarks_col_guidelineID = "guidelineID";
	private static final String tbl_bookmarks_col_timestamp = "time_stamp";
	/**
	 * itemType separates chapter bookmarks, value 1, from tool bookmarks, value 2. The export
	 * filters use '1' and '2', and the import methods write 1 and 2.
	 */
	private static final String tbl_bookmarks_col_itemType = "itemType";

	// Notes table
	private static final String tbl_notes = "Notes";
	/**
	 * Notes use the same chapterNumber, guidelineID, time_stamp and itemType column names as
	 * Bookmarks. The export queries rely on this when they use the bookmark constants to read
	 * Notes.
	 */
	private static final String tbl_notes_col_id = "_id";
	private static final String tbl_notes_col_position = "position";
	private static final String tbl_notes_col_chapterNumber = "chapterNumber";
	private static final String tbl_notes_col_chapterName = "chapterName";
	private static final String tbl_notes_col_noteText = "noteText";
	private static final String tbl_notes_col_guidelineID = "guidelineID";
	private static final String tbl_notes_col_timestamp = "time_stamp";
	private static final String tbl_notes_col_itemType = "itemType";

	// Apotheke table
	private static final String tbl_apotheke = "AP_Apotheke";
	/**
	 * An Apotheke bookmark is identified by html_page plus guideline_id, and also language in
	 * multilingual mode. addApothekeBookmark inserts only when that combination is not already
	 * present.
	 */
	private static final String tbl_apotheke_col_html_name = "html_page";
	private static final String tbl_apotheke_col_chapter_name = "chapter_name";
	private static final String tbl_apotheke_col_timestamp = "time_stamp";

	// update table
	private static final String tbl_update = "UpdateInfo";

	/**
	 * wipeContentUpdatesForGuideline treats every update_id that begins with a guideline ID as
	 * belonging to that guideline.
	 */
	private static final String tbl_update_col_updateID = "update_id";
	private static final String tbl_update_col_updateText = "update_text";
	private static final String tbl_update_col_updateType = "update_type";
	private static final String tbl_update_col_updateDescription = "update_description";
	private static final String tbl_update_col_updateReleaseDate = "update_release_date";
	private static final String tbl_update_col_downloadDate = "download_date";
	private static final String tbl_update_col_zipPath = "zip_path";

	/**
	 * These are the JSON field names inside each exported or imported node. makeExportNode writes
	 * them and the import methods read them back, so renaming one breaks the exchange of data in
	 * both directions.
	 */
	private static String PRODUCT_NO = "product_no";
	private static String HTML_PAGE = "html_page";
	private static String CHAPTER_NAME = "chapter_name";
	private static String NOTES_TEXT = "notes_text";
	private static String TIME_STAMP = "timestamp";
	/**
	 * exportDatabaseForSync writes the arrays under the ...Backup keys, while importDatabase reads
	 * the ..._RESTORE keys (Apotheke, Bookmarks, Notes). The same arrays therefore appear under
	 * different names on the way out and on the way in.
	 */
	private static String APOTHEKE_BACKUP = "ApothekeBackup";
	private static String APOTHEKE_RESTORE = "Apotheke";
	private static String BOOKMARKS_BACKUP = "BookmarksBackup";
	private static String BOOKMARKS_RESTORE = "Bookmarks";
	private static String NOTES_BACKUP = "NotesBackup";
	private static String NOTES_RESTORE = "Notes";
	private static String TOOLS_BOOKMARKS_BACKUP = "ToolsBookmarksBackup";
	private static String TOOLS_BOOKMARKS_RESTORE = "ToolsBookmarksBackup";
	private static String TOOLS_NOTES_BACKUP = "ToolsNotesBackup";
	private static String TOOLS_NOTES_RESTORE = "ToolsNotesBackup";
	private static String DEVICE_KEY = "deviceKey";
	private static String DEVICE_NAME = "deviceName";
	public static String EMAIL_ADDRESS = "emailAddress";
	/**
	 * This table holds guideline IDs waiting to be downloaded. It has no primary key or unique
	 * constraint, so the same ID can be inserted more than once.
	 */
	private static final String guidelines_Download_temp_table = "guidelines_Download_temp_table";

	/**
	 * Run by onCreate after the schema statements. The single nullable text column means rows
	 * carry nothing but an ID.
	 */
	private static final String tbl_guidelines_Download_temp_create = "create table "
			+ guidelines_Download_temp_table + " (" + tbl_guidelines_col_id + " text null );";

	/**
	 * Runs once, inside the helper's creation transaction, when the database file is first made.
	 * Any statement that fails aborts the creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The CREATE statements come from ReadDataBaseSchema and are run in list order. Statements
		// that refer to other tables must therefore appear after the tables they refer to.
		for (int i = 0; i < ReadDataBaseSchema.getInstance().getTableList()
				.size(); i++) {
			db.execSQL(ReadDataBaseSchema.getInstance().getTableList().get(i));
		}
		db.execSQL(tbl_guidelines_Download_temp_create);
	}

	/**
	 * The body is empty. When DATABASE_VERSION goes above the version stored on a device, the new
	 * number is recorded but no table changes, so schema edits only reach databases that onCreate
	 * builds from scratch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Accepts null so that callers can close a cursor whose query was never reached.
	 */
	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Closing affects the helper's shared database object. The next getWritableDatabase call in
	 * any method opens it again.
	 */
	public void closeDB(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Whole seconds, with milliseconds dropped by integer division: 12,345 ms gives 12. Bookmark,
	 * note and Apotheke timestamps use this unit, while updateGuidelineDownloadStatus stores
	 * milliseconds.
	 */
	private long getUnixTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Only exactly 1 maps to true. A stored 2 or -1, or a NULL read as 0 by getInt, gives false.
	 */
	boolean getBoolean(int i) {
		if (i == 1)
			return true;
		else
			return false;
	}

	/**
	 * Inverse of getBoolean for the 0/1 flag columns.
	 */
	int getInt(boolean b) {
		if (b == true)
			return 1;
		else
			return 0;
	}

	// add tool to the database
	public boolean addTool(String toolID, String guidelineID,
			String toolNameTree, String toolNumTree, String htmlPageName,
			String interactiveType, int positionInHomeScreen,
			int positionInTOC, boolean isDownloaded, boolean isFree,
			boolean isBlocked, boolean isDeleted, boolean hasPdf, String iconName,
			boolean open_for_add, String gAName) {
		// Upsert keyed on tool_id. A missing row gets a full insert. An existing row with
		// isDeleted set goes to deletTool. Any other existing row is updated. The update leaves
		// positions alone when they are negative, so a caller can pass -1 to keep the current
		// layout.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_tools_col_id };
		String idWhere = tbl_tools_col_id + " = '" + toolID + "'";
		long id = -1;
		mCursor = db.query(tbl_tools, columns, idWhere, null, null, null, null);
		// True when a row with this tool_id already exists. This decides between the insert branch
		// and the update or delete branches.
		success = mCursor.moveToFirst();

		if (!success) {
			ContentValues values = new ContentValues();
			values.put(tbl_tools_col_id, toolID);
			values.put(tbl_tools_col_name, toolNameTree);
			// Links the tool to its guideline. getToolsFromGL and getGuidelineTools filter on this
			// column together with is_downloaded=1.
			values.put(tbl_guidelines_col_id, guidelineID);
			values.put(tbl_tools_col_num_tree, toolNumTree);
			values.put(tbl_tools_col_html_page, htmlPageName);
			values.put(tbl_tools_col_interactive_type, interactiveType);
			values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			values.put(tbl_col_position_on_toc_screen, positionInTOC);
			values.put(tbl_col_isDownloaded, getInt(isDownloaded));
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_col_isDeleted, getInt(isDeleted));
			values.put(tbl_tools_col_has_pdf, getInt(hasPdf));
			values.put(tbl_col_iconName, iconName);
			// The open_for_add argument is written into the is_free column, so getToolItem later
			// reads it back through setFree.
			values.put(tbl_col_isFree, getInt(open_for_add));
			values.put(tbl_col_gAName, gAName);

			db.insert(tbl_tools, null, values);
			// Set to 1 without checking the insert result. A brand-new tool therefore reports true
			// even if the insert failed, and even when isDeleted was passed.
			id = 1;

		}
		else if (isDeleted) {
			// Passes the already open db so deletTool neither opens nor closes its own handle. The
			// single closeDB below closes it. This branch leaves id at -1, so the method returns
			// false.
			deletTool(db, toolID);
		} else {

			ContentValues values = new ContentValues();
			values.put(tbl_tools_col_name, toolNameTree);
			values.put(tbl_guidelines_col_id, guidelineID);
			values.put(tbl_tools_col_num_tree, toolNumTree);
			values.put(tbl_tools_col_html_page, htmlPageName);
			values.put(tbl_tools_col_interactive_type, interactiveType);
			// A negative position skips the put, leaving the stored position untouched. For
			// example, -1 keeps a tool's current home slot while its other fields change.
			if (positionInHomeScreen >= 0)
				values.put(tbl_col_position_on_home_screen,
						positionInHomeScreen);
			if (positionInTOC >= 0)
				values.put(tbl_col_position_on_toc_screen, positionInTOC);
			values.put(tbl_col_isDownloaded, getInt(isDownloaded));
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_col_isDeleted, getInt(isDeleted));
			values.put(tbl_tools_col_has_pdf, getInt(hasPdf));
			values.put(tbl_col_iconName, iconName);
			values.put(tbl_col_isFree, getInt(open_for_add));
			values.put(tbl_col_gAName, gAName);
			updateTable(db,tbl_tools, values,tbl_tools_col_id,toolID);
			id = 1;
		}
		closeCursor(mCursor);
		closeDB(db);
		// Examples: a new tool returns true, an existing tool updated normally returns true, and
		// an existing tool with isDeleted=true returns false.
		return (id == -1) ? false : true;
	}

	// add guideline to the database
	public boolean addGuideline(String guidelineID, String guidelineName,
								int positionInHomeScreen, int positionInTOC, boolean is_apotheke,
								boolean isDownloaded, boolean isFolderView, boolean isLandingView,
								boolean isBlocked, boolean isFree, boolean isPending,
								boolean isDeleted, String cmsID, boolean open_for_subscription,
								String androidBuildID, boolean open_for_ad,
								boolean open_for_freecode, boolean open_for_doccheck,
								String dataVersionNo, String releaseDate,
								String contentServerPath, int viewID, String extraParameter,
								String iconName, String language, boolean isSplashEnable,
								String gAName, String subjectId, String interactiveTool) {
		// Same upsert pattern as addTool, keyed on guideline_id. The update branch does not write
		// is_downloaded or is_pending, so refreshing a guideline's configuration leaves its local
		// download state exactly as it was.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_guidelines_col_id };
		String idWhere = tbl_guidelines_col_id + " = '" + guidelineID + "'";
		long id = -1;
		mCursor = db.query(tbl_guidelines, columns, idWhere, null, null, null,
				null);
		// A row found here means the guideline already exists, so the insert branch is skipped.
		success = mCursor.moveToFirst();
		if (!success) {
			ContentValues values = new ContentValues();
			values.put(tbl_guidelines_col_name, guidelineName);
			values.put(tbl_guidelines_col_id, guidelineID);
			values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			values.put(tbl_col_position_on_toc_screen, positionInTOC);
			values.put(tbl_col_is_apotheke, getInt(is_apotheke));
			values.put(tbl_col_isDownloaded, getInt(isDownloaded));
			values.put(tbl_col_isFolderView, getInt(isFolderView));
			values.put(tbl_col_isLandingView, getInt(isLandingView));
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_col_isFree, getInt(isFree));
			values.put(tbl_col_isPending, getInt(isPending));
			values.put(tbl_col_isDeleted, getInt(isDeleted));
			values.put(tbl_col_open_for_subscription, getInt(open_for_subscription));
			values.put(tbl_col_android_build_id, androidBuildID);
			values.put(tbl_col_open_for_freecode, getInt(open_for_freecode));
			values.put(tbl_col_open_for_ads, getInt(open_for_ad));
			values.put(tbl_col_open_for_doccheck, getInt(open_for_doccheck));
			values.put(tbl_col_data_version_no, dataVersionNo);
			values.put(tbl_col_release_date, releaseDate);
			values.put(tbl_col_content_server_path, contentServerPath);
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_guidelines_col_cms_id, cmsID);
			values.put(tbl_col_language, language);
			values.put(tbl_guidelines_col_is_splash_enable, getInt(isSplashEnable));
			values.put(tbl_col_gAName, gAName);
			// Stores the owning subject area. getGuidelinesFromSA, getTocGuidelinesFromSA and
			// deleteAllSubjectAreaGuidelines select guidelines through this column.
			values.put(tbl_subject_areas_col_id, subjectId);
			values.put(tbl_col_viewID, viewID);
			values.put(tbl_col_extraParameter, extraParameter);
			values.put(tbl_col_iconName, iconName);
			values.put(tbl_col_interactive_tools, interactiveTool);
			// insert returns -1 on failure, so a failed insert makes the method return false.
			// Unlike addTool, the real insert result is used here.
			id = db.insert(tbl_guidelines, null, values);
		}
		else if (isDeleted) {
			// Goes through deleteGuideline(db, ...), which sets is_deleted=1 and removes the
			// guideline's folder config rows. id stays -1, so the call reports false.
			deleteGuideline(db, guidelineID);
		} else {
			ContentValues values = new ContentValues();
			values.put(tbl_guidelines_col_name, guidelineName);
			// Negative positions are left out of the update, keeping the stored slots. This is the
			// same rule as in addTool.
			if (positionInHomeScreen >= 0)
				values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			if (positionInTOC >= 0)
				values.put(tbl_col_position_on_toc_screen, positionInTOC);
			values.put(tbl_col_is_apotheke, getInt(is_apotheke));
			values.put(tbl_col_isFolderView, getInt(isFolderView));
			values.put(tbl_col_isLandingView, getInt(isLandingView));
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_col_isFree, getInt(isFree));
			values.put(tbl_col_isDeleted, getInt(isDeleted));
			values.put(tbl_col_open_for_subscription,
					getInt(open_for_subscription));
			values.put(tbl_col_android_build_id, androidBuildID);
			values.put(tbl_col_open_for_freecode, getInt(open_for_freecode));
			values.put(tbl_col_open_for_ads, getInt(open_for_ad));
			values.put(tbl_col_open_for_doccheck, getInt(open_for_doccheck));
			values.put(tbl_col_data_version_no, dataVersionNo);
			values.put(tbl_col_release_date, releaseDate);
			values.put(tbl_col_content_server_path, contentServerPath);
			values.put(tbl_guidelines_col_cms_id, cmsID);
			values.put(tbl_col_language, language);
			values.put(tbl_guidelines_col_is_splash_enable, getInt(isSplashEnable));
			values.put(tbl_col_gAName, gAName);
			values.put(tbl_subject_areas_col_id, subjectId);
			values.put(tbl_col_viewID, viewID);
			values.put(tbl_col_extraParameter, extraParameter);
			values.put(tbl_col_iconName, iconName);
			values.put(tbl_col_interactive_tools, interactiveTool);
			updateTable(db,tbl_guidelines, values,tbl_guidelines_col_id,guidelineID);
			// The update's row count is not checked, so an existing guideline always reports true
			// on this path.
			id=1;
		}
		closeCursor(mCursor);
		closeDB(db);
		return (id == -1) ? false : true;
	}

	// add guideline folder config item to the database
	public boolean addGuidelineFolderConfig(String glFolderID, String guidelineID,
											String itemName, String itemIconName, String itemType,
											int positionInHomeScreen, boolean isDownloaded, int viewID,
											String extraParameter, String gAName) {
		// Upsert keyed on item_id with no delete path. A viewID below 0 or a null extraParameter
		// is left out of both the insert and the update, so those columns keep their schema
		// default or their previous value.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_glFolderConfig_col_id };
		String idWhere = tbl_glFolderConfig_col_id + " = '" + glFolderID + "'";
		long id = -1;
		mCursor = db.query(tbl_glFolderConfig, columns, idWhere, null, null,
				null, null);
		success = mCursor.moveToFirst();
		if (!success) {
			ContentValues values = new ContentValues();
			values.put(tbl_glFolderConfig_col_id, glFolderID);
			values.put(tbl_guidelines_col_id, guidelineID);
			values.put(tbl_glFolderConfig_col_name, itemName);
			values.put(tbl_glFolderConfig_col_icon_name, itemIconName);
			values.put(tbl_col_itemType, itemType);
			// On insert the home position is written even when negative. Only the update branch
			// skips negative positions.
			values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			values.put(tbl_col_isDownloaded, getInt(isDownloaded));
			if (viewID >= 0)
				values.put(tbl_col_viewID, viewID);
			if (extraParameter != null)
				values.put(tbl_col_extraParameter, extraParameter);
			values.put(tbl_col_gAName, gAName);
			id = db.insert(tbl_glFolderConfig, null, values);
		}
		else {
			ContentValues values = new ContentValues();
			values.put(tbl_guidelines_col_id, guidelineID);
			values.put(tbl_glFolderConfig_col_name, itemName);
			values.put(tbl_glFolderConfig_col_icon_name, itemIconName);
			values.put(tbl_col_itemType, itemType);
			if (positionInHomeScreen >= 0)
				values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			values.put(tbl_col_isDownloaded, getInt(isDownloaded));
			if (viewID >= 0)
				values.put(tbl_col_viewID, viewID);
			if (extraParameter != null)
				values.put(tbl_col_extraParameter, extraParameter);
			values.put(tbl_col_gAName, gAName);
			updateTable(db,tbl_glFolderConfig, values,tbl_glFolderConfig_col_id,glFolderID);
			id=1;
		}
		closeCursor(mCursor);
		closeDB(db);
		return (id == -1) ? false : true;
	}

	// is guideline downloaded
	public boolean isGuidelineDownloaded(String gID) {
		// True only when a row exists with this guideline_id and is_downloaded exactly 1. A
		// missing guideline and an undownloaded one both give false.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_col_isDownloaded };
		String idWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_guidelines_col_id + "='" + gID + "'";
		mCursor = db.query(tbl_guidelines, columns, idWhere, null, null, null,
				null);
		success =  mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}

	// does guideline exist
	public boolean isGuidelineExists(String gID) {
		// Checks only that a row exists, whatever its flags, so soft-deleted guidelines still
		// count as existing.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_col_isDownloaded };
		String idWhere = tbl_guidelines_col_id + "='" + gID + "'";
		mCursor = db.query(tbl_guidelines, columns, idWhere, null, null, null,
				null);
		success =  mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}

	// is guideline downloaded
	public boolean isGlDownloaded(String gID) {
		// Same query and result as isGuidelineDownloaded. It uses mCursor, so giveLastBookmarks
		// can call it while iterating mCursor2.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_col_isDownloaded };
		String idWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_guidelines_col_id + "='" + gID + "'";
		mCursor = db.query(tbl_guidelines, columns, idWhere, null, null, null,
				null);
		success =  mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}

	// Insert Subject Area into database
	public boolean addSubjectArea(String subjectAreaID, String subjectAreaName,
			int positionInHomeScreen, int positionInTOC, boolean is_apotheke,
			String objGuidelines, String interactivetool, boolean isDownloaded,
			boolean isFolderView, boolean isLandingView, boolean isBlocked,
			boolean isFree, boolean isOpenForDocCheck, boolean isPending,
			boolean isDeleted, boolean isSubscribed,
			String androidSubscriptionID, int viewID, String extraParameter,
			String iconName, String gAName) {
		// Upsert keyed on subject_id, with the same three branches as addGuideline. The update
		// branch does not write is_downloaded or is_deleted, so the download state and the deleted
		// marker survive a configuration refresh.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_subject_areas_col_id };
		String idWhere = tbl_subject_areas_col_id + " = '" + subjectAreaID
				+ "'";
		long id = -1;
		mCursor = db.query(tbl_subject_areas, columns, idWhere, null, null,
				null, null);
		success = mCursor.moveToFirst();
		if (!success) {
			ContentValues values = new ContentValues();
			values.put(tbl_subject_areas_col_id, subjectAreaID);
			values.put(tbl_subject_areas_col_name, subjectAreaName);
			values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			values.put(tbl_col_position_on_toc_screen, positionInTOC);
			values.put(tbl_col_isDownloaded, getInt(isDownloaded));
			values.put(tbl_col_isFolderView, getInt(isFolderView));
			values.put(tbl_col_isLandingView, getInt(isLandingView));
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_col_isFree, getInt(isFree));
			values.put(tbl_col_open_for_doccheck, getInt(isOpenForDocCheck));
			values.put(tbl_col_isDeleted, getInt(isDeleted));
			values.put(tbl_col_is_subscribed, getInt(isSubscribed));
			values.put(tbl_col_androidSubscriptionID, androidSubscriptionID);
			values.put(tbl_col_viewID, viewID);
			values.put(tbl_col_extraParameter, extraParameter);
			values.put(tbl_col_iconName, iconName);
			values.put(tbl_col_gAName, gAName);

			// is_apotheke, guidelines and interactive_tools are read back by getSubjectAreaItem
			// straight into public fields of SubjectAreaViewItem.
			values.put(tbl_col_is_apotheke, getInt(is_apotheke));
			values.put(tbl_subject_areas_col_guidelines, objGuidelines);
			values.put(tbl_col_interactive_tools, interactivetool);

			id = db.insert(tbl_subject_areas, null, values);
		}
		else if (isDeleted) {
			// deleteSubjectArea(db, ...) marks the subject area deleted and then resets its
			// guidelines. id stays -1, so false is returned.
			deleteSubjectArea(db, subjectAreaID);
		} else {
			ContentValues values = new ContentValues();
			values.put(tbl_subject_areas_col_name, subjectAreaName);
			if (positionInHomeScreen >= 0)
				values.put(tbl_col_position_on_home_screen, positionInHomeScreen);
			if (positionInTOC >= 0)
				values.put(tbl_col_position_on_toc_screen, positionInTOC);
			values.put(tbl_col_isFolderView, getInt(isFolderView));
			values.put(tbl_col_isLandingView, getInt(isLandingView));
			values.put(tbl_col_isBlocked, getInt(isBlocked));
			values.put(tbl_col_isFree, getInt(isFree));
			values.put(tbl_col_open_for_doccheck, getInt(isOpenForDocCheck));
			values.put(tbl_col_is_subscribed, getInt(isSubscribed));
			values.put(tbl_col_androidSubscriptionID, androidSubscriptionID);
			values.put(tbl_col_viewID, viewID);
			values.put(tbl_col_extraParameter, extraParameter);
			values.put(tbl_col_iconName, iconName);
			values.put(tbl_col_gAName, gAName);
			values.put(tbl_col_is_apotheke, getInt(is_apotheke));
			values.put(tbl_subject_areas_col_guidelines, objGuidelines);
			values.put(tbl_col_interactive_tools, interactivetool);
			updateTable(db,tbl_subject_areas, values,tbl_subject_areas_col_id,subjectAreaID);
			id = 1;
		}
		closeCursor(mCursor);
		closeDB(db);
		System.out.println("sub id inserted= " + subjectAreaID);
		return (id == -1) ? false : true;
	}

	/**
	 * Shared update helper for the upserts. It returns the number of changed rows, which all the
	 * shown callers ignore.
	 */
	int updateTable(SQLiteDatabase db, String tableName, ContentValues values,
			String columnid, String id) {

		System.out.println("\ntable name= " + tableName + "  colomn= "
				+ columnid + " itemID= " + id);

		// Compares the key column with the id inside single quotes, so the match is made as a text
		// comparison.
		String idWhere = columnid + " = '" + id + "'";
		int val = db.update(tableName, values, idWhere, null);

		return val;
	}

	// get number of downloaded subject areas
	public int getNoOfDownloadedSA() {
		// Counts rows with is_downloaded=1 using the cursor size. Only the ID column is fetched,
		// to keep rows small.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_subject_areas_col_id };
		String isDownloadedWhere = tbl_col_isDownloaded + "=1";
		mCursor = db.query(tbl_subject_areas, columns, isDownloadedWhere, null,
				null, null, null);
		int val = mCursor.getCount();
		closeCursor(mCursor);
		closeDB(db);
		return val;
	}

	/**
	 * Counts every subject area row, including soft-deleted ones whose positions are -1.
	 */
	public int getNoOfSA() {
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_subject_areas_col_id };
		mCursor = db.query(tbl_subject_areas, columns, null, null, null, null,
				null);
		int val = mCursor.getCount();
		closeCursor(mCursor);
		closeDB(db);
		return val;
	}

	/**
	 * Rows come back in ascending home position, and only those with a position of 0 or more are
	 * kept. For example, stored positions -1, 0 and 3 give a list holding the 0 and 3 items,
	 * because deleteSubjectArea writes -1.
	 */
	public ArrayList<SubjectAreaViewItem> getHomeScreenSubjectAreaItems() {
		ArrayList<SubjectAreaViewItem> saList = new ArrayList<SubjectAreaViewItem>();
		SubjectAreaViewItem sa;
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_subject_areas, null, null, null, null, null,
				tbl_col_position_on_home_screen + " ASC");
		// getSubjectAreaItem reads columns by name, so this query has to fetch all columns, which
		// is why the projection is null.
		while (mCursor.moveToNext()) {
			sa = getSubjectAreaItem(mCursor);
			if(sa!=null)
			{
				if ((sa.getPositionOnHomeScreen() >= 0))
					saList.add(sa);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return saList;
	}

	// get downloaded subject areas
	public ArrayList<SubjectAreaViewItem> getDownloadedSA() {
		ArrayList<SubjectAreaViewItem> saList = new ArrayList<SubjectAreaViewItem>();
		SubjectAreaViewItem sa;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_col_isDownloaded + "=1";
		mCursor = db.query(tbl_subject_areas, null, isDownloadedWhere, null,
				null, null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			sa = getSubjectAreaItem(mCursor);
			if(sa!=null)
				saList.add(sa);
		}
		closeCursor(mCursor);
		closeDB(db);
		return saList;
	}

	// get subject area by its ID
	public SubjectAreaViewItem getDownloadedSAByID(String subjectareaID) {
		// If several rows share the ID, the last one read wins. When none match the result is
		// null.
		SubjectAreaViewItem sa = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_subject_areas_col_id + "='"
				+ subjectareaID + "'";
		mCursor = db.query(tbl_subject_areas, null, isDownloadedWhere, null,
				null, null, null);
		while (mCursor.moveToNext()) {
			sa = getSubjectAreaItem(mCursor);
		}
		closeCursor(mCursor);
		closeDB(db);
		return sa;
	}

	// get subject areas list visible at tocs screen
	public ArrayList<SubjectAreaViewItem> getTOCSubjectArealList() {
		// Sorted by TOC position and kept only when strictly positive, unlike the home list's >= 0
		// rule. For example, TOC positions -1, 0 and 2 give only the item at 2.
		ArrayList<SubjectAreaViewItem> saList = new ArrayList<SubjectAreaViewItem>();
		SubjectAreaViewItem sa;
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_subject_areas, null, null, null, null, null,
				tbl_col_position_on_toc_screen + " ASC");
		while (mCursor.moveToNext()) {
			sa = getSubjectAreaItem(mCursor);
			if(sa!=null)
			{
				if ((sa.getPositionOnTOC() > 0))
					saList.add(sa);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return saList;
	}

	// get downloaded subject area at the given index
	public SubjectAreaViewItem getDownloadedSAFromTOCPosition(int postionInTOC) {
		// The index is applied to downloaded subject areas sorted by home position, not TOC
		// position. A negative index, or one at or above the list size, makes ArrayList.get throw
		// IndexOutOfBoundsException.
		ArrayList<SubjectAreaViewItem> saList = new ArrayList<SubjectAreaViewItem>();
		SubjectAreaViewItem sa;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_col_isDownloaded + "=1";
		mCursor = db.query(tbl_subject_areas, null, isDownloadedWhere, null,
				null, null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			sa = getSubjectAreaItem(mCursor);
			if (sa != null) {
				saList.add(sa);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return saList.get(postionInTOC);
	}

	// get subject area subscription id
	public String getSASubscriptionID(String sAID) {
		// Returns the android_subscription_id column of the last matching row, or null when the
		// subject area is missing or the column is NULL.
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_subject_areas_col_id + "='" + sAID + "'";
		mCursor = db.query(tbl_subject_areas, null, isDownloadedWhere, null,
				null, null, null);
		String res = null;
		while (mCursor.moveToNext()) {
			res = mCursor.getString(mCursor
					.getColumnIndex(tbl_col_androidSubscriptionID));
		}
		closeCursor(mCursor);
		closeDB(db);
		return res;
	}

	// get guidelines added in subject area
	public ArrayList<GuidelineItem> getGuidelinesFromSA(String subjetcAreaID) {
		// Guidelines are matched by subject_id and returned in home order. Those whose position is
		// below 0, such as the -1 written by deleteAllSubjectAreaGuidelines, are dropped.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_subject_areas_col_id + "='"
				+ subjetcAreaID + "'";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);
			if(glitem!=null)
			{
				if ((glitem.getPositionOnHomeScreen() >= 0))
					glList.add(glitem);
			}
		}

		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get guidelines added in subject area which are configured in TOC
	public ArrayList<GuidelineItem> getTocGuidelinesFromSA(String subjetcAreaID) {
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Adds the condition view_id=1 to the subject filter. Only guidelines with that view ID
		// are treated as TOC entries here and in getAllTOCGuidelines.
		String isDownloadedWhere = tbl_subject_areas_col_id + "='"
				+ subjetcAreaID + "' and " + tbl_col_viewID + "=1";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);

			if(glitem!=null)
			{
				if ((glitem.getPositionOnHomeScreen() >= 0))
					glList.add(glitem);
			}
		}

		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get guidelines which are downloaded
	public ArrayList<GuidelineItem> getAllDownloadedGuidelines() {
		// The bookmark and note builders use this as their list of products, so bookmarks of
		// guidelines that are not downloaded never appear in those views.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_col_isDownloaded + "=1";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);
			if(glitem!=null)
			{
				glList.add(glitem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get guidelines which are configured in toc
	public ArrayList<GuidelineItem> getAllTOCGuidelines() {
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Selects undeleted guidelines with view_id=1 and sorts them by TOC position. Unlike
		// getTOCSubjectArealList, no position filter is applied after reading.
		String isDownloadedWhere = tbl_col_isDeleted + "=0 and " + tbl_col_viewID + "=1";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_toc_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);
			if(glitem!=null)
			{
				glList.add(glitem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get downloaded guidelines
	public ArrayList<GuidelineItem> getDownloadedGuidelines() {
		// getDownloadedGLCount relies on this list, so the count includes downloaded guidelines
		// whatever their home position.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_col_isDownloaded + "=1";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);

			if(glitem!=null)
			{
				glList.add(glitem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get deleted guidelines
	public ArrayList<GuidelineItem> getDeletedGuidelines() {
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Soft-deleted guidelines are those whose is_deleted was set to 1 by addGuideline's delete
		// path through deleteGuideline(db, ...).
		String isDownloadedWhere = tbl_col_isDeleted + "=1";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);
			if(glitem!=null)
			{
				glList.add(glitem);
			}

		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get undownloaded guidelines
	public ArrayList<GuidelineItem> getUndownloadedGuidelines() {
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glitem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Requires both flags to be 0, so soft-deleted guidelines are excluded from the download
		// candidates. getAvailableGLForDownloadCount counts this list.
		String isDownloadedWhere = tbl_col_isDownloaded + "=0 and "
				+ tbl_col_isDeleted + "=0";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glitem = getGuidelineItem(mCursor);
			if(glitem!=null)
			{
				glList.add(glitem);
			}

		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// update guideline download status
	public boolean updateGuidelineDownloadStatus(String guidelineID,
			int isDownloaded) {
		// Sets the guideline's flag and records the time as a millisecond string. If at least one
		// guideline row changed, the same flag is then written to subject areas whose guidelines
		// column equals the ID.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, isDownloaded);
		long startTime = System.currentTimeMillis();
		values.put(tbl_guidelines_col_download_date, String.valueOf(startTime));
		String whereClause = tbl_guidelines_col_id + "='" + guidelineID + "'";
		long id = db.update(tbl_guidelines, values, whereClause, null);
		// The return value comes from the second update. For example, a guideline that updated
		// while no subject area holds exactly its ID still reports false.
		if (id > 0) {
			values = new ContentValues();
			values.put(tbl_col_isDownloaded, isDownloaded);
			whereClause = tbl_subject_areas_col_guidelines + "='" + guidelineID
					+ "'";
			id = db.update(tbl_subject_areas, values, whereClause, null);
		}
		closeDB(db);
		return (id > 0) ? true : false;
	}

	// update subject area download status
	public boolean updateSubjectAreaDownloadStatus(String subjectAreID,
			int isDownloaded) {
		// Changes only is_downloaded. Guidelines inside the subject area keep their own flags.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, isDownloaded);
		String whereClause = tbl_subject_areas_col_id + "='" + subjectAreID
				+ "'";
		long id = db.update(tbl_subject_areas, values, whereClause, null);
		closeDB(db);
		return (id > 0) ? true : false;
	}

	// update guideline subscription status
	public boolean updateGuidelineSubscriptionStatus(String gl_subscription_id,
			int isSubscribed) {
		// Writes open_for_subscription on every guideline whose android_build_id equals
		// gl_subscription_id. One purchase can therefore flip several guidelines at once.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_open_for_subscription, isSubscribed);
		String whereClause = tbl_col_android_build_id + "='" + gl_subscription_id
				+ "'";
		long id = db.update(tbl_guidelines, values, whereClause, null);
		closeDB(db);
		return (id > 0) ? true : false;
	}

	// update subject area subscription status
	public boolean updateSubjectAreaSubscriptionStatus(String sub_id,
			int isSubscribed) {
		// Matches on android_subscription_id rather than subject_id, so all subject areas sharing
		// that subscription are updated together.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_is_subscribed, isSubscribed);
		String whereClause = tbl_col_androidSubscriptionID + "='" + sub_id + "'";
		long id = db.update(tbl_subject_areas, values, whereClause, null);
		closeDB(db);
		return (id > 0) ? true : false;
	}

	// get Undownloaded subscribed guideline
	public GuidelineItem getUndownloadedSubscribedGuideline(String isSubscribed,
			String guideLineId) {
		// Returns the first guideline with this ID that is not downloaded and has
		// open_for_subscription=1, or null when there is none.
		GuidelineItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = tbl_col_isDownloaded
				+ "=0 and "
				+ tbl_col_open_for_subscription
				+ "=1 and " + tbl_guidelines_col_id + "='" + guideLineId + "'";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if(glItem!=null)
				return glItem;
		}
		closeCursor(mCursor);
		closeDB(db);
		return glItem;
	}

	// get Undownloaded subscribed guidelines of a subscription ID
	public ArrayList<GuidelineItem> getAllUndownloadedSubscribedGuidelinesFromSubscriptionID(
			String subID) {
		// Candidates are undownloaded, unblocked, undeleted guidelines with view_id=1 that belong
		// to the subscription. Each one is marked selected before it is returned.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = tbl_col_isDownloaded + "=0 and " + tbl_col_isBlocked
				+ "=0 and " + tbl_col_isDeleted + "=0 and "
				+ tbl_col_android_build_id + "='" + subID + "' and "
				+ tbl_col_viewID + "=1";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				glList.add(glItem);
				LogCatManager.printLog("Paid Product:" + glItem.getGuidelineName());
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get free guidelines
	public ArrayList<GuidelineItem> getAllFreeGuidelinesFromSubscriptionID(
			String subID) {
		// Keeps free guidelines that do not need DocCheck, the opposite open_for_doccheck value
		// from the next method. A guideline can therefore appear in at most one of the two lists.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = tbl_col_isDownloaded + "=0 and " + tbl_col_isBlocked
				+ "=0 and " + tbl_col_isDeleted + "=0 and "
				+ tbl_col_open_for_doccheck + "=0 and " + tbl_col_isFree
				+ "=1 and " + tbl_col_android_build_id + "='" + subID
				+ "' and " + tbl_col_viewID + "=1";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				glList.add(glItem);
				LogCatManager.printLog("Free Product:" + glItem.getGuidelineName());
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// get free guidelines which require DocCheck
	public ArrayList<GuidelineItem> getAllDocCheckRequiredGuidelinesFromSubscriptionID(
			String subID) {
		// Keeps free guidelines with open_for_doccheck=1, together with the same download, block,
		// delete and view filters as the free list.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = tbl_col_isDownloaded + "=0 and " + tbl_col_isBlocked
				+ "=0 and " + tbl_col_isDeleted + "=0 and "
				+ tbl_col_open_for_doccheck + "=1 and " + tbl_col_isFree
				+ "=1 and " + tbl_col_android_build_id + "='" + subID
				+ "' and " + tbl_col_viewID + "=1";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				glList.add(glItem);
				LogCatManager.printLog("Doccheck free Product:" + glItem.getGuidelineName());
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glList;
	}

	// push guidelines if not exist
	public void pushGuidelineItem(ArrayList<GuidelineItem> glList,
			GuidelineItem item) {
		// Linear scan by guideline ID, so the first occurrence in glList wins and later duplicates
		// are dropped. A list entry with a null ID throws NullPointerException in equals.
		boolean isNewProduct = true;
		for (GuidelineItem product : glList) {
			if (product.getGuidelineID().equals(item.getGuidelineID())) {
				isNewProduct = false;
			}
		}
		if(isNewProduct)
		{
			glList.add(item);
		}
	}

	// get unlocked guidelines
	public ArrayList<GuidelineItem> getAllUnlockedGuidelines() {
		// Union of two queries: downloaded and usable guidelines first, then free and usable ones.
		// pushGuidelineItem removes the overlap, so a guideline that is both downloaded and free
		// appears once, in the position taken from the first query.
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = tbl_col_isDownloaded + "=1 and " + tbl_col_isBlocked
				+ "=0 and " + tbl_col_isDeleted + "=0";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				pushGuidelineItem(glList, glItem);
			}
		}
		closeCursor(mCursor);

		boolean isFree = true;
		// getInt(true) puts the literal 1 into the clause, so the condition reads is_free=1.
		whereClause = tbl_col_isFree + "=" + getInt(isFree) + " and "
				+ tbl_col_isBlocked + "=0 and " + tbl_col_isDeleted + "=0";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				pushGuidelineItem(glList, glItem);
			}
		}
		closeCursor(mCursor);

		closeDB(db);

		return glList;
	}

	// get unlocked undownloaded guidelines
	public ArrayList<GuidelineItem> getAllUndownloadeUnlockedGuidelines() {
		ArrayList<GuidelineItem> glList = new ArrayList<GuidelineItem>();
		GuidelineItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = tbl_col_isDownloaded + "=1 and " + tbl_col_isBlocked
				+ "=0 and " + tbl_col_isDeleted + "=0 and "
				+ tbl_col_isDownloaded + "=0";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				glList.add(glItem);
			}
		}
		closeCursor(mCursor);

		boolean isFree = true;
		// Free, unblocked, undeleted and not yet downloaded guidelines. Items are appended with
		// add, not pushGuidelineItem, so there is no dedupe step.
		whereClause = tbl_col_isFree + "=" + getInt(isFree) + " and "
				+ tbl_col_isBlocked + "=0 and " + tbl_col_isDeleted
				+ "=0 and " + tbl_col_isDownloaded + "=0";
		mCursor = db.query(tbl_guidelines, null, whereClause, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineItem(mCursor);
			if (glItem != null) {
				glItem.setSelected(true);
				glList.add(glItem);
			}
		}
		closeCursor(mCursor);

		closeDB(db);

		return glList;
	}

	// updates location of subjectarea to display in home screen
	public boolean updateSubjectAreaHomePosition(String saID, int position)
			throws IllegalStateException {
		// Reordering methods write the position as given. Passing -1 hides the subject area from
		// the home list, because those reads keep positions of 0 or more.
		System.out.print(saID + "=sAID  position:-" + position);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_position_on_home_screen, position);
		String whereClause = tbl_subject_areas_col_id + "='" + saID + "'";
		long id = db.update(tbl_subject_areas, values, whereClause, null);

		closeDB(db);

		return (id > 0) ? true : false;
	}

	// updates location of guideline to display in home screen
	public boolean updateGuidelineHomePosition(String guidelineID, int position)
			throws IllegalStateException {
		// Returns true only when a guideline row with that ID exists and was updated.
		System.out.print(guidelineID + "=glid  position:-" + position);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_position_on_home_screen, position);
		String whereClause = tbl_guidelines_col_id + "='" + guidelineID + "'";
		long id = db.update(tbl_guidelines, values, whereClause, null);

		closeDB(db);

		return (id > 0) ? true : false;
	}

	// updates location of guideline folder to display in home screen
	public boolean updateGuidelineFolderHomePosition(String folderID,
			int position) {
		// Moves a folder item by item_id. Reads of the folder list sort ascending on this value.
		System.out.println("itemID= " + folderID + "position=" + position);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_position_on_home_screen, position);
		String whereClause = tbl_glFolderConfig_col_id + "='" + folderID + "'";
		long id = db.update(tbl_glFolderConfig, values, whereClause, null);

		closeDB(db);
		return (id > 0) ? true : false;
	}

	public int getDownloadedGLCount() {
		// Builds the full item list only to take its size, so every row is mapped before it is
		// counted.
		ArrayList<GuidelineItem> downloadedGLs = getDownloadedGuidelines();
		return downloadedGLs.size();
	}

	public int getAvailableGLForDownloadCount() {
		ArrayList<GuidelineItem> downloadedGLs = getUndownloadedGuidelines();
		return downloadedGLs.size();
	}

	// get guideline name by guideline ID
	public String getGuidelineName(String glID) {
		// Returns whatever GuidelineItem.getProductName yields for the row found by
		// getGuidelineItemFromID, or null when the ID is unknown.
		GuidelineItem item;
		item = getGuidelineItemFromID(glID);
		if (item != null) {
			return item.getProductName();
		}
		return null;
	}

	// get guideline name (looked up by guideline ID)
	public String getGuidelineNameByCMSID(String glID) {
		GuidelineItem item;
		item = getGuidelineItemFromID(glID);
		if (item != null) {
			return item.getProductName();
		}
		return null;
	}

	// get guideline item by guideline ID
	public GuidelineItem getGuidelineItemFromID(String glID) {
		// The last matching row wins. A missing ID gives null.
		GuidelineItem item = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String idWhere = tbl_guidelines_col_id + "='" + glID + "'";
		mCursor = db.query(tbl_guidelines, null, idWhere, null, null, null,
				null);
		while (mCursor.moveToNext()) {
			item = getGuidelineItem(mCursor);
		}

		closeCursor(mCursor);
		closeDB(db);
		return item;
	}

	// return splash enable flag
	public boolean isSplaceEnable(String glID) {
		// Reads only the splash column. It returns true when the first matching row holds exactly
		// 1, and false for a missing guideline or any other stored value.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_guidelines_col_is_splash_enable };
		String idWhere = tbl_guidelines_col_id + "='" + glID + "'";
		mCursor = db.query(tbl_guidelines, columns, idWhere, null, null, null,
				null);
		if (mCursor.moveToFirst()) {
			int isEnable = mCursor.getInt(0);
			return getBoolean(isEnable);
		}
		return false;
	}

	// get guideline item object by position at table of contents
	public GuidelineItem getGuidelineItemFromTOCPosition(int position) {
		// The position is inserted as a number. When several guidelines share the TOC position,
		// the last row read is returned.
		GuidelineItem item = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_col_position_on_toc_screen + "="
				+ position;
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, null);
		while (mCursor.moveToNext()) {
			item = getGuidelineItem(mCursor);
		}
		closeCursor(mCursor);
		closeDB(db);
		return item;
	}

	// get guideline item object by CmsID
	public GuidelineItem getGuidelineItemFromCMSID(String cmsID) {
		GuidelineItem item = null;
		SQLiteDatabase db = this.getWritableDatabase();
		// Only downloaded guidelines can be found by CMS ID, so an undownloaded one returns null
		// even if its cms_id matches.
		String isDownloadedWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_guidelines_col_cms_id + "='" + cmsID + "'";
		mCursor = db.query(tbl_guidelines, null, isDownloadedWhere, null, null,
				null, null);
		while (mCursor.moveToNext()) {
			item = getGuidelineItem(mCursor);
		}
		closeCursor(mCursor);
		closeDB(db);

		return item;
	}

	// get tools list belong to guideline by guideline number
	public ArrayList<ToolInfo> getToolsFromGL(String guideLineId) {
		// Lists downloaded tools of one guideline in home-position order. Tools reset by
		// deleteToolByGLID or deletTool have is_downloaded=0 and drop out.
		ArrayList<ToolInfo> toolsList = new ArrayList<ToolInfo>();

		ToolInfo toolItem;
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = null;
		String isDownloadedWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_guidelines_col_id + "='" + guideLineId + "'";
		mCursor = db.query(tbl_tools, null, isDownloadedWhere, null, null,
				null, tbl_col_position_on_home_screen + " ASC");

		while (mCursor.moveToNext()) {
			toolItem = getToolItem(mCursor);
			if (toolItem != null) {
				toolsList.add(toolItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return toolsList;
	}

	// get tool by id
	public ToolInfo getToolByID(String toolID) {
		ToolInfo toolItem = null;
		SQLiteDatabase db = this.getWritableDatabase();

		// Unlike the other tool lookups, toolID goes into the clause without surrounding quotes.
		String isDownloadedWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_tools_col_id + "=" + toolID;
		mCursor = db.query(tbl_tools, null, isDownloadedWhere, null, null,
				null, null);

		while (mCursor.moveToNext()) {
			toolItem = getToolItem(mCursor);
		}
		closeCursor(mCursor);
		closeDB(db);
		return toolItem;
	}

	// get tool by html number
	public ToolInfo getToolByHTMLNumber(String htmlPageName) {
		ToolInfo toolItem = null;
		SQLiteDatabase db = this.getWritableDatabase();

		// Looks a downloaded tool up by its html page name. The same value is stored in
		// Bookmarks.chapterNumber for tool bookmarks.
		String isDownloadedWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_tools_col_html_page + "='" + htmlPageName + "'";
		mCursor = db.query(tbl_tools, null, isDownloadedWhere, null, null,
				null, null);

		while (mCursor.moveToNext()) {
			toolItem = getToolItem(mCursor);
		}
		closeCursor(mCursor);
		closeDB(db);
		return toolItem;
	}

	// get all tools
	public ArrayList<ToolInfo> getAllTools() {
		ArrayList<ToolInfo> toolsList = new ArrayList<ToolInfo>();

		ToolInfo toolItem;
		SQLiteDatabase db = this.getWritableDatabase();

		// No filter and no ordering, so soft-reset and undownloaded tools are included, in table
		// order.
		mCursor = db.query(tbl_tools, null, null, null, null, null, null);

		while (mCursor.moveToNext()) {
			toolItem = getToolItem(mCursor);
			if (toolItem != null) {
				toolsList.add(toolItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return toolsList;
	}

	// get tools which are downloaded for a guideline
	public ArrayList<ToolInfo> getGuidelineTools(String guideLineId) {
		// Same filter as getToolsFromGL but without an ORDER BY, so the rows come in table order.
		ArrayList<ToolInfo> toolsList = new ArrayList<ToolInfo>();
		ToolInfo toolItem;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_col_isDownloaded + "=1 and "
				+ tbl_guidelines_col_id + "='" + guideLineId + "'";
		mCursor = db.query(tbl_tools, null, isDownloadedWhere, null, null,
				null, null);
		while (mCursor.moveToNext()) {
			toolItem = getToolItem(mCursor);
			if (toolItem != null) {
				toolsList.add(toolItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return toolsList;
	}

	// get Guideline folder Item
	GuidelineFolderItem getGuidelineFolderItem(Cursor mCursor) {
		// Reads every column by name. The cursor must come from a query with a null projection,
		// otherwise getColumnIndex returns -1 for missing columns and the read fails.
		GuidelineFolderItem item = new GuidelineFolderItem();

		item.setItemID(mCursor.getString(mCursor
				.getColumnIndex(tbl_glFolderConfig_col_id)));
		item.setGuidelineID(mCursor.getString(mCursor
				.getColumnIndex(tbl_guidelines_col_id)));
		item.setItemName(mCursor.getString(mCursor
				.getColumnIndex(tbl_glFolderConfig_col_name)));
		item.setIconName(mCursor.getString(mCursor
				.getColumnIndex(tbl_glFolderConfig_col_icon_name)));
		item.setItemType(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_itemType)));
		item.setPositionOnHomeScreen(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_home_screen)));
		// The is_downloaded flag goes through getBoolean before being handed to the item's
		// isDownloaded setter.
		boolean is_Downloaded = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDownloaded)));
		item.isDownloaded(is_Downloaded);
		item.setViewID(mCursor.getInt(mCursor.getColumnIndex(tbl_col_viewID)));
		item.setExtraParameter(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_extraParameter)));
		item.setgAName(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_gAName)));

		return item;
	}

	// get subject area Item
	SubjectAreaViewItem getSubjectAreaItem(Cursor mCursor) {
		// Needs the full AP_subject_area column set, as the null-projection queries in this class
		// provide. Flag columns are mapped through getBoolean, where only a stored 1 is true.
		SubjectAreaViewItem sa = new SubjectAreaViewItem();
		sa.setSubjectAreaID(mCursor.getString(mCursor
				.getColumnIndex(tbl_subject_areas_col_id)));
		sa.setSubjectName(mCursor.getString(mCursor
				.getColumnIndex(tbl_subject_areas_col_name)));
		boolean is_Downloaded = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDownloaded)));
		sa.setIsDownloaded(is_Downloaded);
		boolean is_Blocked = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isBlocked)));
		sa.setIsBlocked(is_Blocked);
		boolean is_Deleted = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDeleted)));
		sa.setIsDeleted(is_Deleted);
		boolean is_Free = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isFree)));
		sa.setIsFree(is_Free);
		boolean is_openForDocCheck = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_open_for_doccheck)));
		sa.setOpenForDocCheck(is_openForDocCheck);
		boolean is_FolderView = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isFolderView)));
		sa.setIsFolderView(is_FolderView);
		boolean is_LandingPageView = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isLandingView)));
		sa.setIsLandingPageView(is_LandingPageView);
		sa.setPositionOnHomeScreen(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_home_screen)));
		sa.setPositionOnTOC(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_toc_screen)));
		boolean is_subscribed = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_is_subscribed)));
		sa.setIsSubscribed(is_subscribed);
		sa.setAndroidSubscriptionID(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_androidSubscriptionID)));

		sa.setViewID(mCursor.getInt(mCursor.getColumnIndex(tbl_col_viewID)));
		sa.setExtraParameter(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_extraParameter)));
		sa.setgAName(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_gAName)));
		sa.setIconName(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_iconName)));

		// isApotheke, guidelines and objInteractiveTools are assigned as public fields rather than
		// through setters.
		sa.isApotheke = (getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_is_apotheke))));
		sa.guidelines = (mCursor.getString(mCursor
				.getColumnIndex(tbl_subject_areas_col_guidelines)));
		sa.objInteractiveTools = (mCursor.getString(mCursor
				.getColumnIndex(tbl_col_interactive_tools)));
		return sa;
	}

	// get guideline Item
	GuidelineItem getGuidelineItem(Cursor mCursor) {
		// Needs the full AP_products column set, including subject_id, download_date and
		// interactive_tools. Any shortened projection makes one of the named reads fail.
		GuidelineItem glItem = new GuidelineItem();
		glItem.setSubjectAreaID(mCursor.getString(mCursor
				.getColumnIndex(tbl_subject_areas_col_id)));
		glItem.setGuidelineID(mCursor.getString(mCursor
				.getColumnIndex(tbl_guidelines_col_id)));
		glItem.setGuidelineName(mCursor.getString(mCursor
				.getColumnIndex(tbl_guidelines_col_name)));

		glItem.isApethoke = (getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_is_apotheke))));

		glItem.setDownloaded(getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDownloaded))));

		glItem.setIsBlocked(getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isBlocked))));
		glItem.setIsDeleted(getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDeleted))));
		glItem.setIsFree(getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isFree))));

		boolean is_FolderView = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isFolderView)));
		glItem.setIsFolderView(is_FolderView);
		boolean is_LandingPageView = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isLandingView)));
		glItem.setIsLandingPageView(is_LandingPageView);

		glItem.setPositionOnHomeScreen(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_home_screen)));
		glItem.setPositionOnTOC(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_toc_screen)));

		boolean open_for_subscription = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_open_for_subscription)));
		glItem.setIsOpenForSubscription(open_for_subscription);

		// android_build_id is what ends up as the item's Android subscription ID, and the
		// subscription methods match on that same column.
		String android_subscription_id = mCursor.getString(mCursor
				.getColumnIndex(tbl_col_android_build_id));
		glItem.setAndroidSubscriptionID(android_subscription_id);

		boolean open_for_add = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_open_for_ads)));
		glItem.setIsOpenForAdd(open_for_add);

		boolean open_for_doc_check = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_open_for_doccheck)));
		glItem.setIsOpenForDocCheck(open_for_doc_check);
		boolean open_for_free_code = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_open_for_freecode)));
		glItem.setIsOpenForFreeCode(open_for_free_code);
		String data_version_no = mCursor.getString(mCursor
				.getColumnIndex(tbl_col_data_version_no));
		glItem.setDataNumber(data_version_no);

		String releaseDate = mCursor.getString(mCursor
				.getColumnIndex(tbl_col_release_date));
		glItem.setReleaseDate(releaseDate);

		String contentServerPath = mCursor.getString(mCursor
				.getColumnIndex(tbl_col_content_server_path));
		glItem.setContentServerPath(contentServerPath);

		int viewID = mCursor.getInt(mCursor.getColumnIndex(tbl_col_viewID));
		glItem.setViewID(viewID);

		String extraParameter = mCursor.getString(mCursor
				.getColumnIndex(tbl_col_extraParameter));
		glItem.setExtraParameter(extraParameter);

		boolean isSplashEnable = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_guidelines_col_is_splash_enable)));
		glItem.setSplashEnable(isSplashEnable);

		String gAName = mCursor
				.getString(mCursor.getColumnIndex(tbl_col_gAName));
		glItem.setgAName(gAName);

		// May be NULL for a guideline never passed to updateGuidelineDownloadStatus. Otherwise it
		// is the millisecond time stored as a string.
		String DownloadDate = mCursor.getString(mCursor
				.getColumnIndex(tbl_guidelines_col_download_date));
		glItem.setDownloadDate(DownloadDate);
		String getCmsID = mCursor.getString(mCursor
				.getColumnIndex(tbl_guidelines_col_cms_id));
		glItem.setCMSUniqueKey(getCmsID);
		glItem.setIconName(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_iconName)));
		glItem.objInteractiveTools = mCursor.getString(mCursor
				.getColumnIndex(tbl_col_interactive_tools));

		return glItem;
	}

	// get tool Item
	ToolInfo getToolItem(Cursor mCursor) {
		// Maps one Tools row. is_free here holds the value that addTool received as open_for_add.
		ToolInfo glItem = new ToolInfo();
		glItem.setId(mCursor.getString(mCursor
				.getColumnIndex(tbl_tools_col_id)));
		glItem.setGuidelineID(mCursor.getString(mCursor
				.getColumnIndex(tbl_guidelines_col_id)));
		glItem.setNameTree(mCursor.getString(mCursor
				.getColumnIndex(tbl_tools_col_name)));
		glItem.setNumTree(mCursor.getString(mCursor
				.getColumnIndex(tbl_tools_col_num_tree)));
		glItem.setHtmlPage(mCursor.getString(mCursor
				.getColumnIndex(tbl_tools_col_html_page)));
		glItem.setIcon(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_iconName)));
		glItem.setInteractiveTypeIcon(mCursor.getString(mCursor
				.getColumnIndex(tbl_tools_col_interactive_type)));
		boolean isDownloaded = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDownloaded)));
		glItem.setDownloaded(isDownloaded);
		boolean isBlocked = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isBlocked)));
		glItem.setBlocked(isBlocked);
		boolean isFree = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isFree)));
		glItem.setFree(isFree);
		glItem.setPositionOnHomeScreen(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_home_screen)));
		glItem.setPositionOnTOC(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_position_on_toc_screen)));
		glItem.setHasPdf(getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_tools_col_has_pdf))));
		glItem.setgAName(mCursor.getString(mCursor
				.getColumnIndex(tbl_col_gAName)));
		return glItem;
	}

	public ArrayList<GuidelineFolderItem> getGuidelineFolderItemList(
			String guidelineID) {
		ArrayList<GuidelineFolderItem> glItemList = new ArrayList<GuidelineFolderItem>();
		GuidelineFolderItem glItem;
		SQLiteDatabase db = this.getWritableDatabase();
		// guidelineID is inserted without quotes, unlike the other guideline_id filters in this
		// class.
		String isDownloadedWhere = tbl_guidelines_col_id + "=" + guidelineID;

		mCursor = db.query(tbl_glFolderConfig, null, isDownloadedWhere, null,
				null, null, tbl_col_position_on_home_screen + " ASC");
		while (mCursor.moveToNext()) {
			glItem = getGuidelineFolderItem(mCursor);
			if (glItem != null) {
				glItemList.add(glItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return glItemList;
	}

	public GuidelineFolderItem getGuidelineFolderItem(String itemID) {

		// Finds one folder item by item_id. The last matching row wins, and null is returned when
		// there is none.
		GuidelineFolderItem glItem = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String isDownloadedWhere = tbl_glFolderConfig_col_id + "='" + itemID
				+ "'";
		mCursor = db.query(tbl_glFolderConfig, null, isDownloadedWhere, null,
				null, null, null);
		while (mCursor.moveToNext()) {
			glItem = getGuidelineFolderItem(mCursor);
		}
		closeCursor(mCursor);
		closeDB(db);
		return glItem;
	}

	// methods to delete subject area
	public boolean deleteSubjectArea(SQLiteDatabase db, String saID) {
		// Soft delete: clears download, sets is_deleted=1 and writes -1 to both positions so the
		// home and TOC lists skip the row. The caller's db stays open.
		String whereClause = tbl_subject_areas_col_id + "='" + saID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(true));
		values.put(tbl_col_position_on_home_screen, -1);
		values.put(tbl_col_position_on_toc_screen, -1);
		long id = db.update(tbl_subject_areas, values, whereClause, null);
		// The method reports the guideline reset, not the subject area update. A subject area with
		// no guidelines returns false even though its own row changed.
		if (id > 0) {
			return deleteAllSubjectAreaGuidelines(db, saID);
		}
		return false;
	}

	/**
	 * Unlike the overload that takes a database, this one writes is_deleted=0, so the subject area
	 * is hidden by its positions but not marked deleted.
	 */
	public boolean deleteSubjectArea(String saID) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = tbl_subject_areas_col_id + "='" + saID + "'";
		ContentValues values = new ContentValues();

		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		values.put(tbl_col_position_on_home_screen, -1);
		values.put(tbl_col_position_on_toc_screen, -1);
		long id = db.update(tbl_subject_areas, values, whereClause, null);

		// The database is closed before the guideline reset.
		// deleteAllSubjectAreaGuidelines(String) then opens its own handle.
		closeDB(db);

		if (id > 0) {
			return deleteAllSubjectAreaGuidelines(saID);
		}
		return false;
	}

	// clear table data subject area
	public boolean clearSubjectAreaTableData() {
		// Removes every subject area row and returns true when at least one was deleted. An empty
		// table gives false.
		SQLiteDatabase db = getWritableDatabase();
		int id = db.delete(tbl_subject_areas, null, null);
		return (id > 0) ? true : false;
	}

	// methods to delete all subject area Guidelines
	public boolean deleteAllSubjectAreaGuidelines(SQLiteDatabase db, String saID) {
		// A null db makes the method open its own handle. In either case it leaves the handle
		// open, so closing it is the caller's job.
		if (db == null) {
			db = this.getWritableDatabase();
		}
		// Resets every guideline whose subject_id matches. They become undownloaded, not deleted,
		// and hidden through -1 positions.
		String whereClause = tbl_subject_areas_col_id + "='" + saID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		values.put(tbl_col_position_on_home_screen, -1);
		values.put(tbl_col_position_on_toc_screen, -1);
		long id = db.update(tbl_guidelines, values, whereClause, null);
		return (id > 0) ? true : false;
	}

	/**
	 * Same reset as the overload above, but this one owns its handle and closes it.
	 */
	public boolean deleteAllSubjectAreaGuidelines(String saID) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = tbl_subject_areas_col_id + "='" + saID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		values.put(tbl_col_position_on_home_screen, -1);
		values.put(tbl_col_position_on_toc_screen, -1);
		long id = db.update(tbl_guidelines, values, whereClause, null);

		closeDB(db);
		return (id > 0) ? true : false;
	}

	// methods to delete Guideline
	public boolean deleteGuideline(String glID) {
		// Marks the guideline undownloaded and leaves is_deleted at 0. Positions are untouched, so
		// it stays in home and TOC lists that only check position.
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = tbl_guidelines_col_id + "='" + glID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		long id = db.update(tbl_guidelines, values, whereClause, null);
		closeDB(db);
		// deleteGuidelineFolderConfig(String) always returns false, so this method returns false
		// whether or not any rows changed.
		if (id > 0) {
			return deleteGuidelineFolderConfig(glID);
		}
		return false;
	}

	/**
	 * Unlike the String overload, this sets is_deleted=1, and it uses the caller's open db for the
	 * folder cleanup as well.
	 */
	public boolean deleteGuideline(SQLiteDatabase db, String glID) {
		String whereClause = tbl_guidelines_col_id + "='" + glID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(true));
		long id = db.update(tbl_guidelines, values, whereClause, null);
		if (id > 0) {
			return deleteGuidelineFolderConfig(db, glID);
		}
		return false;
	}

	// clear table data guidelines
	public boolean clearGuidelineTableData() {
		// Removes every guideline row and returns true when any were removed.
		SQLiteDatabase db = getWritableDatabase();
		int id = db.delete(tbl_guidelines, null, null);
		return (id > 0) ? true : false;
	}

	// methods to delete guideline folder config row
	public boolean deleteGuidelineFolderConfig(String glID) {
		// Hard-deletes all folder items of the guideline. The return value is always false
		// whatever delete reports.
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = tbl_guidelines_col_id + "='" + glID + "'";
		db.delete(tbl_glFolderConfig, whereClause, null);

		closeDB(db);
		return false;
	}

	/**
	 * Returns true only when at least one folder row was removed. A guideline without folder items
	 * gives false.
	 */
	public boolean deleteGuidelineFolderConfig(SQLiteDatabase db, String glID) {
		String whereClause = tbl_guidelines_col_id + "='" + glID + "'";
		long id = db.delete(tbl_glFolderConfig, whereClause, null);
		return (id > 0) ? true : false;
	}

	// methods to delete guideline folder
	public boolean deleteFolderConfigItem(String itemConfigID) {
		// Removes one folder item by item_id and returns false whatever the delete reports.
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = tbl_glFolderConfig_col_id + "='" + itemConfigID
				+ "'";
		db.delete(tbl_glFolderConfig, whereClause, null);
		closeDB(db);
		return false;
	}

	// clear table data guideline folder config
	public boolean clearGuidelineFolderConfigTableData() {
		// Removes all folder config rows and returns true when any existed.
		SQLiteDatabase db = getWritableDatabase();
		int id = db.delete(tbl_glFolderConfig, null, null);
		return (id > 0) ? true : false;
	}

	// methods to delete tools of a guideline
	public boolean deleteToolByGLID(String glID) {
		// Resets every tool of the guideline to undownloaded and not deleted. Rows stay in the
		// table, and the download-filtered tool lists stop returning them.
		SQLiteDatabase db = getWritableDatabase();

		String whereClause = tbl_guidelines_col_id + "='" + glID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		long id = db.update(tbl_tools, values, whereClause, null);

		closeDB(db);
		return (id > 0) ? true : false;
	}

	// methods to delete tool
	public boolean deletTool(String ToolID) {
		// Same reset for a single tool, matched by quoted tool_id. The rows are kept rather than
		// deleted.
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = tbl_tools_col_id + "='" + ToolID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		long id = db.update(tbl_tools, values, whereClause, null);
		closeDB(db);
		return (id > 0) ? true : false;
	}

	// methods to delete tool
	public boolean deletTool(SQLiteDatabase db, String ToolID) {
		String whereClause = tbl_tools_col_id + "='" + ToolID + "'";
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, getInt(false));
		values.put(tbl_col_isDeleted, getInt(false));
		long id = db.update(tbl_tools, values, whereClause, null);
		return (id > 0) ? true : false;
	}

	// clear table data tools
	public boolean clearToolTableData() {
		// Removes every Tools row and returns true when any were removed.
		SQLiteDatabase db = getWritableDatabase();
		int id = db.delete(tbl_tools, null, null);
		return (id > 0) ? true : false;
	}

	// Methods to handle bookmark
	public boolean isBookMark(String chapName, String ProductNumber,
			String itemtype, String language) {
		// The chapName argument is compared with the chapterNumber column. In multilingual mode
		// the match uses language instead of itemType, so a chapter bookmark and a tool bookmark
		// on the same page and language both count.
		SQLiteDatabase db = this.getWritableDatabase();

		if (!Constants.isMultilingual) {
			String isBookmarkWhere = tbl_bookmarks_col_chapterNumber + "='"
					+ chapName + "' and " + tbl_bookmarks_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_bookmarks_col_itemType
					+ "='" + itemtype + "'";
			mCursor = db.query(tbl_bookmarks, null, isBookmarkWhere, null,
					null, null, null);
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;

		} else {
			String isBookmarkWhere = tbl_bookmarks_col_chapterNumber + "='"
					+ chapName + "' and " + tbl_bookmarks_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_col_language + "='"
					+ language + "'";
			mCursor = db.query(tbl_bookmarks, null, isBookmarkWhere, null,
					null, null, null);
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		}
	}

	// toggles a bookmark: adds it if missing (returns true), removes it otherwise (returns false)
	public boolean addBookmark(String chapNumber, String chapName,
			String ProductNumber, String itemType, String LanguageName) {
		// Non-multilingual rows are identified by chapter number, item type and guideline. Those
		// three values drive both the existence check and the delete, so a second call with the
		// same arguments undoes the first.
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			String isBookmarkWhere = tbl_bookmarks_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_bookmarks_col_itemType + "='"
					+ itemType + "' and " + tbl_bookmarks_col_guidelineID
					+ "='" + ProductNumber + "'";
			mCursor = db.query(tbl_bookmarks, null, isBookmarkWhere, null,
					null, null, null);
			if (!mCursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put(tbl_bookmarks_col_chapterNumber, chapNumber);
				values.put(tbl_bookmarks_col_chapterName, chapName);
				values.put(tbl_bookmarks_col_guidelineID, ProductNumber);
				values.put(tbl_bookmarks_col_itemType, itemType);
				values.put(tbl_bookmarks_col_itemType, itemType);
				// Seconds from getUnixTimeStamp. giveAllBookmarks sorts by this value with the
				// newest first.
				values.put(tbl_bookmarks_col_timestamp, getUnixTimeStamp());
				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			} else {
				db.delete(tbl_bookmarks, tbl_bookmarks_col_chapterNumber
						+ "='" + chapNumber + "' and "
						+ tbl_bookmarks_col_itemType + "='" + itemType
						+ "' and " + tbl_bookmarks_col_guidelineID + "='"
						+ ProductNumber + "'", null);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			}
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			String isBookmarkWhere = tbl_bookmarks_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_bookmarks_col_guidelineID
					+ "='" + ProductNumber + "' and " + tbl_bookmarks_col_itemType
					+ "=? and " + tbl_col_language + "=?";
			// In this branch itemType and language are bound through ? placeholders, while chapter
			// and guideline are placed inline in the clause.
			mCursor = db.query(tbl_bookmarks, null, isBookmarkWhere,
					new String[] { itemType, LanguageName }, null, null, null);
			if (!mCursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put(tbl_col_language, LanguageName);
				values.put(tbl_bookmarks_col_chapterNumber, chapNumber);
				values.put(tbl_bookmarks_col_chapterName, chapName);
				values.put(tbl_bookmarks_col_guidelineID, ProductNumber);
				values.put(tbl_bookmarks_col_itemType, itemType);
				values.put(tbl_bookmarks_col_timestamp, getUnixTimeStamp());
				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			} else {
				// The delete repeats the lookup's four conditions, so only the toggled bookmark is
				// removed.
				db.delete(tbl_bookmarks,
						tbl_bookmarks_col_chapterNumber + "='" + chapNumber
						+ "' and " + tbl_bookmarks_col_itemType + "='"
						+ itemType + "' and " + tbl_col_language + "='"
						+ LanguageName + "' and " + tbl_bookmarks_col_guidelineID
						+ "='" + ProductNumber + "'", null);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			}
		}
	}

	// gives list of Bookmarks as BookmarkDataNode object
	public ArrayList<BookmarkDataNode> giveAllBookmarks(
			ArrayList<BookmarkDataNode> nodelist, Hashtable<String,TocItem> tocNodeListMap,
			ArrayList<ColorConfiguration> colorMap, String itemType,
			String LanguageName) {
		ColorConfiguration coloListforProduct;

		// Only downloaded guidelines are searched. Bookmarks for other guidelines stay in the
		// table but are not shown.
		ArrayList<GuidelineItem> productList = getAllDownloadedGuidelines();

		if(!Constants.isMultilingual){
			// The nodelist argument is replaced with a new list, so callers have to use the return
			// value.
			nodelist = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < productList.size(); i++) {
				bmNode = null;
				// One query per downloaded guideline, newest first. The multilingual branch below
				// runs the same query without ORDER BY.
				mCursor2 = db.query(tbl_bookmarks, null,
						tbl_bookmarks_col_guidelineID + "='"
								+ productList.get(i).getGuidelineID() + "' and "
								+ tbl_bookmarks_col_itemType + "='" + itemType + "'",
								null, null, null, tbl_bookmarks_col_timestamp	+ " DESC");
				// A group node is created only when the guideline has at least one bookmark of
				// this item type.
				if (mCursor2.moveToFirst()) {

					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(1);
					// The stored itemType has to be numeric text. Integer.parseInt sits outside
					// the try below, so a non-numeric value throws NumberFormatException out of
					// the method.
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
					bmNode.setGuidelineID(productList.get(i).getGuidelineID());
					// TocLoader supplies the guideline's colour and font arrays. Index 0 styles
					// the group header and index 1 its child rows.
					coloListforProduct = TocLoader.getColoListforProduct(bmNode
							.getGuidelineID());
					bmNode.setParentBgDrawble(coloListforProduct.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct
							.getGuidelineTextColor()[0]);
					bmNode.setChildBgDrawble(coloListforProduct.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct.getGuidelineTextFontFamily()[1]);
					bmNode.setGuidelineName(productList.get(i).getGuidelineName());
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);

					do {
						try {

							// Bookmarks whose chapter number is missing from tocNodeListMap are
							// skipped, so chapters removed from the current TOC drop out silently.
							TocItem dataNode = tocNodeListMap.get(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));

							if (dataNode != null) {
								// getBookmarks, getDelStatus and getBookmarkChaps grow together,
								// so index i in each describes the same bookmark. The delete flag
								// starts at 0 for each entry.
								bmNode.getBookmarks().add(
										mCursor2.getString(mCursor2
												.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
								bmNode.getDelStatus().add( 0);

								bmNode.setStickercolor(coloListforProduct.getGuidelineStickerColor()[0]);


								bmNode.getBookmarkChaps().add(
										dataNode.getLastbarHeader());
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}

				// A guideline whose bookmarks all failed the TOC lookup produces no group.
				if (bmNode != null && bmNode.getBookmarkChaps().size() != 0) {
					nodelist.add(bmNode);
				}
			}
			closeCursor(mCursor2);
			closeDB(db);
			return nodelist;
		}else{
			nodelist = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < productList.size(); i++) {
				bmNode = null;
				mCursor2 = db.query(tbl_bookmarks, null,
						tbl_bookmarks_col_guidelineID + "='"
								+ productList.get(i).getGuidelineID() + "' and "
								+ tbl_bookmarks_col_itemType + "='" + itemType + "'"
								+ " and " + tbl_col_language + "='" + LanguageName
								+ "'", null, null, null, null);
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(1);
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
					// This branch takes the guideline ID from the bookmark row, which matches the
					// product ID the query already filtered on.
					bmNode.setGuidelineID(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_guidelineID)));
					coloListforProduct = TocLoader.getColoListforProduct(bmNode.getGuidelineID());
					bmNode.setParentBgDrawble(coloListforProduct.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct.getGuidelineTextColor()[0]);
					bmNode.setChildBgDrawble(coloListforProduct.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct.getGuidelineTextFontFamily()[1]);
					bmNode.setGuidelineName(productList.get(i).getGuidelineName());
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);

					do {

						try {

							TocItem dataNode = tocNodeListMap.get(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));

							if (dataNode != null) {
								bmNode.getBookmarks().add(
										mCursor2.getString(mCursor2
												.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
								bmNode.getDelStatus().add( 0);
								bmNode.setStickercolor(coloListforProduct
										.getGuidelineStickerColor()[0]);
								bmNode.getBookmarkChaps().add(
										dataNode.getLastbarHeader());
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}

				if (bmNode != null && bmNode.getBookmarkChaps().size() != 0) {
					nodelist.add(bmNode);
				}
			}
			closeCursor(mCursor2);
			closeDB(db);
			return nodelist;
		}
	}

	// gives list of tool Bookmarks as BookmarkDataNode object
	public ArrayList<BookmarkDataNode> giveAllToolBookmarks(
			ArrayList<BookmarkDataNode> bookmarkNodeList, Hashtable<String,TocItem> tocItems,
			String itemType, String LanguageName) {
		TocItem item;
		// Tool bookmarks are styled from ToolInfoProfile, not per-guideline colours. Index 1 of
		// each array is used for both header and child.
		ToolInfoProfile mToolinfoProfile = ToolInfoProfile.getInstance();

		if (!Constants.isMultilingual) {
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = null;
			// Cross join of Bookmarks and Tools limited to pairs where the tool's html_page equals
			// the bookmark's chapterNumber. A bookmark matching several Tools rows yields one
			// cursor row, and so one node, per match.
			mCursor = db.query(tbl_bookmarks + "," + tbl_tools, new String[] {
							tbl_bookmarks_col_guidelineID,
							tbl_bookmarks_col_chapterNumber,
							tbl_bookmarks_col_itemType, tbl_tools_col_interactive_type },
							tbl_bookmarks_col_itemType + "='" + itemType + "' and "
									+ tbl_tools_col_html_page + "="+ tbl_bookmarks_col_chapterNumber,
									null, null, null, null);
			while (mCursor.moveToNext()) {

				bmNode = null;
				// The node is built only when the page is present in tocItems, so bookmarks for
				// pages not in the current tool TOC are dropped.
				item = tocItems.get(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));

				if (item != null) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(1);
					// Each tool bookmark becomes its own flat node with item type 2, not a group
					// holding a list.
					bmNode.setItemType(2);
					bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_guidelineID)));

					bmNode.setParentBgDrawble(mToolinfoProfile.getBgColor()[1]);
					bmNode.setChildBgDrawble(mToolinfoProfile.getBgColor()[1]);

					bmNode.setParenttxtColor(mToolinfoProfile.getTextColor()[1]);
					bmNode.setChildTextColor(mToolinfoProfile.getTextColor()[1]);

					bmNode.setChildFontFamily(mToolinfoProfile.getTextFamily()[1]);
					bmNode.setParentFontFamily(mToolinfoProfile.getTextFamily()[1]);

					bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));

					bmNode.setChapterName(item.getLastbarHeader());

					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);
					// Index 3 is the fourth projected column, interactive_type_icon, taken from
					// the joined Tools row.
					bmNode.setInteractiveTypeIconName(mCursor.getString(3));
				}

				if (bmNode != null) {
					bookmarkNodeList.add(bmNode);
				}

			}
			closeCursor(mCursor);
			closeDB(db);
			return bookmarkNodeList;
		}else{
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();
			// The multilingual branch reads Bookmarks alone, with no join, so these nodes never
			// get an interactive type icon.
			mCursor = db.query(tbl_bookmarks, null,
					tbl_bookmarks_col_itemType + "='" + itemType + "' and "
							+ tbl_col_language + "='" + LanguageName + "'", null,
							null, null, null);
			while (mCursor.moveToNext()) {
				bmNode = null;
				item = tocItems.get(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
				if (item != null) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(1);
					bmNode.setItemType(2);
					bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_guidelineID)));
					bmNode.setParentBgDrawble(mToolinfoProfile.getBgColor()[1]);
					bmNode.setChildBgDrawble(mToolinfoProfile.getBgColor()[1]);
					bmNode.setParenttxtColor(mToolinfoProfile.getTextColor()[1]);
					bmNode.setChildTextColor(mToolinfoProfile.getTextColor()[1]);
					bmNode.setChildFontFamily(mToolinfoProfile.getTextFamily()[1]);
					bmNode.setParentFontFamily(mToolinfoProfile.getTextFamily()[1]);
					bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
					bmNode.setChapterName(item.getLastbarHeader());
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);
				}

				if (bmNode != null) {
					bookmarkNodeList.add(bmNode);
				}

			}
			closeCursor(mCursor);
			closeDB(db);
			return bookmarkNodeList;
		}
	}

	// This method is responsible for deleting entire chapterlist under one GL
	// ID
	public int deleteBookmarkGroup(String glID, String itemType, String LanguageName) {

		// Returns the number of rows deleted. Every bookmark of the guideline and item type goes,
		// along with language when multilingual.
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();

			int affectedRows = db.delete(tbl_bookmarks,
					tbl_bookmarks_col_guidelineID + "='" + glID
					+ "' and " + tbl_bookmarks_col_itemType + "='"
					+ itemType + "'", null);
			closeDB(db);
			return affectedRows;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();

			int affectedRows = db.delete(tbl_bookmarks,
					tbl_bookmarks_col_guidelineID + "='" + glID
					+ "' and " + tbl_bookmarks_col_itemType + "='"
					+ itemType + "'" + " and " + tbl_col_language + "='"
					+ LanguageName + "'", null);
			closeDB(db);
			return affectedRows;
		}
	}

	// Methods to handle notes
	public boolean addNote(String chapNumber, String chapName, String noteText,
			String ProductNumber, String itemType, String LanguageName) {

		// Upsert keyed on chapter, item type and guideline, plus language in multilingual mode. An
		// existing note has its text and timestamp overwritten. The method always returns true.
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			String isNoteWhere = tbl_notes_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_notes_col_itemType + "='"
					+ itemType + "' and " + tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "'";
			mCursor = db.query(tbl_notes, null, isNoteWhere, null, null, null,
					null);

			// An existing row is rewritten in place, so a chapter keeps at most one note for each
			// key.
			if (mCursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_chapterNumber, chapNumber);
				values.put(tbl_notes_col_chapterName, chapName);
				values.put(tbl_notes_col_guidelineID, ProductNumber);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				values.put(tbl_notes_col_timestamp, getUnixTimeStamp());
				db.update(
						tbl_notes,
						values,
						tbl_notes_col_chapterNumber
						+ "='"
						+ chapNumber
						+ "' and "
						+ tbl_notes_col_itemType
						+ "='" + itemType + "' and "
						+ tbl_notes_col_guidelineID + "='"
						+ ProductNumber + "'", null);
				closeCursor(mCursor);
				closeDB(db);
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_chapterNumber, chapNumber);
				values.put(tbl_notes_col_chapterName, chapName);
				values.put(tbl_notes_col_guidelineID, ProductNumber);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				values.put(tbl_notes_col_timestamp, getUnixTimeStamp());
				db.insert(tbl_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
			}
		}else{
			SQLiteDatabase db = this.getWritableDatabase();
			String isNoteWhere = tbl_notes_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_notes_col_guidelineID
					+ "='" + ProductNumber + "' and " + tbl_notes_col_itemType
					+ "=? and " + tbl_col_language + "=?";
			mCursor = db.query(tbl_notes, null, isNoteWhere,
					new String[] { itemType, LanguageName }, null, null, null);
			if (mCursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put(tbl_col_language, LanguageName);
				values.put(tbl_notes_col_chapterNumber, chapNumber);
				values.put(tbl_notes_col_chapterName, chapName);
				values.put(tbl_notes_col_guidelineID, ProductNumber);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				values.put(tbl_notes_col_timestamp, getUnixTimeStamp());
				db.update(tbl_notes, values, tbl_notes_col_chapterNumber
						+ "='" + chapNumber + "' and "
						+ tbl_notes_col_itemType + "='" + itemType
						+ "' and " + tbl_col_language + "='" + LanguageName
						+ "' and " + tbl_notes_col_guidelineID + "='"
						+ ProductNumber + "'", null);
				closeCursor(mCursor);
				closeDB(db);

			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_col_language, LanguageName);
				values.put(tbl_notes_col_chapterNumber, chapNumber);
				values.put(tbl_notes_col_chapterName, chapName);
				values.put(tbl_notes_col_guidelineID, ProductNumber);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				values.put(tbl_notes_col_timestamp, getUnixTimeStamp());
				db.insert(tbl_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);

			}
		}
		return true;
	}

	/**
	 * Stops at the first downloaded guideline that has any note of any item type. The
	 * non-multilingual branch ignores language, and the multilingual one checks only LanguageName.
	 */
	public boolean isNotesAvailable(String LanguageName) {
		ArrayList<GuidelineItem> productList = getAllDownloadedGuidelines();
		if(!Constants.isMultilingual){
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < productList.size(); i++) {
				mCursor2 = db.query(tbl_notes, new String[] {
								tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
								tbl_notes_col_noteText },
								tbl_notes_col_guidelineID + "='"
										+ productList.get(i).getGuidelineID() + "'", null,
										null, null, null);
				if (mCursor2.moveToFirst()) {
					return true;
				}
				closeCursor(mCursor2);
			}
			closeDB(db);
			return false;
		}else{
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < productList.size(); i++) {
				mCursor2 = db
						.query(tbl_notes,
								new String[] { tbl_notes_col_guidelineID,
										tbl_notes_col_chapterNumber,
										tbl_notes_col_noteText },
										tbl_notes_col_guidelineID + "='"
												+ productList.get(i).getGuidelineID() + "'"
												+ " and " + tbl_col_language + "='"
												+ LanguageName + "'", null, null, null,
												null);

				if (mCursor2.moveToFirst()) {
					return true;
				}
				closeCursor(mCursor2);
			}
			closeDB(db);
		}
		return false;
	}

	// gives list of Notes as BookmarkDataNode object
	public ArrayList<BookmarkDataNode> giveAllNotes(
			ArrayList<BookmarkDataNode> bookmarkNodeList,Hashtable<String,TocItem> tocNodeListMap,
			ArrayList<ColorConfiguration> colorMap, String itemType, String LanguageName) {

		ArrayList<GuidelineItem> productList;
		if(!Constants.isMultilingual){
			// Builds one group per downloaded guideline, like giveAllBookmarks, with node type 2.
			// getNotes is filled in step with the bookmark lists, so index i in each describes the
			// same note.
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			productList = getAllDownloadedGuidelines();
			SQLiteDatabase db = this.getWritableDatabase();
			ColorConfiguration coloListforProduct;

			for (int i = 0; i < productList.size(); i++) {
				bmNode = null;
				// Newest notes first, ordered by the seconds timestamp.
				mCursor2 = db.query(tbl_notes, new String[] {
								tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
								tbl_notes_col_noteText, tbl_notes_col_itemType },
								tbl_notes_col_guidelineID + "='" + productList.get(i).getGuidelineID()
								+ "' and " + tbl_notes_col_itemType
								+ "='" + itemType + "'", null, null,
								null, tbl_notes_col_timestamp	+ " DESC");

				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(2);

					bmNode.setGuidelineID(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_guidelineID)));

					coloListforProduct = TocLoader.getColoListforProduct(bmNode.getGuidelineID());
					bmNode.setParentBgDrawble(coloListforProduct.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct.getGuidelineTextColor()[0]);
					// Integer.parseInt is outside the per-row try, so a non-numeric itemType stops
					// the whole method.
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_itemType))));

					bmNode.setChildBgDrawble(coloListforProduct.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct.getGuidelineTextFontFamily()[1]);
					// The group's chapter name holds the guideline name. Only the multilingual
					// branch below also calls setGuidelineName.
					bmNode.setChapterName(productList.get(i).getGuidelineName());
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setNotes(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);

					do {
						try {
							// A note whose chapter is missing from tocNodeListMap is skipped, so a
							// group can end up empty and is then dropped below.
							TocItem dataNode = tocNodeListMap.get(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)));

							if (dataNode != null) {
								bmNode.getBookmarks().add(
										mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)));
								bmNode.getDelStatus().add( 0);
								bmNode.setStickercolor(	coloListforProduct.getGuidelineStickerColor()[0]);
								bmNode.getBookmarkChaps().add(dataNode.getLastbarHeader());
								bmNode.getNotes().add(
										mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
							}

						}

						catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				if (bmNode != null && bmNode.getBookmarkChaps().size() != 0) {
					bookmarkNodeList.add(bmNode);
				}
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkNodeList;
		}
		else{
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			productList = getAllDownloadedGuidelines();
			SQLiteDatabase db = this.getWritableDatabase();
			ColorConfiguration coloListforProduct;

			for (int i = 0; i < productList.size(); i++) {
				bmNode = null;
				// The multilingual query has no ORDER BY, so its notes come in table order rather
				// than newest first.
				mCursor2 = db.query(tbl_notes, new String[] {
								tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
								tbl_notes_col_noteText, tbl_notes_col_itemType },
								tbl_notes_col_guidelineID + "='"
										+ productList.get(i).getGuidelineID()
										+ "' and " + tbl_notes_col_itemType + "='"
										+ itemType + "'" + " and " + tbl_col_language
										+ "='" + LanguageName + "'", null, null,
										null, null);
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(2);

					bmNode.setGuidelineID(mCursor2.getString(mCursor2
							.getColumnIndex(tbl_notes_col_guidelineID)));

					coloListforProduct = TocLoader
							.getColoListforProduct(bmNode.getGuidelineID());
					bmNode.setParentBgDrawble(coloListforProduct
							.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct
							.getGuidelineTextColor()[0]);
					bmNode.setItemType(Integer
							.parseInt(mCursor2.getString(mCursor2
									.getColumnIndex(tbl_notes_col_itemType))));

					bmNode.setChildBgDrawble(coloListforProduct
							.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct
							.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[1]);
					bmNode.setGuidelineName(productList.get(i)
							.getGuidelineName());
					bmNode.setChapterName(productList.get(i)
							.getGuidelineName());
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setNotes(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);

					do {
						try {
							TocItem dataNode = tocNodeListMap.get(mCursor2
									.getString(mCursor2
											.getColumnIndex(tbl_notes_col_chapterNumber)));

							if (dataNode != null) {
								bmNode.getBookmarks().add(
										mCursor2.getString(mCursor2
												.getColumnIndex(tbl_notes_col_chapterNumber)));
								bmNode.getDelStatus()
										.add( 0);
								bmNode.setStickercolor(coloListforProduct
										.getGuidelineStickerColor()[0]);
								bmNode.getBookmarkChaps().add(
										dataNode.getLastbarHeader());
								bmNode.getNotes().add(
										mCursor2.getString(mCursor2
												.getColumnIndex(tbl_notes_col_noteText)));

							}

						}

						catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				if ((bmNode != null) && (bmNode.getBookmarkChaps().size() != 0)) {
					bookmarkNodeList.add(bmNode);
				}
			}
			closeCursor(mCursor2);
			closeDB(db);
		}
		return bookmarkNodeList;
	}

	// gives list of tool Notes as BookmarkDataNode object
	public ArrayList<BookmarkDataNode> giveAllToolNotes(
			ArrayList<BookmarkDataNode> bookmarkNodeList,Hashtable<String,TocItem> tocItems,
			String itemType, String LanguageName) {

		TocItem item;
		// Tool notes use ToolInfoProfile styling, index 1, for both header and child, as tool
		// bookmarks do.
		ToolInfoProfile mToolinfoProfile = ToolInfoProfile.getInstance();

		if (!Constants.isMultilingual) {
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();

			// Joins Notes with Tools on html_page = chapterNumber, so only notes on pages that
			// match a tool row are returned, one node per matching pair.
			mCursor = db.query(tbl_notes + "," + tbl_tools, new String[] {
							tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
							tbl_notes_col_noteText, tbl_notes_col_itemType,
							tbl_tools_col_interactive_type },
							tbl_notes_col_itemType + "='" + itemType + "' and "
									+ tbl_tools_col_html_page + "=" + tbl_notes_col_chapterNumber,
									null, null, null, null);
			while (mCursor.moveToNext()) {

				bmNode = null;
				item = tocItems.get(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber)));

				if (item != null) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(2);
					bmNode.setItemType(2);
					bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID)));
					bmNode.setParentBgDrawble(mToolinfoProfile.getBgColor()[1]);
					bmNode.setChildBgDrawble(mToolinfoProfile.getBgColor()[1]);

					bmNode.setParenttxtColor(mToolinfoProfile.getTextColor()[1]);
					bmNode.setChildTextColor(mToolinfoProfile.getTextColor()[1]);

					bmNode.setChildFontFamily(mToolinfoProfile.getTextFamily()[1]);
					bmNode.setParentFontFamily(mToolinfoProfile.getTextFamily()[1]);

					bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber)));

					bmNode.setChapterName(item.getLastbarHeader());

					bmNode.setNoteText(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText)));

					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);

					// Index 4 is interactive_type_icon, the fifth projected column.
					bmNode.setInteractiveTypeIconName(mCursor.getString(4));

				}
				if (bmNode != null) {
					bookmarkNodeList.add(bmNode);
				}
			}
			return bookmarkNodeList;
		}else{
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();

			// No join in multilingual mode, so no icon is set and notes for any page in tocItems
			// are returned.
			mCursor = db.query(tbl_notes, new String[] {
							tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
							tbl_notes_col_noteText, tbl_notes_col_itemType },
							tbl_notes_col_itemType + "='" + itemType + "' and "
									+ tbl_col_language + "='" + LanguageName + "'", null,
									null, null, null);
			while (mCursor.moveToNext()) {

				bmNode = null;
				// Index 1 is chapterNumber in this projection's column order.
				item = tocItems.get(mCursor.getString(1));

				if (item != null) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(2);
					bmNode.setItemType(2);
					bmNode.setGuidelineID(mCursor.getString(mCursor
							.getColumnIndex(tbl_notes_col_guidelineID)));
					bmNode.setParentBgDrawble(mToolinfoProfile.getBgColor()[1]);
					bmNode.setChildBgDrawble(mToolinfoProfile.getBgColor()[1]);

					bmNode.setParenttxtColor(mToolinfoProfile.getTextColor()[1]);
					bmNode.setChildTextColor(mToolinfoProfile.getTextColor()[1]);

					bmNode.setChildFontFamily(mToolinfoProfile.getTextFamily()[1]);
					bmNode.setParentFontFamily(mToolinfoProfile.getTextFamily()[1]);

					bmNode.setChapterNumber(mCursor.getString(mCursor
							.getColumnIndex(tbl_notes_col_chapterNumber)));

					bmNode.setChapterName(item.getLastbarHeader());

					bmNode.setNoteText(mCursor.getString(mCursor
							.getColumnIndex(tbl_notes_col_noteText)));

					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup( 0);

				}
				if (bmNode != null) {
					bookmarkNodeList.add(bmNode);
				}
			}
		}
		return bookmarkNodeList;
	}

	// gives list of Notes as BookmarkDataNode object (Filtered by search
	// criteria)
	public ArrayList<BookmarkDataNode> giveAllFilteredNotes(
			ArrayList<BookmarkDataNode> bookmarkNodeList, Hashtable<String,TocItem> tocItems,
			ArrayList<ColorConfiguration> colorMap, String itemType,
			String LanguageName, String searchkey) {

		// Same grouping as giveAllNotes, with a search filter added. Only notes whose tests pass
		// are appended, and guidelines left with no matching notes are dropped.
		ArrayList<GuidelineItem> productList;
		TocItem currentNode;
		if (!Constants.isMultilingual) {
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			productList = getAllDownloadedGuidelines();

			SQLiteDatabase db = this.getWritableDatabase();
			ColorConfiguration coloListforProduct;

			for (int i = 0; i < productList.size(); i++) {
				bmNode = null;
				// No ORDER BY, so within each guideline the notes come in table order.
				mCursor2 = db.query(tbl_notes, new String[] {
								tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
								tbl_notes_col_noteText, tbl_notes_col_itemType },
								tbl_notes_col_guidelineID + "='"
										+ productList.get(i).getGuidelineID() + "' and "
										+ tbl_col_itemType + "='" + itemType + "'",
										null, null, null, null);
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(2);

					bmNode.setGuidelineID(mCursor2.getString(mCursor2
							.getColumnIndex(tbl_notes_col_guidelineID)));

					coloListforProduct = TocLoader
							.getColoListforProduct(bmNode.getGuidelineID());
					bmNode.setParentBgDrawble(coloListforProduct
							.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct
							.getGuidelineTextColor()[0]);
					bmNode.setItemType(Integer
							.parseInt(mCursor2.getString(mCursor2
									.getColumnIndex(tbl_notes_col_itemType))));

					bmNode.setChildBgDrawble(coloListforProduct
							.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct
							.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[1]);
					bmNode.setChapterName(productList.get(i)
							.getGuidelineName());
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setNotes(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup(0);

					do {
						try {
							currentNode = tocItems.get(mCursor2
									.getString(mCursor2
											.getColumnIndex(tbl_notes_col_chapterNumber)));

							if (currentNode != null) {
								// The lowercased searchkey is tested against the lowercased TOC
								// header first. The other two tests run only when the header does
								// not match. For example, key "Dose" with header "Dosing table"
								// matches on the first test. An exception from any test is caught
								// below and the note skipped.
								if ((currentNode.getLastbarHeader()
										.toLowerCase().contains(searchkey
												.toLowerCase()))

												|| mCursor2.getString(
														mCursor2.getColumnIndex(tbl_notes_col_chapterName))
														.toLowerCase().contains(searchkey.toLowerCase())

														|| mCursor2.getString(
																mCursor2.getColumnIndex(tbl_notes_col_noteText))
																.toLowerCase().contains(searchkey.toLowerCase())) {

									bmNode.getBookmarks().add(
											mCursor2.getString(mCursor2
													.getColumnIndex(tbl_notes_col_chapterNumber)));
									bmNode.getDelStatus()
									.add( 0);
									bmNode.setStickercolor(coloListforProduct
											.getGuidelineStickerColor()[0]);
									bmNode.getBookmarkChaps().add(
											currentNode.getLastbarHeader());
									bmNode.getNotes().add(
											mCursor2.getString(mCursor2
													.getColumnIndex(tbl_notes_col_noteText)));
								}

							}

						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());

				}
				if (bmNode != null && bmNode.getBookmarkChaps().size() != 0) {
					bookmarkNodeList.add(bmNode);
				}
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkNodeList;
		} else {
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			productList = getAllDownloadedGuidelines();

			SQLiteDatabase db = this.getWritableDatabase();
			ColorConfiguration coloListforProduct;

			for (int i = 0; i < productList.size(); i++) {
				bmNode = null;
				// The multilingual variant adds the language condition and uses the Notes itemType
				// column in its filter.
				mCursor2 = db.query(tbl_notes, new String[] {
								tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
								tbl_notes_col_noteText, tbl_notes_col_itemType },
								tbl_notes_col_guidelineID + "='"
										+ productList.get(i).getGuidelineID() + "' and "
										+ tbl_notes_col_itemType + "='" + itemType + "'"
										+ " and " + tbl_col_language + "='" + LanguageName
										+ "'", null, null, null, null);
				if (mCursor2.moveToFirst()) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(2);

					bmNode.setGuidelineID(mCursor2.getString(mCursor2
							.getColumnIndex(tbl_notes_col_guidelineID)));

					coloListforProduct = TocLoader
							.getColoListforProduct(bmNode.getGuidelineID());
					bmNode.setParentBgDrawble(coloListforProduct
							.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct
							.getGuidelineTextColor()[0]);
					bmNode.setItemType(Integer
							.parseInt(mCursor2.getString(mCursor2
									.getColumnIndex(tbl_notes_col_itemType))));

					bmNode.setChildBgDrawble(coloListforProduct
							.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct
							.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[1]);

					bmNode.setGuidelineName(productList.get(i)
							.getGuidelineName());

					bmNode.setChapterName(productList.get(i)
							.getGuidelineName());

					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setNotes(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup( 0);

					do {
						try {
							currentNode = tocItems.get(mCursor2
									.getString(mCursor2
											.getColumnIndex(tbl_notes_col_chapterNumber)));

							if (currentNode != null) {

								if ((currentNode.getLastbarHeader()
										.toLowerCase().contains(searchkey
												.toLowerCase()))

												|| mCursor2.getString(
														mCursor2.getColumnIndex(tbl_notes_col_chapterName))
														.toLowerCase().contains(searchkey.toLowerCase())

														|| mCursor2.getString(
																mCursor2.getColumnIndex(tbl_notes_col_noteText))
																.toLowerCase().contains(searchkey.toLowerCase())) {
									bmNode.getBookmarks().add(
											mCursor2.getString(mCursor2
													.getColumnIndex(tbl_notes_col_chapterNumber)));
									bmNode.getDelStatus()
									.add( 0);
									bmNode.setStickercolor(coloListforProduct
											.getGuidelineStickerColor()[0]);
									bmNode.getBookmarkChaps().add(
											currentNode.getLastbarHeader());
									bmNode.getNotes().add(
											mCursor2.getString(mCursor2
													.getColumnIndex(tbl_notes_col_noteText)));
								}

							}
						}

						catch (Exception e) {
							LogCatManager.printLog(e);
						}
					} while (mCursor2.moveToNext());
				}
				if ((bmNode != null) && (bmNode.getBookmarkChaps().size() != 0)) {
					bookmarkNodeList.add(bmNode);
				}
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkNodeList;
		}
	}

	// gives list of tools Notes as BookmarkDataNode object (Filtered by search
	// criteria)
	public ArrayList<BookmarkDataNode> giveAllFilteredToolNotes(
			ArrayList<BookmarkDataNode> bookmarkNodeList,Hashtable<String,TocItem> tocItems,
			String itemType, String LanguageName, String searchkey) {

		// Flat, ungrouped results: one node per note that passes the search, styled from
		// ToolInfoProfile. Nothing is joined with Tools, so no icon is set.
		TocItem currentNode;
		ToolInfoProfile mToolinfoProfile = ToolInfoProfile.getInstance();

		if (!Constants.isMultilingual) {
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();

			mCursor = db.query(tbl_notes, new String[] {
							tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
							tbl_notes_col_noteText, tbl_notes_col_itemType },
							tbl_notes_col_itemType + "='" + itemType + "'", null,
							null, null, null);
			while (mCursor.moveToNext()) {

				bmNode = null;
				currentNode = tocItems.get(mCursor.getString(mCursor
						.getColumnIndex(tbl_notes_col_chapterNumber)));

				if (currentNode != null) {
					// Same case-insensitive order of tests as in giveAllFilteredNotes. A null
					// searchkey throws NullPointerException at the first toLowerCase call.
					if ((currentNode.getLastbarHeader().toLowerCase()
							.contains(searchkey.toLowerCase()))

							|| mCursor.getString(
									mCursor.getColumnIndex(tbl_notes_col_chapterName))
									.toLowerCase().contains(searchkey.toLowerCase())

									|| mCursor.getString(
											mCursor.getColumnIndex(tbl_notes_col_noteText))
											.toLowerCase().contains(searchkey.toLowerCase())) {

						bmNode = new BookmarkDataNode();
						bmNode.setNodeType(2);
						bmNode.setItemType(2);
						bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID)));
						bmNode.setParentBgDrawble(mToolinfoProfile.getBgColor()[1]);
						bmNode.setChildBgDrawble(mToolinfoProfile.getBgColor()[1]);

						bmNode.setParenttxtColor(mToolinfoProfile.getTextColor()[1]);
						bmNode.setChildTextColor(mToolinfoProfile.getTextColor()[1]);

						bmNode.setChildFontFamily(mToolinfoProfile.getTextFamily()[1]);
						bmNode.setParentFontFamily(mToolinfoProfile.getTextFamily()[1]);

						bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber)));

						bmNode.setChapterName(currentNode.getLastbarHeader());

						bmNode.setNoteText(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText)));

						bmNode.setBookmarks(new ArrayList<String>());
						bmNode.setBookmarkChaps(new ArrayList<String>());
						bmNode.setDelStatus(new ArrayList<Integer>());
						bmNode.setDelGroup( 0);
					}
				}
				if (bmNode != null) {
					bookmarkNodeList.add(bmNode);
				}
			}
			return bookmarkNodeList;
		}else{
			bookmarkNodeList = new ArrayList<BookmarkDataNode>();
			SQLiteDatabase db = this.getWritableDatabase();

			mCursor = db.query(tbl_notes, new String[] {
							tbl_notes_col_guidelineID, tbl_notes_col_chapterNumber,
							tbl_notes_col_noteText, tbl_notes_col_itemType },
							tbl_notes_col_itemType + "='" + itemType + "' and "
									+ tbl_col_language + "='" + LanguageName + "'", null,
									null, null, null);
			while (mCursor.moveToNext()) {

				bmNode = null;
				// Index 1 is chapterNumber in this projection.
				currentNode = tocItems.get(mCursor.getString(1));

				if (currentNode != null) {
					if ((currentNode.getLastbarHeader().toLowerCase()
							.contains(searchkey.toLowerCase()))

							|| mCursor.getString(
									mCursor.getColumnIndex(tbl_notes_col_chapterName))
									.toLowerCase().contains(searchkey.toLowerCase())

									|| mCursor.getString(
											mCursor.getColumnIndex(tbl_notes_col_noteText))
											.toLowerCase().contains(searchkey.toLowerCase())) {

						bmNode = new BookmarkDataNode();
						bmNode.setNodeType(2);
						bmNode.setItemType(2);
						bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID)));
						bmNode.setParentBgDrawble(mToolinfoProfile.getBgColor()[1]);
						bmNode.setChildBgDrawble(mToolinfoProfile.getBgColor()[1]);
						bmNode.setParenttxtColor(mToolinfoProfile.getTextColor()[1]);
						bmNode.setChildTextColor(mToolinfoProfile.getTextColor()[1]);
						bmNode.setChildFontFamily(mToolinfoProfile.getTextFamily()[1]);
						bmNode.setParentFontFamily(mToolinfoProfile.getTextFamily()[1]);
						bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber)));
						bmNode.setChapterName(currentNode.getLastbarHeader());
						bmNode.setNoteText(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText)));
						bmNode.setBookmarks(new ArrayList<String>());
						bmNode.setBookmarkChaps(new ArrayList<String>());
						bmNode.setDelStatus(new ArrayList<Integer>());
						bmNode.setDelGroup( 0);
					}
				}
				if (bmNode != null) {
					bookmarkNodeList.add(bmNode);
				}
			}
		}
		return bookmarkNodeList;
	}

	public String getNoteText(String chapNumber, String ProductNumber,
			String itemType, String LanguageName) {
		// Starts as the empty string, which is returned when no matching note exists, so callers
		// never get null.
		String noteText = "";

		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();

			String[] colums = { tbl_notes_col_noteText };
			String isNoteWhere = tbl_notes_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_notes_col_itemType + "='"
					+ itemType + "'";
			mCursor = db.query(tbl_notes, colums, isNoteWhere, null, null,
					null, null);
			success = mCursor.moveToFirst();

			if (success) {
				noteText = mCursor.getString(0);
			}
			closeCursor(mCursor);
			closeDB(db);
			return noteText;
		}else{
			SQLiteDatabase db = this.getWritableDatabase();
			String[] colums = { tbl_notes_col_noteText };
			String isNoteWhere = tbl_notes_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_notes_col_guidelineID
					+ "='" + ProductNumber + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "'" + " and " + tbl_col_language
					+ "='" + LanguageName + "'";
			mCursor = db.query(tbl_notes, colums, isNoteWhere, null, null,
					null, null);
			success = mCursor.moveToFirst();
			if (success) {
				noteText = mCursor.getString(0);
			}

			closeCursor(mCursor);
			closeDB(db);
			return noteText;
		}

	}

	public boolean isNoted(String chapNumber, String ProductNumber,
			String itemType, String LanguageName) {
		// True when a note row exists for the chapter, guideline and item type, plus language in
		// multilingual mode.
		if(!Constants.isMultilingual){
			SQLiteDatabase db = this.getWritableDatabase();

			String[] colums = { tbl_notes_col_noteText };
			String isNoteWhere = tbl_notes_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_notes_col_itemType + "='"
					+ itemType + "'";
			mCursor = db.query(tbl_notes, colums, isNoteWhere, null, null,
					null, null);
			success = mCursor.moveToFirst();

			if (success) {
				return true;
			}
			closeCursor(mCursor);
			closeDB(db);
			return false;
		}else{
			SQLiteDatabase db = this.getWritableDatabase();

			String[] colums = { tbl_notes_col_noteText };
			String isNoteWhere = tbl_notes_col_chapterNumber + "='"
					+ chapNumber + "' and " + tbl_notes_col_guidelineID
					+ "='" + ProductNumber + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "'" + " and " + tbl_col_language
					+ "='" + LanguageName + "'";
			mCursor = db.query(tbl_notes, colums, isNoteWhere, null, null,
					null, null);
			success = mCursor.moveToFirst();

			if (success) {
				return true;
			}
			closeCursor(mCursor);
			closeDB(db);
			return false;
		}
	}

	/**
	 * Deletes every note of the guideline for one item type and returns the number of rows
	 * removed.
	 */
	public int deleteNotesGroup(String ProductNumber, String itemType, String LanguageName) {

		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();

			String isNoteWhere = tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_notes_col_itemType + "='"
					+ itemType + "'";
			int res = db.delete(tbl_notes, isNoteWhere, null);
			closeDB(db);
			return res;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();

			String isNoteWhere = tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_notes_col_itemType + "='"
					+ itemType + "'" + " and " + tbl_col_language + "='"
					+ LanguageName + "'";
			int res = db.delete(tbl_notes, isNoteWhere, null);
			closeDB(db);
			return res;
		}
	}

	/**
	 * Removes at most the note rows matching chapter, guideline and item type, plus language, and
	 * returns the count, which is 0 when nothing matched.
	 */
	public int deleteNote(String chapNumer, String ProductNumber,
			String itemType, String LanguageName) {

		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();

			String isNoteWhere = tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_notes_col_chapterNumber
					+ "='" + chapNumer + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "'";
			int res = db.delete(tbl_notes, isNoteWhere, null);
			closeDB(db);
			return res;
		} else {
			SQLiteDatabase db = this.getWritableDatabase();

			String isNoteWhere = tbl_notes_col_guidelineID + "='"
					+ ProductNumber + "' and " + tbl_notes_col_chapterNumber
					+ "='" + chapNumer + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "'" + " and " + tbl_col_language + "='"
					+ LanguageName + "'";
			int res = db.delete(tbl_notes, isNoteWhere, null);
			closeDB(db);
			return res;
		}

	}

	// deletes the bookmarks of a guideline
	public int deleteGuidelineBookmarks(SQLiteDatabase db, String glID, String LanguageName) {
		// Uses the caller's open db and leaves it open. Non-multilingual mode removes the
		// guideline's bookmarks of every item type.
		if (!Constants.isMultilingual) {
			String whereClause = tbl_bookmarks_col_guidelineID + "='" + glID
					+ "'";
			int id = db.delete(tbl_bookmarks, whereClause, null);

			return id;
		} else {
			String whereClause = tbl_bookmarks_col_guidelineID + "='" + glID
					+ "' and " + tbl_col_language + "='" + LanguageName + "'";
			int id = db.delete(tbl_bookmarks, whereClause, null);
			return id;
		}
	}

	// deletes the notes of a guideline
	public int deleteGuidelineNotes(SQLiteDatabase db, String glID, String LanguageName) {
		// Same contract as deleteGuidelineBookmarks, applied to the Notes table.
		if (!Constants.isMultilingual) {
			String whereClause = tbl_notes_col_guidelineID + "='" + glID + "'";
			int id = db.delete(tbl_notes, whereClause, null);
			return id;
		} else {
			String whereClause = tbl_notes_col_guidelineID + "='" + glID
					+ "' and " + tbl_col_language + "='" + LanguageName + "'";
			int id = db.delete(tbl_notes, whereClause, null);
			return id;
		}
	}

	// Methods to handle Apotheke
	public boolean isApothekeBookMarked(String HTMLPageName, String glID, String LanguageName) {
		// True when an Apotheke row exists for the page and guideline, plus language in
		// multilingual mode.
		SQLiteDatabase db = this.getWritableDatabase();
		if (!Constants.isMultilingual) {
			String whereClause = tbl_apotheke_col_html_name + "='"
					+ HTMLPageName + "' and " + tbl_guidelines_col_id + "='"
					+ glID + "'";
			mCursor = db.query(tbl_apotheke, null, whereClause, null, null,
					null, null);
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		} else {

			String whereClause = tbl_apotheke_col_html_name + "='"
					+ HTMLPageName + "' and " + tbl_guidelines_col_id + "='"
					+ glID + "' and " + tbl_col_language + "='" + LanguageName + "'";
			mCursor = db.query(tbl_apotheke, null, whereClause, null, null,
					null, null);
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		}
	}

	// Deletes given apotheke bookmark from database
	public boolean deleteApothekeBookmark(String HTMLPageName, String glID, String LanguageName) {
		// Returns true only when at least one row was deleted. An absent bookmark gives false.
		SQLiteDatabase db = this.getWritableDatabase();

		if (!Constants.isMultilingual) {
			String whereClause = tbl_apotheke_col_html_name + "='"
					+ HTMLPageName + "' and " + tbl_guidelines_col_id + "='"
					+ glID + "'";
			int affectedRows = db.delete(tbl_apotheke, whereClause, null);
			closeCursor(mCursor);
			closeDB(db);
			return (affectedRows == 0) ? false : true;
		} else {
			String whereClause = tbl_apotheke_col_html_name + "='"
					+ HTMLPageName + "' and " + tbl_guidelines_col_id + "='"
					+ glID + "' and " + tbl_col_language + "='" + LanguageName
					+ "'";
			int affectedRows = db.delete(tbl_apotheke, whereClause, null);
			closeCursor(mCursor);
			closeDB(db);
			return (affectedRows == 0) ? false : true;
		}
	}

	// deletes all apotheke bookmarks of a guideline from database
	public boolean deleteApothekeGroupBookmark(String glID, String LanguageName) {
		// Removes all Apotheke bookmarks of the guideline and reports whether any existed.
		SQLiteDatabase db = this.getWritableDatabase();
		if (!Constants.isMultilingual) {
			String whereClause = tbl_guidelines_col_id + "='" + glID
					+ "'";
			int affectedRows = db.delete(tbl_apotheke, whereClause, null);

			closeCursor(mCursor);
			closeDB(db);
			return (affectedRows == 0) ? false : true;
		} else {
			String whereClause = tbl_guidelines_col_id + "='" + glID
					+ "' and " + tbl_col_language + "='" + LanguageName
					+ "'";
			int affectedRows = db.delete(tbl_apotheke, whereClause, null);
			closeCursor(mCursor);
			closeDB(db);
			return (affectedRows == 0) ? false : true;
		}
	}

	/**
	 * Not a toggle, unlike addBookmark. It inserts only when the key is missing and returns false
	 * when the bookmark already exists.
	 */
	public boolean addApothekeBookmark(String HTMLPageName, String glID, String LanguageName) {
		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			String isBookmarkWhere = tbl_apotheke_col_html_name + "='"
					+ HTMLPageName + "' and " + tbl_guidelines_col_id + "='"
					+ glID + "'";
			mCursor = db.query(tbl_apotheke, null, isBookmarkWhere, null, null,
					null, null);

			if (!mCursor.moveToFirst()) {
				// Add apotheke bookmark to database
				ContentValues values = new ContentValues();
				values.put(tbl_apotheke_col_html_name, HTMLPageName);
				values.put(tbl_guidelines_col_id, glID);
				values.put(tbl_apotheke_col_timestamp, getUnixTimeStamp());
				db.insert(tbl_apotheke, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			String isBookmarkWhere = tbl_apotheke_col_html_name + "='"
					+ HTMLPageName + "' and " + tbl_guidelines_col_id + "='"
					+ glID + "' and " + tbl_col_language + "='" + LanguageName
					+ "'";
			mCursor = db.query(tbl_apotheke, null, isBookmarkWhere, null, null,
					null, null);
			if (!mCursor.moveToFirst()) {
				// Add apotheke bookmark to database
				ContentValues values = new ContentValues();
				values.put(tbl_apotheke_col_html_name, HTMLPageName);
				values.put(tbl_guidelines_col_id, glID);
				values.put(tbl_col_language, LanguageName);
				values.put(tbl_apotheke_col_timestamp, getUnixTimeStamp());
				db.insert(tbl_apotheke, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}
		return false;
	}

	// gets number of bookmarks from Apotheke table
	public int getApothekeBookmarkCount() {
		// The no-argument count uses Constants.LANGUAGE_NAME in multilingual mode, not a
		// parameter.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor;
		if(!Constants.isMultilingual){
			cursor = db.query(tbl_apotheke, new String[] { "count(*)" },
					null, null, null, null, null);

		}else{
			cursor = db.query(tbl_apotheke, new String[] { "count(*)" },
					tbl_col_language + "=?",
					new String[] { Constants.LANGUAGE_NAME }, null, null, null);
		}
		// count(*) without GROUP BY always yields one row, so the value returned is the count, 0
		// when empty. The -1 fallback is reached only if that row is missing.
		if (cursor.moveToNext()) {
			return cursor.getInt(0);
		}
		closeCursor(cursor);
		closeDB(db);
		return -1;
	}

	// gets given set of Bookmarks from Apotheke
	public ArrayList<BookmarkProfile> getApothekeBookmarksList() {
		// Newest first by timestamp. Each BookmarkProfile gets the html page, the guideline ID and
		// a null third argument.
		ArrayList<BookmarkProfile> bookMarksList = new ArrayList<BookmarkProfile>();

		String HTMLName = null;
		String id = null;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor;

		if (!Constants.isMultilingual) {
			cursor = db.query(tbl_apotheke, new String[] {
					tbl_apotheke_col_html_name, tbl_guidelines_col_id }, null,
					null, null, null, tbl_apotheke_col_timestamp + " DESC");
		} else {
			cursor = db.query(tbl_apotheke, new String[] {
					tbl_apotheke_col_html_name, tbl_guidelines_col_id },
					tbl_col_language + "=?",
					new String[] { Constants.LANGUAGE_NAME }, null, null,
					tbl_apotheke_col_timestamp + " DESC");
		}

		while (cursor.moveToNext()) {
			HTMLName = cursor.getString(0);

			id = cursor.getString(1);

			bookMarksList.add(new BookmarkProfile(HTMLName, id, null));
		}
		closeCursor(cursor);
		closeDB(db);
		return bookMarksList;
	}

	/**
	 * Removes bookmarks with a NULL chapterNumber. delete returns a row count, so the method
	 * reports true after any successful delete, including one that removes nothing.
	 */
	public boolean scanBookmarks(String LanguageName) {

		SQLiteDatabase db = this.getWritableDatabase();

		if (!Constants.isMultilingual) {
			long res = db.delete(tbl_bookmarks, tbl_bookmarks_col_chapterNumber
					+ " IS NULL", null);
			closeDB(db);
			if (res == -1)
				return false;
			else
				return true;
		} else {
			long res = db.delete(tbl_bookmarks, tbl_bookmarks_col_chapterNumber
					+ " IS NULL" + " and " + tbl_col_language + "='"
					+ LanguageName + "'", null);
			closeDB(db);
			if (res == -1)
				return false;
			else
				return true;
		}

	}

	/**
	 * Always filters on language, even when Constants.isMultilingual is false.
	 */
	public boolean scanToolBookmarks(String LanguageName) {

		SQLiteDatabase db = this.getWritableDatabase();

		long res = db.delete(tbl_bookmarks, tbl_bookmarks_col_chapterNumber
				+ " IS NULL" + " and " + tbl_col_language + "='" + LanguageName
				+ "'", null);
		closeDB(db);
		if (res == -1)
			return false;
		else
			return true;

	}

	/**
	 * Same cleanup for notes with a NULL chapterNumber, limited to the given language.
	 */
	public boolean scanNotes(String LanguageName) {

		SQLiteDatabase db = this.getWritableDatabase();

		long res = db.delete(tbl_notes, tbl_notes_col_chapterNumber
				+ " IS NULL" + " and " + tbl_col_language + "='" + LanguageName
				+ "'", null);
		closeDB(db);
		if (res == -1)
			return false;
		else
			return true;

	}

	public boolean scanToolNotes(String LanguageName) {

		SQLiteDatabase db = this.getWritableDatabase();

		long res = db.delete(tbl_notes, tbl_notes_col_chapterNumber
				+ " IS NULL" + " and " + tbl_col_language + "='" + LanguageName
				+ "'", null);
		closeDB(db);
		if (res == -1)
			return false;
		else
			return true;

	}

	/**
	 * Chapter bookmarks only (itemType '1'). Each row becomes one node whose chapter name comes
	 * from tocMap, or null when the page is not in the map.
	 */
	private JSONArray exportBookmarks(Hashtable<String,TocItem> tocMap, SQLiteDatabase db) {
		JSONArray bookmarksArr = new JSONArray();
		String whereClause = tbl_bookmarks_col_itemType + "='1'";
		Cursor cursor = db.query(tbl_bookmarks, new String[] {
				tbl_bookmarks_col_chapterNumber,
				tbl_bookmarks_col_guidelineID, tbl_bookmarks_col_timestamp },
				whereClause, null, null, null, null);
		while (cursor.moveToNext()) {
			// Column 0 is read twice: once for the name lookup and once as the raw chapter number
			// exported under html_page.
			String chapName = giveChaptername(tocMap, cursor.getString(0));
			String glID = cursor.getString(1);
			String chapNum = cursor.getString(0);
			long timestamp = cursor.getLong(2);
			JSONObject bookmarkJson = makeExportNode(chapName, glID, chapNum,
					timestamp);
			bookmarksArr.put(bookmarkJson);
		}
		closeCursor(cursor);
		return bookmarksArr;
	}

	/**
	 * All Apotheke rows, in every language, with no item type filter. It uses the caller's db and
	 * leaves it open.
	 */
	private JSONArray exportApothekes(Hashtable<String,TocItem> itemMap, SQLiteDatabase db) {
		JSONArray apothekesArr = new JSONArray();

		Cursor cursor = db.query(tbl_apotheke, new String[] {
				tbl_apotheke_col_html_name, tbl_guidelines_col_id,
				tbl_apotheke_col_timestamp }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String chapName = giveChaptername(itemMap, cursor.getString(0));
			String glID = cursor.getString(1);
			String chapNum = cursor.getString(0);
			long timestamp = cursor.getLong(2);

			JSONObject apothekeJson = makeExportNode(chapName, glID, chapNum,
					timestamp);
			apothekesArr.put(apothekeJson);
		}
		closeCursor(cursor);
		return apothekesArr;
	}

	/**
	 * Same rows and node format as exportApothekes, but this method opens its own handle.
	 */
	public JSONArray exportApothekesToEmail(Hashtable<String,TocItem> itemMap) {
		JSONArray apothekesArr = new JSONArray();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(tbl_apotheke, new String[] {
				tbl_apotheke_col_html_name, tbl_guidelines_col_id,
				tbl_apotheke_col_timestamp }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String chapName = giveChaptername(itemMap, cursor.getString(0));
			String glID = cursor.getString(1);
			String chapNum = cursor.getString(0);
			long timestamp = cursor.getLong(2);

			JSONObject apothekeJson = makeExportNode(chapName, glID, chapNum,
					timestamp);
			apothekesArr.put(apothekeJson);
		}
		closeCursor(cursor);
		return apothekesArr;
	}

	/**
	 * Returns null when either argument is null or the chapter is not in the map, rather than
	 * throwing.
	 */
	String giveChaptername(Hashtable<String,TocItem> itemMap, String chapterNumber) {

		if (chapterNumber == null || itemMap == null)
			return null;
		else {
			TocItem item = itemMap.get(chapterNumber);
			if (item != null) {
				return item.getLastbarHeader();
			} else {
				return null;
			}
		}
	}

	/**
	 * The projection uses the bookmark column constants. They hold the same names as the Notes
	 * columns, so columns 0 to 2 are chapterNumber, guidelineID and time_stamp of Notes.
	 */
	private JSONArray exportNotes(Hashtable<String,TocItem> itemMap, SQLiteDatabase db) {
		JSONArray notesArray = new JSONArray();
		String whereClause = tbl_notes_col_itemType + "='1'";
		Cursor cursor = db.query(tbl_notes, new String[] {
				tbl_bookmarks_col_chapterNumber,
				tbl_bookmarks_col_guidelineID, tbl_bookmarks_col_timestamp,
				tbl_notes_col_noteText }, whereClause, null, null, null, null);
		while (cursor.moveToNext()) {
			String chapName = giveChaptername(itemMap, cursor.getString(0));
			String glID = cursor.getString(1);
			String chapNum = cursor.getString(0);
			long timestamp = cursor.getLong(2);
			String noteText = giveBase64EncodedText(cursor.getString(3));
			JSONObject notesJson = makeExportNode(chapName, glID, chapNum,
					timestamp, noteText);
			notesArray.put(notesJson);
		}
		closeCursor(cursor);
		return notesArray;
	}

	/**
	 * Tool bookmarks only (itemType '2'), in the same node format as chapter bookmarks.
	 */
	private JSONArray exportToolBookmarks(Hashtable<String,TocItem> itemMap,
			SQLiteDatabase db) {
		JSONArray toolbookArray = new JSONArray();

		String whereClause = tbl_bookmarks_col_itemType + "='2'";

		Cursor cursor = db.query(tbl_bookmarks, new String[] {
				tbl_bookmarks_col_chapterNumber,
				tbl_bookmarks_col_guidelineID, tbl_bookmarks_col_timestamp },
				whereClause, null, null, null, null);
		while (cursor.moveToNext()) {
			String chapName = giveChaptername(itemMap, cursor.getString(0));
			String glID = cursor.getString(1);
			String chapNum = cursor.getString(0);

			long timestamp = cursor.getLong(2);
			JSONObject bookmarkJson = makeExportNode(chapName, glID, chapNum,
					timestamp);
			toolbookArray.put(bookmarkJson);
		}
		closeCursor(cursor);

		return toolbookArray;
	}

	/**
	 * Tool notes only (itemType '2'). Note text goes through giveBase64EncodedText before export.
	 */
	private JSONArray exportToolNotes(Hashtable<String,TocItem> itemMap, SQLiteDatabase db) {
		JSONArray toolNotesArray = new JSONArray();

		String whereClause = tbl_notes_col_itemType + "='2'";
		Cursor cursor = db.query(tbl_notes, new String[] {
				tbl_bookmarks_col_chapterNumber,
				tbl_bookmarks_col_guidelineID, tbl_bookmarks_col_timestamp,
				tbl_notes_col_noteText }, whereClause, null, null, null, null);

		while (cursor.moveToNext()) {
			String chapName = giveChaptername(itemMap, cursor.getString(0));
			String glID = cursor.getString(1);
			String chapNum = cursor.getString(0);
			long timestamp = cursor.getLong(2);
			String nodeText = giveBase64EncodedText(cursor.getString(3));
			JSONObject notesJson = makeExportNode(chapName, glID, chapNum,
					timestamp, nodeText);
			toolNotesArray.put(notesJson);
		}
		closeCursor(cursor);
		return toolNotesArray;
	}

	/**
	 * org.json drops a key whose value is null, so a chapter with no TOC header is exported
	 * without chapter_name. A missing key name throws JSONException, which is caught and printed,
	 * and the partly built node is still returned.
	 */
	private JSONObject makeExportNode(String ChapName, String glID,
			String chapNum, long timestamp) {
		JSONObject nodeJson = new JSONObject();
		try {
			nodeJson.put(CHAPTER_NAME, ChapName);
			nodeJson.put(HTML_PAGE, chapNum);
			nodeJson.put(PRODUCT_NO, glID);
			nodeJson.put(TIME_STAMP, timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nodeJson;
	}

	// currently returns the text unchanged
	private String giveBase64DecodedText(String arg0) {
		return arg0;
	}

	// currently returns the text unchanged
	private String giveBase64EncodedText(String item_desc) {
		return item_desc;
	}

	/**
	 * Builds the base node and adds the note text under NOTES_TEXT. A null text leaves that key
	 * out.
	 */
	private JSONObject makeExportNode(String ChapName, String glID,
			String chapNum, long timestamp, String nodeText) {
		JSONObject nodeJson = makeExportNode(ChapName, glID, chapNum, timestamp);
		try {
			nodeJson.put(NOTES_TEXT, nodeText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nodeJson;
	}

	/**
	 * Constructs the database JSONObject and returns it. Returns null if
	 * itemMap is null.
	 */
	public JSONObject exportDatabaseForSync(Hashtable<String,TocItem> itemMap,
			Hashtable<String,TocItem> toolsItemMap, String emailAddrs) {
		// Only Apotheke, chapter bookmarks and chapter notes are exported, all resolved against
		// itemMap. The device ID, Build.MODEL and the given email address are added alongside.
		JSONObject databaseJSON = new JSONObject();

		SQLiteDatabase db = this.getWritableDatabase();
		if (itemMap != null) {
			try {
				JSONArray apothekesArray = exportApothekes(itemMap, db);
				JSONArray bookmarkArray = exportBookmarks(itemMap, db);
				JSONArray notesArray = exportNotes(itemMap, db);

				databaseJSON.put(APOTHEKE_BACKUP, apothekesArray);
				databaseJSON.put(BOOKMARKS_BACKUP, bookmarkArray);
				databaseJSON.put(NOTES_BACKUP, notesArray);
				databaseJSON.put(DEVICE_KEY, UserAccountInfoManager
						.getInstance (context) .getDeviceId());
				databaseJSON.put(DEVICE_NAME, Build.MODEL);
				databaseJSON.put(EMAIL_ADDRESS, emailAddrs);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			databaseJSON = null;
		}
		closeDB(db);
		return databaseJSON;
	}

	/**
	 * The three arrays are imported in order: Apotheke, then bookmarks, then notes. A missing key
	 * throws JSONException at that step, so for example a JSON without "Apotheke" imports nothing
	 * at all.
	 */
	public void importDatabase(JSONObject databaseJSON) {
		String apothekeKey;
		String bookmarkKey;
		String notesKey;
		apothekeKey = APOTHEKE_RESTORE;
		bookmarkKey = BOOKMARKS_RESTORE;
		notesKey = NOTES_RESTORE;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// importing apothekes
			JSONArray apothekeArray = databaseJSON.getJSONArray(apothekeKey);
			importApotheke(db, apothekeArray);
			// importing bookmarks
			JSONArray bookmarksArryay = databaseJSON.getJSONArray(bookmarkKey);
			importBookmarks(db, bookmarksArryay);
			// importing notes
			JSONArray notesArray = databaseJSON.getJSONArray(notesKey);
			importNotes(db, notesArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		closeDB(db);
	}

	/**
	 * For each node, rows with the same page and guideline (plus the current language) are deleted
	 * and the node is inserted again, so importing the same array twice leaves one copy.
	 */
	private void importApotheke(SQLiteDatabase db, JSONArray apothekesArray) {
		try {
			for (int i = 0; i < apothekesArray.length(); i++) {
				JSONObject nodeObject = apothekesArray.getJSONObject(i);
				String html_name = nodeObject.getString(HTML_PAGE);
				String guidelineID = nodeObject.getString(PRODUCT_NO);
				// Imported rows take the device's current Constants.LANGUAGE_NAME rather than any
				// language in the JSON.
				String LanguageName = Constants.LANGUAGE_NAME;
				String whereClaus;
				String[] whereArgs;
				if (!Constants.isMultilingual) {
					whereClaus = tbl_apotheke_col_html_name + "=? and "
							+ tbl_guidelines_col_id + "=?";
					whereArgs = new String[] { html_name, guidelineID };
				} else {
					whereClaus = tbl_apotheke_col_html_name + "=? and "
							+ tbl_guidelines_col_id + "=? and "
							+ tbl_col_language + "=?";
					whereArgs = new String[] { html_name, guidelineID, LanguageName };
				}
				mCursor = db.query(tbl_apotheke, null, whereClaus, whereArgs, null,
						null, null);
				if (mCursor.moveToFirst()) {
					db.delete(tbl_apotheke, whereClaus, whereArgs);
				}
				ContentValues values = new ContentValues();

				values.put(tbl_apotheke_col_html_name,
						nodeObject.getString(HTML_PAGE));
				values.put(tbl_guidelines_col_id,
						nodeObject.getString(PRODUCT_NO));

				if (!Constants.isMultilingual) {

				} else {
					values.put(tbl_col_language, Constants.LANGUAGE_NAME);
				}

				// The timestamp is read with getInt, so values in seconds from getUnixTimeStamp
				// fit. A missing or non-numeric value throws and ends the whole loop.
				values.put(tbl_apotheke_col_timestamp,
						nodeObject.getInt(TIME_STAMP));
				db.insert(tbl_apotheke, null, values);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		closeCursor(mCursor);
	}

	/**
	 * Imported nodes always become chapter bookmarks (itemType 1). The delete before insert
	 * matches on page and guideline only, so an existing bookmark of either item type on that page
	 * is replaced.
	 */
	private void importBookmarks(SQLiteDatabase db, JSONArray bookmarkArray) {
		try {
			for (int i = 0; i < bookmarkArray.length(); i++) {
				JSONObject nodeObject = bookmarkArray.getJSONObject(i);
				String html_name = nodeObject.getString(HTML_PAGE);
				String guidelineID = nodeObject.getString(PRODUCT_NO);
				String langauge = Constants.LANGUAGE_NAME;
				String whereClaus;
				String[] whereArgs;
				if (!Constants.isMultilingual) {
					whereClaus = tbl_bookmarks_col_chapterNumber + "=? and "
							+ tbl_bookmarks_col_guidelineID + "=?";
					whereArgs = new String[] { html_name, guidelineID };
				} else {
					whereClaus = tbl_bookmarks_col_chapterNumber + "=? and "
							+ tbl_bookmarks_col_guidelineID + "=? and "
							+ tbl_col_language + "=?";
					whereArgs = new String[] { html_name, guidelineID, langauge };
				}
				mCursor = db.query(tbl_bookmarks, null, whereClaus, whereArgs, null,
						null, null);
				if (mCursor.moveToFirst()) {
					db.delete(tbl_bookmarks, whereClaus, whereArgs);
				}
				ContentValues values = new ContentValues();

				values.put(tbl_bookmarks_col_chapterNumber,
						nodeObject.getString(HTML_PAGE));
				values.put(tbl_bookmarks_col_guidelineID,
						nodeObject.getString(PRODUCT_NO));
				if (!Constants.isMultilingual) {

				} else {
					values.put(tbl_col_language, Constants.LANGUAGE_NAME);
				}
				values.put(tbl_bookmarks_col_timestamp,
						nodeObject.getInt(TIME_STAMP));
				values.put(tbl_bookmarks_col_itemType, 1);
				db.insert(tbl_bookmarks, null, values);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		closeCursor(mCursor);
	}

	/**
	 * Reads notes_text from every node, so a node without it throws JSONException and stops the
	 * rest of the array.
	 */
	private void importNotes(SQLiteDatabase db, JSONArray notesArray) {
		try {
			for (int i = 0; i < notesArray.length(); i++) {
				JSONObject nodeObject = notesArray.getJSONObject(i);
				String html_name = nodeObject.getString(HTML_PAGE);
				String guidelineID = nodeObject.getString(PRODUCT_NO);
				String noteText = nodeObject.getString(NOTES_TEXT);
				String language = Constants.LANGUAGE_NAME;
				String whereClaus;
				String[] whereArgs;
				if (!Constants.isMultilingual) {
					whereClaus = tbl_notes_col_chapterNumber + "=? and "
							+ tbl_notes_col_guidelineID + "=?";
					whereArgs = new String[] { html_name, guidelineID };
				} else {
					whereClaus = tbl_notes_col_chapterNumber + "=? and "
							+ tbl_notes_col_guidelineID + "=? and "
							+ tbl_col_language + "=?";
					whereArgs = new String[] { html_name, guidelineID, language };
				}
				mCursor = db.query(tbl_notes, null, whereClaus, whereArgs, null,
						null, null);
				// The delete also requires itemType '1', so only chapter notes are replaced. A
				// tool note on the same page and guideline stays.
				if (mCursor.moveToFirst()) {
					db.delete(tbl_notes, whereClaus + " and "
							+ tbl_notes_col_itemType + "='1'",
							whereArgs);
				}
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_chapterNumber, html_name);
				values.put(tbl_notes_col_guidelineID, guidelineID);
				values.put(tbl_notes_col_noteText,
						giveBase64DecodedText(noteText));
				values.put(tbl_notes_col_timestamp,
						nodeObject.getInt(TIME_STAMP));
				if (!Constants.isMultilingual) {

				} else {
					values.put(tbl_col_language, language);
				}
				values.put(tbl_notes_col_itemType, 1);
				db.insert(tbl_notes, null, values);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		closeCursor(mCursor);
	}

	/**
	 * Matches on page only, plus language, not guideline, so an imported tool bookmark replaces
	 * any bookmark on that page.
	 */
	private void importToolBookmark(SQLiteDatabase db, JSONArray toolBookmarkArray) {
		try {
			for (int i = 0; i < toolBookmarkArray.length(); i++) {
				JSONObject nodeObject = toolBookmarkArray.getJSONObject(i);
				String html_name = nodeObject.getString(HTML_PAGE);
				String language = Constants.LANGUAGE_NAME;
				String whereClaus;
				String[] whereArgs;
				if (!Constants.isMultilingual) {
					whereClaus = tbl_bookmarks_col_chapterNumber + "=?";
					whereArgs = new String[] { html_name };
				} else {
					whereClaus = tbl_bookmarks_col_chapterNumber + "=? and "
							+ tbl_col_language + "=?";
					whereArgs = new String[] { html_name, language };
				}
				mCursor = db.query(tbl_bookmarks, null, whereClaus, whereArgs, null,
						null, null);
				if (mCursor.moveToFirst()) {
					db.delete(tbl_bookmarks, whereClaus, whereArgs);
				}
				ContentValues values = new ContentValues();
				values.put(tbl_bookmarks_col_chapterNumber, html_name);
				values.put(tbl_bookmarks_col_timestamp,
						nodeObject.getInt(TIME_STAMP));
				values.put(tbl_bookmarks_col_guidelineID,
						nodeObject.getString(PRODUCT_NO));

				if (!Constants.isMultilingual) {

				} else {
					values.put(tbl_col_language, language);
				}
				values.put(tbl_bookmarks_col_itemType, 2);
				db.insert(tbl_bookmarks, null, values);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		closeCursor(mCursor);
	}

	/**
	 * Matches on page only, plus language, and replaces any note on that page before inserting the
	 * tool note with itemType 2.
	 */
	private void importToolNotes(SQLiteDatabase db, JSONArray toolNotesArray) {
		try {
			for (int i = 0; i < toolNotesArray.length(); i++) {
				JSONObject nodeObject = toolNotesArray.getJSONObject(i);
				String html_name = nodeObject.getString(HTML_PAGE);
				String noteText = giveBase64DecodedText(nodeObject.getString(NOTES_TEXT));
				String language = Constants.LANGUAGE_NAME;
				String whereClaus;
				String[] whereArgs;
				if (!Constants.isMultilingual) {
					whereClaus = tbl_notes_col_chapterNumber + "=?";
					whereArgs = new String[] { html_name };
				} else {
					whereClaus = tbl_notes_col_chapterNumber + "=? and "
							+ tbl_col_language + "=?";
					whereArgs = new String[] { html_name, language };
				}
				mCursor = db.query(tbl_notes, null, whereClaus, whereArgs, null,
						null, null);
				if (mCursor.moveToFirst()) {
					db.delete(tbl_notes, whereClaus, whereArgs);
				}
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_chapterNumber, html_name);
				values.put(tbl_notes_col_noteText, noteText);
				values.put(tbl_notes_col_timestamp,
						nodeObject.getInt(TIME_STAMP));
				values.put(tbl_notes_col_itemType, 2);
				values.put(tbl_notes_col_guidelineID,
						nodeObject.getString(PRODUCT_NO));
				if (!Constants.isMultilingual) {

				} else {
					values.put(tbl_col_language, language);
				}
				db.insert(tbl_notes, null, values);
				closeCursor(mCursor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		closeCursor(mCursor);
	}

	/**
	 * Clears all user data tables (bookmarks, notes and Apotheke) for every language and item
	 * type.
	 */
	public void wipeDatabackup() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tbl_bookmarks, null, null);
		db.delete(tbl_notes, null, null);
		db.delete(tbl_apotheke, null, null);
		closeDB(db);
	}

	public void wipeContentUpdates() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tbl_update, null, null);
		closeDB(db);
	}

	public void wipePendingContentUpdates() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Keeps downloaded updates and removes only pending ones, then logs the number removed.
		int noOfDeletedRows=db.delete(tbl_update,tbl_col_isDownloaded+"=0",null);
		LogCatManager.printLog("no of content updates deleted:"+noOfDeletedRows);
		closeDB(db);
	}

	public void wipeContentUpdatesForGuideline(String glID) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Prefix match through LIKE: glID "12" removes update IDs "12a" and also "123". A % or _
		// inside glID acts as a wildcard.
		String where = tbl_update_col_updateID
				+ " LIKE ?";
		db.delete(tbl_update, where, new String[] { glID + "%" });
		closeDB(db);
	}

	/**
	 * Returns up to noOfItems single-bookmark nodes in table order, all styled with
	 * colorMap.get(0), so an empty colorMap throws IndexOutOfBoundsException.
	 */
	public ArrayList<BookmarkDataNode> giveLastBookmarks(int noOfItems,
			String mLanguage, ArrayList<BookmarkDataNode> mBookMarkList,
			int marc, Hashtable<String,TocItem> tocMap,
			ArrayList<ColorConfiguration> colorMap, String string) {
		ColorConfiguration coloListforProduct;
		int ChapBookMarkCount;

		mBookMarkList = new ArrayList<BookmarkDataNode>();
		SQLiteDatabase db = this.getWritableDatabase();
		ChapBookMarkCount = 0;
		mCursor2 = db.query(tbl_bookmarks, new String[] {
				tbl_bookmarks_col_guidelineID, tbl_bookmarks_col_chapterNumber },
				null, null, null, null, null);
		while (mCursor2.moveToNext()) {
			// Rows are still read after the limit is reached, but no more nodes are built.
			if (ChapBookMarkCount < noOfItems) {
				bmNode = null;

				// Bookmarks of guidelines that are not downloaded are skipped without using up the
				// limit.
				if (isGlDownloaded(mCursor2.getString(0))) {
					bmNode = new BookmarkDataNode();
					bmNode.setNodeType(1);
					bmNode.setItemType(1);
					bmNode.setGuidelineID(mCursor2.getString(0));
					coloListforProduct = colorMap.get(0);
					bmNode.setParentBgDrawble(coloListforProduct.getColorConfig()[0]);
					bmNode.setParentFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[0]);
					bmNode.setParenttxtColor(coloListforProduct
							.getGuidelineTextColor()[0]);
					bmNode.setChildBgDrawble(coloListforProduct.getColorConfig()[1]);
					bmNode.setChildTextColor(coloListforProduct
							.getGuidelineTextColor()[1]);
					bmNode.setChildFontFamily(coloListforProduct
							.getGuidelineTextFontFamily()[1]);
					bmNode.setBookmarks(new ArrayList<String>());
					bmNode.setBookmarkChaps(new ArrayList<String>());
					bmNode.setDelStatus(new ArrayList<Integer>());
					bmNode.setDelGroup( 0);
					TocItem item;
					try {
						item = tocMap.get(mCursor2.getString(1));

						if (item != null) {
							bmNode.getBookmarks().add(mCursor2.getString(1));
							bmNode.getDelStatus().add( 0);
							bmNode.setStickercolor(coloListforProduct
									.getGuidelineStickerColor()[0]);
							bmNode.getBookmarkChaps().add(
									item.getLastbarHeader());
						}
					} catch (Exception e) {
						LogCatManager.printLog(e);
					}

				}
				// The counter goes up for every downloaded guideline's row, even one whose page is
				// missing from tocMap. For example, with noOfItems 2, rows (in map), (not in map),
				// (in map) return a single node.
				if (bmNode != null) {
					if (bmNode.getBookmarkChaps().size() != 0) {
						mBookMarkList.add(bmNode);
					}
					ChapBookMarkCount++;
				}
			}
		}
		closeCursor(mCursor2);
		closeDB(db);
		return mBookMarkList;
	}

	public boolean addUpdate(String updateID, String updateText,
			String updateType, String updateDescription, String updateRelDate,
			String updateDownDate, String zipPath, boolean is_Downloaded) {
		// Inserts only when the update_id is new. An existing update is left unchanged and the
		// call returns false.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = { tbl_update_col_updateID };
		String idWhere = tbl_update_col_updateID + " = '" + updateID + "'";
		long id = -1;
		mCursor = db.query(tbl_update, columns, idWhere, null, null, null, null);
		success = mCursor.moveToFirst();
		if (!success) {
			ContentValues values = new ContentValues();
			values.put(tbl_update_col_updateID, updateID);
			values.put(tbl_update_col_updateText, updateText);
			values.put(tbl_update_col_updateType, updateType);
			values.put(tbl_update_col_updateDescription, updateDescription);
			int isDownloaded = getInt(is_Downloaded);
			values.put(tbl_col_isDownloaded, isDownloaded);
			values.put(tbl_update_col_updateReleaseDate, updateRelDate);
			values.put(tbl_update_col_downloadDate, updateDownDate);
			values.put(tbl_update_col_zipPath, zipPath);
			id = db.insert(tbl_update, null, values);
		}
		closeCursor(mCursor);
		closeDB(db);
		return (id == -1) ? false : true;
	}

	/**
	 * Marks the update downloaded and stores the given date string. True when a row with that ID
	 * existed.
	 */
	public boolean changeUpdateDownloadStatus(String UpdateID, String UpdateDownDate) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_col_isDownloaded, 1);
		values.put(tbl_update_col_downloadDate, UpdateDownDate);
		String where = tbl_update_col_updateID + "='" + UpdateID + "'";
		long iNoofAffecteedRows=db.update(tbl_update, values, where, null);
		if (iNoofAffecteedRows > 0) {
			System.out.println("updateID=" + UpdateID
					+ "updateDownloadeddate=" + UpdateDownDate);
			return true;
		} else
			return false;
	}

	public ArrayList<UpdateItem> getUndownloadedUpdates() {
		ArrayList<UpdateItem> updateList = new ArrayList<UpdateItem>();
		UpdateItem updateItem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Pending updates are those with is_downloaded=0. wipePendingContentUpdates removes
		// exactly this set.
		mCursor = db.query(tbl_update, null, tbl_col_isDownloaded
				+ "=0", null, null, null, null);
		while (mCursor.moveToNext()) {
			updateItem = getUpdateItem(mCursor);
			if (updateItem != null) {
				updateList.add(updateItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return updateList;
	}

	public ArrayList<UpdateItem> getGuidelineUpdates() {
		ArrayList<UpdateItem> updateList = new ArrayList<UpdateItem>();
		UpdateItem updateItem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Filters on the literal update_type 'guideline', leaving out 'guideline_content' rows.
		mCursor = db.query(tbl_update, null, tbl_update_col_updateType
				+ "='guideline'", null, null,
				null, null);
		while (mCursor.moveToNext()) {
			updateItem = getUpdateItem(mCursor);
			if (updateItem != null) {
				updateList.add(updateItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return updateList;
	}

	public ArrayList<UpdateItem> getContentUpdates() {
		ArrayList<UpdateItem> updateList = new ArrayList<UpdateItem>();
		UpdateItem updateItem;
		SQLiteDatabase db = this.getWritableDatabase();
		// Sorted descending on download_date as stored. The comparison follows the column's stored
		// type, so text dates sort character by character.
		mCursor = db.query(tbl_update, null, tbl_update_col_updateType
				+ "='guideline_content'", null,
				null, null, tbl_update_col_downloadDate + " DESC");
		while (mCursor.moveToNext()) {
			updateItem = getUpdateItem(mCursor);
			if (updateItem != null) {
				updateList.add(updateItem);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return updateList;
	}

	/**
	 * Needs the full UpdateInfo column set from a null-projection query.
	 */
	public UpdateItem getUpdateItem(Cursor mCursor) {
		UpdateItem item = new UpdateItem();
		item.setUpdateID(mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_updateID)));
		item.setUpdateText(mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_updateText)));
		boolean is_Downloaded = getBoolean(mCursor.getInt(mCursor
				.getColumnIndex(tbl_col_isDownloaded)));
		item.setDownloaded(is_Downloaded);
		item.setUpdateType(mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_updateType)));
		item.setUpdateDescription(mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_updateDescription)));
		item.setUpdateReleaseDate(mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_updateReleaseDate)));
		String downDate = mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_downloadDate));
		// A NULL or empty download date is shown as "---". Otherwise
		// SubscriptionDetailsFragment.getRedableDate formats the stored value.
		if (downDate == null || downDate.isEmpty()) {
			item.setUpdateDownloadDate("---");
		} else {
			downDate = SubscriptionDetailsFragment.getRedableDate(downDate);
			item.setUpdateDownloadDate(downDate);
		}
		item.setZipPath(mCursor.getString(mCursor
				.getColumnIndex(tbl_update_col_zipPath)));
		return item;
	}

	/**
	 * Removes every update row, closes the database and returns true when any rows existed.
	 */
	public boolean clearUpdateTableData() {
		SQLiteDatabase db = this.getWritableDatabase();
		int id = db.delete(tbl_update, null, null);
		boolean ret=(id > 0) ? true : false;
		closeDB(db);
		return ret;
	}

	/**
	 * Each call adds a row, even for an ID already present, because the table has no unique
	 * constraint.
	 */
	public boolean addTempDownloadedGuideline(String guidelineID) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(tbl_guidelines_col_id, guidelineID);

		long id = db.insert(guidelines_Download_temp_table, null, values);

		closeDB(db);
		return (id == -1) ? false : true;
	}

	/**
	 * Removes every copy of the ID, so one call undoes any number of earlier adds of it.
	 */
	public boolean removeTempDownloadedGuideline(String guidelineID) {
		SQLiteDatabase db = this.getWritableDatabase();

		int affectedRows = db.delete(guidelines_Download_temp_table,
				tbl_guidelines_col_id + "='" + guidelineID + "'", null);
		return (!(affectedRows > 0)) ? false : true;
	}

	/**
	 * Empties the temporary list and returns true only when it held rows.
	 */
	public boolean removeAllTempDownloadedGuidelines() {
		SQLiteDatabase db = this.getWritableDatabase();

		int affectedRows = db.delete(guidelines_Download_temp_table, null, null);
		return (!(affectedRows > 0)) ? false : true;
	}

	public int getCountofUnDownloadedTempGuidelines() {

		SQLiteDatabase db = this.getWritableDatabase();

		// Counts rows, so an ID added twice counts twice.
		mCursor = db.query(guidelines_Download_temp_table, new String[] {
						tbl_guidelines_col_id, tbl_guidelines_col_id }, null, null,
						null, null, null);

		int count = mCursor.getCount();

		closeCursor(mCursor);
		closeDB(db);
		return count;
	}

	public ArrayList<TocDataNode> getUnDownloadedTempGuidelinesNumber(
			ArrayList<TocDataNode> nodelist) {
		// For each temporary ID, every node whose guideline ID matches ignoring case is added, so
		// a duplicated temporary row adds the node twice. A node with a null guideline ID throws
		// at equalsIgnoreCase.
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<TocDataNode> alis=new ArrayList<TocDataNode>();
		mCursor = db.query(guidelines_Download_temp_table,
				new String[] { tbl_guidelines_col_id }, null, null, null, null,
				null);

		if (mCursor.moveToFirst()) {
			do {
				for (int i = 0; i < nodelist.size(); i++) {
					if (nodelist.get(i).getGuidelineID()
							.equalsIgnoreCase(mCursor.getString(0))) {
						if (nodelist.get(i) != null)
							alis.add(nodelist.get(i));
					}
				}
			} while (mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return alis;
	}

	public String getAllUnlockedDownloadedProductsList(
			int isOpenForSubscription, int isOpenForDocCheck, int isFree,
			int isDownloaded){
		// The condition reads (open_for_subscription OR is_free OR open_for_doccheck matches) AND
		// is_downloaded matches. For example, arguments 1,1,1,1 select downloaded guidelines that
		// are subscribed, free or DocCheck-open.
		String productID = "(open_for_subscription=" + isOpenForSubscription
				+ " or " + tbl_col_isFree + "=" + isFree + " or " +tbl_col_open_for_doccheck +"="
				+ isOpenForDocCheck + ")" + " and is_downloaded=" + isDownloaded;
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_guidelines, null, productID, null, null,null, null);
		String productList="";
		// Builds an SQL IN list from the matching IDs. With two rows A and B it gives ('A','B'),
		// and with no rows it gives ().
		int iItemCount=mCursor.getCount();
		if(iItemCount>0)
		{
			productList="(";
		}
		else
		{
			productList="()";
		}
		int iCurrentItem=0;
		
		while (mCursor.moveToNext()) {
			GuidelineItem item = getGuidelineItem(mCursor);
			if (item != null) {
				// The closing parenthesis is added at the item whose index equals the row count
				// minus one, because getGuidelineItem returns an item for every row.
				if(iCurrentItem==iItemCount-1)
				{
					productList=productList+"'"+item.getGuidelineID()+"')";
				}
				else
				{
					productList=productList+"'"+item.getGuidelineID()+"',";
				}
				
				iCurrentItem++;
			}
		}
		closeCursor(mCursor);
		return productList;
	}
	public boolean isProductSubscribed(String product_id, int isSubscribed) {
		SQLiteDatabase db = this.getWritableDatabase();
		// True when some guideline with this android_build_id has open_for_subscription equal to
		// isSubscribed, so 0 tests for not subscribed.
		String wherePara=" open_for_subscription="+isSubscribed+" and "+tbl_col_android_build_id+"='"+product_id+"'";
		String[] colums={tbl_col_open_for_subscription};
		mCursor=db.query(tbl_guidelines, colums , wherePara, null,
				null, null, null);
		success = mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}
	public boolean isProductDownloaded(String product_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// True when any guideline sharing this android_build_id is downloaded.
		String wherePara=" is_downloaded=1 and "+tbl_col_android_build_id+"='"+product_id+"'";
		String[] colums=null;
		mCursor=db.query(tbl_guidelines, colums , wherePara, null,
				null, null, null);
		success = mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}
	/**
	 * Counts Apotheke bookmarks of one guideline. In multilingual mode only
	 * Constants.LANGUAGE_NAME is counted, and the count(*) row makes -1 unreachable in practice.
	 */
	public int getApothekeBookmarkCount(String product_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor;
		if(!Constants.isMultilingual)
		{
			cursor = db.query(tbl_apotheke, new String[] { "count(*)" },
					tbl_guidelines_col_id + "='"+ product_id+"'", 
					null, null, null, null);
		}
		else
		{
			cursor = db.query(tbl_apotheke, new String[] { "count(*)" },
					tbl_guidelines_col_id + "='"+ product_id+"' and " + tbl_col_language + "=?",
					new String[] { Constants.LANGUAGE_NAME }, null, null, null);
		}

		if (cursor.moveToNext()) {
			return cursor.getInt(0);
		}
		closeCursor(cursor);
		closeDB(db);
		return -1;
	}

}
