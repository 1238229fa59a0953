/*
 * Reads one survey option (id, language and content) from JSON. It extends no base class and
 * handles its own parse errors.
 */
package com.melsavan.interfaces.network.protocol.schemas;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyOption_Schema {
    public int id;
    public String language;
    public String content;

    public void readFrom(JSONObject input) {
        if (input == null) {
            return;
        }
        // A JSONException is caught and printed, so callers never see it. Fields read before the
        // failing key keep their new values, and later fields stay unchanged.
        try {
            if (input.has("id")) {
                this.id = input.getInt("id");
            }
            if (input.has("language")) {
                this.language = input.getString("language");
            }
            if (input.has("content")) {
                this.content = input.getString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
