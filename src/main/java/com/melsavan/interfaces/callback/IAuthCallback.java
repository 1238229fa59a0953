/*
 * Callback for login and registration: onCallBack carries a state code and the server Response,
 * and onDismiss reports that the auth UI closed.
 */
package com.melsavan.interfaces.callback;

import com.melsavan.interfaces.network.framwork.Response;

/**
 * Result of login or registration: state 0 success, 1 failure (see the response header), 2 other.
 */
public interface IAuthCallback {

	void onCallBack(int state, Response response);

	void onDismiss();
}
