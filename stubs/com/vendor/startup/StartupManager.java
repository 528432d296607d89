// Stand-in for an unidentified vendor SDK's start-up call (the SDK is not available): it records
// the application it was started for in the log.
package com.vendor.startup;

import android.app.Application;
import android.util.Log;

public final class StartupManager {

    private StartupManager() {
    }

    public static void initialize(Application application) throws StartupException {
        Log.i("StartupManager", "initialized for " + application.getPackageName());
    }
}
