/*
 * Sends each op event to Umeng game analytics as the event "op_" + type, with market, id and pkg
 * as its parameters, using UmengParamUtils.context.
 */
package com.torrario.ad.stat;

import com.torrario.ad.util.UmengParamUtils;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports op events as the analytics event "op_" + type.
 */
public class OpStatistic implements Statistic {

    @Override
    public void onStat(int market, String type, String id, String pkg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("market", String.valueOf(market));
        map.put("id", id);
        map.put("pkg", pkg);
        UMGameAgent.onEvent(UmengParamUtils.context, "op_" + type, map);
    }
}
