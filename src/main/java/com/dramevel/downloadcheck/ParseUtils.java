/*
 * Static helpers for time, rounding, pipe-separated fields and key-prefixed values. prefixValues
 * uses addPrefix to tag each non-empty map value with its own key.
 */
package com.dramevel.downloadcheck;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParseUtils {

    public ParseUtils(){

    }

    /**
     * Returns the current time in milliseconds.
     *
     * @return {@link Long}
     */
    public static Long currentTimeMillis() {
        // 获取系统时间
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Round double to keep some decimal pointer
     *
     * @return double
     */
    public static double roundDouble(Double d, int decimalNoLength) {
        // new BigDecimal(double) keeps the exact binary value before rounding half-up, so 1.25
        // rounded to one place gives 1.3.
        BigDecimal bigDecimal = new BigDecimal(d.doubleValue());

        bigDecimal = bigDecimal.setScale(decimalNoLength,
                BigDecimal.ROUND_HALF_UP);

        return bigDecimal.doubleValue();
    }

    public static String getPart(String s, int num) {
        String str = "";
        // split takes a regex, hence the escaped pipe. "a|b|c" with 1 gives "b", while 3 or -1
        // gives "".
        String[] tokens = s.split("\\|");
        if (num < 0 || num >= tokens.length) {
        } else {
            str = tokens[num];
        }
        return str;
    }

    public static String addPrefix(String v,String prefix){
        return prefix +"_"+v;
    }

    public static String stripPrefix(String v) {
        if(v.contains("_")){
            // Drops everything up to and including the first underscore, so "abcd_x" gives "x"
            // and "ab_x" gives "x".
            return v.substring(v.indexOf('_') + 1);
        }
        return v;
    }

    public static Map<String, String> prefixValues(Map<String, String> map){
        Map<String,String> newMap = new HashMap<>();
        for(String k:map.keySet()){
            String v =  map.get(k);
            // Blank values are kept as they are and keys never change, so {"name":"v"} becomes
            // {"name":"name_v"}.
            if(!ObjectUtils.isEmpty(v)){
                v= addPrefix(v,k);
            }
            newMap.put(k,v);
        }
        return newMap;
    }
}
