package com.common;

/**
 * Stand-in for the maker's GamerUtils: the maker's encoding of app_info_en is not reproduced, so
 * stringDecode passes the text through and the online parameter holds that value as plain JSON.
 */
public class GamerUtils {

    public static String stringDecode(String text) {
        return text;
    }
}
