/*
 * Holds one search result: display name, target address, product id, subject area id, icon path,
 * accessibility flag and subject abbreviation, readable through public fields or getter and setter
 * pairs. The constructor sets five of these. is_Accessible stays 0 and the abbreviation stays null
 * until their setters run.
 */
package com.brimemex.search;

public class SearchItem {

	public String search_entry_name;
	public String search_entry_target_address;
	public String product_icon_path;
	public String subject_area_id;
	public String product_id;
	/**
	 * Filled from the is_unlocked column. SearchDBList draws 0 as dimmed and 1 as normal.
	 */
	public int is_Accessible;
	public String subject_area_name_abbreviation;

	/**
	 * The parameter order differs from the field order: product_id comes third and the icon path
	 * last. The SearchDBHandler queries pass the product id for both, and the subject_area column
	 * for subject_area_id.
	 */
	public SearchItem(String search_entry_name,
			String search_entry_target_address,
			String product_id, String subject_area_id, String product_icon_path) {
		this.search_entry_name = search_entry_name;
		this.search_entry_target_address = search_entry_target_address;
		this.product_icon_path = product_icon_path;
		this.subject_area_id = subject_area_id;
		this.product_id = product_id;
	}

	public String getSearch_entry_name() {
		return search_entry_name;
	}

	public void setSearch_entry_name(String search_entry_name) {
		this.search_entry_name = search_entry_name;
	}

	public String getSearch_entry_target_address() {
		return search_entry_target_address;
	}

	public void setSearch_entry_target_address(
			String search_entry_target_address) {
		this.search_entry_target_address = search_entry_target_address;
	}

	public String getProduct_icon_path() {
		return product_icon_path;
	}

	public void setProduct_icon_path(String product_icon_path) {
		this.product_icon_path = product_icon_path;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getSubject_area_id() {
		return subject_area_id;
	}

	public void setSubject_area_id(String subject_area_id) {
		this.subject_area_id = subject_area_id;
	}

	/**
	 * Despite the boolean-style name, this returns the raw int flag.
	 */
	public int is_Accessible() {
		return is_Accessible;
	}

	public void setIs_accessible(int is_Accessible) {
		this.is_Accessible = is_Accessible;
	}

	public String getSubject_area_name_abbreviation() {
		return subject_area_name_abbreviation;
	}

	public void setSubject_area_name_abbreviation(
			String subject_area_name_abbreviation) {
		this.subject_area_name_abbreviation = subject_area_name_abbreviation;
	}
}
