/*
 * Logback appender that forwards each event to Logger.Log with Marker.Empty and no extras or
 * f1/f2. It maps the logback level to a Priority and, for ERROR events, appends the rendered
 * throwable to the message.
 */
package com.ly.tcbase.skynet.clientagent.log.appender;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

import com.ly.tcbase.skynet.Logger;
import com.ly.tcbase.skynet.Marker;
import com.ly.tcbase.skynet.agent.protocol.Priority;

public class ThriftLogbackAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    protected void append(ILoggingEvent eventObject) {
        // Logger.Log discards the event while the app id is below 1, so events logged before that
        // point are lost.
        Logger.Log(
                getPriority(eventObject.getLevel()),
                Marker.Empty,
                getMsg(eventObject),
                null,
                null, null);
    }

    private String getMsg(ILoggingEvent loggingEvent) {
        String msg = loggingEvent.getFormattedMessage();
        // Only ERROR adds a newline followed by ThrowableProxyUtil's rendering of the proxy; WARN
        // and lower levels keep only the formatted message.
        if (loggingEvent.getLevel() == Level.ERROR) {
            msg += "\n" + ThrowableProxyUtil.asString(loggingEvent.getThrowableProxy());
        }

        return msg;
    }

    /**
     * Levels are compared by identity with the logback constants. TRACE and any level not listed
     * map to Priority.TRACE, and nothing maps to FATAL.
     */
    private Priority getPriority(Level level) {
        if (level == Level.ERROR) return Priority.ERROR;
        if (level == Level.INFO) return Priority.INFO;
        if (level == Level.WARN) return Priority.WARN;
        if (level == Level.DEBUG) return Priority.DEBUG;
        return Priority.TRACE;
    }
}
