/*
 * Callback with one method for success and one, onFaild, for failure.
 */
package com.melsavan.interfaces;

public interface ISurveySubmitCallback {
    void onSuccess();
    void onFaild();
}
