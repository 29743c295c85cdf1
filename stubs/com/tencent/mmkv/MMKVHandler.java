/*
 * Stand-in for MMKV's handler interface (com.tencent:mmkv): the callbacks that the app's
 * MmkvManager implements. The stand-in MMKV never calls them.
 */
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);

    long getNativeLogHandler();
}
