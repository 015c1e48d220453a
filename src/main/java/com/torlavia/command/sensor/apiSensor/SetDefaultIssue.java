/*
 * Result holder returned by SensorProtocol.setDefaultIssue; the success flag stays false until
 * setSuccess runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class SetDefaultIssue {
    private boolean isSuccess;

    public SetDefaultIssue() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
