/*
 * Result holder returned by SensorProtocol.updateFirmware; the success flag stays false until
 * setSuccess runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class UpdateFirmware {
    private boolean isSuccess;

    public UpdateFirmware() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
