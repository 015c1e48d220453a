/*
 * Checked exception with no message, thrown when a sensor exchange fails.
 */
package com.torlavia.command.sensor;

public class HardwareException extends Exception {

    public HardwareException() {
        super();
    }

}
