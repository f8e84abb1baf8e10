/*
 * Like ModelOperator, except that mcode is an int and reads 0 until it is set.
 */
package com.cynero;

public class ModelOperatorEle {
	
	private String company_name;
	private int mcode;
	
	public ModelOperatorEle() {
		super();
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public int getMcode() {
		return mcode;
	}
	public void setMcode(int mcode) {
		this.mcode = mcode;
	}
	
}
