package com.torrario.ad.stat;

/**
 * Reports an op event: type (show, click, install) of the op app id, seen from the app pkg
 * published on market.
 */
public interface Statistic {
    /**
     * OpStatistic prefixes type with "op_" to name its event.
     */
    void onStat(int market, String type, String id, String pkg);
}
