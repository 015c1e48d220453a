/*
 * Result holder returned by SensorProtocol.firmwareStatus; isOk is false until setOk runs.
 */
package com.torlavia.command.sensor.apiSensor;

public final class FirmwareStatus {

    private boolean isOk;

    public FirmwareStatus() {
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}
