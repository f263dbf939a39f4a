/*
 * Loads the subscription-details screen from two sources: six text-view configurations from the
 * user-account behavioral file, and three catalogs of subscription products read from JSON files.
 * Each catalog is kept both as an ordered list and as an id-keyed map. One lazily built instance
 * is shared through getInstance until clear() drops it. Building it reads every file, so one
 * missing key or unreadable file fails the whole construction. The refresh methods take a
 * SubscriptionsDBHandler, write validity days, free-code unlock, auto-renewal and a status code
 * into the cached nodes in place, and return those same lists.
 */
package com.brimemex.subscription;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.user_account.UserAccountBaseBehavior;
import com.brimemex.user_account.UserAccountBehavioralFile;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDetailsViewBehavior extends UserAccountBaseBehavior
{
    public static final String SUBSCRIPTION_DETAILS_VIEW = "subscriptionDetailsView";
    /**
     * Shared instance; null until the first getInstance succeeds, and null again after clear().
     */
    private static SubscriptionDetailsViewBehavior instance;
    private TextViewBehavior textViewStatusSubTitle;
    private TextViewBehavior textViewStatusSubText;
    private TextViewBehavior textViewScreenShotSubTitle;
    private TextViewBehavior textViewDetailsSubTitle;
    private TextViewBehavior textViewDetailsText;
    private TextViewBehavior textViewInformationSubTitle;
    /**
     * Static, so every instance sees the same value. getSubjectAreaProductList sets it to the
     * first subject-area node found with validity days above zero, and
     * getSubjectAreaFeaturesProductList reads it. It starts null, and the code here only ever
     * assigns a node to it.
     */
    public static SubscriptionNode singleSubjectAreaPurchasedNode=null;
    /**
     * Each catalog keeps a list in file order and a map from product id to the same node objects.
     * If the file has a duplicate id, the list holds both nodes but the map keeps only the last
     * one.
     */
    private ArrayList<SubscriptionNode> partProductList;
    private HashMap<String,SubscriptionNode> partProductIdNodeMap;
    private ArrayList<SubscriptionNode> subjectAreaExtraFeaturesProductList;
    private HashMap<String,SubscriptionNode> subjectAreaExtraFeaturesProductIdNodeMap;
    private ArrayList<SubscriptionNode> subjectAreaProductList;
    private HashMap<String,SubscriptionNode> subjectAreaProductIdNodeMap;

    public static final String STATUS_SUB_TITLE = "statusSubTitle";
    public static final String STATUS_TEXT = "statusText";
    public static final String SCREENSHOTS_SUBTITLE = "screenshotsSubTitle";
    public static final String DETAILS_SUB_TITLE = "detailsSubTitle";
    public static final String DETAILS_TEXT = "detailsText";
    public static final String INFORMATION_SUB_TITLE = "informationSubTitle";
    public static final String  PRODUCT_NAME="productName";
    public static final String PRODUCT_DESC="productDesc";
    public static final String PRODUCT_PRICE="productPrice";
    public static final String PRODUCT_ID="productId";
    public static final String LAST_UPDATE="lastUpdate";
    public static final String VERSION="version";
    public static final String SIZE="size";
    public static final String INFORMATION="information";
    public static final String SCREENSHOTS="screenshots";
    public static final String SUBSCRIPTION_TYPE="subscriptionType";
    /**
     * Keys of each product object in the catalog files. Every one is read with a throwing getter,
     * so an entry that lacks any of them aborts loading.
     */
    public static final String OLD_PRODUCT_IDS="oldproductIds";
    private SubscriptionDetailsViewBehavior() throws ResourceNotFoundOrCorruptException
    {
        // The superclass gets the same behavioral file and view key that the body reads the text
        // views from.
        super(UserAccountBehavioralFile.getInstance(),
                SUBSCRIPTION_DETAILS_VIEW);

        try
        {
            JSONObject subscriptionView = UserAccountBehavioralFile.getInstance().getJSONObject(SUBSCRIPTION_DETAILS_VIEW);
            textViewStatusSubTitle = new TextViewBehavior(subscriptionView.getJSONObject(STATUS_SUB_TITLE));
            textViewStatusSubText = new TextViewBehavior(subscriptionView.getJSONObject(STATUS_TEXT));
            textViewScreenShotSubTitle= new TextViewBehavior(subscriptionView.getJSONObject(SCREENSHOTS_SUBTITLE));
            textViewDetailsSubTitle=new TextViewBehavior(subscriptionView.getJSONObject(DETAILS_SUB_TITLE));
            textViewDetailsText=new TextViewBehavior(subscriptionView.getJSONObject(DETAILS_TEXT));
            textViewInformationSubTitle=new TextViewBehavior(subscriptionView.getJSONObject(INFORMATION_SUB_TITLE));
            // The catalogs load after the text views. Both init methods throw JSON and IO errors
            // on, so those errors reach the catch below.
            initPartProductList();
            initSubjectAreaProductList();
        }
        catch (JSONException | IOException e)
        {
            e.printStackTrace();
            // The stack trace is printed and the message is carried into the checked exception, so
            // the constructor never returns a half-filled object.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    public static SubscriptionDetailsViewBehavior getInstance()
    {
        // Lazy creation with no locking. If construction fails the field stays null, so the next
        // call tries the file reads again.
        if (instance == null)
        {
            try
            {
                instance = new SubscriptionDetailsViewBehavior();
            }
            catch (ResourceNotFoundOrCorruptException e)
            {
                // Wraps the checked failure so that callers of getInstance need no try block.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void clear()
    {
        // Drops the shared instance; the next getInstance rereads the behavioral file and all
        // catalog files. Lists already handed out keep their nodes.
        instance=null;
    }

    private void initPartProductList() throws IOException, JSONException
    {
        partProductList=new ArrayList<>();
        partProductIdNodeMap=new HashMap<>();
        // This one file holds two arrays, the core part subscriptions and the subject-area feature
        // subscriptions, and both are filled here.
        JSONObject subscriptionJsonObject=JSONReader.readJsonFileToObject(Constants.getSubscriptionDetailsPartFilePath());
        JSONArray coreSubjectAreaSubscriptions=subscriptionJsonObject.getJSONArray("coresubjectAreaSubscriptions");
        for (int i = 0; i <coreSubjectAreaSubscriptions.length() ; i++)
        {
            JSONObject productObject=coreSubjectAreaSubscriptions.getJSONObject(i);
            // The price is read as a double and narrowed to float. The subscription type text
            // becomes a day count through getSubscriptionConst; for example, a type starting with
            // "M" gives 30.
            SubscriptionNode subscriptionNode=new SubscriptionNode(productObject.getString(PRODUCT_NAME),productObject.getString(PRODUCT_DESC),(float)productObject.getDouble(PRODUCT_PRICE),productObject.getString(PRODUCT_ID),productObject.getLong(LAST_UPDATE),productObject.getString(VERSION),productObject.getString(SIZE), SubscriptionNode.getSubscriptionConst(productObject.getString(SUBSCRIPTION_TYPE)),productObject.getString(INFORMATION));
            // Screenshots and old ids must be present as arrays, even if empty, because
            // getJSONArray throws on a missing key.
            subscriptionNode.setScreenShots(getStrings(productObject.getJSONArray(SCREENSHOTS)));
            subscriptionNode.setOldproductpartIDs(getStrings(productObject.getJSONArray(OLD_PRODUCT_IDS)));
            partProductList.add(subscriptionNode);
            partProductIdNodeMap.put(subscriptionNode.getProductpartID(),subscriptionNode);
        }

        // Both feature collections are created anew here, so a rebuild never appends to old data.
        subjectAreaExtraFeaturesProductList=new ArrayList<>();
        subjectAreaExtraFeaturesProductIdNodeMap=new HashMap<>();
        JSONArray subjectAreaFeaturesSubscriptions=subscriptionJsonObject.getJSONArray("subjectAreaFeaturesSubscriptions");
        for (int i = 0; i <subjectAreaFeaturesSubscriptions.length() ; i++)
        {
            JSONObject productObject=subjectAreaFeaturesSubscriptions.getJSONObject(i);
            SubscriptionNode subscriptionNode=new SubscriptionNode(productObject.getString(PRODUCT_NAME),productObject.getString(PRODUCT_DESC),(float)productObject.getDouble(PRODUCT_PRICE),productObject.getString(PRODUCT_ID),productObject.getLong(LAST_UPDATE),productObject.getString(VERSION),productObject.getString(SIZE), SubscriptionNode.getSubscriptionConst(productObject.getString(SUBSCRIPTION_TYPE)),productObject.getString(INFORMATION));
            subscriptionNode.setScreenShots(getStrings(productObject.getJSONArray(SCREENSHOTS)));
            subscriptionNode.setOldproductpartIDs(getStrings(productObject.getJSONArray(OLD_PRODUCT_IDS)));
            subjectAreaExtraFeaturesProductList.add(subscriptionNode);
            subjectAreaExtraFeaturesProductIdNodeMap.put(subscriptionNode.getProductpartID(),subscriptionNode);
        }
    }

    private void initSubjectAreaProductList() throws IOException, JSONException
    {
        subjectAreaProductList=new ArrayList<>();
        subjectAreaProductIdNodeMap=new HashMap<>();
        // Unlike the part file, this file's top level is an array of product objects.
        JSONArray subjectAreaPartsProductsJSONArray = JSONReader.readJsonFileToArray(Constants.getSubscriptionDetailsSubjectAreaFilePath());
        for (int i = 0; i <subjectAreaPartsProductsJSONArray.length() ; i++)
        {
            JSONObject productObject=subjectAreaPartsProductsJSONArray.getJSONObject(i);
            SubscriptionNode subscriptionNode=new SubscriptionNode(productObject.getString(PRODUCT_NAME),productObject.getString(PRODUCT_DESC),(float)productObject.getDouble(PRODUCT_PRICE),productObject.getString(PRODUCT_ID),productObject.getLong(LAST_UPDATE),productObject.getString(VERSION),productObject.getString(SIZE), SubscriptionNode.getSubscriptionConst(productObject.getString(SUBSCRIPTION_TYPE)),productObject.getString(INFORMATION));
            subscriptionNode.setScreenShots(getStrings(productObject.getJSONArray(SCREENSHOTS)));
            subscriptionNode.setOldproductpartIDs(getStrings(productObject.getJSONArray(OLD_PRODUCT_IDS)));
            subjectAreaProductList.add(subscriptionNode);
            subjectAreaProductIdNodeMap.put(subscriptionNode.getProductpartID(), subscriptionNode);
        }
    }
    /**
     * Refreshes subject-area nodes in list order from the database and stops after the first node
     * whose status is non-zero. Nodes after that one keep whatever values an earlier call left.
     * The method returns the cached list itself.
     */
    public ArrayList<SubscriptionNode> getSubjectAreaProductList(SubscriptionsDBHandler subscriptionsDBHandler)
    {
        for (int i=0;i<subjectAreaProductList.size();i++)
        {
            SubscriptionNode subscriptionNode=subjectAreaProductList.get(i);
            // The returned number is used as days left, and only a value above zero counts as
            // valid.
            int validityDays=subscriptionsDBHandler.isSubscriptionValid(subscriptionNode.getProductpartID(),true);
            int freeCodeValidationStatus = subscriptionsDBHandler.isSubscriptionValidFromFreeCode(subscriptionNode.getProductpartID());
            if(freeCodeValidationStatus > 0){
                // The free-code unlock flag is refreshed on every node the loop visits, whether or
                // not that node is currently valid.
                subscriptionNode.setIsUnlockedbyFreeCode(true);
            }
            else{
                subscriptionNode.setIsUnlockedbyFreeCode(false);
            }
            String autoRenewalStatus=subscriptionsDBHandler.getAutoRenewalStatusForSubscription(subscriptionNode.getProductpartID());
            // Status rules: a valid node unlocked by a free code gets 1, with auto-renewal forced
            // to "false". A valid node whose database auto-renewal is "false" gets 2, and any
            // other valid node gets 1. For example, 12 days left with auto-renewal "false" and no
            // free code sets status 2.
            if (validityDays >0)
            {
                if(subscriptionNode.isUnlockedbyFreeCode()){
                    subscriptionNode.setAutorenewalStatus("false");
                    subscriptionNode.setSubscriptionStatus(1);
                }
                else{
                    if(autoRenewalStatus.equals("false")){
                        subscriptionNode.setSubscriptionStatus(2);
                    }
                    else{
                        subscriptionNode.setSubscriptionStatus(1);
                    }
                    subscriptionNode.setAutorenewalStatus(autoRenewalStatus);
                }
                // Records this node for the features list. The loop breaks right after, since the
                // status is now 1 or 2.
                singleSubjectAreaPurchasedNode=subscriptionNode;
            }
            else
            {
                // An invalid node shows auto-renewal "false", but its status is not touched here.
                // A status set on an earlier call therefore survives and would still end the loop.
                subscriptionNode.setAutorenewalStatus("false");
            }
            subscriptionNode.setValidityDaysLeft(validityDays);
            // stop at the first subject area that is already subscribed
            if(subscriptionNode.getSubscriptionStatus()!=0){
                break;
            }
        }

        return subjectAreaProductList;
    }

    public TextViewBehavior getTextViewStatusSubTitle()
    {
        return textViewStatusSubTitle;
    }

    public void setTextViewStatusSubTitle(TextViewBehavior textViewStatusSubTitle)
    {
        this.textViewStatusSubTitle = textViewStatusSubTitle;
    }

    public TextViewBehavior getTextViewStatusSubText()
    {
        return textViewStatusSubText;
    }

    public void setTextViewStatusSubText(TextViewBehavior textViewStatusSubText)
    {
        this.textViewStatusSubText = textViewStatusSubText;
    }

    public TextViewBehavior getTextViewScreenShotSubTitle()
    {
        return textViewScreenShotSubTitle;
    }

    public void setTextViewScreenShotSubTitle(TextViewBehavior textViewScreenShotSubTitle)
    {
        this.textViewScreenShotSubTitle = textViewScreenShotSubTitle;
    }

    public TextViewBehavior getTextViewDetailsSubTitle()
    {
        return textViewDetailsSubTitle;
    }

    public void setTextViewDetailsSubTitle(TextViewBehavior textViewDetailsSubTitle)
    {
        this.textViewDetailsSubTitle = textViewDetailsSubTitle;
    }

    public TextViewBehavior getTextViewDetailsText()
    {
        return textViewDetailsText;
    }

    public void setTextViewDetailsText(TextViewBehavior textViewDetailsText)
    {
        this.textViewDetailsText = textViewDetailsText;
    }

    public TextViewBehavior getTextViewInformationSubTitle()
    {
        return textViewInformationSubTitle;
    }

    public void setTextViewInformationSubTitle(TextViewBehavior textViewInformationSubTitle)
    {
        this.textViewInformationSubTitle = textViewInformationSubTitle;
    }
    /**
     * Applies the same refresh rules as the subject-area list, but visits every part node with no
     * early stop and leaves the static purchased node alone.
     */
    public ArrayList<SubscriptionNode> getProductList(SubscriptionsDBHandler subscriptionsDBHandler)
    {

        for (int i=0;i<partProductList.size();i++)
        {
            SubscriptionNode subscriptionNode=partProductList.get(i);
            int validityDays=subscriptionsDBHandler.isSubscriptionValid(subscriptionNode.getProductpartID(),true);
            int freeCodeValidationStatus = subscriptionsDBHandler.isSubscriptionValidFromFreeCode(subscriptionNode.getProductpartID());
            if(freeCodeValidationStatus > 0){
                subscriptionNode.setIsUnlockedbyFreeCode(true);
            }
            else{
                subscriptionNode.setIsUnlockedbyFreeCode(false);
            }
            String autoRenewalStatus=subscriptionsDBHandler.getAutoRenewalStatusForSubscription(subscriptionNode.getProductpartID());
            if (validityDays >0)
            {
                if(subscriptionNode.isUnlockedbyFreeCode()){
                    subscriptionNode.setAutorenewalStatus("false");
                    subscriptionNode.setSubscriptionStatus(1);
                }
                else{
                    if(autoRenewalStatus.equals("false")){
                        subscriptionNode.setSubscriptionStatus(2);
                    }
                    else{
                        subscriptionNode.setSubscriptionStatus(1);
                    }
                    subscriptionNode.setAutorenewalStatus(autoRenewalStatus);
                }
            }
            else
            {
                // When validity is zero or below, the status keeps its prior value; only
                // auto-renewal is reset.
                subscriptionNode.setAutorenewalStatus("false");
            }
            subscriptionNode.setValidityDaysLeft(validityDays);
        }
        return partProductList;
    }

    public ArrayList<SubscriptionNode> getSubjectAreaFeaturesProductList(SubscriptionsDBHandler subscriptionsDBHandler)
    {
        // refreshes singleSubjectAreaPurchasedNode
        getSubjectAreaProductList(subscriptionsDBHandler);


        for (int i=0;i<subjectAreaExtraFeaturesProductList.size();i++)
        {
            SubscriptionNode subscriptionNode=subjectAreaExtraFeaturesProductList.get(i);
            // The placeholder entry with this id is overwritten in the list by the purchased
            // subject-area node. Both lists then share that object, and the refresh below writes
            // into it. Once replaced, the entry carries the subject area's own id and no longer
            // matches this check on later calls.
            if(subscriptionNode.getProductpartID().equals("bb.single.subject.area.subscription"))
            {
                if(singleSubjectAreaPurchasedNode!=null)
                {
                    subjectAreaExtraFeaturesProductList.set(i, singleSubjectAreaPurchasedNode);
                    subscriptionNode=singleSubjectAreaPurchasedNode;
                }
            }
            // Feature nodes skip the free-code check; days and auto-renewal come straight from the
            // database.
            int validityDays=subscriptionsDBHandler.isSubscriptionValid(subscriptionNode.getProductpartID(), true);
            String autoRenewalStatus=subscriptionsDBHandler.getAutoRenewalStatusForSubscription(subscriptionNode.getProductpartID());
            if (validityDays >0)
            {
                if(autoRenewalStatus.equals("false"))
                {
                    subscriptionNode.setSubscriptionStatus(2);
                }
                else
                {
                    subscriptionNode.setSubscriptionStatus(1);
                }
            }
            // Auto-renewal and days are written whether or not the node is valid, while the status
            // changes only when days are above zero.
            subscriptionNode.setAutorenewalStatus(autoRenewalStatus);
            subscriptionNode.setValidityDaysLeft(validityDays);
        }
        return subjectAreaExtraFeaturesProductList;
    }

    /**
     * Returns the part list without a database refresh, so the status fields hold defaults or the
     * values from the last refresh.
     */
    public ArrayList<SubscriptionNode> getProductsListForInitialSetup()
    {
        return partProductList;
    }

    public ArrayList<SubscriptionNode> getSubjectAreaFeaturesProductListForInitialSetup()
    {
        return subjectAreaExtraFeaturesProductList;
    }

    public ArrayList<SubscriptionNode> getSubjetAreaListForInitialSetup()
    {
        return subjectAreaProductList;
    }
    /**
     * Replacing a list here does not change the matching id map, so the list and the map can fall
     * out of step.
     */
    public void setPartProductList(ArrayList<SubscriptionNode> partProductList)
    {
        this.partProductList = partProductList;
    }

    /**
     * Returns the live map, whose nodes are the same objects the refresh methods update.
     */
    public HashMap<String, SubscriptionNode> getPartProductIdNodeMap()
    {
        return partProductIdNodeMap;
    }

    public void setPartProductIdNodeMap(HashMap<String, SubscriptionNode> partProductIdNodeMap)
    {
        this.partProductIdNodeMap = partProductIdNodeMap;
    }

    public HashMap<String, SubscriptionNode> getSubjectAreaExtraFeaturesProductIdNodeMap()
    {
        return subjectAreaExtraFeaturesProductIdNodeMap;
    }

    public void setSubjectAreaExtraFeaturesProductIdNodeMap(HashMap<String, SubscriptionNode> subjectAreaExtraFeaturesProductIdNodeMap)
    {
        this.subjectAreaExtraFeaturesProductIdNodeMap = subjectAreaExtraFeaturesProductIdNodeMap;
    }

    public ArrayList<SubscriptionNode> getSubjectAreaExtraFeaturesProductList()
    {
        return subjectAreaExtraFeaturesProductList;
    }

    public void setSubjectAreaExtraFeaturesProductList(ArrayList<SubscriptionNode> subjectAreaExtraFeaturesProductList)
    {
        this.subjectAreaExtraFeaturesProductList = subjectAreaExtraFeaturesProductList;
    }

    public ArrayList<SubscriptionNode> getSubjectAreaProductList()
    {
        return subjectAreaProductList;
    }

    public void setSubjectAreaProductList(ArrayList<SubscriptionNode> subjectAreaProductList)
    {
        this.subjectAreaProductList = subjectAreaProductList;
    }

    public HashMap<String, SubscriptionNode> getSubjectAreaProductIdNodeMap()
    {
        return subjectAreaProductIdNodeMap;
    }

    public void setSubjectAreaProductIdNodeMap(HashMap<String, SubscriptionNode> subjectAreaProductIdNodeMap)
    {
        this.subjectAreaProductIdNodeMap = subjectAreaProductIdNodeMap;
    }
}
