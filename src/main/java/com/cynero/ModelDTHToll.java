package com.cynero;

/**
 * A toll-free number entry (AppUtils.dthtolllist, mobiletolllist).
 * The first commit calls no member; screens add the ones they use.
 */
public class ModelDTHToll {
}
