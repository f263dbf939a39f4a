/*
 * Shows a fragment with an expandable list of tool entries, loaded off the UI thread and then
 * filled into the view. Creating the view, and each swipe-to-refresh, builds a fresh LoadBBapps
 * task. That task asks GetBBTools for the data in the background, then on the UI thread sets up a
 * Tools adapter and click listeners on the list. Open groups are tracked in the task's
 * expandedItem list, which is seeded from the fragment arguments, re-expanded after each load and
 * handed to the attached activity as a history piece. Tapping a child launches the matching
 * installed app, or opens its store page when a connection is present.
 */
package com.brimemex.infoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.BBtoolsBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.views.NavigationBarFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BbToolsManager extends BaseFragment {
    /**
     * Argument key under which a list of group positions to reopen is read from the fragment
     * arguments.
     */
    public static final String ExpandedItem = "ExpandedItem";

    /**
     * Passed to each LoadBBapps; the value 1 makes initialise hide the back image when that view
     * is set.
     */
    int deviceType;
    public WebView webViewSupport;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Task of the most recent load; saveInHistory reads its open groups, so onCreateView must have
     * run before it.
     */
    private LoadBBapps loadBBapps;
    private OnSaveHistoryListener historyListener;
    private ResourceNotFoundOrCorruptListener resourceNotfoundListener;
    private BBtoolsBehaviour behavior;
    private NavigationBarFragment navigationBar;

    public BbToolsManager() {
    }

    /**
     * The suppression silences the lint check for fragments with non-default constructors; a
     * fragment re-created by the system goes through the empty constructor, so deviceType is then
     * 0.
     */
    @SuppressLint("ValidFragment")
    public BbToolsManager(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ll_bbtools, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.YELLOW, Color.BLUE);
        // Each pull builds a new task, since an AsyncTask instance can be executed only once.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(rootView);
            }
        });

        // show loading sign
        rootView.findViewById(R.id.lltoolsloading).setVisibility(View.VISIBLE);

        // Must be set before refreshList, because the LoadBBapps constructor reads the server file
        // path from it.
        behavior = BBtoolsBehaviour.getInstance();

        navigationBar = new NavigationBarFragment(behavior);
        navigationBar.onCreateView(getActivity(), rootView, R.id.bbtools_header);
        // First load starts at once; onPostExecute hides the loading sign and the refresh spinner
        // again.
        refreshList(rootView);
        return rootView;
    }

    /**
     * Builds and starts a new load task; the expanded groups from the arguments replace the empty
     * list made in initialise, so those groups reopen once the load ends. When the constructor has
     * logged an exception, getBBTools stays null and no task is executed.
     */
    private void refreshList(View rootView) {
        try {
            loadBBapps = new LoadBBapps(getActivity(), rootView, deviceType);
            if (getArguments() != null) {
                loadBBapps.setExpandedItem(getArguments().getIntegerArrayList(ExpandedItem));
            }
            if (loadBBapps.getBBTools != null) {
                loadBBapps.execute();
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            // The listener is the attached activity, set in onAttach.
            LogCatManager.printLog(e);
            resourceNotfoundListener.onResourceNotFoundOrCorrupt();
        }
    }

    /**
     * Binds the activity as history and missing-resource listener
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These casts throw ClassCastException unless the host activity implements both listener
        // interfaces.
        historyListener = (OnSaveHistoryListener) activity;
        resourceNotfoundListener = (ResourceNotFoundOrCorruptListener) activity;
    }

    /**
     * Hands the activity a history piece built with 119, carrying the group positions open right
     * now.
     */
    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(119);
        piece.setExpandedItem(loadBBapps.getExpandedItem());
        historyListener.onSaveHistory(piece);
    }

    /**********************************************************************************************************************
     * ClassName      : LoadBBapps
     * <p/>
     * Purpose        : This is used to  call out download task and fill up the layouts from downloaded data
     **********************************************************************************************************************/

    public class LoadBBapps extends AsyncTask<Integer, Integer, Integer> {

        private final Activity activity;
        View view;
        GetBBTools getBBTools;
        NetworkManager webManager;
        FileManager fileManager;
        /**
         * Reloaded from getBBTools on every child click and indexed as [group][child].
         */
        protected String[][] bbitoolChildLinks;
        /**
         * Holds the package name of the tapped child for news and non-news groups alike.
         */
        protected String bbappsnews_link;
        protected Intent linkIntent;
        /**
         * Launcher activities, refreshed by getInstalledApps on each child click;
         * isPackageInstalled searches this list, so the list must be filled first.
         */
        List<ResolveInfo> pkgAppsList;
        private String[] bbitoolParents;
        private String[][] bbitoolChilds, bbatoolIcons;
        ExpandableListView expandableTools;
        public int loadViewType;
        public int deviceType;
        LinearLayout lltoolsloading;
        BBtoolsBehaviour bBtoolsBehaviour;
        ImageView imgBBToolsBack;

        public ArrayList<Integer> getExpandedItem() {
            return expandedItem;
        }

        public void setExpandedItem(ArrayList<Integer> expandedItem) {
            this.expandedItem = expandedItem;
        }

        /**
         * Group positions currently open; group clicks toggle them and onPostExecute expands them
         * after each load.
         */
        private ArrayList<Integer> expandedItem;

        private OnLoadFragment onLoadFragment;

        /**
         * Any exception inside is logged and swallowed, which leaves getBBTools null; refreshList
         * checks for that before executing.
         */
        public LoadBBapps(Activity activity, View view, int deviceType) throws ResourceNotFoundOrCorruptException {
            this.activity = activity;
            this.view = view;

            try {
                this.deviceType = deviceType;
                initialise(view);
                getBBTools = new GetBBTools(activity, behavior.getBbAppsServerFilePath());
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }
        }

        private void initialise(View view) throws Exception {
            bBtoolsBehaviour = BBtoolsBehaviour.getInstance();
            TextView subHeader = (TextView) this.view.findViewById(R.id.bbtoolssubheader);
            bBtoolsBehaviour.getSubHeaderBehavior().apply(subHeader);

            if (deviceType == 1 && imgBBToolsBack != null) {
                imgBBToolsBack.setVisibility(View.GONE);
            }
            if (bBtoolsBehaviour.getNavigationBackButton() != null) {
                Constants.getBitmapsHolder().setBitmap(imgBBToolsBack, Constants.getCommonImagesPath()
                        + "/" + bBtoolsBehaviour.getNavigationBackButton(), activity.getResources().getInteger(R.integer.icon_height));
            }

            // Reset here, so setExpandedItem takes effect only when called after construction.
            expandedItem = new ArrayList<Integer>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Looked up on the UI thread before doInBackground, so that onPostExecute can fill the
            // list.
            expandableTools = (ExpandableListView) view.findViewById(R.id.expandblelistTools);
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            getBBTools.getBB_iToolsData(1, bBtoolsBehaviour.isNewsEnabled());

            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread after the fetch: builds the adapter from the arrays in getBBTools,
         * hooks up both listeners, reopens saved groups and hides both loading indicators.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            ResultReceiver mDownloadResultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {

                }
            };
            Tools expandabletoolsAdapter = new Tools(activity, getBBTools.bbitoolParents,
                                                     getBBTools.bbitoolChilds, getBBTools.bbatoolIcons,
                                                     behavior.getGroupBehavior(),
                                                     behavior.getChildBehavior());
            expandabletoolsAdapter.setShowBBNews(behavior.isNewsEnabled());
            expandabletoolsAdapter.setFlagImages(behavior.isFlagImages());
            expandableTools.setAdapter(expandabletoolsAdapter);

            // Zero indicator bounds and a zero divider height hide the default group arrow and the
            // separators.
            expandableTools.setIndicatorBounds(0, 0);
            expandableTools.setDividerHeight(0);
            expandableTools.setVisibility(View.VISIBLE);

            expandableTools.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Toggles the clicked group, so the list mirrors the open groups; clicking
                    // group 2 twice adds 2 and then removes it. Returning false lets the list run
                    // its own expand or collapse.
                    if (!expandedItem.contains(groupPosition)) {
                        expandedItem.add(groupPosition);
                    } else {
                        expandedItem.remove((Integer) groupPosition); // need to remove objects not index
                    }
                    return false;
                }
            });

            expandableTools.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView Parent, View v, int groupPosition,
                                            int childPosition, long id) {
                    try {
                        // Re-queries the launcher apps so the lookup below sees apps installed
                        // since the last tap.
                        getInstalledApps(true);
                        bbitoolChilds = getBBTools.getBbitoolChilds();
                        bbitoolChildLinks = getBBTools.getBbitoolChildLinks();
                        bbatoolIcons = getBBTools.getBbatoolIcons();

                        // With news enabled, group 0 is the news group, whose package name sits in
                        // the child text instead of the links array.
                        if (groupPosition == 0 && behavior.isNewsEnabled()) {
                            bbappsnews_link = bbitoolChilds[groupPosition][childPosition];
                            // In the news group (group 0 when shown) the child text carries the
                            // package name after its last '#', as in "News#com.example.app" giving
                            // "com.example.app". With no
                            // '#', lastIndexOf returns -1 and the whole string is kept.
                            bbappsnews_link = bbappsnews_link.substring(bbappsnews_link.lastIndexOf("#") + 1, bbappsnews_link.length());
                        } else {
                            bbappsnews_link = bbitoolChildLinks[groupPosition][childPosition].toString();
                        }

                        // Index into pkgAppsList, or -1 when no launcher activity belongs to that
                        // package.
                        int pkgAppListpos = isPackageInstalled(bbappsnews_link);
                        if (pkgAppListpos != -1) {
                            // This local shadows the outer activity field, which is why the calls
                            // below use LoadBBapps.this.activity.
                            ActivityInfo activity = pkgAppsList.get(pkgAppListpos).activityInfo;
                            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                            // Starts the app's launcher activity in a new task, the same way a
                            // home-screen launch does.
                            linkIntent = new Intent(Intent.ACTION_MAIN);
                            linkIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            linkIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            linkIntent.setComponent(name);
                            LoadBBapps.this.activity.startActivity(linkIntent);
                        } else {
                            NetworkManager networkManager = new NetworkManager(LoadBBapps.this.activity);
                            if (networkManager.isConnected()) {
                                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bbappsnews_link));
                                LoadBBapps.this.activity.startActivity(linkIntent);
                            } else {
                                CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
                                // Without a connection, shows a message dialog with an OK button
                                // whose callback does nothing.
                                MessageAlertDialog internetAlert = new MessageAlertDialog(commonStringBehavior.getInternetConnectionMessage(), new Callback() {
                                    @Override
                                    public Object callback(Object... objects) {
                                        return null;
                                    }
                                });
                                internetAlert.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
                                internetAlert.show(LoadBBapps.this.activity.getFragmentManager().beginTransaction(), "internet", true);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, for example an index outside the child arrays, is only
                        // logged, and the tap then has no effect.
                        LogCatManager.printLog(e);
                    }
                    // Returning false leaves the click to the list's default handling.
                    return false;
                }
            });

            // Reopens, with animation, the groups taken from the arguments or toggled before this
            // load.
            for (int groupId : expandedItem) {
                expandableTools.expandGroup(groupId, true);
            }

            // Stops the swipe spinner and hides the loading sign shown in onCreateView.
            refreshLayout.setRefreshing(false);
            LinearLayout lltoolsloading = (LinearLayout) view.findViewById(R.id.lltoolsloading);
            lltoolsloading.setVisibility(View.GONE);
        }

        /**
         * Fills pkgAppsList with every activity that the package manager matches to a launcher
         * intent.
         */
        private ArrayList<String[]> getInstalledApps(boolean getSysPackages) throws Exception {
            ArrayList<String[]> res = new ArrayList<String[]>();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager packageManager = activity.getPackageManager();
            pkgAppsList = packageManager.queryIntentActivities(i, 0);

            ArrayList<String> appList = new ArrayList<String>();
            for (int ii = 0; ii < pkgAppsList.size(); ii++) {
                appList.add(pkgAppsList.get(ii).activityInfo.name);
            }
            return res;
        }

        /**
         * Linear search returning the first index whose package name matches exactly, or -1 if
         * none does; pkgAppsList must already be filled.
         */
        private int isPackageInstalled(String packagename) throws Exception {
            int pkgIndex = -1;
            for (int i = 0, l = pkgAppsList.size(); i < l; i++) {
                if (pkgAppsList.get(i).activityInfo.applicationInfo.packageName.equals(packagename))
                    return i;
            }
            return pkgIndex;

        }
    }
}
