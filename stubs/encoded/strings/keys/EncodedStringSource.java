/*
 * Supplies static key methods, one per named use, and in this stub each returns an empty string.
 */
package encoded.strings.keys;

/**
 * Stand-in for the keys of the app's hidden strings, which this project does not hold: every key
 * is an empty placeholder.
 */
public class EncodedStringSource {

    public static String keyForCrashMessage() {
        return "";
    }

    public static String keyForTag() {
        return "";
    }

    public static String keyForFileNamePrefix() {
        return "";
    }

    public static String keyForLogDirectory() {
        return "";
    }

    public static String keyForVersionNameKey() {
        return "";
    }

    public static String keyForSaveErrorTag() {
        return "";
    }

    public static String keyForVersionCodeKey() {
        return "";
    }

    public static String keyForSaveErrorMessage() {
        return "";
    }

    public static String keyForPackageErrorMessage() {
        return "";
    }

    public static String keyForFieldErrorMessage() {
        return "";
    }

    public static String keyForFileNameSeparator() {
        return "";
    }

    public static String keyForKeyValueSeparator() {
        return "";
    }

    public static String keyForFieldLogSeparator() {
        return "";
    }

    public static String keyForUnknownVersion() {
        return "";
    }

    public static String keyForDateFormatPattern() {
        return "";
    }

    public static String keyForInterruptTag() {
        return "";
    }

    public static String keyForMountedState() {
        return "";
    }

    public static String keyForInterruptMessage() {
        return "";
    }

    public static String keyForLineSeparator() {
        return "";
    }

    public static String keyForFileNameSuffix() {
        return "";
    }

    public static String keyForKey() {
        return "";
    }

    public static String applicationMethodNameKey() {
        return "";
    }

    public static String activityThreadMethodNameKey() {
        return "";
    }

    public static String activityThreadClassNameKey() {
        return "";
    }
}
