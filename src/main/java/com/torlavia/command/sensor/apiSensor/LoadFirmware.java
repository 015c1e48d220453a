/*
 * Result holder returned by SensorProtocol.loadFirmware; the success flag stays false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class LoadFirmware {
    private boolean isSuccess;

    public LoadFirmware() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
