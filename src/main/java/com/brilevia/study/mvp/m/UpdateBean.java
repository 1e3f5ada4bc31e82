/*
 * Carries the Android and iOS version strings and a url from the server. isUpdate decides whether
 * the installed version is older than the Android version: it splits both versions on dots and
 * compares the parts as integers from left to right.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;
import com.brilevia.study.utils.Phone;

import java.io.Serializable;

public class UpdateBean extends BaseBean<UpdateBean.UpdateData> {

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing UpdateBean.
     */
    public class UpdateData implements Serializable {

        private String android_version;
        private String ios_version;
        private String url;

        public String getUrl() {
            return url;
        }

        public String getAndroid_version() {
            return android_version;
        }

        public String getIos_version() {
            return ios_version;
        }

        public boolean isUpdate() {
            // The split pattern escapes the dot because split takes a regular expression. A part
            // that is not a whole number makes Integer.parseInt throw NumberFormatException, and a
            // null android_version throws before any comparison.
            String [] currentVersion = Phone.getVersionName().split("\\.");
            String [] serverVersion = android_version.split("\\.");
            //当前版本与服务器版本相同
            if(Phone.getVersionName().equals(android_version)) {

                return false;
            }
            //当前版本大于服务器版本; a missing part counts as 0
            for(int i = 0;i < Math.max(currentVersion.length, serverVersion.length);i++){
                // A version with fewer parts is padded with 0: current 1.2 against server 1.2.1
                // compares 0 with 1 at the third part and returns true.
                int current = i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0;
                int server = i < serverVersion.length ? Integer.parseInt(serverVersion[i]) : 0;
                // The first part that differs decides the result: current 2.0 against server 1.9
                // stops at 2 > 1 and returns false without comparing 0 and 9.
                if(current > server){
                    return false;
                }
                if(current < server){
                    return true;
                }
            }
            // All parts match numerically, such as 1.02 against 1.2.
            return false;
        }

    }
}
