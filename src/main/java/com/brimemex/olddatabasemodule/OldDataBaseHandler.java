/*
 * Reads bookmarks and notes out of an older backup database file kept on external storage and
 * returns them as lists of Bookmarks and Notes. As a SQLiteOpenHelper the class declares the full
 * ten-table schema and can create it or rebuild it. Its four read methods do not go through the
 * helper, though; they open the file directly through getSQLiteDataBase. Guideline bookmarks and
 * notes are gathered by first selecting guidelines whose downloaded flag is 1 and then querying
 * that guideline's rows. Tool bookmarks and notes are read from their tables without a filter.
 * Each read method opens its own connection, closes its cursors and then the connection before
 * returning, and all of them assign to the shared mCursor field.
 */
package com.brimemex.olddatabasemodule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SettingBehaviour;

import java.io.File;
import java.util.ArrayList;

// this code will have all the code which is necessary to know about old db and its contents

public class OldDataBaseHandler extends SQLiteOpenHelper {

    /**
     * Only matters when the database is opened through the helper's own getReadableDatabase or
     * getWritableDatabase, where a lower stored version triggers onUpgrade. The read methods open
     * the file with SQLiteDatabase.openDatabase instead, so neither onCreate nor onUpgrade runs
     * for them.
     */
    private static final int DATABASE_VERSION = 11;
    /**
     * Evaluated once, when the class loads, from the settings singleton, so Constants.context must
     * already be set by then. Because the field is public and not final, reassigning it changes
     * the file that later getSQLiteDataBase calls open.
     */
    public static String DATABASE_NAME = SettingBehaviour.getInstance(Constants.context).getOldBackUpFileName();

    //bookmarks table info
    private static final String tbl_bookmarks = "bookmarks_table";
    private static final String tbl_bookmarks_col_id = "_id";
    private static final String tbl_bookmarks_col_guideline_no = "_guideline_type";
    private static final String tbl_bookmarks_col_html_name = "_html_name";
    private static final String tbl_bookmarks_col_e1 = "_extracol_1";
    private static final String tbl_bookmarks_col_e2 = "_extracol_2";
    private static final String tbl_bookmarks_col_e3 = "_extracol_3";
    /**
     * Every column except the autoincrement id is nullable text, so rows can hold nulls in any
     * field the read methods pull out.
     */
    private static final String tbl_bookmarks_create = "create table " + tbl_bookmarks + " (" + tbl_bookmarks_col_id + " integer primary key autoincrement, " + tbl_bookmarks_col_guideline_no + " text null, " + tbl_bookmarks_col_html_name + " text null, " + tbl_bookmarks_col_e1 + " text null, " + tbl_bookmarks_col_e2 + " text null, " + tbl_bookmarks_col_e3 + " text null );";

    //notes table info
    private static final String tbl_notes = "notes_table";
    private static final String tbl_notes_col_id = "_id";
    private static final String tbl_notes_col_guideline_no = "_guideline_type";
    private static final String tbl_notes_col_html_name = "_html_name";
    private static final String tbl_notes_col_text = "_note_text";
    private static final String tbl_notes_col_e1 = "_extracol_1";
    private static final String tbl_notes_col_e2 = "_extracol_2";
    private static final String tbl_notes_col_e3 = "_extracol_3";
    private static final String tbl_notes_create = "create table " + tbl_notes + " (" + tbl_notes_col_id + " integer primary key autoincrement, " + tbl_notes_col_guideline_no + " text null, " + tbl_notes_col_html_name + " text null, " + tbl_notes_col_text + " text null, " + tbl_notes_col_e1 + " text null, " + tbl_notes_col_e2 + " text null, " + tbl_notes_col_e3 + " text null );";

