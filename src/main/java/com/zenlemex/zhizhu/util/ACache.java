/*
 * Stores Serializable values with Java object streams, one file per key, in a subdirectory of the
 * app cache directory. One instance is shared per directory path. put, getAsObject and clear are
 * all synchronized on that instance, so calls through it never overlap. A failed write only prints
 * a stack trace, and the caller is not told.
 */
package com.zenlemex.zhizhu.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {
    /**
     * Calls that resolve to the same absolute directory path get the same instance, and so share
     * its lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // The directory is not created here; put creates it on the first write.
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * The file name is key.hashCode() in decimal and may start with a minus sign. A null key
     * throws NullPointerException.
     */
    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        // mkdirs does nothing when the directory already exists, so every put can call it.
        cacheDir.mkdirs();
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a later put replaces the earlier
            // value for that key.
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 没有或读不出时返回 null
     */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public synchronized void clear() {
        // listFiles returns null when the directory does not exist yet, and then nothing is
        // deleted. The directory itself is always kept for later puts.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
