/*
 * Static entry point that turns a message into a LogModel and puts it on the shared LogQueue. Each
 * level (trace, debug, info, warn, error, fatal) has overloads that fill in defaults:
 * Marker.Empty, a null extra-info map, and empty f1/f2. They pass step by step down to the
 * five-argument form, which calls Log with that level's Priority. The error overloads that take an
 * Exception first merge it into the message through Utils.getErrorMessage. Log returns without
 * doing anything until Utils.getAppId() is at least 1, so the first call that gets past that check
 * creates LogQueue and its sender threads.
 */
package com.ly.tcbase.skynet;

import com.ly.tcbase.skynet.agent.protocol.LogModel;
import com.ly.tcbase.skynet.agent.protocol.Priority;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Logger {

    /**
     * 跟踪日志：跟踪程序运行中发生的事件
     *
     * @param message 日志
     */
    public static void trace(String message) {
        // Chain: trace(message) → trace(Empty, message) → trace(Empty, message, null) →
        // trace(Empty, message, null, "", "") → Log(TRACE, …).
        trace(Marker.Empty, message);
    }

    public static void trace(Marker marker, String message) {
        trace(marker, message, null);
    }

    public static void trace(String message, Map<String, String> ei) {
        trace(Marker.Empty, message, ei);
    }

    public static void trace(Marker marker, String message, Map<String, String> ei) {
        trace(marker, message, ei, "", "");
    }

    public static void trace(String message, String f1, String f2) {
        trace(Marker.Empty, message, f1, f2);
    }

    public static void trace(Marker marker, String message, String f1, String f2) {
        // The null picks the Map overload at five arguments, because it is the only trace with
        // that many parameters that starts with a Marker.
        trace(marker, message, null, f1, f2);
    }

    public static void trace(
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        trace(Marker.Empty, message, ei, f1, f2);
    }

    public static void trace(
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // Each of the six levels ends in a method shaped like this one; only the Priority passed
        // to Log differs.
        Log(Priority.TRACE, marker, message, ei, f1, f2);
    }

    /**
     * 调试级别：指出细粒度信息事件, 对调试应用程序最有用，主要用于开发过程中打印一些运行信息
     *
     * @param message 日志
     */
    public static void debug(String message) {
        debug(Marker.Empty, message);
    }

    public static void debug(Marker marker, String message) {
        // The null literal resolves to the Map overload because the first argument is a Marker,
        // not a String.
        debug(marker, message, null);
    }

    public static void debug(String message, Map<String, String> ei) {
        debug(Marker.Empty, message, ei);
    }

    public static void debug(Marker marker, String message, Map<String, String> ei) {
        debug(marker, message, ei, "", "");
    }

    public static void debug(String message, String f1, String f2) {
        debug(Marker.Empty, message, f1, f2);
    }

    public static void debug(Marker marker, String message, String f1, String f2) {
        debug(marker, message, null, f1, f2);
    }

    public static void debug(
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        debug(Marker.Empty, message, ei, f1, f2);
    }

    public static void debug(
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // The DEBUG entry into Log. No debug overload takes an Exception.
        Log(Priority.DEBUG, marker, message, ei, f1, f2);
    }

    /**
     * 信息级别：指出在粗粒度级别上突出强调应用程序的运行过程
     *
     * @param message 日志
     */
    public static void info(String message) {
        info(Marker.Empty, message);
    }

    public static void info(Marker marker, String message) {
        info(marker, message, null);
    }

    public static void info(String message, Map<String, String> ei) {
        info(Marker.Empty, message, ei);
    }

    public static void info(Marker marker, String message, Map<String, String> ei) {
        info(marker, message, ei, "", "");
    }

    public static void info(String message, String f1, String f2) {
        info(Marker.Empty, message, f1, f2);
    }

    public static void info(Marker marker, String message, String f1, String f2) {
        info(marker, message, null, f1, f2);
    }

    public static void info(
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        info(Marker.Empty, message, ei, f1, f2);
    }

    public static void info(
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // The INFO entry into Log, reached from every info overload.
        Log(Priority.INFO, marker, message, ei, f1, f2);
    }

    /**
     * 警告（warn）级别：表明会出现潜在错误的情形
     *
     * @param message 日志
     */
    public static void warn(String message) {
        warn(Marker.Empty, message);
    }

    public static void warn(Marker marker, String message) {
        warn(marker, message, null);
    }

    public static void warn(String message, Map<String, String> ei) {
        warn(Marker.Empty, message, ei);
    }

    public static void warn(Marker marker, String message, Map<String, String> ei) {
        warn(marker, message, ei, "", "");
    }

    public static void warn(String message, String f1, String f2) {
        warn(Marker.Empty, message, f1, f2);
    }

    public static void warn(Marker marker, String message, String f1, String f2) {
        warn(marker, message, null, f1, f2);
    }

    public static void warn(
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        warn(Marker.Empty, message, ei, f1, f2);
    }

    public static void warn(
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // The WARN entry into Log, reached from every warn overload.
        Log(Priority.WARN, marker, message, ei, f1, f2);
    }

    /**
     * 错误级别：指出虽然发生错误事件，但仍然不影响系统的继续运行
     *
     * @param message 日志
     */
    public static void error(String message) {
        error(Marker.Empty, message);
    }

    public static void error(Marker marker, String message) {
        // This goes straight to the six-argument Exception overload with a null exception, so the
        // message still passes through Utils.getErrorMessage. It does not go through error(marker,
        // message, ei).
        error(marker, message, null, null, "", "");
    }

    public static void error(String message, Exception ex) {
        error(Marker.Empty, message, ex);
    }

    public static void error(Marker marker, String message, Exception ex) {
        // The null extra-info map together with a non-String exception selects the (Marker,
        // String, Exception, Map) overload.
        error(marker, message, ex, null);
    }

    public static void error(String message, Map<String, String> ei) {
        error(Marker.Empty, message, ei);
    }

    public static void error(Marker marker, String message, Map<String, String> ei) {
        // Without an Exception, this route reaches Log directly and skips Utils.getErrorMessage,
        // unlike error(marker, message) and error(marker, message, f1, f2).
        error(marker, message, ei, "", "");
    }

    public static void error(String message, Exception ex, Map<String, String> ei) {
        error(Marker.Empty, message, ex, ei);
    }

    public static void error(Marker marker, String message, Exception ex, Map<String, String> ei) {
        error(marker, message, ex, ei, "", "");
    }

    public static void error(String message, String f1, String f2) {
        error(Marker.Empty, message, f1, f2);
    }

    public static void error(Marker marker, String message, String f1, String f2) {
        error(marker, message, null, null, f1, f2);
    }

    public static void error(String message, Exception ex, String f1, String f2) {
        error(Marker.Empty, message, ex, f1, f2);
    }

    public static void error(Marker marker, String message, Exception ex, String f1, String f2) {
        error(marker, message, ex, null, f1, f2);
    }

    public static void error(
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        error(Marker.Empty, message, ei, f1, f2);
    }

    public static void error(
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // Only the overloads without an Exception end here, so the message is logged exactly as
        // given.
        Log(Priority.ERROR, marker, message, ei, f1, f2);
    }

    public static void error(
            Marker marker,
            String message,
            Exception ex,
            Map<String, String> ei,
            String f1, String f2) {
        // The exception is folded into the message text; LogModel has no separate exception field.
        Log(Priority.ERROR, marker, Utils.getErrorMessage(message, ex), ei, f1, f2);
    }

    public static void error(
            String message,
            Exception ex,
            Map<String, String> ei,
            String f1, String f2) {
        // The same as the method above, with Marker.Empty fixed in place of a caller-supplied
        // marker.
        Log(Priority.ERROR, Marker.Empty, Utils.getErrorMessage(message, ex), ei, f1, f2);
    }

    /**
     * 严重级别：指出每个严重的错误事件将会导致应用程序的退出，这个级别比较高了
     *
     * @param message 日志
     */
    public static void fatal(String message) {
        fatal(Marker.Empty, message);
    }

    public static void fatal(Marker marker, String message) {
        fatal(marker, message, null);
    }

    public static void fatal(String message, Map<String, String> ei) {
        fatal(Marker.Empty, message, ei);
    }

    public static void fatal(Marker marker, String message, Map<String, String> ei) {
        fatal(marker, message, ei, "", "");
    }

    public static void fatal(String message, String f1, String f2) {
        fatal(Marker.Empty, message, f1, f2);
    }

    public static void fatal(Marker marker, String message, String f1, String f2) {
        fatal(marker, message, null, f1, f2);
    }

    public static void fatal(
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        fatal(Marker.Empty, message, ei, f1, f2);
    }

    public static void fatal(
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // The FATAL entry into Log. No fatal overload takes an Exception.
        Log(Priority.FATAL, marker, message, ei, f1, f2);
    }

    /**
     * Public so the log4j and logback appenders can call it directly with a mapped Priority and
     * null extras.
     */
    public static void Log(
            Priority priority,
            Marker marker,
            String message,
            Map<String, String> ei,
            String f1, String f2) {
        // 没有有效的AppId时不记录日志
        if (Utils.getAppId() < 1) {
            // Records made while the app id is below 1 are discarded, and the LogQueue singleton
            // is not created by this call.
            return;
        }

        if (marker == null) {
            // Callers such as the appenders may pass null; Marker.Empty has module "default" and
            // empty category and subCategory.
            marker = Marker.Empty;
        }

        // Takes a copy of the caller's map and leaves out entries with null values; for example
        // {a:"1", b:null} becomes {a:"1"}. Later changes to the caller's map do not reach the
        // record.
        Map<String, String> extra = new HashMap<String, String>();
        if (ei != null) {
            for (String key : ei.keySet()) {
                String value = ei.get(key);
                if (value != null) {
                    extra.put(key, value);
                }
            }
        }

        // A random UUID string and the current epoch milliseconds are produced per call. A null
        // message, f1 or f2 becomes "", and the last two fields are always empty strings.
        LogModel logInfo = new LogModel(
                UUID.randomUUID().toString(),
                Utils.getAppId(),
                marker.getModule(),
                marker.getCategory(),
                marker.getSubCategory(),
                priority.getValue(),
                System.currentTimeMillis(),
                Utils.getIp(),
                message == null ? "" : message,
                f1 == null ? "" : f1,
                f2 == null ? "" : f2,
                extra,
                "",
                ""
        );

        // If the queue already holds its maximum number of records, add silently drops this one.
        LogQueue.getInstance().add(logInfo);
    }

}
