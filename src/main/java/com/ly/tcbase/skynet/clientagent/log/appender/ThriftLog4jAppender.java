package com.ly.tcbase.skynet.clientagent.log.appender;

import com.ly.tcbase.skynet.Logger;
import com.ly.tcbase.skynet.Marker;
import com.ly.tcbase.skynet.agent.protocol.Priority;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j bridge that forwards every event to Logger.Log with Marker.Empty and no extra fields.
 * requiresLayout returns false, so no layout formats the text.
 */
public class ThriftLog4jAppender extends AppenderSkeleton {

    protected void append(LoggingEvent loggingEvent) {
        Logger.Log(
                getPriority(loggingEvent.getLevel()),
                Marker.Empty,
                getMsg(loggingEvent),
                null,
                null, null);
    }

    private String getMsg(LoggingEvent loggingEvent) {
        String msg = loggingEvent.getMessage() == null ? "" : loggingEvent.getMessage().toString();
        // Only ERROR and FATAL events get the throwable lines, and the leading tab of each stack
        // line becomes four spaces. A newline is appended even when there is no throwable.
        if (loggingEvent.getLevel() == Level.ERROR || loggingEvent.getLevel() == Level.FATAL) {
            String[] reps = loggingEvent.getThrowableStrRep();
            msg += "\n";
            if (reps != null) {
                for (String rep : reps) {
                    if (rep.startsWith("\t")) {
                        msg += "    " + rep.substring(1) + "\n";
                    } else {
                        msg += rep + "\n";
                    }
                }
            }
        }

        return msg;
    }

    /**
     * Levels are compared by identity with the log4j constants; FATAL maps to FATAL, and any
     * level not listed maps to TRACE.
     */
    private Priority getPriority(Level level) {
        if (level == Level.ERROR) return Priority.ERROR;
        if (level == Level.INFO) return Priority.INFO;
        if (level == Level.WARN) return Priority.WARN;
        if (level == Level.DEBUG) return Priority.DEBUG;
        if (level == Level.FATAL) return Priority.FATAL;
        return Priority.TRACE;
    }

    public void close() {
    }

    public boolean requiresLayout() {
        return false;
    }
}
