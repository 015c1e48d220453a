/*
 * Result holder returned by SensorProtocol.writeId; the success flag stays false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class WriteId {
    private boolean isSuccess;

    public WriteId() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
