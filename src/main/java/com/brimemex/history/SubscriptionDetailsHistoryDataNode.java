package com.brimemex.history;

/**
 * The Class SubscriptionDetailsHistoryDataNode contains the data for restoring the subscription details view
 */
public class SubscriptionDetailsHistoryDataNode extends HistoryDataNode<String>
{
    /** View Type */
    private int viewType;

    /** Product Id */
    private String productId;

    /**
     * Instantiates a new subscription details history data node.
     * 
     * @param viewType
     *            the view type
     * @param productId
     *            the product id
     */
    public SubscriptionDetailsHistoryDataNode(int viewType, String productId)
    {
        // The view type and product id together are the data needed to restore the subscription
        // details view; a null product id is stored as given, without any check here.
        this.viewType = viewType;
        this.productId = productId;
    }

    /**
     * Gets the view type.
     * 
     * @return the viewType
     */
    public int getViewType()
    {
        return viewType;
    }

    /**
     * Sets the view type.
     * 
     * @param viewType
     *            the viewType to set
     */
    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    /**
     * Gets the product id.
     * 
     * @return the productId
     */
    public String getProductId()
    {
        return productId;
    }

    /**
     * Sets the product id.
     * 
     * @param productId
     *            the productId to set
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
    }
}
