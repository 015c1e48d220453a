/*
 * Reads and writes a page laid out as a 2-byte thermistor value at offset 0, a 16-character sensor
 * name at offset 2 and a 46-character date text at offset 18, which totals 2 + 16 + 46 = 64 bytes.
 * Both texts use ISO-8859-1 in each direction, one byte per character. The exact lengths the
 * setters demand therefore keep each text at the size its slot needs.
 */
package com.torlavia.workflow.sensor.pages;

import com.torlavia.common.ConfiguratorHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class DigitalAnalogPage1 extends AbstractPage {
    private static final int sensorNameOffset = 2;
    private static final int sensorNameLength = 16;
    private static final int dateSaveOffset = 18;
    private static final int dateSaveLength = 46;
    private static final int termistorOffset = 0;
    private static final int termistorLength = 2;

    private String sensorName = "";
    private String dateSave = "";
    private int termistor;

    public DigitalAnalogPage1() {
    }

    public DigitalAnalogPage1(byte[] bytes) {
	if (bytes == null || bytes.length != pageLength)
	    throw new IllegalArgumentException();
	try {
	    termistor = ConfiguratorHelper.intFromSomeBytes(bytes,
		    termistorOffset, termistorLength);
	    sensorName = new String(bytes, sensorNameOffset, sensorNameLength,
		    "ISO-8859-1");
	    dateSave = new String(bytes, dateSaveOffset, dateSaveLength,
		    "ISO-8859-1");
	} catch (UnsupportedEncodingException e) {
	    throw new IllegalArgumentException();
	}
    }

    @Override
    public byte[] getBytes() {
	FlowArray<byte[]> entity = new FlowArray<byte[]>();
	entity.add(ConfiguratorHelper.bytes2FromInt(termistor));
	// ISO-8859-1 encoding replaces characters it cannot map with '?' instead of dropping them, so
	// a 16-character name still gives 16 bytes.
	entity.add(sensorName.getBytes(StandardCharsets.ISO_8859_1));
	entity.add(dateSave.getBytes(StandardCharsets.ISO_8859_1));
	return entity.getStream();
    }

    public int getTermistor() {
	return termistor;
    }

    public void setTermistor(int termistor) {
	this.termistor = termistor;
    }

    public String getSensorName() {
	return sensorName;
    }

    public void setSensorName(String sensorName) {
	// The length is counted in chars, and a null argument fails here with NullPointerException.
	if (sensorName.length() != sensorNameLength)
	    throw new IllegalArgumentException();
	this.sensorName = sensorName;
    }

    public String getDateSave() {
	return dateSave;
    }

    public void setDateSave(String dateSave) {
	if (dateSave.length() != dateSaveLength)
	    throw new IllegalArgumentException();
	this.dateSave = dateSave;
    }
}
