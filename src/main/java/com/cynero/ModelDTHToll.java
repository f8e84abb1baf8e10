package com.cynero;

/**
 * A toll-free number entry (AppUtils.dthtolllist, mobiletolllist): the operator and its number.
 */
public class ModelDTHToll {

	private String id;
	private String operator;
	private String tollfree;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTollfree() {
		return tollfree;
	}

	public void setTollfree(String tollfree) {
		this.tollfree = tollfree;
	}
}
