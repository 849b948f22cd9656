/*
 * Derives a device identifier as a name-based (MD5, version 3) UUID of the concatenated Build
 * strings, so it depends only on those strings and stays the same across installs.
 */
package com.zs.sdk;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MyUtil {

    /**
     * The device's identifier, made from its build properties: the same on every call.
     */
    public static String getUDID() {
        String device = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.BOARD + Build.HARDWARE;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
