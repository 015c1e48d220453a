/*
 * Holds an id byte array; getId returns the very array that was passed to setId.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadId {

    private byte[] id;

    public ReadId() {
    }

    public byte[] getId() {
        return id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }
}
