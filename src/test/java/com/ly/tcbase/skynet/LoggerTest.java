/*
 * Tests Logger end to end: each test logs through the static Logger, waits in received for the
 * record to reach the in-process agent, then checks its fields. All tests share one agent and one
 * records list, so each test's messages carry their own prefix. Two tests change shared state (the
 * app id property and the agent itself) and restore it in finally, so later tests find the agent
 * up and the app id set.
 */
package com.ly.tcbase.skynet;

import com.ly.tcbase.skynet.agent.protocol.LogModel;
import com.ly.tcbase.skynet.agent.protocol.Priority;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LoggerTest extends AgentTestBase {

    @Test
    public void eachLevelReachesTheAgentWithItsFields() throws Exception {
        Marker marker = new Marker("order", "payment", "refund");
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("orderId", "1001");
        // The expected extraInfo below holds only orderId, so an entry with a null value must not
        // reach the agent.
        extra.put("dropped", null);
        // Taken before logging, so each record's time must fall between this value and the moment
        // it is checked.
        long before = System.currentTimeMillis();
        Logger.trace(marker, "level TRACE", extra, "f1", "f2");
        Logger.debug(marker, "level DEBUG", extra, "f1", "f2");
        Logger.info(marker, "level INFO", extra, "f1", "f2");
        Logger.warn(marker, "level WARN", extra, "f1", "f2");
        Logger.error(marker, "level ERROR", extra, "f1", "f2");
        Logger.fatal(marker, "level FATAL", extra, "f1", "f2");
        for (Priority priority : Priority.values()) {
            // Relies on the Priority names TRACE to FATAL matching the messages logged above, e.g.
            // "level " + TRACE gives "level TRACE".
            LogModel log = received("level " + priority);
            // getValue is the enum's number, compared with the int priority the record carries.
            assertEquals(priority.getValue(), log.getPriority());
            assertEquals("order", log.getModuleName());
            assertEquals("payment", log.getCategory());
            assertEquals("refund", log.getSubCategory());
            assertEquals(Collections.singletonMap("orderId", "1001"), log.getExtraInfo());
            assertEquals("f1", log.getF1());
            assertEquals("f2", log.getF2());
            assertEquals(APP_ID, log.getAppId());
            assertFalse(log.getId().isEmpty());
            assertTrue(log.getTime() >= before && log.getTime() <= System.currentTimeMillis());
        }
    }

    @Test
    public void errorWithExceptionCarriesItsStackTrace() throws Exception {
        Logger.error("refund failed", new IllegalStateException("broken"));
        LogModel log = received("refund failed");
        assertEquals(Priority.ERROR.getValue(), log.getPriority());
        // Expects the message, a newline, and then the trace as printStackTrace writes it, with
        // tab-indented frames.
        assertTrue(log.getMessage().startsWith(
                "refund failed\njava.lang.IllegalStateException: broken\n\tat "));
    }

    @Test
    public void nothingIsRecordedWithoutAnAppId() throws Exception {
        // With the property cleared, getAppId gives 0, and this record must never reach the agent.
        System.clearProperty("skynet.appId");
        try {
            Logger.info("without app id");
        } finally {
            System.setProperty("skynet.appId", String.valueOf(APP_ID));
        }
        // Waiting for this later record, and then 200 ms more, gives the earlier one time to
        // arrive if it was sent at all.
        Logger.info("app id restored");
        received("app id restored");
        Thread.sleep(200);
        for (LogModel log : records) {
            assertNotEquals("without app id", log.getMessage());
        }
    }

    @Test
    public void recordLoggedWhileTheAgentIsDownArrivesOnceItIsUp() throws Exception {
        // Also closes the open connections, so the next send fails instead of reaching a live
        // agent.
        stopAgent();
        try {
            Logger.info("while the agent is down");
            // the queue's threads poll at least once a second, so the first send fails
            Thread.sleep(1500);
        } finally {
            // Restarting in finally keeps the agent up for later tests even when the log call
            // throws.
            startAgent();
        }
        // The record arrives only if the failed send is retried once the agent is back; received
        // allows five seconds for it.
        received("while the agent is down");
    }

    @Test
    public void blankModuleIsDefaultAndNullCategoryIsEmpty() throws Exception {
        // A null module and a blank one must both come out as "default". A null category must come
        // out as "", and so must the blank marker's category, which is never given.
        Logger.info(new Marker(null, null), "marker null");
        Logger.info(new Marker(" "), "marker blank");
        for (String message : new String[]{"marker null", "marker blank"}) {
            LogModel log = received(message);
            assertEquals("default", log.getModuleName());
            assertEquals("", log.getCategory());
        }
    }
}
