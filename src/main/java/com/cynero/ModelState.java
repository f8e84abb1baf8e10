package com.cynero;

/**
 * A state of the state list (AppUtils.statelist).
 * The first commit calls no member; screens add the ones they use.
 */
public class ModelState {
}
