/*
 * Holds a process-wide version code and build name in static fields; an odd version code marks a
 * development build.
 */
package com.solnolix.app;

public class Version {
    public static int versionCode;
    private static String versionName = "";

    public static boolean isDev() {
        return versionCode % 2 == 1;
    }

    public static String getBuild() {
        return Version.versionName;
    }

    public static void setVersionName(String versionName) {
        Version.versionName = versionName;
    }
}
