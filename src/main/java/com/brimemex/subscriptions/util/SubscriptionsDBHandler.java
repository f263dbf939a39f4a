/*
 * Keeps the app's local subscription state in an SQLite database with four tables (API
 * credentials, API access tokens, subscription purchases and free-code purchases), plus two
 * integer flags kept through a TemporaryDataManager. Callers get the single instance through
 * getInstance. Each database method opens the writable database, runs its query or write, then
 * closes any cursor and the database before returning. Purchase rows are added by the insert
 * methods and refreshed by the validity methods, which recompute days left from stored start and
 * expiry times and record an access status code; the getters and the JSON export read them back.
 * The database methods are synchronized on the instance and all assign the shared mCursor field,
 * so they run one at a time per instance.
 */
package com.brimemex.subscriptions.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimemex.subscription.SubscriptionFragment;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.utils.io.TemporaryDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file is first opened
 * and onUpgrade when DATABASE_VERSION rises; the private constructor leaves getInstance as the
 * only way to build it.
 */
public class SubscriptionsDBHandler extends SQLiteOpenHelper {

	/**
	 * File name of the database; changing it makes getWritableDatabase open a new, empty database
	 * built by onCreate, and rows in the old file are no longer read.
	 */
	public static final String DATABASE_NAME = "database_arzneimittel_pocket_subscriptions";
	/**
	 * Raising this number makes the next open call onUpgrade, which drops all four tables and
	 * recreates them, so every stored credential, token, purchase and free code is lost; any
	 * change to a create statement below needs such a raise to reach existing installs, because
	 * onCreate runs only when the file is first created.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Lazily created by getInstance and then returned to every later caller for the life of the
	 * process.
	 */
	private static SubscriptionsDBHandler dbInstance;
	
	/**
	 * Name passed to TemporaryDataManager for the store that holds the two restore flags below.
	 */
	public static final String PREFERENCE_LOCAL_SUBSCRIPTION_DATA = "localSubscriptionData";
	/**
	 * Key of the integer read by getRestoreTransactionStatus and written by
	 * setRestoreTransactionStatus.
	 */
	public static final String RESTORE_TRANSACTION_STATUS = "restoreTransactionStatus"; 
	/**
	 * Key of the integer written by setInventoryRefreshRequested and read by
	 * getRequestRestoreTransactionStatus; the setter and the getter have different names but share
	 * this one key.
	 */
	public static final String REQUEST_RESTORE_TRANSACTION_STATUS = "restoreTransactionRequestStatus";
	
	/**
	 * These cursor fields are shared by all methods. mCursor is reassigned on every call; the
	 * database methods are synchronized, so a call on another thread waits and cannot close this
	 * call's cursor or database.
	 */
	Cursor mCursor , tempcursor1, tempcursor2, mCursor2;
    /**
     * Integer flag store opened under PREFERENCE_LOCAL_SUBSCRIPTION_DATA; the four methods that
     * use it are not synchronized, unlike the database methods.
     */
    private TemporaryDataManager localPreferenceDb;
	
