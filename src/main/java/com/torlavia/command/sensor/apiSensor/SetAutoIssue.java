/*
 * Result holder returned by SensorProtocol.setAutoIssue; the success flag stays false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class SetAutoIssue {
    private boolean isSuccess;

    public SetAutoIssue() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
