/*
 * Result holder returned by SensorProtocol.updateFirmwareAnalog; the success flag stays false
 * until setSuccess runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class UpdateFirmwareAnalog {
    private boolean isSuccess;

    public UpdateFirmwareAnalog() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
