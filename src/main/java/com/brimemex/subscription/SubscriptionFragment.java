package com.brimemex.subscription;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.Target;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.email_handler.MailManager;
import com.brimemex.get_more_association.OnSelectedGLDownload;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.subscriptions.util.IabHelper;
import com.brimemex.subscriptions.util.IabResult;
import com.brimemex.subscriptions.util.Inventory;
import com.brimemex.subscriptions.util.Purchase;
import com.brimemex.subscriptions.util.SubscriptionWebserviceManager;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.user_account.UserAccountCommonString;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.user_account.view.HeaderBarEventListener;
import com.brimemex.user_account.view.HeaderBarHandler;
import com.brimemex.utils.io.BackgroundTaskRunner;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnSoapResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Fragment for the subscription screen. onCreateView calls the four InitMathodsInterface methods
 * in order: init, setInitConfig, setDrawConfig, setEvents.
 */
public class SubscriptionFragment extends BaseFragment implements InitMathodsInterface {

    public static final String ARGUMENT_SELECTED_ITEM = "selectedItem";
    public static final String ARGUMENT_DRAWER_OPEN= "isDrawerOpen";

    private TextView textInstructionTitle, textInstructionContent;
    private DrawerLayout subjectAreaDrawer;
    private ListView listFourPart,listSubjectArea;
    private RelativeLayout layoutNavBar;
    private OnLoadFragment loadFragment;
    private TextView drawerTextView;
    private Button drawerDoneButton, drawerCancelButton;
    private Button submitButton, freeCodeButton, buyEverythingButton;
    private TextView textStatus;
    private SubscriptionBehavior behavior;
    /**
     * Static so it outlives this fragment instance. The drawer item click stores whether the right
     * drawer was open before it navigates away, and onViewCreated reopens the drawer and clears
     * the flag.
     */
    private static boolean drawerOpen;
    /**
     * Position last toggled in the drawer's check listener, or -1 before any toggle. The drawer
     * Done button reads it to choose the subject-area node to purchase.
     */
    public int selectedSubjectAreaPosition = -1;
    /**
     * Drawer row last tapped; set just before the details fragment is loaded for that row.
     */
    private static int selectedItem=-1;
    /**
     * Row chosen in the subject-area list, or -1 after resetPartSubjectAreaList or an uncheck.
     */
    public int purchaseSubjectAreaItemPosition;
    /**
     * Row chosen in the part list, or -1 after resetPartItemList or an uncheck.
     */
    public int purchasePartItemPosition;
    /**
     * The one node currently picked for purchase, from either list or the drawer. Every reset
     * method sets it to null, so selecting in one list drops the selection in the other.
     * mOnIabPurchaseFinishedListener reads it to match the receipt and to update the database.
     */
    public SubscriptionNode subscriptionNodeToPurchase;
    private GoogleAnalyticsTracker objGoogleAnalytics;
    /**
     * Static because getActiveFreeCodesLFromServer can run without a fragment. That method fills
     * the field lazily when setInitConfig has not run yet.
     */
    public static HomeScreenDatabaseHandler homeScreenDatabaseHandler;

    /**
     * Request code that onActivityResult uses to pass a billing result on to iabHelper.
     */
    public static final int RC_REQUEST = 100001; // TAG to identify self activity calling @ OnActivityResult
    /**
     * Key string given to every IabHelper this class builds, in isBillingSupported and in
     * setupInAppPurchaseStoreConfiguration.
     */
    public static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhvXOsPMdPbc7IcKIut8FpVlIjUZKGS3sxrwYwm6vg0AfLudTtCKL7hspfICWeNA/LscDBVrV2zTvpL6RiFjysr8mXoonoYv0p1n2QlwoRQtOUyzRMsukQJRNvIDyeGkCA2aB95A02Y+q3YESxiLymfiRZSpbYrpnwzoq+7zqw001rkIGanJuyyalFVwAvR6RiPkz/hra+ao9Ewn9sjv/W6nUSndwk+OLyRK/8dVecGJsRDLUSH8o2JSZgA1XTOaicBINEIySiZ7AMOgg32FZUSyBUqKPzPWUwMHZE4kitAXC5wnDQ4Nya6DwJuxur9hiJdW2X+LWG6KWT88Omp8F/QIDAQAB";
    /**
     * Shared helper. Each call to isBillingSupported or setupInAppPurchaseStoreConfiguration
     * replaces it, so onActivityResult always works with the one built last.
     */
    public static  IabHelper iabHelper;
    /**
     * Each value is a day count. getSubscriptionExpiryTime matches on it and adds that many
     * calendar days, so MONTHLY adds 30 days.
     */
    public static final int   MONTHLY_SUBSCRIPTION=30;
    public static final int   YEARLY_SUBSCRIPTION=365;
    public static final int   WEEKLY_SUBSCRIPTION=7;
    /**
     * Nothing in this class reassigns it, so every expiry worked out by the listeners here is
     * purchase time plus 365 days.
     */
    int recurringType = YEARLY_SUBSCRIPTION;
    /**
     * Written by the setup listeners: true when billing setup succeeded, false when it failed.
     */
    private static boolean isbillingSupported;
    /**
     * Supplies the email address that redeemFreeCode sends with the code.
     */
    private UserAccountInfoManager UAInfo;
    /**
     * Static because the static getActiveFreeCodesLFromServer also replaces it. The background
     * tasks use whichever instance was assigned last.
     */
    private static UserAccountManager manager;
    /**
     * Assigned inline in setUpSubscriptionFromGooglePlay and again in setInitConfig, and used for
     * every user-facing message in this class.
     */
    public static UserAccountCommonString commonString;
    public static boolean SUBSCRIPTION_AUTO_RENEWAL = false;


    /**
     * Source of the email address and device id sent with each purchase log.
     */
    private UserAccountInfoManager userAccountInfoManager;
    //All Features List
    private ArrayList<SubscriptionNode> subjectareanFeaturesList;

    //Subject Area List
    private ArrayList<SubscriptionNode> subjectAreas;

    //Single Part List
    private ArrayList<SubscriptionNode> partList;

    //Subject Area List For Drawer
    private ArrayList<SubscriptionNode> subjectAreaDrawerList;
    /**
     * Drawer list. It shows subjectAreas through subjectAreaAdapter.
     */
    private ListView listViewSubjectListDrawer;
    /**
     * Adapter for the drawer. Its checked item is the subject area chosen for a bundle purchase,
     * and -1 means none.
     */
    private SubjectAreaListAdapter subjectAreaAdapter;
    /**
     * Adapter for partList, shown in listFourPart.
     */
    private PartListAdapter partListAdapter;
    /**
     * Adapter for subjectareanFeaturesList, shown in listSubjectArea. Row 0 of that list stands
     * for "choose a subject area" and opens the drawer.
     */
    private PartListAdapter partSubjectListAdapter;
    /**
     * Single shared progress slot. Each place that dismisses it also sets it to null, so the next
     * caller creates a fresh dialog.
     */
    private ProgressDialog progressdialog;
    /**
     * Set inside redeemFreeCode's SOAP callback and read in its onPostExecute when the result is
     * 4, to find guidelines to download.
     */
    ProductProfile redeemedProduct;

    //Free Code Constants
    public  static final int CODE_ALREADY_USED=1;
    /**
     * The result switches in redeemFreeCode and validateFreeCode use these numbers as literals: 1
     * used, 2 invalid, 4 success, 5 expired. Both tasks also set 3 when a network exception
     * occurs.
     */
    public  static final int CODE_INVALID=2;
    public  static final int PART_ALREADY_UNLOCKED=3;
    public  static final int SUCCESS=4;
    public  static final int CODE_EXPIRED=5;
    public  static final int CODE_FAILED=6;
    /**
     * Static and assigned from SubscriptionsDBHandler.getInstance in several places.
     * setupInAppPurchaseStoreConfiguration needs it set before its setup listener runs.
     */
    private static SubscriptionsDBHandler subscriptionsDBHandler;
    /**
     * A new empty list is created on each setupsubscriptionView and handed to partListAdapter.
     */
    private ArrayList<Integer> subscribedPartItem;
    /**
     * Created empty by initSubscribedSubjectList and handed to partSubjectListAdapter.
     */
    private ArrayList<Integer> subscribedSubjectItem;

    /**
     * Cast from the host activity in onAttach and used by saveInHistory.
     */
    private OnSaveHistoryListener historyListener;

    /**
     * Cast from the host activity in onAttach. Called with the guidelines still to download after
     * a purchase or a redeemed free code.
     */
    OnSelectedGLDownload downloadSelecedGl;

