/*
 * Checks the crash handler under Robolectric in three cases. First, App installs it as the default
 * handler, and an uncaught crash on a worker thread shows one toast, records device fields, writes
 * one new log file holding both the message and its cause, and asks to exit with status 1. Second,
 * a null throwable goes on to whatever handler was the default at init. Third, an unknown package
 * name leaves out the version keys but keeps the Build fields.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashShowsToastRecordsDeviceWritesLogAndExits() throws Exception {
        // App, started by Robolectric from the manifest, has installed its handler.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The cast only holds if App.onCreate has made the handler the default, so a
        // ClassCastException here means something else replaced it.
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        // Sets the shadow storage state to the handler's own mounted-state value, so the log is
        // written whatever that string is.
        ShadowEnvironment.setExternalStorageState(CrashHandler.getMountedState());
        File dir = new File(CrashHandler.getLogDirectory()).getAbsoluteFile();
        // Snapshot of the directory before the crash, so the new log can be found by difference
        // afterwards.
        List<File> before = Arrays.asList(dir.listFiles());
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // Lets every permission through except exit, so the test JVM survives the handler's exit
        // call.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // The status is recorded before the throw, and the throw makes System.exit end in
                // an exception on the worker thread instead of stopping the run.
                throw new SecurityException("exit stopped");
            }
        });
        try {
            Thread worker = new Thread(() -> {
                // A throwable with a cause, so the log can be checked for both messages.
                throw new IllegalStateException("boom", new IOException("disk gone"));
            });
            worker.start();
            // Waits until the handler has finished on the worker thread before files, toasts and
            // exits are read.
            worker.join();
        } finally {
            // Restored even if join is interrupted, so later tests run without the exit-blocking
            // manager.
            System.setSecurityManager(previous);
        }
        List<File> written = new ArrayList<>(Arrays.asList(dir.listFiles()));
        written.removeAll(before);
        assertEquals(1, written.size());
        String log = new String(Files.readAllBytes(written.get(0).toPath()));
        // The file is deleted so reruns start from the same directory, and the assert makes the
        // test fail if the delete does not succeed.
        assertTrue(written.get(0).delete());

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Build.MODEL, handler.deviceInfo.get("MODEL"));
        PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // The int version code becomes a string by concatenation, to match the map's stored value.
        assertEquals(app.versionCode + "", handler.deviceInfo.get(CrashHandler.getVersionCodeKey()));
        assertTrue(log.contains("boom"));
        assertTrue(log.contains("disk gone"));
        assertEquals(List.of(1), exits);
    }

    @Test
    public void nullThrowableIsPassedToThePreviousDefaultHandler() {
        // Saved so the global default is put back for later tests.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Thread> passed = new ArrayList<>();
        // This lambda is the default that init captures as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passed.add(thread));
        try {
            CrashHandler handler = new CrashHandler();
            handler.init(RuntimeEnvironment.getApplication());
            handler.uncaughtException(Thread.currentThread(), null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertEquals(List.of(Thread.currentThread()), passed);
    }

    @Test
    public void unknownPackageAddsNoVersionButStillTheBuildFields() {
        CrashHandler handler = new CrashHandler();
        // Only the package name is overridden, so the package manager lookup fails while every
        // other call goes to the real application.
        handler.collectDeviceInfo(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "app.context.unknown";
            }
        });
        assertFalse(handler.deviceInfo.containsKey(CrashHandler.getVersionCodeKey()));
        assertFalse(handler.deviceInfo.containsKey(CrashHandler.getVersionNameKey()));
        assertEquals(Build.MODEL, handler.deviceInfo.get("MODEL"));
    }
}
