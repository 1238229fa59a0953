/*
 * Base for protocol replies: decodeJson creates the given Response subclass by reflection and
 * fills it, and readFrom reads the header fields before the subclass body.
 */
package com.melsavan.interfaces.network.framwork;

import com.melsavan.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Response {
    protected final static String BODY = "Body";
    protected ABSHeader mHeader = new ABSHeader();

    /**
     * clazz needs an accessible no-argument constructor; a null jsonObject or a failed
     * instantiation returns null.
     */
    public static Response decodeJson(Class clazz, final JSONObject jsonObject) {
        Response response = null;
        try {
            if (jsonObject != null) {
                response = (Response) clazz.newInstance();
                response.readFrom(jsonObject);
            }
        } catch (IllegalAccessException iae) {
            Logger.error(iae.toString());
        } catch (InstantiationException ie) {
            Logger.error(ie.toString());
        }

        return response;
    }

    public void readFrom(final JSONObject pkg) {
        // Exceptions are logged and swallowed, so a failure leaves the header and body filled only
        // up to that point.
        try {
            mHeader.readFrom(pkg);
            bodyReadFrom(pkg);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public abstract void bodyReadFrom(final JSONObject obj);

    public ABSHeader getmHeader() {
        return mHeader;
    }
}