	/**
	 * The name, factory and version arguments are not used: the super call always passes
	 * DATABASE_NAME, no cursor factory and DATABASE_VERSION, whatever the caller gives.
	 */
	private SubscriptionsDBHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		localPreferenceDb = new TemporaryDataManager(context, PREFERENCE_LOCAL_SUBSCRIPTION_DATA);
	}
	
	/**
	 * Synchronized so that two threads cannot both see null and build two helpers. The application
	 * context is passed on instead of the caller's, so the singleton does not hold an activity;
	 * after the first call the context argument is ignored and the existing instance is returned.
	 */
	public static synchronized SubscriptionsDBHandler getInstance(Context context){
        if(dbInstance == null){
        	dbInstance = new SubscriptionsDBHandler(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }
        return dbInstance;
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Credentials table: an autoincrement _id plus five nullable text columns. The credential
		// getters read every row and keep the value from the last one the cursor visits.
		String createTableQuery = "create table "+ tbl_subsriptions_google_api_credentials + " ("
				+ tbl_subsriptions_google_api_credentials_id + " integer primary key autoincrement, "
				+ tbl_subsriptions_google_api_credentials_oauth_access_code+ " text null, "
				+ tbl_subsriptions_google_api_credentials_client_id + " text null, "
				+ tbl_subsriptions_google_api_credentials_client_secret + " text null, "
				+ tbl_subsriptions_google_api_credentials_redirect_uri + " text null, "
				+ tbl_subsriptions_google_api_credentials_refresh_token + " text null"
				+ " );";
		db.execSQL(createTableQuery);
		
		 // Access-token table; insertFreshAccessToken keeps it to at most one row by deleting
		 // before inserting. Times are stored as text and parsed back with Long.valueOf in
		 // isAccessTokenExpired.
		 createTableQuery = "create table "+ tbl_subscription_api_access_tokens + " ("
				+ tbl_subscription_api_access_tokens_id + " integer primary key autoincrement, "
				+ tbl_subscription_api_access_tokens_access_token + " text null, "
				+ tbl_subscription_api_access_tokens_expires_in + " text null, "
				+ tbl_subscription_api_access_tokens_generation_time + " text null, "
				+ tbl_subscription_api_access_tokens_last_time_used + " text null"
				+ " );";
		db.execSQL(createTableQuery);
		
		// The purchase and free-code tables are built from the static create statements further
		// down, so column changes for them go there.
		db.execSQL(tbl_subscription_purchases_create_statement);
		db.execSQL(tbl_freecode_purchases_create_statement);
		System.out.println("db is created");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Both oldVersion and newVersion are ignored: every upgrade drops all four tables and
		// rebuilds them through onCreate. Example: moving from version 1 to 2 empties the purchase
		// history, so isSubscriptionValid returns -4 for every product until new rows arrive. "if
		// exists" lets each drop succeed even when a table is absent.
		db.execSQL("drop table if exists "+ tbl_subsriptions_google_api_credentials);
		db.execSQL("drop table if exists "+ tbl_subscription_api_access_tokens);
		db.execSQL("drop table if exists "+ tbl_subscription_purchases);
		db.execSQL("drop table if exists "+ tbl_freecode_purchases);
		
		onCreate(db);
	}
	
	/**
	 * Null-tolerant close so callers need not check first; the parameter shadows the mCursor
	 * field, so it closes exactly the cursor passed in.
	 */
	public void closeCursor(Cursor mCursor){
		if(mCursor!=null){
			mCursor.close();
		}
	}
	
	/**
	 * Closes the handle returned by getWritableDatabase; every database method calls this before
	 * returning, and the next method's getWritableDatabase opens the database again.
	 */
	public void closeDB(SQLiteDatabase db){
		db.close();
	}

	/**
	 * Reads every credentials row and returns the client id of the last row visited; null when the
	 * table is empty or that column holds null.
	 */
	public synchronized String getSubscriptionAPICredentialsClientID(){
		String client_id = null;
		SQLiteDatabase db = getWritableDatabase();
		// The assignment and the test share one expression: moveToFirst is false on an empty
		// result, so the do-while loop is skipped and null is returned.
		if ((mCursor = db.query(tbl_subsriptions_google_api_credentials, null, null, 
				null, null, null, null)).moveToFirst()) {
			do {
				client_id = mCursor.getString(mCursor.getColumnIndex(tbl_subsriptions_google_api_credentials_client_id));				
			} while (mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return client_id;
	}
	
	/**
	 * Same pattern as getSubscriptionAPICredentialsClientID, returning the OAuth access code of
	 * the last row visited, or null for an empty table.
	 */
	public synchronized String getSubscriptionAPIOauthAccessCode(){
		String oauth_access_code = null;
		SQLiteDatabase db = getWritableDatabase();
		if ((mCursor = db.query(tbl_subsriptions_google_api_credentials, null, null, 
				null, null, null, null)).moveToFirst()) {
			do {
				oauth_access_code = mCursor.getString(mCursor.getColumnIndex(tbl_subsriptions_google_api_credentials_oauth_access_code));				
			} while (mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return oauth_access_code;
	}
	
	/**
	 * Same pattern again for the refresh token; with several credential rows only the last one
	 * visited counts.
	 */
	public synchronized String getSubscriptionAPIRefreshToken(){
		String refresh_token = null;
		SQLiteDatabase db = getWritableDatabase();
		if ((mCursor = db.query(tbl_subsriptions_google_api_credentials, null, null, 
				null, null, null, null)).moveToFirst()) {
			do {
				refresh_token = mCursor.getString(mCursor.getColumnIndex(tbl_subsriptions_google_api_credentials_refresh_token));				
			} while (mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return refresh_token;
	}
	
	/**
	 * Inserts one credentials row unless a row with the same OAuth access code already exists.
	 * Returns 0 when a match is found, otherwise the result of insert, which is the new row id or
	 * -1 on failure. A null code is passed through String.valueOf and searched as the text "null",
	 * which a stored NULL does not match, so each call with a null code inserts another row.
	 */
	public synchronized long setupSubscriptionsAPICredentials(String client_id, String client_secret
			, String redirect_uri, String oauth_access_code, String refresh_token){
		long id = 0;
		
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subsriptions_google_api_credentials, null, 
				tbl_subsriptions_google_api_credentials_oauth_access_code
				+"=?", 
				new String[]{String.valueOf(oauth_access_code)}, null, null, null);
		if (!mCursor.moveToFirst()) {
			ContentValues args = new ContentValues();
	        args.put(tbl_subsriptions_google_api_credentials_oauth_access_code, oauth_access_code);
	        args.put(tbl_subsriptions_google_api_credentials_client_id, client_id);
	        args.put(tbl_subsriptions_google_api_credentials_client_secret, client_secret);
	        args.put(tbl_subsriptions_google_api_credentials_redirect_uri, redirect_uri);
	        args.put(tbl_subsriptions_google_api_credentials_refresh_token, refresh_token);
	 		id = db.insert(tbl_subsriptions_google_api_credentials, null, args);
	 		
		}
		closeCursor(mCursor);
		closeDB(db);
		return id;	    
 	}
	
	/**
	 * Replaces the stored token: every row is deleted first, so the table holds at most this one,
	 * then the new values are inserted. Returns the new row id, or -1 if the insert fails.
	 * isAccessTokenExpired later parses expires_in_time, generation_time and last_time_used as
	 * longs, so they must be numeric text.
	 */
	public synchronized long insertFreshAccessToken(String access_token, String expires_in_time, 
			String generation_time, String last_time_used){
		long id = 0;
		SQLiteDatabase db = getWritableDatabase();
		// Deleting before inserting keeps isAccessTokenExpired and getLastAccessToken, which keep
		// the last row they visit, from picking up an older token.
		db.delete(tbl_subscription_api_access_tokens, null, null);
		ContentValues args = new ContentValues();
		args.put(tbl_subscription_api_access_tokens_access_token, access_token);
		args.put(tbl_subscription_api_access_tokens_expires_in, expires_in_time);
		args.put(tbl_subscription_api_access_tokens_generation_time, generation_time);
		args.put(tbl_subscription_api_access_tokens_last_time_used, last_time_used);
 		id = db.insert(tbl_subscription_api_access_tokens, null, args);
 		closeDB(db);
		return id;
	}
	
	/**
	 * Sets last_time_used on the rows holding this token and returns the number of rows changed,
	 * widened to long; 0 when no row holds the token.
	 */
	public synchronized long updateAccessTokenLastUsedTime(String access_token, String last_time_used){
		long id = 0;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues args = new ContentValues();
		args.put(tbl_subscription_api_access_tokens_last_time_used, last_time_used);
 		id = db.update(tbl_subscription_api_access_tokens, args
 				, tbl_subscription_api_access_tokens_access_token+"=?"
 				, new String[]{String.valueOf(access_token)});
 		closeDB(db);
		return id;
	}
	
	/**
	 * Returns the stored token while it is still usable and null otherwise, reading the last row
	 * visited. If expires_in and last_time_used are both 0 the token is returned with no age
	 * check, which is also the path an empty table takes, giving null. Otherwise the token is
	 * returned only while the whole minutes since generation_time stay below expires_in/60.
	 */
	public synchronized String isAccessTokenExpired(){
		//return access token if it is valid
		String access_token = null;
		long expires_in_time = 0, last_time_used = 0, generation_time = 0;
		SQLiteDatabase db = getWritableDatabase();
		if ((mCursor = db.query(tbl_subscription_api_access_tokens, 
				new String[]{tbl_subscription_api_access_tokens_expires_in
				, tbl_subscription_api_access_tokens_last_time_used
				, tbl_subscription_api_access_tokens_access_token
				, tbl_subscription_api_access_tokens_generation_time 
				}, null, null, null, null, null)).moveToFirst()) {
			do {
				// Long.valueOf throws NumberFormatException when a stored value is null or not
				// numeric, so every token row must hold numeric text in these three columns.
				expires_in_time = Long.valueOf(mCursor.getString(0));				
				last_time_used = Long.valueOf(mCursor.getString(1));
				access_token = mCursor.getString(2);
				generation_time = Long.valueOf(mCursor.getString(3));
			} while (mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		// Worked case: expires_in 3600 gives a limit of 60 minutes. A token generated 3,540,000 ms
		// ago is 59 whole minutes old and is returned; at 3,600,000 ms it is 60 minutes old and
		// null is returned. The arithmetic treats generation_time as milliseconds and expires_in
		// as seconds.
		if(expires_in_time==0 && last_time_used==0)
			return access_token;
		else if(((System.currentTimeMillis()-generation_time)/(1000*60)) < (expires_in_time/60) 
				&& access_token!=null )
			return access_token;
		else 
			return null;
	}
	
	/**
	 * Returns the token of the last row visited whatever its age, or null when the table is empty;
	 * under insertFreshAccessToken's delete-first rule there is at most one row.
	 */
	public synchronized String getLastAccessToken(){
		String access_token = null;
		SQLiteDatabase db = getWritableDatabase();
		if ((mCursor = db.query(tbl_subscription_api_access_tokens, 
				new String[]{tbl_subscription_api_access_tokens_access_token}
				, null, null, null, null, null)).moveToFirst()) {
			do {
				access_token = mCursor.getString(0);				
			} while (mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return access_token;
	}
	
	/**
	 * True when at least one purchase row exists for the product id written as a literal in the
	 * where clause, whatever that row's expiry or status; nothing is updated.
	 */
	public synchronized boolean isEverythingOnceSubscribed(){
		boolean was_subscribed = false;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{tbl_subscription_purchases_purchase_transaction_token}
				, tbl_subscription_purchases_product_id+"='bb.platform_app_everything.subscription'", 
				null, null, null, null);
		if(mCursor != null)
			was_subscribed = mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return was_subscribed;
	}
	/**
	 * Finds a purchase row whose stored old product id equals last_product_id and returns that
	 * row's product id, or null when none matches. With several matches the query has no ordering,
	 * so the row used is whichever SQLite returns first.
	 */
	public synchronized String giveNewProductIDForSubscription(String last_product_id){
		String new_product_id = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{tbl_subscription_purchases_product_id}
				, tbl_subscription_purchases_old_product_id+"=?", 
				new String[]{String.valueOf(last_product_id)}, null, null, null);
		if(mCursor != null && mCursor.moveToFirst()){
			new_product_id = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return new_product_id;
	}
	
	/**
	 * Logs a purchase unless a row with the same product id and transaction token already exists,
	 * so repeated delivery of one purchase adds only one row. Returns the new row id, -1 if the
	 * insert fails, or 0 when the pair is already stored.
	 */
	public synchronized long insertSubscriptionPurchaseLog(String product_id, String purchase_starttime
			, String purchase_expirytime, String transaction_token, String autorenewal_type
			, String autorenewal_status, String order_receipt, int days_left
			, String old_product_id
			){
		long id = 0;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{tbl_subscription_purchases_purchase_transaction_token}
				, tbl_subscription_purchases_product_id+"=? and " 
				+ tbl_subscription_purchases_purchase_transaction_token+"=?"
			, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)}, null, null, null);
		if (!mCursor.moveToFirst()) {
			ContentValues args = new ContentValues();
	        args.put(tbl_subscription_purchases_product_id, product_id);
	        args.put(tbl_subscription_purchases_purchase_starttime, purchase_starttime);
	        args.put(tbl_subscription_purchases_purchase_expirytime, purchase_expirytime);
	        args.put(tbl_subscription_purchases_purchase_transaction_token, transaction_token);
	        args.put(tbl_subscription_purchases_purchase_autorenewal_type, autorenewal_type);
	        args.put(tbl_subscription_purchases_purchase_autorenewal_status, autorenewal_status);
	        args.put(tbl_subscription_purchases_purchase_days_left, days_left);
	        // This timestamp is the baseline for the -3 check in the validity methods: a later
	        // clock reading earlier than it gives the row a non-zero status code.
	        args.put(tbl_subscription_purchases_purchase_status_last_updated_time, System.currentTimeMillis());
	        args.put(tbl_subscription_purchases_purchase_order_recipt, order_receipt);
	        // The sent-to-server flag starts as "0"; updateServerLogSentStatus overwrites it
	        // together with the sync time.
	        args.put(tbl_subscription_purchases_purchase_log_sent_to_server_status, "0");
	        args.put(tbl_subscription_purchases_purchase_server_log_synced_time, System.currentTimeMillis());
	        args.put(tbl_subscription_purchases_old_product_id, old_product_id);
	 		id = db.insert(tbl_subscription_purchases, null, args);
		}
		closeCursor(mCursor);
		closeDB(db);
		return id;	    
 	}
	/**
	 * Applies a server report only when it is newer and lowers days left: the stored last-updated
	 * time must be below status_last_updated_time and the stored days left must be above
	 * days_left_from_server. Example: stored 30 days at time 1000, a report of 25 days at time
	 * 2000 updates the row; a report of 31 days, or one at time 900, leaves it. Returns -1 when no
	 * row matches or the report is ignored, else the number of rows updated.
	 */
	public synchronized int updateSubscriptionStatusFromServer(String transaction_token, 
				long status_last_updated_time, int days_left_from_server){
		int id = -1;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{tbl_subscription_purchases_product_id
				, tbl_subscription_purchases_purchase_transaction_token
				, tbl_subscription_purchases_purchase_status_last_updated_time
				, tbl_subscription_purchases_purchase_days_left
				}
				, tbl_subscription_purchases_purchase_transaction_token
				+"=?", 
			new String[]{String.valueOf(transaction_token)}, null, null, null);
		if (mCursor != null && mCursor.moveToFirst()) {
			
			// Both values are parsed from text; a null or non-numeric stored value throws
			// NumberFormatException here before anything is written.
			long last_updated_time = Long.parseLong(mCursor.getString(2));
			int days_left = Integer.parseInt(mCursor.getString(3));
		
			if(last_updated_time < status_last_updated_time 
					&& days_left>days_left_from_server){
		
				ContentValues args = new ContentValues();
		        
				args.put(tbl_subscription_purchases_purchase_status_last_updated_time, status_last_updated_time);
		        args.put(tbl_subscription_purchases_purchase_days_left, days_left_from_server);
 				id = db.update(tbl_subscription_purchases, args, 
						tbl_subscription_purchases_purchase_transaction_token+"=?"
						, new String[]{String.valueOf(transaction_token)});
			
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return id;
	}
	/**
	 * Writes the server sync flag and time to every row holding this transaction token; the query
	 * only checks that such a row exists. Returns -1 when none does, else the number of rows
	 * updated.
	 */
	public synchronized int updateServerLogSentStatus(String transaction_token, String synced_status, String time){
		int id = -1;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{tbl_subscription_purchases_product_id}
				, tbl_subscription_purchases_purchase_transaction_token
				+"=?", 
			new String[]{String.valueOf(transaction_token)}, null, null, null);
		if (mCursor != null && mCursor.moveToFirst()) {
	
			ContentValues args = new ContentValues();
	        
			args.put(tbl_subscription_purchases_purchase_log_sent_to_server_status, synced_status);
			args.put(tbl_subscription_purchases_purchase_server_log_synced_time, time);
			id = db.update(tbl_subscription_purchases, args, 
					tbl_subscription_purchases_purchase_transaction_token+"=?"
					, new String[]{String.valueOf(transaction_token)});
		
		}
		closeCursor(mCursor);
		closeDB(db);
		return id;
	}
	/**
	 * Stores the autoRenewing value taken from a JSON response on the rows matching both product
	 * id and token. Returns -1 when no such row exists, otherwise the number of rows updated.
	 */
	public synchronized int updateAutoRenewalStatus(String transaction_token, String product_id, String response){
		int id = -1;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{tbl_subscription_purchases_product_id 
					, tbl_subscription_purchases_purchase_transaction_token}
				, tbl_subscription_purchases_product_id+"=? and " 
				+ tbl_subscription_purchases_purchase_transaction_token+"=?"
			, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)}, null, null, null);
		
		JSONObject jsonObject;
		// Default kept when the response is not valid JSON or has no autoRenewing key, since both
		// make the parse or getString throw JSONException before this value is replaced.
		String response_string = "true";
		try {
			jsonObject = new JSONObject(response);
			response_string = jsonObject.getString("autoRenewing");
		} catch (JSONException e1) {
			// keep the default value
		}
		ContentValues args = new ContentValues();
		if (mCursor.moveToFirst()) {
	        
			args.put(tbl_subscription_purchases_purchase_autorenewal_status, response_string);
			id = db.update(tbl_subscription_purchases, args, 
					tbl_subscription_purchases_product_id+"=? and " 
					+ tbl_subscription_purchases_purchase_transaction_token+"=?"
					, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)});
		
		}
		closeCursor(mCursor);
		closeDB(db);
		return id;
	}	
	
	/**
	 * Recomputes days left for one purchase row from the current clock and stores it with a status
	 * code: 0 OK, -2 when the clock reads before the start time, -3 when it reads before the last
	 * status update, -1 when the computed days exceed the saved ones. In the three non-zero cases
	 * the saved days are kept, so this method never raises days left. Returns the stored days, or
	 * -1 when no row matches or both times are 0.
	 */
	public synchronized int updateSubscriptionValidityStatus(String transaction_token, String product_id){
		int days_left = -1;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, new String[]{
				tbl_subscription_purchases_purchase_expirytime
				, tbl_subscription_purchases_purchase_days_left 
				, tbl_subscription_purchases_purchase_starttime
				, tbl_subscription_purchases_purchase_status_last_updated_time
				}
				, tbl_subscription_purchases_product_id+"=? and " 
				+ tbl_subscription_purchases_purchase_transaction_token+"=?"
			, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)}, null, null, null);
		
		ContentValues args = new ContentValues();
		if (mCursor.moveToFirst()) {
			int last_saved_days_left = Integer.parseInt(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_days_left)));
			long expirytime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_expirytime)));
			long starttime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_starttime)));
			long status_last_updated_time = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_status_last_updated_time)));
	
			long current_time = System.currentTimeMillis();
			int access_status = 0;
			String access_status_reason = "OK";
			// A row whose start and expiry are both 0 is left untouched and the method returns -1.
			if(expirytime !=0 || starttime !=0)
			{
				// Order matters: the start-time check runs first, so a clock reading before both
				// the start and the last update yields -2, not -3.
				if(current_time < starttime)
				{
					access_status = -2;
					access_status_reason = "current date is before than purchase date, so date settings are wrong and can be a fraud, hence blocking the subscription as immediate action";
					days_left = last_saved_days_left;
				}
				else if(current_time < status_last_updated_time)
				{
					access_status = -3;
					access_status_reason = "current date is before than the last status updated date"
							+ ", so date settings are wrong and can be a fraud, hence blocking the subscription as immediate action";
					days_left = last_saved_days_left;
				}
				else {
					// Integer division truncates toward zero: an expiry 10.5 days ahead gives 10,
					// one 0.5 days past gives 0, and one 1.5 days past gives -1.
					days_left = (int) ((expirytime - current_time)/(24*60*60*1000));
					// Example: saved 10, computed 12; the row gets code -1 and the stored and
					// returned value stays 10.
					if(days_left > last_saved_days_left){
						access_status = -1;
						access_status_reason = "current caluculated days left suddenly became more than last saved days left, hence blocking the subscription";
						days_left = last_saved_days_left;
					}
					
				}
		        args.put(tbl_subscription_purchases_purchase_days_left, days_left);
		        args.put(tbl_subscription_purchases_purchase_access_status_code, access_status);
		        args.put(tbl_subscription_purchases_purchase_access_status_reason, access_status_reason);	        
		        // Stamping now as the last update makes this call the baseline for the next call's
		        // -3 check, so a clock moved back after this point gives the row code -3.
		        args.put(tbl_subscription_purchases_purchase_status_last_updated_time
		        		, String.valueOf(System.currentTimeMillis()));
		        
				db.update(tbl_subscription_purchases, args, 
						tbl_subscription_purchases_product_id+"=? and " 
						+ tbl_subscription_purchases_purchase_transaction_token+"=?"
						, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)});
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return days_left;
	}
	
	/**
	 * Runs the same recomputation as updateSubscriptionValidityStatus over every purchase row and
	 * stores each result. Only the last row's outcome is returned: its stored days, or -1 if that
	 * row has both times 0; -1 as well when the table is empty.
	 */
	public synchronized int updateSubscriptionValidityStatusForAllSubscriptions(){
		int days_left = -1;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, new String[]{
				tbl_subscription_purchases_purchase_expirytime
				, tbl_subscription_purchases_purchase_days_left 
				, tbl_subscription_purchases_purchase_starttime
				, tbl_subscription_purchases_purchase_status_last_updated_time
				, tbl_subscription_purchases_product_id
				, tbl_subscription_purchases_purchase_transaction_token
				}
			, null, null, null, null, null);
		
		// One ContentValues is reused across rows; each processed row overwrites all four keys
		// before its update, so no value carries over from the previous row.
		ContentValues args = new ContentValues();
		if (mCursor.moveToFirst()) {
			do{
			long expirytime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_expirytime)));
			int last_saved_days_left = Integer.parseInt(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_days_left)));
			long starttime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_starttime)));
			long status_last_updated_time = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_status_last_updated_time)));
			String product_id = mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_product_id));
			String transaction_token = mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_transaction_token));
	
			
			long current_time = System.currentTimeMillis();
			if(expirytime !=0 || starttime !=0)
			{
				int access_status = 0;
				String access_status_reason = "OK";
				
				if(current_time < starttime)
				{
					access_status = -2;
					access_status_reason = "current date is before than purchase date, so date settings are wrong and can be a fraud, hence blocking the subscription as immediate action";
					days_left = last_saved_days_left;
				}
				else if(current_time < status_last_updated_time)
				{
					access_status = -3;
					access_status_reason = "current date is before than the last status updated date"
							+ ", so date settings are wrong and can be a fraud, hence blocking the subscription as immediate action";
					days_left = last_saved_days_left;
				}
				else {
					days_left = (int) ((expirytime - current_time)/(24*60*60*1000));
					if(days_left > last_saved_days_left){
						access_status = -1;
						access_status_reason = "current caluculated days left suddenly became more than last saved days left, hence blocking the subscription";
						days_left = last_saved_days_left;
					}
					
				}
		        args.put(tbl_subscription_purchases_purchase_days_left, days_left);
		        args.put(tbl_subscription_purchases_purchase_access_status_code, access_status);
		        args.put(tbl_subscription_purchases_purchase_access_status_reason, access_status_reason);	        
		        args.put(tbl_subscription_purchases_purchase_status_last_updated_time
		        		, String.valueOf(System.currentTimeMillis()));
		        
				db.update(tbl_subscription_purchases, args, 
						tbl_subscription_purchases_product_id+"=? and " 
						+ tbl_subscription_purchases_purchase_transaction_token+"=?"
						, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)});
			
				System.out.println("For subscription " + product_id+", subscription remains valid for "+days_left
						+" days with status "+access_status_reason);
			}
			else
			{
				// Resetting here makes a zero-time last row report -1 even when an earlier row
				// computed a value.
				days_left = -1;
			}
		}while(mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return days_left;
	}
	
	/**
	 * Checks the newest purchase row of a product. Returns -4 when the product has no row, -1 when
	 * that row's start and expiry are both 0, and otherwise the days computed or kept under the
	 * same rules as updateSubscriptionValidityStatus, written back to the row. With
	 * if_check_free_code_subscription set, any result of 0 or below is replaced by
	 * isSubscriptionValidFromFreeCode's answer.
	 */
	public synchronized int isSubscriptionValid(String product_id, boolean if_check_free_code_subscription){
		int days_left = -4;
		SQLiteDatabase db = getWritableDatabase();
		// Ordering by _id DESC makes moveToFirst land on the most recently inserted row; older
		// rows of the same product are neither checked nor updated.
		mCursor = db.query(tbl_subscription_purchases, new String[]{
				tbl_subscription_purchases_purchase_expirytime
				, tbl_subscription_purchases_purchase_days_left 
				, tbl_subscription_purchases_purchase_starttime
				, tbl_subscription_purchases_purchase_status_last_updated_time
				, tbl_subscription_purchases_product_id
				, tbl_subscription_purchases_purchase_transaction_token
				}
				, tbl_subscription_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		
		ContentValues args = new ContentValues();
		
		if (mCursor.moveToFirst()) {
			long expirytime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_expirytime)));
			int last_saved_days_left = Integer.parseInt(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_days_left)));
			long starttime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_starttime)));
			long status_last_updated_time = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_status_last_updated_time)));
			String free_product_id = mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_product_id));
			String purchase_transaction_token = mCursor
					.getString(mCursor.
							getColumnIndex(tbl_subscription_purchases_purchase_transaction_token));
	
			
			long current_time = System.currentTimeMillis();
			if(expirytime !=0 || starttime !=0)
			{
				int access_status = 0;
				String access_status_reason = "OK";
				
				if(current_time < starttime)
				{
					access_status = -2;
					access_status_reason = "current date is before than purchase date, so date settings are wrong and can be a fraud, hence blocking the subscription as immediate action";
					days_left = last_saved_days_left;
				}
				else if(current_time < status_last_updated_time)
				{
					access_status = -3;
					access_status_reason = "current date is before than the last status updated date"
							+ ", so date settings are wrong and can be a fraud, hence blocking the subscription as immediate action";
					days_left = last_saved_days_left;
				}
				else {
					days_left = (int) ((expirytime - current_time)/(24*60*60*1000));
					if(days_left > last_saved_days_left){
						access_status = -1;
						access_status_reason = "current caluculated days left suddenly became more than last saved days left, hence blocking the subscription";
						days_left = last_saved_days_left;
					}
					
				}
		        args.put(tbl_subscription_purchases_purchase_days_left, days_left);
		        args.put(tbl_subscription_purchases_purchase_access_status_code, access_status);
		        args.put(tbl_subscription_purchases_purchase_access_status_reason, access_status_reason);	        
		        args.put(tbl_subscription_purchases_purchase_status_last_updated_time
		        		, String.valueOf(System.currentTimeMillis()));
		        
				// The update uses the product id and token read from the row, so it changes only
				// rows that share both values.
				db.update(tbl_subscription_purchases, args, 
						tbl_subscription_purchases_product_id+"=? and " 
						+ tbl_subscription_purchases_purchase_transaction_token+"=?"
						, new String[]{String.valueOf(free_product_id), String.valueOf(purchase_transaction_token)});
			
				System.out.println("For subscription " + free_product_id+", subscription remains valid for "+days_left
						+" days with status "+access_status_reason);
			}
			else
			{
				days_left = -1;
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		// if subscription is not valid, then check for free codes
		if(if_check_free_code_subscription && days_left<=0)
			return isSubscriptionValidFromFreeCode(product_id);
		return days_left;
	}
	
	// check for free code validity
	public synchronized int isSubscriptionValidFromFreeCode(String product_id){
		int days_left = -4;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_freecode_purchases, new String[]{
				tbl_freecode_purchases_purchase_expirytime
				, tbl_freecode_purchases_purchase_days_left 
				, tbl_freecode_purchases_purchase_starttime
				, tbl_freecode_purchases_purchase_status_last_updated_time
				, tbl_freecode_purchases_product_id
				, tbl_freecode_purchases_purchase_transaction_token
				}
				, tbl_freecode_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		
		ContentValues args = new ContentValues();
		
		if (mCursor.moveToFirst()) {
			long expirytime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_freecode_purchases_purchase_expirytime)));
			int last_saved_days_left = Integer.parseInt(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_freecode_purchases_purchase_days_left)));
			long starttime = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_freecode_purchases_purchase_starttime)));
			long status_last_updated_time = Long.valueOf(mCursor
					.getString(mCursor.
							getColumnIndex(tbl_freecode_purchases_purchase_status_last_updated_time)));
			String free_product_id = mCursor
					.getString(mCursor.
							getColumnIndex(tbl_freecode_purchases_product_id));
			String purchase_transaction_token = mCursor
					.getString(mCursor.
							getColumnIndex(tbl_freecode_purchases_purchase_transaction_token));
	
			
			long current_time = System.currentTimeMillis();
			if(expirytime !=0 || starttime !=0)
			{
				int access_status = 0;
				String access_status_reason = "OK";
				
				if(current_time < starttime)
				{
					access_status = -2;
					access_status_reason = "current date is before than purchase date, so date settings are wrong and can be a fraud, hence blocking the access as immediate action";
					days_left = last_saved_days_left;
				}
				else if(current_time < status_last_updated_time)
				{
					access_status = -3;
					access_status_reason = "current date is before than the last status updated date"
							+ ", so date settings are wrong and can be a fraud, hence blocking the access as immediate action";
					days_left = last_saved_days_left;
				}
				else {
					days_left = (int) ((expirytime - current_time)/(24*60*60*1000));
					// Example: saved 7, computed 9; code -1 is stored and 7 is both stored and
					// returned.
					if(days_left > last_saved_days_left){
						access_status = -1;
						access_status_reason = "current calculated days left suddenly became more than last saved days left, hence blocking the access";
						days_left = last_saved_days_left;
					}
					
				}
		        args.put(tbl_freecode_purchases_purchase_days_left, days_left);
		        args.put(tbl_freecode_purchases_purchase_access_status_code, access_status);
		        args.put(tbl_freecode_purchases_purchase_access_status_reason, access_status_reason);	        
		        args.put(tbl_freecode_purchases_purchase_status_last_updated_time
		        		, String.valueOf(System.currentTimeMillis()));
		        
				// The where clause pairs the caller's product id with the row's token; since the
				// row was selected by that same product id, this targets the row just read and any
				// others sharing both values.
				db.update(tbl_freecode_purchases, args, 
						tbl_freecode_purchases_product_id+"=? and " 
						+ tbl_freecode_purchases_purchase_transaction_token+"=?"
						, new String[]{String.valueOf(product_id), String.valueOf(purchase_transaction_token)});
			
				System.out.println("For freecode on " + free_product_id+", freecode access remains valid for "+days_left
						+" days with status "+access_status_reason);
			}
			else
			{
				days_left = -1;
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return days_left;
	}


	/**
	 * Returns the token of the newest purchase row for the product (highest _id), or null when the
	 * product has none.
	 */
	public synchronized String getLastPurchaseTransactionTokenForSubscription(String product_id){
		String transaction_token = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{
					tbl_subscription_purchases_purchase_transaction_token		
				}
				, tbl_subscription_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  transaction_token = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return transaction_token;
	}
	
	/**
	 * Returns the auto-renewal text of the newest purchase row for the product, as written by the
	 * insert, updateAutoRenewalStatus or disableSubscriptionAutoRenewal; null when there is no
	 * row.
	 */
	public synchronized String getAutoRenewalStatusForSubscription(String product_id) throws IllegalStateException{
		String autorenewal_status = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{
					tbl_subscription_purchases_purchase_autorenewal_status		
				}
				, tbl_subscription_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  autorenewal_status = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return autorenewal_status;
	
	}
	/**
	 * Returns the last-update text of the newest purchase row: milliseconds written by the insert,
	 * by updateSubscriptionStatusFromServer or by a validity method; null when there is no row.
	 */
	public synchronized String getLastStatusUpdateTimeForSubscription(String product_id){
		String last_status_update_time = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{
					tbl_subscription_purchases_purchase_status_last_updated_time		
				}
				, tbl_subscription_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  last_status_update_time = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return last_status_update_time;
	}
	
	/**
	 * Returns the start-time text of the newest purchase row as stored by
	 * insertSubscriptionPurchaseLog; callers parse it themselves, and null means no row.
	 */
	public synchronized String getPurchaseDateForSubscription(String product_id){
		String purchase_starttime = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{
					tbl_subscription_purchases_purchase_starttime		
				}
				, tbl_subscription_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  purchase_starttime = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return purchase_starttime;
	}
	
	/**
	 * Returns the expiry-time text of the newest purchase row, or null when the product has none.
	 */
	public synchronized String getExpiryDateForSubscription(String product_id){
		String purchase_expirytime = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{
					tbl_subscription_purchases_purchase_expirytime		
				}
				, tbl_subscription_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  purchase_expirytime = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return purchase_expirytime;
	}
	
	/**
	 * Sets the auto-renewal status to the text "false" on rows with this product id and token, and
	 * returns the number of rows changed, 0 when none match.
	 */
	public synchronized long disableSubscriptionAutoRenewal(String product_id, String transaction_token){
	long id = 0;
	SQLiteDatabase db = getWritableDatabase();
	ContentValues args = new ContentValues();
	args.put(tbl_subscription_purchases_purchase_autorenewal_status, "false");
	id = db.update(tbl_subscription_purchases, args, 
			tbl_subscription_purchases_product_id+"=? and " 
			+ tbl_subscription_purchases_purchase_transaction_token+"=?"
			, new String[]{String.valueOf(product_id), String.valueOf(transaction_token)});

	closeDB(db);
	return id;
}
	
	/**
	 * Reads the integer stored under RESTORE_TRANSACTION_STATUS from localPreferenceDb; no SQLite
	 * access and no lock.
	 */
	public int getRestoreTransactionStatus(){
		return localPreferenceDb.getInt(RESTORE_TRANSACTION_STATUS);
	}

	/**
	 * The flag travels as an int; it is written under RESTORE_TRANSACTION_STATUS and then commit
	 * is called on the same store, as in setInventoryRefreshRequested.
	 */
	public void setRestoreTransactionStatus(int boolean_integer) {
		localPreferenceDb.setInt(RESTORE_TRANSACTION_STATUS, boolean_integer);
		localPreferenceDb.commit();
	}
	
	/**
	 * Writes under REQUEST_RESTORE_TRANSACTION_STATUS, the key that
	 * getRequestRestoreTransactionStatus reads back.
	 */
	public void setInventoryRefreshRequested(int boolean_value){
		
		localPreferenceDb.setInt(REQUEST_RESTORE_TRANSACTION_STATUS, boolean_value);
		localPreferenceDb.commit();
	}
	
	public int getRequestRestoreTransactionStatus(){
		return localPreferenceDb.getInt(REQUEST_RESTORE_TRANSACTION_STATUS);
	}
	/**
	 * Builds one JSON object per purchase row, newest first, by filling
	 * UserAccountManager.UPDATE_SUBSCRIPTION_LOG_PARAMETERS with the account id, product id,
	 * token, the constant "2", days left, last update time and auto-renewal status, in that order.
	 * Returns null rather than an empty array when the table has no rows. A row whose formatted
	 * text does not parse as JSON is printed and left out, so the array can hold fewer objects
	 * than rows.
	 */
	public synchronized JSONArray exportSubscriptionsToJsonArray(String user_account_id) throws IllegalStateException {
		SQLiteDatabase db = getWritableDatabase();
		JSONArray logs_json_array = null;
		mCursor = db.query(tbl_subscription_purchases, 
				new String[]{
					tbl_subscription_purchases_purchase_transaction_token
					, tbl_subscription_purchases_product_id
					, tbl_subscription_purchases_purchase_days_left
					, tbl_subscription_purchases_purchase_status_last_updated_time
					, tbl_subscription_purchases_purchase_autorenewal_status		
				}
			, null, null, null, null, "_id DESC");
		if (mCursor != null && mCursor.moveToFirst()) {
			logs_json_array = new JSONArray();
			do{
				// Cursor indexes follow the projection above (0 token, 1 product id, 2 days left,
				// 3 last update, 4 auto-renewal), so the format arguments reorder them; changing
				// either list means changing both.
				String json_object_string = String.format(UserAccountManager.UPDATE_SUBSCRIPTION_LOG_PARAMETERS
						, user_account_id
						, mCursor.getString(1)
						, mCursor.getString(0)
						, "2"
						, mCursor.getString(2)
						, mCursor.getString(3)
						, mCursor.getString(4)
						);
				JSONObject json_object;
				try {
					json_object = new JSONObject(json_object_string);
					logs_json_array.put(json_object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}while(mCursor.moveToNext());
		}
		closeCursor(mCursor);
		closeDB(db);
		return logs_json_array;
	}
	/**
	 * Deletes every purchase row; isSubscriptionValid then finds no row and returns -4 before any
	 * free-code fallback.
	 */
	public synchronized void wipeSubscriptionsHistory(){
		SQLiteDatabase db = getWritableDatabase();
		
		db.delete(tbl_subscription_purchases, null, null);
		closeDB(db);
	}
	
	/**
	 * Deletes every free-code row, so isSubscriptionValidFromFreeCode returns -4 and both exists
	 * checks return false.
	 */
	public synchronized void wipeFreeCodesHistory(){
		SQLiteDatabase db = getWritableDatabase();
		
		db.delete(tbl_freecode_purchases, null, null);
		closeDB(db);
	}
	

	/**
	 * Treats the product id as the key of a free code. With no row for the product, a full row is
	 * inserted and its new id (or -1) returned; otherwise every row with that product id gets the
	 * new expiry, company code and token, plus days left recomputed from the stored start time,
	 * and the number of updated rows is returned. The start time, old product id and auto-renewal
	 * fields of an existing row stay as first inserted.
	 */
	public synchronized long insertFreecodePurchaseLog(String product_id, String purchase_starttime
			, String purchase_expirytime, String transaction_token, String autorenewal_type
			, String autorenewal_status, String order_receipt, int days_left
			, String company_code, String old_product_id
			){
		long id = 0;
		SQLiteDatabase db = getWritableDatabase();
		// Column 1 of this projection is the start time that the update branch reads below.
		mCursor = db.query(tbl_freecode_purchases, 
				new String[]{
					tbl_freecode_purchases_purchase_transaction_token
					, tbl_freecode_purchases_purchase_starttime
				}
				, tbl_freecode_purchases_product_id+"=?" 
			, new String[]{String.valueOf(product_id)}, null, null, null);
		if (!mCursor.moveToFirst()) {
			ContentValues args = new ContentValues();
	        args.put(tbl_freecode_purchases_product_id, product_id);
	        args.put(tbl_freecode_purchases_old_product_id, old_product_id);
	        args.put(tbl_freecode_purchases_purchase_starttime, purchase_starttime);
	        args.put(tbl_freecode_purchases_purchase_expirytime, purchase_expirytime);
	        args.put(tbl_freecode_purchases_company_code, company_code);
	        args.put(tbl_freecode_purchases_purchase_transaction_token, transaction_token);
	        args.put(tbl_freecode_purchases_purchase_autorenewal_type, autorenewal_type);
	        args.put(tbl_freecode_purchases_purchase_autorenewal_status, autorenewal_status);
	        args.put(tbl_freecode_purchases_purchase_days_left, days_left);
	        args.put(tbl_freecode_purchases_purchase_status_last_updated_time, System.currentTimeMillis());
	        args.put(tbl_freecode_purchases_purchase_order_recipt, order_receipt);
	        args.put(tbl_freecode_purchases_purchase_log_sent_to_server_status, "0");
	        args.put(tbl_freecode_purchases_purchase_server_log_synced_time, System.currentTimeMillis());
	        
	 		id = db.insert(tbl_freecode_purchases, null, args);
		}
		else
		{
			// free code already stored: refresh its expiry, company and token
			ContentValues args = new ContentValues();
	        args.put(tbl_freecode_purchases_purchase_expirytime, purchase_expirytime);
	        args.put(tbl_freecode_purchases_company_code, company_code);
	        args.put(tbl_freecode_purchases_purchase_transaction_token, transaction_token);
	        args.put(tbl_freecode_purchases_purchase_server_log_synced_time, System.currentTimeMillis());
		
	        // SubscriptionFragment.getSubscriptionDaysLeft receives the start time from the first
	        // row returned and the new expiry, both parsed as longs, so non-numeric text throws
	        // NumberFormatException; the result is cast to int. The query has no ordering, so with
	        // several rows the start time comes from whichever one SQLite returns first.
	        args.put(tbl_freecode_purchases_purchase_days_left, 
	        		(int)SubscriptionFragment.getSubscriptionDaysLeft(Long.parseLong(mCursor.getString(1)), Long.parseLong(purchase_expirytime)));
	        // Setting the update time to now resets the baseline for the -3 clock check in
	        // isSubscriptionValidFromFreeCode.
	        args.put(tbl_freecode_purchases_purchase_status_last_updated_time, System.currentTimeMillis());
	        id = db.update(tbl_freecode_purchases, args, 
					tbl_freecode_purchases_product_id+"=?"
					, new String[]{String.valueOf(product_id)});
	        
		}
		closeCursor(mCursor);
		closeDB(db);
		return id;	    
 	}
	
	/**
	 * True when some free-code row has this product id and company code and an expiry that the
	 * having clause places after the current time. Rows are grouped by expiry, and the having
	 * condition embeds System.currentTimeMillis() as a literal, so each call compares against the
	 * moment its query string is built.
	 */
	public synchronized boolean isFreeCodeProductCompanyCombinationExists(String product_id, String company_code){
		boolean if_freecode_exists = false;
		SQLiteDatabase db = getWritableDatabase();
		String condition = tbl_freecode_purchases_product_id+"=?" 
				+" and "+
				tbl_freecode_purchases_company_code+"=?" ;
		mCursor = db.query(tbl_freecode_purchases, 
				new String[]{
					tbl_freecode_purchases_product_id
					, tbl_freecode_purchases_purchase_starttime
					, tbl_freecode_purchases_purchase_expirytime
					, tbl_freecode_purchases_purchase_days_left
					, tbl_freecode_purchases_company_code
				}
				, condition
		            , new String[]{String.valueOf(product_id), String.valueOf(company_code)}
		            , tbl_freecode_purchases_purchase_expirytime
		            , System.currentTimeMillis()+"<"+tbl_freecode_purchases_purchase_expirytime
		            , "_id DESC");
		if (mCursor.moveToFirst()) {
			if_freecode_exists = true;
		}
		closeCursor(mCursor);
		closeDB(db);
		return if_freecode_exists;
	}
	
/**
 * Same check as isFreeCodeProductCompanyCombinationExists without the company condition: true when
 * any free-code row for the product has an expiry placed after now by the having clause.
 */
public synchronized boolean isFreeCodeProductCombinationExists(String product_id){
		
		boolean if_freecode_exists = false;
		SQLiteDatabase db = getWritableDatabase();
		String condition = tbl_freecode_purchases_product_id+"=?" ;
		mCursor = db.query(tbl_freecode_purchases, 
				new String[]{
					tbl_freecode_purchases_product_id
					, tbl_freecode_purchases_purchase_starttime
					, tbl_freecode_purchases_purchase_expirytime
					, tbl_freecode_purchases_purchase_days_left
					, tbl_freecode_purchases_company_code
					, tbl_freecode_purchases_purchase_transaction_token
				}
				, condition
				, new String[]{String.valueOf(product_id)}, tbl_freecode_purchases_purchase_expirytime
				, System.currentTimeMillis()+"<"+tbl_freecode_purchases_purchase_expirytime
				, "_id DESC");
		if (mCursor.moveToFirst()) {
			if_freecode_exists = true;
		}
		closeCursor(mCursor);
		closeDB(db);
		return if_freecode_exists;	
		
	}

	/**
	 * Returns the expiry text of the newest free-code row for the product, or null when none
	 * exists; because insertFreecodePurchaseLog rewrites the expiry on every row of the product,
	 * this is the latest expiry it stored.
	 */
	public synchronized String getFreeCodeDeactivationDate(String product_id){
		String purchase_expirytime = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_freecode_purchases, 
				new String[]{
					tbl_freecode_purchases_purchase_expirytime	
				}
				, tbl_freecode_purchases_product_id+"=?" 
					 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  purchase_expirytime = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return purchase_expirytime;
	}

	/**
	 * Returns the start text of the newest free-code row; insertFreecodePurchaseLog never
	 * overwrites it, so it stays the value from the first insert for that product.
	 */
	public synchronized String getFreeCodeActivationDate(String product_id){
		String purchase_starttime = null;
		SQLiteDatabase db = getWritableDatabase();
		mCursor = db.query(tbl_freecode_purchases, 
				new String[]{
					tbl_freecode_purchases_purchase_starttime
				}
				, tbl_freecode_purchases_product_id+"=?" 
					 
			, new String[]{String.valueOf(product_id)}, null, null, "_id DESC");
		if (mCursor.moveToFirst()) {
			  purchase_starttime = mCursor.getString(0);
		}
		closeCursor(mCursor);
		closeDB(db);
		return purchase_starttime;
	}

	/*
	 * Table for access tokens to use by subscription API calls
	 */
	
	public static final String tbl_subscription_api_access_tokens 
				= "AP_subscription_access_tokens";
	/**
	 * Autoincrement key; with AUTOINCREMENT, the delete in insertFreshAccessToken does not make
	 * later ids restart, they keep rising.
	 */
	public static final String tbl_subscription_api_access_tokens_id 
			= "_id";
	public static final String tbl_subscription_api_access_tokens_access_token 
			= "access_token";
	/**
	 * Token lifetime as text; isAccessTokenExpired divides it by 60 to compare it with elapsed
	 * whole minutes.
	 */
	public static final String tbl_subscription_api_access_tokens_expires_in 
			= "expires_in";
	/**
	 * Milliseconds as text, subtracted from System.currentTimeMillis() in isAccessTokenExpired.
	 */
	public static final String tbl_subscription_api_access_tokens_generation_time 
			= "generation_time";
	/**
	 * When both this and expires_in are 0, isAccessTokenExpired returns the token with no age
	 * check.
	 */
	public static final String tbl_subscription_api_access_tokens_last_time_used 
			= "last_time_used";
	
	
	/*
	 * Table for google subscriptions APIs credentials 
	 */
	public static final String tbl_subsriptions_google_api_credentials 
					= "AP_subsriptions_google_api_credentials";
	public static final String tbl_subsriptions_google_api_credentials_id 
			= "_id";
	/**
	 * The lookup key setupSubscriptionsAPICredentials uses to avoid inserting a second row with
	 * the same code.
	 */
	public static final String tbl_subsriptions_google_api_credentials_oauth_access_code 
			= "oauth_access_code";
	public static final String tbl_subsriptions_google_api_credentials_client_id 
			= "client_id";
	public static final String tbl_subsriptions_google_api_credentials_client_secret 
			= "client_secret";
	public static final String tbl_subsriptions_google_api_credentials_redirect_uri 
			= "redirect_uri";
	public static final String tbl_subsriptions_google_api_credentials_refresh_token 
			= "refresh_token";

	
	/*
	 * Table for saving subscriptions purchase history
	 */
	public static final String tbl_subscription_purchases 
						= "AP_subscription_purchase_history";
	/**
	 * The getters and validity checks name this column literally in their "_id DESC" ordering
	 * strings, so renaming it means changing those strings too.
	 */
	public static final String tbl_subscription_purchases_log_id 
						= "_id";
	/**
	 * Together with the transaction token, this identifies a row for the duplicate check on
	 * insert, the auto-renewal writes and the validity write-backs.
	 */
	public static final String tbl_subscription_purchases_product_id 
						= "subscription_product_id";
	
	/**
	 * Read by giveNewProductIDForSubscription to map an earlier product id to the id stored on the
	 * same row.
	 */
	public static final String tbl_subscription_purchases_old_product_id 
								= "subscription_last_product_id";
	
	/**
	 * The sole key for updateSubscriptionStatusFromServer and updateServerLogSentStatus, which
	 * update every row holding the token.
	 */
	public static final String tbl_subscription_purchases_purchase_transaction_token 
						= "purchase_token";
	/**
	 * Milliseconds as text; a row whose expiry and start are both 0 is skipped by the validity
	 * checks, which then report -1.
	 */
	public static final String tbl_subscription_purchases_purchase_expirytime 
						= "purchase_expirytime";
	public static final String tbl_subscription_purchases_purchase_starttime 
						= "purchase_starttime";
	/**
	 * Integer column; lowered by updateSubscriptionStatusFromServer only when the server value is
	 * smaller, and never raised by the validity checks.
	 */
	public static final String tbl_subscription_purchases_purchase_days_left 
						= "purchase_days_left";
	
	/**
	 * NULL after insert; the validity methods write 0 OK, -1 days grew, -2 clock before start, or
	 * -3 clock before last update.
	 */
	public static final String tbl_subscription_purchases_purchase_access_status_code 
							= "subscription_access_status";
	/**
	 * Text written next to the code by the validity methods, "OK" when the code is 0.
	 */
	public static final String tbl_subscription_purchases_purchase_access_status_reason 
							= "subscription_access_status_reason";
	
	/**
	 * Text milliseconds; the -3 clock check compares against it, and
	 * updateSubscriptionStatusFromServer requires a newer server time before writing.
	 */
	public static final String tbl_subscription_purchases_purchase_status_last_updated_time 
							= "subscription_status_last_updated_time";
	
	public static final String tbl_subscription_purchases_purchase_autorenewal_type 
							= "purchase_autorenewal_type";
	/**
	 * Text such as "true" or "false", as written by updateAutoRenewalStatus and
	 * disableSubscriptionAutoRenewal, or whatever value the insert received.
	 */
	public static final String tbl_subscription_purchases_purchase_autorenewal_status 
							= "purchase_autorenewal_status";
	public static final String tbl_subscription_purchases_purchase_order_recipt 
							= "purchase_order_receipt";
	/**
	 * Starts as "0" on insert; updateServerLogSentStatus overwrites it with the given status.
	 */
	public static final String tbl_subscription_purchases_purchase_log_sent_to_server_status 
							= "subscription_status_of_server_log";
	public static final String tbl_subscription_purchases_purchase_server_log_synced_time 
							= "subscription_server_log_synced_time";
	
	public static final String tbl_subscription_purchases_purchase_extra_coloumn_1
						= "subscription_extra_column_1";
	public static final String tbl_subscription_purchases_purchase_extra_coloumn_2
						= "subscription_extra_column_2";
	
	/**
	 * Column order only fixes the table layout: the methods read columns by name or through their
	 * own projections, so reordering here changes no reads, but adding or renaming a column needs
	 * DATABASE_VERSION raised to reach existing databases.
	 */
	private static final String tbl_subscription_purchases_create_statement 
			= "create table "+ tbl_subscription_purchases 
	+ " ("
	+ tbl_subscription_purchases_log_id 
				+ " integer primary key autoincrement, "
	+ tbl_subscription_purchases_product_id 
				+ " text null, "	
	+ tbl_subscription_purchases_old_product_id 
				+ " text null, "		
	+ tbl_subscription_purchases_purchase_starttime 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_expirytime 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_transaction_token 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_autorenewal_type 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_autorenewal_status 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_order_recipt 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_days_left 
				+ " integer, "
	+ tbl_subscription_purchases_purchase_access_status_code 
				+ " integer, "
	+ tbl_subscription_purchases_purchase_status_last_updated_time 
				+ " text null, "
	+ tbl_subscription_purchases_purchase_log_sent_to_server_status 
				+ " text null,"
	+ tbl_subscription_purchases_purchase_server_log_synced_time 
				+ " text null,"	
	+ tbl_subscription_purchases_purchase_extra_coloumn_1 
				+ " text null,"	
	+ tbl_subscription_purchases_purchase_extra_coloumn_2 
				+ " text null,"	
	+ tbl_subscription_purchases_purchase_access_status_reason 
				+ " text null"	
	+" );";
	
	
	/*
	 * Table for saving free code purchase history
	 */
	public static final String tbl_freecode_purchases 
						= "AP_freecode_purchase_history";
	/**
	 * Autoincrement key of the free-code table; the "_id DESC" ordering in the free-code readers
	 * relies on it.
	 */
	public static final String tbl_freecode_purchases_log_id 
						= "_id";
	/**
	 * insertFreecodePurchaseLog looks rows up by this column alone and updates instead of
	 * inserting when the id is already present.
	 */
	public static final String tbl_freecode_purchases_product_id 
						= "freecode_product_id";
	/**
	 * Overwritten on every row of the product by each repeat insert, so
	 * isFreeCodeProductCompanyCombinationExists matches only the most recently stored company.
	 */
	public static final String tbl_freecode_purchases_company_code 
						= "company_code";
	
	public static final String tbl_freecode_purchases_old_product_id 
								= "freecode_last_product_id";
	
	public static final String tbl_freecode_purchases_purchase_transaction_token 
						= "purchase_token";
	/**
	 * Text milliseconds; both exists checks group by it and compare it against the current time in
	 * their having clause.
	 */
	public static final String tbl_freecode_purchases_purchase_expirytime 
						= "purchase_expirytime";
	public static final String tbl_freecode_purchases_purchase_starttime 
						= "purchase_starttime";
	public static final String tbl_freecode_purchases_purchase_days_left 
						= "purchase_days_left";
	
	/**
	 * Same codes as the purchase table (0, -1, -2, -3), written by
	 * isSubscriptionValidFromFreeCode; NULL until it first runs on the row.
	 */
	public static final String tbl_freecode_purchases_purchase_access_status_code 
							= "freecode_access_status";
	public static final String tbl_freecode_purchases_purchase_access_status_reason 
							= "freecode_access_status_reason";
	
	/**
	 * Set to now by each insert, each repeat insert and each free-code validity check; the -3
	 * clock check compares against it.
	 */
	public static final String tbl_freecode_purchases_purchase_status_last_updated_time 
							= "freecode_status_last_updated_time";
	
	public static final String tbl_freecode_purchases_purchase_autorenewal_type 
							= "purchase_autorenewal_type";
	public static final String tbl_freecode_purchases_purchase_autorenewal_status 
							= "purchase_autorenewal_status";
	public static final String tbl_freecode_purchases_purchase_order_recipt 
							= "purchase_order_receipt";
	public static final String tbl_freecode_purchases_purchase_log_sent_to_server_status 
							= "freecode_status_of_server_log";
	public static final String tbl_freecode_purchases_purchase_server_log_synced_time 
							= "freecode_server_log_synced_time";
	
	/**
	 * Same layout as the purchase table plus company_code and without the two extra columns;
	 * changes here also need a DATABASE_VERSION raise to reach existing databases.
	 */
	private static final String tbl_freecode_purchases_create_statement 
					= "create table "+ tbl_freecode_purchases 
			+ " ("
			+ tbl_freecode_purchases_log_id 
						+ " integer primary key autoincrement, "
			+ tbl_freecode_purchases_product_id 
						+ " text null, "
			+ tbl_freecode_purchases_old_product_id 
						+ " text null, "		
			+ tbl_freecode_purchases_purchase_starttime 
						+ " text null, "
			+ tbl_freecode_purchases_purchase_expirytime 
						+ " text null, "
			+ tbl_freecode_purchases_purchase_transaction_token 
						+ " text null, "
			+ tbl_freecode_purchases_company_code 
						+ " text null, "	
			+ tbl_freecode_purchases_purchase_autorenewal_type 
						+ " text null, "
			+ tbl_freecode_purchases_purchase_autorenewal_status 
						+ " text null, "
			+ tbl_freecode_purchases_purchase_order_recipt 
						+ " text null, "
			+ tbl_freecode_purchases_purchase_days_left 
						+ " integer, "
			+ tbl_freecode_purchases_purchase_access_status_code 
							+ " integer, "
			+ tbl_freecode_purchases_purchase_status_last_updated_time 
						+ " text null, "
			+ tbl_freecode_purchases_purchase_log_sent_to_server_status 
						+ " text null,"
			+ tbl_freecode_purchases_purchase_server_log_synced_time 
						+ " text null,"	
			+ tbl_freecode_purchases_purchase_access_status_reason 
						+ " text null"	
			+" );";

}
