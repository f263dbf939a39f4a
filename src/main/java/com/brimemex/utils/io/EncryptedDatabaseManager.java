package com.brimemex.utils.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.brimemex.utils.security.AESEncryption;
import com.brimemex.utils.security.AESEncryptionException;

import java.util.ArrayList;
import java.util.Map;

/**
 * @description Encrypted database manager, which transparently encrypts and decrypt
 *              user parameters during database operations.
 */
public abstract class EncryptedDatabaseManager extends SQLiteOpenHelper {

	AESEncryption encryptManager;
	
	public EncryptedDatabaseManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler , String encryptionKey) {
		super(context, name, factory, version, errorHandler);
		// A key that setKey rejects turns into an unchecked exception, so a bad key fails when the
		// helper is built.
		encryptManager = new AESEncryption();
		try {
			encryptManager.setKey(encryptionKey);
		} catch (AESEncryptionException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public EncryptedDatabaseManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version , String encryptionKey) {
		super(context, name, factory, version);
		encryptManager = new AESEncryption();
		try {
			encryptManager.setKey(encryptionKey);
		} catch (AESEncryptionException e) {
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public abstract void onCreate(SQLiteDatabase db) ;

	@Override
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	/*
	 * -------------------------------------------------------------------------------
	 * OLD EXISTING DATABASE WRITE OPERATIONS
	 * AFTER ENCRYPTING THE CONTENTS BEFORE WRITE AND
	 * DECRYPT THE CONTENTS ON READ, THE STANDARD OPERATION IS PERFORMED
	 * -------------------------------------------------------------------------------
	 */
	
	
	/**
	 * Convenience method for inserting a row into the database.
     *
     * @param table the table to insert the row into
     * @param nullColumnHack
     *            optional; may be <code>null</code>. SQL doesn't allow
     *            inserting a completely empty row without naming at least one
     *            column name. If your provided <code>values</code> is empty, no
     *            column names are known and an empty row can't be inserted. If
     *           not set to null, the <code>nullColumnHack</code> parameter
     *           provides the name of nullable column name to explicitly insert
     *           a NULL into in the case where your <code>values</code> is empty.
     * @param values                     this map contains the initial column values for the
     * *                   row. The keys should be the column names and the values the
     * *                   column values
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
	public long insert(String table, String nullColumnHack, ContentValues values){
		// get writable database
		ContentValues encryptedContents = encryptValues(values);
		SQLiteDatabase db = this.getWritableDatabase();

		// Column names stay in plain text; only values are encrypted, so schema and where clauses
		// still work as before.
		long result = db.insert(table, nullColumnHack, encryptedContents);
		db.close();
		return result;
	}

	/**
	 * Convenience method for updating rows in the database.
     *
     * @param table              the table to update in
     * @param values             a map from column names to new column values. null is a valid value that will be translated to NULL.
     * @param whereClause        the optional WHERE clause to apply when updating. Passing null will update all rows.
     * @param whereArgs          You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be
     *                           bound as Strings.
     */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// get writable database
		ContentValues encryptedValues = encryptValues(values);
		// Where args are encrypted so they equal the stored encrypted values; this only works for
		// exact equality, not ranges or LIKE, and assumes encrypting the same plain text always
		// gives the same cipher text. The caller's array is changed in place.
		String[] encryptedargs = encryptValues(whereArgs);
		SQLiteDatabase db = this.getWritableDatabase();

		int result = db.update(table, encryptedValues, whereClause, encryptedargs);
		db.close();
		return result;
	}

	/**
	 * Convenience method for deleting rows in the database.
     *
     * @param table              the table to delete from
     * @param whereClause        the optional WHERE clause to apply when deleting. Passing null will delete all rows.
     * @param whereArgs          You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be
     *                           bound as Strings.
     * @return the number of rows affected if a whereClause is passed in, 0 otherwise. To remove all rows and get a count pass "1" as the whereClause.
     */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// get writable database
		SQLiteDatabase db = this.getWritableDatabase();

		int result = db.delete(table, whereClause, encryptValues(whereArgs));
		db.close();
		return result;
	}

	
	
	/*
	 * -------------------------------------------------------------------------------
	 * OLD EXISTING DATABASE READ OPERATIONS
	 * AFTER ENCRYPTING THE Selection CONTENTS BEFORE QUERYING DATABASE, AND THE
	 * KEYS WHILE READING THE RESULT SET. RETRIEVE THE ENCRYPTED VALUES FROM THE DB
	 * AND DECRYPT THEM, WHILE RETURNING.
	 * -------------------------------------------------------------------------------
	 */
	
	/**
	 * @return {@link Cursor} have the values decrypted
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		// Selection args are encrypted to match the stored values, and every column of the result
		// is decrypted, so every returned column must hold encrypted text.
		Cursor result = db.query(table, columns, selection, encryptValues(selectionArgs), groupBy, having, orderBy);
		
		//setup
		ArrayList<String> rowItems = new ArrayList<String>();
		// Rows are copied into a MatrixCursor so the decrypted data can still be read after the
		// database is closed below.
		MatrixCursor returnResult = new MatrixCursor(result.getColumnNames());
		
		if(result.moveToFirst())
		{	do {	//loop and decrypt the contens in the cursor
				for (int index = 0; index < result.getColumnCount(); index++)
				{	try
					{	
						rowItems.add(encryptManager.decrypt(result.getString(index)));
					} catch (AESEncryptionException e) {
						throw new RuntimeException(e.toString());
					}
				}
				returnResult.addRow(rowItems);
				// The same list is reused for every row; addRow copies its values at once, so
				// clearing it does not touch rows already added.
				rowItems.clear();
			} while (result.moveToNext());
		}
		db.close();
		return returnResult;
	}
	/**
	 * @return {@link Cursor} have the values decrypted
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// get writable database
		SQLiteDatabase db = this.getWritableDatabase();

		// As in the overload above, these selection args are encrypted to match the stored
		// values.
		Cursor result = db.query(table, columns, selection, encryptValues(selectionArgs),
				groupBy, having, orderBy, limit);
		//setup
		ArrayList<String> rowItems = new ArrayList<String>();
		MatrixCursor returnResult = new MatrixCursor(result.getColumnNames());
		
		if(result.moveToFirst())
		{	do {	//loop and decrypt the contens in the cursor
				for (int index = 0; index < result.getColumnCount(); index++)
				{	try
					{	
						rowItems.add(encryptManager.decrypt(result.getString(index)));
					} catch (AESEncryptionException e) {
						throw new RuntimeException(e.toString());
					}
				}
				returnResult.addRow(rowItems);
				rowItems.clear();
			} while (result.moveToNext());
		}
		db.close();

		return returnResult ;
	}

	/**
	 * @return {@link Cursor} have the values decrypted
	 */
	public Cursor query(boolean distinct, String table, String[] columns, String selection, 
     	   String[] selectionArgs, String groupBy, String having, 
	     String orderBy,	String limit) {
		
		// get writable database
		SQLiteDatabase db = this.getWritableDatabase();

		// Selection args are encrypted here too; this is the only query that also
		// closes the raw cursor.
		Cursor result =  db.query(distinct, table, columns, selection, encryptValues(selectionArgs),
                groupBy, having,
                orderBy, limit);
		//setup
		ArrayList<String> rowItems = new ArrayList<String>();
		MatrixCursor returnResult = new MatrixCursor(result.getColumnNames());
		
		if(result.moveToFirst())
		{	do {	//loop and decrypt the contens in the cursor
				for (int index = 0; index < result.getColumnCount(); index++)
				{	try
					{	
						rowItems.add(encryptManager.decrypt(result.getString(index)));
					} catch (AESEncryptionException e) {
						throw new RuntimeException(e.toString());
					}
				}
				returnResult.addRow(rowItems);
				rowItems.clear();
			} while (result.moveToNext());
		}
		db.close();
		result.close();
		return returnResult ;
	}
	

	/**
	 * ------------------------------------------------------------------------------------------------
	 * HELPER FUNCTION
	 * ------------------------------------------------------------------------------------------------
	 ***/

	
	@SuppressWarnings("deprecation")
	public ContentValues encryptValues(ContentValues values) {
		String key;
		String value;
		ContentValues encryptedContens =  new ContentValues();
		// Before API 11, ContentValues has no keySet, so entries are read through valueSet
		// instead.
		if (Build.VERSION.SDK_INT < 11) {
			for (Map.Entry<String, Object> entry : values.valueSet()) {
				key = entry.getKey();
				// A null value throws a NullPointerException here, while the branch below passes
				// null on to encrypt.
				value = entry.getValue().toString();
				try {
					encryptedContens.put(key, encryptManager.encrypt(value));
				} catch (AESEncryptionException e) {
					throw new RuntimeException(e.toString());
				}
			}

		} else {
			for (Object object : values.keySet()) {
				key = object.toString();
				// Every value is read back as a string, so numbers and other types are stored as
				// encrypted text.
				value = values.getAsString(key);
				try {
					encryptedContens.put(key, encryptManager.encrypt(value));
				} catch (AESEncryptionException e) {
					throw new RuntimeException(e.toString());
				}
			}

		}
		return encryptedContens;
	}
	
	/**
	 * @param values pass by reference, encrypted in place
	 */
	public String[] encryptValues(String[] values) {
		// Null stays null, so optional where args keep working; an empty array comes back
		// unchanged.
		if(values == null){
			return null;
		}
		for (int index = 0; index < values.length; index++) {
			try {
				values[index] = encryptManager.encrypt(values[index]);
			} catch (AESEncryptionException e) {
				throw new RuntimeException(e.toString());
			}
		}
		return values;
	}
	
}
