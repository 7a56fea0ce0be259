/*
 * Static string checks, directory creation and a time-gap test. isEmpty is the shared blank test
 * that checkStr and compareTime build on.
 */
package com.cy.applib.utils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    
    public static boolean isEmpty(String str){
        // Null, "", whitespace-only and the literal "null" count as empty; " null " does not,
        // because the "null" test is not trimmed.
        if (str==null || str.equals("") || str.length()==0||str.trim().length()==0 ||"null".equals(str)) 
            return true;
        return false;
    }

    public static boolean isMobileNum(String mobiles){
        if (isEmpty(mobiles))return false;
        // Matches only 11 digits: one of the listed three-digit prefixes followed by eight more.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isEmail(String email) {
        if (null==email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static String checkStr(String str) {
        return isEmpty(str) ? "" : str;
    }

    /**
     * Returns true when the path already exists, even if it is a file.
     */
    public static boolean createFilePath(String dirPath) {
        File file= new File(dirPath);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            if (mkdirs) {
                return true;
            }
            return false;
        }
        return true;
    }
    
    /**
     * For example, 10:31:00 against 10:00:00 on the same day with max 30 gives 1,860,000 ms, which
     * exceeds 1,800,000, so the result is true; swapped arguments give a negative gap and false.
     */
    public static boolean compareTime(String oneTime, String time, int max) {
        if (!AppUtils.isEmpty(oneTime) && !AppUtils.isEmpty(time)) {
            long d1 = DateUtil.string2long(oneTime);
            long d2 = DateUtil.string2long(time); 
            long diffMillis = d1-d2;
            long maxMillis = max* 60 * 1000;
            // -1 from either parse marks a failure, so unparseable input yields false.
            if(d1!=-1&&d2!=-1&&diffMillis>maxMillis){
                return true;
            } 
        }
        return false;
    } 
    
    

}
