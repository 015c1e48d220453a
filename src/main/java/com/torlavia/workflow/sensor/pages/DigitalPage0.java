package com.torlavia.workflow.sensor.pages;

import java.io.UnsupportedEncodingException;

public final class DigitalPage0 extends AbstractPage {

    private static final int firmwareOffset = 0;
    private static final int firmwareLength = 11;

    private static final int copyrightLength = 13;
    private static final int copyrightOffset = 27;

    private String firmware = "";
    private byte[] reserved1 = new byte[16];
    {
	reserved1[0] = 0xD;
	reserved1[1] = 0xA;
	reserved1[14] = 0xD;
	reserved1[15] = 0xA;

    }
    private String copyright;
    /**
     * 64 - 13 - 27 = 24 bytes, filling offsets 40 to 63.
     */
    private byte[] reserved2 = new byte[pageLength - copyrightLength
	    - copyrightOffset];

    public DigitalPage0() {
    }

    public DigitalPage0(byte[] bytes) {
	if (bytes == null || bytes.length != pageLength)
	    throw new IllegalArgumentException();
	try {
	    firmware = new String(bytes, firmwareOffset, firmwareLength,
		    "ISO-8859-1");
	    copyright = new String(bytes, copyrightOffset, copyrightLength,
		    "ISO-8859-1");
	} catch (UnsupportedEncodingException e) {
	    throw new IllegalArgumentException();
	}
    }

    @Override
    public byte[] getBytes() {
	FlowArray<byte[]> entity = new FlowArray<byte[]>();
	entity.add(firmware.getBytes());
	entity.add(reserved1);
	entity.add((copyright != null ? copyright
		: "Sensorco 2010").getBytes());
	entity.add(reserved2);
	return entity.getStream();
    }

    public String getFirmware() {
	return firmware;
    }

    public void setFirmware(String firmware) {
	if (firmware.length() != firmwareLength)
	    throw new IllegalArgumentException();
	this.firmware = firmware;
    }

    public String getCopyright() {
	return copyright;
    }

    public void setCopyright(String copyright) {
	if (copyright.length() != copyrightLength)
	    throw new IllegalArgumentException();
	this.copyright = copyright;
    }
}
