/*
 * Offers two independent root checks: findSuPath looks for an su binary on disk, and
 * checkRootAccess actually runs su and waits for it to echo a marker line. Neither calls the
 * other.
 */
package com.leon.assistivetouch.main.root;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;

public final class RootChecker {

    /**
     * 0 until checkRootAccess runs, then 1 when su echoed the marker and 2 on any other outcome.
     */
    private static int rootStatus = 0;

    /**
     * Root的搜索地址
     */
    private static final String SU_SEARCH_DIRS[] = new String[]{"/data/bin/", "/system/bin/",
            "/system/xbin/", "/sbin/", "/data/local/xbin/", "/data/local/bin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};

    /**
     * 判断Root是否存在
     *
     * @return String 找到的路径
     */
    public static String findSuPath() {
        // Directories on PATH are searched before the fixed list; the first existing su wins, and
        // null means none was found.
        String PATH = System.getenv("PATH");
        String separator = ":";
        String paths[] = PATH.split(separator);

        // Find out su's path, if there is one
        for (String path : paths) {
            File su = new File(path, "su");
            if (su.exists()) {
                return su.getAbsolutePath();
            }
        }

        for (String path : SU_SEARCH_DIRS) {
            File su = new File(path, "su");
            if (su.exists()) {
                return su.getAbsolutePath();
            }
        }

        return null;
    }

    public static boolean checkRootAccess() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write("echo Started\n".getBytes());
            os.flush();

            String read;
            // readLine blocks until su prints a line or its output ends, so this call waits for as
            // long as any permission prompt stays open; blank lines are skipped, and a null from
            // ended output counts as failure.
            do {
                read = reader.readLine();
            } while ("".equals(read)); //Wait for result

            if ("Started".equals(read)) {
                rootStatus = 1;
            } else {
                rootStatus = 2;
            }
            return rootStatus == 1;

        } catch (Exception e) {
            e.printStackTrace();
            rootStatus = 2;
            return false;
        } finally {
            if (process != null) {
                try {
                    // exitValue() throws while the process is still running.
                    process.exitValue();
                } catch (Exception e) {
                    process.destroy();
                }
            }
        }
    }
}
