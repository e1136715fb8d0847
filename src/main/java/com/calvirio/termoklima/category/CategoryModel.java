/*
 * Carries one category record as six independent string fields with plain getters and setters. Ids
 * are kept as strings rather than numbers, and each field stays null until it is set.
 */
package com.calvirio.termoklima.category;

/**
 * One category row: the server's fields plus the bare image file name.
 */
public class CategoryModel {

	private String cat_id;
	private String cat_name;
	private String cat_image;
	private String created;
	/**
	 * Holds the parent's cat_id as text; no link to another CategoryModel is kept, so any tree has
	 * to be rebuilt by matching strings.
	 */
	private String parent_id;
	private String image_name;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getCat_image() {
		return cat_image;
	}

	public void setCat_image(String cat_image) {
		this.cat_image = cat_image;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}
}
