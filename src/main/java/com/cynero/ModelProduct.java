/*
 * A plain holder for one shop product: id, name, description, MRP, retailer price, minimum
 * quantity, shipping charge, image URL and status, all kept as strings. status has a setter but no
 * getter, so it can be stored but not read through this class.
 */
package com.cynero;

/**
 * A product of the shop list.
 */
public class ModelProduct {

	private String id;
	private String productName;
	private String description;
	/**
	 * Prices, quantity and charge are text here; anything that calculates with them has to parse
	 * them first.
	 */
	private String mrp;
	private String retailer_price;
	private String min_qty;
	private String shiping_charge;
	private String image_url;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public String getRetailer_price() {
		return retailer_price;
	}

	public void setRetailer_price(String retailer_price) {
		this.retailer_price = retailer_price;
	}

	public String getMin_qty() {
		return min_qty;
	}

	public void setMin_qty(String min_qty) {
		this.min_qty = min_qty;
	}

	public String getShiping_charge() {
		return shiping_charge;
	}

	public void setShiping_charge(String shiping_charge) {
		this.shiping_charge = shiping_charge;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
