/*
 * Reads build.prop from the system root directory into a Properties table once per instance. The
 * constructor throws IOException if the file cannot be opened or read, and getProperty returns
 * null for an absent key.
 */
package com.leon.assistivetouch.main.misc;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 包装了Build.prop, 定义了一些便捷的方法用于访问Build.prop文件.
 */
public final class BuildProp {

    private final Properties props = new Properties();

    BuildProp() throws IOException {
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            props.load(in);
        }
    }

    public final String getProperty(String name) {
        return props.getProperty(name, null);
    }
}