    private static final String tbl_guidelines = "guidelines_table";
    private static final String tbl_guidelines_col_id = "_id";
    private static final String tbl_guidelines_col_guideline_no = "_guideline_no";
    private static final String tbl_guidelines_col_name = "_guideline_name";
    private static final String tbl_guidelines_col_downloaded = "_isdownloaded";
    private static final String tbl_guidelines_col_is_folder_config = "_is_folder_config";
    private static final String tbl_guidelines_col_folder_config = "_folder_configuration";
    private static final String tbl_guidelines_col_e1 = "_extracol_1";
    private static final String tbl_guidelines_col_e2 = "_extracol_2";
    private static final String tbl_guidelines_col_e3 = "_extracol_3";
    /**
     * The downloaded and folder-config flags are the only integer columns here, and the read
     * methods filter on the downloaded flag.
     */
    private static final String tbl_guidelines_create = "create table " + tbl_guidelines + " (" + tbl_guidelines_col_id + " integer primary key autoincrement, " + tbl_guidelines_col_guideline_no + " text null, " + tbl_guidelines_col_name + " text null, " + tbl_guidelines_col_downloaded + " integer, " + tbl_guidelines_col_is_folder_config + " integer, " + tbl_guidelines_col_folder_config + " text null, " + tbl_guidelines_col_e1 + " text null, " + tbl_guidelines_col_e2 + " text null, " + tbl_guidelines_col_e3 + " text null );";

    //tool bookmarks table info
    private static final String tbl_tool_bookmarks = "tool_bookmarks_table";
    private static final String tbl_tool_bookmarks_col_id = "_id";
    private static final String tbl_tool_bookmarks_col_guideline_no = "_guideline_type";
    private static final String tbl_tool_bookmarks_col_html_name = "_html_name";
    private static final String tbl_tool_bookmarks_col_e1 = "_extracol_1";
    private static final String tbl_tool_bookmarks_col_e2 = "_extracol_2";
    private static final String tbl_tool_bookmarks_col_e3 = "_extracol_3";
    private static final String tbl_tool_bookmarks_create = "create table " + tbl_tool_bookmarks + " (" + tbl_tool_bookmarks_col_id + " integer primary key autoincrement, " + tbl_tool_bookmarks_col_guideline_no + " text null, " + tbl_tool_bookmarks_col_html_name + " text null, " + tbl_tool_bookmarks_col_e1 + " text null, " + tbl_tool_bookmarks_col_e2 + " text null, " + tbl_tool_bookmarks_col_e3 + " text null );";

    //tool notes table info
    private static final String tbl_tool_notes = "tool_notes_table";
    private static final String tbl_tool_notes_col_id = "_id";
    private static final String tbl_tool_notes_col_guideline_no = "_guideline_type";
    private static final String tbl_tool_notes_col_html_name = "_html_name";
    private static final String tbl_tool_notes_col_text = "_note_text";
    private static final String tbl_tool_notes_col_e1 = "_extracol_1";
    private static final String tbl_tool_notes_col_e2 = "_extracol_2";
    private static final String tbl_tool_notes_col_e3 = "_extracol_3";
    private static final String tbl_tool_notes_create = "create table " + tbl_tool_notes + " (" + tbl_tool_notes_col_id + " integer primary key autoincrement, " + tbl_tool_notes_col_guideline_no + " text null, " + tbl_tool_notes_col_html_name + " text null, " + tbl_tool_notes_col_text + " text null, " + tbl_tool_notes_col_e1 + " text null, " + tbl_tool_notes_col_e2 + " text null, " + tbl_tool_notes_col_e3 + " text null );";

    //tools table info
    private static final String tbl_tools = "tools_table";
    private static final String tbl_tools_col_id = "_id";
    private static final String tbl_tools_col_tool_no = "_tool_no";
    private static final String tbl_tools_col_name = "_tool_name";
    private static final String tbl_tools_col_downloaded = "_isdownloaded";
    private static final String tbl_tools_col_e1 = "_extracol_1";
    private static final String tbl_tools_col_e2 = "_extracol_2";
    private static final String tbl_tools_col_e3 = "_extracol_3";
    private static final String tbl_tools_create = "create table " + tbl_tools + " (" + tbl_tools_col_id + " integer primary key autoincrement, " + tbl_tools_col_tool_no + " text null, " + tbl_tools_col_name + " text null, " + tbl_tools_col_downloaded + " integer, " + tbl_tools_col_e1 + " text null, " + tbl_tools_col_e2 + " text null, " + tbl_tools_col_e3 + " text null );";

