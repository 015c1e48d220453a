/*
 * Holds one history record of four int values, filled through setters; the class has no getters,
 * and ReadFramLog carries an array of these.
 */
package com.torlavia.command.sensor.apiSensor;

public final class HistoryItem {

    private int number;
    private int type;
    private int time;
    private int newValue;

    public HistoryItem() {
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNewValue(int newValue) {
        this.newValue = newValue;
    }
}
