/*
 * Wraps android.util.Log under one fixed tag and drops every message unless
 * RcApplication.debugMode is true, so one flag turns all logging from this class on or off.
 */
package com.jalmenia.rfidcheck.utils;

import android.util.Log;

import com.jalmenia.rfidcheck.RcApplication;

public class LogManager {
    public static void i(String msg) {
        if (RcApplication.debugMode == true)
            Log.i("==RFID==", msg);
    }
    public static void w(String msg) {
        if (RcApplication.debugMode == true)
            Log.w("==RFID==", msg);
    }
    /**
     * Both warning overloads with an exception pass it to Log.w, which also prints its stack
     * trace.
     */
    public static void w(String msg, Exception e) {
        if (RcApplication.debugMode == true)
            Log.w("==RFID==", msg, e);
    }
    public static void w(String msg, Throwable e) {
        if (RcApplication.debugMode == true)
            Log.w("==RFID==", msg, e);
    }
    public static void d(String msg) {
        if (RcApplication.debugMode == true)
            Log.d("==RFID==", msg);
    }
    public static void e(String msg) {
        if (RcApplication.debugMode == true)
            Log.e("==RFID==", msg);
    }
    public static void e(String msg, Throwable e) {
        if (RcApplication.debugMode == true)
            Log.e("==RFID==", msg, e);
    }
    public static void v(String msg) {
        if (RcApplication.debugMode == true)
            Log.v("==RFID==", msg);
    }
}
