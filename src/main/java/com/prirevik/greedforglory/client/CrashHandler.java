/*
 * Handles uncaught exceptions by logging them to the Android log under ErrorReporting's tag, then
 * passing the thread and exception to ACRA's error reporter.
 */
package com.prirevik.greedforglory.client;

import android.util.Log;

import org.acra.ACRA;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final ErrorReporting reporting;

    CrashHandler(ErrorReporting reporting2) {
        this.reporting = reporting2;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(ErrorReporting.errorReporterName, "UncaughtExcpetion", e);
        ACRA.getErrorReporter().uncaughtException(t, e);
    }
}
