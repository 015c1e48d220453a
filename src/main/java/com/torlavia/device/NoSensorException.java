/*
 * Checked exception that DeviceManager.getSensor throws when no polled sensor has the requested
 * address.
 */
package com.torlavia.device;

public class NoSensorException extends Exception {

    public NoSensorException() {
        super();
    }

}
