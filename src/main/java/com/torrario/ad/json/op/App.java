package com.torrario.ad.json.op;

import com.torrario.ad.Constants;
import com.torrario.ad.util.ResourceUtil;

/**
 * An app of the more-apps list; id is its package name.
 */
public class App {
    public String id;
    public String name;

    public String getIcon() {
        // The icon URL is the base URL, the icon prefix, the package name and ".png". It is cached
        // under that last file name.
        return ResourceUtil.getBaseUrl() + Constants.URL_ICON_PREFIX + id + ".png";
    }
}
