/*
 * Root of every ad callback; each receives log entries through printLog.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogEntry;

public interface BaseADCallback {
    void printLog(LogEntry entry);
}
