/*
 * Sends log records to the agent over a fixed pool of connections. Append borrows a connection
 * with take, which blocks while all are in use, and returns it in finally. Each Connection opens
 * its socket lazily on its first append, so building the manager makes no network call. Only the
 * thread holding a connection uses it, so its socket and client are shared without locks.
 */
package com.ly.tcbase.skynet.rpc;

import com.ly.tcbase.skynet.agent.protocol.LogAgent;
import com.ly.tcbase.skynet.agent.protocol.LogModel;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Keeps up to size Thrift clients of the log agent, one per concurrent caller, since a Thrift
 * client is not thread-safe. The agent's address comes from the system properties
 * skynet.agent.host (default 127.0.0.1) and skynet.agent.port (default 9090), read when a
 * connection is opened.
 */
public class RpcManager {

    private BlockingQueue<Connection> pool;

    public RpcManager(int size) {
        // The capacity equals size, so neither the add calls below nor the add when a connection
        // is returned can overflow. A size of 0 makes ArrayBlockingQueue throw
        // IllegalArgumentException.
        pool = new ArrayBlockingQueue<Connection>(size);
        for (int i = 0; i < size; i++) {
            pool.add(new Connection());
        }
    }

    /**
     * The agent's answer; false when the call fails.
     */
    public boolean Append(LogModel log) {
        Connection connection;
        try {
            // Blocks until a connection is free. An interrupt gives false without sending, just as
            // a failed call does.
            connection = pool.take();
        } catch (InterruptedException ex) {
            return false;
        }
        try {
            return connection.append(log);
        } finally {
            // Runs even when append throws an unchecked exception, so the pool never loses a
            // connection.
            pool.add(connection);
        }
    }

    /**
     * One client, connected when it is first needed. A failed call closes the connection, so the
     * next call opens it anew.
     */
    private static class Connection {

        private TSocket socket;
        private LogAgent.Client client;

        boolean append(LogModel log) {
            try {
                // The socket is null before the first call and after a failure. Host and port are
                // read again at that point, so changed properties take effect on the next
                // reconnect.
                if (socket == null) {
                    socket = new TSocket(System.getProperty("skynet.agent.host", "127.0.0.1"),
                            Integer.getInteger("skynet.agent.port", 9090));
                    socket.open();
                    client = new LogAgent.Client(new TBinaryProtocol(socket));
                }
                return client.Append(log);
            } catch (TException ex) {
                // This is also reached when open fails, which leaves a socket that is set but not
                // open. Closing and clearing it makes the next call build both a new socket and a
                // new client.
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                return false;
            }
        }
    }
}
