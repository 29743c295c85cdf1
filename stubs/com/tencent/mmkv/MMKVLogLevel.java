/* Stand-in for MMKV's log levels (com.tencent:mmkv). */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
