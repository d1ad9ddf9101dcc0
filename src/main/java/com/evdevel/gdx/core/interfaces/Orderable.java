package com.evdevel.gdx.core.interfaces;

/**
 * An actor drawn in order of depth: the y used for sorting instead of getY().
 */
public interface Orderable {
	/**
	 * Used in place of getY() for the sort, so the two may differ.
	 */
	float getOrderY();
}
