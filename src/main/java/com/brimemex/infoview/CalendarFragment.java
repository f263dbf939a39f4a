/*
 * Shows a scrollable list of calendar events in a fragment and lets the user copy an event into
 * the device calendar. On load, it reads a stored counter. If the device is online, it posts that
 * counter to a web service. A reply flagged 1 downloads the calendar JSON to a file on external
 * storage; any other reply, or being offline, goes straight to parsing the file already there.
 * Parsing runs in a background task that fills calItemList, which becomes the adapter's data and
 * the list the add-event dialog indexes by position. An event that is added successfully is
 * remembered in a local database, so later parses mark it as already added.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CalendarTocBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.notes_bookmarks.DataBaseHandlerDeprecated;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.JsoanReader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list adapter's callback for add-icon taps and link taps. The click and item-click
 * handlers switch over the view id but contain no cases, so they currently do nothing.
 */
public class CalendarFragment extends BaseFragment implements CalendarList.OnEventAddClick, View.OnClickListener, AdapterView.OnItemClickListener, CalendarList.linkClickedListener {

	private OnSaveHistoryListener historyManager;

	private NavigationBarFragment navigationBar;

	private ListView listCal;

	DownloadCalFromUrl downloadFileFromUrl = new DownloadCalFromUrl();

	/**
	 * Shared between the download task's background work and its onCancelled, which disconnects it
	 * if it has been opened.
	 */
	HttpURLConnection urlConnection;

	Animation rAnimation;

	Drawable drawable;

	Activity activity;

	String[] months;

	public LinearLayout linlayoutNewsToolsLoading;

	private InputStream inputStream;

	private NetworkManager webManager;

	private CommonStringBehavior appCommonString;

	private TemporaryDataManager tempdataManager;

	private String jsonString;

	CalendarTocBehaviour calendarTocBehaviour;
	/**
	 * Index of the list row to scroll to after each parse, as computed by getNearestDate.
	 */
	int nearestDate = 0;

	/**
	 * Replaced by a fresh list on every parse and handed to the adapter as-is. Dialog callbacks
	 * read items from it by adapter position, so it must still be the list the adapter shows.
	 */
	ArrayList<CalendarListItem> calItemList = new ArrayList<CalendarListItem>();
	private CalendarList calendarListAdapter;

	/**
	 * Counter read from temporary storage in loadCalendar and appended to the web service URL. It
	 * is 0 when nothing has been stored yet.
	 */
	int ctr;

	private boolean inAppCal = false;

	Context mainCtx;

	private NavigationLeftButtonClickListener navigationLeftButtonListener;

	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	private OnHomeClickListener homeClickListener;

	int imageName;

	JsoanReader jsoanReader;

	Intent intent;

	Context con;

	String[] shortMonths;

	ProgressDialog pDialog;

	/**
	 * Path of the downloaded calendar JSON. The download task writes this file and the parse task
	 * reads it, so both depend on initializeCalendarToolViews having set it.
	 */
	String deviceFileName;

	/**
	 * Static, yet a new handler replaces it on every onCreateView.
	 */
	static DataBaseHandlerDeprecated dbHandler;

	/**
	 * Only stores references here. Views, storage managers and the file path are set up later in
	 * onCreateView.
	 */
	public CalendarFragment(Activity activity) {

		this.activity = activity;
		mainCtx = activity.getApplicationContext();
		con = getActivity();
		calendarTocBehaviour = CalendarTocBehaviour.getInstance();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rl_calendar_list, container, false);
		if (activity == null) {
			activity = getActivity();
		}
		appCommonString = CommonStringBehavior.getInstance();

		// Must run before loadCalendar, because it creates tempdataManager, webManager, the month
		// tables and deviceFileName, all of which loadCalendar and the tasks it starts use.
		initializeCalendarToolViews(view);
		// local database that remembers the events already added to the device calendar
		dbHandler = new DataBaseHandlerDeprecated(activity);
		loadCalendar();

