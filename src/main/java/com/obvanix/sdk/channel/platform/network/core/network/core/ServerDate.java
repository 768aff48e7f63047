/*
 * Estimates server time as the local clock plus an offset stored through the inherited getLong and
 * commitLong. initialize loads that offset into memory. syncServerDate parses a response's HTTP
 * Date header and compares it with the current estimate; when they differ by at least one second,
 * it recomputes and stores the offset. In every case where the header parses, it then logs a
 * marker on the request. getServerDate reads only the in-memory offset, so it returns plain local
 * time until initialize or a sync has run.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core;

import com.obvanix.sdk.channel.platform.network.core.network.NetWorkConfig;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.Request;
import com.obvanix.sdk.channel.platform.network.core.share.ShareConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServerDate extends ShareConfig {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /**
     * Threshold in milliseconds; a smaller difference leaves the offset unchanged.
     */
    private static final int OVERTIME_MS = 1000;

    private DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
    /**
     * Single shared instance, created when the class loads, which reads the context from
     * NetWorkConfig at that moment.
     */
    private static final ServerDate SERVER_DATE = new ServerDate();
    private long localDate = 0;
    /**
     * In-memory copy of the offset in milliseconds, refreshed only by initialize and
     * syncServerDate.
     */
    private long timeLag = 0;
    private static final String KEY_SERVER_TIME_LAG = "ServerTimeLag";

    private ServerDate() {
        super(NetWorkConfig.getContext(), "ServerDateConfig", 0);
    }

    public static ServerDate getInstance() {
        return SERVER_DATE;
    }

    private synchronized long getServerTime() {
        return System.currentTimeMillis() + getTimeLag();
    }

    private long getTimeLag() {
        return getLong(KEY_SERVER_TIME_LAG, 0);
    }

    private synchronized void updateTimeLag(long serverTime) {
        // The offset is server time minus local time at this call; for example, server
        // 10:00:05.000 and local 10:00:03.200 give 1800.
        commitLong(KEY_SERVER_TIME_LAG, serverTime - System.currentTimeMillis());
    }

    public synchronized long getServerDate() {
        localDate = System.currentTimeMillis() + timeLag;
        return localDate;
    }

    public void initialize() {
        timeLag = getTimeLag();
        localDate = getServerTime();
    }

    /**
     * The header pattern has whole-second resolution. For example, an estimate of 10:00:03.200
     * against a header of 10:00:05 gives abs 1800, which is at least 1000, so the offset is
     * resynced; an abs of 900 is only logged. An unparsable header prints a stack trace and adds
     * no marker.
     */
    public synchronized void syncServerDate(Request request, String headerDateStr) {
        // headerDateStr is an HTTP date header value
        try {
            Date responseJavaDate = format.parse(headerDateStr);
            long responseLongDate = responseJavaDate.getTime();
            localDate = System.currentTimeMillis() + timeLag;
            long abs = Math.abs(responseLongDate - localDate);
            StringBuilder str = new StringBuilder("network-parse-date:Server:");
            str.append(dateFormat.format(new Date(responseLongDate))
                    + "  Local:"
                    + dateFormat.format(new Date(localDate))
                    + "  Abs="
                    + abs);
            if (abs >= OVERTIME_MS) {
                updateTimeLag(responseLongDate);
                // Reloads the offset from storage so that later getServerDate calls use the new
                // value.
                timeLag = getTimeLag();
                str.append("  sync lag：" + timeLag);
            }
            request.addMarker(str.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
