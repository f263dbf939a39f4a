package com.norvato.bruckmeier.arzneimittel_pocket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.brimemex.appbehavior.Constants;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class ExceptionHandler {
	Activity	activity;
	
	/**
	 * Constructor to init the context which one need to handle
	 * 
	 * @param activity
	 */
	public ExceptionHandler(Activity activity){
		this.activity = activity;
	}

	/**
	 * Should be called to give uncaughtexceptionhandler to thread
	 * 
	 * @return handler to set
	 */
	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(final ExceptionListener mExceptionLisner){
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex){
				// A Throwable that is not an Exception, such as an Error, is wrapped in an Exception
				// so the log and listener steps below run for it as well.
				Exception ex1 = (ex instanceof Exception) ? (Exception) ex : new Exception(ex);
				LogCatManager.printLog(ex1);
				generateExceptionLog(ex);
				mExceptionLisner.onException(ex1, 102);
			}
		};
		return handler;
	}
	
	/**
	 * Should be called from the uncaughtExectpion to get stack trace and save it to log 
	 * 
	 * @param ex Throwable
	 */
	private void generateExceptionLog(Throwable ex){
		LogCatManager mLogCatManager;
		Calendar calendar = Calendar.getInstance(); 
		// Calendar.HOUR is the 12-hour field and Calendar.MONTH counts from zero, so 2:05:09 PM on
		// 3 March gives "2:5:9_3_2_<year>"; fields are not zero-padded.
		String time = calendar.get(Calendar.HOUR) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) +"_"+calendar.get(Calendar.DAY_OF_MONTH) +"_"+calendar.get(Calendar.MONTH) +"_"+calendar.get(Calendar.YEAR);

		File dir = new File(Constants.getBackupPath());
		// The ':' characters from the time string end up in the file name.
		String fileName = "CrashReport_" + time + ".txt";
		FileWriter writer = null;
		try{
			// mkdirs creates every missing parent; its result is not checked, so a failure only
			// shows up as an IOException from the FileWriter.
			if (!dir.exists())
				dir.mkdirs();
			writer = new FileWriter(dir.getPath() + "/" + fileName);
			writer.write("Time:" + time + "\n");
			writer.write("TimeInMillies:" + calendar.getTimeInMillis() + "\n");
			writer.write("OS:" + System.getProperty("os.version") + "\n");
			// OS API Level
			writer.write("OS Version:" + Build.VERSION.SDK + "\n");
			writer.write("OS Version name:" + Build.VERSION.CODENAME + "\n");
			writer.write("Device:" + Build.DEVICE + "\n");
			writer.write("Model:" + Build.MODEL + "\n");
			writer.write("Product:" + Build.PRODUCT + "\n");
			writer.write("App Name:" + getString(R.string.app_name) + "\n");
			writer.write("Build no:" + "3.0\n");
			writer.write("Build date:" + "20-March-2017\n");
			
			writer.write("---------------------------Stack Trace----------------------------\n");
			writer.write("Message:" + ex.getMessage() + "\n");
			writer.write("Localise Message:" + ex.getLocalizedMessage() + "\n");
			writer.write("Cause:"+ ex.getCause()+"\n");
			StackTraceElement[] ele = ex.getStackTrace();
			for (StackTraceElement elem : ele){
				writer.write(elem.getClassName() + "(");
				writer.write(elem.getMethodName() + ":");
				writer.write(elem.getLineNumber() + ")\n");
			}
			// The logcat section is written last, so the device and stack data are already in the
			// file if reading logcat fails.
			mLogCatManager= new LogCatManager(activity);
			writer.write("---------------------------LogCat----------------------------------\n");
			// Only lines from the System.err tag at warn level are collected.
			writer.write(mLogCatManager.getLog(new String[]{"System.err"}, new String[] {"warn"}));
			LogCatManager.printLog("Esc"+mLogCatManager.getLog(new String[]{"System.err"}, new String[] {"warn"}));
		}
		catch (IOException ex1){
			LogCatManager.printLog(ex1);
		}
		finally
		{
			try
			{
				if (writer != null) writer.close();
			}
			catch (IOException ex1)
			{
				LogCatManager.printLog(ex1);
			}
		}
		// Runs even when writing failed, so the report path may point to a missing or partial
		// file.
		sendCrashReport(dir.getPath() + "/" + fileName);
	}
	public String getString(int res){
		return activity.getResources().getString(res);
	}
	/**
	 * Should be called to sent crash report in format of mail
	 * 
	 * @param path crash file path
	 */
	public void sendCrashReport(String path){
		// Mail is only offered when TEST_MODE is set; otherwise the report stays on storage.
		if (Constants.TEST_MODE){
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// NEW_TASK lets the mail chooser start from inside the crash handler, outside the
			// normal activity flow.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "crash.reports@mail.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Crash Report");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Report");
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
			activity.startActivity(emailIntent);
		}
	}
	
	/**
	 * Should be called to close app instead of killing process.
	 * 
	 */
	public void closeApp(){
		// Sends the user to the home screen; the app process keeps running.
		Intent restartIntent = new Intent(Intent.ACTION_MAIN);
		restartIntent.addCategory(Intent.CATEGORY_HOME);
		restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(restartIntent);
	}	
}
