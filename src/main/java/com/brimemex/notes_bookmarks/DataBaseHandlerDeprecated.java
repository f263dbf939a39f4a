/*
 * Keeps a reader's page bookmarks, notes, tool bookmarks and notes, tool download flags, news
 * bookmarks, notes, visited and deleted markers, and calendar visited markers in one SQLite
 * database. It also turns the bookmark and note tables into JSON for backup and writes JSON back
 * into them on restore. Most public methods open the writable database, run one query, insert or
 * delete, and close it again, reusing shared cursor and result fields. The global
 * Constants.isMultilingual flag decides whether lookups also match the language column; with it
 * off, language is ignored and often not stored. Many add methods toggle: they insert a missing
 * row and delete an existing one. Restore runs through importDatabase, which replaces each
 * matching row and tags it with Constants.LANGUAGE_NAME.
 */
package com.brimemex.notes_bookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Base64;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.toc_module.TocItem;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the platform runs onCreate the first time the file is opened and
 * onUpgrade when DATABASE_VERSION is higher than the version stored in the file.
 */
public class DataBaseHandlerDeprecated extends SQLiteOpenHelper implements Serializable {

    /**
     * Evaluated once, when the class is initialised, from whatever Constants.context holds at that
     * moment. Changing the setting later does not rename a database this class has already opened.
     */
    public static final String DATABASE_NAME = SettingBehaviour.getInstance(Constants.context).getNewBackupFileName();
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every table and so erases all stored bookmarks, notes and markers.
     */
    private static final int DATABASE_VERSION = 13;
    //apotheke table
    private static final String tbl_apotheke="apotheke_table";
    /**
     * The apotheke table is reached only through the overloads of isBookMarked, addBookmark,
     * deleteBookmark and deleteGroupBookmark that take a boolean, through
     * getApothekeBookmarkCount, and through the Apotheke backup section. It has no extra columns.
     */
    private static final String tbl_apotheke_col_id="_id";
    private static final String tbl_apotheke_col_guideline_no="_guideline_type";
    private static final String tbl_apotheke_col_html_name="_html_name";
    private static final String tbl_apotheke_col_timestamp = "_timestamp";
    private static final String tbl_apotheke_col_language = "_language";

    //bookmarks table
    private static final String tbl_bookmarks="bookmarks_table";
    /**
     * The _extracol_2 and _extracol_3 columns are filled with empty strings on every insert in
     * this class and are never read back here.
     */
    private static final String tbl_bookmarks_col_id="_id";
    private static final String tbl_bookmarks_col_guideline_no="_guideline_type";
    private static final String tbl_bookmarks_col_html_name="_html_name";
    private static final String tbl_bookmarks_col_e2="_extracol_2";
    private static final String tbl_bookmarks_col_e3="_extracol_3";
    private static final String tbl_bookmarks_col_timestamp = "_timestamp";
    private static final String tbl_bookmarks_col_language = "_language";

    /**
     * Notes are stored one row per page, guideline and (in multilingual mode) language. The add
     * methods delete before they insert, which keeps that key unique.
     */
    private static final String tbl_notes="notes_table";
    private static final String tbl_notes_col_id="_id";
    private static final String tbl_notes_col_guideline_no="_guideline_type";
    private static final String tbl_notes_col_html_name="_html_name";
    private static final String tbl_notes_col_text="_note_text";
    private static final String tbl_notes_col_e2="_extracol_2";
    private static final String tbl_notes_col_e3="_extracol_3";
    private static final String tbl_notes_col_timestamp = "_timestamp";
    private static final String tbl_notes_col_language = "_language";

    //tools

    private static final String tbl_tools="tools_table";
    /**
     * _isdownloaded holds an integer flag. The count and lookup methods test it against the
     * literal 1, so any other value counts as not downloaded.
     */
    private static final String tbl_tools_col_id="_id";
    private static final String tbl_tools_col_tool_no="_tool_no";
    private static final String tbl_tools_col_name="_tool_name";
    private static final String tbl_tools_col_e2="_extracol_2";
    private static final String tbl_tools_col_e3="_extracol_3";
    private static final String tbl_tools_col_downloaded="_isdownloaded";
    private static final String tbl_tools_col_timestamp = "_timestamp";

    //tools bookmarks

    private static final String tbl_tool_bookmarks="tool_bookmarks_table";
    /**
     * The writers in this class never fill _guideline_type for tool bookmarks, so that column
     * stays null and the export reads null from it.
     */
    private static final String tbl_tool_bookmarks_col_id="_id";
    private static final String tbl_tool_bookmarks_col_guideline_no="_guideline_type";
    private static final String tbl_tool_bookmarks_col_html_name="_html_name";
    private static final String tbl_tool_bookmarks_col_e2="_extracol_2";
    private static final String tbl_tool_bookmarks_col_e3="_extracol_3";
    private static final String tbl_tool_bookmarks_col_timestamp = "_timestamp";
    private static final String tbl_tool_bookmarks_col_language = "_language";

    /**
     * Tool notes are keyed by html name alone, or by html name plus language, using the _language
     * column named by tbl_tool_notes_col_laguage.
     */
    private static final String tbl_tool_notes="tool_notes_table";
    private static final String tbl_tool_notes_col_id="_id";
    private static final String tbl_tool_notes_col_guideline_no="_guideline_type";
    private static final String tbl_tool_notes_col_html_name="_html_name";
    private static final String tbl_tool_notes_col_text="_note_text";
    private static final String tbl_tool_notes_col_e2="_extracol_2";
    private static final String tbl_tool_notes_col_e3="_extracol_3";
    private static final String tbl_tool_notes_col_timestamp = "_timestamp";
    private static final String tbl_tool_notes_col_laguage = "_language";

    //tools bookmarks end

    //news tools

    private static final String tbl_newstools_bookmarks="newstools_bookmarks_table";
    /**
     * News bookmarks are keyed by the string news id in _nid. The date, main title and type are
     * stored only so they can be shown later.
     */
    private static final String tbl_newstools_col_id_bookmarks="_id";
    private static final String tbl_newstools_col_nid_bookmarks="_nid";
    private static final String tbl_newstools_col_nDate_bookmarks="_nDate";
    private static final String tbl_newstools_col_nMainT_bookmarks="_nMainT";
    private static final String tbl_newstools_col_type_bookmarks = "_type";
    private static final String tbl_newstools_col_e1_bookmarks="_extracol_1";
    private static final String tbl_newstools_col_e2_bookmarks="_extracol_2";
    private static final String tbl_newstools_col_e3_bookmarks="_extracol_3";

    /**
     * The visited and deleted news tables hold only an id per row. Inserts never check for
     * duplicates, and the readers only test whether a row exists.
     */
    private static final String tbl_newstools_visited="newstools_visited_table";
    private static final String tbl_newstools_col_id_visited="_id";
    private static final String tbl_newstools_col_nid_visited="_nid";

    private static final String tbl_newstools_deleted="newstools_deleted_table";
    private static final String tbl_newstools_col_id_deleted="_id";
    private static final String tbl_newstools_col_nid_deleted="_nid";

    private static final String tbl_newstools_notes="newstools_notes_table";
    private static final String tbl_newstools_col_id_notes="_id";
    private static final String tbl_newstools_col_nid_notes="_nid";
    private static final String tbl_newstools_col_nDate_notes="_nDate";
    private static final String tbl_newstools_col_nMainT_notes="_nMainT";
    private static final String tbl_newstools_col_text_notes="_text";
    private static final String tbl_newstools_col_type_notes="_type";
    private static final String tbl_newstools_col_e1_notes="_extracol_1";
    private static final String tbl_newstools_col_e2_notes="_extracol_2";
    private static final String tbl_newstools_col_e3_notes="_extracol_3";

    /**
     * Calendar visited markers follow the same single-column pattern as the news visited table,
     * keyed by _cid.
     */
    private static final String tbl_calendar_visited="calendar_visited_table";
    private static final String tbl_calendar_col_id_visited="_id";
    private static final String tbl_calendar_col_cid_visited="_cid";

    //news toools end

