/*
 * Base for tasks whose work runs off the calling thread: execute calls onPreExecute on the
 * caller's thread, then runs doInBackground on a fresh HandlerThread with a Callback that forwards
 * its argument to onPostExecute. getData turns raw reply strings into JSON and needs mContext set
 * through setContext for its error messages.
 */
package com.melsavan.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.melsavan.ui.res.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAsyncTask<Params, Result> {


    protected Activity mContext;

    public interface Callback {

        void onCallback(Object result);

    }

    public AbstractAsyncTask() {


    }

    public AbstractAsyncTask<Params, Result> setContext(Activity context) {
        mContext = context;
        return this;
    }

    protected void onPreExecute() {

    }

    /**
     * Results reach onPostExecute only if the implementation invokes the given callback, and
     * onPostExecute then runs on whatever thread makes that call.
     */
    protected abstract void doInBackground(Callback callback, Params... params);


    protected void onPostExecute(Result result) {

    }

    /**
     * Example: "ConnectTimeout" becomes ret_code 999997 and "CONN_FAIL" becomes 999996, each with
     * a localized ret_msg; any other reply is parsed as is, and a malformed one throws
     * JSONException.
     */
    protected JSONObject getData(String reply) throws JSONException {
        try {
            if ("ConnectTimeout".equals(reply)) {
                // 网络超时
                reply = "{'ret_code':'999997','ret_msg':'"
                        + ResourceUtil.getString2(mContext,"halo_network_unconnent") + "'}";
                return new JSONObject(reply);
            }
        } catch (JSONException e) {
            return null;
        }

        if ("CONN_FAIL".equals(reply)) {
            reply = "{'ret_code':'999996','ret_msg':'"
                    + ResourceUtil.getString2(mContext,"halo_interface_else_error") + "'}";
            return new JSONObject(reply);
        }

        return new JSONObject(reply);
    }


    public void execute(final Params... params) {
        onPreExecute();
        // Each call starts its own thread, so calls do not share a queue; it quits once
        // doInBackground has returned.
        final HandlerThread handlerThread = new HandlerThread("payhub_thread");
        handlerThread.start();

        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                doInBackground(new Callback() {

                    @Override
                    public void onCallback(Object result) {
                        onPostExecute((Result) result);
                    }
                }, params);
                handlerThread.quitSafely();
            }
        });
    }
}
