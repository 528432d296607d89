package com.prirevik.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides utilities for loggers.
 */
public abstract class LogUtil {
    /**
     * Created once at class load and shared by every call.
     */
    private static LogFactory factory = LogFactory.getFactory();
    private static Log classLogger = factory.getInstance(LogUtil.class);
    private static Log rootLogger = factory.getInstance(""); // empty string == 'the root logger'

    /**
     * Gets the {@link Log} instance for the instance that calls it.
     */
    public static Log getCallerLog() {
        //[0] = Thread.currentThread().getStackTrace()
        //[1] = LogUtil.getCallerLog()
        //[2] = <calling class>

    	// the stack trace may be too short to contain the caller
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    	if (stackTrace.length < 3) {
    	    classLogger.error("Problem geting log");
    	    // Logs under this class, then returns the root logger so callers always get a usable
    	    // Log.
    	    return rootLogger;
    	}

    	// Index 2 is the direct caller. Reaching this through a helper method gives the helper's
    	// class.
    	String callerClassName = stackTrace[2].getClassName();
    	return factory.getInstance(callerClassName);
    }
}
