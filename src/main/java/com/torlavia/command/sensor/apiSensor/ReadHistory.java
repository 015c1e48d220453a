/*
 * Result holder returned by SensorProtocol.readHistory; the log array is null until setLog runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadHistory {

    private HistoryItem[] log;

    public ReadHistory() {
    }

    public HistoryItem[] getLog() {
        return log;
    }

    public void setLog(HistoryItem[] log) {
        this.log = log;
    }
}
