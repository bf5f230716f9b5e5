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
            Class<?> activityThread = Class.forName(StringDecoder.decode("", ""));
            Method currentActivityThreadMethod = activityThread.getMethod(StringDecoder.decode("", ""));
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = activityThread.getMethod(StringDecoder.decode("", ""));
            Object application = getApplicationMethod.invoke(currentActivityThread);
            if (application == null)
                throw new NullPointerException(StringDecoder.decode("", ""));
            return (Application) application;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new NullPointerException(StringDecoder.decode("", ""));
        }
    }


    public static Context getContext() {
        if (context != null)
            return context;
        setContext(loadApplication());
        return context;
    }

}
