/*
 * Sends each event only as a debug log line with its type, zone, provider, ad id and value, so it
 * appears only after enableDebug.
 */
package ir.tapsell.sdk.plus.core;

import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.log.AdLogType;

/**
 * Reports what happened to a shown ad.
 */
public class EventLogger {
    public static void sendEvent(String tapsellZoneId, String adProvider, String adId, AdLogType type, String value) {
        LogHelper.debug("EventLogger", type + " zone: " + tapsellZoneId + " provider: " + adProvider + " ad: " + adId + " value: " + value);
    }
}
