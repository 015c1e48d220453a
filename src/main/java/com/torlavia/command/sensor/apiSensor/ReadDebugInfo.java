/*
 * Result holder returned by SensorProtocol.readDebugInfo, gathering flags, an identifier, a
 * firmware string, levels, a coefficient, a sensitivity byte, a temperature and an error code.
 * Every field keeps its Java default (false, 0 or null) until its setter is called.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadDebugInfo {

    private boolean isRef;
    /**
     * The array is stored and returned by reference, so changes made through either side show in
     * both places.
     */
    private byte[] id;
    /**
     * Null until setFirmware is called; callers reading it earlier get null, not an empty string.
     */
    private String firmware;
    private boolean isAutoTune;
    private int levelMain;
    private int levelRef;
    private int coeff;
    private byte refSensitivity;
    private int temp;
    /**
     * Held as a signed byte, so values above 127 read back as negative numbers.
     */
    private byte errorCode;

    public ReadDebugInfo() {
    }

    public boolean isRef() {
        return isRef;
    }

    public void setRef(boolean ref) {
        isRef = ref;
    }

    public byte[] getId() {
        return id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public boolean isAutoTune() {
        return isAutoTune;
    }

    public void setAutoTune(boolean autoTune) {
        isAutoTune = autoTune;
    }

    public int getLevelMain() {
        return levelMain;
    }

    public void setLevelMain(int levelMain) {
        this.levelMain = levelMain;
    }

    public int getLevelRef() {
        return levelRef;
    }

    public void setLevelRef(int levelRef) {
        this.levelRef = levelRef;
    }

    public int getCoeff() {
        return coeff;
    }

    public void setCoeff(int coeff) {
        this.coeff = coeff;
    }

    public byte getRefSensitivity() {
        return refSensitivity;
    }

    public void setRefSensitivity(byte refSensitivity) {
        this.refSensitivity = refSensitivity;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(byte errorCode) {
        this.errorCode = errorCode;
    }
}
