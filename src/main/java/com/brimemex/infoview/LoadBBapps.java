/*
 * Loads the grouped list of tool apps on a background thread and shows it in an
 * ExpandableListView. The constructor prepares the header and the expanded-group list; execute
 * then runs onPreExecute, which shows the loading layout and caches the list view, then
 * doInBackground, which fills GetBBTools, then onPostExecute, which builds a Tools adapter from
 * those arrays and wires the click listeners. expandedItem is shared between the group-click
 * listener, the final re-expansion loop and the getter and setter, so a caller can carry open
 * groups over to a new instance. A child click opens the matching installed app, or else its
 * market page when a network is up, or else an alert.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.BBtoolsBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This Class has the code for loading the BB applications
 * 
 */
public class LoadBBapps extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * Positions of the groups the user has opened, kept in click order; onPostExecute expands each
	 * of them again.
	 */
	private ArrayList<Integer> expandedItem;
	View view;
	protected Intent linkIntent;

	GetBBTools getBBTools;
	FileManager fileManager;
	private String[] bbitoolParents;
	private String[][] bbitoolChilds;
	/**
	 * Refreshed from getBBTools on every child click, so each click sees the data from the last
	 * load.
	 */
	protected String[][] bbitoolChildLinks;
	private String[][] bbatoolIcons;
	LinearLayout lltoolsloading;
	ExpandableListView expandableTools;

	BBtoolsBehaviour bBtoolsBehaviour;
	public int deviceType, loadViewType;
	private final Activity activity;
	ImageView imgBBToolsBack;
	private OnLoadFragment onLoadFragment;

	NetworkManager webManager;
	protected String bbappsnews_link;
	/**
	 * Launcher activities as last queried by getInstalledApps; isPackageInstalled returns an index
	 * into this list, so the query has to run first.
	 */
	List<ResolveInfo> pkgAppsList;

	/**
	 * Any exception from GetBBTools or initialise is only logged, and the fields set after the
	 * failing step stay null.
	 */
	public LoadBBapps(Activity _activity, View view, int deviceType) throws ResourceNotFoundOrCorruptException {
		this.activity = _activity;
		this.view = view;
		try {
			this.getBBTools = new GetBBTools(this.activity, "");
			this.deviceType = deviceType;
			this.initialise(this.view);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Styles the sub header and creates expandedItem, so setExpandedItem must be called after
	 * construction to take effect.
	 */
	private void initialise(View view) throws Exception {
		try {
			// A failure here is only logged, and the next use of the field then throws up to the
			// constructor's handler.
			this.bBtoolsBehaviour = BBtoolsBehaviour.getInstance();
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		TextView tvBBTools = (TextView) this.view.findViewById(R.id.bbtoolssubheader);
		this.bBtoolsBehaviour.getSubHeaderBehavior().apply(tvBBTools);
		ResourceManager.setDrawable(tvBBTools, (Drawable) null);

		// deviceType 1 hides the back image, but only when that image view is set.
		if (this.deviceType == 1 && this.imgBBToolsBack != null) {
			this.imgBBToolsBack.setVisibility(View.GONE);
		}

		// The back button image comes from the common images folder, scaled to the icon_height
		// resource.
		if (this.bBtoolsBehaviour.getNavigationBackButton() != null) {
			Constants
					.getBitmapsHolder()
					.setBitmap(
							this.imgBBToolsBack,
							Constants.getCommonImagesPath() + "/"
									+ this.bBtoolsBehaviour.getNavigationBackButton(),
							this.activity.getResources().getInteger(R.integer.icon_height));
		}
		this.expandedItem = new ArrayList<Integer>();
	}

	/**
	 * Runs on the UI thread before doInBackground; it caches expandableTools, which onPostExecute
	 * relies on.
	 */
	protected void onPreExecute() {
		super.onPreExecute();

		view.findViewById(R.id.lltoolsloading).setVisibility(View.VISIBLE);
		this.expandableTools = ((ExpandableListView) view.findViewById(R.id.expandblelistTools));
		this.expandableTools.setVisibility(View.GONE);
	}

	/**
	 * Runs off the UI thread and fills the arrays of getBBTools; the returned 0 is not read by
	 * onPostExecute.
	 */
	protected Integer doInBackground(Integer... params) {
		this.getBBTools.getBB_iToolsData(1, this.bBtoolsBehaviour.isNewsEnabled());
		return Integer.valueOf(0);
	}

	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Back on the UI thread: it hides the loader and builds the adapter from the arrays GetBBTools
	 * filled in the background.
	 */
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		LinearLayout localLinearLayout = (LinearLayout) view.findViewById(R.id.lltoolsloading);
		localLinearLayout.setVisibility(View.GONE);

		Tools tools = new Tools(activity, this.getBBTools.bbitoolParents, this.getBBTools.bbitoolChilds,
				this.getBBTools.bbatoolIcons, this.bBtoolsBehaviour.getGroupBehavior(),
				this.bBtoolsBehaviour.getChildBehavior());

		this.expandableTools.setAdapter(tools);
		// Left and right bounds of 0 give the group indicator no width.
		this.expandableTools.setIndicatorBounds(0, 0);
		this.expandableTools.setDividerHeight(0);
		this.expandableTools.setVisibility(View.VISIBLE);

		this.expandableTools.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// The cast makes remove take an object, so it drops the value and not the element
				// at that index; with [3], a second click on group 3 leaves [] rather than
				// throwing.
				if (!expandedItem.contains(groupPosition))
					expandedItem.add(groupPosition);
				else
					expandedItem.remove((Integer) groupPosition);

				// Returning false lets the list expand or collapse the group as usual.
				return false;
			}
		});

		this.expandableTools.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				try {

					// The launcher list is queried again on each click, so apps installed since
					// the last click are found.
					getInstalledApps(true);

					bbitoolChilds = getBBTools.getBbitoolChilds();
					bbitoolChildLinks = getBBTools.getBbitoolChildLinks();
					bbatoolIcons = getBBTools.getBbatoolIcons();

					// In group 0 the package name is the text after the last '#' of the child
					// label, so "News#com.example.app" gives "com.example.app"; other groups take
					// it from the links array.
					if (groupPosition == 0) {
						bbappsnews_link = bbitoolChilds[groupPosition][childPosition];
						bbappsnews_link = bbappsnews_link.substring((bbappsnews_link.lastIndexOf("#") + 1),
								bbappsnews_link.length());

					} else {
						bbappsnews_link = bbitoolChildLinks[groupPosition][childPosition].toString();

					}

					// -1 means no launcher activity belongs to that package.
					int packageIndex = isPackageInstalled(bbappsnews_link);
					if (packageIndex != -1) {

						ActivityInfo activityInfo = pkgAppsList.get(packageIndex).activityInfo;
						final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
								activityInfo.name);

						// Starts the app's launcher activity by its exact component, the same way
						// a home screen does.
						linkIntent = new Intent(Intent.ACTION_MAIN);
						linkIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						linkIntent.setComponent(name);
						activity.startActivity(linkIntent);

					} else {

						NetworkManager networkmanager = new NetworkManager(activity);

						// The market page is opened only when a network is reported; without one
						// an alert with an OK button is shown.
						if (networkmanager.isConnected()) {
							linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
									+ bbappsnews_link));
							activity.startActivity(linkIntent);
						} else {
							final CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
							MessageAlertDialog dialog = new MessageAlertDialog(
									commonStringBehavior.getInternetConnectionMessage(), new Callback() {

										// The OK button only closes the dialog.
										@Override
										public Object callback(Object... objTemp) {
											return null;
										}
									});

							dialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
							dialog.show(activity.getFragmentManager().beginTransaction(), "internet", true);
						}
					}

				} catch (Exception e) {
					// Any failure in this handler, such as an index outside the arrays, is only
					// logged.
					LogCatManager.printLog(e);
				}

				return false;
			}
		});

		// Expanding last expanded item
		for (Integer integer : this.expandedItem) {
			// Reopens the stored groups with animation after the adapter is set.
			this.expandableTools.expandGroup(integer, true);

		}

	}

	public ArrayList<Integer> getExpandedItem() {
		return expandedItem;
	}

	public void setExpandedItem(ArrayList<Integer> expandedItem) {
		this.expandedItem = expandedItem;
	}

	/**
	 * Linear scan that returns the first match; it needs pkgAppsList to be filled by
	 * getInstalledApps.
	 */
	private int isPackageInstalled(String packagename) throws Exception {
		int returnVal = -1;
		final int size = this.pkgAppsList.size();
		for (int i = 0; i < size; i++) {

			if (this.pkgAppsList.get(i).activityInfo.applicationInfo.packageName.equals(packagename)) {
				returnVal = i;
				break;
			}
		}
		return returnVal;
	}

	/**
	 * Asks the PackageManager for every activity in the launcher category and keeps the result in
	 * pkgAppsList; callers use it for that side effect, since the returned list stays empty and
	 * the argument is not read.
	 */
	private ArrayList<String[]> getInstalledApps(boolean getSysPackages) throws Exception {
		final ArrayList<String[]> res = new ArrayList<String[]>();

		final Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager packageManager = this.activity.getPackageManager();
		this.pkgAppsList = packageManager.queryIntentActivities(i, 0);
		final ArrayList<String> pkgNames = new ArrayList<String>();
		final int noOfApps = this.pkgAppsList.size();
		for (int i1 = 0; i1 < noOfApps; i1++) {
			pkgNames.add(this.pkgAppsList.get(i1).activityInfo.name);
		}
		return res;
	}

}
