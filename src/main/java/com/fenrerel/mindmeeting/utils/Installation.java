/*
 * Gives every caller one lazily created instance bound to the application context. On its first
 * call, id() creates the id file with a fresh random UUID if the file does not exist, reads it
 * back and caches the string. The id lives in a file in internal storage, so it survives restarts
 * and stays the same until that file is removed.
 */
package com.fenrerel.mindmeeting.utils;

import android.content.Context;

import com.fenrerel.mindmeeting.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A per-install id: a random UUID written once to a file in the app's files directory.
 */
public class Installation {
    private static final String INSTALLATION_FILE = "INSTALLATION";
    /**
     * Volatile, so the double-checked creation in getIntance hands out a fully built instance.
     */
    private static volatile Installation instance;

    private final Context context;
    private String id;

    private Installation(Context context) {
        // The application context does not hold on to any activity.
        this.context = context.getApplicationContext();
    }

    public static Installation getIntance() {
        if (instance == null) {
            synchronized (Installation.class) {
                if (instance == null) {
                    instance = new Installation(MyApp.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so two threads on first use cannot both create the file and end up with
     * different ids.
     */
    public synchronized String id() {
        if (id == null) {
            File file = new File(context.getFilesDir(), INSTALLATION_FILE);
            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }
                id = readInstallationFile(file);
            } catch (IOException e) {
                // On an I/O failure id stays null, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return id;
    }

    private static String readInstallationFile(File file) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            // Reads the whole file into memory; a UUID string is 36 bytes.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static void writeInstallationFile(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
