/*
 * Four string fields (Id, PlanName, PlanAmount, boxType) with getters and setters and no logic.
 * The fields are declared after the accessors that use them.
 */
package com.cynero;

/**
 * Plan record. PlanAmount is text, so any arithmetic needs parsing first.
 */
public class ModelDthplanid {
	private String Id;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getPlanName() {
		return PlanName;
	}
	public void setPlanName(String planName) {
		PlanName = planName;
	}
	public String getPlanAmount() {
		return PlanAmount;
	}
	public void setPlanAmount(String planAmount) {
		PlanAmount = planAmount;
	}
	public String getBoxType() {
		return boxType;
	}
	public void setBoxType(String boxType) {
		this.boxType = boxType;
	}

	/**
	 * All three are null until their setters run.
	 */
	private String PlanName;
	private String PlanAmount;
	private String boxType;
}
