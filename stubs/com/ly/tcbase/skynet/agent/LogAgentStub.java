package com.ly.tcbase.skynet.agent;

import com.ly.tcbase.skynet.agent.protocol.LogAgent;
import com.ly.tcbase.skynet.agent.protocol.LogModel;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Stands in for the log agent, a server that this machine lacks. It serves the LogAgent service
 * on a port (first argument, default 9090), one thread per connection, prints each record it takes
 * on standard output and answers true.
 */
public class LogAgentStub implements LogAgent.Iface {

    public boolean Append(LogModel log) {
        System.out.println(log);
        return true;
    }

    public static TServer server(TServerTransport transport, LogAgent.Iface handler) {
        return new TThreadPoolServer(new TThreadPoolServer.Args(transport)
                .processor(new LogAgent.Processor<LogAgent.Iface>(handler))
                .protocolFactory(new TBinaryProtocol.Factory()));
    }

    public static void main(String[] args) throws TTransportException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        System.out.println("log agent stand-in listening on port " + port);
        server(new TServerSocket(port), new LogAgentStub()).serve();
    }
}
