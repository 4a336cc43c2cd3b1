/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps whichever
 * handler was set before it. On a crash, it shows a toast from a separate thread and gathers the
 * app version and Build fields into deviceInfo. It then writes those fields, followed by the stack
 * trace chain, into a timestamped file, waits one second and ends the process. init must run
 * before any crash is caught, because it sets context, which both the toast and collectDeviceInfo
 * use. Each static getter turns a key and a pooled string into text through BYDecoder, supplying
 * tags, messages, map keys and file name parts.
 */
package app.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.beingyi.encrypt.BYDecoder;
import com.beingyi.encrypt.StringPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.core.common.ui.ToastUtil;
import encoded.strings.keys.EncodedStringSource;

/**
 * 用来捕获异常程序的类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {



    /**
     * TAG
     */
    public static final String TAG = "CrashHandler";

    /**
     * The pattern comes from getDateFormatPattern when the object is built, and the formatted time
     * becomes part of each log file name.
     */
    public DateFormat dateFormat =
            new SimpleDateFormat(getDateFormatPattern());
    /**
     * 系统默认的UncaughtException处理器
     */
    public Thread.UncaughtExceptionHandler defaultHandler;


    /**
     * 用来存储设备信息
     */
    public Map<String, String> deviceInfo = new HashMap<>();
    /**
     * 上下文对象
     */
    public Context context;

    /**
     * Saves the current default handler before replacing it, so that uncaughtException can still
     * hand work to the earlier handler.
     */
    public void init(Context ctx) {
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException处理器发生时执行该方法<br>
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable, and that case goes to the saved
        // handler. If no handler was saved, it falls through to the else branch and the process is
        // ended here as well.
        if (!handleException(throwable) && defaultHandler != null) {
            // 未处理则调用系统默认的处理器来处理
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // The one-second pause gives the toast thread time to show its message before the
            // process is ended.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Log.e(getInterruptTag(), getInterruptMessage(), e);
            }
            // Kills the process by its own pid, with System.exit following it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,显示提示、收集设备信息并保存错误日志
     *
     * @param throwable 异常
     * @return true : 表示处理该异常
     * false : 没有处理该异常，会进入默认异常处理
     */
    private boolean handleException(final Throwable throwable) {
        // A null throwable is reported as unhandled, so the caller passes it on to the earlier
        // handler.
        if (throwable == null) {
            return false;
        }
        // The new thread gets its own Looper through prepare, which the toast needs. loop then
        // blocks that thread while the message shows, and nothing here quits it, so only the
        // process ending stops it.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtil.show(context, getCrashMessage());
                Looper.loop();
            }

            public static String getCrashMessage() {
                String s = EncodedStringSource.keyForCrashMessage();
                return BYDecoder.decode(StringPool.poolString120, s);
            }
        }.start();
        // 收集设备信息
        collectDeviceInfo(context);
        // 保存日志
        saveCrashLog(throwable);
        return true;
    }

    public void collectDeviceInfo(Context ctx) {
        String tag = getTag();
        try {
            PackageManager pm = ctx.getPackageManager();
            // A null version name falls back to getUnknownVersion, and versionCode becomes text
            // through string concatenation. If the package is not found, the error is logged and
            // the version keys are left out of the map.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? getUnknownVersion() : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put(getVersionNameKey(), versionName);
                deviceInfo.put(getVersionCodeKey(), versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, getPackageErrorMessage(), e);
        }
        // Reads every declared field of Build with a null receiver, which works for static fields.
        // A field whose value is null throws on toString and is logged and skipped by the catch,
        // as is any other read failure.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(tag, field.getName() + getFieldLogSeparator() + field.get(null));
            } catch (Exception e) {
                Log.e(tag, getFieldErrorMessage(), e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param throwable 错误信息
     */
    private String saveCrashLog(Throwable throwable) {
        // Writes one line per deviceInfo entry: the key, the separator, then the value. Because
        // the map is a HashMap, the line order is not fixed.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + getKeyValueSeparator() + value + getLineSeparator());
        }
        // The stack traces are printed into an in-memory StringWriter and appended after the
        // device lines.
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // 保存文件
        try {
            long timeStamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the prefix, formatted date, separator, millisecond timestamp and
            // suffix. Two crashes within the same formatted time still get different names through
            // the millisecond value.
            String fileName = getFileNamePrefix() + time + getFileNameSeparator() + timeStamp + getFileNameSuffix();
            // 保存文件设备是否可用
            if (Environment.getExternalStorageState().equals(getMountedState())) {
                // 判断文件夹是否存在,如果不存在就创建，否则不创建
                String path = getLogDirectory();
                // The result of mkdirs is not checked, so a failure shows up as an exception from
                // FileOutputStream and is caught below.
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The path is built by plain concatenation, so the directory string must end in a
                // separator for the file to land inside it. getBytes uses the platform default
                // charset.
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            // Any failure while building the name or writing is logged, and the method then
            // returns null.
            Log.e(getSaveErrorTag(), getSaveErrorMessage(), e);
        }
        return null;
    }

    /**
     * Each getter decodes afresh on every call, passing a key from EncodedStringSource and a
     * StringPool entry to BYDecoder.decode; nothing is cached.
     */
    public static String getTag() {
        String s = EncodedStringSource.keyForTag();
        return BYDecoder.decode(StringPool.poolString07, s);
    }

    public static String getFileNamePrefix() {
        String s = EncodedStringSource.keyForFileNamePrefix();
        return BYDecoder.decode(StringPool.poolString167, s);
    }

    public static String getLogDirectory() {
        String s = EncodedStringSource.keyForLogDirectory();
        return BYDecoder.decode(StringPool.poolString08, s);
    }

    public static String getVersionNameKey() {
        String s = EncodedStringSource.keyForVersionNameKey();
        return BYDecoder.decode(StringPool.poolString202, s);
    }

    public static String getSaveErrorTag() {
        String s = EncodedStringSource.keyForSaveErrorTag();
        return BYDecoder.decode(StringPool.poolString75, s);
    }

    public static String getVersionCodeKey() {
        String s = EncodedStringSource.keyForVersionCodeKey();
        return BYDecoder.decode(StringPool.poolString16, s);
    }

    public static String getSaveErrorMessage() {
        String s = EncodedStringSource.keyForSaveErrorMessage();
        return BYDecoder.decode(StringPool.poolString159, s);
    }

    public static String getPackageErrorMessage() {
        String s = EncodedStringSource.keyForPackageErrorMessage();
        return BYDecoder.decode(StringPool.poolString129, s);
    }

    public static String getFieldErrorMessage() {
        String s = EncodedStringSource.keyForFieldErrorMessage();
        return BYDecoder.decode(StringPool.poolString50, s);
    }

    public static String getFileNameSeparator() {
        String s = EncodedStringSource.keyForFileNameSeparator();
        return BYDecoder.decode(StringPool.poolString138, s);
    }

    public static String getKeyValueSeparator() {
        String s = EncodedStringSource.keyForKeyValueSeparator();
        return BYDecoder.decode(StringPool.poolString06, s);
    }

    public static String getFieldLogSeparator() {
        String s = EncodedStringSource.keyForFieldLogSeparator();
        return BYDecoder.decode(StringPool.poolString108, s);
    }

    public static String getUnknownVersion() {
        String s = EncodedStringSource.keyForUnknownVersion();
        return BYDecoder.decode(StringPool.poolString70, s);
    }

    public static String getDateFormatPattern() {
        String s = EncodedStringSource.keyForDateFormatPattern();
        return BYDecoder.decode(StringPool.poolString152, s);
    }

    public static String getInterruptTag() {
        String s = EncodedStringSource.keyForInterruptTag();
        return BYDecoder.decode(StringPool.poolString103, s);
    }

    /**
     * Compared with Environment.getExternalStorageState to decide whether the log file is written
     * at all.
     */
    public static String getMountedState() {
        String s = EncodedStringSource.keyForMountedState();
        return BYDecoder.decode(StringPool.poolString02, s);
    }

    public static String getInterruptMessage() {
        String s = EncodedStringSource.keyForInterruptMessage();
        return BYDecoder.decode(StringPool.poolString174, s);
    }

    /**
     * Appended after each key-value line of the log.
     */
    public static String getLineSeparator() {
        String s = EncodedStringSource.keyForLineSeparator();
        return BYDecoder.decode(StringPool.poolString157, s);
    }

    public static String getFileNameSuffix() {
        String s = EncodedStringSource.keyForFileNameSuffix();
        return BYDecoder.decode(StringPool.poolString90, s);
    }


}
