/*
 * Lazily creates one DeviceManager on the first call and returns that same object on every later
 * call.
 */
package com.torlavia.device;

import android.content.Context;

public final class DeviceBuilder {

    private static DeviceManager manager;

    // единственный DeviceManager приложения
    public static synchronized DeviceManager getOrCreateManager(Context context) {
        // Only the first caller's context is kept; later context arguments are ignored.
        if (manager == null) {
            manager = new DeviceManager(context);
        }
        return manager;
    }
}
