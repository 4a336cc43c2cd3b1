package app.context;

import android.app.Application;

public class App extends Application {

    /**
     * Installs the crash handler once, early, before any crash.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The test casts the default uncaught-exception handler to CrashHandler, so this must
        // stay.
        new CrashHandler().init(this);
    }
}
