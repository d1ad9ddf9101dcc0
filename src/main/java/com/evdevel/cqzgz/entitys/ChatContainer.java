/*
 * Holds at most fifty items in insertion order: add ignores null and, when full, removes the
 * oldest entry before appending.
 */
package com.evdevel.cqzgz.entitys;

import java.util.ArrayList;
import java.util.List;

public class ChatContainer<E> {
	private int maxCount = 50;
	private List<E> list;

	public ChatContainer() {
		list = new ArrayList<E>();
	}

	public void add(E e) {
		if (e == null) {
			return;
		}
		int count = getCount();
		if (count >= maxCount) {
			remove(0);
		}
		list.add(e);
	}

	public List<E> getAllItems() {
		// The live backing list is returned, not a copy.
		return list;
	}

	public int getCount() {
		return list.size();
	}


	public void remove(int i) {
		list.remove(i);
	}
	public void remove(E e){
		list.remove(e);
	}
}
