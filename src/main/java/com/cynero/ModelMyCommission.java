/*
 * Holds five text fields, CompanyName, commission, TYPE, mcode and extra1, each with a plain
 * getter and setter.
 */
package com.cynero;

/**
 * Commission row. commission is text, not a number.
 */
public class ModelMyCommission {
	private String CompanyName;
	private String commission;

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		this.TYPE = tYPE;
	}

	/**
	 * Declared between the accessors; null until setTYPE is called.
	 */
	private String TYPE;

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	private String mcode;
	private String extra1;
}
