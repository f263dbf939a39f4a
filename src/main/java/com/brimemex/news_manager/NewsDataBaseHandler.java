/*
 * Keeps downloaded news items in one SQLite table through SQLiteOpenHelper, and keeps per-item
 * "video downloading" flags in a TemporaryDataManager opened under the same name. Every table
 * method gets the writable database, runs one query, update, insert or delete, then closes its
 * cursor and the database before it returns, so no connection stays open between calls. Rows are
 * matched by the text news id, not by the autoincrement _id, and sections and read status are held
 * as column values that the queries filter on.
 */
package com.brimemex.news_manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brimemex.utils.io.TemporaryDataManager;

import java.util.ArrayList;

public class NewsDataBaseHandler extends SQLiteOpenHelper{

	public static final String DATABASE_NAME="database_news_tools_3.0";
	/**
	 * Raising this value runs onUpgrade, which drops the table and recreates it empty, so every
	 * stored item is lost.
	 */
	private static final int DATABASE_VERSION=2;
	// Table Name

	private static final String tbl_newstool_table_news_items = "newstool_news_items";
	// Column names

	private static final String tbl_newstool_table_news_items_col_id="_id";
	private static final String tbl_newstool_table_news_items_col_news_id="_news_id";
	private static final String tbl_newstool_table_news_items_col_news_section="_news_section";
	private static final String tbl_newstool_table_news_items_col_news_date="_news_date";
	private static final String tbl_newstool_table_news_items_col_news_title="_news_title";
	private static final String tbl_newstool_table_news_items_col_news_description="_news_description";

	private static final String tbl_newstool_table_news_items_col_news_type="_news_type";
	private static final String tbl_newstool_table_news_items_col_news_video_thumb_image="_news_video_thumbnail";
	private static final String tbl_newstool_table_news_items_col_news_read_status="_news_read_status";



	private static final String tbl_newstool_table_news_items_col_news_video_downloaded_path ="_news_video_downloaded_device_path";
	private static final String tbl_newstool_table_news_items_col_extra_1 ="_news_extracol_1";
	private static final String tbl_newstool_table_news_items_col_extra_2 ="_news_extracol_2";
	private static final String tbl_newstool_table_news_items_col_extra_3 ="_news_extracol_3";

	// Database creation sql statement
		private static final String tbl_newstool_table_news_items_create_statement= "create table " + tbl_newstool_table_news_items + " (" + tbl_newstool_table_news_items_col_id + " integer primary key autoincrement, "
				+ tbl_newstool_table_news_items_col_news_id + " text null, "
				+ tbl_newstool_table_news_items_col_news_section + " text null, "

				+ tbl_newstool_table_news_items_col_news_date + " text null, "
				+ tbl_newstool_table_news_items_col_news_title + " text null, "
				+ tbl_newstool_table_news_items_col_news_description+ " text null, "
				+ tbl_newstool_table_news_items_col_news_type + " text null, "
				+ tbl_newstool_table_news_items_col_news_video_thumb_image + " text null, "

				+ tbl_newstool_table_news_items_col_news_video_downloaded_path + " text null, "
				+ tbl_newstool_table_news_items_col_news_read_status + " integer, "

				+ tbl_newstool_table_news_items_col_extra_1 + " text null, "
				+ tbl_newstool_table_news_items_col_extra_2 + " text null, "
				+ tbl_newstool_table_news_items_col_extra_3 + " text null "
				+ ");";

	/**
	 * mCursor is reassigned by each query method and closed before that method returns; it holds
	 * no result between calls.
	 */
	Cursor mCursor,mCursor2;
	Cursor tempcursor2, tempcursor1;
	boolean success;
	/**
	 * Flag store for video download progress, keyed by news id and kept apart from the SQLite
	 * table.
	 */
	TemporaryDataManager db;
	/**
	 * The helper and the flag store are both opened under DATABASE_NAME.
	 */
	public NewsDataBaseHandler(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		db = new TemporaryDataManager(ctx, DATABASE_NAME);
	}

	/**
	 * Runs only when the database file has no schema yet; it creates the single news table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tbl_newstool_table_news_items_create_statement);

	}

	/**
	 * No migration is done: the old table and its rows are discarded and onCreate rebuilds the
	 * schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + tbl_newstool_table_news_items);
		onCreate(db);
	}

	/**
	 * A null cursor is ignored, so callers can pass a cursor that was never assigned.
	 */
	public void closeCursor(Cursor cursor)
	{
		if(cursor!=null)
		{
			cursor.close();
		}
	}