    private static final String tbl_apotheke_with_language_create ="create table "+ tbl_apotheke+" ("+tbl_apotheke_col_id+" integer primary key autoincrement, "+tbl_apotheke_col_guideline_no+" text null, "+tbl_apotheke_col_html_name+" text null, "+tbl_apotheke_col_timestamp +" integer, "+ tbl_apotheke_col_language+" text);";
    /**
     * Column order differs between these statements. Every write names its columns through
     * ContentValues, and every read by index uses an explicit projection, so the order in the DDL
     * matters to neither.
     */
    private static final String tbl_bookmarks_with_language_create ="create table "+ tbl_bookmarks +" ("+tbl_bookmarks_col_id+" integer primary key autoincrement, "+tbl_bookmarks_col_guideline_no+" text null, "+tbl_bookmarks_col_html_name+" text null, "+tbl_bookmarks_col_language+" text,"+tbl_bookmarks_col_timestamp+" integer, "+ tbl_bookmarks_col_e2 +" text null, " + tbl_bookmarks_col_e3 + " text null );";
    private static final String tbl_notes_with_language_create ="create table "+ tbl_notes +" ("+tbl_notes_col_id+" integer primary key autoincrement, "+tbl_notes_col_guideline_no+" text null, "+tbl_notes_col_html_name+" text null, "+tbl_notes_col_language+" text,"+tbl_notes_col_text+" text null, "+tbl_notes_col_timestamp+" integer, "+ tbl_notes_col_e2 +" text null, " + tbl_notes_col_e3 + " text null );";
    /**
     * The language column here is declared with the type name txt, unlike the text used by the
     * other tables.
     */
    private static final String tbl_tool_bookmarks_with_language_create ="create table "+ tbl_tool_bookmarks +" ("+tbl_tool_bookmarks_col_id+" integer primary key autoincrement, "+tbl_tool_bookmarks_col_guideline_no+" text null, "+tbl_tool_bookmarks_col_html_name+" text null,"+tbl_tool_bookmarks_col_language+" txt,"+tbl_tool_bookmarks_col_timestamp+" integer null, "+ tbl_tool_bookmarks_col_e2 +" text null, " + tbl_tool_bookmarks_col_e3 + " text null );";
    private static final String tbl_tool_notes_with_language_create ="create table "+ tbl_tool_notes +" ("+tbl_tool_notes_col_id+" integer primary key autoincrement, "+tbl_tool_notes_col_guideline_no+" text null, "+tbl_tool_notes_col_html_name+" text null, "+tbl_tool_notes_col_laguage+" text,"+tbl_tool_notes_col_text+" text null, "+tbl_tool_notes_col_timestamp+" integer null, "+ tbl_tool_notes_col_e2 +" text null, " + tbl_tool_notes_col_e3 + " text null );";



    /**
     * The tools table has no language column, so tool download state is shared across languages.
     */
    private static final String tbl_tools_create ="create table "+ tbl_tools +" ("+tbl_tools_col_id+" integer primary key autoincrement, "+tbl_tools_col_tool_no+" text null, "+tbl_tools_col_name+" text null, "+tbl_tools_col_downloaded+" integer, "+tbl_tools_col_timestamp+" integer null, "+tbl_tools_col_e2+" text null, "+tbl_tools_col_e3+" text null );";

    //news tools created

    private static final String tbl_newstools_create_bookmarks ="create table "+ tbl_newstools_bookmarks +" ("+tbl_newstools_col_id_bookmarks+" integer primary key autoincrement, "+tbl_newstools_col_nid_bookmarks+" text null, "+tbl_newstools_col_nDate_bookmarks+" text null, "+tbl_newstools_col_nMainT_bookmarks+" text null, "+tbl_newstools_col_type_bookmarks+" text null, "+tbl_newstools_col_e1_bookmarks+" text null, "+tbl_newstools_col_e2_bookmarks+" text null, "+tbl_newstools_col_e3_bookmarks+" text null );";
    /**
     * Both news tables store all their fields as nullable text, including the date.
     */
    private static final String tbl_newstools_create_notes ="create table "+ tbl_newstools_notes +" ("+tbl_newstools_col_id_notes+" integer primary key autoincrement, "+tbl_newstools_col_nid_notes+" text null, "+tbl_newstools_col_nDate_notes+" text null, "+tbl_newstools_col_nMainT_notes+" text null, "+tbl_newstools_col_text_notes+" text null, "+tbl_newstools_col_type_notes+" text null, "+tbl_newstools_col_e1_notes+" text null, "+tbl_newstools_col_e2_notes+" text null, "+tbl_newstools_col_e3_notes+" text null);";
    private static final String tbl_newstools_create_visited ="create table "+ tbl_newstools_visited +" ("+tbl_newstools_col_id_visited+" integer primary key autoincrement, "+tbl_newstools_col_nid_visited+" text null);";
    private static final String tbl_newstools_create_deleted ="create table "+ tbl_newstools_deleted +" ("+tbl_newstools_col_id_deleted+" integer primary key autoincrement, "+tbl_newstools_col_nid_deleted+" text null);";

    /**
     * Created and dropped together with the other tables, so a version change clears calendar
     * visited state as well.
     */
    private static final String tbl_calendar_create_visited ="create table "+ tbl_calendar_visited +" ("+tbl_calendar_col_id_visited+" integer primary key autoincrement, "+tbl_calendar_col_cid_visited+" text null);";

    //news tools created end

    Cursor mCursor,mCursor2;
    /**
     * Kept so that exportDatabaseForSync can look up the device id through UserAccountInfoManager.
     */
    Context context;
    /**
     * success, note and the cursor fields are shared by all query methods and reassigned at the
     * start of each use. Their values only mean something within a single call.
     */
    boolean success;
    String note =null;
    ToolInfoProfile toolInfoProfile=ToolInfoProfile.getInstance();
    BookmarkDataNode bmNode;

    //backup JSON keys
    public static String EMAIL_ADDRESS = "emailAddress";

    /**
     * Keys of each exported JSON node. makeExportNode writes all of them. The importers read
     * html_page, product_no, timestamp and notes_text back, but never chapter_name.
     */
    private static String CHAPTER_NAME = "chapter_name";
    private static String HTML_PAGE="html_page";
    private static String PRODUCT_NO="product_no";
    private static String TIME_STAMP="timestamp";

    private static String NOTES_TEXT="notes_text";


    /**
     * Section keys written by exportDatabaseForSync.
     */
    private static String APOTHEKE_BACKUP="ApothekeBackup";
    private static String BOOKMARKS_BACKUP="BookmarksBackup";
    private static String NOTES_BACKUP="NotesBackup";
    private static String TOOLS_BOOKMARKS_BACKUP="ToolsBookmarksBackup";
    private static String TOOLS_NOTES_BACKUP = "ToolsNotesBackup";

    /**
     * Section keys read by importDatabase. The first three differ from their backup counterparts,
     * while the two tool keys are the same strings as in the backup set.
     */
    private static String APOTHEKE_RESTORE="Apotheke";
    private static String BOOKMARKS_RESTORE="Bookmarks";
    private static String NOTES_RESTORE="Notes";
    private static String TOOLS_BOOKMARKS_RESTORE="ToolsBookmarksBackup";
    private static String TOOLS_NOTES_RESTORE = "ToolsNotesBackup";

    /**
     * Extra top-level keys in the sync export, next to the five sections and the email address.
     */
    private static String DEVICE_KEY = "deviceKey";
    private static String DEVICE_NAME = "deviceName";
    private AppCommonUI appCommonUI;

    /**
     * Hands the fixed name and version to SQLiteOpenHelper; no database is opened until the first
     * getWritableDatabase call.
     */
    public DataBaseHandlerDeprecated(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        appCommonUI = AppCommonUI.getInstance();
    }

    /**
     * Creates all eleven tables. SQLiteOpenHelper runs this only for a fresh file, and onUpgrade
     * runs it again after dropping everything.
     */
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(tbl_apotheke_with_language_create);

