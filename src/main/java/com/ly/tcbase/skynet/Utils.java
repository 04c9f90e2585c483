/*
 * Static helpers that read the app id from a system property, look up and cache this machine's
 * address once, sleep without passing on an interruption, and join a message with an exception's
 * stack trace.
 */
package com.ly.tcbase.skynet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;

/**
 * Helpers shared by Logger and LogQueue.
 */
public class Utils {

    /**
     * Null until the first getIp call; after that it holds either the address or "", so a failed
     * lookup is not tried again.
     */
    private static String ip;

    /**
     * The app id from the system property skynet.appId; 0 (no app id) when it is missing or not a
     * number.
     */
    public static int getAppId() {
        try {
            // A missing property and a non-numeric one both end in the catch and give 0, while
            // trim lets " 42 " give 42.
            return Integer.parseInt(System.getProperty("skynet.appId", "").trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * This machine's address, looked up once; "" when it cannot be found.
     */
    public static String getIp() {
        if (ip == null) {
            try {
                ip = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception ex) {
                ip = "";
            }
        }
        return ip;
    }

    public static void sleep(int ms) {
        try {
            // An interruption ends the sleep early, and the method returns normally.
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * The message followed by the exception's stack trace on the next line; with a null exception,
     * the message as it is.
     */
    public static String getErrorMessage(String message, Exception ex) {
        if (ex == null) {
            return message;
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the exception's toString, then one tab-indented "at" line per
        // frame, which is the layout LoggerTest expects after the newline.
        ex.printStackTrace(new PrintWriter(writer));
        return message + "\n" + writer;
    }
}