    //Newstools Bookmarks
    private static final String tbl_newstools_bookmarks = "newstools_bookmarks_table";
    private static final String tbl_newstools_col_id_bookmarks = "_id";
    private static final String tbl_newstools_col_nDate_bookmarks = "_nDate";
    private static final String tbl_newstools_col_nMainT_bookmarks = "_nMainT";
    private static final String tbl_newstools_col_nid_bookmarks = "_nid";
    private static final String tbl_newstools_col_type_bookmarks = "_type";
    private static final String tbl_newstools_col_e1_bookmarks = "_extracol_1";
    private static final String tbl_newstools_col_e2_bookmarks = "_extracol_2";
    private static final String tbl_newstools_col_e3_bookmarks = "_extracol_3";
    /**
     * The column order in this statement differs from the declaration order above (_nid comes
     * before _nDate). This only affects the physical layout, since queries here name their
     * columns.
     */
    private static final String tbl_newstools_create_bookmarks = "create table " + tbl_newstools_bookmarks + " (" + tbl_newstools_col_id_bookmarks + " integer primary key autoincrement, " + tbl_newstools_col_nid_bookmarks + " text null, " + tbl_newstools_col_nDate_bookmarks + " text null, " + tbl_newstools_col_nMainT_bookmarks + " text null, " + tbl_newstools_col_type_bookmarks + " text null, " + tbl_newstools_col_e1_bookmarks + " text null, " + tbl_newstools_col_e2_bookmarks + " text null, " + tbl_newstools_col_e3_bookmarks + " text null );";

    //Newstools Notes
    private static final String tbl_newstools_notes = "newstools_notes_table";
    private static final String tbl_newstools_col_id_notes = "_id";
    private static final String tbl_newstools_col_nid_notes = "_nid";
    private static final String tbl_newstools_col_nMainT_notes = "_nMainT";
    private static final String tbl_newstools_col_nDate_notes = "_nDate";
    private static final String tbl_newstools_col_text_notes = "_text";
    private static final String tbl_newstools_col_type_notes = "_type";
    private static final String tbl_newstools_col_e1_notes = "_extracol_1";
    private static final String tbl_newstools_col_e2_notes = "_extracol_2";
    private static final String tbl_newstools_col_e3_notes = "_extracol_3";
    /**
     * As with the bookmarks variant, _nid is placed before _nDate, and _text holds the note body.
     */
    private static final String tbl_newstools_create_notes = "create table " + tbl_newstools_notes + " (" + tbl_newstools_col_id_notes + " integer primary key autoincrement, " + tbl_newstools_col_nid_notes + " text null, " + tbl_newstools_col_nDate_notes + " text null, " + tbl_newstools_col_nMainT_notes + " text null, " + tbl_newstools_col_text_notes + " text null, " + tbl_newstools_col_type_notes + " text null, " + tbl_newstools_col_e1_notes + " text null, " + tbl_newstools_col_e2_notes + " text null, " + tbl_newstools_col_e3_notes + " text null);";

    //Newstools Visited
    private static final String tbl_newstools_visited = "newstools_visited_table";
    private static final String tbl_newstools_col_id_visited = "_id";
    private static final String tbl_newstools_col_nid_visited = "_nid";
    private static final String tbl_newstools_create_visited = "create table " + tbl_newstools_visited + " (" + tbl_newstools_col_id_visited + " integer primary key autoincrement, " + tbl_newstools_col_nid_visited + " text null);";

    //Newstools Deleted
    private static final String tbl_newstools_deleted = "newstools_deleted_table";
    private static final String tbl_newstools_col_id_deleted = "_id";
    private static final String tbl_newstools_col_nid_deleted = "_nid";
    private static final String tbl_newstools_create_deleted = "create table " + tbl_newstools_deleted + " (" + tbl_newstools_col_id_deleted + " integer primary key autoincrement, " + tbl_newstools_col_nid_deleted + " text null);";

    /**
     * Shared by every read method. mCursor holds the outer or only query and mCursor2 the
     * per-guideline inner query, and each method reassigns and closes them before it returns.
     */
    Cursor mCursor, mCursor2;
    Bookmarks bookmarks;
    Notes notes;

