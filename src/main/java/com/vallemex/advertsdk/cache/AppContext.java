package com.vallemex.advertsdk.cache;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class AppContext {

    public static Context context;

    public static void setContext(Context _context) {
        context = _context;
    }


    // obtains the running Application through reflection
    public static Context loadApplication() {
        try {
            Class<?> activityThread = Class.forName(StringDecryptor.decrypt("", ""));
            Method currentActivityThreadMethod = activityThread.getMethod(StringDecryptor.decrypt("", ""));
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = activityThread.getMethod(StringDecryptor.decrypt("", ""));
            Object application = getApplicationMethod.invoke(currentActivityThread);
            if (application == null)
                throw new NullPointerException(StringDecryptor.decrypt("", ""));
            return (Application) application;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new NullPointerException(StringDecryptor.decrypt("", ""));
        }
    }


    public static Context getContext() {
        if (context != null)
            return context;
        setContext(loadApplication());
        return context;
    }

}
