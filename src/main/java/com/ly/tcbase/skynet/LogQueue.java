/*
 * Buffers log records in memory and hands them to an RpcManager from three background threads,
 * which start when the single instance is first created. add drops a record once the queue holds
 * MAX entries. Each consumer polls a record, sends it, and after a failed Append waits 100 ms and
 * puts it back at the tail. close clears a volatile flag that the consumer loops check.
 */
package com.ly.tcbase.skynet;

import com.ly.tcbase.skynet.agent.protocol.LogModel;
import com.ly.tcbase.skynet.rpc.RpcManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

public class LogQueue {

    private Queue<LogModel> queue = new ConcurrentLinkedDeque<LogModel>();
    private static final int MAX = 100000;
    private static final int TASK_COUNT = 3;
    private volatile boolean running = true;
    /**
     * Sized with TASK_COUNT, the same number as the consumer threads started in the constructor.
     */
    private RpcManager rpcManager = new RpcManager(TASK_COUNT);

    private static volatile LogQueue instance;

    /**
     * Double-checked locking on the volatile field, so the consumer threads are started exactly
     * once.
     */
    public static LogQueue getInstance() {
        if (instance == null) {
            synchronized (LogQueue.class) {
                if (instance == null) {
                    instance = new LogQueue();
                }
            }
        }
        return instance;
    }

    private LogQueue() {
        for (int i = 0; i < TASK_COUNT; i++) {
            new Thread(new Runnable() {
                public void run() {
                    consumeLogTask();
                }
            }).start();
        }
    }

    public void add(LogModel log) {
        // The size check and the add are separate steps, so concurrent callers can push the queue
        // slightly past MAX.
        if (queue.size() < MAX) {
            queue.add(log);
        }
    }

    public void close() {
        running = false;
    }

    private void consumeLogTask() {
        while (running) {
            try {
                LogModel log = queue.poll();
                if (log != null) {
                    sendLog(log);
                } else {
                    // An empty queue makes a consumer sleep one second before polling again.
                    Utils.sleep(1000);
                }
            } catch (Exception ex) {
            }
        }
    }

    private void sendLog(LogModel log) {
        if (!rpcManager.Append(log)) {
            // 策略：重试发送消息
            Utils.sleep(100);

            // 重新入队
            queue.add(log);
        }
    }
}
