/*
 * No-argument callbacks for a failed connect, a shown close, a shown connect.
 */
package com.evdevel.mina.client.inerfaces;

public interface ClientListener {
	void onConnectFail();

	void showClose();

	void showConnect();
}
