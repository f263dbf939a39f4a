/*
 * Records when a database backup was made and starts backups on a background thread. Backup dates
 * go through TemporaryDataManager into shared preferences and come back as a "year-MM-dd" string.
 * getDBdatetimestamp first reads the "is_auto_backup" flag and, when it is set, calls
 * periodicBackup, which runs exportData and then getNBA on a new thread. getNBA has FileManager
 * write the backup file and then calls setDBdatetimestamp. That thread runs in parallel, so the
 * date read right afterwards can still be the one from the previous backup.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.widget.Toast;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SettingBackup {
	private final Context context;
	private GregorianCalendar calendar;
	/**
	 * Last formatted backup date, written by both setDBdatetimestamp and getDBdatetimestamp.
	 */
	public String dbackupdatetime;
	private boolean isdbbackupSet;
	private int db_d, db_m, db_y, db_h, db_min, db_s;
	private final Runnable db_upload_success_start = new Runnable() {
		public void run() {
		}
	};
	private final Runnable bbkonto_unexpected_failed = new Runnable() {
		public void run() {
		}
	};
	/**
	 * Overwritten from the stored "is_auto_backup" flag on each getDBdatetimestamp call.
	 */
	public boolean isAutobackup = true;
	TemporaryDataManager tempdataManager;
	/**
	 * Result code of the last createDbBackup_file call; in mode 1 only the value 1 leads to a new
	 * timestamp.
	 */
	int response;
	FileManager fileManager;

	public SettingBackup(final Context context) throws ResourceNotFoundOrCorruptException {
		this.context = context;
		tempdataManager = new TemporaryDataManager(context);
		fileManager = new FileManager(context);
	}

	/**
	 * Pads to two digits: pad(7) gives "07" and pad(12) gives "12". Any value below 10, negatives
	 * included, simply gets a "0" prefix.
	 */
	public static String pad(final int x) {
		if (x >= 10)
			return String.valueOf(x);
		else
			return "0" + String.valueOf(x);
	}

	public void setDBdatetimestamp() {
		calendar = new GregorianCalendar();
		final Date currentTime = new Date();
		// connectDB must run first so the editor exists; closeDB commits all of these keys in one
		// step.
		tempdataManager.connectDB();
		tempdataManager.setBoolean("db_date_set", true);
		tempdataManager.setInt("db_date", calendar.get(Calendar.DAY_OF_MONTH));
		tempdataManager.setInt("db_month", calendar.get(Calendar.MONTH) + 1);
		tempdataManager.setInt("db_year", calendar.get(Calendar.YEAR));
		// Calendar.HOUR is the 12-hour field, so the stored hour is 0 to 11.
		tempdataManager.setInt("db_hours", calendar.get(Calendar.HOUR));
		tempdataManager.setInt("db_mins", calendar.get(Calendar.MINUTE));
		tempdataManager.setInt("db_seconds", calendar.get(Calendar.SECOND));
		tempdataManager.closeDB();
		dbackupdatetime = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
				+ pad(calendar.get(Calendar.MONTH) + 1) + "-"
				+ pad(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public String getDBdatetimestamp() throws ResourceNotFoundOrCorruptException {
		tempdataManager.connectDB();
		isAutobackup = tempdataManager.getBoolean("is_auto_backup");
		tempdataManager.closeDB();

		if (isAutobackup) {
			periodicBackup();

		}
		// prefs still holds the instance loaded by connectDB above, so these reads need no new
		// connection.
		isdbbackupSet = tempdataManager.getBoolean("db_date_set");
		if (isdbbackupSet) {
			db_d = tempdataManager.getInt("db_date");
			db_m = tempdataManager.getInt("db_month");
			db_y = tempdataManager.getInt("db_year");
			db_h = tempdataManager.getInt("db_hours");
			db_min = tempdataManager.getInt("db_mins");
			db_s = tempdataManager.getInt("db_seconds");
			calendar = new GregorianCalendar(db_y, db_m, db_d, db_h, db_min,
					db_s);
			return dbackupdatetime = db_y + "-" + pad(db_m) + "-"
					+ pad(db_d);
		} else
			return null;
	}

	public void periodicBackup() throws ResourceNotFoundOrCorruptException {
		if (fileManager.ishavingSdCard())
			exportData(0);
	}

	/**
	 * Mode 0 always stamps the date after the backup attempt, mode 1 stamps it only on result code
	 * 1, and other modes do nothing. Without an SD card no thread starts and a short toast is
	 * shown instead.
	 */
	public void exportData(final int mode) throws ResourceNotFoundOrCorruptException {
		if (fileManager.ishavingSdCard()) {

			final Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						getNBA(mode);
					} catch (final ResourceNotFoundOrCorruptException e) {
						LogCatManager.printLog(e);
					}
				}
			};
			thread.start();
		} else
			Toast.makeText(context, "No SD card", Toast.LENGTH_SHORT).show();
	}

	public void getNBA(final int mode) throws ResourceNotFoundOrCorruptException {
		switch (mode) {
			case 0:
				response = fileManager.createDbBackup_file();
				setDBdatetimestamp();
				break;
			case 1:
				response = fileManager.createDbBackup_file();
				if (response == 1) {
					setDBdatetimestamp();
				}
				break;

			default:
				break;
		}
	}

}
