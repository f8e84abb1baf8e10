package com.cynero;

/**
 * One plan of a plan category (ModelPlanMain).
 * The first commit calls no member; screens add the ones they use.
 */
public class ModelPlanSub {
}
