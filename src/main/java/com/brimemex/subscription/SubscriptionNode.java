/*
 * Holds one subscription product. It carries catalog data read from JSON, such as name, price, id,
 * version, size, screenshots and old ids. It also carries per-user state that
 * SubscriptionDetailsViewBehavior writes on each refresh: validity days, auto-renewal text,
 * free-code unlock and a status code. The shorter constructors fill only a few fields and leave
 * the rest at Java defaults: null, 0 or false.
 */
package com.brimemex.subscription;

public class SubscriptionNode
{
    private String productName;
    private String desc;

    private float price;
    private String productpartID;
    private long lastUpdate;
    private String version;
    private String size;
    private String information;
    private String [] screenShots;
    private int subscriptionType; //365,30,7 or -1
    /**
     * A text flag; the refresh code stores either the database value or "false".
     */
    private String autorenewalStatus;
    /**
     * 0 by default. The refresh code sets 1 for a valid subscription that renews or was unlocked
     * by a free code, and 2 for a valid one whose auto-renewal is "false". The refresh code never
     * sets it back to 0.
     */
    private int subscriptionStatus;
    /**
     * Copied from the database validity check; the refresh code treats only values above zero as
     * valid.
     */
    private int validityDaysLeft;
    private boolean downloadStatus;
    private boolean isUnlockedbyFreeCode;
    /**
     * Product ids read from the old-id array of this product's catalog entry.
     */
    private String [] oldproductpartIDs;
    private boolean isChecked;

    /**
     * Fills only the name and the download flag. The price, id and type stay at their defaults, so
     * subscriptionType is 0 here, not -1.
     */
    public SubscriptionNode(String productName,boolean downloadStatus)
    {
        this.productName = productName;
        this.downloadStatus=downloadStatus;
    }

    public SubscriptionNode(String productName, float price)
    {
        this.productName = productName;
        this.price = price;
    }

    public SubscriptionNode(String productName, String desc, float price)
    {
        this.productName = productName;
        this.price = price;
        this.desc = desc;
    }

    public SubscriptionNode(String productName, String desc, float price, String productpartID,int subscriptionType)
    {
        this.productName = productName;
        this.price = price;
        this.desc = desc;
        this.productpartID = productpartID;
        this.subscriptionType=subscriptionType;
    }

    public SubscriptionNode(String productName, String desc, float price, String productpartID,long lastUpdate,String version, String size,
        int subscriptionType, String information)
    {
        this.productName = productName;
        this.price = price;
        this.desc = desc;
        this.productpartID = productpartID;
        this.lastUpdate = lastUpdate;
        this.version = version;
        this.size = size;
        this.information = information;
        this.subscriptionType=subscriptionType;
    }

    /**
     * Only the first letter matters, and the check is case-sensitive. "Yearly" gives 365, "Weekly"
     * gives 7, "Monthly" gives 30, and anything else, such as "monthly", gives -1. A null argument
     * throws NullPointerException.
     */
    public static int getSubscriptionConst(String subscriptionType)
    {
        if(subscriptionType.startsWith("Y"))
        {
            return 365;
        }
        if(subscriptionType.startsWith("W"))
        {
            return 7;
        }
        if(subscriptionType.startsWith("M"))
        {
            return 30;
        }
        return -1;
    }
    public String getAutorenewalStatus()
    {
        return autorenewalStatus;
    }

    public void setAutorenewalStatus(String autorenewalStatus)
    {
        this.autorenewalStatus = autorenewalStatus;
    }

    public int getSubscriptionStatus()
    {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(int subscriptionStatus)
    {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public float getPrice()
    {
        return price;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getProductpartID()
    {
        return productpartID;
    }

    public void setProductpartID(String productpartID)
    {
        this.productpartID = productpartID;
    }

    public int getSubscriptionType()
    {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType)
    {
        this.subscriptionType = subscriptionType;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String[] getScreenShots()
    {
        return screenShots;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through this
     * node.
     */
    public void setScreenShots(String[] screenShots)
    {
        this.screenShots = screenShots;
    }

    public String getInformation()
    {
        return information;
    }

    public void setInformation(String information)
    {
        this.information = information;
    }

    public int getValidityDaysLeft()
    {
        return validityDaysLeft;
    }

    public void setValidityDaysLeft(int validityDaysLeft)
    {
        this.validityDaysLeft = validityDaysLeft;
    }

    public boolean isDownloadStatus()
    {
        return downloadStatus;
    }

    public void setDownloadStatus(boolean downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public boolean isUnlockedbyFreeCode()
    {
        return isUnlockedbyFreeCode;
    }

    /**
     * On every refresh this is set to true when the database reports a free-code validity above
     * zero, and to false otherwise.
     */
    public void setIsUnlockedbyFreeCode(boolean isUnlockedbyFreeCode)
    {
        this.isUnlockedbyFreeCode = isUnlockedbyFreeCode;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    public String[] getOldproductpartIDs()
    {
        return oldproductpartIDs;
    }

    public void setOldproductpartIDs(String[] oldproductpartIDs)
    {
        this.oldproductpartIDs = oldproductpartIDs;
    }
}
