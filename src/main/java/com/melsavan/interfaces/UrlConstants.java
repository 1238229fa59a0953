package com.melsavan.interfaces;

/**
 * Server addresses; SurveyService reads MODULE_GET_SURVEY_OPTIONS. None is final, so a run can set them.
 */
public class UrlConstants {
	
    
    /**
     * Not final, so it can be reassigned at runtime, like the survey addresses.
     */
    public static String DEBUG_SERVER = "http://useractive.payservice.example:2003/";

    /**
     * Base address of the pay server, e.g. "http://127.0.0.1:8080"; HttpConnector posts to
     * PAY_SERVER + module. Set by the host app or tests.
     */
    public static String PAY_SERVER = "";
	
    //添加问答信息
    public static String MODULE_SUBMIT_SURVEY = "https://pay.payservice.example/overseas/survey/submit";
    //获取调查问卷
    public static String MODULE_GET_SURVEY_OPTIONS = "https://pay.payservice.example/overseas/survey/get";
	
}
