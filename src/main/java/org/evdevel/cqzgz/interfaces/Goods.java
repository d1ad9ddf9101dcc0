/*
 * An item exposing an image string and a count.
 */
package org.evdevel.cqzgz.interfaces;

public interface Goods {
	public String getImage();
	public int getCount();
}
