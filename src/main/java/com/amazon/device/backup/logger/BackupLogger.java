package com.amazon.device.backup.logger;

import android.util.Log;

/**
 * Wraps android.util.Log. The logger name is the tag, and every call formats origin, message and
 * key/value pairs through BackupFormattedMessage.
 */
public class BackupLogger {

    protected final String mName;

    /**
     * Use this contructor is the name will not change and if this
     * logger is not being used from a library.
     * The name of the logger is read from the Throwable. The name is set to the
     * calling class name without the package name prepended.
     */
    public BackupLogger() {
        // Frame 0 is this constructor and frame 1 its direct caller, so it must be called from the
        // class being named. A subclass constructor calling super() names the subclass, and nested
        // classes keep their binary name, such as Outer$Inner.
        this.mName = removePackageName(
                (new Throwable()).getStackTrace()[1].getClassName());
    }

    /**
     * Use this contructor is the name might change or if this logger is being
     * used from a library. This ensures that the most nested class calling the
     * library is used as the name.
     *
     * @param classRef - the class this logger is attached to
     */
    public BackupLogger(Class<?> classRef) {
        this.mName = classRef.getSimpleName();
    }

    /**
     * This method should rarely be used.
     *
     * Use this contructor to specify a hardcoded name.
     *
     * @param name - a name which is used as the log tag
     */
    public BackupLogger(String name) {
        this.mName = name;
    }

    /**
     * These methods write logs at the respected error levels.
     *
     * @param origin The origin of the log
     * @param message The message to log
     * @param keyValuePairs The keys and values that provide details of
     *            what was logged.  Can end with a Throwable.
     */
    public void fatal(String origin, String message, Object... keyValuePairs) {
        // The message is built before Log checks the level, so the arguments are formatted on
        // every call, even when the level is filtered out.
        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        // This uses the same last-element rule as BackupFormattedMessage, so a trailing Throwable
        // is logged as a stack trace and never printed as a pair.
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            // fatal and wtf both go to Log.wtf, which, depending on system configuration, can end
            // the process.
            Log.wtf(mName, formattedMessage.toString());
        } else {
            Log.wtf(mName, formattedMessage.toString(), throwable);
        }
    }
    public void error(String origin, String message, Object... keyValuePairs) {
        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            Log.e(mName, formattedMessage.toString());
        } else {
            Log.e(mName, formattedMessage.toString(), throwable);
        }
    }
    public void warn(String origin, String message, Object... keyValuePairs) {
        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            Log.w(mName, formattedMessage.toString());
        } else {
            Log.w(mName, formattedMessage.toString(), throwable);
        }
    }
    public void info(String origin, String message, Object... keyValuePairs) {
        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            Log.i(mName, formattedMessage.toString());
        } else {
            Log.i(mName, formattedMessage.toString(), throwable);
        }
    }
    public void debug(String origin, String message, Object... keyValuePairs) {

        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            Log.d(mName, formattedMessage.toString());
        } else {
            Log.d(mName, formattedMessage.toString(), throwable);
        }
    }
    public void verbose(String origin, String message, Object... keyValuePairs) {
        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            Log.v(mName, formattedMessage.toString());
        } else {
            Log.v(mName, formattedMessage.toString(), throwable);
        }
    }
    public void wtf(String origin, String message, Object... keyValuePairs) {

        BackupFormattedMessage formattedMessage = new BackupFormattedMessage(origin, message, keyValuePairs);
        Throwable throwable = extractThrowable(keyValuePairs);
        if(throwable == null){
            Log.wtf(mName, formattedMessage.toString());
        } else {
            Log.wtf(mName, formattedMessage.toString(), throwable);
        }
    }

    private static String removePackageName(String qualifiedName) {
        int index = qualifiedName.lastIndexOf('.');
        if(index == -1 || index > qualifiedName.length() - 1) {
            return qualifiedName;
        }
        // Keeps the text after the last dot, so "a.b.Outer$Inner" gives "Outer$Inner". A name
        // without a dot is returned unchanged.
        return qualifiedName.substring(index + 1, qualifiedName.length());
    }

    private static Throwable extractThrowable(Object... keyValuePairs){
        Object lastItem = null;
        // A null or empty array yields null, so the overload without a Throwable is used.
        if(keyValuePairs != null && keyValuePairs.length != 0){
            // grab last element
            lastItem = keyValuePairs[keyValuePairs.length - 1];
        }

        if(lastItem instanceof Throwable){
            return (Throwable)lastItem;
        } else {
            return null;
        }
    }

}
