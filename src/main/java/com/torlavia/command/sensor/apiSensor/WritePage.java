/*
 * Result holder returned by SensorProtocol.writePage; the success flag stays false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class WritePage {
    private boolean isSuccess;

    public WritePage() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