		return view;
	}

	public void initializeCalendarToolViews(View view) {

		tempdataManager = new TemporaryDataManager(mainCtx);
		webManager = new NetworkManager(mainCtx);

		listCal = (ListView) view.findViewById(R.id.listCal);
		listCal.setOnItemClickListener(this);

		// months and shortMonths come from the same call. Both are indexed by
		// GregorianCalendar.MONTH, so each needs at least 12 entries, in order from index 0
		// upward.
		months = calendarTocBehaviour.geteventMonthName();
		TextView txtPleaseWait = (TextView) view.findViewById(R.id.txtPleaseWait);
		txtPleaseWait.setText(appCommonString.getPleaseWaitMsg());

		shortMonths = calendarTocBehaviour.geteventMonthName();
		linlayoutNewsToolsLoading = (LinearLayout) view.findViewById(R.id.linlayoutNewsToolsLoading);

		rAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);

		setCalendarTocBehaviour(view);

		// Resolves to the external storage root, then the backup folder named in resources, then
		// calendar.json. The download task creates that folder if it is missing.
		deviceFileName = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.backup_folder_name) + File.separator + "calendar.json";
	}

	/**
	 * The left-button listener reruns loadCalendar, so that button repeats the whole update check,
	 * parse and scroll to the nearest event.
	 */
	public void setCalendarTocBehaviour(View view) {

		navigationBar = new NavigationBarFragment(calendarTocBehaviour);

		navigationBar.getLeftButtonsFragment().setHeuteClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				loadCalendar();
			}
		});

		navigationBar.onCreateView(getActivity(), view, R.id.calendar_navigation_bar);
	}

	public void onClick(View view) {
		switch (view.getId()) {

		}
	}

	/**
	 * Flow: read the counter, then either ask the web service (online) or parse the local file
	 * immediately (offline). A stored counter of "7" sends 7; an empty stored string sends 0.
	 */
	private void loadCalendar() {
		tempdataManager.connectDB();
		// The stored value must be an integer string, or parseInt throws here.
		if (!tempdataManager.getString("counter").equals(""))
			ctr = Integer.parseInt(tempdataManager.getString("counter"));
		else
			ctr = 0;
		tempdataManager.closeDB();
		// The online branch reaches analyzeManifestFile later, through ResponseAnalyzer and
		// possibly DownloadCalFromUrl.
		if (webManager.isConnected()) {
			new ResponseAnalyzer().execute(0);
		} else {
			inAppCal = true;
			analyzeManifestFile();
		}
	}

	/**
	 * Sends an HTTP POST to the given URL and returns the body as text. Errors while executing the
	 * request are logged and leave httpResponse null.
	 */
	private String parseData(String signature) throws JSONException {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(signature);

		HttpResponse httpResponse = null;
		this.inputStream = null;

		try {
			httpResponse = httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
			LogCatManager.printLog(e);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

		// If a response arrives but its content cannot be read, inputStream stays null. jsonString
		// then keeps whatever an earlier call left in it.
		if (httpResponse != null) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				this.inputStream = httpEntity.getContent();
			} catch (IllegalStateException e) {
				LogCatManager.printLog(e);
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
		} else {

			// No response is treated as the reply "0_0": no update, and a counter of 0.
			jsonString = "0" + "_" + "0";
		}
		// inputStream is cleared at the start of each call, so only a stream from this request is
		// read here.
		if (inputStream != null) {
			jsonString = getJsonString(inputStream);
		}
		return jsonString;
	}

	/**
	 * Decides on a background thread whether a fresh download is needed. The result is handled on
	 * the UI thread in onPostExecute.
	 */
	class ResponseAnalyzer extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			inAppCal = true;
		}

		@Override
		protected void onPostExecute(Integer returnVal) {
			super.onPostExecute(returnVal);
			// Only the value 1 starts a download. Any other flag parses the existing file at once.
			if (returnVal == 1) {
				new DownloadCalFromUrl().execute(0);
			} else {
				analyzeManifestFile();
			}

		}

		/**
		 * For a reply "1_12", it stores "12" as the new counter and returns 1. For "0_0", it
		 * stores "0" and returns 0. A reply without an underscore makes array[1] throw, which
		 * returns 0 without storing anything.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			String res = "sam";
			try {

				// Query the webservice with the stored counter
				res = parseData(calendarTocBehaviour.getCalendarToolCareTakerWebservice() + ctr);

			} catch (JSONException e) {
				LogCatManager.printLog(e);
			}

			// response has the form <update flag>_<new counter>
			String array[] = res.split("_");
			// The body read by getJsonString ends with a newline. That newline lands in the second
			// part, which trim removes before the counter is stored.
			try {
				tempdataManager.connectDB();
				tempdataManager.setString("counter", String.valueOf(array[1].trim()));
				tempdataManager.closeDB();
			} catch (Exception e) {
				return 0;
			}
			// A non-numeric update flag returns 0, which falls back to the local file.
			int n;
			try {
				n = Integer.parseInt(array[0]);
			} catch (NumberFormatException e) {
				return 0;
			}
			return n;
		}
	}

	/**
	 * Downloads the server JSON into deviceFileName, overwriting the previous copy. Parsing
	 * follows only when the task finishes uncancelled with a true result.
	 */
	class DownloadCalFromUrl extends AsyncTask<Integer, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Parses the downloaded calendar if the download was not cancelled
		 * **/
		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			if (success) {
				analyzeManifestFile();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		/**
		 * Returns false only when cancellation is noticed during the copy loop. A malformed URL or
		 * an IOException is logged, and the task still returns true, so the existing file is
		 * parsed.
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {

			File folder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.backup_folder_name));
			if (!folder.exists()) {
				folder.mkdir();
			}

			boolean completed = true;
			try {
				URL url = new URL(calendarTocBehaviour.getCalendarToolServerJsonUrl());
				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.connect();
				urlConnection.getContentLength();

				// The bytes are read from a second stream opened on the URL. urlConnection is kept
				// only so it can be disconnected.
				InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(deviceFileName);

				int count;
				byte data[] = new byte[1024];
				// Copies the data in chunks of up to 1024 bytes. After cancellation, chunks are
				// still read but no longer written.
				while ((count = input.read(data)) != -1) {
					if (!isCancelled()) {
						output.write(data, 0, count);
					} else {
						completed = false;
					}

				}
				output.flush();
				output.close();
				input.close();
				urlConnection.disconnect();

			} catch (MalformedURLException e) {
				LogCatManager.printLog(e);
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
			return completed;

		}

	}

	/**
	 * Shows the loading layout, then parses deviceFileName in the background and builds one
	 * CalendarListItem per JSON event. On the UI thread it installs a new adapter, scrolls to the
	 * nearest event and hides the loading layout.
	 */
	private void analyzeManifestFile() {
		new AsyncTask<Integer, Void, ArrayList<CalendarListItem>>() {

			ProgressDialog calendarDialog;
			private boolean isvisited;

			@Override
			protected void onPreExecute() {
				linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<CalendarListItem> list) {
				super.onPostExecute(list);
				// The adapter receives the same list object that was just stored in calItemList,
				// which is how dialog positions map back to items.
				calendarListAdapter = new CalendarList(mainCtx, getActivity(), CalendarFragment.this, R.layout.calendar_block_item, list, calendarTocBehaviour);
				listCal.setAdapter(calendarListAdapter);
				nearestDate = getNearestDate(list);
				listCal.setSelection(nearestDate);

				linlayoutNewsToolsLoading.setVisibility(View.GONE);

			}

			@Override
			protected ArrayList<CalendarListItem> doInBackground(Integer... params) {

				// If the file is missing, the result is an empty list. A malformed entry raises an
				// exception that ends the loop, so only the items before it are kept.
				calItemList = new ArrayList<CalendarListItem>();
				File calFile = new File(deviceFileName);
				if (calFile.exists()) {
					try {

						JSONObject jsonObj = new JSONObject(getJsonString(calFile));
						JSONArray calendarObj = jsonObj.getJSONArray("All_News");

						String previousMonth = "";
						String id, title, place, content, website;
						String start_date, end_date, start_time, end_time, start_month, end_month, start_Year, end_Year, eventMonthName;
						int flag = 0;
						int startMonthNumber = 0, endMonthNumber = 0;

						// Walks the "All_News" array from last to first, so the list shows the
						// events in reverse file order.
						for (int i = calendarObj.length() - 1; i >= 0; i--) {

							JSONObject currentEvent = calendarObj.getJSONObject(i);
							id = currentEvent.getString("id");

							GregorianCalendar currentDate = getDate(currentEvent.getString("start_date"));
							start_date = getExactDate(String.valueOf(currentDate.get(GregorianCalendar.DATE)));
							start_month = months[currentDate.get(GregorianCalendar.MONTH)];
							startMonthNumber = currentDate.get(GregorianCalendar.MONTH);
							start_Year = String.valueOf(currentDate.get(GregorianCalendar.YEAR));

							GregorianCalendar currentEnd = getDate(currentEvent.getString("end_date"));
							end_date = getExactDate(String.valueOf(currentEnd.get(GregorianCalendar.DATE)));

							end_month = months[currentEnd.get(GregorianCalendar.MONTH)];
							endMonthNumber = currentEnd.get(GregorianCalendar.MONTH);
							eventMonthName = shortMonths[currentEnd.get(GregorianCalendar.MONTH)];
							end_Year = String.valueOf(currentEnd.get(GregorianCalendar.YEAR));

							// flag is 1 for the first item built and whenever the start month name
							// differs from the last flagged one. It therefore marks the first item
							// of each run of events that share a start month name.
							if (i == calendarObj.length() - 1 || !start_month.equals(previousMonth)) {
								flag = 1;
								previousMonth = start_month;
							} else {
								flag = 0;
							}

							start_time = currentEvent.getString("start_time");
							end_time = currentEvent.getString("end_time");
							title = currentEvent.getString("title");
							place = currentEvent.getString("place");
							content = currentEvent.getString("content");
							website = currentEvent.getString("website");

							// To check added in device calendar or not
							isvisited = dbHandler.isCalandarItemVisited(id.trim());

							CalendarListItem item = new CalendarListItem(id, start_date, end_date, start_time, end_time, start_month, end_month, eventMonthName,
									start_Year, end_Year, title, place, content, website, flag, startMonthNumber, endMonthNumber, isvisited);

							calItemList.add(item);

						}
					} catch (Exception e) {
						LogCatManager.printLog(e);
					}

				}

				return calItemList;
			}
		}.execute(0);
	}

	/**
	 * Parses an eight-digit year-month-day string. If parsing fails, the failure is logged and the
	 * calendar still holds the current moment.
	 */
	private GregorianCalendar getDate(String date) {
		GregorianCalendar gc = new GregorianCalendar();
		DateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		try {
			gc.setTime(f.parse(date));
		} catch (ParseException e) {
			LogCatManager.printLog(e);
		}
		return gc;
	}

	/**
	 * Pads day numbers below 10 with a leading zero: "5" gives "05", while "12" is returned
	 * unchanged. A non-numeric string throws NumberFormatException.
	 */
	public String getExactDate(String date) {
		if (Integer.parseInt(date) < 10) {
			date = "0" + date;
		} else {
			date = String.valueOf(date);
		}
		return date;
	}

	/**
	 * Returns the index, in list order, of the first item that starts in a later year, in a later
	 * month of this year, or in this month on today's day or with an end day not before today.
	 * With no match, it returns 0, so the list stays at the top.
	 */
	private int getNearestDate(ArrayList<CalendarListItem> calList) {
		int nearestdate = 0;
		int matchingIndex = 0;
		List<String> monthList = Arrays.asList(months);

		GregorianCalendar currentDate = new GregorianCalendar();
		int date = currentDate.get(GregorianCalendar.DATE);
		int month_number = currentDate.get(GregorianCalendar.MONTH);
		int year = currentDate.get(GregorianCalendar.YEAR);

		// The month comes from the item's month name via indexOf in months. An unknown name gives
		// -1 and can then only match through the year test.
		for (int i = 0; i < calList.size(); i++) {
			CalendarListItem item = calList.get(i);
			int dd = Integer.parseInt(item.start_date);
			int mm = monthList.indexOf(item.start_month);
			int yyyy = Integer.parseInt(item.start_year);

			if (yyyy == year) {
				if (mm == month_number) {
					if (dd == date) {
						matchingIndex = i;
						nearestdate = matchingIndex;
						break;
					} else if (date <= Integer.parseInt(item.end_date)) {
						matchingIndex = i;
						nearestdate = matchingIndex;
						break;
					}
				} else if (mm > month_number) {
					matchingIndex = i;
					nearestdate = matchingIndex;
					break;
				}
			} else if (yyyy > year) {
				matchingIndex = i;
				nearestdate = matchingIndex;
				break;
			}
		}
		return nearestdate;
	}

	/**
	 * Reads the whole stream as lines, adding a newline after each, and closes the stream. Any
	 * error is logged and yields null.
	 */
	private String getJsonString(InputStream is) {
		BufferedReader reader = null;
		String json = null;
		try {
			// Decodes the response bytes as ISO-8859-1, through a buffer only 8 characters long.
			reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return json;

	}

	/**
	 * Same line-by-line read as the stream version, but decodes with FileReader's default charset.
	 * It returns null when the file cannot be read.
	 */
	public String getJsonString(File file) {
		BufferedReader reader = null;
		String json = null;
		try {
			reader = new BufferedReader(new FileReader(file), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			json = sb.toString();
			reader.close();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());

		}
		return json;

	}

	/**
	 * The host activity must implement all four listener interfaces; otherwise these casts throw
	 * ClassCastException when the fragment attaches.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyManager = (OnSaveHistoryListener) activity;
		homeClickListener = (OnHomeClickListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		navigationLeftButtonListener = (NavigationLeftButtonClickListener) activity;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {

		}

	}

	/**
	 * The position is ignored; only the link text is passed on.
	 */
	@Override
	public void linkClicked(int position, String link) {

		goToCalendarLink(link);

	}

	/**
	 * The strings "true" choose the image: the home image takes precedence over the back image,
	 * and neither hides the view. The drawable is looked up by name in the app's drawable
	 * resources, and any failure is logged.
	 */
	private void sethomeImageResource(String homeImg, String backImg, ImageView imgViewHome) {

		try {
			if (homeImg.equals("true")) {
				imageName = activity.getResources().getIdentifier(calendarTocBehaviour.getHomeImgName(), "drawable", activity.getPackageName());
				drawable = activity.getResources().getDrawable(imageName);
				ResourceManager.setDrawable(imgViewHome, drawable);

			} else if (backImg.equals("true")) {
				imageName = activity.getResources().getIdentifier(calendarTocBehaviour.getBackImgName(), "drawable", activity.getPackageName());
				drawable = activity.getResources().getDrawable(imageName);
				ResourceManager.setDrawable(imgViewHome, drawable);

			} else {
				imgViewHome.setVisibility(ImageView.GONE);
			}

		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Asks for confirmation in a dialog and opens the link in a viewing activity only when the
	 * positive button is pressed. The negative callback does nothing.
	 */
	private void goToCalendarLink(final String calendarurl) {

		ExternalLinkBehavior alertBehavior = ExternalLinkBehavior.getInstance();

		MessageAlertDialog mfragment = new MessageAlertDialog(alertBehavior.getMessage(), new Callback() {

			@Override
			public Object callback(Object... params) {

				String calUrl = calendarurl;
				int wwwIndex = calUrl.indexOf("www.");
				if (wwwIndex >= 0) {
					calUrl = calUrl.substring(wwwIndex);
					calUrl = "http://" + calUrl;
				}
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(calUrl));

				startActivity(intent);

				return null;

			}
		}, new Callback() {

			@Override
			public Object callback(Object... params) {
				return null;
			}
		});
		mfragment.setPositiveButtonText(alertBehavior.getPositiveButtonText());
		mfragment.setNegativeButtonText(alertBehavior.getNegativeButtonText());
		mfragment.show(getFragmentManager(), "externalLink");
	}

	/**
	 * Hands a fixed history piece to the attached activity's history listener.
	 */
	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece<Integer> historyPiece = new InfoviewHistoryPiece<Integer>(134);
		historyManager.onSaveHistory(historyPiece);
	}

	/**
	 * The dialog's text is the message. The positive button adds the event, and linkButton only
	 * labels the negative button, which does nothing.
	 */
	public boolean showTwoButtonCustomAlert(String message, String positiveButton, String linkButton, final int itemPosition, final String title, final String eventMessage,
			final long lstartTime, final long lendTime, final String place) {

		MessageAlertDialog mfragment = new MessageAlertDialog(message, new Callback() {

			@Override
			public Object callback(Object... params) {

				// The item is marked added and stored in the database only once the insert has
				// succeeded.
				if (addEventToDeciveCalendar(Integer.parseInt(calItemList.get(itemPosition).id), title, eventMessage, lstartTime, lendTime, place)) {
					calItemList.get(itemPosition).isAddedToCalendar = true;
					dbHandler.addcalendarItemVisited(calItemList.get(itemPosition).id);
				}
				calendarListAdapter.notifyDataSetChanged();
				return true;
			}
		}, new Callback() {

			@Override
			public Object callback(Object... params) {
				return false;
			}
		});
		mfragment.setPositiveButtonText(positiveButton);
		mfragment.setNegativeButtonText(linkButton);
		mfragment.show(getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);
		// Returns false immediately. The user's choice is handled only in the callbacks, after the
		// dialog is dismissed.
		return false;
	}

	/**
	 * Returns true only if a suitable device calendar exists and the insert returns a URI.
	 */
	boolean addEventToDeciveCalendar(int calendarId, String title, String eventMessage, long lstartTime, long lendTime, String place) {

		ContentValues values = new ContentValues();
		// Events are inserted into the first visible calendar of the device that takes new events;
		// the calendarId parameter is the item's id, not a device calendar, and is not used.
		Cursor calendars = activity.getContentResolver().query(Calendars.CONTENT_URI, new String[] { Calendars._ID },
				Calendars.VISIBLE + " = ? AND " + Calendars.CALENDAR_ACCESS_LEVEL + " >= ?", new String[] { "1", String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR) }, null);
		// Without a visible calendar that has at least contributor access, nothing is inserted and
		// the item stays unmarked.
		if (calendars == null || !calendars.moveToFirst()) {
			if (calendars != null) {
				calendars.close();
			}
			return false;
		}
		// The id of the first row the query returns becomes the event's calendar.
		values.put(Events.CALENDAR_ID, calendars.getLong(0));
		calendars.close();

		values.put(Events.TITLE, title);
		values.put(Events.DESCRIPTION, eventMessage);
		values.put(Events.EVENT_LOCATION, place);
		values.put(Events.DTSTART, Long.valueOf(lstartTime));
		values.put(Events.DTEND, Long.valueOf(lendTime));
		values.put(Events.ALL_DAY, 0);
		values.put(Events.HAS_ALARM, 1);

		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		Uri baseUri;

		// Devices at SDK level 8 or later use the com.android.calendar authority; older ones use
		// the plain calendar authority.
		if (Build.VERSION.SDK_INT >= 8) {
			baseUri = Uri.parse("content://com.android.calendar/events");
		} else {
			baseUri = Uri.parse("content://calendar/events");
		}

		Uri event = activity.getContentResolver().insert(baseUri, values);
		System.out.println();
		if (event != null) {
			Toast.makeText(mainCtx, "Event added to calendarxt", Toast.LENGTH_SHORT).show();
		}
		return event != null;
	}

	/**
	 * Fills the confirmation dialog with the shared yes/no strings and passes the event data
	 * through unchanged.
	 */
	@Override
	public void onEventAddiconClick(int itemPosition, String title, String eventMessage, long lstartTime, long lendTime, String place) {
		showTwoButtonCustomAlert(appCommonString.getCalendarEventAddMessage(), appCommonString.getYesButtonTitle(), appCommonString.getNoButtonTitle(), itemPosition,
				title, eventMessage, lstartTime, lendTime, place);

	}

	/**
	 * Looks up the item's id and prints it, then prints the id and title of every device event
	 * whose trimmed title contains the trimmed given title. A title "Congress" would match an
	 * event named "Annual Congress". Nothing is returned or stored.
	 */
	@Override
	public void getCalendarEventIds(int itemPosition, String title) {
		int calendarId = Integer.parseInt(calItemList.get(itemPosition).id);

		Uri baseUri;

		if (Build.VERSION.SDK_INT >= 8) {
			baseUri = Uri.parse("content://com.android.calendar/events");
		} else {
			baseUri = Uri.parse("content://calendar/events");
		}
		System.out.println("calendarID" + calendarId);
		int Id;
		String eventName;
		String[] eventEntries = { Events._ID, Events.TITLE };
		// Queries every event with all columns. The id and title columns are located by name in
		// the cursor.
		Cursor cursor = activity.getContentResolver().query(baseUri, null, null, null, null);
		// Print the ids of the events whose title contains the given title
		if (cursor.moveToFirst()) {

			int IdIndex = cursor.getColumnIndex(eventEntries[0]);
			int colIndex = cursor.getColumnIndex(eventEntries[1]);
			do {
				eventName = cursor.getString(colIndex);
				Id = cursor.getInt(IdIndex);

				// Events without a title are skipped.
				if (eventName != null && eventName.trim().contains(title.trim())) {
					System.out.println("Event Id= " + Id + " : eventName= " + eventName);
				}
			} while (cursor.moveToNext());
			cursor.close();
		}
	}

}
