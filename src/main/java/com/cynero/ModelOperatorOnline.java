/*
 * Holds a company name, an mcode and a logo, all as strings, with plain accessors.
 */
package com.cynero;

public class ModelOperatorOnline {
	private String company_name;
	private String mcode;
	private String oplogo;
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getMcode() {
		return mcode;
	}
	public void setMcode(String mcode) {
		this.mcode = mcode;
	}
	public String getOplogo() {
		return oplogo;
	}
	public void setOplogo(String oplogo) {
		this.oplogo = oplogo;
	}
}
