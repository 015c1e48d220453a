/*
 * Result holder returned by SensorProtocol.autoTuningOnOff; its flag stays false until setSuccess
 * runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class AutoTuningOnOff {
    private boolean isSuccess;

    public AutoTuningOnOff() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
