/*
 * One money transfer, kept as strings. ActivityTransferReport.item fills it from a report row, and
 * the report reads it for its list text and its receipt page. Most fields map straight onto keys
 * of the same name. response receives the row's "agentname", and extra1 receives its "UId".
 */
package com.cynero;

/**
 * One money transfer of a report, with the fields the report list shows.
 */
public class ModelTransferRpt {

	private String id;
	private String datetime;
	private String remiterMobile;
	private String accountNumber;
	private String IFSC;
	private String amount;
	private String status;
	private String mode;
	private String oprator_id;
	private String bene_name;
	/**
	 * Set from the row but has no getter, so nothing can read it through this class.
	 */
	private String statuscode;
	/**
	 * Holds the row's "agentname" value, not a server response.
	 */
	private String response;
	/**
	 * The transfer's UId. onRow puts it into the receipt URL, so a row whose UId was absent asks
	 * for its receipt without one.
	 */
	private String extra1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getRemiterMobile() {
		return remiterMobile;
	}

	public void setRemiterMobile(String remiterMobile) {
		this.remiterMobile = remiterMobile;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getIFSC() {
		return IFSC;
	}

	public void setIFSC(String IFSC) {
		this.IFSC = IFSC;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getOprator_id() {
		return oprator_id;
	}

	public void setOprator_id(String oprator_id) {
		this.oprator_id = oprator_id;
	}

	public String getBene_name() {
		return bene_name;
	}

	public void setBene_name(String bene_name) {
		this.bene_name = bene_name;
	}

	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
}