	public void closeDB(SQLiteDatabase mydatabase)
	{
		mydatabase.close();
	}
	/**
	 * Upserts by news id: if a row with this id exists its fields are overwritten, otherwise a new
	 * row is inserted. The return value differs by branch: the update branch gives the number of
	 * rows changed, for example 1, while the insert branch gives the new row id, or -1 if the
	 * insert fails.
	 */
	public long addNewsToolNewsItem(String news_id, String news_section, String news_date,
                                    String news_title, String news_desc, String news_type, String thumb_image, String news_video_path, boolean newsReadStatus) {
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		long value;

		// This cursor is used only to test whether the id already exists.
		mCursor = mydatabase.query(tbl_newstool_table_news_items, null, tbl_newstool_table_news_items_col_news_id +"=?", new String[]{String.valueOf(news_id)}, null, null, null);

		if (mCursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put(tbl_newstool_table_news_items_col_news_id, news_id);
			values.put(tbl_newstool_table_news_items_col_news_section, news_section);
			values.put(tbl_newstool_table_news_items_col_news_date, news_date);
			values.put(tbl_newstool_table_news_items_col_news_title, news_title);
			values.put(tbl_newstool_table_news_items_col_news_description, news_desc);
			values.put(tbl_newstool_table_news_items_col_news_type, news_type);
			// The read flag is stored as 1 for true and 0 for false, which the count queries below
			// compare against.
			int isRead=newsReadStatus?1:0;
			values.put(tbl_newstool_table_news_items_col_news_read_status, isRead);
			values.put(tbl_newstool_table_news_items_col_news_video_thumb_image, thumb_image);
			value = mydatabase.update(tbl_newstool_table_news_items, values, tbl_newstool_table_news_items_col_news_id + "=?", new String[]{String.valueOf(news_id)});
		}else{
			ContentValues values = new ContentValues();
			values.put(tbl_newstool_table_news_items_col_news_id, news_id);
			values.put(tbl_newstool_table_news_items_col_news_section, news_section);
			values.put(tbl_newstool_table_news_items_col_news_date, news_date);
			values.put(tbl_newstool_table_news_items_col_news_title, news_title);
			values.put(tbl_newstool_table_news_items_col_news_description, news_desc);
			values.put(tbl_newstool_table_news_items_col_news_type, news_type);
			int isRead=newsReadStatus?1:0;
			values.put(tbl_newstool_table_news_items_col_news_read_status, isRead);
			values.put(tbl_newstool_table_news_items_col_news_video_thumb_image, thumb_image);
			value = mydatabase.insert(tbl_newstool_table_news_items, null, values);
		}

		// The cursor must be closed before the database so that the connection is released.
		closeCursor(mCursor);
		closeDB(mydatabase);
		return value;
	}

	/**
	 * Overwrites only the thumbnail column of rows with this news id and logs whether any row
	 * changed; it returns the number of rows updated, 0 when the id is unknown.
	 */
	private int updateNewsVideoThumbnail(String news_id,String video_thumbail_path){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		int value=0;

		ContentValues values = new ContentValues();

		values.put(tbl_newstool_table_news_items_col_news_video_thumb_image, video_thumbail_path);

		value = mydatabase.update(tbl_newstool_table_news_items, values, tbl_newstool_table_news_items_col_news_id + "=?", new String[]{String.valueOf(news_id)});
		closeDB(mydatabase);
		if(value>0){
			Log.i("BB_News","Video thumbnail updated for news id:"+news_id);
		}else{
			Log.i("BB_News","Video thumbnail not updated for news id:"+news_id);
		}
		return value;
	}

	/**
	 * Writes the same downloaded-path column as updateNewsVideoDownloadedPath and returns the
	 * number of rows updated.
	 */
	public int updateNewsVideoDeviceDownloadPath(String news_id,String video_Device_Download_Path){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		int value=0;

		ContentValues values = new ContentValues();

		values.put(tbl_newstool_table_news_items_col_news_video_downloaded_path, video_Device_Download_Path);

		value = mydatabase.update(tbl_newstool_table_news_items, values, tbl_newstool_table_news_items_col_news_id + "=?", new String[]{String.valueOf(news_id)});
		closeDB(mydatabase);
		return value;
	}

	/**
	 * Returns 0 when no row has this news id, since update then matches nothing.
	 */
	public int updateNewsVideoDownloadedPath(String news_id,String video_Downloaded_Path){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		int value=0;

		ContentValues values = new ContentValues();

		values.put(tbl_newstool_table_news_items_col_news_video_downloaded_path, video_Downloaded_Path);

		value = mydatabase.update(tbl_newstool_table_news_items, values, tbl_newstool_table_news_items_col_news_id + "=?", new String[]{String.valueOf(news_id)});
		closeDB(mydatabase);
		return value;
	}

