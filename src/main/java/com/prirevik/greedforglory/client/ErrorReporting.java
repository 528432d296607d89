/*
 * Application subclass that sets up crash reporting when the process starts. The annotation
 * configures ACRA to send the listed report fields silently, and onCreate routes its reporter
 * through a CrashReportSender. It then makes a CrashHandler the default uncaught-exception handler
 * and initializes the startup library. A static flag, false until enable() is called, can be
 * switched and read from anywhere in the process.
 */
package com.prirevik.greedforglory.client;

import android.app.Application;

import com.prirevik.greedforglory.dc.support.CrashReportSender;
import com.vendor.startup.StartupException;
import com.vendor.startup.StartupManager;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(customReportContent = {
        ReportField.USER_COMMENT,
        ReportField.APP_VERSION_CODE,
        ReportField.CUSTOM_DATA,
        ReportField.ANDROID_VERSION,
        ReportField.PHONE_MODEL,
        ReportField.BRAND,
        ReportField.PRODUCT,
        ReportField.TOTAL_MEM_SIZE,
        ReportField.AVAILABLE_MEM_SIZE,
        ReportField.STACK_TRACE,
        ReportField.DISPLAY,
        ReportField.USER_APP_START_DATE,
        ReportField.USER_CRASH_DATE,
        ReportField.PACKAGE_NAME
        },
        formKey = "",
        mode = ReportingInteractionMode.SILENT
        )

public class ErrorReporting extends Application
{
    // Created in onCreate and handed to ACRA's reporter, so it is null before onCreate runs.
    public CrashReportSender reportSender;
    
    static final String errorReporterName = ErrorReporter.class.getName();
    
    // Static, so one value is shared across the process; it starts false.
    private static boolean enabled;
	
	@Override
    public void onCreate()
    {
	    // ACRA has to be initialized before getErrorReporter() below is asked for the reporter.
	    ACRA.init(this);
	    reportSender = new CrashReportSender();
	    ErrorReporter instance = ACRA.getErrorReporter();
	    instance.setReportSender(reportSender);

	    // Set after ACRA.init, so this CrashHandler replaces whatever default handler was
	    // installed up to this point.
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

	    // Only StartupException is caught, so the app keeps starting without the startup library;
	    // any other exception still leaves onCreate.
	    try {
	    	StartupManager.initialize(this);
	    } catch(StartupException e) {
	    	// a failed initialization is ignored
	    }
	    super.onCreate();
    }
	
	public static boolean isEnabled() {
	    return enabled;
	}
	
	public static void enable() {
	    enabled = true;
	}
	
	public static void disable() {
	    enabled = false;
	}
}
