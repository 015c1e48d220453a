/*
 * Result holder returned by SensorProtocol.readFramHours, pairing an hour count with a success
 * flag. Both stay 0 and false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadFramHours {
    private int hours;
    private boolean isSuccess;

    public ReadFramHours() {
    }

    public int getHours() {
        return hours;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }
}