    public OldDataBaseHandler(Context context) {

        // The helper's own file is DATABASE_NAME without a suffix, in the app's default database
        // directory. That is a different path from the one getSQLiteDataBase builds on external
        // storage.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Creates all ten tables in one pass on a fresh helper-managed database. Any table added to
     * the schema needs both a create call here and a matching drop in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // register bookmark/note Tables
        db.execSQL(tbl_bookmarks_create);
        db.execSQL(tbl_notes_create);

        // register Guideline/tools Tables
        db.execSQL(tbl_guidelines_create);

        //tool bookmarks/notes
        db.execSQL(tbl_tool_bookmarks_create);
        db.execSQL(tbl_tool_notes_create);

        //tools
        db.execSQL(tbl_tools_create);

        //Newstools
        db.execSQL(tbl_newstools_create_bookmarks);
        db.execSQL(tbl_newstools_create_notes);
        db.execSQL(tbl_newstools_create_visited);
        db.execSQL(tbl_newstools_create_deleted);
    }

    /**
     * Any version change drops every table and recreates it through onCreate, so all stored
     * bookmarks, notes and lists in the helper's database are lost rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("drop table if exists " + tbl_bookmarks);
        db.execSQL("drop table if exists " + tbl_notes);
        db.execSQL("drop table if exists " + tbl_guidelines);
        db.execSQL("drop table if exists " + tbl_tool_bookmarks);
        db.execSQL("drop table if exists " + tbl_tool_notes);
        db.execSQL("drop table if exists " + tbl_tools);

        db.execSQL("drop table if exists " + tbl_newstools_bookmarks);
        db.execSQL("drop table if exists " + tbl_newstools_notes);
        db.execSQL("drop table if exists " + tbl_newstools_visited);
        db.execSQL("drop table if exists " + tbl_newstools_deleted);

        //defining tables
        this.onCreate(db);

    }

    /**
     * Replaced with a new list on each call. The returned object stays referenced by this field
     * until the next call.
     */
    ArrayList<Bookmarks> bookmarksBackup;

    // BOOKMARKS DATA CONTROLLER SECTION
    public ArrayList<Bookmarks> giveAllContentBookmarks() {
        bookmarksBackup = new ArrayList<>();
        SQLiteDatabase db = getSQLiteDataBase();
        // The cursor starts before the first row, so the while loop's moveToNext also visits row
        // 0. Guidelines whose flag is anything other than 1 are never visited.
        mCursor = db.query(tbl_guidelines, new String[]{tbl_guidelines_col_guideline_no, tbl_guidelines_col_name, tbl_guidelines_col_downloaded}, tbl_guidelines_col_downloaded + "=1", null, null, null, null);
        while (mCursor.moveToNext()) {
            // String.valueOf here receives a String. A null guideline number therefore becomes the
            // text "null" and matches only rows holding that literal text.
            mCursor2 = db.query(tbl_bookmarks, new String[]{tbl_bookmarks_col_guideline_no, tbl_bookmarks_col_html_name}, tbl_bookmarks_col_guideline_no + "=?", new String[]{String.valueOf(mCursor.getString(0))}, null, null, null);
            // Guidelines with no bookmark rows skip the loop, but their inner cursor is still
            // closed below.
            if (mCursor2.moveToFirst()) {
                String gl_no = mCursor.getString(0);
                String gl_name = mCursor.getString(1);
                do {
                    bookmarks = new Bookmarks();
                    // The guideline number comes from the outer cursor. The where clause
                    // guarantees it equals the inner row's guideline column.
                    bookmarks.setGuidelineNo(gl_no);
                    bookmarks.setHtmlPageNo(mCursor2.getString(1));
                    if (bookmarks != null) {
                        bookmarksBackup.add(bookmarks);
                    }
                } while (mCursor2.moveToNext());
            }
            // Closed once per guideline row before the next iteration's query replaces mCursor2.
            closeCursor(mCursor2);
        }
        // Cursors are closed before the connection so none outlives the database it reads from.
        closeCursor(mCursor);
        closeDB(db);
        return bookmarksBackup;
    }


    ArrayList<Notes> notesBackup;

