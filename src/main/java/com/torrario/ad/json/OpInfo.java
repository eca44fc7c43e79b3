package com.torrario.ad.json;

import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;

/**
 * The op info file: the more-apps list and the op interstitials.
 */
public class OpInfo {
    /**
     * Either field may be null; every reader checks before use. Gson fills them from op.json by
     * name.
     */
    public App[] more;
    public Interstitial interstitial;
}
