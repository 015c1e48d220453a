/*
 * Holds the mutable state of one update check. The caller sets the sensor type, app flag and
 * current version, and UpdateDigitalHelper fills in the validity flags and header length while
 * reading the firmware file. The validity flags start false.
 */
package com.torlavia.workflow.sensor.updater;

public final class UpdateInfo {

    // Sensor information.
    private int sensorType = FirmwareUpdater.deviceTypeSensorUndefined;
    private boolean isApp = true;
    /**
     * UpdateDigitalHelper drops its first four characters before comparing. Null makes the
     * firmware version not actual.
     */
    private String version = null;

    // New firmware information.
    private String newVersion = null;

    // Validity of the new version.
    private boolean isIdentificationExist = false;
    private boolean isIdentificationMatch = false;
    private boolean isVersionActual = false;

    // Identification header length.
    private int identificationLength;

    /**
     * Compared as an int against the signed type byte from the file header.
     */
    int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int type) {
        sensorType = type;
    }

    boolean isApp() {
        return isApp;
    }

    public void setApp(boolean isApp) {
        this.isApp = isApp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isIdentificationExist() {
        return isIdentificationExist;
    }

    public void setIdentificationExist(boolean identificationExist) {
        isIdentificationExist = identificationExist;
    }

    public boolean isIdentificationMatch() {
        return isIdentificationMatch;
    }

    public void setIdentificationMatch(boolean identificationMatch) {
        isIdentificationMatch = identificationMatch;
    }

    public boolean isVersionActual() {
        return isVersionActual;
    }

    public void setVersionActual(boolean versionActual) {
        isVersionActual = versionActual;
    }

    /**
     * The whole header size, including the marker and length bytes. It stays 0 until the length
     * byte is read.
     */
    int getIdentificationLength() {
        return identificationLength;
    }

    public void setIdentificationLength(int identificationLength) {
        this.identificationLength = identificationLength;
    }

    String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
