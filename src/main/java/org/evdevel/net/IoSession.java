package org.evdevel.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two message lists come from the caller and are shared; every access here locks the list
 * itself.
 */
public class IoSession {
	private Map<Object, Object> datas;
	private boolean closed;
	private List<String> msgsToSend;
	private List<String> msgsToRecv;

	public IoSession(List<String> msgsToSend, List<String> msgsToRecv) {
		this.datas = new HashMap<Object, Object>();
		this.closed = false;
		this.msgsToRecv = msgsToRecv;
		this.msgsToSend = msgsToSend;
	}

	public void close() {
		synchronized (msgsToSend) {
			msgsToSend.clear();
			msgsToSend.notify();
		}
		synchronized (msgsToRecv) {
			closed = true;
			msgsToRecv.clear();
			msgsToRecv.notify();
		}
	}

	public Object getAttribute(Object key) {
		return datas.get(key);
	}

	public long getId() {
		return 0;
	}

	public boolean isClosing() {
		return false;
	}

	// Blocks until a message arrives; returns null once the session is closed.
	public String nextMessage() {

		// The loop rechecks closed on each pass. close() sets it under the msgsToRecv lock and
		// notifies, so a blocked reader wakes and returns null; a reader that gets the lock after
		// close() does not wait.
		while (!closed) {

			synchronized (msgsToRecv) {
				String message = null;
				if (msgsToRecv.isEmpty()) {
					try {
						if (!closed)
							msgsToRecv.wait();

					} catch (InterruptedException e) {
					}
					// After waking, the loop rechecks instead of reading, because the list may
					// still be empty or may have been cleared by close or removeAllAttribute.
					continue;
				} else {
					message = msgsToRecv.remove(0);
				}
				return message;
			}
		}
		return null;
	}

	public void removeAllAttribute() {
		datas.clear();
		synchronized (msgsToSend) {
			msgsToSend.clear();
			msgsToSend.notify();
		}
		synchronized (msgsToRecv) {
			msgsToRecv.clear();
			msgsToRecv.notify();
		}
	}

	public Object removeAttribute(Object key) {
		return datas.remove(key);
	}

	public void setAttribute(Object key, Object value) {
		datas.put(key, value);
	}

	public synchronized void write(String message) {
		synchronized (msgsToSend) {
			// notify wakes only one thread waiting on the outgoing list.
			msgsToSend.add(message);
			msgsToSend.notify();
		}
	}

}
