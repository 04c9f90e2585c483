/*
 * Test base that runs a LogAgentStub server inside this JVM and gathers every record it takes in
 * records, where tests look for them. The server is started once, guarded by server being null,
 * because JUnit calls pointAtAgent for each subclass. Tests can call stopAgent and startAgent to
 * simulate an outage. Accepted sockets are tracked so that stopping can also cut the connections
 * the pool still holds.
 */
package com.ly.tcbase.skynet;

import com.ly.tcbase.skynet.agent.LogAgentStub;
import com.ly.tcbase.skynet.agent.protocol.LogModel;

import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;
import org.junit.BeforeClass;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.fail;

/**
 * Starts the agent's stand-in once per test JVM on a free port and points the library at it, with
 * an app id, before the first record (LogQueue is one per JVM, so all tests share this agent).
 */
public abstract class AgentTestBase {

    static final int APP_ID = 42;
    /**
     * Copy-on-write, so the test thread can iterate while server threads add. The list is never
     * cleared, so tests find their own records by a distinct message prefix.
     */
    static final List<LogModel> records = new CopyOnWriteArrayList<LogModel>();
    private static final List<TSocket> connections = new CopyOnWriteArrayList<TSocket>();
    private static int port;
    private static TServer server;

    @BeforeClass
    public static void pointAtAgent() throws Exception {
        if (server == null) {
            // Port 0 lets the OS choose a free port. The socket is closed at once so the stub can
            // bind that port.
            ServerSocket free = new ServerSocket(0);
            port = free.getLocalPort();
            free.close();
            // Set before any record is logged, since getAppId reads skynet.appId on each call and
            // a connection reads the port when it opens.
            System.setProperty("skynet.appId", String.valueOf(APP_ID));
            System.setProperty("skynet.agent.port", String.valueOf(port));
            startAgent();
        }
    }

    static void startAgent() throws TTransportException, InterruptedException {
        server = LogAgentStub.server(new TServerSocket(port) {
            @Override
            public TSocket accept() throws TTransportException {
                // Every accepted socket is remembered so stopAgent can close it later.
                TSocket connection = super.accept();
                connections.add(connection);
                return connection;
            }
        }, records::add);
        // serve blocks, so it runs on its own thread. The loop then waits until the server
        // accepts, so no test logs before the server is up.
        new Thread(server::serve).start();
        while (!server.isServing()) {
            Thread.sleep(10);
        }
    }

    /**
     * Stops the agent and drops its open connections, as an agent that goes down does.
     */
    static void stopAgent() {
        server.stop();
        for (TSocket connection : connections) {
            // Closing the accepted sockets ends the connections the pool's clients still hold, as
            // an agent going down would.
            connection.close();
        }
    }

    /**
     * The record whose message starts with prefix, waiting up to five seconds for it.
     */
    protected static LogModel received(String prefix) throws InterruptedException {
        // 100 rounds with a 50 ms sleep each give the five seconds. Every round scans records
        // again from the start.
        for (int i = 0; i < 100; i++) {
            for (LogModel log : records) {
                if (log.getMessage().startsWith(prefix)) {
                    return log;
                }
            }
            Thread.sleep(50);
        }
        fail("the agent took no record starting with: " + prefix);
        // Never reached because fail throws; the return is needed only for the method to compile.
        return null;
    }
}