    public ArrayList<Notes> giveAllContentNotes() {
        notesBackup = new ArrayList<>();
        SQLiteDatabase db = getSQLiteDataBase();
        // Compares against the text '1' rather than the integer 1. Where the column has the
        // integer type that onCreate declares, SQLite's affinity rules convert the text to 1, so
        // the same rows match as in the bookmark query.
        mCursor = db.query(tbl_guidelines, new String[]{tbl_guidelines_col_guideline_no, tbl_guidelines_col_name, tbl_guidelines_col_downloaded}, tbl_guidelines_col_downloaded + "='1'", null, null, null, null);
        // Prints the guideline count and whether a first row exists. Calling moveToFirst inside
        // this expression moves the cursor to row 0 as a side effect.
        System.out.println("ESC DB import" + String.valueOf(mCursor.getCount())+mCursor.moveToFirst());
        // rewind so the loop below also reads the first row
        mCursor.moveToPosition(-1);
        while (mCursor.moveToNext()) {
            mCursor2 = db.query(tbl_notes, new String[]{tbl_notes_col_guideline_no, tbl_notes_col_html_name, tbl_notes_col_text}, tbl_notes_col_guideline_no + "=?", new String[]{String.valueOf(mCursor.getString(0))}, null, null, null);
            if (mCursor2.moveToFirst()) {
                // Only the first note row's page name is checked. If it is null, every note for
                // that guideline is skipped, while later null page names in the loop are still
                // added.
                if(mCursor2.getString(1) != null) {
                    String gl_no = mCursor.getString(0);
                    String gl_name = mCursor.getString(1);
                    do {
                        notes = new Notes();
                        notes.setGuidelineNo(gl_no);
                        notes.setHtmlPageNo(mCursor2.getString(1));
                        // Column 2 is the note text, which may be null because the column allows
                        // it.
                        notes.setNotesText(mCursor2.getString(2));
                        if (notes != null) {
                            notesBackup.add(notes);
                        }
                    } while (mCursor2.moveToNext());
                }
            }
            closeCursor(mCursor2);
        }
        closeCursor(mCursor);
        closeDB(db);
        return notesBackup;
    }

    private ArrayList<Bookmarks> bookmarksToolBackup;

    /**
     * Reads every row with no guideline filter. Only the page name is copied, so the guideline
     * number on each returned item stays unset even though that column is queried.
     */
    public ArrayList<Bookmarks> giveAllToolBookmarks() {
        bookmarksToolBackup = new ArrayList<>();
        SQLiteDatabase db = getSQLiteDataBase();
        mCursor = db.query(tbl_tool_bookmarks, new String[]{tbl_tool_bookmarks_col_guideline_no, tbl_tool_bookmarks_col_html_name}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            bookmarks = new Bookmarks();
            bookmarks.setHtmlPageNo(mCursor.getString(1));
            if (bookmarks != null) {
                bookmarksToolBackup.add(bookmarks);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return bookmarksToolBackup;
    }

    private ArrayList<Notes> notesToolBackup;

    /**
     * Like the tool bookmark reader, it reads every row unfiltered and copies the page name and
     * note text but not the guideline number.
     */
    public ArrayList<Notes> giveAllToolNotes() {
        notesToolBackup = new ArrayList<>();
        SQLiteDatabase db = getSQLiteDataBase();
        mCursor = db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_guideline_no, tbl_tool_notes_col_html_name, tbl_tool_notes_col_text}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            notes = new Notes();
            notes.setHtmlPageNo(mCursor.getString(1));
            notes.setNotesText(mCursor.getString(2));
            if (notes != null) {
                notesToolBackup.add(notes);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return notesToolBackup;
    }

    /**
     * Opens a new connection on every call, and the caller must close it with closeDB. Each read
     * method does this after closing its cursors.
     */
    SQLiteDatabase getSQLiteDataBase() {
        // returns sqlite database connection
        String databaseName2 = DATABASE_NAME + ".sqlite";
        // Builds a path relative to the external storage root. For example, a folder setting F and
        // a name N give F/N.sqlite.
        String filePath =   SettingBehaviour.getInstance(Constants.context).getOldBackUpFolderName() + File.separator+ databaseName2;
        File dbFile = new File(Environment.getExternalStorageDirectory(), filePath);
        // OPEN_READWRITE is the zero flag, so this opens read-write while skipping localized
        // collator setup. Without CREATE_IF_NECESSARY a missing file makes openDatabase throw
        // SQLiteException instead of creating an empty database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return db;
    }

    //to close database connection
    public void closeDB(SQLiteDatabase db) {
        // Closes the connection handed in. Any cursor from it should already be closed, as each
        // read method ensures.
        db.close();
    }
    //to close cursor
    public void closeCursor(Cursor cursor){
        // The null check lets callers pass a cursor field that was never assigned.
        if(cursor!=null)
            cursor.close();
    }
}
