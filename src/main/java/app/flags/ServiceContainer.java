/*
 * Exposes the Android Context and the logging, task, storage and settings services from one
 * holder.
 */
package app.flags;

import android.content.Context;

import logging.LogSink;
import tasks.TaskExecutor;

public interface ServiceContainer {
    Context getContext();
    LogSink getLogSink();
    TaskExecutor getTaskExecutor();
    StorageProvider getStorageProvider();
    SettingsStore getSettingsStore();
}
