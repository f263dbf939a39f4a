/*
 * Creates and versions a local SQLite database for guideline records through the platform's
 * open-helper lifecycle. On first open the helper creates three tables: subject areas, guidelines,
 * and a one-column table for guideline numbers during downloads. When the stored schema version is
 * below DATABASE_VERSION, every table is dropped and rebuilt empty, so any upgrade discards the
 * stored rows. The two close helpers let callers release cursors and database handles without
 * checking for null first.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GuidelineDatabaseHandler extends SQLiteOpenHelper {

    
	// Database configuration
	public static final String DATABASE_NAME = "database_guidelines_3.0";
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, which drops and
	 * recreates all three tables.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String tbl_subject_area = "subject_area_table";
	private static final String tbl_subject_area_col_id = "_id";
	private static final String tbl_subject_area_col_guideline_no = "_subject_area_no";
	private static final String tbl_subject_area_col_name = "_subject_area_name";
	private static final String tbl_subject_area_col_downloaded = "_isdownloaded";
	private static final String tbl_subject_area_col_is_folder_config = "_is_folder_config";
	private static final String tbl_subject_area_col_folder_config = "_folder_configuration";
	
	private static final String tbl_guidelines = "guidelines_table";
	/**
	 * The guidelines table reuses the subject-area column names _id, _isdownloaded,
	 * _is_folder_config and _folder_configuration, so the same column text appears in both
	 * schemas.
	 */
	private static final String tbl_guidelines_col_id = "_id";
	private static final String tbl_guidelines_col_guideline_no = "_guideline_no";
	private static final String tbl_guidelines_col_name = "_guideline_name";
	private static final String tbl_guidelines_col_downloaded = "_isdownloaded";
	private static final String tbl_guidelines_is_subscribed = "_is_subscribed";
	private static final String tbl_guidelines_col_is_folder_config = "_is_folder_config";
	private static final String tbl_guidelines_col_folder_config = "_folder_configuration";
	private static final String tbl_guidelines_col_subject_area = "_subject_area";
	private static final String tbl_guidelines_col_product_id = "_product_id";
	private static final String tbl_guidelines_col_subject_area_subscription_product_name = "_subject_area_subscription_product_name";

	private static final String tbl_guidelines_col_e1 = "_extracol_1";
	private static final String tbl_guidelines_col_e2 = "_extracol_2";
	private static final String tbl_guidelines_col_e3 = "_extracol_3";
	
	/**
	 * Only _id carries a constraint, as an autoincrement primary key. No other column is NOT NULL
	 * or UNIQUE, so rows with missing fields or repeated subject area numbers are accepted.
	 */
	private static final String tbl_subject_area_create = "create table "
			+ tbl_subject_area + " ("
			+ tbl_subject_area_col_id
			+ " integer primary key autoincrement, "
			+ tbl_subject_area_col_guideline_no
			+ " text null, "
			+ tbl_subject_area_col_name
			+ " text null, "			
			+  tbl_subject_area_col_downloaded
			+ " integer, "	
			+ tbl_subject_area_col_is_folder_config
			+ " integer, "
			+ tbl_subject_area_col_folder_config
			+ " text null);";
	
	
	private static final String tbl_guidelines_create = "create table "
			+ tbl_guidelines + " ("
			+ tbl_guidelines_col_id
			+ " integer primary key autoincrement, "
			+ tbl_guidelines_col_guideline_no
			+ " text null, "
			+ tbl_guidelines_col_name
			+ " text null, "
			+ tbl_guidelines_col_downloaded
			+ " integer, "
			+ tbl_guidelines_col_is_folder_config
			+ " integer, "
			+ tbl_guidelines_col_folder_config
			+ " text null, "
			+ tbl_guidelines_col_subject_area
			+ " text null, "
			+ tbl_guidelines_col_product_id
			+ " text null, "
			+ tbl_guidelines_col_subject_area_subscription_product_name
			+ " text null, "			
			+ tbl_guidelines_is_subscribed
			+ " integer, "			
			+ tbl_guidelines_col_e1
			+ " text null, "
			+ tbl_guidelines_col_e2
			+ " text null, "
			+ tbl_guidelines_col_e3
			+ " text null );";
	
	/*
	 * Temporary table used while downloading guidelines
	 */
	private static final String guidelines_Download_temp_table = "guidelines_Download_temp_table";
	
	/**
	 * Holds only an autoincrement id and a nullable guideline number, using the guidelines table's
	 * column names.
	 */
	private static final String tbl_guidelines_Download_temp_create = "create table "
			+ guidelines_Download_temp_table  + " ("
			+ tbl_guidelines_col_id
			+ " integer primary key autoincrement, "
			+ tbl_guidelines_col_guideline_no
			+ " text null"
			+ " );";
	
	// Context
	public Context context;

    // Cursor handler
    private Cursor mCursor;

    // Boolean if there were no errors
    private boolean success;   
    

	/**
	 * With a null cursor factory, queries return the platform's default cursor type. The file is
	 * opened lazily, when a readable or writable handle is first requested.
	 */
	public GuidelineDatabaseHandler(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		context = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tbl_subject_area_create);
		db.execSQL(tbl_guidelines_create);	
		
		db.execSQL(tbl_guidelines_Download_temp_create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The "if exists" form lets the upgrade succeed even when an older schema lacked one of
		// these tables. After the drops, onCreate rebuilds the current schema with no rows.
		db.execSQL("drop table if exists " + tbl_subject_area);
		db.execSQL("drop table if exists " + tbl_guidelines);
		db.execSQL("drop table if exists " + guidelines_Download_temp_table);
		onCreate(db);
	}
	
	/**
	 * This close tolerates null, so callers can pass a cursor that was never assigned.
	 */
	public void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	public void closeDB(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}



}
