/*
 * Holds one sensor reading of temperature, network address, level and frequency, set through
 * setters; only the network address can be read back, which DeviceManager uses to learn the real
 * address of a sensor found by broadcast.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadData {

    private byte temperature;
    private byte networkAddress;
    private int level;
    private int frequency;

    public ReadData() {
    }

    public byte getNetworkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(byte networkAddress) {
        this.networkAddress = networkAddress;
    }

    public void setTemperature(byte temperature) {
        this.temperature = temperature;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
