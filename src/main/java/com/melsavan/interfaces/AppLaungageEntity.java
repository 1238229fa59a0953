/*
 * Holds fixed tables of supported language, country and currency codes, plus a static map from
 * each country code to that country's name in its own language. The isExist checks scan a table
 * for an exact, case-sensitive match, so "en" does not match "EN". getExistLanguage and
 * getCountryLocName build on these checks to pick a supported language and to localize a country
 * name.
 */
package com.melsavan.interfaces;

import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLaungageEntity {

    /**
     * Raw map keyed by country code and filled once in the static block below; every code in
     * list_country has an entry.
     */
    private static Map map = null;

    /**
     * Region variants are separate entries, so "ZH-TW" and "ZH" each need their own match.
     */
    public static final String list_lang[] = {"EN", "IN", "RU", "TH", "VI", "AR", "ZH-TW", "ZH-HK", "ZH", "PT"};
    public static final String list_country[] = {"AZ", "BR", "BY", "EE", "GE", "ID", "KG", "KZ", "LT",
            "LV", "MY", "PH", "RU", "SG", "TH", "TJ", "TM", "UA",
            "US", "UZ", "VN", "AE", "SA", "QA", "KW", "TW", "HK", "CN"};
    public static final String list_currency[] = {"AZN", "BRL", "BYR", "EUR", "GEL", "IDR", "KZT", "MYR", "PHP", "RUB","SGD", "THB",
            "UAH", "USD", "UZS", "VND","AED", "SAR", "QAR", "KWD", "TWD", "HKD","CNY"
    };

    static {
        map = new HashMap();
        map.put("AE","الإمارات العربية المتحدة");
        map.put("AZ","Azərbaycan Respublikası");
        map.put("BR","Brasil");
        map.put("BY","Рэспубліка Беларусь");
        map.put("EE","Eesti Vabariik");
        map.put("GE","საქართველო");
        map.put("ID","Indonesia");
        map.put("KG","Кыргыз Республикасы");
        map.put("KW","دولة الكويت");
        map.put("KZ","Қазақстан Республикасы");
        map.put("LT","Lietuvos Respublika");
        map.put("LV","Latvijas Republika");
        map.put("MY","Malaysia");
        map.put("PH","Philippines");
        map.put("QA","دولة قطر");
        map.put("RU","Российская Федерация");
        map.put("SA","المملكة العربية السعودية");
        map.put("SG","Singapore");
        map.put("TH","ประเทศไทย");
        map.put("TJ","Ҷумҳурии Тоҷикистон");
        map.put("TM","Türkmenistan");
        map.put("UA","Україна");
        map.put("US","America");
        map.put("UZ","Oʻzbekiston Respublikasi");
        map.put("VN","Việt Nam");
        map.put("TW","台灣");
        map.put("HK","香港");
        map.put("CN","中国");
        map.put("BR","Brasil");
    }

    /**
     * Returns the first code, in list order, that is supported, or "EN" when none is or the list
     * is null or empty; for example, ["FR", "TH", "EN"] gives "TH".
     */
    public static String getExistLanguage(List<Language_Info_Schema> listLanguage){
        String lang  = "EN";
        if(listLanguage != null && listLanguage.size() > 0){
            for (Language_Info_Schema language:listLanguage){
                if(isExistLanguage(language.code)){
                    lang = language.code;
                    break;
                }
            }
        }
        return lang;
    }

    /**
     * A null code returns false, since equals on a non-null string with null is false.
     */
    public static boolean isExistLanguage(String code){
        boolean flag = false;
        for (String supported:list_lang){
            if(supported.equals(code)){
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static boolean isExistCountry(String code){
        boolean flag = false;
        for(String supported:list_country){
            if(supported.equals(code)){
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static boolean isExistCurrency(String code){
        boolean flag = false;
        for (String supported:list_currency){
            if(supported.equals(code)){
                flag = true;
                break;
            }
        }
        return flag;
    }



    /**
     * A code outside list_country, or null, is returned unchanged; a listed one such as "VN"
     * becomes "Việt Nam".
     */
    public static String getCountryLocName(String country){
        String localName = country;
        if(country != null && isExistCountry(country)){
            localName = (String) map.get(country);
        }
        return localName;
    }

}
