package com.brimemex.subject_area_home_screen;

import com.brimemex.appbehavior.ToolInfo;

import java.util.ArrayList;

/**
 * Bean Class to hold the Each Grid Item Individual properties
 */
public class ProductItem {

	/**
	 * Declaration of variables...
	 */
	private ArrayList<ToolInfo> interactiveTools;
	private String productID;
	private String productName;
	private String subjectArea;
	private String subjectAreaSubscriptionName;
	private String dataVersionNo;
	private String releaseDate;
	private String androidBuildID;
	private String freeOrPaid;
	/**
	 * Stays null until setGuidelinesSequence is called; the constructor never sets it.
	 */
	private String guidelinesSequence = null;
	private String updateStatusNumber;
	private String CMSUniqueKey;
	private boolean visibilityInApp;
	private boolean productBlockStatus;
	/**
	 * Constructor leaves interactiveTools and subjectAreaSubscriptionName null; only
	 * interactiveTools has a setter.
	 */
	private boolean isTocView;
	private boolean apotheke;

	/**
	 * Parameterized constructor.
	 * 
	 * @param _subjectArea
	 * @param _productID
	 * @param _productName
	 * @param _dataVersionNo
	 * @param _releaseDate
	 * @param _androidBuildID
	 * @param _visibilityInApp
	 * @param _productBlockStatus
	 * @param _freeOrPaid
	 * @param _updateStatusNumber
	 * @param _isTocView
	 * @param _CMSUniqueKey
	 * @param _apotheke
	 */
	public ProductItem(String _subjectArea,String _productID, String _productName, String _dataVersionNo,
			String _releaseDate, String _androidBuildID, boolean _visibilityInApp, 
			boolean _productBlockStatus, String _freeOrPaid, String _updateStatusNumber, boolean _isTocView
			,String _CMSUniqueKey,boolean _apotheke){

		// Parameter order differs from field order: subjectArea comes first and freeOrPaid comes
		// after the two booleans, so positional calls must follow the signature.
		this.subjectArea = _subjectArea;
		this.productID = _productID;
		this.productName = _productName;
		this.dataVersionNo = _dataVersionNo;
		this.releaseDate = _releaseDate;
		this.androidBuildID = _androidBuildID;
		this.freeOrPaid = _freeOrPaid;
		this.updateStatusNumber = _updateStatusNumber;
		this.visibilityInApp = _visibilityInApp;
		this.productBlockStatus = _productBlockStatus;
		this.isTocView=_isTocView;
		this.CMSUniqueKey=_CMSUniqueKey;
		this.apotheke = _apotheke;
	}

	public String getGuidelinesSequence() {
		return guidelinesSequence;
	}

	public void setGuidelinesSequence(String guidelinesSequence) {
		this.guidelinesSequence = guidelinesSequence;
	}

	/**
	 * Getter and Setter for the variable productID
	 */
	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	/**
	 * Getter and Setter for the variable subjectArea
	 */
	public String getSubjectArea() {
		return subjectArea;
	}

	public void setSubjectArea(String subjectArea) {
		this.subjectArea = subjectArea;
	}

	/**
	 * Getter and Setter for the variable productName
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Getter and Setter for the variable dataVersionNo
	 */
	public String getDataVersionNo() {
		return dataVersionNo;
	}

	public void setDataVersionNo(String dataVersionNo) {
		this.dataVersionNo = dataVersionNo;
	}

	/**
	 * Getter and Setter for the variable releaseDate
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String relaseDate) {
		this.releaseDate = relaseDate;
	}

	/**
	 * Getter and Setter for the variable androidBuildID
	 */
	public String getAndroidBuildID() {
		return androidBuildID;
	}

	public void setAndroidBuildID(String androidBuildID) {
		this.androidBuildID = androidBuildID;
	}

	/**
	 * Getter and Setter for the variable freeOrPaid
	 */
	public String getFreeOrPaid() {
		return freeOrPaid;
	}

	public void setFreeOrPaid(String freeOrPaid) {
		this.freeOrPaid = freeOrPaid;
	}

	/**
	 * Getter and Setter for the variable updateStatusNumber
	 */
	public String getUpdateStatusNumber() {
		return updateStatusNumber;
	}

	public void setUpdateStatusNumber(String updateStatusNumber) {
		this.updateStatusNumber = updateStatusNumber;
	}

	/**
	 * Getter method for getting CMSUniqueKey
	 */
	public String getCMSUniqueKey() {
		return CMSUniqueKey;
	}

	/**
	 * Setter method for setting CMSUniqueKey
	 */
	public void setCMSUniqueKey(String cMSUniqueKey) {
		CMSUniqueKey = cMSUniqueKey;
	}

	/**
	 * Getter and Setter for the variable visibilityInApp
	 */
	public boolean isVisibilityInApp() {
		return visibilityInApp;
	}

	public void setVisibilityInApp(boolean visibilityInApp) {
		this.visibilityInApp = visibilityInApp;
	}

	/**
	 * Getter and Setter for the variable productBlockStatus
	 */
	public boolean isProductBlockStatus() {
		return productBlockStatus;
	}

	public void setProductBlockStatus(boolean productBlockStatus) {
		this.productBlockStatus = productBlockStatus;
	}

	public boolean isTocView() {
		return isTocView;
	}

	public void setTocView(boolean isTocView) {
		this.isTocView = isTocView;
	}
	
	public boolean isApotheke() {
		return apotheke;
	}
	
	public void setApotheke(boolean apotheke) {
		this.apotheke = apotheke;
	}

	public ArrayList<ToolInfo> getInteractiveTools() {
		return interactiveTools;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getInteractiveTools.
	 */
	public void setInteractiveTools(ArrayList<ToolInfo> interactiveTools) {
		this.interactiveTools = interactiveTools;
	}

}
