/*
 * Result holder returned by SensorProtocol.readFramLastRecording, pairing a record number with a
 * success flag. Both stay 0 and false until set.
 */
package com.torlavia.command.sensor.apiSensor;

public class ReadFramLastRecording {
    private boolean isSuccess;
    private int number;

    public ReadFramLastRecording() {
    }

    public int getNumber() {
        return number;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
