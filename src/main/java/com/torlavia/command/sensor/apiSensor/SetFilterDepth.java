/*
 * Result holder returned by SensorProtocol.setFilterDepth; the success flag stays false until
 * setSuccess runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class SetFilterDepth {
    private boolean isSuccess;

    public SetFilterDepth() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
