/*
 * A state from the state list, kept as an id and a display name, both strings.
 */
package com.cynero;

/**
 * A state of the state list (AppUtils.statelist).
 */
public class ModelState {
	private String state_id, state_name;

	public String getState_id() {
		return state_id;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}
}
