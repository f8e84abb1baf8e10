package com.cynero;

/**
 * One banner of Home's slider: its id and image URL.
 */
public class ModelBanner {

	private String id;
	private String banner_image;

	public void setId(String id) {
		this.id = id;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public void setBanner_image(String banner_image) {
		this.banner_image = banner_image;
	}
}
