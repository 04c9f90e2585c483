namespace java com.ly.tcbase.skynet.agent.protocol

// Log levels, ascending.
enum Priority {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}

// One log record, as Logger.Log builds it.
struct LogModel {
    1: string id,
    2: i32 appId,
    3: string moduleName,
    4: string category,
    5: string subCategory,
    6: i32 priority,
    // epoch milliseconds
    7: i64 time,
    8: string ip,
    9: string message,
    10: string f1,
    11: string f2,
    12: map<string, string> extraInfo,
    // always sent empty by this client
    13: string reserved1,
    14: string reserved2
}

// The log agent: answers true when it has taken the record.
service LogAgent {
    bool Append(1: LogModel log)
}
