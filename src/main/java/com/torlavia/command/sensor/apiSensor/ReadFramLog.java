/*
 * Pairs an array of HistoryItem records with a success flag; both are set through setters, and
 * neither can be read back here.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadFramLog {

    private HistoryItem[] data;
    private boolean isSuccess;

    public ReadFramLog() {
    }

    public void setData(HistoryItem[] data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
