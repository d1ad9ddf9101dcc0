package org.evdevel.cqzgz.interfaces;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Game data kept by GameManager (putItem) and ticked every frame; its changes are told to the
 * NoticeListeners registered on it.
 */
public abstract class TimerListener {
	/**
	 * Every access holds this list's lock.
	 */
	private final List<NoticeListener> noticeListeners = new ArrayList<NoticeListener>();

	/**
	 * Prepares the object once its fields are filled from the server's data.
	 */
	public abstract void initialize();

	/**
	 * Called by GameManager every frame; subclasses count down here and then call super.
	 * 
	 * @param delta seconds since the last frame
	 */
	public void tick(float delta) {
	}

	/**
	 * Runs the performable once for each registered listener. A listener may add or remove
	 * listeners meanwhile: the run goes over a copy.
	 */
	public void update(Performable performable) {
		NoticeListener[] listeners;
		synchronized (noticeListeners) {
			// The copy is made under the lock and run outside it, so a listener that adds or
			// removes listeners cannot deadlock or cause a ConcurrentModificationException.
			listeners = noticeListeners.toArray(new NoticeListener[noticeListeners.size()]);
		}
		for (NoticeListener listener : listeners) {
			performable.execute(listener);
		}
	}

	/** A listener already registered is not added twice. */
	public void addNoticeListenerItem(NoticeListener listener) {
		synchronized (noticeListeners) {
			if (!noticeListeners.contains(listener))
				noticeListeners.add(listener);
		}
	}

	public void removeNoticeListenerItem(NoticeListener listener) {
		synchronized (noticeListeners) {
			noticeListeners.remove(listener);
		}
	}

	/**
	 * Reads a field of the subclass by name, e.g. get("get_lev_1", Integer.class).
	 * 
	 * @throws IllegalArgumentException if there is no such field or its value is not a clazz
	 */
	public <T> T get(String field, Class<T> clazz) {
		try {
			// cast checks the type; a null field value passes through as null.
			return clazz.cast(getField(field).get(this));
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(field, e);
		} catch (ClassCastException e) {
			throw new IllegalArgumentException(field, e);
		}
	}

	/**
	 * Writes an int field of the subclass by name, e.g. set("get_lev_1", 1).
	 * 
	 * @throws IllegalArgumentException if there is no such field or it cannot take an int
	 */
	public void set(String field, int value) {
		try {
			// setInt widens, so an int, long, float or double field takes the value; a byte or
			// Integer field throws IllegalArgumentException.
			getField(field).setInt(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(field, e);
		}
	}

	/** The field declared by this object's class or one of its superclasses. */
	private Field getField(String name) {
		// The search stops before TimerListener, so its own noticeListeners field cannot be
		// reached by name.
		for (Class<?> c = getClass(); c != null && c != TimerListener.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				// Lets private fields of subclasses be read and written.
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + getClass().getName());
	}
}
