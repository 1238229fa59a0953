/*
 * A process-wide singleton holding one Handler. dispatch copies the volatile handler into a local
 * before the null check, so a concurrent setHandler cannot swap it between the check and the send.
 * The message is delivered on that handler's Looper thread, and setHandler(null) stops delivery.
 */
package com.melsavan.openid.channel;

import android.os.Handler;
import android.os.Message;

import com.melsavan.interfaces.network.framwork.Response;

/**
 * Carries login and registration results from the account screens to the handler that
 * IpayOpenidApi installs. backMode is 2 when the login screen may go back and 1 when the
 * register screen may not.
 */
public final class AuthResultDispatcher {

	public static int backMode;

	private static AuthResultDispatcher instance;

	private volatile Handler mHandler;

	private AuthResultDispatcher() {
	}

	/**
	 * Synchronized so that two first calls from different threads cannot create two instances.
	 */
	public static synchronized AuthResultDispatcher getInstance() {
		if (instance == null) {
			instance = new AuthResultDispatcher();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Posts Message{arg1 = what (1000 login, 2000 register), arg2 = state, obj = response}; does
	 * nothing when no handler is set.
	 */
	public void dispatch(int what, int state, Response response) {
		Handler handler = mHandler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = what;
			msg.arg2 = state;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}
}
