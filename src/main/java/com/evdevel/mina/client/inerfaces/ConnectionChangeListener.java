/*
 * Two no-argument callbacks: the network link closed, or it connected.
 */
package com.evdevel.mina.client.inerfaces;

public interface ConnectionChangeListener {
	void onNetClosed();

	void onNetConnected();
}
