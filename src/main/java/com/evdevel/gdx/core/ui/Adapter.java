package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter<E> {
	protected List<E> items = new ArrayList<E>();
	private Object tag;

	protected AdapterListener adapterListener;

	public static  interface AdapterListener {
		/**
		 * Receives the list position of an item that was just added or removed.
		 */
		void addItem(int index);

		void removeItem(int index);
	}

	public void addItem(E e) {
		if (e != null) {
			items.add(e);
			if (adapterListener != null)
				adapterListener.addItem(items.size() - 1);
		}
	}
	
	public void  clear(){
		if (adapterListener != null) {
			// Reports every index from the last down to 0 before the list is emptied, so a listener
			// that removes each reported index finds it in place. Items are removed only after all
			// the calls.
			for (int index = items.size() - 1; index >= 0; index--) {
				adapterListener.removeItem(index);
			}
		}
		items.clear();
	}

	public int getCount() {
		return items.size();
	}

	public int getItem(E e) {
		// Returns -1 when e is absent.
		return items.indexOf(e);
	}

	public E getItem(int index) {
		return items.get(index);
	}

	public List<E> getItems() {
		return items;
	}

	public Object getTag() {
		return tag;
	}

	public abstract Actor getView(int position);

	public void removeItem(int index) {
		items.remove(index);
		if (adapterListener != null) {
			adapterListener.removeItem(index);
		}
	}

	public void removeItem(E t) {
		int index = items.indexOf(t);
		// indexOf gives -1 for an absent item, and remove(-1) then throws.
		items.remove(index);
		if (adapterListener != null) {
			adapterListener.removeItem(index);
		}
	}

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	public void setItems(List<E> items) {
		this.items = items;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
