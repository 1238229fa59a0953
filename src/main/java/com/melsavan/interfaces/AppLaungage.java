/*
 * Switches an app's resource locale at run time; setPluginLang turns a language tag into a Locale
 * and applies it.
 */
package com.melsavan.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppLaungage {

    private final static String TAG = AppLaungage.class.getSimpleName();
    public static void setLaunage(Context context,Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

	public static void  setPluginLang(Activity context,String language,String country){
    	// An empty tag falls back to simplified Chinese.
    	if("".equals(language)){
    		setLaunage(context,Locale.SIMPLIFIED_CHINESE );
    		return;
    	}
		String[] langcountry;
		if (language.contains("-")) {
			// Example: "pt-BR" or "pt_BR" splits into Locale("pt", "BR"); parts after the second
			// are ignored.
			langcountry = language.split("-");
			Locale locale = new Locale(langcountry[0], langcountry[1]);
			setLaunage(context,locale);
		}else if (language.contains("_")) {
			langcountry = language.split("_");
			Locale locale = new Locale(langcountry[0], langcountry[1]);
			setLaunage(context,locale);
		} else {
			// A tag with no separator, such as "en", gives a language-only locale.
			setLaunage(context,new Locale(language));
		}
    }

}
