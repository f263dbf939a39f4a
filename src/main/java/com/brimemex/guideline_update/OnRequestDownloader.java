/*
 * Downloads each zip package whose URL arrives in the launching intent, one after another, unpacks
 * it into the base resource path and returns a result code to the caller. onCreate builds the item
 * list and checks storage on a background thread. analyseSDCard then posts a runnable that either
 * ends the activity or calls startDownload, which takes a partial wake lock, creates the HTTP
 * client and runs a ResourceDownloadManager task. Each task handles the item at itemToDownload and
 * leaves its outcome in the shared taskState field. onPostExecute reads that code to retry, move
 * to the next item, or finish with setResult, while a connectivity receiver restarts the task when
 * the network returns.
 */
package com.brimemex.guideline_update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class OnRequestDownloader extends Activity{
	
	
	public static final String isRequstedGuidelineDownloadedKey="isRequstedGuidelineDownloaded";
	
	public static String deviceDestinationUrl="";
	
	private final boolean maintainLog=true;
	private String appLanguage;
	public static final String CONTENT_DOWNLOAD_URL_LIST="content_download_url_list";
	public static final String CONTENT_DOWNLOAD_URL="content_download_url";
	public static final String DEVICE_DESTINATION_FILE_PATH="device_destination_file_path";
	public static final String GUIDELINE_DOWNLOAD_ITEM_LIST="guideline_download_item_list";
	public static final String GUIDELINE_DOWNLOAD_NAME_LIST="guideline_download_name_list";
	public static final String CONTENT_UPDATE_DOWNLOAD_ITEM_LIST="contentUpdateDownloadItemList";
	/**
	 * Counts the 20-second sleeps taken by retry(); the null-response, missing-length and
	 * tiny-length paths only sleep while this is below RETRY, so from the tenth sleep on their
	 * retries follow each other without delay.
	 */
	int no_retry_instances;
	private HttpGet httpgetRequest;
	private AndroidHttpClient client;
	private StatusLine statusLine;
	private HttpResponse downloadResponse;
	private Header header;
	private String url;
	private InputStream inputt;
	public static final String contentExtension=".zip";
	private File output;
	private FileOutputStream fOut;
	private int responseStatus;
	String tag="BASE_APP_GUIDELINES";
	private PowerManager powerMgr; 
	private PowerManager.WakeLock wakeLock; 
	boolean glshown;
	int progressViewType=0;
	private long filesize;
	private ResourceDownloadManager resourceDownloadManager;
	private float progress;
	/**
	 * Counts no-connection notices shown by setDownloadUI for code 90; below 100 the offline paths
	 * return false, from 100 on they return true, and onPostExecute reports code 90 in both cases
	 * unless instances has reached MAX_RETRIES.
	 */
	int no_internet = 0;
	ProgressDialog progressdialog;
	private ArrayList<UpdateItem> contentUpdateItemList;
	private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo nwInfo;
	private WifiManager wifiManager;
	private String downloadingchapter;
	private ImageView imgInternet;
	private Button btnPause;
	private TextView txtDownloadState;
	private TextView txtDCName;
	private TextView txtDCDatasize;
	private TextView txtDCDataTran;
	private TextView txtDPercentage;
	private ProgressBar pbarDProgress;
	private String datatransferred;
	private String datasize;
	boolean isliveconnection;
	private int byteCount;
	public static final int VIEW_TYPE_ONLY_PROGRESS=0;
	public static final int VIEW_TYPE_WHOLE_VIEW=1;
	public static final String DOWNLOAD_VIEW_TYPE="download_view_type";
	public static final String DOWNLOAD_VIEW_USER_MESSAGE="download_view_user_message";
	private Intent requestIntent;
	private int downloadviewType;
	private LinearLayout llDownloadView;
	private String downloadviewMessage;
	/**
	 * 50 MiB, i.e. 52,428,800 bytes; analyseSDCard needs strictly more free bytes than this before
	 * it starts downloading.
	 */
	public static long minimumSize=50*1024*1024;
	private DownloadFileManager fileManager;
	public static final String DOWNLOAD_TYPE="download_type";
	private ContentUpdateBehavior contentUpdateBehavior;
	int unZipAttempts;
	private String exception="empty";
	/**
	 * Upper bound on instances, the count of task restarts after a failed attempt; at 150 the
	 * activity finishes with code 505.
	 */
	public static final int MAX_RETRIES=150;
	/**
	 * Seconds that retry() sleeps, so each delayed retry blocks the task thread for 20 000 ms.
	 */
	public static final int MAX_DELAY=20;
	public static final int RETRY=10;
	/**
	 * Restart counter reset by resetDownload and raised both by onPostExecute retries and by
	 * pollNetworkState restarts.
	 */
	private int instances=0;
	/**
	 * Index into contentUpdateItemList of the item being fetched; only onPostExecute advances it,
	 * on codes 82 and 100, and sendDSuccess reads it to report the last item's update ID.
	 */
	int itemToDownload;
	/**
	 * Outcome code written on the task thread and read on the UI thread: 81-85 for HTTP status
	 * classes 1xx-5xx, 90 for no connection, 100 for written and unpacked, 101 for an empty list,
	 * 500-505 for transfer, length, response, other and timeout failures.
	 */
	private int taskState=0;
	@Override
	protected void onDestroy() {
		// The lock is only created in startDownload, so it is null when the storage check ended
		// the activity; isHeld avoids releasing a lock twice.
		if(wakeLock!=null)
		{
			if(wakeLock.isHeld())
			{
				wakeLock.release();
			}
		}
		finish();
		super.onDestroy();
	}
	/**Method to show progress dialog of app.
	 * @param msg int containing string id of message
	 */
	public void showProgress(int msg){
		progressdialog = ProgressDialog.show(this, "", getString(msg));
	}
	/**Method to show progress dialog of app.
	 * @param msg String containing message to display
	 */
	public void showProgress(String msg){
		progressdialog = ProgressDialog.show(this, "", msg);
	}
	/**Method to dismiss the progress dialog if it is showing.
	 */
	public synchronized void quitProgress(){
		// Exceptions from dismiss are logged and swallowed so callers go on to start the download
		// or finish the activity.
		if (progressdialog!=null && progressdialog.isShowing()){
			try{
				progressdialog.dismiss();
			}
			catch(Exception e)
			{LogCatManager.printLog(e);
			}
		}
	}
	/**
	 * Runs on the background thread started by onCreate; each outcome is posted with runOnUiThread
	 * because the runnables touch the dialog and call finish. With 40 MB free the cancel path
	 * reports 405, and with no card the abort path reports 404.
	 */
	public void analyseSDCard()
	{
		if(fileManager.isHavingSDCard())
		{
			if(fileManager.getAvailableBytes()>minimumSize)
			{
				runOnUiThread(fireDownload);
			}
			else
			{
				runOnUiThread(cancelDownload);
			}
		}
		else
		{
			runOnUiThread(abortDownload);
		}
	}
	/**
	 * Must run before showProgress in onCreate because it sets contentUpdateBehavior, which
	 * supplies the dialog message; a view type other than 0 or 1 leaves the panel at its layout
	 * default.
	 */
	public void  initializeViews()
	{
		contentUpdateBehavior=ContentUpdateBehavior.getInstance();
		llDownloadView=(LinearLayout)findViewById(R.id.llDownloadView);
		imgInternet=(ImageView)findViewById(R.id.imgInternet);
		btnPause=(Button)findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		txtDownloadState=(TextView)findViewById(R.id.txtDownload);
		txtDCName=(TextView)findViewById(R.id.txtDCName);
		txtDCDatasize=(TextView)findViewById(R.id.txtDCDataSize);
		txtDCDataTran=(TextView)findViewById(R.id.txtDCDataTransferred);
		txtDPercentage=(TextView)findViewById(R.id.txtDTPercentage);
		pbarDProgress=(ProgressBar)findViewById(R.id.pbarDProgress);
		pbarDProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pro_bar));
		switch(downloadviewType)
		{
		case VIEW_TYPE_ONLY_PROGRESS:
			llDownloadView.setVisibility(View.GONE);
			break;
		case VIEW_TYPE_WHOLE_VIEW:
			llDownloadView.setVisibility(View.VISIBLE);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_view_manager);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestIntent=getIntent();
		fileManager=new DownloadFileManager(this);
		homeScreenDatabaseHandler=new HomeScreenDatabaseHandler(getApplicationContext());
		contentUpdateItemList=new ArrayList<UpdateItem>();
		// The intent must carry CONTENT_DOWNLOAD_URL_LIST; each URL becomes an UpdateItem with
		// only its zip path set, in the order given.
		for(String packageUrl:requestIntent.getStringArrayListExtra(CONTENT_DOWNLOAD_URL_LIST))
		{
			UpdateItem packageItem=new UpdateItem();
			packageItem.setZipPath(packageUrl);
			contentUpdateItemList.add(packageItem);
		}
		// Defaults to VIEW_TYPE_ONLY_PROGRESS, which shows status only through the progress
		// dialog.
		downloadviewType=requestIntent.getIntExtra(DOWNLOAD_VIEW_TYPE, 0);
		downloadviewMessage=requestIntent.getStringExtra(DOWNLOAD_VIEW_USER_MESSAGE);
		appLanguage=AppInfoManager.getInstance(getApplicationContext()).getCurrentLanguage();
		initializeViews();
		showProgress(contentUpdateBehavior.getAnalyseSDCardMessage());
		// The storage query runs off the UI thread; its result comes back through the runnables
		// below.
		new Thread()
		{
			@Override
			public void run() 
			{
				analyseSDCard();
			}
		}.start();
		
	}
	/**
	 * No external storage: closes the dialog and finishes with code 404.
	 */
	private final Runnable abortDownload=new Runnable() {
		
		@Override
		public void run() {
			quitProgress();
			sendDownloadFailed(404);
		}
	};
	/**
	 * Storage present but at most minimumSize bytes free: finishes with code 405.
	 */
	private final Runnable cancelDownload=new Runnable() {
		
		@Override
		public void run() {
			quitProgress();
			sendDownloadFailed(405);
		}
	};
	private final Runnable fireDownload=new Runnable() {
		
		@Override
		public void run() {
			quitProgress();
			startDownload();
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterNetWorkMonitor();
	}
	private NetworkMonitor networkMonitor;
	private IntentFilter intentFilter;
	@Override
	public Object onRetainNonConfigurationInstance() {
		if(resourceDownloadManager!=null)
		{
			resourceDownloadManager.detach();
		}
		return resourceDownloadManager;
	}
	/**
	 * Order matters: counters are reset and the receiver registered before the task runs, the
	 * partial wake lock keeps the CPU running if the screen turns off, and the client must exist
	 * before doInBackground calls execute. A retained task is reattached and the last taskState
	 * replayed to refresh the UI.
	 */
	public void startDownload()
	{
		resetDownload();
		registerNetworkMonitor();
		powerMgr=(PowerManager) getSystemService(Context.POWER_SERVICE); 
		wakeLock=powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag); 
		wakeLock.acquire();
		client=AndroidHttpClient.newInstance("Android", this);
		resourceDownloadManager=(ResourceDownloadManager) getLastNonConfigurationInstance();
		if(resourceDownloadManager==null)
		{
			resourceDownloadManager=new ResourceDownloadManager(this);
			resourceDownloadManager.execute((Void[])null);
		}
		else
		{
			resourceDownloadManager.attach(this);
			resourceDownloadManager.onProgressUpdate(taskState);
		}
	}
	/**
	 * Leaves itemToDownload, no_internet and no_retry_instances untouched, so those carry across
	 * restarts.
	 */
	public void resetDownload()
	{
		instances=0;
		responseStatus=0;
		taskState=0;
	}
	public void pauseDownload()
	{
		// cancel(true) interrupts the task thread, and onCancelled then tears down the request and
		// stream.
		if(resourceDownloadManager!=null)
		{
			resourceDownloadManager.cancel(true);
		}
	}
	/**
	 * Aborting the request unblocks a pending read on the response stream; the stream is flushed
	 * and closed, with IO errors logged. It is called from every exit path and again in the
	 * finally block and onPostExecute, so repeat calls are expected.
	 */
	public void destroyDownloadTools()
	{
		if(httpgetRequest!=null)
		{
			httpgetRequest.abort();
		}
		httpgetRequest=null;
		if(inputt!=null)
		{
			inputt=null;
		}
		if(downloadResponse!=null)
		{
			downloadResponse=null;
		}
		if(fOut!=null)
		{
			try
			{
				fOut.flush();
				fOut.close();
			}
			catch(IOException ex)
			{LogCatManager.printLog(ex);
			
			}
		}
	}
	/**
	 * Blocks the calling task thread for MAX_DELAY seconds; an interrupt from cancel ends the
	 * sleep early and is only logged.
	 */
	public void retry()
	{
		no_retry_instances++;
		try
		{
			Thread.sleep(MAX_DELAY*1000);	
		}
		catch(InterruptedException ex)
		{LogCatManager.printLog(ex);
		}
		
	}
	/**
	 * Only spaces are replaced, e.g. "new data.zip" becomes "new+data.zip"; every other character
	 * passes through unchanged.
	 */
	public String encodedUrl(String url)
	{
		String changedUrl=url.replace(" ", "+");
		return changedUrl;
	}
	/**
	 * An AsyncTask runs once, so every retry, reconnect and next item uses a new instance; it
	 * works on the enclosing activity's fields directly and hands its activity reference to the
	 * next task.
	 */
	public class ResourceDownloadManager extends AsyncTask<Void, Integer, Boolean>
	{
		OnRequestDownloader activity=null;
		private int bytesRead;
		private byte[] buffer;
		ResourceDownloadManager(OnRequestDownloader activity)
		{
			attach(activity);
		}
		void attach(OnRequestDownloader activity)
		{
			this.activity=activity;
		}
		
	    void detach()
	    {
	    	activity=null;
	    }
	    @Override
	    protected void onCancelled() {
	    	super.onCancelled();
	    	destroyDownloadTools();
	    }
		@Override
		protected Boolean doInBackground(Void... params) {
			// Code -1 shows the waiting-for-server message before any network work.
			publishProgress(-1);
		    // A null or empty list counts as finished (101) and ends with success without touching
		    // the network.
		    if(contentUpdateItemList!=null)
		    {
		    	if(contentUpdateItemList.size()==0)
		    	{
		    		taskState=101;
		    		return true;
		    	}
		    }
		    else
		    {
		    	taskState=101;
		    	return true;
		    }
		    UpdateItem item=contentUpdateItemList.get(itemToDownload);
		    if(item!=null)
		    {
		    	url=item.getZipPath();
		    	downloadingchapter=item.getUpdateText();
		    }
		    url=encodedUrl(url);
		    // The connection is rechecked before each costly step: building the request, executing
		    // it, reading headers and streaming the body.
		    checkConnection();
		    exception="";
		    try
		    {
		    	if(!isliveconnection)
				{
					destroyDownloadTools();
					taskState=90;
					publishProgress(taskState);
					if(no_internet<100)
					{
				    	return false;
				    			
					}
				    else
					{
				    	return true;
				    }
				}
		    	httpgetRequest=new HttpGet(url);
		    	// Every item uses the same temporary file, so a leftover file from an interrupted
		    	// attempt is resumed by the following request.
		    	output=new File(getExternalFilesDir("")+File.separator+"updated_content.obb");
		    	if(!output.exists())
		    	{
		    		output.createNewFile();
		    		resumeddownload=false;
		    	}
		    	else
		    	{
		    		// resume a partial download from where the existing file ends
		    		httpgetRequest.addHeader("Range", "bytes=" + output.length() + "-");
		    		resumeddownload=true;
		    	}
		    	// Code -2 switches the status to the server-connection message.
		    	publishProgress(-2);
		    	checkConnection();
		    	if(!isliveconnection)
				{
					destroyDownloadTools();
					taskState=90;
					publishProgress(taskState);
					
					if(no_internet<100)
					{
				    	return false;
				    			
					}
				    else
					{
				    	return true;
				    }
				}
		    	downloadResponse=client.execute(httpgetRequest);
		    	if(downloadResponse==null)
		    	{
		    		destroyDownloadTools();
		    		taskState=503;
		    		publishProgress(2);
		    		if(no_retry_instances<RETRY)
		    		retry();
		    		return false;
		        }
		    	statusLine=downloadResponse.getStatusLine();
		    	// Keeps only the status class, e.g. 206 gives 2 and 404 gives 4.
		    	responseStatus=statusLine.getStatusCode()/100;
		    	exception=statusLine.getReasonPhrase();
		    	
				switch(responseStatus)
				{
				case 1:
					destroyDownloadTools();
					taskState=81;
					return true;
				case 2:
					taskState=82;
					break;
				case 3:
					destroyDownloadTools();
					taskState=83;
					return true;
				case 4:
					// A 4xx answer deletes the partial file so the next attempt starts from byte
					// zero rather than repeating the same range.
					if(output!=null)
						output.delete();
					destroyDownloadTools();
					taskState=84;
					return true;
				case 5:
					destroyDownloadTools();
					taskState=85;
					return true;
				}
				checkConnection();
				if(!isliveconnection)
				{
					destroyDownloadTools();
					taskState=90;
					publishProgress(taskState);
					if(no_internet<100)
					{
				    	return false;
				    			
					}
				    else
					{
				    	return true;
				    }
				}
				// For a 206 answer this is the length of the remaining range, not of the whole
				// file.
				header=downloadResponse.getFirstHeader("Content-Length");
		    	if(header==null)
		    	{
		    		destroyDownloadTools();
		    		taskState=502;
		    		publishProgress(2);
		    		if(no_retry_instances<RETRY)
		    			retry();
		    		return false;
		    	}
		    	// A non-numeric value throws NumberFormatException, which the outer catch turns
		    	// into code 504 and a retry.
		    	filesize= Long.parseLong(header.getValue());
		    	if(filesize<=1)
		    	{
		    		destroyDownloadTools();
		    		taskState=501;
		    		publishProgress(2);
		    		if(no_retry_instances<RETRY)
		    			retry();
		    		return false;
		    	}
		    	checkConnection();
				if(!isliveconnection)
				{
					destroyDownloadTools();
					taskState=90;
					publishProgress(taskState);

					if(no_internet<100)
					{
				    	return false;
				    			
					}
				    else
					{
				    	return true;
				    }
				}
				inputt=downloadResponse.getEntity().getContent();
				byteCount=0;
				// The file is appended to only when the server honoured the Range header with 206;
				// a 200 answer overwrites it from the start. Example: 30 MB on disk and
				// Content-Length 70 MB give filesize 100 MB and byteCount 30 MB, so the percentage
				// continues from 30.
				if(resumeddownload && statusLine.getStatusCode()==206)
				{
					fOut=new FileOutputStream(output, true);
					filesize=filesize+output.length();
					// byteCount is an int, so counts past Integer.MAX_VALUE bytes (about 2 GiB)
					// wrap.
					byteCount+=output.length();
				}
				else
				{
					fOut=new FileOutputStream(output);
				}
				buffer = new byte[4096];
				bytesRead = -1;
				try
				{
					checkConnection();
					// Inside the loop isliveconnection is refreshed only by the NetworkMonitor
					// receiver on the main thread, so the loop stops at the next chunk after a
					// disconnect broadcast.
					while( (bytesRead = inputt.read(buffer)) != -1)
				    {
				    	if(!isliveconnection)
						{
							destroyDownloadTools();
							taskState=90;
							publishProgress(taskState);
							if(no_internet<100)
							{
						    	return false;
						    			
							}
						    else
							{
						    	return true;
						    }
						}
				    	fOut.write(buffer, 0, bytesRead);
				    	byteCount+=bytesRead;
						// Code 0 on every 4 KB chunk makes setDownloadUI recompute the transferred
						// size and percentage.
						publishProgress(0);
				    			
				    }
					fOut.flush();
					fOut.close();
				}
				catch(Exception ex)
				{
					// A failed read or write gives code 500 and false, so onPostExecute retries
					// the item and resumes from the file length.
					destroyDownloadTools();
		    		taskState=500;
		    		publishProgress(taskState);
		    		return false;
				}
		    }
		    catch(ConnectTimeoutException e)
			{
		    	// A connect timeout returns true with 505, so onPostExecute finishes with that
		    	// code instead of retrying.
		    	taskState=505;
		    	destroyDownloadTools();
		    	return true;
			}
		    catch(Exception e)
		    {
		    	// Any other failure gives 504 and false, leading to another attempt while
		    	// instances is below MAX_RETRIES.
		    	exception=e.getMessage();
		    	destroyDownloadTools();
		    	taskState=504;
		    	return false;
		    }
		    finally
		    {
		    	// Runs on every exit from the try, including the early returns, so the request and
		    	// stream are always released.
		    	destroyDownloadTools();
		    }
		   destroyDownloadTools();
		   taskState=100;
		   // updated_content.obb becomes updated_content.zip, the name handed to unzipStartData.
		   output.renameTo(new File(output.getPath().replace(".obb", "")+".zip"));
		   
		   // An unpack failure returns false with taskState 100, which onPostExecute treats as a
		   // retry of the same item.
		   if(!fileManager.unzipStartData(output.getPath().replace(".obb", "")+".zip", Constants.getBaseResoursePath()))
		   {
			   return false;
		   }
		   else
		   {
			   if(output.exists())
				   output.delete();
			   return true;
		   }
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(!result)
			{
				// Example: the 151st failure, with instances at 150, shows the server-busy message
				// and finishes with 505.
				if (instances<MAX_RETRIES)
				{
					if(taskState!=90)
					{
						instances++;
						resourceDownloadManager=new ResourceDownloadManager(activity);
						resourceDownloadManager.execute((Void[])null);
					}
					else
					{
						sendDResponse(taskState);
					}
			    }
				else
				{
					
					giveMessage(contentUpdateBehavior.getServerBusyMessage());
					sendDownloadFailed(505);
				}
				
			}
			else
			{
				destroyDownloadTools();
				switch(taskState)
				{
				case 81:
					break;
				case 82:
					quitProgress();
					// With three items, indexes 0 and 1 start a new task for the next item and
					// index 2 ends with success.
					if((itemToDownload)<contentUpdateItemList.size()-1)
					{
						itemToDownload++;
						resourceDownloadManager=new ResourceDownloadManager(activity);
						resourceDownloadManager.execute((Void[])null);
					}
					else
					{
						logStatus(contentUpdateBehavior.getDataDownloadedMessage());
						sendDSuccess(taskState);
					}
					break;
				case 83:
					logStatus(exception);
					giveMessage(contentUpdateBehavior.getServerBusyMessage());
					sendDResponse(taskState);
					break;
				case 84:
					logStatus(exception);
					sendDResponse(taskState);
					break;
				case 85:
					logStatus(exception);
					giveMessage(contentUpdateBehavior.getServerBusyMessage());
					sendDResponse(taskState);
					break;
				case 90:
					sendDResponse(taskState);
					break;
				case 505:
					sendDResponse(taskState);
					break;
				case 100:
					quitProgress();
					Calendar cal = Calendar.getInstance();
					int date = cal.get(Calendar.DATE);
					int month = cal.get(Calendar.MONTH);
					int year = cal.get(Calendar.YEAR);
					long time = System.currentTimeMillis();
					// Stores the current time in milliseconds, as text, against the finished
					// item's update ID.
					homeScreenDatabaseHandler.changeUpdateDownloadStatus(contentUpdateItemList.get(itemToDownload).getUpdateID(), String.valueOf(time));
					if((itemToDownload)<contentUpdateItemList.size()-1)
					{
						itemToDownload++;
						resourceDownloadManager=new ResourceDownloadManager(activity);
						resourceDownloadManager.execute((Void[])null);
					}
					else
					{
						sendDSuccess(taskState);
					}
					break;
				case 101:
					quitProgress();
					logStatus(contentUpdateBehavior.getDataDownloadedMessage());
					sendDSuccess(taskState);
					break;
				case 501:
					
					break;
				case 502:
					
					break;
				case 503:
					
					break;
					
				case 504:
					
					break;
					
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the previous attempt's codes on the UI thread before doInBackground starts.
			taskState=0;
			responseStatus=0;
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			// Passes the current byteCount with the code; startDownload also calls this directly
			// to replay taskState after reattaching.
			setDownloadUI(byteCount, values[0]);
		}
		
	}
	public void sendDSuccess(int caseToSend)
	{
		requestIntent=getIntent();
		requestIntent.putExtra("latest_version_data_update", contentUpdateItemList.get(itemToDownload).getUpdateID());
		// Result code 1 tells the caller the download succeeded and carries the update ID of the
		// item at itemToDownload.
		setResult(1, requestIntent);
		finish();
	}
	public void sendDResponse(int caseToSend)
	{
		// Result code 0 with the ending taskState in "from_case" lets the caller tell the failure
		// types apart.
		requestIntent.putExtra("from_case", caseToSend);
		setResult(0, requestIntent);
		finish();
	}
	public void sendDownloadFailed(int caseToSend)
	{
		requestIntent.putExtra("from_case", caseToSend);
		setResult(0, requestIntent);
		finish();
	}
	public void cleanData() 
	{
		if(output!=null)
		{
			output.delete();
		}
	}
	public void logStatus(String status)
	{
		// Progress-only mode reuses the dialog, reopening it if dismissed; whole-view mode writes
		// the values last computed by setDownloadUI into the panel.
		switch(downloadviewType)
		{
		case VIEW_TYPE_ONLY_PROGRESS:
			if(progressdialog.isShowing())
				progressdialog.setMessage(status);
			else
				showProgress(status);
			break;
		case VIEW_TYPE_WHOLE_VIEW:
			txtDPercentage.setText(String.format("%.0f",(float)progress)+"%");
			pbarDProgress.setProgress((int)progress);
			txtDownloadState.setText(status);
			txtDPercentage.setText(String.format("%.0f",(float)progress)+"%");
			txtDCDataTran.setText(datatransferred);
			txtDCDatasize.setText(datasize);
			txtDCName.setText(downloadingchapter);
			pbarDProgress.setProgress((int)progress);
			break;
		}
		
	}
	private boolean resumeddownload=false;
	/**
	 * Updates the download view for a progress code published by the download task.
	 * @param byteCount bytes downloaded so far
	 * @param status progress code
	 */
	private void setDownloadUI(int byteCount,int status) 
	{
		switch(status)
		{
		case-1:
			logStatus(contentUpdateBehavior.getServerConnectionWaitingMessage());
			break;
		case-2:
			logStatus(contentUpdateBehavior.getServerConnectionStatusMessage());
			break;
		case 0:
			if(downloadviewType==1)
			{
				// Sizes are in MiB with two decimals, e.g. 5,242,880 bytes gives "5.00 MB", or
				// "5,00 MB" when the app language is DE.
				datatransferred=String.format("%.2f",(float)byteCount / 1048576)+" MB";
				datasize=String.format("%.2f",(float)filesize / 1048576)+" MB";
				if(appLanguage.equals("DE"))
				{
					datatransferred=datatransferred.replace(".", ",");
					datasize=datasize.replace(".", ",");
				}			
				// Percentage of the whole file, e.g. 25 MB of 100 MB gives 25.0; it is only
				// computed in whole-view mode, which is the only mode that shows it.
				progress=(((float)byteCount * 100) /filesize);
			}
			logStatus(downloadingchapter);
			break;
		case 90:
			logStatus(CommonStringBehavior.getInstance().getInternetConnectionMessage());
			// Each displayed no-connection notice brings the offline paths closer to the threshold
			// of 100.
			no_internet++;
			break;
		case 3:
			logStatus(contentUpdateBehavior.getServerConnectionWaitingMessage());
			break;
		}
	}
	public void giveMessage(String message)
	{
		
	}
	/**
	 * Handles connectivity and Wi-Fi state broadcasts on the main thread by re-polling the
	 * network.
	 */
	public class NetworkMonitor extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			pollNetworkState();
		}
		
	}
	public void registerNetworkMonitor()
	{
		if(networkMonitor==null)
		{
			networkMonitor=new NetworkMonitor();
		}
		// A new filter is built on every call; the receiver object is kept until
		// unregisterNetWorkMonitor clears it.
		intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(networkMonitor, intentFilter);
	}
	@Override
	protected void onResume() {
		registerNetworkMonitor();
		super.onResume();
	}
	public void unregisterNetWorkMonitor()
	{
		if(networkMonitor!=null)
		{
			// Clearing the field makes a second call do nothing.
			unregisterReceiver(networkMonitor);
			networkMonitor=null;
		}
	}

	public void pollNetworkState()
	{
		mConnectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
		isliveconnection=false;
		if (mConnectivityManager == null)
	    {
	    	isliveconnection=false;
	    }
	    else
	    {
	    	nwInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (nwInfo != null) 
	        {
	            if(nwInfo.isConnected())
	            {
	            	isliveconnection=true;
	            	if(taskState==90||taskState==91)
	            	{
	            		instances++;
	            		taskState=0; 
	            		resourceDownloadManager=new ResourceDownloadManager(OnRequestDownloader.this);
	        			resourceDownloadManager.execute((Void[])null);
	            	}
	            }
	            else
	            {
	            	isliveconnection=false;
	            }
	        }
	        else
	        {
	        	isliveconnection=false;
	        }
	    }
	}
	public  void setNetworkState() {
			// Toggles Wi-Fi: turns it off when enabled and on when disabled.
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
			} 
		else {
			wifiManager.setWifiEnabled(true);
			}

		} 
	public void checkConnection()
	{
		mConnectivityManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		isliveconnection=false;
		if (mConnectivityManager == null)
		{
			isliveconnection=false;
		}
		else
		{
			nwInfo = mConnectivityManager.getActiveNetworkInfo();
			if (nwInfo != null) 
			{
				isliveconnection=nwInfo.isConnected();
			}
			else
			{
				isliveconnection=false;
			}
		}
	}
	@Override
	public void onBackPressed() {
		return;
	}
}
