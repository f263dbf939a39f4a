/*
 * Stores a navigation history, a linked chain of typed pieces, in SQLite and rebuilds it later.
 * Saving deletes the stored rows, then walks the chain from the given piece until it reaches a
 * piece of type 123. For each piece it writes one order row (a time-based id, the integer type and
 * a running sequence number) and one key/value row per field, with the keys chosen by type.
 * Loading reads the order rows sorted by sequence, fetches each piece's key/value rows, builds a
 * piece of the matching class and hands it to HistoryManager.save in that order. In multilingual
 * mode both tables gain a language column, and saves, loads and flushes touch only the rows of one
 * language; onUpgrade drops and rebuilds both tables, which discards all stored history.
 */
package com.brimemex.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each public method opens the writable database and closes it before it returns, so no open
 * handle is kept between calls.
 */
public class HistoryDatabaseHandler extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper calls onUpgrade when this is higher than the version stored in the file.
	 * onUpgrade here drops both tables, so raising this number wipes all saved history.
	 */
	private static final int VERSION = 7;

	private static final String DATABASE_NAME = "history_data";
	private static final String TABLE_HISTORY_ORDER = "history_order";
	private static final String TABLE_OBJECT_HISTORY_DATA = "object_history_data";
	/**
	 * One row per history piece. object_id links the piece to its key/value rows, and sequence
	 * holds the piece's position in the chain, which loading sorts by.
	 */
	private static final String TABLE1_DEFINITION = "create table history_order"
			+ "(object_id text Primary Key,"
			+ "object_type integer not null,"
			+ "sequence integer not null);";
	/**
	 * Holds each piece's fields as key/value rows. The composite primary key lets a piece carry
	 * each key at most once, and the value column is text, so integer values come back as strings.
	 */
	private static final String TABLE2_DEFINITION = "create table object_history_data"
			+ "(object_id text not null,"
			+ "key text not null,"
			+ "value text,"
			+ "constraint object_id_key Primary Key(object_id,key),"
			+ "Foreign Key(object_id) REFERENCES history_order(object_id))";
	/**
	 * Same layouts with a required language column. Every insert into these tables must supply a
	 * language, which only the language-taking save puts into its rows.
	 */
	private static final String TABLE1_DEFINITION_WITH_LANGUAGE = "create table history_order"
			+ "(object_id text Primary Key,"
			+ "object_type integer not null,"
			+ "sequence integer not null,"
			+ "language text not null);";
	/**
	 * The primary key still covers only object_id and key, so one object_id cannot hold the same
	 * key under two languages.
	 */
	private static final String TABLE2_DEFINITION_WITH_LANGUAGE = "create table object_history_data"
			+ "(object_id text not null,"
			+ "key text not null,"
			+ "value text,"
			+ "language text not null,"
			+ "constraint object_id_key Primary Key(object_id,key),"
			+ "Foreign Key(object_id) REFERENCES history_order(object_id))";
	/**
	 * Column names for ContentValues and selections. The loaders read columns by position (0
	 * object_id, 1 object_type or key, 2 value), which relies on the column order in the
	 * definitions above.
	 */
	private static final String object_id = "object_id";
	private static final String object_type = "object_type";
	private static final String sequence = "sequence";
	private static final String key = "key";
	private static final String value = "value";
	private static final String language = "language";
	
	/**
	 * Read only in onCreate, so it picks the schema only when the tables are created or rebuilt.
	 * The later load and save calls choose their path from their own flag argument, which should
	 * agree with this one, because only the language schema has the language column those paths
	 * query.
	 */
	private boolean multilingual;

	/**
	 * No cursor factory is passed. The file is opened lazily on the first getWritableDatabase
	 * call, and that is when onCreate or onUpgrade runs.
	 */
	public HistoryDatabaseHandler(Context context, boolean multilingual) {
		super(context, DATABASE_NAME, null, VERSION);
		this.multilingual = multilingual;
	}

	/**
	 * Runs once, when the database file does not exist yet, and creates the table pair that
	 * matches the flag given to the constructor.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (multilingual){
			db.execSQL(TABLE1_DEFINITION_WITH_LANGUAGE);
			db.execSQL(TABLE2_DEFINITION_WITH_LANGUAGE);
		} else {
			db.execSQL(TABLE1_DEFINITION);
			db.execSQL(TABLE2_DEFINITION);
		}
	}

	/**
	 * The tables are replaced rather than migrated. After an upgrade, onCreate rebuilds the schema
	 * chosen by the current multilingual flag.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE_HISTORY_ORDER);
		db.execSQL("drop table if exists " + TABLE_OBJECT_HISTORY_DATA);
		onCreate(db);
	}
	
	/**
	 * Replaces the whole stored history, across all languages, with the chain starting at base.
	 * The two deletes run first, so the saved rows never merge with an older save.
	 */
	public void saveHistory(HistoryBase base) {

		SQLiteDatabase db = this.getWritableDatabase();
		// delete old history data
		db.delete(TABLE_HISTORY_ORDER, null, null);
		// SQLite leaves foreign keys unenforced unless they are switched on, and this class never
		// switches them on, so the order of these two deletes does not matter.
		db.delete(TABLE_OBJECT_HISTORY_DATA, null, null);
		// now save new data
		HistoryBase current = base;
		// Numbers the pieces from 0 in chain order. For example, a chain of home (100), then toc
		// (101), then end (123) gets order rows with sequence 0 and 1, and the end marker gets no
		// row. The walk needs every Next link to reach a type 123 piece, because a null link
		// before that ends it with a NullPointerException.
		int sequenceIndex = 0;
		long lastObjId = 0;
		// Holds the current piece's id as text so that all of its key/value rows carry the same
		// object_id as its order row.
		String object_idString;
		// type 123 marks the end of the history chain
		while (current.getType() != 123) {
			// object_id, object_type, sequence
			Calendar c = Calendar.getInstance();
			// The id is the current time in milliseconds, raised past the previous piece's id when
			// two pieces are saved within the same millisecond, so each piece gets its own object_id.
			long objId = Math.max(c.getTimeInMillis(), lastObjId + 1);
			lastObjId = objId;
			// The order row records only the identity, the type and the position; the type later
			// decides which class the loader builds.
			ContentValues val1 = new ContentValues();
			object_idString = String.valueOf(objId);
			val1.put(object_id, object_idString);
			val1.put(object_type, current.getType());
			val1.put(sequence, sequenceIndex);
			sequenceIndex++;
			// The order row goes in first, and its sequence value is what getHistory sorts by to
			// restore the chain order.
			db.insert(TABLE_HISTORY_ORDER, null, val1);
			// now the individual object data
			switch (current.getType()) {
			// Content-view pieces store six keys. The key is spelled "GuidelineId" here but
			// "guidelineId" for toc pieces, and each loader compares keys case-sensitively against
			// the spelling used for its own type.
			case 124:
			case 125:
				ContentViewHistoryPiece cvHPiece = (ContentViewHistoryPiece) current;
				ContentValues valCV = new ContentValues();
				valCV.put(object_id, object_idString);
				valCV.put(key, "WhichToc");
				// Integer values put into the text value column are stored as text, and the loader
				// parses them back with Integer.parseInt.
				valCV.put(value, cvHPiece.getWhichToc());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV);
				ContentValues valCV2 = new ContentValues();
				valCV2.put(object_id, object_idString);
				valCV2.put(key, "GuidelineId");
				valCV2.put(value, cvHPiece.getGuidelineId());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV2);
				ContentValues valCV3 = new ContentValues();
				valCV3.put(object_id, object_idString);
				valCV3.put(key, "HtmlPage");
				valCV3.put(value, cvHPiece.getHtmlPage());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV3);
				ContentValues valCV4 = new ContentValues();
				valCV4.put(object_id, object_idString);
				valCV4.put(key, "WebviewYScroll");
				valCV4.put(value, cvHPiece.getWebviewYScroll());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV4);
				ContentValues valCV5 = new ContentValues();
				valCV5.put(object_id, object_idString);
				valCV5.put(key, "RequestFrom");
				valCV5.put(value, cvHPiece.getRequestFrom());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV5);
				ContentValues valCV6 = new ContentValues();
				valCV6.put(object_id, object_idString);
				valCV6.put(key, "SearchTag");
				valCV6.put(value, cvHPiece.getSearchTag());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV6);
				break;
			// Infoview pieces of types 110, 111, 114 and 119 are rebuilt by the readers; a stored
			// 109 piece is skipped on load.
			case 109:
			case 110:
			case 111:
			case 114:
			case 119:
				// The cast needs every piece to be an instance of the class that matches its type
				// code; a mismatch throws ClassCastException. The same holds for every case below.
				InfoviewHistoryPiece _infoPiece = (InfoviewHistoryPiece) current;
				ContentValues valInfo = new ContentValues();
				valInfo.put(object_id, object_idString);
				valInfo.put(key, "ExpandedItem");
				// Read back by splitting on commas and parsing each part as an integer, so this
				// value must be a comma-separated list of integers, and an empty list is not written.
				String tmp = _infoPiece.getExpandedItemForDatabase();
				valInfo.put(value, tmp);
				if (tmp.length() > 0)
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valInfo);
				ContentValues valInfo2 = new ContentValues();
				valInfo2.put(object_id, object_idString);
				valInfo2.put(key, "ScrollY");
				valInfo2.put(value, _infoPiece.getScrollY());
				// ScrollY is written even when the expanded list is empty, so a restored infoview
				// piece always gets its scroll position back.
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valInfo2);
				break;
			case 101:
			case 102:
				// Type 102 stores only guidelineId and WhichToc, which is two rows. Type 101 adds
				// five position keys inside the if below, for seven rows in all.
				TocHistoryPiece tocPiece = (TocHistoryPiece) current;
				ContentValues valToc = new ContentValues();
				valToc.put(object_id, object_idString);
				valToc.put(key, "guidelineId");
				valToc.put(value, tocPiece.getGuidelineId());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc);
				ContentValues valToc2 = new ContentValues();
				valToc2.put(object_id, object_idString);
				valToc2.put(key, "WhichToc");
				valToc2.put(value, tocPiece.getWhichToc());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc2);
				if (current.getType() == 101) {
					ContentValues valToc3 = new ContentValues();
					valToc3.put(object_id, object_idString);
					valToc3.put(key, "ChildPos");
					valToc3.put(value, tocPiece.getChildPos());
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc3);
					ContentValues valToc4 = new ContentValues();
					valToc4.put(object_id, object_idString);
					valToc4.put(key, "ParentPos");
					valToc4.put(value, tocPiece.getParentPos());
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc4);
					ContentValues valToc5 = new ContentValues();
					valToc5.put(object_id, object_idString);
					valToc5.put(key, "GrandPaPos");
					valToc5.put(value, tocPiece.getGrandPaPos());
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc5);
					ContentValues valToc6 = new ContentValues();
					valToc6.put(object_id, object_idString);
					valToc6.put(key, "GreatGrandPaPos");
					valToc6.put(value, tocPiece.getGreatGrandPaPos());
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc6);
					ContentValues valToc7 = new ContentValues();
					valToc7.put(object_id, object_idString);
					valToc7.put(key, "GrandChildPos");
					valToc7.put(value, tocPiece.getGrandChildPos());
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc7);
				}

				break;
			case 100:
				// A home-screen piece stores a single PosItemName row.
				HomeScreenHistoryPiece hsPiece = (HomeScreenHistoryPiece) current;
				ContentValues valHome = new ContentValues();
				valHome.put(object_id, object_idString);
				valHome.put(key, "PosItemName");
				valHome.put(value, hsPiece.getPosItemName());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valHome);
				break;
			case 106:
			case 108:
				// Values are turned into strings here. A boolean becomes "true" or "false", which
				// the loader reads back with Boolean.valueOf.
				NotesBookmarksHistoryPiece notesBookPiece = (NotesBookmarksHistoryPiece) current;

				ContentValues valNotesBook = new ContentValues();
				valNotesBook.put(object_id, object_idString);
				valNotesBook.put(key, "ExpandedGLID");
				// The loader splits this value on commas into separate ids, so it is stored as one
				// comma-joined string.
				String tmpGLIDValueForDB = notesBookPiece
						.getExpandedGlIdForDatabase();
				valNotesBook.put(value, tmpGLIDValueForDB);
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook);

				ContentValues valNotesBook2 = new ContentValues();
				valNotesBook2.put(object_id, object_idString);
				valNotesBook2.put(key, "ScrollY");
				valNotesBook2.put(value, String.valueOf(notesBookPiece.getScrollY()));
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook2);

				ContentValues valNotesBook3 = new ContentValues();
				valNotesBook3.put(object_id, object_idString);
				valNotesBook3.put(key,
						"IsDeleteMode");
				valNotesBook3.put(value, String.valueOf(notesBookPiece.isIsDeleteMode()));
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook3);
				
				ContentValues valNotesBook4 = new ContentValues();
				valNotesBook4.put(object_id, object_idString);
				// TabType is saved only on this all-languages path. The language-taking save
				// neither writes it nor reads it back.
				valNotesBook4.put(key, "TabType");
				valNotesBook4.put(value, String.valueOf(notesBookPiece.getTabType()));
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook4);
				break;
			case 103:
			case 104:
				// A search piece stores two rows, SearchTag and ScrollY.
				SearchHistoryPiece _searchPicee = (SearchHistoryPiece) current;
				ContentValues valSearch = new ContentValues();
				valSearch.put(object_id, object_idString);
				valSearch.put(key, "SearchTag");
				valSearch.put(value, _searchPicee.getSearchTag());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valSearch);
				ContentValues valSearch2 = new ContentValues();
				valSearch2.put(object_id, object_idString);
				valSearch2.put(key, "ScrollY");
				valSearch2.put(value, _searchPicee.getScrollY());
				db.insert(TABLE_OBJECT_HISTORY_DATA, null, valSearch2);
				break;
			// Any other type gets only its order row. A loader builds nothing for a type it has no
			// case for, so such a piece is dropped on load.
			default:
				break;
			}

			// Moves along the chain through the public Next link, so pieces are written in list
			// order.
			current = current.Next;
		}
		db.close();
	}
	
	/**
	 * Rebuilds the stored chain in sequence order by calling history.save once per recognised
	 * piece, then returns the same HistoryManager it was given. A RepeatedEntryException thrown by
	 * history.save propagates to the caller.
	 */
	public HistoryManager getHistory(HistoryManager history)
			throws RepeatedEntryException {
		SQLiteDatabase db = this.getWritableDatabase();
		// Sorting by sequence restores the saving order. No language filter is applied, so rows
		// from every language are read.
		Cursor curOrderData = db.query(TABLE_HISTORY_ORDER, null, null, null,
				null, null, sequence); // cursor to data order
		if (curOrderData.moveToFirst()) {
			/*
			 * if cursor moved to first, for this case means it has records
			 * inside table
			 */
			do {
				/*
				 * so we need to traverse through the database and restore
				 * objects in this order
				 */
				String orderId = curOrderData.getString(0);
				// The type code chooses which piece class the switch below builds. Column 1 is
				// object_type because of the column order in the table definition.
				int typeData = curOrderData.getInt(1);
				// The id is placed inside quotes within the selection. saveHistory always creates
				// ids as strings of digits.
				Cursor curObjectData = db.query(TABLE_OBJECT_HISTORY_DATA,
						null, object_id + "='" + orderId + "'", null, null,
						null, null); // this cursor will get all pieces of
										// information
				/*
				 * Now check the type, create the obj specified by type so we
				 * need to get required field values by comparing row key
				 */

				switch (typeData) {
				case 101:
					TocHistoryPiece tocHistoryPiece = new TocHistoryPiece(
							typeData);
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);
							// This loop never moves the cursor. When the key matches, the field is
							// set and the loop breaks out at once; a key with no match makes the
							// loop run getCount times without any effect. Each cursor row
							// therefore sets at most one field, and the outer do/while moves from
							// row to row.
							for (int i = 0; i < curObjectData.getCount(); i++) {
								// The comparison is case-sensitive, so it matches only the
								// lowercase "guidelineId" that the toc save writes.
								if (rowKey
										.equals("guidelineId")) {
									tocHistoryPiece
											.setGuidelineId(curObjectData
													.getString(2));
									break;
								}
								if (rowKey.equals("ChildPos")) {
									// The position values were written as integers and come back
									// as text here. A value that is not numeric would throw
									// NumberFormatException.
									tocHistoryPiece.setChildPos(Integer
											.parseInt(curObjectData.getString(2)));
									break;
								}
								if (rowKey
										.equals("GrandChildPos")) {
									tocHistoryPiece
											.setGrandChildPos(Integer
													.parseInt(curObjectData
															.getString(2)));
									break;
								}
								if (rowKey.equals("GrandPaPos")) {
									tocHistoryPiece.setGrandPaPos(Integer
											.parseInt(curObjectData
													.getString(2)));
									break;
								}
								if (rowKey.equals("ParentPos")) {
									tocHistoryPiece.setParentPos(Integer
											.parseInt(curObjectData
													.getString(2)));
									break;
								}

								if (rowKey.equals("WhichToc")) {
									tocHistoryPiece.setWhichToc(Integer
											.parseInt(curObjectData
													.getString(2)));
									break;
								}
								if (rowKey
										.equals("GreatGrandPaPos")) {
									tocHistoryPiece.setGreatGrandPaPos(Integer
											.parseInt(curObjectData
													.getString(2)));
									break;
								}

							}
						} while (curObjectData.moveToNext());
					}
					// The piece is handed over even when no key rows were found, in which case its
					// fields keep whatever the constructor set.
					history.save(tocHistoryPiece);
					break;
				// A short toc piece reads only the two keys its save wrote.
				case 102:
					TocHistoryPiece shortTocHistoryPiece = new TocHistoryPiece(
							typeData);
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);
							for (int i = 0; i < curObjectData.getCount(); i++) {
								if (rowKey
										.equals("guidelineId")) {
									shortTocHistoryPiece
											.setGuidelineId(curObjectData
													.getString(2));
									break;
								}
								if (rowKey.equals("WhichToc")) {
									shortTocHistoryPiece.setWhichToc(Integer
											.parseInt(curObjectData
													.getString(2)));
									break;
								}
							}
						} while (curObjectData.moveToNext());
					}
					history.save(shortTocHistoryPiece);
					break;
				case 103:
				case 104:
					// Restores the two values written for search pieces: the tag as text and
					// ScrollY parsed to an int.
					SearchHistoryPiece searchHistoryPiece = new SearchHistoryPiece(
							typeData);
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);
							for (int i = 0; i < curObjectData.getCount(); i++) {
								if (rowKey.equals("SearchTag")) {
									searchHistoryPiece.setSearchTag(curObjectData.getString(2));
									
									break;
								}
								if (rowKey.equals("ScrollY")) {
									searchHistoryPiece.setScrollY(Integer.parseInt(curObjectData.getString(2)));
									
									break;
								}
								
							}
						} while (curObjectData.moveToNext());
					}
					history.save(searchHistoryPiece);
					break;
				case 124:
				case 125:
					// Reads back the six keys written for content-view pieces, using the
					// capitalised "GuidelineId" spelling.
					ContentViewHistoryPiece cvHistoryPiece = new ContentViewHistoryPiece(
							typeData);
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);
							for (int i = 0; i < curObjectData.getCount(); i++) {
								if (rowKey
										.equals("WhichToc")) {
									cvHistoryPiece.setWhichToc(Integer
											.parseInt(curObjectData.getString(2)));
									break;
								}
								if (rowKey
										.equals("GuidelineId")) {
									cvHistoryPiece
											.setGuidelineId(curObjectData
													.getString(2));
									break;
								}
								if (rowKey.equals("HtmlPage")) {
									cvHistoryPiece.setHtmlPage(curObjectData
											.getString(2));
									break;
								}
								if (rowKey
										.equals("WebviewYScroll")) {
									cvHistoryPiece
											.setWebviewYScroll(Integer
													.parseInt(curObjectData
															.getString(2)));
									break;
								}
								if (rowKey
										.equals("RequestFrom")) {
									cvHistoryPiece
											.setRequestFrom(Integer
													.parseInt(curObjectData
															.getString(2)));
									break;
								}
								if (rowKey.equals("SearchTag")) {
									cvHistoryPiece.setSearchTag(curObjectData
											.getString(2));
									break;
								}
							}
						} while (curObjectData.moveToNext());
					}
					history.save(cvHistoryPiece);
					break;
				case 100:
					// This starts as a default piece. If a PosItemName row exists, the piece is
					// replaced by one built from that key name and its stored value; otherwise the
					// default piece is saved.
					HomeScreenHistoryPiece hsHistoryPiece = new HomeScreenHistoryPiece();
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);
							if (rowKey
									.equals("PosItemName")) {
								String tmp = curObjectData.getString(2);
								hsHistoryPiece = new HomeScreenHistoryPiece(
										rowKey, tmp);
							}
						} while (curObjectData.moveToNext());
					}
					history.save(hsHistoryPiece);
					break;
				case 110:
				case 111:
				case 114:
				case 119:
					// There is no case for 109, so a 109 piece written by the save is never
					// rebuilt here.
					InfoviewHistoryPiece infoHistoryPiece = new InfoviewHistoryPiece(typeData);
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);
							for (int i = 0; i < curObjectData.getCount(); i++) {
								if (rowKey
										.equals("ExpandedItem")) {
									ArrayList<Integer> expanded = new ArrayList<Integer>();
									String viewParent = curObjectData
											.getString(2);
									// For example, a stored "3,7,12" becomes [3, 7, 12]. The save
									// skips empty strings, because splitting "" yields a single
									// empty part that parseInt rejects.
									String[] specificScreenItems = viewParent
											.split(",");
									for (String intString : specificScreenItems) {
										expanded.add(Integer.parseInt(intString));
									}
									infoHistoryPiece.setExpandedItem(expanded);
									break;
								}
								if (rowKey.equals("ScrollY")) {
									infoHistoryPiece.setScrollY(Integer.parseInt(curObjectData
											.getString(2)));
									break;
								}
							}
						} while (curObjectData.moveToNext());
					}
					history.save(infoHistoryPiece);
					break;
				case 106:
				case 108:
					NotesBookmarksHistoryPiece notesBookmarksHistoryPiece = new NotesBookmarksHistoryPiece(
							typeData);
					if (curObjectData.moveToFirst()) {
						do {
							String rowKey = curObjectData.getString(1);

							for (int i = 0; i < curObjectData.getCount(); i++) {

								if (rowKey
										.equals("ExpandedGLID")) {
									ArrayList<String> expanded = new ArrayList<String>();
									String viewParent = curObjectData
											.getString(2);
									// For example, a stored "a1,b2" becomes the list ["a1", "b2"],
									// and each part is kept as a string without parsing.
									String[] specificScreenItems = viewParent
											.split(",");

									for (String tmpString : specificScreenItems) {
										expanded.add(tmpString);
									}
									notesBookmarksHistoryPiece
											.setExpandedGLID(expanded);
									break;
								}
								if (rowKey
										.equals("ScrollY")) {
									// getInt on a column of text "42" returns 42, because SQLite
									// converts the stored text to an integer when it is read this
									// way.
									notesBookmarksHistoryPiece
											.setScrollY(curObjectData.getInt(2));
									break;
								}
								
								if (rowKey
										.equals("IsDeleteMode")){
									// Boolean.valueOf gives true only for "true" in any letter
									// case; every other value, including null, gives false.
									notesBookmarksHistoryPiece.setIsDeleteMode(Boolean.valueOf(curObjectData.getString(2)));
									break;
								}
								
								if (rowKey.equals("TabType")){
									// TabType is restored only on this all-languages load,
									// matching the all-languages save that alone writes it.
									notesBookmarksHistoryPiece.setTabType(curObjectData.getInt(2));
									break;
								}
								

							}
						} while (curObjectData.moveToNext());
					}
					history.save(notesBookmarksHistoryPiece);
					break;
				}
				// Each piece's cursor is closed before the next order row is read, so at most two
				// cursors are open at a time.
				curObjectData.close();
			} while (curOrderData.moveToNext());
		}
		curOrderData.close();
		db.close();
		return history;
	}
	
	/**
	 * With multilingual set, this reads only the rows tagged with the given language, in sequence
	 * order. Without it, the call falls back to the all-languages load, which ignores the language
	 * argument.
	 */
	public HistoryManager getHistory(HistoryManager history, boolean multilingual, String language)
			throws RepeatedEntryException {
		if(multilingual){
			SQLiteDatabase db = this.getWritableDatabase();
			// The language is passed as a bound argument, and the rows are ordered by sequence
			// within that language.
			Cursor curOrderData = db.query(TABLE_HISTORY_ORDER, null, HistoryDatabaseHandler.language + "=?", new String[] { String.valueOf(language) }, null, null, sequence); // cursor to data order
			if (curOrderData.moveToFirst()) {
				/*
				 * if cursor moved to first, for this case means it has records
				 * inside table
				 */
				do {
					/*
					 * so we need to traverse through the database and restore
					 * objects in this order
					 */
					String orderId = curOrderData.getString(0);
					int typeData = curOrderData.getInt(1);
					// The key/value rows are filtered by both the object id and the language, so a
					// piece picks up only the values saved for that language.
					Cursor curObjectData = db.query(TABLE_OBJECT_HISTORY_DATA,
							null, object_id + "='" + orderId + "'" + " and " + HistoryDatabaseHandler.language + "=?", new String[] { String.valueOf(language) }, null,
							null, null); // this cursor will get all pieces of
											// information
					/*
					 * Now check the type, create the obj specified by type so we
					 * need to get required field values by comparing row key
					 */
					switch (typeData) {
					case 101:
						TocHistoryPiece tocHistoryPiece = new TocHistoryPiece(
								typeData);
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);
								// As in the all-languages load, a matching key sets its field and
								// breaks out on the first pass, and the outer loop moves the
								// cursor from row to row.
								for (int i = 0; i < curObjectData.getCount(); i++) {
									if (rowKey
											.equals("guidelineId")) {
										tocHistoryPiece
												.setGuidelineId(curObjectData
														.getString(2));
										break;
									}
									if (rowKey.equals("ChildPos")) {
										tocHistoryPiece.setChildPos(Integer
												.parseInt(curObjectData.getString(2)));
										break;
									}
									if (rowKey
											.equals("GrandChildPos")) {
										tocHistoryPiece
												.setGrandChildPos(Integer
														.parseInt(curObjectData
																.getString(2)));
										break;
									}
									if (rowKey.equals("GrandPaPos")) {
										tocHistoryPiece.setGrandPaPos(Integer
												.parseInt(curObjectData
														.getString(2)));
										break;
									}
									if (rowKey.equals("ParentPos")) {
										tocHistoryPiece.setParentPos(Integer
												.parseInt(curObjectData
														.getString(2)));
										break;
									}

									if (rowKey.equals("WhichToc")) {
										tocHistoryPiece.setWhichToc(Integer
												.parseInt(curObjectData
														.getString(2)));
										break;
									}
									if (rowKey
											.equals("GreatGrandPaPos")) {
										tocHistoryPiece.setGreatGrandPaPos(Integer
												.parseInt(curObjectData
														.getString(2)));
										break;
									}

								}
							} while (curObjectData.moveToNext());
						}
						history.save(tocHistoryPiece);
						break;
					case 102:
						TocHistoryPiece shortTocHistoryPiece = new TocHistoryPiece(
								typeData);
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);
								for (int i = 0; i < curObjectData.getCount(); i++) {
									if (rowKey
											.equals("guidelineId")) {
										shortTocHistoryPiece
												.setGuidelineId(curObjectData
														.getString(2));
										break;
									}
									if (rowKey.equals("WhichToc")) {
										shortTocHistoryPiece.setWhichToc(Integer
												.parseInt(curObjectData
														.getString(2)));
										break;
									}
								}
							} while (curObjectData.moveToNext());
						}
						history.save(shortTocHistoryPiece);
						break;
					case 103:
					case 104:
						SearchHistoryPiece searchHistoryPiece = new SearchHistoryPiece(
								typeData);
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);
								for (int i = 0; i < curObjectData.getCount(); i++) {
									if (rowKey.equals("SearchTag")) {
										searchHistoryPiece.setSearchTag(curObjectData.getString(2));
										break;
									}
									if (rowKey.equals("ScrollY")) {
										searchHistoryPiece.setScrollY(Integer.parseInt(curObjectData.getString(2)));
										break;
									}
									
								}
							} while (curObjectData.moveToNext());
						}
						history.save(searchHistoryPiece);
						break;
					case 124:
					case 125:
						ContentViewHistoryPiece cvHistoryPiece = new ContentViewHistoryPiece(
								typeData);
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);
								for (int i = 0; i < curObjectData.getCount(); i++) {
									if (rowKey
											.equals("WhichToc")) {
										cvHistoryPiece.setWhichToc(Integer
												.parseInt(curObjectData.getString(2)));
										break;
									}
									if (rowKey
											.equals("GuidelineId")) {
										cvHistoryPiece
												.setGuidelineId(curObjectData
														.getString(2));
										break;
									}
									if (rowKey.equals("HtmlPage")) {
										cvHistoryPiece.setHtmlPage(curObjectData
												.getString(2));
										break;
									}
									if (rowKey
											.equals("WebviewYScroll")) {
										cvHistoryPiece
												.setWebviewYScroll(Integer
														.parseInt(curObjectData
																.getString(2)));
										break;
									}
									if (rowKey
											.equals("RequestFrom")) {
										cvHistoryPiece
												.setRequestFrom(Integer
														.parseInt(curObjectData
																.getString(2)));
										break;
									}
									if (rowKey.equals("SearchTag")) {
										cvHistoryPiece.setSearchTag(curObjectData
												.getString(2));
										break;
									}
								}
							} while (curObjectData.moveToNext());
						}
						history.save(cvHistoryPiece);
						break;
					case 100:
						// As in the all-languages load, the piece is rebuilt from the PosItemName
						// key and its value, or the default piece is kept.
						HomeScreenHistoryPiece hsHistoryPiece = new HomeScreenHistoryPiece();
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);
								if (rowKey
										.equals("PosItemName")) {
									String tmp = curObjectData.getString(2);
									hsHistoryPiece = new HomeScreenHistoryPiece(
											rowKey, tmp);
								}
							} while (curObjectData.moveToNext());
						}
						history.save(hsHistoryPiece);
						break;
					case 110:
					case 111:
					case 114:
					case 119:
						// Type 109 is again skipped, and ExpandedItem is parsed from its
						// comma-joined integers.
						InfoviewHistoryPiece infoHistoryPiece = new InfoviewHistoryPiece(typeData);
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);
								for (int i = 0; i < curObjectData.getCount(); i++) {
									if (rowKey
											.equals("ExpandedItem")) {
										ArrayList<Integer> expanded = new ArrayList<Integer>();
										String viewParent = curObjectData
												.getString(2);
										String[] specificScreenItems = viewParent
												.split(",");
										for (String intString : specificScreenItems) {
											expanded.add(Integer.parseInt(intString));
										}
										infoHistoryPiece.setExpandedItem(expanded);
										break;
									}
									if (rowKey.equals("ScrollY")) {
										infoHistoryPiece.setScrollY(Integer.parseInt(curObjectData
												.getString(2)));
										break;
									}
								}
							} while (curObjectData.moveToNext());
						}
						history.save(infoHistoryPiece);
						break;
					case 106:
					case 108:
						NotesBookmarksHistoryPiece notesBookmarksHistoryPiece = new NotesBookmarksHistoryPiece(
								typeData);
						// In this path ScrollY is parsed with Integer.parseInt instead of getInt,
						// and TabType is not read, since the language-taking save does not write
						// it.
						if (curObjectData.moveToFirst()) {
							do {
								String rowKey = curObjectData.getString(1);

								for (int i = 0; i < curObjectData.getCount(); i++) {

									if (rowKey
											.equals("ExpandedGLID")) {
										ArrayList<String> expanded = new ArrayList<String>();
										String viewParent = curObjectData
												.getString(2);
										String[] specificScreenItems = viewParent
												.split(",");

										for (String tmpString : specificScreenItems) {
											expanded.add(tmpString);
										}
										notesBookmarksHistoryPiece
												.setExpandedGLID(expanded);
										break;
									}
									if (rowKey
											.equals("ScrollY")) {
										notesBookmarksHistoryPiece
												.setScrollY(Integer.parseInt(curObjectData.getString(2)));
										break;
									}
									if (rowKey.equals("IsDeleteMode")){
										notesBookmarksHistoryPiece.setIsDeleteMode(Boolean.valueOf(curObjectData.getString(2)));
										break;
									}

								}
							} while (curObjectData.moveToNext());
						}
						// A RepeatedEntryException from history.save stops the loading and
						// propagates out, as in the all-languages load.
						history.save(notesBookmarksHistoryPiece);
						break;
					}
					curObjectData.close();
				} while (curOrderData.moveToNext());
			}
			curOrderData.close();
			db.close();
			return history;
		} else {
			// This delegates to the load that reads all rows, with no language column involved.
			return getHistory(history);
		}
	}
	
	/**
	 * With multilingual set, this replaces only the rows of the given language and leaves other
	 * languages' history in place. Without it, the call falls back to the save that clears every
	 * row.
	 */
	public void saveHistory(HistoryBase base, boolean multilingual, String language){
		if (multilingual){
			SQLiteDatabase db = this.getWritableDatabase();
			// delete old history data
			db.delete(TABLE_HISTORY_ORDER, HistoryDatabaseHandler.language + "=?", new String[] { String.valueOf(language) });
			db.delete(TABLE_OBJECT_HISTORY_DATA, HistoryDatabaseHandler.language + "=?", new String[] { String.valueOf(language) });
			// now save new data
			HistoryBase current = base;
			int sequenceIndex = 0;
			long lastObjId = 0;
			String object_idString;
			// type 123 marks the end of the history chain
			while (current.getType() != 123) {
				// object_id, object_type, sequence
				Calendar c = Calendar.getInstance();
				// The ids follow the same rule as the all-languages save: the current time, raised
				// past the previous piece's id when two pieces are saved in the same millisecond.
				long objId = Math.max(c.getTimeInMillis(), lastObjId + 1);
				lastObjId = objId;
				ContentValues val1 = new ContentValues();
				object_idString = String.valueOf(objId);
				val1.put(object_id, object_idString);
				val1.put(object_type, current.getType());
				val1.put(sequence, sequenceIndex);
				// The required language column is set on the order row and on every key/value row
				// below, since the language table definitions reject a row without it.
				val1.put(HistoryDatabaseHandler.language, language);
				sequenceIndex++;
				db.insert(TABLE_HISTORY_ORDER, null, val1);
				// now the individual object data
				switch (current.getType()) {
				case 124:
				case 125:
					ContentViewHistoryPiece cvHPiece = (ContentViewHistoryPiece) current;
					ContentValues valCV = new ContentValues();
					valCV.put(object_id, object_idString);
					valCV.put(key, "WhichToc");
					valCV.put(value, cvHPiece.getWhichToc());
					valCV.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV);
					ContentValues valCV2 = new ContentValues();
					valCV2.put(object_id, object_idString);
					valCV2.put(key, "GuidelineId");
					valCV2.put(value, cvHPiece.getGuidelineId());
					valCV2.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV2);
					ContentValues valCV3 = new ContentValues();
					valCV3.put(object_id, object_idString);
					valCV3.put(key, "HtmlPage");
					valCV3.put(value, cvHPiece.getHtmlPage());
					valCV3.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV3);
					ContentValues valCV4 = new ContentValues();
					valCV4.put(object_id, object_idString);
					valCV4.put(key, "WebviewYScroll");
					valCV4.put(value, cvHPiece.getWebviewYScroll());
					valCV4.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV4);
					ContentValues valCV5 = new ContentValues();
					valCV5.put(object_id, object_idString);
					valCV5.put(key, "RequestFrom");
					valCV5.put(value, cvHPiece.getRequestFrom());
					valCV5.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV5);
					ContentValues valCV6 = new ContentValues();
					valCV6.put(object_id, object_idString);
					valCV6.put(key, "SearchTag");
					valCV6.put(value, cvHPiece.getSearchTag());
					valCV6.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valCV6);
					break;
				case 109:
				case 110:
				case 111:
				case 114:
				case 119:
					InfoviewHistoryPiece _infoPiece = (InfoviewHistoryPiece) current;
					ContentValues valInfo = new ContentValues();
					valInfo.put(object_id, object_idString);
					valInfo.put(key, "ExpandedItem");
					// The empty-list rule from the all-languages save applies here too: an empty
					// string is not inserted, so the loader never parses an empty list.
					String tmp = _infoPiece.getExpandedItemForDatabase();
					valInfo.put(value, tmp);
					valInfo.put(HistoryDatabaseHandler.language, language);
					if (tmp.length() > 0)
						db.insert(TABLE_OBJECT_HISTORY_DATA, null, valInfo);
					ContentValues valInfo2 = new ContentValues();
					valInfo2.put(object_id, object_idString);
					valInfo2.put(key, "ScrollY");
					valInfo2.put(value, _infoPiece.getScrollY());
					valInfo2.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valInfo2);
					break;
				case 101:
				case 102:
					TocHistoryPiece tocPiece = (TocHistoryPiece) current;
					ContentValues valToc = new ContentValues();
					valToc.put(object_id, object_idString);
					valToc.put(key, "guidelineId");
					valToc.put(value, tocPiece.getGuidelineId());
					valToc.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc);
					ContentValues valToc2 = new ContentValues();
					valToc2.put(object_id, object_idString);
					valToc2.put(key, "WhichToc");
					valToc2.put(value, tocPiece.getWhichToc());
					valToc2.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc2);
					// As before, only a full toc piece (101) stores the five extra positions.
					if (current.getType() == 101) {
						ContentValues valToc3 = new ContentValues();
						valToc3.put(object_id, object_idString);
						valToc3.put(key, "ChildPos");
						valToc3.put(value, tocPiece.getChildPos());
						valToc3.put(HistoryDatabaseHandler.language, language);
						db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc3);
						ContentValues valToc4 = new ContentValues();
						valToc4.put(object_id, object_idString);
						valToc4.put(key, "ParentPos");
						valToc4.put(value, tocPiece.getParentPos());
						valToc4.put(HistoryDatabaseHandler.language, language);
						db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc4);
						ContentValues valToc5 = new ContentValues();
						valToc5.put(object_id, object_idString);
						valToc5.put(key, "GrandPaPos");
						valToc5.put(value, tocPiece.getGrandPaPos());
						valToc5.put(HistoryDatabaseHandler.language, language);
						db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc5);
						ContentValues valToc6 = new ContentValues();
						valToc6.put(object_id, object_idString);
						valToc6.put(key, "GreatGrandPaPos");
						valToc6.put(value, tocPiece.getGreatGrandPaPos());
						valToc6.put(HistoryDatabaseHandler.language, language);
						db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc6);
						ContentValues valToc7 = new ContentValues();
						valToc7.put(object_id, object_idString);
						valToc7.put(key, "GrandChildPos");
						valToc7.put(value, tocPiece.getGrandChildPos());
						valToc7.put(HistoryDatabaseHandler.language, language);
						db.insert(TABLE_OBJECT_HISTORY_DATA, null, valToc7);
					}

					break;
				case 100:
					HomeScreenHistoryPiece hsPiece = (HomeScreenHistoryPiece) current;
					ContentValues valHome = new ContentValues();
					valHome.put(object_id, object_idString);
					valHome.put(key, "PosItemName");
					valHome.put(value, hsPiece.getPosItemName());
					valHome.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valHome);
					break;
				case 106:
				case 108:
					NotesBookmarksHistoryPiece notesBookPiece = (NotesBookmarksHistoryPiece) current;

					ContentValues valNotesBook = new ContentValues();
					valNotesBook.put(object_id, object_idString);
					valNotesBook.put(key,
							"ExpandedGLID");
					String tmpGLIDValueForDB = notesBookPiece
							.getExpandedGlIdForDatabase();
					valNotesBook.put(value, tmpGLIDValueForDB);
					valNotesBook.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook);

					ContentValues valNotesBook2 = new ContentValues();
					valNotesBook2.put(object_id, object_idString);
					valNotesBook2.put(key, "ScrollY");
					valNotesBook2.put(value, String.valueOf(notesBookPiece.getScrollY()));
					valNotesBook2.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook2);

					ContentValues valNotesBook3 = new ContentValues();
					valNotesBook3.put(object_id, object_idString);
					valNotesBook3.put(key,
							"IsDeleteMode");
					// Only three rows are stored for notes and bookmarks pieces here. There is no
					// TabType row, unlike in the all-languages save.
					valNotesBook3.put(value, String.valueOf(notesBookPiece.isIsDeleteMode()));
					valNotesBook3.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valNotesBook3);

					break;
				case 103:
				case 104:
					SearchHistoryPiece _searchPicee = (SearchHistoryPiece) current;
					ContentValues valSearch = new ContentValues();
					valSearch.put(object_id, object_idString);
					valSearch.put(key, "SearchTag");
					valSearch.put(value, _searchPicee.getSearchTag());
					valSearch.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valSearch);
					ContentValues valSearch2 = new ContentValues();
					valSearch2.put(object_id, object_idString);
					valSearch2.put(key, "ScrollY");
					valSearch2.put(value, _searchPicee.getScrollY());					
					valSearch2.put(HistoryDatabaseHandler.language, language);
					db.insert(TABLE_OBJECT_HISTORY_DATA, null, valSearch2);
					break;
				default:
					break;
				}

				current = current.Next;
			}
			db.close();
		} else {
			// Without multilingual, this delegates to the all-languages save, which deletes every
			// row first.
			saveHistory(base);
		}				
	}
	
	/**
	 * Clears the stored history of every language without touching the schema, so a later
	 * getHistory restores nothing.
	 */
	public void flush(){
		SQLiteDatabase db = this.getWritableDatabase();
		// delete old history data
		db.delete(TABLE_HISTORY_ORDER, null, null);
		db.delete(TABLE_OBJECT_HISTORY_DATA, null, null);
		db.close();
	}
	
	/**
	 * Clears only the rows tagged with the given language. This relies on the language schema,
	 * since the selection names the language column.
	 */
	public void flush(String language){
		SQLiteDatabase db = this.getWritableDatabase();
		// delete old history data
		db.delete(TABLE_HISTORY_ORDER, HistoryDatabaseHandler.language + "=?", new String[] { String.valueOf(language) });
		db.delete(TABLE_OBJECT_HISTORY_DATA, HistoryDatabaseHandler.language + "=?", new String[] { String.valueOf(language) });
		db.close();
	}
	
}
