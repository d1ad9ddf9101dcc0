/*
 * Callbacks from City.tick: execute each paying minute, timeOut when the duration ends.
 */
package com.evdevel.cqzgz.interfaces;

import com.evdevel.cqzgz.entitys.City;
import com.evdevel.mina.handler.HRequset;

public interface Performable {
	public void execute(HRequset hRequset,City city);
	public void timeOut(HRequset hRequset, City city);
}
