/*
 * Manual demo run from main rather than by JUnit. It logs with and without a marker, extra and
 * f1/f2, logs an error carrying a NumberFormatException, then writes one line each through log4j
 * and logback.
 */
package com.ly.tcbase.skynet.example;

import com.ly.tcbase.skynet.LogQueue;
import com.ly.tcbase.skynet.Logger;
import com.ly.tcbase.skynet.Marker;
import com.ly.tcbase.skynet.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs through Logger, log4j 1.x and logback (their appenders are named in log4j.properties and
 * logback.xml), then waits for the queue to be sent. Run it with -Dskynet.appId=... against the
 * agent or its stand-in.
 */
public class Example {

    public static void main(String[] args) {
        Marker marker = new Marker("order", "payment", "refund");
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("orderId", "1001");

        Logger.debug(marker, "refund requested", extra);
        Logger.info(marker, "refund started", extra, "f1", "f2");
        Logger.warn("stock is low");
        try {
            // Fails on purpose, so the catch has an exception to log with its stack trace.
            Integer.parseInt("not a number");
        } catch (NumberFormatException ex) {
            Logger.error(marker, "refund failed", ex);
        }

        org.apache.log4j.Logger.getLogger("skynet.example").fatal("log4j: disk is full");
        org.slf4j.LoggerFactory.getLogger("skynet.example").info("logback: {} refunds done", 3);

        // Three seconds gives the queue time to send before close is called on the single
        // LogQueue.
        Utils.sleep(3000);
        LogQueue.getInstance().close();
    }
}
