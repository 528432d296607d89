// Stand-in for an unidentified vendor SDK's start-up failure (the SDK is not available).
package com.vendor.startup;

public class StartupException extends Exception {
    public StartupException(String message) {
        super(message);
    }
}
