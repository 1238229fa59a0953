package com.melsavan.interfaces;

/**
 * Server addresses; SurveyService reads MODULE_GET_SURVEY_OPTIONS.
 */
public class UrlConstants {
	
    
    /**
     * Not final, so it can be reassigned at runtime, unlike the survey addresses.
     */
    public static String DEBUG_SERVER = "http://useractive.payservice.example:2003/";
	
    //添加问答信息
    public static final String MODULE_SUBMIT_SURVEY = "https://pay.payservice.example/overseas/survey/submit";
    //获取调查问卷
    public static final String MODULE_GET_SURVEY_OPTIONS = "https://pay.payservice.example/overseas/survey/get";
	
}
