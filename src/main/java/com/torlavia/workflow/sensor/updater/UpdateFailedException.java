/*
 * Checked exception for a failed update; the helper passes an error-code message.
 */
package com.torlavia.workflow.sensor.updater;

public class UpdateFailedException extends Exception {

    public UpdateFailedException() {
        super();
    }

    public UpdateFailedException(String message) {
        super(message);
    }
}
