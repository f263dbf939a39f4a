/*
 * Opens the guideline database through GuidelineDatabaseHandler, writes one row each into the
 * download queue and the guideline table, and calls onUpgrade on the same open connection. The
 * download queue must exist on a first install, and after the upgrade the queue, guideline and
 * subject-area tables must all exist and be empty.
 */
package com.brimemex.toc_module;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guideline catalogue database: its download queue exists from the first install, and an upgrade rebuilds it empty. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineDatabaseHandlerTest {

	/**
	 * Counts the rows with count(*). The table name is joined into the SQL text, and this test
	 * passes only fixed names. The cursor is closed before returning.
	 */
	private static int count(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void downloadQueueExistsAtFirstInstallAndUpgradeEmptiesAllTables() {
		GuidelineDatabaseHandler handler = new GuidelineDatabaseHandler(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = handler.getWritableDatabase();
		ContentValues queued = new ContentValues();
		queued.put("_guideline_no", "7");
		// insertOrThrow throws if the table is not there, so this line already shows that the
		// queue was created on a first install.
		db.insertOrThrow("guidelines_Download_temp_table", null, queued);
		ContentValues guideline = new ContentValues();
		guideline.put("_guideline_no", "7");
		guideline.put("_guideline_name", "Leitlinie");
		// A guideline row too, so the empty count after the upgrade proves that rows were removed
		// and not just never written.
		db.insertOrThrow("guidelines_table", null, guideline);
		assertEquals(1, count(db, "guidelines_Download_temp_table"));

		// Version 1 → 2 runs the upgrade path directly on the open database. The counts below then
		// need all three tables present and empty.
		handler.onUpgrade(db, 1, 2);
		assertEquals(0, count(db, "guidelines_Download_temp_table"));
		assertEquals(0, count(db, "guidelines_table"));
		assertEquals(0, count(db, "subject_area_table"));
		handler.closeDB(db);
	}
}
