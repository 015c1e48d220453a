/*
 * Result holder returned by SensorProtocol.setAutoIssueInterval; the success flag stays false
 * until setSuccess runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class SetAutoIssueInterval {
    private boolean isSuccess;

    public SetAutoIssueInterval() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