	/**
	 * Moves every row whose stored path equals existingPath exactly to newPath; if two items share
	 * one path, both change and 2 is returned.
	 */
	public int updateNewsVideoDownloadedPathByPath(String existingPath, String newPath){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		int value=0;
		ContentValues values = new ContentValues();
		values.put(tbl_newstool_table_news_items_col_news_video_downloaded_path, newPath);
		value = mydatabase.update(tbl_newstool_table_news_items, values, tbl_newstool_table_news_items_col_news_video_downloaded_path + "=?", new String[]{String.valueOf(existingPath)});
		closeDB(mydatabase);
		return value;
	}

	/**
	 * Returns null both when no row has this id and when the row's path column is SQL NULL.
	 */
	public String getNewsVideoDownloadedPath(String news_id){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		String path=null;

		String selection=tbl_newstool_table_news_items_col_news_id+"=?";
		mCursor=mydatabase.query(tbl_newstool_table_news_items, new String[]{tbl_newstool_table_news_items_col_news_video_downloaded_path}, selection,new String[]{String.valueOf(news_id)},null,null,null);
		if(mCursor.moveToFirst()){
			path=mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(mydatabase);

		return path;
	}


	/**
	 * Changes only rows with this news id and returns how many rows changed.
	 */
	public int updateNewsReadStatus(String news_id, boolean isRead){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_newstool_table_news_items_col_news_read_status, isRead);
		int value = mydatabase.update(tbl_newstool_table_news_items, values, tbl_newstool_table_news_items_col_news_id + "=?", new String[]{String.valueOf(news_id)});
		closeDB(mydatabase);
		return value;
	}


