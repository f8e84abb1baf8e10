/*
 * Pairs a company name with an mcode string; the no-argument constructor only calls super.
 */
package com.cynero;

public class ModelOperator {
	
	private String company_name;
	private String mcode;
	
	public ModelOperator() {
		super();
	}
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
	
}
