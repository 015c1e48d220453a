/*
 * Result holder returned by SensorProtocol.readFramSwitching, pairing a switching count with a
 * success flag. Both stay 0 and false until their setters run.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadFramSwitching {
    private boolean isSuccess;
    private int switchingNum;

    public ReadFramSwitching() {
    }

    public int getSwitchingNum() {
        return switchingNum;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setSwitchingNum(int switchingNum) {
        this.switchingNum = switchingNum;
    }
}
