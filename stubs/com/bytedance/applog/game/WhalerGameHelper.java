/*
 * Stand-in for Bytedance AppLog's ad event helper (com.bytedance.applog.game.WhalerGameHelper), which no
 * registry serves. Only the member the SDK calls: it turns an ad-button click into an event and hands it to
 * AppLog.onEventV3 (stand-in), which logs it.
 */
package com.bytedance.applog.game;

import java.util.Map;

public class WhalerGameHelper {

    public static void adButtonClick(String adType, String adPositionType, String adPosition,
                                     Map<String, Object> otherParams) {
        GameReportHelper.event("ad_button_click", "ad_type", adType, "ad_position_type", adPositionType,
                "ad_position", adPosition, "params", otherParams == null ? "{}" : otherParams.toString());
    }
}
