/*
 * Plays one news video and keeps a local copy of it. Intent extras give the server link, the
 * device path, the news ID and the progress drawable. initiateViews plays the device file when it
 * exists; otherwise it streams from the server and, unless the database already marks this news ID
 * as downloading, starts VideoDownloaderService, which reports progress to the progress bar
 * through a ResultReceiver. The inner VideoLoadTask holds a second, resumable HTTP download path
 * that works through the activity's fields (client, fOut, input, byteCount, filesize).
 * playerPosition is the state the player listeners share.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.network.VideoDownloaderService;
import com.norvato.bruckmeier.arzneimittel_pocket.DialogWrapper;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class VideoPlayer extends Activity implements View.OnClickListener
{
	ContextThemeWrapper wrapper;
	public int no_internet;
	Button btnFertig;
	private VideoView vidView;

	private File deviceVideoFile;
	private FileOutputStream fOut;
	private HttpResponse downloadResponse;
	private AndroidHttpClient client;
	private HttpGet httpgetRequest;
	private InputStream input;
	private ProgressBar probardownloadProgress;
	/**
	 * Playback position in milliseconds, written by the completion and error listeners; onPrepared
	 * seeks to it when it is non-zero and starts from the beginning when it is 0.
	 */
	private int playerPosition;
	private int playerCompletionPosition;

	ProgressDialog pDialog;
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo nwInfo;
	public boolean isliveconnection;
	private boolean mobileconnectionallowed;

	/**
	 * Running count of the bytes VideoLoadTask has written from the current response;
	 * onProgressUpdate divides it by filesize to get a percentage.
	 */
	public int byteCount;
	public int bytesRead;
	public byte[] buffer;

	private String vidServerPath;
	private String vidDevicePath;
	private String videoNewsID;
	private long filesize;
	private int progressDrawble;
	private Header header;
	private VideoLoadTask videoLoadTask;

	public int taskState;
	private MediaPlayer mediaPlayer;

	NewsDataBaseHandler newsDataBaseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		probardownloadProgress = (ProgressBar) findViewById(R.id.pbarVDProgress);

		vidView = (VideoView) findViewById(R.id.myVideo);
		vidServerPath = getIntent().getStringExtra("video_download_path_link");
		vidDevicePath = getIntent().getStringExtra("video_device_path");
		videoNewsID = getIntent().getStringExtra("video_news_id");
		// When the extra is missing, blue_pro_bar is the default tint for the download bar.
		progressDrawble = getIntent().getIntExtra("video_progress_drawable", R.drawable.blue_pro_bar);
		probardownloadProgress.setProgressDrawable(getResources().getDrawable(progressDrawble));
		btnFertig = (Button) findViewById(R.id.btnFertig);

		wrapper = DialogWrapper.getThemeForDefaultDialog(VideoPlayer.this);
		pDialog = new ProgressDialog(wrapper);
		newsDataBaseHandler = new NewsDataBaseHandler(VideoPlayer.this);

		initiateViews();
	}

	private void showDialog()
	{
		// A fresh dialog replaces the one made in onCreate, so hideDialog dismisses only the most
		// recent instance.
		pDialog = new ProgressDialog(wrapper);
		pDialog.setMessage("Video wird geladen...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();

	}

	private void hideDialog()
	{
		if (pDialog != null)
		{
			pDialog.dismiss();
		}
	}

	public void initiateViews()
	{
		try
		{
			MediaController vidCon = new MediaController(VideoPlayer.this);

			
			// The existence test decides only the visibility of the download bar; the same test
			// further down picks the path that is actually played.
			if (vidDevicePath != null && new File(vidDevicePath).exists())
			{
				Uri vidUri = Uri.parse(vidDevicePath);
				probardownloadProgress.setVisibility(View.GONE);
			}
			else
			{
				Uri vidUri = Uri.parse(vidServerPath);
				probardownloadProgress.setVisibility(View.VISIBLE);
			}

			vidCon.setAnchorView(vidView);
			vidView.setMediaController(vidCon);
		}
		catch (Exception e)
		{
		}

		vidView.requestFocus();
		vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(MediaPlayer mp)
			{
				// pDialog is created in onCreate, so it is not null here when preparation
				// completes.
				pDialog.dismiss();
				vidView.start();

				mediaPlayer = mp;

				if (playerPosition == 0)
				{
					mp.start();
				}
				else
				{
					vidView.seekTo(playerPosition);
				}
			}
		});

		vidView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				playerPosition = mp.getCurrentPosition();
			}

		});

		vidView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{

				int videoPosition = mp.getCurrentPosition();
				// Keeps the larger of the stored and current positions, so an error that reports 0
				// does not lose progress; for example, stored 42000 and current 0 leave 42000.
				playerPosition = playerPosition > videoPosition ? playerPosition : videoPosition;
				// Returning true marks the error as handled, so VideoView shows no error dialog
				// and does not go on to call the completion listener.
				return true;
			}
		});

		// This HTTP client is used only by VideoLoadTask.execute calls further down.
		client = AndroidHttpClient.newInstance("Android", VideoPlayer.this);

		if (vidDevicePath != null && new File(vidDevicePath).exists())
		{
			playVideoWithNewData(vidDevicePath);
		}
		else
		{
			playVideoWithNewData(vidServerPath);

			// Download the file in case the file not downloaded.
			if (!newsDataBaseHandler.isVideoDownloading(videoNewsID))
			{
				newsDataBaseHandler.setVideoDownloading(videoNewsID);
				VideoDownloaderService.startAction(VideoPlayer.this, vidServerPath, vidDevicePath, new ResultReceiver(new Handler())
				{
					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData)
					{
						// Code 100 is treated as download finished and code 101 as a progress
						// report; the bar is hidden and the news is marked downloaded only on 100.
						if (resultCode == 100)
						{
							int downloadTaskState = resultData.getInt("downloadTaskState");
							String targetFilePath = resultData.getString("targetFilePath");

							probardownloadProgress.setVisibility(View.GONE);
							newsDataBaseHandler.setVideoDownloaded(videoNewsID);
						}
						else if (resultCode == 101)
						{
							float downloadProgress = resultData.getFloat("targetFileDownloadProgress");
							// The float progress is truncated when cast, so 37.9 shows as 37.
							probardownloadProgress.setProgress((int) downloadProgress);
						}

						super.onReceiveResult(resultCode, resultData);
					}
				});
			}
		}

		btnFertig.setOnClickListener(this);
	}
	
	/**
	 * The parameter hides the field of the same name, so whichever path the caller passes is
	 * played.
	 */
	private void playVideoWithNewData(final String vidDevicePath)
	{
		// The VideoView is touched only on the UI thread, and fOut is flushed first so any bytes
		// already written reach the file before playback opens it.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					if(fOut!=null)fOut.flush();
					vidView.setVideoPath(vidDevicePath);
					vidView.start();					
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * isliveconnection becomes true only for a connected Wi-Fi network, or for a connected mobile
	 * network when mobileconnectionallowed is set. With that private field left at its default
	 * false, mobile data counts as no connection.
	 */
	public void checkConnection()
	{
		mConnectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		if (mConnectivityManager == null)
		{
			isliveconnection = false;

		}
		else
		{
			nwInfo = mConnectivityManager.getActiveNetworkInfo();
			if (nwInfo != null)
			{
				if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					isliveconnection = nwInfo.isConnected();
				}
				else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE && mobileconnectionallowed)
				{
					isliveconnection = nwInfo.isConnected();
				}
				else
				{
					isliveconnection = false;
				}
			}
			else
			{
				isliveconnection = false;
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnFertig:
			if (videoLoadTask != null)
			{
				// Cancelling before finish() lets a running download see isCancelled() and leave
				// its read loop.
				videoLoadTask.cancel(true);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (videoLoadTask != null)
		{
			// The download task is also cancelled whenever the activity leaves the screen, not
			// only when the button is pressed.
			videoLoadTask.cancel(true);
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Downloads the video into a .obb file named by the news ID, resuming with a Range header when
	 * that file exists, then renames it to .mp4. Returning false makes onPostExecute start a new
	 * task.
	 */
	private class VideoLoadTask extends AsyncTask<String, Integer, Boolean>
	{
		File tempVideoFile;

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				String videoPath = params[0];

				try
				{
					// The .obb suffix marks a partial file; the final rename strips it.
					deviceVideoFile = new File(Constants.getNewsToolViewVideoPath() + File.separator + videoNewsID + ".obb");
					httpgetRequest = new HttpGet(videoPath);

					if (deviceVideoFile.exists())
					{
						// Resume after the part already on the device
						httpgetRequest.addHeader("Range", "bytes=" + deviceVideoFile.length() + "-");
					}
					else
					{
						if (!deviceVideoFile.getParentFile().exists())
						{
							deviceVideoFile.getParentFile().mkdirs();
						}

						// createNewFile leaves an empty file, so the next attempt takes the Range
						// branch starting from byte 0.
						deviceVideoFile.createNewFile();
					}

					// Connectivity is checked again before each stage. When it is lost, state 90
					// is published, and with no_internet below 100 the task returns false, which
					// schedules a retry.
					checkConnection();

					if (isliveconnection)
					{
						downloadResponse = client.execute(httpgetRequest);
					}
					else
					{
						taskState = 90;
						publishProgress(taskState);

						if (no_internet < 100)
						{
							destroyDownloadTools();
							return false;
						}
						else
						{
							return true;
						}
					}

					checkConnection();

					if (downloadResponse != null)
					{
						if (isliveconnection)
						{
							header = downloadResponse.getFirstHeader("Content-Length");

						}
						else
						{
							taskState = 90;
							publishProgress(taskState);

							if (no_internet < 100)
							{
								destroyDownloadTools();
								return false;
							}
							else
							{
								return true;
							}
						}
					}
					else
					{
						// A null response returns false without calling destroyDownloadTools,
						// leaving the request object in place.
						return false;
					}

					if (header != null)
					{

						checkConnection();
						if (isliveconnection)
						{
							// For a 206 answer, Content-Length is the remaining range, so progress
							// is measured against that part only. A non-numeric value throws and
							// falls to the outer catch, which returns false.
							filesize = Long.parseLong(header.getValue());
							input = downloadResponse.getEntity().getContent();
						}
						else
						{
							taskState = 90;
							publishProgress(taskState);

							if (no_internet < 100)
							{
								destroyDownloadTools();
								return false;
							}
							else
							{
								return true;
							}
						}
					}
					else
					{
						destroyDownloadTools();
						return false;
					}

					// buffer to store the bytes read
					buffer = new byte[1024];
					// no.of bytes actually read on each iteration
					bytesRead = -1;

					try
					{

						// Append mode is required so the resumed range (206) is written after the
						// bytes already on disk; a 200 answer carries the whole file and replaces them.
						fOut = new FileOutputStream(deviceVideoFile, downloadResponse.getStatusLine().getStatusCode() == 206);

						while ((bytesRead = input.read(buffer)) != -1)
						{

							// stop when the connection is lost
							checkConnection();
							if (isliveconnection)
							{

							}
							else
							{
								taskState = 90;
								publishProgress(taskState);

								if (no_internet < 100)
								{
									destroyDownloadTools();
									return false;
								}
								else
								{
									return true;
								}
							}

							// writing the downloaded data
							// to the FOS
							fOut.write(buffer, 0, bytesRead);
							byteCount += bytesRead;

							publishProgress(0);

							// Cancellation is tested only after a chunk has been written, so that
							// chunk stays in the file.
							if (isCancelled())
							{
								break;
							}

							fOut.flush();
						}
					}
					catch (Exception e)
					{

						destroyDownloadTools();
						taskState = 500;
						publishProgress(taskState);

						return false;
					}
					finally
					{

						if (input != null)
						{
							input.close();
						}
						if (fOut != null)
						{
							fOut.flush();
							fOut.close();
						}
					}
					// renameTo does not change deviceVideoFile, so vidDevicePath receives the .obb
					// path; onPostExecute therefore swaps .obb for .mp4 before saving it. For
					// example, .../123.obb is stored as .../123.mp4.
					deviceVideoFile.renameTo(new File(deviceVideoFile.getPath().replace(".obb", "") + ".mp4"));
					vidDevicePath = deviceVideoFile.getPath();

				}
				catch (IOException e)
				{
					destroyDownloadTools();
					e.printStackTrace();
					return false;
				}

			}
			catch (Exception e)
			{
				destroyDownloadTools();
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... state)
		{
			switch (state[0])
			{
			case 0:
			{
				// With filesize 2,000,000 and byteCount 500,000, the bar is set to 25.
				float loadProgress = byteCount * 100.0F / filesize;
				probardownloadProgress.setProgress((int) loadProgress);

				System.out.println(String.valueOf(loadProgress));

				break;
			}
			default:

			}

		}

		private void destroyDownloadTools()
		{
			// Aborting the request unblocks any read in progress; input and the response are only
			// dropped, not closed, while fOut is flushed and closed.
			if (httpgetRequest != null)
				httpgetRequest.abort();
			httpgetRequest = null;

			if (input != null)
				input = null;

			if (downloadResponse != null)
				downloadResponse = null;

			if (fOut != null)
			{

				try
				{
					fOut.flush();
					fOut.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		}

		@Override
		protected void onPostExecute(Boolean success)
		{
			// Each failed run starts a new task on the server path, so failures repeat until one
			// succeeds or the activity cancels the task.
			if (!success)
			{
				videoLoadTask=new VideoLoadTask();
				videoLoadTask.execute(vidServerPath);
			}
			else
			{
				// The application context is used for the database write because it outlives the
				// activity.
				NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(VideoPlayer.this.getApplicationContext());
				newsDataBaseHandler.updateNewsVideoDownloadedPath(videoNewsID, vidDevicePath.replace(".obb", ".mp4"));
			}
		}

		@Override
		protected void onPreExecute()
		{
		}

	}

	/**
	 * Reads the server and device paths from its parameters and returns null without using them.
	 */
	private class DownloadAndPlayVideo extends AsyncTask<String, Integer, Void>
	{

		@Override
		protected Void doInBackground(String... params)
		{
			String vidserverPath = params[0];
			String vidDevicePath = params[1];

			return null;
		}

	}

}
