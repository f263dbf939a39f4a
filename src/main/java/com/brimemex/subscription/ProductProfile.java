/*
 * Plain holder for a free code and its product. The constructor fills the code, subject and bundle
 * fields. The company code, activation start and end, and receipt stay null until their setters
 * are called, so readers must allow for null. All times and the receipt are kept as raw Strings,
 * with no parsing or checking here.
 */
package com.brimemex.subscription;

/**
 * A free code and the product it unlocks, as the free-code web service describes it.
 */
public class ProductProfile
{
    private String code;
    private int subjectId;
    private String subjectName;
    private String bundleId;
    private String clientCompanyCode;
    /**
     * Stored as received; nothing here compares the start and end times.
     */
    private String activationStartTime;
    private String activationEndTime;
    private String freeecodeReceipt;

    /**
     * Sets the fields that identify the product; the activation data is added later through
     * setters.
     */
    public ProductProfile(String code, int subjectId, String subjectName, String bundleId)
    {
        this.code = code;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.bundleId = bundleId;
    }

    public String getCode() {
        return code;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getClientCompanyCode() {
        return clientCompanyCode;
    }

    public void setClientCompanyCode(String clientCompanyCode) {
        this.clientCompanyCode = clientCompanyCode;
    }

    public String getActivationStartTime() {
        return activationStartTime;
    }

    public void setActivationStartTime(String activationStartTime) {
        this.activationStartTime = activationStartTime;
    }

    public String getActivationEndTime() {
        return activationEndTime;
    }

    public void setActivationEndTime(String activationEndTime) {
        this.activationEndTime = activationEndTime;
    }

    public String getFreeecodeReceipt() {
        return freeecodeReceipt;
    }

    public void setFreeecodeReceipt(String freeecodeReceipt) {
        this.freeecodeReceipt = freeecodeReceipt;
    }
}
