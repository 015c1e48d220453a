/*
 * Collects a sensor's current settings, a name and version string plus byte and int values, each
 * stored as given through its own setter; the class exposes no getters.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadCurrentSettings {

    private String name;
    private String version;
    /**
     * Java bytes are signed, so a raw value above 127 is held as a negative number, for example
     * 200 as -56; mask with 0xFF to get the unsigned value.
     */
    private byte autoData;
    private byte interval;
    private byte filtering;
    private int minLevel;
    private int maxLevel;
    private int CNT1;
    private int CNT2;

    public ReadCurrentSettings() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAutoData(byte autoData) {
        this.autoData = autoData;
    }

    public void setInterval(byte interval) {
        this.interval = interval;
    }

    public void setFiltering(byte filtering) {
        this.filtering = filtering;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setCNT1(int CNT1) {
        this.CNT1 = CNT1;
    }

    public void setCNT2(int CNT2) {
        this.CNT2 = CNT2;
    }
}
