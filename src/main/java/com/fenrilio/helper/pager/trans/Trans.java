/*
 * Names two kinds of page transition, clipping or chaining.
 */
package com.fenrilio.helper.pager.trans;

public enum Trans {

	CLIP,

	CHAIN;
}
