/*
 * Result holder returned by SensorProtocol.setPageAttr; the success flag stays false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class SetPageAttr {
    private boolean isSuccess;

    public SetPageAttr() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
