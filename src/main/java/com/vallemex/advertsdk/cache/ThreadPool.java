package com.vallemex.advertsdk.cache;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    public static final ThreadPool instance = new ThreadPool();

    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecryptor.decrypt("", "")));

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount;
        public final Thread.UncaughtExceptionHandler exceptionHandler;
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            this.threadCount = new AtomicInteger();
            this.namePrefix = name;
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                    e.printStackTrace();
                    AdLogger.logAsync(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), "", Log.getStackTraceString(e));
                }
            };
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, this.namePrefix + StringDecryptor.decrypt("", "") + this.threadCount.incrementAndGet() + StringDecryptor.decrypt("", ""));
            thread.setUncaughtExceptionHandler(this.exceptionHandler);
            return thread;
        }
    }
}