    /**
     * Receives the store inventory after billing setup. For every product with a purchase it
     * writes a local log and sends a server log, then pulls server status and active free codes,
     * updates the restore flags and rebuilds the screen.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryProcessedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            LogCatManager.printLog("Query inventory finished.");
            // On failure, the dialog shown by onCreateView is closed and
            // complainFromPartListAdapter clears any selection. The restore flags stay unchanged,
            // so the restore is tried again on the next onCreateView.
            if (result.isFailure()) {
                if (progressdialog != null) {
                    progressdialog.dismiss();
                    progressdialog = null;
                }
                LogCatManager.printLog("Problem setting up in-app billing: " + result.getMessage() + "\n" + result.getResponse());
                complainFromPartListAdapter(result.getResponse());
                return;
            }
            LogCatManager.printLog("Query inventory was successful.");
            // The nodes checked here come from the initial-setup list, not from the list the
            // screen displays. setupsubscriptionView reloads partList afterwards.
            partList = SubscriptionDetailsViewBehavior.getInstance().getProductsListForInitialSetup();
            for (SubscriptionNode node : partList) {
                LogCatManager.printLog("Before update:" + node.getProductpartID());
                // Null when neither the node's current id nor any of its old ids has a purchase in
                // the inventory.
                String purchasedProductId = verifySubscriptionPurchase(inventory, node);
                if (purchasedProductId != null) {
                    Purchase purchase = inventory.getPurchase(purchasedProductId);
                    LogCatManager.printLog("Processed update:" + node.getProductpartID());
                    String token = purchase.getToken();
                    // Writes the purchase to the local database first, so the auto-renewal and
                    // validity values read in the next call reflect this purchase.
                    restoreSubscriptionLocalDB(getActivity(), purchase.getPurchaseTime(), node.getProductpartID(),
                            recurringType, token, purchase.getOriginalJson(), purchasedProductId);
                    // Sends "2" as the osPlatform argument. The expiry is recomputed from the
                    // purchase time, and the isSubscriptionValid result fills the integer
                    // subscriptionDaysLeft parameter.
                    sendSubscriptionPurchaseLogToServer(userAccountInfoManager.getEmailAddress(), purchasedProductId,
                            token, "2", userAccountInfoManager.getDeviceId(),
                            String.valueOf(purchase.getPurchaseTime()),
                            String.valueOf(getSubscriptionExpiryTime(purchase.getPurchaseTime(), recurringType)),
                            String.valueOf(node.getPrice()),
                            String.valueOf(node.getSubscriptionType()),
                            String.valueOf(subscriptionsDBHandler.getAutoRenewalStatusForSubscription(node.getProductpartID())),
                            purchase.getOriginalJson(),
                            subscriptionsDBHandler.isSubscriptionValid(node.getProductpartID(), false),
                            String.valueOf(subscriptionsDBHandler.getLastStatusUpdateTimeForSubscription(node.getProductpartID())));
                }
            }
            // getSubscriptionPurchaseLogFromServer shows progressdialog in its pre-execute phase,
            // so this path relies on the dialog from onCreateView still being set.
            getSubscriptionPurchaseLogFromServer();
            if (UserAccountInfoManager.getInstance(getActivity()).isLoggedIn()) {
                getActiveFreeCodesLFromServer(getActivity());
            }
            // Clears the refresh-requested flag set in setupInAppPurchaseStoreConfiguration and
            // sets the restore status to 2. Because onCreateView only restores when the status is
            // 0, later views build straight from the database.
            subscriptionsDBHandler.setInventoryRefreshRequested(0);
            subscriptionsDBHandler.setRestoreTransactionStatus(2);
            // setupsubscriptionView creates adapters and touches views, so it is posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupsubscriptionView();
                }
            });
        }
    };

    /**
     * Handles the result of a purchase flow. It accepts the receipt only when its product id
     * matches subscriptionNodeToPurchase, and stores it locally and on the server on a worker
     * thread. It then marks the product subscribed and refreshes the lists on the UI thread.
     */
    public IabHelper.OnIabPurchaseFinishedListener mOnIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, final Purchase localPurchasedInvoice) {
            // On failure, the user sees the billing error and both selections are cleared, leaving
            // nothing to retry automatically.
            if (result.isFailure()) {
                LogCatManager.printLog("Problem in purchase: " + result.getMessage() + "\n" + result.getResponse());
                complainFromPartListAdapter(result.getResponse());
                return;
            }
            LogCatManager.printLog("here Purchase invoice result is " + result.isSuccess() + result.getMessage() + "\n"
                    + result.getResponse());
            if (result.isSuccess()) {
                // Rejects a receipt for a different product. The product id may be either the
                // node's current id or one of its old ids.
                final String purchasedProductId = getPurchasedProductId(localPurchasedInvoice, subscriptionNodeToPurchase);
                if (purchasedProductId == null) {
                    LogCatManager.printLog("Purchase does not match the selected subscription.");
                    complainFromPartListAdapter(result.getResponse());
                    return;
                }
                // Shown before the worker starts. setupsubscriptionView dismisses it once the UI
                // update has run.
                progressdialog = Constants.showProgressBar(getActivity(), "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
                new Thread() {
                    @Override
                    public void run() {
                        long purchaseTime = localPurchasedInvoice.getPurchaseTime();
                        // For the yearly type, a purchase at time T expires at T plus 365 calendar
                        // days.
                        long expiryTime = getSubscriptionExpiryTime(purchaseTime, recurringType);
                        // Used when the receipt has no autoRenewing key.
                        // restoreSubscriptionLocalDB uses an empty string in that case instead.
                        String autoRenewal = "true";
                        try {
                            autoRenewal = new JSONObject(localPurchasedInvoice.getOriginalJson()).getString("autoRenewing");
                        } catch (JSONException e) {
                            // keep the default when the receipt has no auto renewal flag
                        }
                        // The days left value is (expiry minus purchase) divided by one day in
                        // milliseconds; for a yearly purchase that is about 365, with any partial
                        // day dropped.
                        subscriptionsDBHandler.insertSubscriptionPurchaseLog(subscriptionNodeToPurchase.getProductpartID(),
                                String.valueOf(localPurchasedInvoice.getPurchaseTime()),
                                String.valueOf(expiryTime), localPurchasedInvoice.getToken(),
                                String.valueOf(recurringType), autoRenewal,
                                localPurchasedInvoice.getOriginalJson(),
                                (int) getSubscriptionDaysLeft(purchaseTime, expiryTime),
                                purchasedProductId);
                        sendSubscriptionPurchaseLogToServer(userAccountInfoManager.getEmailAddress(),
                                purchasedProductId, localPurchasedInvoice.getToken(), "2",
                                userAccountInfoManager.getDeviceId(),
                                String.valueOf(localPurchasedInvoice.getPurchaseTime()),
                                String.valueOf(getSubscriptionExpiryTime(localPurchasedInvoice.getPurchaseTime(), recurringType)),
                                String.valueOf(subscriptionNodeToPurchase.getPrice()),
                                String.valueOf(subscriptionNodeToPurchase.getSubscriptionType()),
                                String.valueOf(subscriptionsDBHandler.getAutoRenewalStatusForSubscription(subscriptionNodeToPurchase.getProductpartID())),
                                localPurchasedInvoice.getOriginalJson(),
                                subscriptionsDBHandler.isSubscriptionValid(subscriptionNodeToPurchase.getProductpartID(), false),
                                String.valueOf(subscriptionsDBHandler.getLastStatusUpdateTimeForSubscription(subscriptionNodeToPurchase.getProductpartID())));
                        // Marks both the guideline and subject-area tables as subscribed for this
                        // product id, so other screens treat its content as unlocked.
                        homeScreenDatabaseHandler.updateGuidelineSubscriptionStatus(subscriptionNodeToPurchase.getProductpartID(), 1);
                        homeScreenDatabaseHandler.updateSubjectAreaSubscriptionStatus(subscriptionNodeToPurchase.getProductpartID(), 1);
                        // Reads the still-undownloaded guidelines on the worker thread, so only
                        // the download request runs on the UI thread.
                        final ArrayList<GuidelineItem> undownloadedItems = homeScreenDatabaseHandler.getAllUndownloadedSubscribedGuidelinesFromSubscriptionID(subscriptionNodeToPurchase.getProductpartID());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Updates the in-memory node so the adapter draws it as subscribed
                                // even before the lists are rebuilt.
                                subscriptionNodeToPurchase.setSubscriptionStatus(1);
                                subscriptionsDBHandler.isSubscriptionValid(subscriptionNodeToPurchase.getProductpartID(), false);
                                subscriptionsDBHandler.getAutoRenewalStatusForSubscription(subscriptionNodeToPurchase.getProductpartID());
                                partListAdapter.notifyDataSetChanged();
                                // Cleared before setupsubscriptionView rebuilds the lists, so no
                                // stale selection carries over to the new adapters.
                                subscriptionNodeToPurchase = null;
                                setupsubscriptionView();
                                // A download is only requested when at least one subscribed
                                // guideline is still missing.
                                if (undownloadedItems != null && undownloadedItems.size() > 0) {
                                    downloadSelecedGl.downloadSelectedGuideline(undownloadedItems);
                                }
                            }
                        });
                    }
                }.start();
            }
        }
    };

    public SubscriptionFragment() {
        //Required empty public constructor
    }

    //Returns the product id named in the purchase receipt if it belongs to the given node, otherwise null
    private static String getPurchasedProductId(Purchase purchase, SubscriptionNode node) {
        if (purchase == null || node == null || purchase.getOriginalJson() == null) {
            return null;
        }
        String productId;
        try {
            // getString throws when the receipt has no productId key, and that case returns null
            // like a mismatch.
            productId = new JSONObject(purchase.getOriginalJson()).getString("productId");
        } catch (JSONException e) {
            return null;
        }
        if (productId.equals(node.getProductpartID())) {
            return productId;
        }
        // Old ids let a receipt bought under a product's earlier id still unlock the current node.
        String[] oldProductIDs = node.getOldproductpartIDs();
        if (oldProductIDs != null) {
            for (String oldProductID : oldProductIDs) {
                if (productId.equals(oldProductID)) {
                    return productId;
                }
            }
        }
        return null;
    }

    /**
     * Sets a ListView's height to the sum of its rows' natural heights, plus the dividers and 5
     * pixels. For example, 3 rows of 40 with a divider of 1 give 120 + 5 + 2 = 127, which lays out
     * every row at once. The adapter must already be set.
     */
    public static void setTotalHeightofListView(ListView listView)
    {

        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        // With an empty adapter the loop adds nothing and count - 1 is -1, so the height becomes 5
        // minus one divider height.
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            View mView = mAdapter.getView(i, null, listView);
            // A size of 0 with mode 0 is an UNSPECIFIED measure spec, so each row reports its
            // natural height without any parent constraint.
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                    View.MeasureSpec.makeMeasureSpec(0, 0));

            totalHeight += mView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+5 + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    //This Function will setup the Subscription from Google Play Store and Update the related Locale DB

    public static void setUpSubscriptionFromGooglePlay(final Activity activity, final IabHelper.QueryInventoryFinishedListener mForeignerGotInventoryProcessedListener){
         // Also stores the shared UserAccountCommonString instance in commonString as part of
         // building the dialog message.
         final ProgressDialog progressDialog = Constants.showProgressBar(activity,null,
                 (commonString= UserAccountCommonString.getInstance()).getLoadingSubscription());
         new Thread(){
             @Override
             public void run() {

                 // Must run before setupInAppPurchaseStoreConfiguration, whose setup listener
                 // reads subscriptionsDBHandler.
                 subscriptionsDBHandler = SubscriptionsDBHandler.getInstance(activity);

                 subscriptionsDBHandler.setupSubscriptionsAPICredentials(SubscriptionWebserviceManager.OAUTH_API_CONSOLE_CLIENT_ID,
                         SubscriptionWebserviceManager.OAUTH_API_CONSOLE_CLIENT_SECRET,
                         SubscriptionWebserviceManager.OAUTH_API_CONSOLE_REDIRECT_URI,
                         SubscriptionWebserviceManager.OAUTH_ACCESS_CODE,
                         SubscriptionWebserviceManager.OAUTH_API_REFRESH_TOKEN);

                 // Billing setup is started from the UI thread after the database work is
                 // finished, and the loading dialog is closed first.
                 activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         if( progressDialog!=null){
                             progressDialog.dismiss();
                         }
                         setupInAppPurchaseStoreConfiguration(activity, mForeignerGotInventoryProcessedListener);
                     }
                 });
             }
         }.start();
    }

    //Returns the purchased product id, checking the current id first and then the old ids
    public static String verifySubscriptionPurchase(Inventory inventory,SubscriptionNode subscriptionNode){
        if (inventory.hasPurchase(subscriptionNode.getProductpartID())) {
            return subscriptionNode.getProductpartID();
        }
        String[] oldProductID=subscriptionNode.getOldproductpartIDs();
        if(oldProductID!=null){
            // Reads the array again for its length; it is the same array already null-checked
            // above.
            int length=subscriptionNode.getOldproductpartIDs().length;
            for(int i=0;i<length;i++){
                if (inventory.hasPurchase(oldProductID[i])) {
                    return oldProductID[i];
                }
            }
        }
        return null;

    }


    /**
     * Stores a restored purchase in the local log, then recomputes its validity and auto-renewal
     * state from the token and product id. It returns the new row id cast to int. The expiry comes
     * from getSubscriptionExpiryTime, and the auto-renewal flag stays an empty string when the
     * receipt has no autoRenewing key.
     */
    public static int restoreSubscriptionLocalDB(Activity activity, long purchaseDate, String productId, int recurringType, String purchaseToken, String purchasedProductDetails, String purchasedProductId){
        long expiryTime=getSubscriptionExpiryTime(purchaseDate, recurringType);//In Milli Seconds
        String autoRenewal="";
        try {
            JSONObject jsonObject= new JSONObject(purchasedProductDetails);
            autoRenewal=jsonObject.getString("autoRenewing");

        }catch (JSONException e){
            e.printStackTrace();
        }

        subscriptionsDBHandler=SubscriptionsDBHandler.getInstance(activity);
        long id=subscriptionsDBHandler.insertSubscriptionPurchaseLog(productId,String.valueOf(purchaseDate),String.valueOf(expiryTime),
                purchaseToken,String.valueOf(recurringType),autoRenewal,purchasedProductDetails,
                (int)getSubscriptionDaysLeft(purchaseDate,expiryTime),purchasedProductId);
        // Runs after the insert so the validity and auto-renewal updates find the row just written
        // for this token.
        subscriptionsDBHandler.updateSubscriptionValidityStatus(purchaseToken, productId);
        subscriptionsDBHandler.updateAutoRenewalStatus(purchaseToken,productId, purchasedProductDetails);
        return (int)id;
    }

    /**
     * Adds 7, 30 or 365 calendar days in the default time zone. For example, a purchase at
     * 1,000,000,000,000 ms with the weekly type gives 1,000,604,800,000 when no daylight-saving
     * change falls in between. Any other recurring type returns -1.
     */
    public static long getSubscriptionExpiryTime(long purchaseTimeInMillisec,int recurringType){
        Calendar calendar= Calendar.getInstance();
        switch (recurringType){
            case WEEKLY_SUBSCRIPTION:
                calendar.setTimeInMillis(purchaseTimeInMillisec);
                calendar.add(Calendar.DATE, 7);
                return calendar.getTimeInMillis();
            case YEARLY_SUBSCRIPTION:
                calendar.setTimeInMillis(purchaseTimeInMillisec);
                calendar.add(Calendar.DATE, 365);
                return calendar.getTimeInMillis();
            case MONTHLY_SUBSCRIPTION:
                calendar.setTimeInMillis(purchaseTimeInMillisec);
                calendar.add(Calendar.DATE, 30);
                return calendar.getTimeInMillis();

        }
        return -1;
    }

    /**
     * Both arguments are used as milliseconds, and every caller here passes millisecond values.
     * Integer division by 86,400,000 truncates, so a difference of 604,800,000 gives 7, and an end
     * before the start gives a negative count.
     */
    public static long getSubscriptionDaysLeft(long purchaseTimeInMillisec,long  expiryTimeInSec){
        long diff=expiryTimeInSec-purchaseTimeInMillisec;
        long diffInDays=diff/ (24*60*60*1000);
        return  diffInDays;
    }

    /**
     * Builds a new shared helper. The setup listener stores whether setup succeeded in
     * isbillingSupported, and the method returns that field's value as it stands when startSetup
     * returns.
     */
    public static boolean isBillingSupported(Activity activity) {
        iabHelper=new IabHelper(activity, base64EncodedPublicKey);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                isbillingSupported = (result.isSuccess());
            }
        });
        return isbillingSupported;
    }

    /**
     * Creates the shared billing helper and starts setup. On success, and only while the restore
     * status is 0, it flags an inventory refresh and queries the inventory with the given
     * listener.
     */
    public static void setupInAppPurchaseStoreConfiguration(final Activity activity, final IabHelper.QueryInventoryFinishedListener mGotInventoryProcessedPassedListener){
        LogCatManager.printLog("Creating IAB helper.");
        iabHelper = new IabHelper(activity, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(false);
        LogCatManager.printLog("Starting setup.");
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                LogCatManager.printLog( "Setup finished.");
                // A failed setup only clears the flag. No inventory query follows, so the listener
                // never runs and the caller's dialog stays until something else dismisses it.
                if (!result.isSuccess()) {
                    LogCatManager.printLog("Problem setting up in-app billing here it is the issue description from subscription fragment: " + result.getMessage()+"\n" + result.getResponse());
                    isbillingSupported = false;
                    return;
                }
                isbillingSupported = true;
                LogCatManager.printLog("Setup successful. Querying inventory.");

                // The refresh flag is set to 1 before the query. mGotInventoryProcessedListener
                // sets it back to 0 once the inventory has been processed.
                if (subscriptionsDBHandler.getRequestRestoreTransactionStatus() == 0) {
                    subscriptionsDBHandler.setInventoryRefreshRequested(1);
                    // Skips the query if the helper has not finished setup or another asynchronous
                    // operation is already running.
                    if (iabHelper.ismSetupDone() && !iabHelper.ismAsyncInProgress()) {
                        iabHelper.queryInventoryAsync(mGotInventoryProcessedPassedListener);
                    }
                }

            }
        });
    }

    /**
     * Fetches the user's active free codes on a background task; the pre and post phases do
     * nothing. Each code with a usable activation start whose product is not already valid is
     * stored in the free-code log and marks its guidelines and subject area as subscribed.
     */
    public static void getActiveFreeCodesLFromServer(final Activity activity){
        manager = new UserAccountManager(activity);
        new BackgroundTaskRunner(new Callback<Void, Object>() {
            @Override
            public Void callback(Object... args) {

                return null;
            }
        }, new Callback<Object, Object>() {
            @Override
            public Object callback(Object... args) {

                try {
                    manager.getActiveFreeCodesFromServer(new OnSoapResponse<Object>() {
                        @Override
                        public Object OnResponseComplete(SoapSerializationEnvelope envelope) {
                            SoapObject response = (SoapObject) envelope.bodyIn;
                            String property = response.getPropertyAsString(0);
                            try {
                                JSONObject jsonObject = new JSONObject(property);
                                // Only a QueryStatus of 200 is processed; any other status leaves
                                // the database unchanged.
                                boolean isNicePackage = jsonObject.getInt("QueryStatus") == 200;
                                if (isNicePackage) {
                                    JSONObject jsonObjectWCodeDetails = new JSONObject();
                                    JSONArray ja = new JSONArray();
                                    ja = jsonObject.getJSONArray("CodeDetails");
                                    for (int i = 0; i < ja.length(); i++) {
                                        jsonObjectWCodeDetails = new JSONObject();
                                        jsonObjectWCodeDetails = ja.getJSONObject(i);
                                        ProductProfile codeObj = SubscriptionManager.getCodeDetails(jsonObjectWCodeDetails);
                                        String activationStartTime = codeObj.getActivationStartTime();
                                        String activationEndTime = codeObj.getActivationEndTime();

                                        // Skips codes whose activation start is missing or
                                        // contains the text "null", meaning the code has not been
                                        // activated.
                                        if(activationStartTime!=null ? !activationStartTime.contains("null"):false){
                                            // Maps the code's bundle id to a newer product id if
                                            // the database holds one, so the code unlocks the
                                            // product under its current id.
                                            String newProductID = subscriptionsDBHandler.giveNewProductIDForSubscription(codeObj.getBundleId());
                                            boolean isProductUnlockedByOldProductID = false;
                                            String productID = codeObj.getBundleId();
                                            if(newProductID!=null){
                                                isProductUnlockedByOldProductID =  subscriptionsDBHandler.isSubscriptionValid(newProductID, false)>0;
                                                productID = newProductID;
                                            }else{
                                                isProductUnlockedByOldProductID =  subscriptionsDBHandler.isSubscriptionValid(codeObj.getBundleId(), false)>0;
                                            }
                                            // A product that is already valid, under either the
                                            // new or the bundle id, gets no second free-code
                                            // entry.
                                            if(!isProductUnlockedByOldProductID) {
                                                // The server sends seconds, so 1,600,000,000 becomes
                                                // 1,600,000,000,000 ms. An end 30 days after the
                                                // start gives daysLeft 30.
                                                long activationStart = Long.parseLong(activationStartTime)*1000L;//ms
                                                long activationEnd = Long.parseLong(activationEndTime)*1000L;//ms
                                                int daysLeft = (int) getSubscriptionDaysLeft(activationStart, activationEnd);
                                                // The row is stored under the resolved product id,
                                                // and the original bundle id is passed as the last
                                                // argument.
                                                long log_id = subscriptionsDBHandler.insertFreecodePurchaseLog(productID, String.valueOf(activationStart), String.valueOf(activationEnd),
                                                        codeObj.getCode(), "", "", codeObj.getFreeecodeReceipt(), daysLeft, codeObj.getClientCompanyCode(), codeObj.getBundleId());
                                                // The home-screen tables are only updated when the
                                                // insert returned a positive row id.
                                                if(log_id>0){

                                                    // Filled here when the method runs before any
                                                    // fragment has called setInitConfig.
                                                    if (homeScreenDatabaseHandler == null)
                                                        homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(activity);
                                                    homeScreenDatabaseHandler.updateGuidelineSubscriptionStatus(productID, 1);
                                                    homeScreenDatabaseHandler.updateSubjectAreaSubscriptionStatus(productID, 1);
                                                }
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
                } catch (NoInternetConnectionException e) {
                    e.printStackTrace();
                } catch (ConnectException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                }


                return null;

            }
        }, new Callback<Void, Object>() {

            @Override
            public Void callback(Object... args) {
               return null;
            }
        }).execute();
    }

    /**
     * Only RC_REQUEST results go to the billing helper, which completes the purchase flow and
     * calls the purchase listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_REQUEST) {
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_subscription, container,false);
        // The order matters: init finds the views, setInitConfig needs layoutNavBar and sets
        // behavior, setDrawConfig styles views with behavior, and setEvents attaches listeners to
        // the found views.
        init(view);
        setInitConfig();
        setDrawConfig();
        setEvents();
        // Purchases are restored from the store unless an inventory refresh is already pending;
        // the inventory listener then builds the lists, otherwise they are built from the database.
        subscriptionsDBHandler = SubscriptionsDBHandler.getInstance(getActivity());
        if (subscriptionsDBHandler.getRequestRestoreTransactionStatus() == 0) {
            progressdialog = Constants.showProgressBar(getActivity(), "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
            // The inventory listener dismisses this dialog, either on failure or through
            // setupsubscriptionView.
            setUpSubscriptionFromGooglePlay(getActivity(), mGotInventoryProcessedListener);
        } else {
            setupsubscriptionView();
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reopens the drawer if it was open when a drawer item loaded another fragment, then
        // clears the flag so it applies only once.
        if (drawerOpen) {
            subjectAreaDrawer.openDrawer(Gravity.RIGHT);//Restore Drawer states
        }
        drawerOpen = false;
    }

    @Override
    public void init(View view) {
        subjectAreaDrawer = (DrawerLayout) view.findViewById(R.id.drawerSubjectArea);
        // Locked closed, so the user cannot swipe it open; only openDrawer calls in this class
        // show it.
        subjectAreaDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        textInstructionContent = (TextView) view.findViewById(R.id.text_instruction_content);
        textInstructionTitle = (TextView) view.findViewById(R.id.text_instruction_title);
        listFourPart = (ListView) view.findViewById(R.id.list_four_part);
        listSubjectArea=(ListView)view.findViewById(R.id.list_subject);
        listViewSubjectListDrawer = (ListView) view.findViewById(R.id.list_subject_area_drawer);
        layoutNavBar = (RelativeLayout) view.findViewById(R.id.layoutNavigationBar);
        drawerTextView = (TextView) view.findViewById(R.id.text_drawer_title);
        drawerDoneButton = (Button) view.findViewById(R.id.btn_done);
        drawerCancelButton = (Button) view.findViewById(R.id.btn_cancel);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        freeCodeButton = (Button) view.findViewById(R.id.btn_free_code);
        buyEverythingButton = (Button) view.findViewById(R.id.btn_Subscribe_Everything);
        textStatus = (TextView) view.findViewById(R.id.text_status);
    }

    @Override
    public void setInitConfig() {
        // Also creates manager, commonString and homeScreenDatabaseHandler, which the static
        // helpers and background tasks rely on.
        behavior = SubscriptionBehavior.getInstance();
        UAInfo= new UserAccountInfoManager(getActivity());
        manager = new UserAccountManager(getActivity());
        commonString=UserAccountCommonString.getInstance();
        homeScreenDatabaseHandler= HomeScreenDatabaseHandler.getInstance(getActivity());
        objGoogleAnalytics=new GoogleAnalyticsTracker(getActivity());

        // Header bar clicks are forwarded to the activity through loadFragment, which onAttach
        // sets before the view is created.
        HeaderBarHandler headerBarHandler = new HeaderBarHandler(getActivity(), behavior);
        headerBarHandler.generateViews(layoutNavBar, behavior.getTitle());
        headerBarHandler.setEventListener(new HeaderBarEventListener() {
            @Override
            public void onItemClickListener(Target target) {
                loadFragment.onLoadFragment(target.getId(), target.getExtras());
            }
        });

        // A second UserAccountInfoManager besides UAInfo, used for the email and device id in
        // purchase logs.
        userAccountInfoManager = new UserAccountInfoManager(getActivity());
    }

    /**
     * Rebuilds all three lists and their adapters from the database and the behavior singleton,
     * closing any pending progress dialog first. It is called after an inventory restore, a
     * purchase or a redeemed free code, so every selection starts cleared.
     */
    public void setupsubscriptionView(){
        if (this.progressdialog != null) {
            this.progressdialog.dismiss();
            this.progressdialog = null;
        }
        initSubjectAreaList();
        //Setting up the Adapter
        subjectAreaAdapter = new SubjectAreaListAdapter(getActivity(), subjectAreas, behavior.getDrawerListItem());// this is for drawer list which one to show as checked
        // Each drawable is rebuilt on every call, and the colors are fixed per state: subscribed,
        // default, disabled and selected.
        subjectAreaAdapter.setPurchasedCircleDrawable(getSubscribedCircleDrawable(Color.parseColor("#80FCCA")));
        subjectAreaAdapter.setDefaultSelectedDrawable(getCircleDrawable(Color.parseColor("#535353"), Color.WHITE));
        subjectAreaAdapter.setDisabledPurchasedCircleDrawable(getDisabledSubscribedCircleDrawable(Color.parseColor("#FF0000")));
        // Requires getDrawerListItem to have at least two entries; the second one supplies the
        // selected circle color.
        subjectAreaAdapter.setSelectedCircleDrawable(getCircleDrawable(Color.parseColor("#EFEFEF"), behavior.getDrawerListItem()[1].getLeftStripColor()[0]));

        // The listener receives args[0] as the row position and args[1] as the new checked state.
        subjectAreaAdapter.setCheckChangeListener(new Callback<Void, Object>() {
            @Override
            public Void callback(Object... args) {
                int position = (int) args[0];
                boolean isChecked = (boolean) args[1];
                // When a single subject area has already been bought, checking a subscribed area
                // offers cancellation and unchecking shows the single-purchase error. In every
                // case the position is remembered for the Done button.
                if (SubscriptionDetailsViewBehavior.singleSubjectAreaPurchasedNode != null) {
                    if (isChecked) {
                        if (subjectAreas.get(position).getSubscriptionStatus() == 1) {
                            showUnsubscribeSubscriptiondialog();
                        }
                    } else {
                        Constants.showOkButtonText(commonString.getSinglesubjectpurchaseError(), getActivity());
                    }
                }
                selectedSubjectAreaPosition = position;
                subjectAreaAdapter.notifyDataSetChanged();

                return null;
            }
        });


        listViewSubjectListDrawer.setAdapter(subjectAreaAdapter);
        //Setup the Subscrbed List
        subscribedPartItem=new ArrayList<Integer>();
        initPartList();
                //Setup the Part List


                partListAdapter = new PartListAdapter(getActivity(),partList);
                partListAdapter.setPartListItemView(behavior.getPartListItemView());
                partListAdapter.setPartTitle(behavior.getPartTitle());
                partListAdapter.setPartPrice(behavior.getPartPrice());
                // Checkbox image index 0 is the default state and 1 the selected state. The circle
                // helpers use indexes 2, 3 and 4, so the behavior's checkbox images must have at
                // least five entries.
                partListAdapter.setCheckBoxDefault(Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                        behavior.getPartCheckBox().getImages()[0] + ".png"));
                partListAdapter.setCheckBoxSelected(Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                        behavior.getPartCheckBox().getImages()[1] + ".png"));
                partListAdapter.setSelectedCheckDrawable(getSubscribedCircleDrawable(Color.parseColor("#FF0000")));
                partListAdapter.setDisabledCheckDrawable(getDisabledSubscribedCircleDrawable(Color.parseColor("#FF0000")));
                partListAdapter.setFreecodeSubscribedDrawable(getFreeCodeSubscribedCircleDrawable(Color.parseColor("#FFFFFF")));

                partListAdapter.setSubscribedItem(subscribedPartItem);

                // The listener receives args[0] as the row's image, args[1] as the checked state,
                // args[2] as the position and args[4] as the row's node.
                partListAdapter.setCheckChangeListener(new Callback<Void, Object>() {
                    @Override
                    public Void callback(Object... args) {
                        ImageView view = (ImageView) args[0];
                        boolean isChecked = (boolean) args[1];
                        int position = (int) args[2];
                        // Rows subscribed by purchase offer cancellation. Rows unlocked by a free
                        // code fall through the else branch, and because their status is 1 nothing
                        // changes but the redraw.
                        if (partList.get(position).getSubscriptionStatus() == 1 &&
                                !partList.get(position).isUnlockedbyFreeCode()) {
                            showUnsubscribeSubscriptiondialog();
                        } else {
                            if (partList.get(position).getSubscriptionStatus() != 1) {
                                if (isChecked)
                                {
                                    // Must come before the assignment below, because
                                    // resetPartSubjectAreaList clears subscriptionNodeToPurchase
                                    // through resetSubjectAreaDrawerList.
                                    resetPartSubjectAreaList();
                                    subscriptionNodeToPurchase = (SubscriptionNode) args[4];
                                    purchasePartItemPosition = position;
                                    // The submit button is styled as enabled while a part is
                                    // selected and as disabled after an uncheck.
                                    behavior.getSubmitButton().apply(submitButton);
                                } else
                                {
                                    subscriptionNodeToPurchase = null;
                                    purchasePartItemPosition = -1;
                                    behavior.getDisabledsubmitButton().apply(submitButton);
                                }
                            }
                        }
                        partListAdapter.notifyDataSetChanged();
                        return null;
                    }
                });
                listFourPart.setAdapter(partListAdapter);
                listFourPart.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a part row opens its details with view mode 1 for that product id.
                loadDetailsView(1, partListAdapter.getItem(position).getProductpartID(),partListAdapter.getItem(position).getProductName());
            }
        });
        // Measured after the adapter is set, because setTotalHeightofListView reads its rows from
        // the adapter.
        setTotalHeightofListView(listFourPart);

        //Setting up the Adapter for Feature List For Full Subject Area:-
        initSubjectAreaandFeaturesList();
        partSubjectListAdapter = new PartListAdapter(getActivity(), subjectareanFeaturesList);
        partSubjectListAdapter.setPartListItemView(behavior.getPartListItemView());
        partSubjectListAdapter.setPartTitle(behavior.getPartTitle());
        partSubjectListAdapter.setPartPrice(behavior.getPartPrice());

        partSubjectListAdapter.setCheckBoxDefault(Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                behavior.getPartCheckBox().getImages()[0] + ".png"));
        partSubjectListAdapter.setCheckBoxSelected(Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                behavior.getPartCheckBox().getImages()[1] + ".png"));
        partSubjectListAdapter.setSelectedCheckDrawable(getSubscribedCircleDrawable( Color.parseColor("#80FCCA")));
        partSubjectListAdapter.setDisabledCheckDrawable(getDisabledSubscribedCircleDrawable( Color.parseColor("#FF0000")));

        initSubscribedSubjectList();
        partSubjectListAdapter.setSubscribedItem(subscribedSubjectItem);
        // Row 0 opens the drawer so the user can pick a subject area. Any other row becomes the
        // purchase selection after the part selection is cleared, because resetPartItemList would
        // otherwise set the node back to null.
        partSubjectListAdapter.setCheckChangeListener(new Callback<Void, Object>() {
            @Override
            public Void callback(Object... args) {
                ImageView view = (ImageView) args[0];
                boolean isChecked = (boolean) args[1];
                int position = (int) args[2];

                if(position!=0) {
                    if (isChecked) {
                        resetPartItemList();
                        purchaseSubjectAreaItemPosition=position;
                        subscriptionNodeToPurchase = (SubscriptionNode) args[4];
                    } else {
                        purchaseSubjectAreaItemPosition = -1;
                        subscriptionNodeToPurchase=null;
                    }

                }else{
                    subjectAreaDrawer.openDrawer(Gravity.RIGHT);
                    partSubjectListAdapter.setSelectedItem(-1);
                }

                // Choosing the all-subject-areas product without a single subject-area purchase
                // shows an error whose OK button resets the subject-area selection.
                if (subjectareanFeaturesList.get(position).getProductpartID().equals("bb.all.subject.areas.test.subscription")) {
                    if (SubscriptionDetailsViewBehavior.singleSubjectAreaPurchasedNode == null) {
                        Constants.showOkButtonText(commonString.getAllsubjectpurchaseError(),getActivity(), new Callback<Boolean, Object>() {
                            @Override
                            public Boolean callback(Object... args) {
                                resetPartSubjectAreaList();
                                return true;
                            }
                        });
                    }
                }
                // Subscribed rows other than row 0 offer cancellation. This happens after the
                // selection above has been stored.
                if (subjectareanFeaturesList.get(position).getSubscriptionStatus() == 1 && position != 0)
                    showUnsubscribeSubscriptiondialog();


                // Removes the drawer-chosen title from row 0 once another row is picked.
                if (position != 0) {
                    partSubjectListAdapter.setSelectedSubjectAreaTitle(null);
                }
                partSubjectListAdapter.notifyDataSetChanged();
                return null;
            }
        });
        listSubjectArea.setAdapter(partSubjectListAdapter);
        // The list is hidden, but its height is still fixed so it lays out fully if it is shown
        // later.
        listSubjectArea.setVisibility(View.GONE);
        setTotalHeightofListView(listSubjectArea);
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Clears the subject-area list selection and title, and through resetSubjectAreaDrawerList
     * also the drawer check and subscriptionNodeToPurchase.
     */
    public void resetPartSubjectAreaList()
    {
        partSubjectListAdapter.setSelectedItem(-1);
        purchaseSubjectAreaItemPosition=-1;
        partSubjectListAdapter.setSelectedSubjectAreaTitle(null);//TO Display All Purchase Subject Area in the Message
        partSubjectListAdapter.notifyDataSetChanged();
        resetSubjectAreaDrawerList();
    }

    /**
     * Clears the part selection and subscriptionNodeToPurchase. Callers that select a subject area
     * run this first and assign the node afterwards.
     */
    public void resetPartItemList()
    {
        partListAdapter.setSelectedItem(-1);
        purchasePartItemPosition =-1;
        subscriptionNodeToPurchase=null;
        partListAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecks the drawer and drops the pending purchase node.
     */
    public void resetSubjectAreaDrawerList()
    {
        subjectAreaAdapter.setCheckedItem(-1);
        subscriptionNodeToPurchase=null;
        subjectAreaAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDrawConfig()
    {
            // Each styled view must already have been found by init, so this runs after init in
            // onCreateView.
            behavior.getDrawerTitle().apply(drawerTextView);
            behavior.getDrawerDoneButton().apply(drawerDoneButton);
            behavior.getDrawerCancelButton().apply(drawerCancelButton);
            behavior.getInstructionTitle().apply(textInstructionTitle);
            behavior.getInstructionContent().apply(textInstructionContent);
            behavior.getStatusText().apply(textStatus);
            behavior.getSubmitButton().apply(submitButton);
            behavior.getFreeCodeButton().apply(freeCodeButton);
            behavior.getBuyEverythingButton().apply(buyEverythingButton);
    }

    // Event Handling
    private void openDetailsViewDrawer(String productpartID) {
        SubscriptionDetailsFragment fragment = new SubscriptionDetailsFragment();
        Bundle args = new Bundle();
        args.putString(SubscriptionDetailsFragment.ARGUMENT_PRODUCT_ID, productpartID);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace( R.id.layout_left_navigation_drawer, fragment).commit();
        subjectAreaDrawer.openDrawer( Gravity.LEFT);
    }
    /**
     * Asks the host activity to load fragment 49 with the given view mode and product id;
     * viewHeader is not passed on.
     */
    private void loadDetailsView(int viewMode, String productpartID,String viewHeader) {
        loadFragment.onLoadFragment(49, viewMode,productpartID);

    }
    @Override
    public void setEvents()
    {


        //On Click of Subject Area Under: As a Drawer List
        listViewSubjectListDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clears the drawer check but highlights the tapped row. Before navigating, it
                // stores the drawer's open state so onViewCreated can reopen it on return.
                subjectAreaAdapter.setCheckedItem(-1);
                subjectAreaAdapter.setSelectedItem(position);
                subjectAreaAdapter.notifyDataSetChanged();
                drawerOpen = subjectAreaDrawer.isDrawerOpen(Gravity.RIGHT);
                selectedItem = position;
                // View mode 2 shows the details for a subject area from the drawer.
                loadFragment.onLoadFragment(49, 2, subjectAreaAdapter.getItem(position).getProductpartID());
            }
        });



        listSubjectArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens the drawer instead of a details view. Other rows open the details
                // with view mode 3.
                if(position==0){
                    subjectAreaDrawer.openDrawer(Gravity.RIGHT);
                }else {
                    loadFragment.onLoadFragment(49, 3, partSubjectListAdapter.getItem(position).getProductpartID());
                }
            }
        });




        drawerDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectAreaDrawer.closeDrawers();


                // With nothing checked in the drawer, the subject-area selection is cleared.
                // Otherwise the part selection is cleared and row 0 becomes the selected row,
                // titled with the checked area.
                if (subjectAreaAdapter.getCheckedItem() == -1) {
                    resetPartSubjectAreaList();
                } else {
                    resetPartItemList();

                    partSubjectListAdapter.setSelectedItem(0);
                    // Uses the position from the drawer's check listener, while the title uses the
                    // adapter's checked item. The node is assigned after resetPartItemList, which
                    // would otherwise clear it.
                    subscriptionNodeToPurchase=subjectAreas.get(selectedSubjectAreaPosition);
                    partSubjectListAdapter.setSelectedSubjectAreaTitle(subjectAreas.get(subjectAreaAdapter.getCheckedItem()).getProductName());
                    partSubjectListAdapter.notifyDataSetChanged();
                }
            }
        });

        drawerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always removes the row 0 title and the drawer check. The full
                // subject-area reset only runs when nothing was checked.
                subjectAreaDrawer.closeDrawers();
                if (subjectAreaAdapter.getCheckedItem() == -1) {
                    resetPartSubjectAreaList();
                }
                partSubjectListAdapter.setSelectedSubjectAreaTitle(null);//TO Display All Purchase Subject Area in the Message
                partSubjectListAdapter.notifyDataSetChanged();

                resetSubjectAreaDrawerList();


            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an internet connection, the submit button calls MailManager.rateFunction;
                // without one it shows the connection message.
                if(new NetworkManager(getActivity()).isConnectedToInternet()) {
                    new MailManager(getActivity()).rateFunction();
                }else {
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
                }

            }
        });
        //Free Code
        freeCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFreeCodeDialog();
            }
        });



    }
    private void showInvalideCodeDialog() {
        Constants.showOkButtonText("Invalide code.",getActivity());
    }
    private void showAlredyUsedCodeDialog() {
        Constants.showOkButtonText("Code already used.",getActivity());
    }

    /**
     * Both buttons only close the dialog. The dialog's button array needs at least two entries for
     * the labels.
     */
    private void showPartAlreadyUnlockedDialog() {
        MessageDialog dialog = behavior.getPartAlreadyUnlockedDialog();
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(dialog.getMessage(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... args) {

                return true;
            }
        }, new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... args) {
                return true;
            }
        });
        messageAlertDialog.setTitle(dialog.getTitle().getText());
        messageAlertDialog.setPositiveButtonText(dialog.getButtons()[0].getText());
        messageAlertDialog.setNegativeButtonText(dialog.getButtons()[1].getText());
        messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "dialog",true);

    }

    /**
     * mutate() gives this drawable its own state, so recoloring it does not change other drawables
     * loaded from the same resource. The resource must contain layers item_background and
     * item_circle.
     */
    LayerDrawable getCircleDrawable(int backgroundColor, int circleColor) {
        LayerDrawable circle = (LayerDrawable) getResources().getDrawable(R.drawable.layer_list_default_subsc_item).mutate();
        GradientDrawable rectDrawable = (GradientDrawable) circle.findDrawableByLayerId(R.id.item_background);
        GradientDrawable circleDrawale = (GradientDrawable) circle.findDrawableByLayerId(R.id.item_circle);
        rectDrawable.setColor(backgroundColor);
        circleDrawale.setColor(circleColor);
        return circle;
    }
    /**
     * Two layers: a solid color underneath, with checkbox image index 2 drawn on top.
     */
    Drawable getSubscribedCircleDrawable(int backgroundColor) {
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        BitmapDrawable circleBitmap = Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                behavior.getPartCheckBox().getImages()[2] + ".png");
        Drawable[] layers = new Drawable[2];
        layers[0] = colorDrawable;
        layers[1] = circleBitmap;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }

    /**
     * Same layering as the subscribed circle, using checkbox image index 3.
     */
    Drawable getDisabledSubscribedCircleDrawable(int backgroundColor) {
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        BitmapDrawable circleBitmap = Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                behavior.getPartCheckBox().getImages()[3] + ".png");
        Drawable[] layers = new Drawable[2];
        layers[0] = colorDrawable;
        layers[1] = circleBitmap;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }
    /**
     * Same layering, using checkbox image index 4 for rows unlocked by a free code.
     */
    Drawable getFreeCodeSubscribedCircleDrawable(int backgroundColor) {
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        BitmapDrawable circleBitmap = Constants.getBitmapsHolder().loadBitmapSynch(Constants.getSubscriptionImagesPath() + "/" +
                behavior.getPartCheckBox().getImages()[4] + ".png");
        Drawable[] layers = new Drawable[2];
        layers[0] = colorDrawable;
        layers[1] = circleBitmap;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }
    //Insert into SubjectAreaList from Singleton SubscriptionDetailsViewBehavior:
    private void initSubjectAreaList() {
        // Loads from the current subscriptionsDBHandler, so the database handler must be set
        // before the view is built.
        subjectAreas=SubscriptionDetailsViewBehavior.getInstance().getSubjectAreaProductList(subscriptionsDBHandler);
    }
    private void initPartList() {
        // Put all Single part List
        partList=new ArrayList<SubscriptionNode>();
        // The list returned by the behavior singleton replaces the empty list created on the line
        // above.
        partList=SubscriptionDetailsViewBehavior.getInstance().getProductList(subscriptionsDBHandler);

    }



    private void initSubjectAreaandFeaturesList() {
        subjectareanFeaturesList = new ArrayList<SubscriptionNode>();
        // The returned list replaces the empty one created above. Row 0 of this list is the
        // drawer-driven subject-area row.
        subjectareanFeaturesList=SubscriptionDetailsViewBehavior.getInstance().getSubjectAreaFeaturesProductList(subscriptionsDBHandler);
    }
    private void initSubscribedSubjectList(){
        subscribedSubjectItem=new ArrayList<Integer>();
    }


    /**
     * Holder for a single product part id.
     */
    public class PurchasedProductInfo
    {
        String productpartId;
    }

    /**
     * Redeems a validated code. params[0] is the code and params[1] the activation start in
     * seconds, or "0" for a new code. The response is stored as a free-code log and marks the
     * product subscribed, and the result code goes into the shared result field for onPostExecute.
     */
    private class redeemFreeCode extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                manager.redeemFreeCode(UAInfo.getEmailAddress(),params[0],
                        params[1],new OnSoapResponse<Integer>() {
                            @Override
                            public Integer OnResponseComplete(SoapSerializationEnvelope envelope) {
                                SoapObject response = (SoapObject) envelope.bodyIn;
                                String property = response.getPropertyAsString(0);
                                redeemedProduct =SubscriptionManager.getProductUnlockedDetails(property);
                                // The server times are in seconds and are converted to
                                // milliseconds. A non-numeric time throws NumberFormatException,
                                // which maps to 505 below.
                                long activationStart = Long.parseLong(redeemedProduct.getActivationStartTime())*1000L;//ms
                                long activationEnd = Long.parseLong(redeemedProduct.getActivationEndTime())*1000L;//ms
                                int daysLeft = (int) getSubscriptionDaysLeft(activationStart,activationEnd);
                                long log_id=subscriptionsDBHandler.insertFreecodePurchaseLog(redeemedProduct.getBundleId(), String.valueOf(activationStart), String.valueOf(activationEnd),
                                        redeemedProduct.getCode(), "", "", redeemedProduct.getFreeecodeReceipt(), daysLeft, redeemedProduct.getClientCompanyCode(), redeemedProduct.getBundleId());
                                // The home-screen status is only updated when the log insert
                                // returned a positive row id.
                                if(log_id>0){
                                    homeScreenDatabaseHandler.updateGuidelineSubscriptionStatus(redeemedProduct.getBundleId(),1);
                                    homeScreenDatabaseHandler.updateSubjectAreaSubscriptionStatus(redeemedProduct.getBundleId(), 1);
                                }
                                // The callback's -1 return value is not the outcome; the code
                                // passed on is the one written to result here.
                                result = Constants.getResult(property);
                                return -1;
                            }
                        });
            } catch (NoInternetConnectionException e) {
                // Every network failure maps to 3, which onPostExecute shows as the connection
                // message.
                result= 3;
            } catch (ConnectException e) {
                result= 3;
            } catch (SocketTimeoutException e) {
                result= 3;
            } catch (NumberFormatException e){
               result=505;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses a dialog that is still open, otherwise creates one.
            if (progressdialog == null) {
                progressdialog = Constants.showProgressBar(getActivity(), "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
            }
            progressdialog.show();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if(progressdialog!=null){
                progressdialog.dismiss();
                progressdialog=null;
            }
            // Switches on the shared result field, which doInBackground also returned.
            switch (result) {
                case 1:
                    Constants.showOkButtonText(commonString.getFreeCodeUsedMsg(), getActivity());
                    break;
                case 2:
                    Constants.showOkButtonText(commonString.getFreeCodeInvalidMsg(), getActivity());
                    break;
                case 3:
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
                    break;
                case 4:
                    Constants.showOkButtonText(commonString.getFreeCodeUnlockedSuccessMsg(), getActivity());
                    // The view is rebuilt before the download, so the lists show the unlocked
                    // product. redeemedProduct is only set when the SOAP callback ran.
                    setupsubscriptionView();
                    ArrayList<GuidelineItem> undownloadedItems = homeScreenDatabaseHandler.getAllUndownloadedSubscribedGuidelinesFromSubscriptionID(redeemedProduct.getBundleId());
                    if (undownloadedItems != null && undownloadedItems.size() > 0) {
                        downloadSelecedGl.downloadSelectedGuideline(undownloadedItems);
                    }
                    break;
                case 5:
                    Constants.showOkButtonText(commonString.getFreeCodeExpiredMsg(),getActivity());
                    break;
                //Server Exception
                case 505:
                    Constants.showOkButtonText(commonString.getFreeCodeFailureMsg(),getActivity());
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Result code shared by both free-code tasks. It is written in their background phases and
     * read in onPostExecute, so the tasks must not run at the same time.
     */
    int result;
    /**
     * Checks a code with the server. params[0] is the trimmed code. On success (4) the product to
     * unlock goes to the local checks in verifyFreeCodeFromFreeCodeSubscriptionDatabase.
     */
    private class validateFreeCode extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                manager.validateFreeCode(params[0], new OnSoapResponse<Integer>() {
                    @Override
                    public Integer OnResponseComplete(SoapSerializationEnvelope envelope) {
                        SoapObject response = (SoapObject) envelope.bodyIn;
                        String property = response.getPropertyAsString(0);
                        // Stored in a field so onPostExecute can pass it on when the result is 4.
                        producttoUnlock =SubscriptionManager.getProductsToUnlockList(property);
                        result= Constants.getResult(property);
                        return -1;
                    }
                });
            } catch (NoInternetConnectionException e) {
                result= 3;
            } catch (ConnectException e) {
                result= 3;
            } catch (SocketTimeoutException e) {
                result= 3;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressdialog = Constants.showProgressBar(getActivity(), "",commonString.getFreeCodeValidatingMsg());
            progressdialog.show();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if(progressdialog!=null){
                progressdialog.dismiss();
                progressdialog=null;
            }
            // Any code other than 1 to 5 shows the generic failure message.
            switch (integer) {
                case 1:
                    Constants.showOkButtonText(commonString.getFreeCodeUsedMsg(), getActivity());
                    break;
                case 2:
                    Constants.showOkButtonText(commonString.getFreeCodeInvalidMsg(), getActivity());
                    break;
                case 3:
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
                    break;
                case 4:
                        verifyFreeCodeFromFreeCodeSubscriptionDatabase(producttoUnlock);
                    break;
                case 5:
                    Constants.showOkButtonText(commonString.getFreeCodeExpiredMsg(),getActivity());
                    break;
                default:
                    Constants.showOkButtonText(commonString.getFreeCodeFailureMsg(),getActivity());
                    break;
            }
        }
    }
    //For FREECODE :

    ProductProfile producttoUnlock;
    /**
     * Decides whether a validated code may be redeemed, and sets the activation start it is
     * redeemed with. Null input shows a fixed error.
     */
    public void verifyFreeCodeFromFreeCodeSubscriptionDatabase(ProductProfile productToUnlock){
        boolean unLockThisProduct=false;
        if(productToUnlock!=null){
            //check if Code product already unlocked
            if(subscriptionsDBHandler.isSubscriptionValid(productToUnlock.getBundleId(),false)<=0){
                    if (subscriptionsDBHandler.isFreeCodeProductCombinationExists(productToUnlock.getBundleId())) {
                        //A free code was redeemed before for this product; check the product and company code combination
                        if (subscriptionsDBHandler.isFreeCodeProductCompanyCombinationExists(productToUnlock.getBundleId(),productToUnlock.getClientCompanyCode())) {
                            Constants.showOkButtonText(commonString.getFreeCodeAllreadyUnlcokedMsg(), getActivity());
                        } else {
                            //Extend from the previous free code's deactivation date
                            Constants.showOkButtonText(commonString.getFreeCodeUnlockedExtensionMsg(), getActivity());
                            // Starts the new code where the previous free code ends. The stored
                            // date is in milliseconds, so 1,700,000,000,000 becomes the seconds
                            // value 1,700,000,000.
                            productToUnlock.setActivationStartTime(String.valueOf(Long.parseLong(subscriptionsDBHandler.getFreeCodeDeactivationDate(productToUnlock.getBundleId())) / 1000L));
                            unLockThisProduct = true;

                        }
                    } else {
                        //New code: take its own start and validity time
                        unLockThisProduct = true;
                        // "0" is passed as the activation start when the product has had no free
                        // code before.
                        productToUnlock.setActivationStartTime("0");
                    }
            }else{
                Constants.showOkButtonText(commonString.getFreeCodeAllreadyUnlcokedMsg(), getActivity());
            }
            if(unLockThisProduct){
                // Runs only on the two paths that allow unlocking; the already-unlocked paths only
                // show their message.
                new redeemFreeCode().execute(productToUnlock.getCode(),productToUnlock.getActivationStartTime());
            }
        }else{
            Constants.showOkButtonText("something went wrong with access of free code, please try later",getActivity());
        }
    }
    /**
     * Returns the given id unchanged.
     */
    public String  giveOldProductIDIFExists(String productID) {
        return productID;
    }
    private void showFreeCodeDialog() {
        final MessageDialog dialog = behavior.getFreecodeDialog();
        View customView = getActivity().getLayoutInflater().inflate(R.layout.layout_free_code, null);
        TextView textFreeCodeLabel = (TextView) customView.findViewById(R.id.text_free_code_label);
        textFreeCodeLabel.setText(dialog.getMessage().getText());
        final EditText editFreeCode = (EditText) customView.findViewById(R.id.edit_free_code);
        behavior.getFreeCodeTextBox().apply(editFreeCode);
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(dialog.getMessage(), new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... args) {
                // Surrounding whitespace is trimmed, and an empty code shows the empty-field
                // message with "%@" replaced by "Freecode" instead of calling the server.
                String freecode = editFreeCode.getText().toString().trim();

                if (!freecode.isEmpty()) {
                    new validateFreeCode().execute(freecode);
                } else {
                    Constants.showOkButtonText(commonString.getEmptyMsg().replace("%@", "Freecode"),getActivity());
                }
                return true;
            }
        });

        // A negative button is enabled. Its label comes from the second entry of the dialog's
        // button array, so that array needs two entries.
        messageAlertDialog.setNegativeButton(true);
        messageAlertDialog.setCustomView(customView);
        messageAlertDialog.setPositiveButtonText(dialog.getButtons()[0].getText());
        messageAlertDialog.setNegativeButtonText(dialog.getButtons()[1].getText());

        messageAlertDialog.show(getFragmentManager().beginTransaction(), "", true);
    }


    // Subscription HandlerFuction

    void complainFromPartListAdapter(int result_or_response) {
        Constants.showOkButtonText(commonString.getInappbillingError(),getActivity());
        if(partListAdapter != null) {
            resetPartItemList();
            partListAdapter.setSelectedItem(-1);
            partListAdapter.notifyDataSetChanged();
        }
        if(partSubjectListAdapter != null) {
            resetPartSubjectAreaList();
            partSubjectListAdapter.setSelectedItem(-1);
            partSubjectListAdapter.notifyDataSetChanged();
        }

    }

    void setWaitScreen(boolean set) {
    }

    /**
     * Offers cancellation. On confirm, the restore status becomes 1, so the next onCreateView
     * builds from the database without querying the store, and with a connection
     * MailManager.rateFunction is called.
     */
    private void showUnsubscribeSubscriptiondialog() {
        MessageDialog dialog = behavior.getSubscriptionCancellationDialog();
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(dialog.getMessage(), new Callback() {
            @Override
            public Object callback(Object... args) {

                subscriptionsDBHandler.setRestoreTransactionStatus(1);

                if (new NetworkManager(getActivity()).isConnectedToInternet()) {
                    new MailManager(getActivity()).rateFunction();
                } else {
                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnectionMessage(), getActivity());
                }


                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... args) {
                //Cancel
                return null;
            }
        });
        messageAlertDialog.setTitle(dialog.getTitle().getText());
        messageAlertDialog.setPositiveButtonText(dialog.getButtons()[0].getText());
        messageAlertDialog.setNegativeButtonText(dialog.getButtons()[1].getText());
        messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "dialog",true);
    }

    /**
     * A ResultReceiver whose Handler is bound to the looper of the thread that constructs it, so
     * results are delivered on that thread.
     */
    public class SubscriptionStatusSyncReceiver extends ResultReceiver {
        public SubscriptionStatusSyncReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open progress dialog when the fragment stops, so the dialog does not stay up
        // after the screen is gone.
        if (this.progressdialog != null) {
            this.progressdialog.dismiss();
            this.progressdialog = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all three interfaces, or these casts throw
        // ClassCastException.
        historyListener=(OnSaveHistoryListener) activity;
        downloadSelecedGl=(OnSelectedGLDownload)activity;
        loadFragment=(OnLoadFragment)activity;
    }

    @Override
    public void saveInHistory() {
        // Saves an InfoviewHistoryPiece with the value 145 through the activity's history
        // listener.
        InfoviewHistoryPiece data = new InfoviewHistoryPiece<String>(145);
        historyListener.onSaveHistory(data);
    }
    /**
     * Sends one purchase log in a background task and records the outcome on the local row found
     * by transaction token: "1" when the server answers QueryStatus 200, "0" otherwise. The sync
     * time is the server's server_synced_timestamp when present, else the local time. A network
     * failure also stores "0" with the local time.
     */
    public void sendSubscriptionPurchaseLogToServer(final String useremailID, final String productSubscriptionID, final String transactionTokenID,
                                                    final String osPlatform, final String userDeviceKey, final String subscriptionPurchaseDate,
                                                    final String subscriptionExpiryDate, final String subscriptionBillAmount,
                                                    final String subscriptionRecurringType, final String subscriptionAutoRenewalFlag,
                                                    final String subscriptionPurchaseReceipt, final int subscriptionDaysLeft, final String subscriptionLastUpdateTime ) {



        Callback<Object, Object> ExecutePhaseTask = new Callback<Object, Object>() {
            @Override
            public Object callback(Object... args) {
                try {
                    manager.sendPurchaseLogtoServer(useremailID, productSubscriptionID, transactionTokenID, osPlatform,
                            userDeviceKey, subscriptionPurchaseDate, subscriptionExpiryDate, subscriptionBillAmount, subscriptionRecurringType,
                            subscriptionAutoRenewalFlag, subscriptionPurchaseReceipt, subscriptionDaysLeft, subscriptionLastUpdateTime, new OnSoapResponse<Object>() {
                                @Override
                                public Object OnResponseComplete(SoapSerializationEnvelope result) {
                                    SoapObject response = (SoapObject) result.bodyIn;
                                    String property = response.getPropertyAsString(0);
                                    try {
                                        JSONObject jsonObject = new JSONObject(property);
                                        boolean isNicePackage = (jsonObject.getInt("QueryStatus") == 200);
                                        String server_synced_time = "";
                                        if (jsonObject.has("server_synced_timestamp")) {
                                            server_synced_time = jsonObject.getString("server_synced_timestamp");
                                        } else {
                                            // Without a timestamp from the server, the local time
                                            // in milliseconds is stored as the sync time.
                                            server_synced_time = String.valueOf(System.currentTimeMillis());
                                        }
                                        if (isNicePackage) {
                                            subscriptionsDBHandler.updateServerLogSentStatus(transactionTokenID, "1", server_synced_time);

                                        } else {
                                            subscriptionsDBHandler.updateServerLogSentStatus(transactionTokenID, "0", server_synced_time);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                    return null;
                                }
                            });
                } catch (NoInternetConnectionException e) {
                    // A failed send leaves the row marked "0" with the attempt time.
                    subscriptionsDBHandler.updateServerLogSentStatus(transactionTokenID, "0", String.valueOf(System.currentTimeMillis()));
                    e.printStackTrace();
                } catch (ConnectException e) {
                    subscriptionsDBHandler.updateServerLogSentStatus(transactionTokenID, "0", String.valueOf(System.currentTimeMillis()));
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    subscriptionsDBHandler.updateServerLogSentStatus(transactionTokenID, "0", String.valueOf(System.currentTimeMillis()));
                    e.printStackTrace();
                }
                return null;
            }
        };

        // The pre- and post-execute phases do nothing; all the work is in ExecutePhaseTask.
        Callback<Void, Object> PreExecutePhaseTask = new Callback<Void, Object>() {
            @Override
            public Void callback(Object... args) {
                return null;
            }
        };

        Callback<Void, Object> PostExecutePhaseTask = new Callback<Void, Object>() {
            @Override
            public Void callback(Object... args) {
                return null;
            }
        };
        BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner(PreExecutePhaseTask, ExecutePhaseTask, PostExecutePhaseTask);
        backgroundTaskRunner.execute();
    }


    /**
     * Pulls the server's purchase log in a background task and updates each local subscription,
     * matched by transaction id, with its last status-update time and days left. The progress
     * dialog is shown before the task and dismissed and cleared after it.
     */
    public void getSubscriptionPurchaseLogFromServer(){


        BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner(new Callback<Void, Object>() {
            @Override
            public Void callback(Object... args) {
                // Requires progressdialog to be set. The inventory success path relies on the
                // dialog created in onCreateView.
                progressdialog.show();
                return null;
            }
        }, new Callback<Object, Object>() {
            @Override
            public Object callback(Object... args) {
                try {
                    manager.getSubscriptionPurchaseLogFromServer(new OnSoapResponse<Object>() {
                        @Override
                        public Object OnResponseComplete(SoapSerializationEnvelope result) {
                            SoapObject response = (SoapObject) result.bodyIn;
                            String property = response.getPropertyAsString(0);
                            try {
                                JSONObject jsonObject = new JSONObject(property);
                                boolean isNicePackage = (jsonObject.getInt("QueryStatus") == 200);
                                // Only a QueryStatus of 200 is read. Each entry in Result must
                                // have sub_status_last_update_time, sub_days_left and
                                // transaction_id.
                                if (isNicePackage) {
                                    JSONArray ja = new JSONArray();
                                    JSONObject jo = new JSONObject();
                                    ja = jsonObject.getJSONArray("Result");
                                    for (int  i = 0; i < ja.length(); i++) {
                                        jo = new JSONObject();
                                        jo = ja.getJSONObject(i);
                                        String sub_status_last_update_time = jo.getString("sub_status_last_update_time");
                                        String sub_days_left = jo.getString("sub_days_left");
                                        if(sub_status_last_update_time!=null && sub_days_left!=null){
                                            // Entries with an empty update time or days left are
                                            // skipped. Non-empty values are parsed as a long and
                                            // an int.
                                            if(!sub_status_last_update_time.isEmpty() && !sub_days_left.isEmpty()) {
                                                subscriptionsDBHandler.updateSubscriptionStatusFromServer(jo.getString("transaction_id"),
                                                        Long.parseLong(jo.getString("sub_status_last_update_time")), Integer.parseInt(jo.getString("sub_days_left")));
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            return null;
                        }
                    });
                } catch (NoInternetConnectionException e) {
                    e.printStackTrace();
                } catch (ConnectException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new Callback<Void, Object>() {

            @Override
            public Void callback(Object... args) {
                // Dismissed whether or not the request succeeded, since every network exception is
                // caught in the execute phase.
                if (progressdialog != null) {
                    progressdialog.dismiss();
                    progressdialog = null;
                }

                return null;
            }
        });
        backgroundTaskRunner.execute();

    }

}
