/*
 * Logs through log4j 1.x and through slf4j with logback, both under the logger name
 * skynet.example, and checks that the appenders set up in their configuration files forward
 * records to the shared agent. Each record is found by its message prefix through received, and
 * its level is compared with the Priority number.
 */
package com.ly.tcbase.skynet.clientagent.log.appender;

import com.ly.tcbase.skynet.AgentTestBase;
import com.ly.tcbase.skynet.agent.protocol.LogModel;
import com.ly.tcbase.skynet.agent.protocol.Priority;

import org.junit.Test;
import org.slf4j.LoggerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The appenders as their hosts load them, from log4j.properties and logback.xml.
 */
public class AppenderTest extends AgentTestBase {

    @Test
    public void log4jAppenderFilesLevelsAndThrowableLines() throws Exception {
        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("skynet.example");
        logger.error("log4j error", new IllegalStateException("broken"));
        logger.fatal("log4j fatal", new IllegalStateException("down"));
        logger.warn("log4j warn");
        // A throwable with a null message. The record is found by the trace that follows, so its
        // message must begin with a newline.
        logger.error(null, new IllegalStateException("no message"));
        LogModel error = received("log4j error");
        assertEquals(Priority.ERROR.getValue(), error.getPriority());
        // log4j frames must arrive indented with four spaces; the next assertion checks that no
        // tab is left, unlike the tab-indented output Logger sends.
        assertTrue(error.getMessage().startsWith(
                "log4j error\njava.lang.IllegalStateException: broken\n    at "));
        assertFalse(error.getMessage().contains("\t"));
        LogModel fatal = received("log4j fatal");
        assertEquals(Priority.FATAL.getValue(), fatal.getPriority());
        assertTrue(fatal.getMessage().startsWith(
                "log4j fatal\njava.lang.IllegalStateException: down\n    at "));
        LogModel warn = received("log4j warn");
        assertEquals(Priority.WARN.getValue(), warn.getPriority());
        // Without a throwable, the message arrives unchanged, with no trailing newline.
        assertEquals("log4j warn", warn.getMessage());
        received("\njava.lang.IllegalStateException: no message\n");
    }

    @Test
    public void logbackAppenderFilesLevelsAndStackTrace() throws Exception {
        org.slf4j.Logger logger = LoggerFactory.getLogger("skynet.example");
        logger.error("logback error", new IllegalStateException("broken"));
        // The {} placeholder must be filled in before sending, so the agent sees "logback info
        // 42".
        logger.info("logback info {}", 42);
        LogModel error = received("logback error");
        assertEquals(Priority.ERROR.getValue(), error.getPriority());
        assertTrue(error.getMessage().startsWith(
                "logback error\njava.lang.IllegalStateException: broken\n"));
        LogModel info = received("logback info");
        assertEquals(Priority.INFO.getValue(), info.getPriority());
        assertEquals("logback info 42", info.getMessage());
    }
}
