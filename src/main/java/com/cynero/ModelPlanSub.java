package com.cynero;

/**
 * One plan of a plan category (ModelPlanMain): its amount, validity and detail.
 */
public class ModelPlanSub {
	private String amount;
	private String validity;
	private String detail;

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