        db.execSQL(tbl_bookmarks_with_language_create);
        db.execSQL(tbl_notes_with_language_create);
        db.execSQL(tbl_tool_bookmarks_with_language_create);
        db.execSQL(tbl_tool_notes_with_language_create);
        db.execSQL(tbl_tools_create);
        db.execSQL(tbl_newstools_create_bookmarks);
        db.execSQL(tbl_newstools_create_notes);
        db.execSQL(tbl_newstools_create_visited);
        db.execSQL(tbl_newstools_create_deleted);
        db.execSQL(tbl_calendar_create_visited);

    }
    /**
     * Every table is dropped whatever oldVersion and newVersion are, so no data survives any
     * version increase. There is no step-by-step migration.
     */
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)//method to be called if database version is changed
    {
        db.execSQL("drop table if exists "+tbl_apotheke);
        db.execSQL("drop table if exists "+tbl_bookmarks);
        db.execSQL("drop table if exists "+tbl_notes);
        db.execSQL("drop table if exists "+tbl_tool_bookmarks);
        db.execSQL("drop table if exists "+tbl_tool_notes);
        db.execSQL("drop table if exists "+tbl_tools);
        db.execSQL("drop table if exists "+tbl_newstools_bookmarks);
        db.execSQL("drop table if exists "+tbl_newstools_notes);
        db.execSQL("drop table if exists "+tbl_newstools_visited);
        db.execSQL("drop table if exists "+tbl_newstools_deleted);
        db.execSQL("drop table if exists "+tbl_calendar_visited);


        // Reuses onCreate, so the DDL strings above remain the single definition of the schema.
        onCreate(db);
    }

    /**
     * The boolean parameter chooses the table: false goes to the bookmarks-table overload and true
     * goes to the apotheke table. The global Constants.isMultilingual separately decides whether
     * the language must also match. For example, (true, "a.html", "5", "de") with the flag off
     * finds any apotheke row for a.html and guideline 5, whatever its language.
     */
    public boolean isBookMarked(boolean isMultilingual,String html, String guidelineNo, String language)
    {
        if(!isMultilingual)
        {
              // With the parameter false, the three-argument overload below queries tbl_bookmarks
              // under the same global-flag rule.
              return isBookMarked(html,guidelineNo,language);
        }
        else if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // Matches html and guideline only, so an apotheke row in any language counts as
            // bookmarked.
            mCursor=db.query(tbl_apotheke, null, tbl_apotheke_col_html_name+"=? and "+ tbl_apotheke_col_guideline_no + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo)}, null, null, null);
            // moveToFirst returns true exactly when the query returned at least one row, which is
            // the whole answer; no column is read.
            success=mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // In multilingual mode all three values must match, so the same page bookmarked in
            // another language reports false.
            mCursor = db.query(tbl_apotheke, null, tbl_apotheke_col_html_name + "=? and " + tbl_apotheke_col_guideline_no + "=? and " + tbl_apotheke_col_language + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)}, null, null, null);
            success = mCursor.moveToFirst();

            closeCursor(mCursor);
            closeDB(db);
            return success;
        }
    }

    /**
     * The boolean picks the path the same way as in isBookMarked. False means toggling off a
     * bookmarks-table row, and true means a direct delete whose table depends on the global flag.
     */
    public boolean deleteBookmark(boolean isMultilingual,String html, int guidelineNo, String language)
    {

        if(!isMultilingual)
        {
            // Runs as a toggle. If the row exists, addBookmark deletes it and returns false, so
            // the expression yields true. If isBookMarked is false, && short-circuits and nothing
            // is touched. Trace: a.html bookmarked gives true && !false, which is true, and the
            // row is removed. Each half opens and closes the database on its own.
            return isBookMarked(html,String.valueOf(guidelineNo),language) && !addBookmark(html,guidelineNo,language);
        }

        else {
            SQLiteDatabase db = this.getWritableDatabase();

            if (!Constants.isMultilingual) {
                // Removes every apotheke row for that page and guideline in any language. The
                // return value is based only on the number of rows deleted.
                int rescode = db.delete(tbl_apotheke, tbl_apotheke_col_html_name + "=? and " + tbl_apotheke_col_guideline_no + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo)});

                // Closes whatever cursor the shared field last held, which came from an earlier
                // call, since this branch made no query.
                closeCursor(mCursor);
                closeDB(db);
                // True when at least one row was deleted, false when nothing matched.
                return (rescode == 0) ? false : true;

            } else {
                // With the global flag on, this branch deletes from tbl_bookmarks instead of the
                // apotheke table, matching page, guideline and language.
                int rescode = db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + "=? and " + tbl_bookmarks_col_guideline_no + "=? and " + tbl_bookmarks_col_language + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)});
                closeCursor(mCursor);
                closeDB(db);
                return (rescode == 0) ? false : true;
            }
        }
    }

    /**
     * With the parameter true, removes a whole guideline: every apotheke row for it when the
     * global flag is off, or the bookmarks-table rows for it in one language when the flag is on.
     */
    public boolean deleteGroupBookmark(boolean isMultilingual,int guidelineNo, String language)
    {
        if(isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            if(!Constants.isMultilingual)
            {
                int rescode=db.delete(tbl_apotheke,tbl_apotheke_col_guideline_no+"=?",new String[]{String.valueOf(guidelineNo)});
                closeCursor(mCursor);
                closeDB(db);
                return(rescode==0)?false:true;
            }
            else
            {
                int rescode=db.delete(tbl_bookmarks,tbl_bookmarks_col_guideline_no+"=? and "+tbl_bookmarks_col_language+"=?",new String[]{String.valueOf(guidelineNo), String.valueOf(language)});
                closeCursor(mCursor);
                closeDB(db);
                return(rescode==0)?false:true;
            }
        }

        else
        {
            // With the parameter false, the method does nothing and reports false, so callers
            // cannot tell this case from an empty delete.
            return false;
        }
    }

    /**
     * Like the other overloads, the boolean picks the table: false delegates to the toggling
     * bookmarks-table addBookmark, and true inserts into the apotheke table only when the row is
     * absent, without removing an existing one.
     */
    public boolean addBookmark(boolean isMultilingual, String html, int guidelineNo, String language)
    {
        if(!isMultilingual)
        {
            return addBookmark(html,guidelineNo,language);
        }

        else if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // The existence check ignores language, so with the flag off one apotheke row per page
            // and guideline is kept no matter which language added it.
            mCursor=db.query(tbl_apotheke,null,tbl_apotheke_col_html_name+"=? and "+tbl_apotheke_col_guideline_no+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo)},null,null,null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_apotheke_col_html_name,html);
                // guidelineNo is put as an Integer into a text column. SQLite's text affinity
                // stores 5 as "5", so it matches the String.valueOf(5) used in every lookup.
                cv.put(tbl_apotheke_col_guideline_no,guidelineNo);
                // The language is stored even when the lookup above ignored it, so switching to
                // multilingual mode later makes these rows match only their recorded language.
                cv.put(tbl_apotheke_col_language, language);
                // Stores whole seconds from getUnixTimeStamp, which the exporters read back with
                // getLong.
                cv.put(tbl_apotheke_col_timestamp,getUnixTimeStamp());
                db.insert(tbl_apotheke,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // The row already exists, so nothing is written and false is returned.
                return false;
            }
        }

        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // Multilingual path: the duplicate check includes the language, so one page and
            // guideline can be stored once per language.
            mCursor=db.query(tbl_bookmarks,null,tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=? and " + tbl_bookmarks_col_language + "=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)},null,null,null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_bookmarks_col_html_name, html);
                cv.put(tbl_bookmarks_col_guideline_no, guidelineNo);
                cv.put(tbl_bookmarks_col_language, language);
                cv.put(tbl_bookmarks_col_timestamp,getUnixTimeStamp());
                // Empty strings, not null, go into the extra columns.
                cv.put(tbl_bookmarks_col_e2,"");
                cv.put(tbl_bookmarks_col_e3,"");

                db.insert(tbl_bookmarks,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                return false;
            }

        }
    }
    /**
     * Wall-clock milliseconds divided down to whole seconds with integer division; 12,345 ms gives
     * 12.
     */
    private long getUnixTimeStamp()
    {
        return System.currentTimeMillis()/1000;
    }

    /**
     * Bookmark check on tbl_bookmarks that delegates nothing. The global flag alone decides
     * whether language is part of the match.
     */
    public boolean isBookMarked(String html, String guidelineNo, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and " + tbl_bookmarks_col_guideline_no + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo)}, null, null, null);
            success= mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and " + tbl_bookmarks_col_guideline_no + "=? and " + tbl_bookmarks_col_language + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)}, null, null, null);
            success= mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }
    }//isBookMarked

    /**
     * Tool bookmarks are matched by html name only, plus language in multilingual mode; there is
     * no guideline part.
     */
    public boolean isToolBookMarked(String html, String language)
    {
        if (!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name + "=?", new String[]{String.valueOf(html)}, null, null, null);
            success= mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }

        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name + "=? and " + tbl_tool_bookmarks_col_language + "=?", new String[]{String.valueOf(html), String.valueOf(language)}, null, null, null);
            success= mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }
    }//isToolBookMarked

    /**
     * Returns the stored note text, or "" when no row matches. A row whose text column is null
     * returns null instead.
     */
    public String isNoted(String html, String guidelineNo, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            note="";
            // Only the text column is projected, so getString(0) below reads the note itself.
            mCursor=db.query(tbl_notes, new String[] {tbl_notes_col_text}, tbl_notes_col_html_name+"=? and "+ tbl_notes_col_guideline_no+"=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo)}, null, null, null);
            success=mCursor.moveToFirst();
            if(success)
            {
                // If duplicate rows existed, only the first one the cursor returns would be read.
                // The add methods delete before inserting so that only one exists.
                note=mCursor.getString(0);
            }
            closeCursor(mCursor);
            closeDB(db);
            return note;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            note="";
            mCursor=db.query(tbl_notes, new String[] {tbl_notes_col_text}, tbl_notes_col_html_name+"=? and "+ tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_language+"=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)}, null, null, null);
            success=mCursor.moveToFirst();
            if(success)
            {
                note=mCursor.getString(0);
            }
            closeCursor(mCursor);
            closeDB(db);
            return note;
        }

    }//isNoted

    /**
     * Same contract as isNoted for tool notes: "" when absent, the text (possibly null) when
     * present.
     */
    public String isToolNoted(String html, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            note="";
            mCursor=db.query(tbl_tool_notes, new String[] {tbl_tool_notes_col_text}, tbl_tool_notes_col_html_name+"=?", new String[]{String.valueOf(html)}, null, null, null);
            success=mCursor.moveToFirst();
            if(success)
            {
                note=mCursor.getString(0);
            }
            closeCursor(mCursor);
            closeDB(db);
            return note;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            note="";
            mCursor=db.query(tbl_tool_notes, new String[] {tbl_tool_notes_col_text}, tbl_tool_notes_col_html_name+"=? and "+tbl_tool_notes_col_laguage+"=?", new String[]{String.valueOf(html), String.valueOf(language)}, null, null, null);
            success=mCursor.moveToFirst();
            if(success)
            {
                note=mCursor.getString(0);
            }
            closeCursor(mCursor);
            closeDB(db);
            return note;
        }

    }//isToolNoted

    /**
     * Deletes every bookmark of one guideline, all languages with the flag off or one language
     * with it on. It returns the row count from delete, despite the variable name, and 0 when
     * nothing matched.
     */
    public int deleteBookmarkGroup(String guidelineNo, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            int id=db.delete(tbl_bookmarks,tbl_bookmarks_col_guideline_no+"=?",new String[]{String.valueOf(guidelineNo)});
            closeDB(db);
            return id;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            int id=db.delete(tbl_bookmarks,tbl_bookmarks_col_guideline_no+"=? and "+tbl_bookmarks_col_language+"=?",new String[]{String.valueOf(guidelineNo), String.valueOf(language)});
            closeDB(db);
            return id;
        }

    }//deleteBookmarkGroup

    /**
     * Removes a guideline's notes under the same language rule as deleteBookmarkGroup, returning
     * the number of rows removed.
     */
    public int deleteNotesGroup(String guidelineNo, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            int id=db.delete(tbl_notes,tbl_notes_col_guideline_no+"=?",new String[]{String.valueOf(guidelineNo)});
            closeDB(db);
            return id;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            int id=db.delete(tbl_notes,tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_language+"=?",new String[]{String.valueOf(guidelineNo), String.valueOf(language)});
            closeDB(db);
            return id;
        }
    }//deleteNotesGroup

    /**
     * Removes the note of one page within a guideline. The count can exceed 1 only if duplicate
     * rows were somehow present.
     */
    public int deleteNote(String guidelineNo, String html, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            int id=db.delete(tbl_notes,tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_html_name+"=?",new String[]{String.valueOf(guidelineNo), String.valueOf(html)});
            closeDB(db);
            return id;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            int id=db.delete(tbl_notes,tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_html_name+"=? and "+tbl_notes_col_language+"=?",new String[]{String.valueOf(guidelineNo), String.valueOf(html), String.valueOf(language)});
            closeDB(db);
            return id;
        }

    }//deleteNote

    /**
     * Tool-note counterpart of deleteNote, keyed by html name (and language in multilingual mode),
     * returning the deleted row count.
     */
    public int deleteToolNote(String html, String language)
    {
        if(!Constants.isMultilingual)
        {
        SQLiteDatabase db=this.getWritableDatabase();
        int id=db.delete(tbl_tool_notes,tbl_tool_notes_col_html_name+"=?",new String[]{String.valueOf(html)});
        closeDB(db);
        return id;
    }
    else
    {
        SQLiteDatabase db=this.getWritableDatabase();
        int id=db.delete(tbl_tool_notes,tbl_tool_notes_col_html_name+"=? and "+tbl_tool_notes_col_laguage+"=?",new String[]{String.valueOf(html), String.valueOf(language)});
        closeDB(db);
        return id;
    }
    }//deleteToolNote

    /**
     * Toggles a tool bookmark: inserts and returns true when absent, deletes every matching row
     * and returns false when present. A caller can use the result as the new bookmarked state.
     */
    public boolean addToolBookMark(String html, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name + "=?", new String[]{String.valueOf(html)}, null, null, null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                // The language column is not set on this path, so the row keeps a null language
                // and is not found by the language-matching queries used in multilingual mode.
                cv.put(tbl_tool_bookmarks_col_html_name,html);
                cv.put(tbl_tool_bookmarks_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_tool_bookmarks_col_e2,"");
                cv.put(tbl_tool_bookmarks_col_e3,"");
                db.insert(tbl_tool_bookmarks,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // The delete uses the same match as the lookup, so all copies are removed and the
                // next call inserts again.
                db.delete(tbl_tool_bookmarks,tbl_tool_bookmarks_col_html_name+"=?",new String[]{String.valueOf(html)});
                closeCursor(mCursor);
                closeDB(db);
                return false;
            }

        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name + "=? and " + tbl_tool_bookmarks_col_language + "=?", new String[]{String.valueOf(html), String.valueOf(language)}, null, null, null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_tool_bookmarks_col_html_name, html);
                cv.put(tbl_tool_bookmarks_col_language,language);
                cv.put(tbl_tool_bookmarks_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_tool_bookmarks_col_e2,"");
                cv.put(tbl_tool_bookmarks_col_e3,"");

                db.insert(tbl_tool_bookmarks,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                db.delete(tbl_tool_bookmarks,tbl_tool_bookmarks_col_html_name+"=? and "+tbl_tool_bookmarks_col_language+"=?",new String[]{String.valueOf(html), String.valueOf(language)});
                closeCursor(mCursor);
                closeDB(db);
                return false;
            }
        }

    }//addToolBookMark

    /**
     * Null-tolerant wrapper so callers can close a cursor field that may never have been assigned.
     */
    public void closeCursor(Cursor mCursor) {
        if (mCursor!=null) {
            mCursor.close();
        }
    }

    /**
     * Toggles a row in tbl_bookmarks and returns the new state. Trace: the first call for
     * ("a.html", 5, "de") inserts and returns true; a second identical call finds the row, deletes
     * it and returns false.
     */
    public boolean addBookmark(String html, int guidelineNo, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and " + tbl_bookmarks_col_guideline_no + "=?", new String[]{String.valueOf(html), String.valueOf(guidelineNo)}, null, null, null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_bookmarks_col_html_name,html);
                cv.put(tbl_bookmarks_col_guideline_no,guidelineNo);
                // Language is not stored with the flag off, so a later switch to multilingual mode
                // leaves these rows with a null language.
                cv.put(tbl_bookmarks_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_bookmarks_col_e2,"");
                cv.put(tbl_bookmarks_col_e3,"");
                db.insert(tbl_bookmarks,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // Deletes every row for the page and guideline in any language, which mirrors the
                // language-blind lookup above.
                db.delete(tbl_bookmarks,tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo)});
                closeCursor(mCursor);
                closeDB(db);
                return false;
            }
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_bookmarks,null,tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=? and "+ tbl_bookmarks_col_language +"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)},null,null,null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_bookmarks_col_html_name,html);
                cv.put(tbl_bookmarks_col_guideline_no,guidelineNo);
                cv.put(tbl_bookmarks_col_language, language);
                cv.put(tbl_bookmarks_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_bookmarks_col_e2,"");
                cv.put(tbl_bookmarks_col_e3,"");
                db.insert(tbl_bookmarks,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // The delete repeats the lookup's three-part match, so bookmarks of the same page
                // in other languages survive.
                db.delete(tbl_bookmarks,tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=? and "+ tbl_bookmarks_col_language+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)});
                closeCursor(mCursor);
                closeDB(db);
                return false;
            }
        }
    }//addBookmark

    /**
     * Saves a tool note as an upsert: a missing row is inserted and true is returned; an existing
     * one is deleted and written again with the new text and a fresh timestamp, and false is
     * returned. In both cases the text ends up stored.
     */
    public boolean addToolNotes(String html, String noteText, String language)
    {
        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor =db.query(tbl_tool_notes,null,tbl_tool_notes_col_html_name+"=?",new String[]{String.valueOf(html)},null,null,null);
            if(!mCursor.moveToFirst()){
                ContentValues cv=new ContentValues();
                cv.put(tbl_tool_notes_col_html_name,html);

                cv.put(tbl_tool_notes_col_text,noteText);
                cv.put(tbl_tool_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_tool_notes_col_e2,"");
                cv.put(tbl_tool_notes_col_e3,"");
                db.insert(tbl_tool_notes,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // Delete-then-insert instead of update, so the row gets a new autoincrement id and
                // the timestamp is reset to now.
                db.delete(tbl_tool_notes,tbl_tool_notes_col_html_name+"=?",new String[]{String.valueOf(html)});
                ContentValues cv=new ContentValues();
                cv.put(tbl_tool_notes_col_html_name,html);

                cv.put(tbl_tool_notes_col_text,noteText);
                cv.put(tbl_tool_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_tool_notes_col_e2,"");
                cv.put(tbl_tool_notes_col_e3,"");
                db.insert(tbl_tool_notes,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return false;
            }
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // In multilingual mode the key includes the language, so the same tool page can hold
            // one note per language.
            mCursor =db.query(tbl_tool_notes,null,tbl_tool_notes_col_html_name+"=? and "+tbl_tool_notes_col_laguage+"=?",new String[]{String.valueOf(html), String.valueOf(language)},null,null,null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_tool_notes_col_html_name,html);
                cv.put(tbl_tool_notes_col_laguage,language);
                cv.put(tbl_tool_notes_col_text,noteText);
                cv.put(tbl_tool_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_tool_notes_col_e2,"");
                cv.put(tbl_tool_notes_col_e3,"");
                db.insert(tbl_tool_notes,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                db.delete(tbl_tool_notes,tbl_tool_notes_col_html_name+"=? and "+tbl_tool_notes_col_laguage+"=?",new String[]{String.valueOf(html), String.valueOf(language)});
                ContentValues cv=new ContentValues();
                cv.put(tbl_tool_notes_col_html_name,html);
                cv.put(tbl_tool_notes_col_laguage,language);
                cv.put(tbl_tool_notes_col_text,noteText);
                cv.put(tbl_tool_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_tool_notes_col_e2,"");
                cv.put(tbl_tool_notes_col_e3,"");
                db.insert(tbl_tool_notes,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return false;
            }
        }

    }//addToolNotes

    /**
     * Upserts a page note in the same way as addToolNotes. True means a new note and false means
     * an existing note was replaced. Either way the stored text is noteText, even if it is empty.
     */
    public boolean addNotes(String html, int guidelineNo, String noteText, String language)
    {

        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor =db.query(tbl_notes,null,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo)},null,null,null);
            if(!mCursor.moveToFirst()){
                ContentValues cv=new ContentValues();
                cv.put(tbl_notes_col_html_name,html);
                cv.put(tbl_notes_col_guideline_no,guidelineNo);
                cv.put(tbl_notes_col_text,noteText);
                cv.put(tbl_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_notes_col_e2,"");
                cv.put(tbl_notes_col_e3,"");
                db.insert(tbl_notes,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // All rows for the page and guideline are removed before the single new row goes
                // in, which keeps isNoted's first-row read unambiguous.
                db.delete(tbl_notes,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo)});
                ContentValues cv=new ContentValues();
                cv.put(tbl_notes_col_html_name,html);
                cv.put(tbl_notes_col_guideline_no,guidelineNo);
                cv.put(tbl_notes_col_text,noteText);
                cv.put(tbl_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_notes_col_e2,"");
                cv.put(tbl_notes_col_e3,"");
                // The cursor is closed before the insert here; the order does not matter because
                // the cursor is not read again.
                closeCursor(mCursor);
                db.insert(tbl_notes,null,cv);
                closeDB(db);
                return false;
            }
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor =db.query(tbl_notes,null,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_language+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)},null,null,null);
            if(!mCursor.moveToFirst())
            {
                ContentValues cv=new ContentValues();
                cv.put(tbl_notes_col_html_name,html);
                cv.put(tbl_notes_col_guideline_no,guidelineNo);
                cv.put(tbl_notes_col_text,noteText);
                cv.put(tbl_notes_col_language,language);
                cv.put(tbl_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_notes_col_e2,"");
                cv.put(tbl_notes_col_e3,"");
                db.insert(tbl_notes,null,cv);
                closeCursor(mCursor);
                closeDB(db);
                return true;
            }
            else
            {
                // The multilingual replace deletes only the current language's row, leaving notes
                // in other languages alone.
                db.delete(tbl_notes,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_language+"=?",new String[]{String.valueOf(html), String.valueOf(guidelineNo), String.valueOf(language)});
                ContentValues cv=new ContentValues();
                cv.put(tbl_notes_col_html_name,html);
                cv.put(tbl_notes_col_guideline_no,guidelineNo);
                cv.put(tbl_notes_col_text,noteText);
                cv.put(tbl_notes_col_language, language);
                cv.put(tbl_notes_col_timestamp,getUnixTimeStamp());
                cv.put(tbl_notes_col_e2,"");
                cv.put(tbl_notes_col_e3,"");
                closeCursor(mCursor);
                db.insert(tbl_notes,null,cv);
                closeDB(db);
                return false;
            }

        }
    }//addNotes

    /**
     * Removes bookmark rows whose html name is null. SQLiteDatabase.delete returns a row count of
     * 0 or more and reports errors by throwing, so the method returns true whenever delete returns
     * normally.
     */
    public boolean scanBookmarks(String language)
    {
        String whereClause = null;
        long rescode = 0;

        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // With the flag off, null-name rows of every language are removed.
            whereClause = tbl_bookmarks_col_html_name+" IS NULL";
            rescode=db.delete(tbl_bookmarks,whereClause,null);
            closeDB(db);
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            // In multilingual mode only null-name rows of the given language go; =? never matches
            // a null language, so such rows stay.
            whereClause = tbl_bookmarks_col_html_name+" IS NULL and " + tbl_bookmarks_col_language + "=?";
            rescode=db.delete(tbl_bookmarks,whereClause,new String[]{String.valueOf(language)});
            closeDB(db);
        }
        return (rescode==-1)? false:true;
    }//scanBookmarks

    /**
     * Always filters by language, whatever the global flag, so tool bookmarks saved with a null
     * language are never removed by this scan.
     */
    public boolean scanToolBookmarks(String language)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        long rescode=db.delete(tbl_tool_bookmarks,tbl_tool_bookmarks_col_html_name+" IS NULL and "+tbl_tool_bookmarks_col_language+"=?",new String[]{String.valueOf(language)});
        closeDB(db);
        return (rescode==-1)? false:true;
    }//scanToolBookmarks

    /**
     * Removes notes with a null html name in the given language. The language filter applies in
     * both modes.
     */
    public boolean scanNotes(String language)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        long rescode=db.delete(tbl_notes,tbl_notes_col_html_name+" IS NULL and "+tbl_notes_col_language+"=?",new String[]{String.valueOf(language)});
        closeDB(db);
        return (rescode==-1)? false:true;
    }//scanNotes

    /**
     * Tool-note version of the null-name scan, again always restricted to the given language.
     */
    public boolean scanToolNotes(String language)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        long rescode=db.delete(tbl_tool_notes,tbl_tool_notes_col_html_name+" IS NULL and "+tbl_tool_notes_col_laguage+"=?",new String[]{String.valueOf(language)});
        closeDB(db);
        return (rescode==-1)? false:true;
    }//scanToolNotes


    /**
     * Registers a tool by number only if that number is absent. It returns true only when a new
     * row was inserted, and false both for an existing number and for a failed insert, which
     * returns -1.
     */
    public boolean addTool(String name, String no, int downloaded)
    {
        SQLiteDatabase db=this.getWritableDatabase();

        long rescode=-1;
        // The duplicate check uses the tool number alone; a second call with the same number and a
        // different name leaves the first name in place.
        mCursor=db.query(tbl_tools,new String[]{tbl_tools_col_tool_no},tbl_tools_col_tool_no+"=?",new String[]{String.valueOf(no)},null,null,null);
        success=mCursor.moveToFirst();
        if(!success)
        {
        ContentValues cv=new ContentValues();
        cv.put(tbl_tools_col_name,name);
        cv.put(tbl_tools_col_tool_no,no);
        cv.put(tbl_tools_col_downloaded,downloaded);
         // The timestamp column is not set here, so tools added this way keep a null timestamp.
         rescode=db.insert(tbl_tools,null,cv);
        }
        closeDB(db);
        mCursor.close();
        return (rescode==-1)? false:true;
    }//addTool

    /**
     * Changes only the downloaded flag of the tool with this number; the name argument is not
     * written. It returns true when at least one row changed and false when the number is unknown.
     */
    public boolean updateTool(String name, String no, int downloaded)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(tbl_tools_col_downloaded,downloaded);
        long rescode=db.update(tbl_tools,cv,tbl_tools_col_tool_no+"=?",new String[]{String.valueOf(no)});
        closeDB(db);
        return (rescode>0)? true:false;
    }//updateTool

    /**
     * Returns how many tool rows have the flag exactly 1; getCount reads the size of the cursor
     * result.
     */
    public int getCountofDownloadedTools()
    {
        SQLiteDatabase db=this.getWritableDatabase();
        // The literal 1 is concatenated into the where clause instead of being bound as an
        // argument.
        mCursor= db.query(tbl_tools,new String[]{tbl_tools_col_downloaded},tbl_tools_col_downloaded+"="+1, null, null, null, null);
        int res=mCursor.getCount();
        closeCursor(mCursor);
        closeDB(db);
        return res;
    }//getCountofDownloadedTools

    /**
     * Closing here means the next getWritableDatabase call from SQLiteOpenHelper opens a fresh
     * connection, so each public method works on its own open and close cycle.
     */
    public void closeDB(SQLiteDatabase db){
        db.close();
    }

    /**
     * Matches on tool number and a flag of 1 only; name does not take part, so any tool with this
     * number decides the answer.
     */
    public boolean isToolDownloaded(String name, String no)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        mCursor=db.query(tbl_tools,new String[]{tbl_tools_col_downloaded},tbl_tools_col_downloaded+"=1 and "+tbl_tools_col_tool_no+"=?",new String[]{String.valueOf(no)},null,null,null);

        success=mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;
    }//isToolDownloaded


    /**
     * Reports whether any tool note exists, across all languages with the flag off or for the
     * given language with it on.
     */
    public boolean isToolNotesAvailable(String language)
    {

        if(!Constants.isMultilingual)
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_guideline_no,tbl_tool_notes_col_html_name,tbl_tool_notes_col_text}, null, null, null, null, null);
            // The loop body returns on the first row, so it acts as a single "has at least one
            // row" test.
            while(mCursor.moveToNext())
            {
                return true;
            }
            return false;
        }
        else
        {
            SQLiteDatabase db=this.getWritableDatabase();
            mCursor=db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_guideline_no,tbl_tool_notes_col_html_name,tbl_tool_notes_col_text}, tbl_tool_notes_col_laguage+"=?", new String[]{String.valueOf(language)}, null, null, null);
            while(mCursor.moveToNext())
            {
                return true;
            }
            return false;
        }

    }//isToolNotesAvailable

    /**
     * Removes news notes whose _id is null and reports true whenever delete returns normally, as
     * the other scans do.
     */
    public boolean scanNewsNotes()
    {

        SQLiteDatabase db=this.getWritableDatabase();
        long rescode=db.delete(tbl_newstools_notes,tbl_newstools_col_id_notes+" IS NULL",null);
        closeDB(db);
        return (rescode==-1)? false:true;

    }//scanNewsNotes


    /**
     * Toggles a news bookmark by news id. The first call stores the date, title and type and
     * returns true; the next deletes every row for that id and returns false.
     */
    public boolean addNewsToolBookMark(String newsid , String newsDate, String newsMainTitle, String newsType)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        mCursor=db.query(tbl_newstools_bookmarks, null, tbl_newstools_col_nid_bookmarks + "=?", new String[]{String.valueOf(newsid)}, null, null, null);
        if(!mCursor.moveToFirst())
        {
            ContentValues cv=new ContentValues();
            cv.put(tbl_newstools_col_nid_bookmarks,newsid);
            cv.put(tbl_newstools_col_nDate_bookmarks,newsDate);
            cv.put(tbl_newstools_col_nMainT_bookmarks,newsMainTitle);
            cv.put(tbl_newstools_col_type_bookmarks,newsType);
            cv.put(tbl_newstools_col_e1_bookmarks,"");
            cv.put(tbl_newstools_col_e2_bookmarks,"");
            cv.put(tbl_newstools_col_e3_bookmarks,"");

            db.insert(tbl_newstools_bookmarks,null,cv);
            closeCursor(mCursor);
            closeDB(db);
            return true;
        }
        else
        {
            db.delete(tbl_newstools_bookmarks,tbl_newstools_col_nid_bookmarks+"=?",new String[]{String.valueOf(newsid)});
            closeCursor(mCursor);
            closeDB(db);
            return false;
        }

    }

    /**
     * Inserts a visited marker without checking first, so repeated visits add duplicate rows.
     * isNewsToolVisited only tests existence, so the duplicates do not change its answer. It
     * returns true regardless of the insert result.
     */
    public boolean addNewsToolVisited(String newsid )
    {
        SQLiteDatabase db=this.getWritableDatabase();

            ContentValues cv=new ContentValues();
            cv.put(tbl_newstools_col_nid_visited,newsid);

            db.insert(tbl_newstools_visited,null,cv);

            closeDB(db);
            return true;


    }

    /**
     * True when at least one bookmark row carries this news id.
     */
    public boolean isNewsToolBookMarked(String newsid)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        mCursor=db.query(tbl_newstools_bookmarks, null, tbl_newstools_col_nid_bookmarks + "=?", new String[]{String.valueOf(newsid)}, null, null, null);
        success= mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;

    }//isNewsToolBookMarked

    /**
     * True once addNewsToolVisited has recorded this id at least once.
     */
    public boolean isNewsToolVisited(String newsid)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        mCursor=db.query(tbl_newstools_visited, null, tbl_newstools_col_nid_visited + "=?", new String[]{String.valueOf(newsid)}, null, null, null);
        success= mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;

    }//isNewsToolVisited

    /**
     * True once deleteNewsToolNews has recorded this id; rows in the bookmark and note tables are
     * not consulted.
     */
    public boolean isNewsToolDeleted(String newsid)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        mCursor=db.query(tbl_newstools_deleted, null, tbl_newstools_col_nid_deleted + "=?", new String[]{String.valueOf(newsid)}, null, null, null);
        success= mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;

    }//isNewsToolDeleted

    /**
     * Unlike isNoted and isToolNoted, this returns null rather than "" when no note exists, so
     * callers must check for null.
     */
    public String isNewsToolNoted(String newsid)
    {
            SQLiteDatabase db=this.getWritableDatabase();
            note=null;
        mCursor=db.query(tbl_newstools_notes, new String[] {tbl_newstools_col_text_notes}, tbl_newstools_col_nid_notes+"=?", new String[]{String.valueOf(newsid)}, null, null, null);
            success=mCursor.moveToFirst();
            if(success)
            {
                note=mCursor.getString(0);
            }
            closeCursor(mCursor);
            closeDB(db);
            return note;


    }//isNewsToolNoted

    /**
     * Removes the note for one news id and returns how many rows went, 0 when there was none.
     */
    public int deleteNewsToolNote(String newsid)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        int id=db.delete(tbl_newstools_notes, tbl_newstools_col_nid_notes + "=?", new String[]{String.valueOf(newsid)});
        closeDB(db);
        return id;



    }//deleteNewsToolNote
    /**
     * Records the id in the deleted-news table instead of removing any data; no other table is
     * touched, and repeated calls add duplicate rows.
     */
    public void deleteNewsToolNews(String newsid)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(tbl_newstools_col_nid_deleted, newsid);

        db.insert(tbl_newstools_deleted, null, cv);

        closeDB(db);

    }//deleteNewsToolNews


    /**
     * Upserts a news note by id: true when inserted fresh, false when an existing note was deleted
     * and written again with the given fields.
     */
    public boolean addNewsToolNotes(String newsid , String newsDate, String newsMainTitle, String type, String text)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        mCursor =db.query(tbl_newstools_notes,null,tbl_newstools_col_nid_notes+"=?",new String[]{String.valueOf(newsid)},null,null,null);
                if(!mCursor.moveToFirst()){
                    ContentValues cv=new ContentValues();
                    cv.put(tbl_newstools_col_nid_notes,newsid);
                    cv.put(tbl_newstools_col_nDate_notes,newsDate);
                    cv.put(tbl_newstools_col_nMainT_notes,newsMainTitle);
                    cv.put(tbl_newstools_col_text_notes,text);
                    cv.put(tbl_newstools_col_type_notes,type);
                    cv.put(tbl_newstools_col_e1_notes,"");
                    cv.put(tbl_newstools_col_e2_notes,"");
                    cv.put(tbl_newstools_col_e3_notes,"");
                    db.insert(tbl_newstools_notes,null,cv);
                    closeCursor(mCursor);
                    closeDB(db);
                    return true;

                }
                else
                {
                    // All rows for the id are deleted first, so the insert below leaves exactly
                    // one.
                    db.delete(tbl_newstools_notes,tbl_newstools_col_nid_notes+"=?",new String[]{String.valueOf(newsid)});
                    ContentValues cv=new ContentValues();
                    cv.put(tbl_newstools_col_nid_notes,newsid);
                    cv.put(tbl_newstools_col_nDate_notes,newsDate);
                    cv.put(tbl_newstools_col_nMainT_notes,newsMainTitle);
                    cv.put(tbl_newstools_col_text_notes,text);
                    cv.put(tbl_newstools_col_type_notes,type);
                    cv.put(tbl_newstools_col_e1_notes,"");
                    cv.put(tbl_newstools_col_e2_notes,"");
                    cv.put(tbl_newstools_col_e3_notes,"");


                    closeCursor(mCursor);
                    db.insert(tbl_newstools_notes,null,cv);
                    closeDB(db);
                    return false;
                }

    }//addNewsToolNotes


    /**
     * Reports whether any news note exists, using the second cursor field mCursor2 instead of
     * mCursor.
     */
    public boolean isNewsNotesAvailable()
    {

            SQLiteDatabase db=this.getWritableDatabase();
            mCursor2=db.query(tbl_newstools_notes, new String[]{tbl_newstools_col_nid_notes,tbl_newstools_col_nMainT_notes,tbl_newstools_col_text_notes}, null, null, null, null, null);
            // moveToFirst inside a while returns on the first pass when a row exists; with no rows
            // the loop body never runs.
            while(mCursor2.moveToFirst())
            {
                return true;
            }
            closeCursor(mCursor2);
            return false;


    }//isNewsNotesAvailable

    /**
     * True when the calendar id has at least one visited row.
     */
    public boolean isCalandarItemVisited(String calandarid)
    {
       success=false;

        SQLiteDatabase db=this.getWritableDatabase();
        mCursor=db.query(tbl_calendar_visited, null, tbl_calendar_col_cid_visited + "=?", new String[]{String.valueOf(calandarid)}, null, null, null);
        success= mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;

    }//isCalandarItemVisited

    /**
     * Inserts a visited marker without a duplicate check and always returns true.
     */
    public boolean addcalendarItemVisited(String calandarid)
    {
        SQLiteDatabase db=this.getWritableDatabase();

        ContentValues cv=new ContentValues();
        cv.put(tbl_calendar_col_cid_visited,calandarid);

        db.insert(tbl_calendar_visited,null,cv);

        closeDB(db);
        return true;
    }

    /**
     * Counts apotheke rows. In multilingual mode it counts only rows whose language equals
     * Constants.LANGUAGE_NAME, which is read at call time rather than passed in.
     */
    public int getApothekeBookmarkCount()
    {
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor;

        if(!Constants.isMultilingual)
        {
        // An aggregate count(*) query returns exactly one row, even for an empty table, where the
        // value is 0.
        cursor = db.query(tbl_apotheke, new String[]{"count(*)"}, null, null, null, null, null);
        }
        else
        {
            cursor=db.query(tbl_apotheke,new String[]{"count(*)"},tbl_apotheke_col_language+"=?",new String[]{Constants.LANGUAGE_NAME},null,null,null);
        }
        while(cursor.moveToNext())
        {
            // Returns the count from that single row, so -1 below is reached only if the cursor
            // holds no rows at all.
            return cursor.getInt(0);
        }

        closeCursor(cursor);
        closeDB(db);

        return -1;
    }

    /**
     * Turns every bookmark row into a JSON node, across all languages, since language is neither
     * filtered nor exported. The caller supplies the open database and closes it afterwards.
     */
    private JSONArray exportBookmarks(Hashtable<String, TocItem> dbTocItemList, SQLiteDatabase db)
    {
        JSONArray listBookmarks = new JSONArray();

        Cursor cursor = db.query(tbl_bookmarks, new String[]{tbl_bookmarks_col_html_name, tbl_bookmarks_col_guideline_no, tbl_bookmarks_col_timestamp}, null, null, null, null, null);
        while (cursor.moveToNext())
        {
            // Column 0 is the html name, 1 the guideline and 2 the timestamp, matching the
            // projection order; the html name feeds both the chapter lookup and the html_page key.
            listBookmarks.put(makeExportNode(giveChaptername(dbTocItemList, cursor.getString(0)), cursor.getString(1), cursor.getString(0), cursor.getLong(2)));
        }
        return listBookmarks;
    }

    /**
     * Restores bookmark nodes one by one. Each node replaces any matching row and is then inserted
     * again with the backup's timestamp. The calls run without a transaction, so work done before
     * a failure stays.
     */
    private void importBookmarks(SQLiteDatabase db, JSONArray bookmarksArray)
    {
        try{
            String where;
            String[] whereArgs;


            // A JSONException on any element, such as a missing key, jumps to the catch below and
            // skips the remaining elements; earlier ones stay inserted.
            for (int i = 0; i < bookmarksArray.length(); i++)
            {
                JSONObject bObj = bookmarksArray.getJSONObject(i);
                String html = bObj.getString(HTML_PAGE);
                String guideline = bObj.getString(PRODUCT_NO);
                // The language comes from the current app setting, not from the backup, which
                // carries none.
                String language = Constants.LANGUAGE_NAME;
                if(!Constants.isMultilingual)
                {
                     where = tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=?";
                     whereArgs = new String[]{html, guideline};
                }
                else
                {
                     where = tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=? and "+tbl_bookmarks_col_language+"=?";
                     whereArgs = new String[]{html, guideline, String.valueOf(language)};
                }

                    // The lookup decides whether to delete, but the insert below always follows,
                    // so re-importing the same backup does not create duplicates.
                    mCursor=db.query(tbl_bookmarks,null,where,whereArgs,null,null,null);
                    if(mCursor.moveToFirst())
                    {
                        db.delete(tbl_bookmarks,where,whereArgs);
                    }


                ContentValues cv=new ContentValues();
                cv.put(tbl_bookmarks_col_html_name,bObj.getString(HTML_PAGE));
                cv.put(tbl_bookmarks_col_guideline_no,bObj.getString(PRODUCT_NO));
                // The language column is filled only in multilingual mode.
                if(Constants.isMultilingual)
                {
                    cv.put(tbl_bookmarks_col_language,Constants.LANGUAGE_NAME);
                }
                // Read with getInt although the export writes a long. org.json narrows the number
                // to an int.
                cv.put(tbl_bookmarks_col_timestamp,bObj.getInt(TIME_STAMP));
                cv.put(tbl_bookmarks_col_e2,"");
                cv.put(tbl_bookmarks_col_e3,"");

                db.insert(tbl_bookmarks,null,cv);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same node format as exportBookmarks, taken from the apotheke table and likewise without a
     * language.
     */
    private JSONArray exportApothekes(Hashtable<String, TocItem> dbTocItemList, SQLiteDatabase db)
    {
        JSONArray listBookmarks = new JSONArray();

        Cursor cursor=db.query(tbl_apotheke,new String[]{tbl_apotheke_col_html_name, tbl_apotheke_col_guideline_no, tbl_apotheke_col_timestamp},null,null,null,null,null);
        while(cursor.moveToNext())
        {
            listBookmarks.put(makeExportNode(giveChaptername(dbTocItemList, cursor.getString(0)), cursor.getString(1),cursor.getString(0), cursor.getLong(2)));
        }
        return listBookmarks;
    }

    /**
     * Looks up the page's TocItem by html name and returns its last-bar header as Base64. It
     * returns null for a null or unknown page, and JSONObject.put then omits chapter_name from the
     * node.
     */
    private String giveChaptername(Hashtable<String, TocItem> dbTocItemList, String htmlPageName)
    {
        if (htmlPageName != null)
        {
            TocItem bookmarkTocItem = dbTocItemList.get(htmlPageName);
            if (bookmarkTocItem != null) {
                // getBytes uses the platform default charset, and Base64.DEFAULT wraps long output
                // and ends it with a newline, so the stored chapter name contains line breaks.
                return Base64.encodeToString(bookmarkTocItem.getLastbarHeader().getBytes(), Base64.DEFAULT);
            }
        }
        return null;
    }

    /**
     * Apotheke counterpart of importBookmarks: it replaces each matching row and inserts it again
     * with the backup timestamp and, in multilingual mode, the current language.
     */
    private void importApotheke(SQLiteDatabase db, JSONArray bookamrksArray)
    {
        try{
            String where;
            String[] whereArgs;
            for (int i = 0; i < bookamrksArray.length(); i++)
            {
                JSONObject bObj = bookamrksArray.getJSONObject(i);
                String html = bObj.getString(HTML_PAGE);
                String guideline = bObj.getString(PRODUCT_NO);
                String language = Constants.LANGUAGE_NAME;

                if(!Constants.isMultilingual)
                {
                     where = tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=?";
                     whereArgs = new String[]{html, guideline};
                }
                else
                {
                     where = tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_guideline_no+"=? and "+tbl_bookmarks_col_language+"=?";
                     whereArgs = new String[]{html, guideline, String.valueOf(language)};
                }

                mCursor=db.query(tbl_apotheke,null,where,whereArgs,null,null,null);
                if(mCursor.moveToFirst())
                {
                    db.delete(tbl_apotheke,where,whereArgs);
                }

                ContentValues cv=new ContentValues();
                cv.put(tbl_apotheke_col_html_name,bObj.getString(HTML_PAGE));
                cv.put(tbl_apotheke_col_guideline_no,bObj.getString(PRODUCT_NO));
                if(Constants.isMultilingual)
                {
                    cv.put(tbl_apotheke_col_language,Constants.LANGUAGE_NAME);
                }
                cv.put(tbl_apotheke_col_timestamp,bObj.getInt(TIME_STAMP));

                db.insert(tbl_apotheke, null, cv);
                // The cursor is closed on every iteration here, before the next element reassigns
                // the shared field.
                closeCursor(mCursor);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Exports notes with their text Base64-encoded, so line breaks and quotes in a note cannot
     * disturb the JSON structure.
     */
    private JSONArray exportNotes(Hashtable<String, TocItem> dbTocItemList, SQLiteDatabase db)
    {
        JSONArray listNotes = new JSONArray();

        Cursor cursor=db.query(tbl_notes,new String[]{tbl_notes_col_html_name, tbl_notes_col_guideline_no, tbl_notes_col_timestamp, tbl_notes_col_text},null,null,null,null,null);
        while(cursor.moveToNext())
        {
            // Index 3 is the note text from the projection; a null text makes
            // giveBase64EncodedText return null, and notes_text is then left out of the node.
            listNotes.put(makeExportNode(giveChaptername(dbTocItemList, cursor.getString(0)), cursor.getString(1),cursor.getString(0), cursor.getLong(2), giveBase64EncodedText(cursor.getString(3))));
        }
        return listNotes;
    }

    /**
     * Encodes the text's default-charset bytes with Base64.DEFAULT; null passes through unchanged.
     */
    private String giveBase64EncodedText(String note)
    {
        if (note != null)
        {
            return Base64.encodeToString(note.getBytes(), Base64.DEFAULT);
        }
        else
        {
          return note;
        }
    }

    /**
     * The "&minus;" entity is stripped before decoding, so text carrying it in the backup still
     * decodes. The bytes are then read with the platform default charset, matching the encoding
     * side.
     */
    private String giveBase64DecodedText(String encodedNoteText)
    {
        String encodedMinusFreeText = encodedNoteText.replace("&minus;", "");
        byte[] byteText = encodedMinusFreeText.getBytes();
        byte[] decodedByte = null;
        try {
            // Decodes with the net.iharder Base64 class, not android.util.Base64, which is the one
            // used for encoding.
            decodedByte = net.iharder.Base64.decode(byteText);
        } catch (IOException e) {
            // After an IOException the error is only logged and decodedByte is still null, so the
            // String constructor below throws a NullPointerException to the caller.
            LogCatManager.printLog(e);
        }
        String decodedNoteText = new String (decodedByte);
        return decodedNoteText;
    }

    /**
     * Restore of notes, with the text Base64-decoded before storing. The lookup honours language
     * in multilingual mode. The delete uses the same match as the lookup, so only the note for
     * the current language is replaced.
     */
    private void importNotes(SQLiteDatabase db, JSONArray notesArray)
    {
        try{

            // Elements are processed in array order; each one runs a lookup, an optional delete
            // and an insert on the same open database.
            for (int i = 0; i < notesArray.length(); i++)
            {
                JSONObject bObj = notesArray.getJSONObject(i);
                String html = bObj.getString(HTML_PAGE);
                String guideline = bObj.getString(PRODUCT_NO);
                // getString throws when the key is absent, as it is for a note exported with null
                // text, and that stops the whole loop at that element.
                String notesText = bObj.getString(NOTES_TEXT);
                String language = Constants.LANGUAGE_NAME;

                if(!Constants.isMultilingual)
                {
                    mCursor=db.query(tbl_notes,null,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=?",new String[]{html, guideline},null,null,null);
                }
                else
                {
                    mCursor=db.query(tbl_notes,null,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_language+"=?",new String[]{html, guideline, String.valueOf(language)},null,null,null);
                }

                if(mCursor.moveToFirst())
                {
                    if(!Constants.isMultilingual)
                    {
                        db.delete(tbl_notes,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=?",new String[]{html, guideline});
                    }
                    else
                    {
                        db.delete(tbl_notes,tbl_notes_col_html_name+"=? and "+tbl_notes_col_guideline_no+"=? and "+tbl_notes_col_language+"=?",new String[]{html, guideline, String.valueOf(language)});
                    }
                }

                ContentValues cv=new ContentValues();
                cv.put(tbl_notes_col_html_name,html);
                cv.put(tbl_notes_col_guideline_no,guideline);
                // The stored text is the decoded form, which is what isNoted later returns.
                cv.put(tbl_notes_col_text,giveBase64DecodedText(notesText));
                // The timestamp is again narrowed with getInt, as in importBookmarks.
                cv.put(tbl_notes_col_timestamp,bObj.getInt(TIME_STAMP));
                if(Constants.isMultilingual)
                {
                    cv.put(tbl_notes_col_language, language);
                }
                cv.put(tbl_notes_col_e2,"");
                cv.put(tbl_notes_col_e3,"");
                db.insert(tbl_notes,null,cv);

                closeCursor(mCursor);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Exports tool bookmarks in the shared node format. The guideline column is never filled for
     * tool bookmarks, so product_no comes out null and is left out of each node.
     */
    private JSONArray exportToolBookmarks(Hashtable<String, TocItem> dbToolsTocItemList, SQLiteDatabase db)
    {
        JSONArray listToolBookmarks = new JSONArray();

        Cursor cursor = db.query(tbl_tool_bookmarks, new String[]{tbl_tool_bookmarks_col_html_name, tbl_tool_bookmarks_col_guideline_no, tbl_tool_bookmarks_col_timestamp}, null, null, null, null, null);
        while(cursor.moveToNext())
        {
                listToolBookmarks.put(makeExportNode(giveChaptername(dbToolsTocItemList, cursor.getString(0)), cursor.getString(1), cursor.getString(0), cursor.getLong(2)));
        }
        return listToolBookmarks;
    }

    /**
     * Restores tool bookmarks by html name, and by language in multilingual mode. Only html_page
     * and timestamp are read from each node.
     */
    private void importToolBookmark(SQLiteDatabase db, JSONArray toolBookmarksArray)
    {
        try{
            String where;
            String[] whereArgs;
            for (int i = 0; i < toolBookmarksArray.length(); i++)
            {
                JSONObject bObj = toolBookmarksArray.getJSONObject(i);
                String html = bObj.getString(HTML_PAGE);
                String language = Constants.LANGUAGE_NAME;

                if(!Constants.isMultilingual)
                {
                     where = tbl_bookmarks_col_html_name+"=?";
                     whereArgs = new String[]{html};
                }
                else
                {
                     where = tbl_bookmarks_col_html_name+"=? and "+tbl_bookmarks_col_language+"=?";
                     whereArgs = new String[]{html, String.valueOf(language)};
                }

                    mCursor=db.query(tbl_tool_bookmarks,null,where,whereArgs,null,null,null);
                    if(mCursor.moveToFirst())
                    {
                        db.delete(tbl_tool_bookmarks,where,whereArgs);
                    }


                ContentValues cv=new ContentValues();
                cv.put(tbl_bookmarks_col_html_name,html);
                cv.put(tbl_tool_bookmarks_col_timestamp,bObj.getInt(TIME_STAMP));
                if(Constants.isMultilingual)
                {
                    cv.put(tbl_tool_bookmarks_col_language, language);

                }
                    cv.put(tbl_tool_bookmarks_col_e2, "");
                    cv.put(tbl_tool_bookmarks_col_e3, "");
                    db.insert(tbl_tool_bookmarks, null, cv);

                closeCursor(mCursor);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Exports tool notes like exportNotes, with the text Base64-encoded and product_no absent
     * because the guideline column is empty.
     */
    private JSONArray exportToolNotes(Hashtable<String, TocItem> dbToolsTocItemList, SQLiteDatabase db)
    {
        JSONArray listToolNotes = new JSONArray();

        Cursor cursor=db.query(tbl_tool_notes,new String[]{tbl_tool_notes_col_html_name, tbl_tool_notes_col_guideline_no, tbl_tool_notes_col_timestamp, tbl_tool_notes_col_text},null,null,null,null,null);
        while(cursor.moveToNext())
        {
            listToolNotes.put(makeExportNode(giveChaptername(dbToolsTocItemList, cursor.getString(0)), cursor.getString(1), cursor.getString(0), cursor.getLong(2), giveBase64EncodedText(cursor.getString(3))));
        }
        return listToolNotes;

    }

    /**
     * Restores tool notes by replacing rows that match on html name (plus current language in
     * multilingual mode) and inserting them again.
     */
    private void importToolNotes(SQLiteDatabase db, JSONArray toolNotesArray)
    {
        try{
            String where;
            String[] whereArgs;
            for (int i = 0; i < toolNotesArray.length(); i++)
            {
                JSONObject bObj = toolNotesArray.getJSONObject(i);
                String html = bObj.getString(HTML_PAGE);
                String notesText = bObj.getString(NOTES_TEXT);
                String language = Constants.LANGUAGE_NAME;
                if(!Constants.isMultilingual)
                {
                     where = tbl_tool_notes_col_html_name+"=?";
                     whereArgs = new String[]{html};
                }
                else
                {
                     where = tbl_tool_notes_col_html_name+"=? and "+tbl_tool_notes_col_laguage+"=?";
                     whereArgs = new String[]{html, String.valueOf(language)};
                }
                mCursor=db.query(tbl_tool_notes,null,where,whereArgs,null,null,null);
                if(mCursor.moveToFirst())
                {
                    db.delete(tbl_tool_notes,where,whereArgs);
                }

                ContentValues cv=new ContentValues();
                cv.put(tbl_tool_notes_col_html_name,html);
                // The text is stored exactly as it arrives in the node, without the Base64
                // decoding that importNotes applies.
                cv.put(tbl_tool_notes_col_text,notesText);
                cv.put(tbl_tool_notes_col_timestamp,bObj.getInt(TIME_STAMP));
                cv.put(tbl_tool_notes_col_e2,"");
                cv.put(tbl_tool_notes_col_e3,"");
                if(Constants.isMultilingual)
                {
                   // tbl_bookmarks_col_language holds "_language", the same column name as
                   // tbl_tool_notes_col_laguage, so the value lands in the tool-notes language
                   // column.
                   cv.put(tbl_bookmarks_col_language,language);
                }
                db.insert(tbl_tool_notes,null,cv);
                closeCursor(mCursor);

                // Closing twice has no further effect, because closeCursor only calls close on the
                // same already-closed cursor.
                closeCursor(mCursor);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one backup node. org.json's put removes the key for a null value, so null chapter,
     * product or page fields simply do not appear.
     */
    private JSONObject makeExportNode(String chapterName, String productNo, String htmlName, long timestamp)
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put(CHAPTER_NAME, chapterName);
            obj.put(HTML_PAGE, htmlName);
            obj.put(PRODUCT_NO, productNo);
            // The timestamp is written as a long, in seconds as stored by getUnixTimeStamp.
            obj.put(TIME_STAMP, timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Extends the four-field node with notes_text, which is omitted when notes is null.
     */
    private JSONObject makeExportNode(String chapterName, String productNo, String htmlName, long timestamp, String notes)
    {
        JSONObject obj = makeExportNode(chapterName, productNo, htmlName, timestamp);
        try {
            obj.put(NOTES_TEXT, notes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Restores all five sections into one open database, in the fixed order apotheke, bookmarks,
     * notes, tool bookmarks, tool notes.
     */
    public void importDatabase (JSONObject jsonObject)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            // getJSONArray throws when a section key is missing, which skips that section and all
            // later ones while keeping the ones already imported.
            importApotheke(db, jsonObject.getJSONArray(APOTHEKE_RESTORE));
            importBookmarks(db, jsonObject.getJSONArray(BOOKMARKS_RESTORE));
            importNotes(db, jsonObject.getJSONArray(NOTES_RESTORE));
            importToolBookmark(db, jsonObject.getJSONArray(TOOLS_BOOKMARKS_RESTORE));
            importToolNotes(db, jsonObject.getJSONArray(TOOLS_NOTES_RESTORE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the database is closed whether or not a section was
        // missing.
        closeDB(db);
    }

    /**
     * Builds the full sync payload: the five exported sections, then the device id, device model
     * and the caller's email. The two TOC tables supply chapter names for book pages and tool
     * pages respectively.
     */
    private JSONObject exportDatabaseForSync(Hashtable<String, TocItem> dbBookTocItemList, Hashtable<String, TocItem> dbToolsTocItemList, String usermail)
    {
        JSONObject jsonBackup  = new JSONObject();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            jsonBackup.put(APOTHEKE_BACKUP, exportApothekes(dbBookTocItemList, db));
            jsonBackup.put(BOOKMARKS_BACKUP, exportBookmarks(dbBookTocItemList, db));
            jsonBackup.put(NOTES_BACKUP, exportNotes(dbBookTocItemList, db));
            jsonBackup.put(TOOLS_BOOKMARKS_BACKUP, exportToolBookmarks(dbToolsTocItemList, db));
            jsonBackup.put(TOOLS_NOTES_BACKUP, exportToolNotes(dbToolsTocItemList, db));
            // Closes the database once every section has been read; the device fields below need
            // no database access.
            closeDB(db);
            // The device id comes from UserAccountInfoManager using the context kept by the
            // constructor, and Build.MODEL gives the device name.
            jsonBackup.put(DEVICE_KEY, UserAccountInfoManager.getInstance(context).getDeviceId());
            jsonBackup.put(DEVICE_NAME, Build.MODEL);
            jsonBackup.put(EMAIL_ADDRESS, usermail);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        closeDB(db);
        return jsonBackup;
    }
}