	/**
	 * Sets the read status of every item to 1 or 0 according to isRead.
	 */
	public int setNewsRead(boolean isRead){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_newstool_table_news_items_col_news_read_status, isRead?1:0);
		// A null where clause makes the update apply to every row, and the count of all rows is
		// returned.
		int value = mydatabase.update(tbl_newstool_table_news_items, values, null, null);
		closeDB(mydatabase);
		return value;
	}

	/**
	 * The section is written into the SQL as a quoted string, so section 5 matches a stored "5"
	 * but not "05". The column's integer affinity makes '0' compare equal to the stored 0.
	 */
	public int getNewsUnReadCount(int Section){
		int count=0;
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		mCursor=mydatabase.query(tbl_newstool_table_news_items, null, tbl_newstool_table_news_items_col_news_section + "='" + Section + "' and " +tbl_newstool_table_news_items_col_news_read_status + "='0'",null,null,null,null);
		if(mCursor.moveToFirst()){
			// getCount gives the number of matching rows, and an empty result leaves count at 0.
			count=mCursor.getCount();
		}
		closeCursor(mCursor);
		closeDB(mydatabase);
		return count;
	}

	/**
	 * Counts unread rows across every section.
	 */
	public int getAllNewsUnReadCount(){
		int count=0;
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		mCursor=mydatabase.query(tbl_newstool_table_news_items, null,tbl_newstool_table_news_items_col_news_read_status + "='0'",null,null,null,null);
		if(mCursor.moveToFirst()){
			count=mCursor.getCount();
		}
		closeCursor(mCursor);
		closeDB(mydatabase);
		return count;
	}

	/**
	 * Removes every row and returns 1 regardless of how many rows were deleted.
	 */
	public int deleteAllNews(){

		int value=1;
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		mydatabase.delete(tbl_newstool_table_news_items, null,null);
		closeCursor(mCursor);
		closeDB(mydatabase);
		return value;

	}

	/**
	 * Counts rows whose read flag is 1 across every section.
	 */
	public int getAllNewsReadCount(){
		int count=0;
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		mCursor=mydatabase.query(tbl_newstool_table_news_items, null,tbl_newstool_table_news_items_col_news_read_status + "='1'",null,null,null,null);
		if(mCursor.moveToFirst()){
			count=mCursor.getCount();
		}
		closeCursor(mCursor);
		closeDB(mydatabase);
		return count;

	}

	public ArrayList<String> getAllVideoList(){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		ArrayList<String> videoList=new ArrayList<String>();
		// A comparison with SQL NULL is never true, so rows whose path is SQL NULL are left out as
		// well as rows holding the text "null".
		String selection=tbl_newstool_table_news_items_col_news_video_downloaded_path+"<>'null'";
		// news_id is a text column, so the descending order is by string, for example "9" before
		// "10".
		mCursor=mydatabase.query(tbl_newstool_table_news_items, new String[]{tbl_newstool_table_news_items_col_news_video_downloaded_path}, selection,null,null,null,tbl_newstool_table_news_items_col_news_id+" DESC");
		while(mCursor.moveToNext()){
			videoList.add(mCursor.getString(0));
		}
		closeCursor(mCursor);
		closeDB(mydatabase);
		return videoList;
	}

	/**
	 * Deletes rows in the given section whose id is not in news_ids, so the section keeps only the
	 * listed items. If news_ids is null, nothing is deleted.
	 */
	public void deleteOldNews(int section, String news_ids){

		SQLiteDatabase mydatabase = this.getWritableDatabase();
		if(news_ids!=null){
			String[] ids=splitIdList(news_ids);
			StringBuilder placeholders=new StringBuilder();
			for(int i=0;i<ids.length;i++){
				if(i>0){
					placeholders.append(",");
				}
				placeholders.append("?");
			}
			// One ? placeholder is built for each parsed id, and the ids are bound as arguments;
			// for example, three ids give NOT IN(?,?,?).
			String whereClause=tbl_newstool_table_news_items_col_news_id+" NOT IN("+placeholders+")"+" and "+tbl_newstool_table_news_items_col_news_section+"='"+section+"'";
			mydatabase.delete(tbl_newstool_table_news_items, whereClause,ids);
		}
		closeCursor(mCursor);
		closeDB(mydatabase);

	}

	/**
	 * Parses a comma-separated id list, trimming each entry and removing one layer of matching
	 * single or double quotes, with doubled quotes inside collapsed. Empty entries are dropped.
	 * For example, "'12', \"a\"\"b\" ,, 7" gives 12, a"b and 7.
	 */
	private static String[] splitIdList(String news_ids){
		ArrayList<String> ids=new ArrayList<String>();
		for(String part:news_ids.split(",")){
			String id=part.trim();
			// A length of at least 2 is required so that a lone quote character is not stripped to
			// an empty id.
			if(id.length()>=2 && id.startsWith("'") && id.endsWith("'")){
				id=id.substring(1,id.length()-1).replace("''","'");
			}else if(id.length()>=2 && id.startsWith("\"") && id.endsWith("\"")){
				id=id.substring(1,id.length()-1).replace("\"\"","\"");
			}
			if(id.length()>0){
				ids.add(id);
			}
		}
		return ids.toArray(new String[ids.size()]);
	}
	
	/**
	 * Returns 0 when the id is not stored, which looks the same as an unread item.
	 */
	public int getNewsReadStatus(String news_id){
		SQLiteDatabase mydatabase = this.getWritableDatabase();
		int read_status=0;
		String selection=tbl_newstool_table_news_items_col_news_id+"=?";
		
		mCursor=mydatabase.query(tbl_newstool_table_news_items, null, selection,new String[]{String.valueOf(news_id)},null,null,null);
		
		if(mCursor.moveToFirst()){
			read_status=mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_read_status));
		}
		closeCursor(mCursor);
		closeDB(mydatabase);
		return read_status;
	}
	
	/**
	 * Builds one NewsProfile per row of the section, newest first by string order of the news id.
	 */
	public ArrayList<NewsProfile> getAllNewsItems(int section){

		SQLiteDatabase mydatabase = this.getWritableDatabase();
		ArrayList<NewsProfile> itemList=new ArrayList<NewsProfile>();
		NewsProfile item;

		mCursor=mydatabase.query(tbl_newstool_table_news_items,null ,tbl_newstool_table_news_items_col_news_section+"='"+section+"'",null,null,null,tbl_newstool_table_news_items_col_news_id+" DESC");


		while(mCursor.moveToNext()){
			item=new NewsProfile();

			item.setId(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_id)));
			item.setDate(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_date)));
			item.setTitle(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_title)));
			item.setContent(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_description)));
			// The text section value is read back as an int here.
			item.setSection(mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_section)));
			int status=mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_read_status));

			if(status==1){
				item.setIsvisited(true);
			}else{
				item.setIsvisited(false);
			}

			item.setType(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_type)));

			// Video news items carry a thumbnail and a local download path
			if(item.getType().equals("1")){
				item.setIconLink(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_video_thumb_image)));
				item.setVideoDownloadLink(mCursor.getString(mCursor.getColumnIndex(tbl_newstool_table_news_items_col_news_video_downloaded_path)));
			}

			itemList.add(item);
		}
		closeCursor(mCursor);
		closeDB(mydatabase);
		return itemList;
	}
	
	/**
	 * Marks the item as downloading; setVideoDownloaded clears the mark, and commit is called
	 * after each change.
	 */
	public void setVideoDownloading(String newsId){
		db.setBoolean(newsId, true);
		db.commit();
	}
	
	public void setVideoDownloaded(String newsId){
		db.setBoolean(newsId, false);
		db.commit();
	}
	
	/**
	 * Reads the flag set by setVideoDownloading and setVideoDownloaded for this id.
	 */
	public boolean isVideoDownloading(String newsId){
		return db.getBoolean(newsId);
	}
	
	/**
	 * Removes every downloading flag without touching the news table.
	 */
	public void clearAllVideoDownloadingStatus(){
		db.clearAll();
	}
}
