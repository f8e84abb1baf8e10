/*
 * Groups a category name with its list of ModelPlanSub entries. The setter stores the list
 * reference it is given, and getPlandetails returns null until the setter runs.
 */
package com.cynero;

import java.util.List;

public class ModelPlanMain {
	private String category;
	private List<ModelPlanSub> plandetails;

	public ModelPlanMain() {
		super();
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public List<ModelPlanSub> getPlandetails() {
		return plandetails;
	}
	public void setPlandetails(List<ModelPlanSub> plandetails) {
		this.plandetails = plandetails;
	}

}
