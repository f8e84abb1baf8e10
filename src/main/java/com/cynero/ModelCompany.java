/*
 * Plain holder for five company text fields: a message, customer care, email id, office address
 * and company info. Each field has a getter and a setter, with no checks. Fields that are never
 * set stay null.
 */
package com.cynero;

public class ModelCompany {

	private String Message;
	private String CustomerCare;
	private String EmailId;
	private String OfficeAddress;
	private String CompanyInfo;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		this.Message = message;
	}
	public String getCustomerCare() {
		return CustomerCare;
	}
	public void setCustomerCare(String customerCare) {
		this.CustomerCare = customerCare;
	}
	public String getEmailId() {
		return EmailId;
	}
	public void setEmailId(String emailId) {
		this.EmailId = emailId;
	}
	public String getOfficeAddress() {
		return OfficeAddress;
	}
	public void setOfficeAddress(String officeAddress) {
		this.OfficeAddress = officeAddress;
	}
	public String getCompanyInfo() {
		return CompanyInfo;
	}
	public void setCompanyInfo(String companyInfo) {
		this.CompanyInfo = companyInfo;
	}
}
