package com.torrario.ad.json.op;

import com.torrario.ad.Constants;
import com.torrario.ad.util.ResourceUtil;

/**
 * The op interstitials, shown between start and end (Constants.DATE_TIME_PATTERN).
 */
public class Interstitial {
    public String start;
    public String end;
    public Content[] contents;

    /**
     * One op app to advertise; id is its package name, its creatives are named from it.
     */
    public static class Content {
        public String id;
        public String locale;
        /**
         * Used by selectAd: drawn in proportion or highest first. A weight of 0 is never drawn at
         * random.
         */
        public int weight;

        public Creative getCreative() {
            // Builds a new Creative on each call. The files are id + "_portrait.png" and id +
            // "_landscape.png" under the image prefix.
            String url = ResourceUtil.getBaseUrl() + Constants.URL_IMAGE_PREFIX + id;
            Creative creative = new Creative();
            creative.portrait = url + "_portrait.png";
            creative.landscape = url + "_landscape.png";
            return creative;
        }
    }

    public static class Creative {
        public String portrait;
        public String landscape;
    }
}
