/*
 * Small file helpers: creates the SDK's base folder and reads or writes whole files as UTF-8 text,
 * logging I/O errors instead of throwing them.
 */
package com.vallemex.advertsdk.cache;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    public static final FileUtil instance = new FileUtil();

    public static FileUtil getInstance() {
        return instance;
    }

    /** Makes sure the SDK's base folder exists before a file named name is written in it. */
    public void ensureDir(String name) {
        // name is not used; mkdirs simply returns false when the folder already exists.
        new File(StorageDirs.getBaseDir(AppContext.getContext())).mkdirs();
    }

    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            DebugLogger.error(Log.getStackTraceString(e));
            // Callers get null rather than an exception when the file is missing or unreadable.
            return null;
        }
    }

    public static void writeText(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DebugLogger.error(Log.getStackTraceString(e));
        }
    }
}
