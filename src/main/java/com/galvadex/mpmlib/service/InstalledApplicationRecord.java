package com.galvadex.mpmlib.service;

/**
 * This class represents some information about applications installed on the mobile
 * device.
 */

public class InstalledApplicationRecord {
    final private static String TAG = "InstalledApplicationRecord";

    public String packageName;
    public int packageInternalVersion;
    public String packageVersion;

    /**
     * Leaves the names null and the internal version 0; the public fields are set directly.
     */
    public InstalledApplicationRecord() {
    };

    public InstalledApplicationRecord(String name, int intVersion, String extVersion) {
        packageName = name;
        packageInternalVersion = intVersion;
        packageVersion = extVersion;
    }
}
