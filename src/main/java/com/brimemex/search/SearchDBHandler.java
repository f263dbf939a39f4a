/*
 * Manages the SQLite search data: a singleton SQLiteOpenHelper for a database named by
 * DATABASE_NAME, plus methods that open prebuilt .sqlite files by name under
 * Constants.getSearchFilesPath(). pushDBFile copies such a file from the assets' language-specific
 * SearchFiles folder into the app's files directory, and isDbFileExists checks for it there.
 * searchIndexEntries runs a prefix match on the index table and globalTextSearchIndexEntries a
 * substring match on the full-text table; both turn rows into SearchItem objects.
 * updateSearchEntriesUnlockedStatus sets is_unlocked by product id, and getProductIDbyHtmlPage
 * maps a target page to its product id. Every query method stores its cursor in the shared mCursor
 * field and closes it before returning.
 */
package com.brimemex.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class SearchDBHandler extends SQLiteOpenHelper {

	private static final String TAG = "SearchDB_Manager";

	// search table name and its table columns.
	public static final String tbl_global_text_search_index_entries = "globle_search_entries";
	public static final String tbl_global_textsearch_index_entries_id = "_id";
	public static final String tbl_global_textsearch_index_entries_search_name = "whole_page_text";
	public static final String tbl_global_textsearch_index_entries_search_target_address = "search_page_target";
	public static final String tbl_global_textsearch_index_entries_search_item_subject_area = "subject_area";
	public static final String tbl_global_text_search_index_entries_search_order_id = "order_id";
	public static final String tbl_global_text_search_index_entries_search_unlocked_status = "is_unlocked";
	public static final String tbl_global_text_search_index_entries_search_item_product_id = "product_id";

	public static final String tbl_global_text_search_index_entries_search_item_subject_abbreviation = "subject_area_abbreviation";
	private static final String tbl_global_textsearch_index_entries_create_statement = "create table "
			+ tbl_global_text_search_index_entries
			+ " ("
			+ tbl_global_textsearch_index_entries_id
			+ " integer primary key autoincrement, "
			+ tbl_global_textsearch_index_entries_search_name
			+ " text null, );";

	/**
	 * The literal query in searchIndexEntries spells out these same table and column names, so
	 * renaming a constant also requires editing that string.
	 */
	public static final String tbl_search_index_entries = "index_search_entries";
	public static final String tbl_search_index_entries_id = "_id";
	public static final String tbl_search_index_entries_search_name = "index_page_text";
	public static final String tbl_search_index_entries_search_target_address = "search_index_target";
	public static final String tbl_search_index_entries_search_item_subject_area = "subject_area";
	public static final String tbl_search_index_entries_search_item_subject_abbreviation = "subject_area_abbreviation";
	public static final String tbl_search_index_entries_search_item_order_id = "order_id";
	public static final String tbl_search_index_entries_search_item_unlocked_status = "is_unlocked";
	public static final String tbl_search_index_entries_search_item_product_id = "product_id";
	/**
	 * Besides naming the helper's database, this also names the file that getProductIDbyHtmlPage
	 * opens under the search files path.
	 */
	public static final String DATABASE_NAME = "arzneimittel_pocket_search_database";

	private static final String tbl_search_index_entries_create_statement = "create table "
			+ tbl_search_index_entries
			+ " ("
			+ tbl_search_index_entries_id
			+ " integer primary key autoincrement, "
			+ tbl_search_index_entries_search_name
			+ " text null, "
			+ tbl_search_index_entries_search_target_address
			+ " text null );";

	private static SearchDBHandler dbInstance;
	/**
	 * Raising this version makes onUpgrade drop and recreate the index table, which discards its
	 * rows.
	 */
	private static final int DATABASE_VERSION = 1;
	Cursor mCursor, mCursor2, tempcursor1, tempcursor2;

	/**
	 * The name, factory and version parameters are ignored; the superclass always receives
	 * DATABASE_NAME and DATABASE_VERSION.
	 */
	private SearchDBHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized SearchDBHandler getInstance(Context ctx) {
		if (dbInstance == null) {
			// The application context is stored so that the long-lived singleton does not keep an
			// Activity alive.
			dbInstance = new SearchDBHandler(ctx.getApplicationContext(),
					DATABASE_NAME, null, DATABASE_VERSION);

		}
		return dbInstance;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the index-table statement runs here, so the helper's own database gets
		// index_search_entries alone.
		db.execSQL(tbl_search_index_entries_create_statement);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + tbl_search_index_entries);
		onCreate(db);
	}

	public void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	public void closeDB(SQLiteDatabase db) {
		if (db != null)
			db.close();

	}

	public boolean isDbFileExists(Context ctx, String filename) {
		// Checks the path <filesDir>/<current language>/SearchFiles/<filename>.sqlite; for
		// example, filename "index" looks for index.sqlite in that folder.
		File file = new File(ctx.getFilesDir() + File.separator
				+ AppInfoManager.getInstance(ctx).getCurrentLanguage()
				+ File.separator + "SearchFiles" + File.separator
				+ filename + ".sqlite");
		return file.exists();

	}

	public boolean pushDBFile(Context ctx, String filename) {
		boolean result = false;
		try {
			// Stripping the extension lets callers pass either "index" or "index.sqlite" and still
			// reach index.sqlite.
			if (filename.endsWith(".sqlite")) {
				filename = filename.replace(".sqlite", "");
			}
			// reading the files which is in assets folder
			InputStream is = ctx.getAssets().open(
					"resource"
							+ File.separator
							+ AppInfoManager.getInstance(ctx)
									.getCurrentLanguage() + File.separator
							+ "SearchFiles" + File.separator
							+ filename + ".sqlite");

			File outputFile = new File(ctx.getFilesDir() + File.separator
					+ AppInfoManager.getInstance(ctx).getCurrentLanguage()
					+ File.separator + "SearchFiles"
					+ File.separator + filename + ".sqlite");
			// createNewFile throws IOException if the language/SearchFiles folder does not exist
			// yet; the catch below then makes the method return false.
			outputFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(outputFile);
			byte buffer[] = new byte[1024];
			int length = 0;

			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((length = is.read(buffer)) != -1)
				fos.write(buffer, 0, length);

			// closing streams
			fos.close();
			// Reached only after the whole copy succeeds; any exception along the way leaves
			// result false.
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * product_Ids_arr must be a parenthesized SQL list, because it is appended directly after "
	 * IN"; for example, "(12,15)" gives product_id IN(12,15). Both tables get is_unlocked = 1, and
	 * the value returned is the row count from the second update only.
	 */
	public long updateSearchEntriesUnlockedStatus(String product_Ids_arr,
			String databaseName) {
		long rows_affected = 0;
		if (databaseName.endsWith(".sqlite")) {
			databaseName = databaseName.replace(".sqlite", "");
		}
		SQLiteDatabase sdb = SQLiteDatabase.openDatabase(Constants
				.getSearchFilesPath() + "/" + databaseName + ".sqlite", null,
				SQLiteDatabase.OPEN_READWRITE
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		ContentValues cv = new ContentValues();
		cv.put(tbl_search_index_entries_search_item_unlocked_status, 1);
		// The index table's product_id constant also serves for the global table, since both
		// tables use the column name "product_id".
		rows_affected = sdb.update(tbl_search_index_entries, cv,
				tbl_search_index_entries_search_item_product_id + " IN"
						+ product_Ids_arr, null);
		rows_affected = sdb.update(tbl_global_text_search_index_entries, cv,
				tbl_search_index_entries_search_item_product_id + " IN"
						+ product_Ids_arr, null);
		closeDB(sdb);
		return rows_affected;

	}

	public ArrayList<SearchItem> searchIndexEntries(Context ctx,
			String constraint, String databaseName, String selectedSubjectId,
			String databaseVersion, String product_ids_list, int search_type) {

		ArrayList<SearchItem> autoFillArrayList = new ArrayList<SearchItem>();
		SQLiteDatabase sdb = null;
		try {
			if (databaseName.endsWith(".sqlite")) {
				databaseName = databaseName.replace(".sqlite", "");
			}
			sdb = SQLiteDatabase.openDatabase(Constants.getSearchFilesPath()
					+ "/" + databaseName + ".sqlite", null,
					SQLiteDatabase.OPEN_READWRITE
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			// Only type 0 runs a query. Any other type returns an empty list.
			switch (search_type) {
			case 0:
				// Prefix match: the constraint "Ab" becomes "Ab%", and rows are sorted by
				// order_id, then by page text. The loop below reads the columns by position: 0
				// text, 1 target, 2 subject_area, 3 product_id, 4 is_unlocked, 5
				// subject_area_abbreviation.
				String query = "SELECT index_page_text,search_index_target, subject_area, product_id, is_unlocked, subject_area_abbreviation FROM index_search_entries WHERE index_page_text LIKE ? ORDER BY order_id, index_page_text ASC";
				mCursor = sdb
						.rawQuery(query, new String[] { constraint + "%" });

				break;
			case 1:

				closeDB(sdb);
				return autoFillArrayList;

			default:
				closeDB(sdb);
				return autoFillArrayList;
			}

			if (mCursor.moveToFirst()) {
				do {
					// The shown text is the page text, a space and the abbreviation; for example,
					// "Heading" with "AB" becomes "Heading AB".
					String searchItem = mCursor.getString(0) + " "
							+ mCursor.getString(5);
					String searchIndexTarget = mCursor.getString(1);
					// the product id also serves as the icon path
					SearchItem item = new SearchItem(searchItem,
							searchIndexTarget, mCursor.getString(3),
							mCursor.getString(2), mCursor.getString(3));
					// is_unlocked is read as a string and parsed. A null or non-numeric value
					// throws NumberFormatException, which the SQLException handler here does not
					// catch.
					item.setIs_accessible(Integer.parseInt(mCursor
							.getString(4)));
					item.setSubject_area_name_abbreviation(mCursor
							.getString(5));
					LogCatManager.printLog(searchItem);
					autoFillArrayList.add(item);
				} while (mCursor.moveToNext()); // Move to the cursor unless its
												// not last row.
			}
			Log.i(TAG, "Number of rows returned:" + mCursor.getCount());
		} catch (SQLException se) {
			se.printStackTrace();
		}
		// Reached both after a normal run and after an SQLException, so the cursor and database
		// are closed on either path.
		closeCursor(mCursor);
		closeDB(sdb);
		return autoFillArrayList;
	}

	public ArrayList<SearchItem> globalTextSearchIndexEntries(Context ctx,
			String constraint, String databaseName, String selectedSubjectId,
			String databaseVersion, String product_ids_list, int search_type) {

		ArrayList<SearchItem> searchEntriesArrayList = new ArrayList<SearchItem>();
		SQLiteDatabase sdb = null;
		try {
			if (databaseName.endsWith(".sqlite")) {
				databaseName = databaseName.replace(".sqlite", "");
			}
			sdb = SQLiteDatabase.openDatabase(Constants.getSearchFilesPath()
					+ "/" + databaseName + ".sqlite", null,
					SQLiteDatabase.OPEN_READWRITE
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			switch (search_type) {
			case 1:
				String[] columnArray = {
						tbl_global_textsearch_index_entries_search_name,
						tbl_global_textsearch_index_entries_search_target_address,
						tbl_global_textsearch_index_entries_search_item_subject_area,
						tbl_global_text_search_index_entries_search_item_product_id,
						tbl_global_text_search_index_entries_search_unlocked_status,
						tbl_global_text_search_index_entries_search_item_subject_abbreviation };
				String orderBy = tbl_global_text_search_index_entries_search_order_id
						+ " ASC";
				String where;
				where = tbl_global_textsearch_index_entries_search_name
						+ " LIKE ?";
				// The first argument requests DISTINCT rows, and the pattern "%constraint%"
				// matches the text anywhere in the column; for example, "ab" matches "Tabelle".
				mCursor = sdb.query(true,
						tbl_global_text_search_index_entries, columnArray,
						where, new String[] { "%" + constraint + "%" }, null,
						null, orderBy, null);
				break;

			default:
				closeDB(sdb);
				return searchEntriesArrayList;
			}

			// Only type 1 reaches this point, with the cursor it just queried.
			if (mCursor.moveToFirst()) {
				do {
					// Unlike the index search, the name is used as is, without the abbreviation
					// appended.
					String searchItem = mCursor.getString(0);
					String searchIndexTarget = mCursor.getString(1);
					// the product id also serves as the icon path
					SearchItem item = new SearchItem(searchItem,
							searchIndexTarget, mCursor.getString(3),
							mCursor.getString(2), mCursor.getString(3));
					item.setIs_accessible(Integer.parseInt(mCursor
							.getString(4)));
					item.setSubject_area_name_abbreviation(mCursor
							.getString(5));
					searchEntriesArrayList.add(item);

				} while (mCursor.moveToNext()); // Move to the cursor unless its
												// not last row.

			}
			LogCatManager.printLog("Number of rows returned:" + mCursor.getCount());

		} catch (SQLException se) {
			se.printStackTrace();
		}
		closeCursor(mCursor);
		closeDB(sdb);
		return searchEntriesArrayList;

	}

	public String getProductIDbyHtmlPage(String pageName) {
		SQLiteDatabase db = null;
		String productID = null;
		try {
			String databaseName = Constants.getSearchFilesPath() + "/"
					+ DATABASE_NAME + ".sqlite";
			// This opens DATABASE_NAME.sqlite under the search files path directly, not through
			// the helper's getReadableDatabase.
			db = SQLiteDatabase.openDatabase(databaseName, null,
					SQLiteDatabase.OPEN_READWRITE
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			String WHERE = tbl_global_textsearch_index_entries_search_target_address
					+ "=?";
			mCursor = db.query(tbl_global_text_search_index_entries,
					new String[] { tbl_global_text_search_index_entries_search_item_product_id },
					WHERE, new String[] { pageName }, null, null, null);
			// Only the first matching row is used; productID stays null when nothing matches or
			// any exception occurs.
			if (mCursor.moveToFirst()) {
				productID = mCursor.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		closeCursor(mCursor);
		closeDB(db);
		return productID;
	}
}
