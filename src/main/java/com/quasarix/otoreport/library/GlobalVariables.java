/*
 * Application subclass whose fields last as long as the app process; the setters only store the
 * values given.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The application: remembers the screen in front and whether the user asked to return to the
 * main screen.
 */
public class GlobalVariables extends Application {
    private Activity currentActivity;
    private boolean returnToMain;

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setReturnToMain(boolean value) {
        returnToMain = value;
    }
}
