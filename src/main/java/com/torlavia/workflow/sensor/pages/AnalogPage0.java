/*
 * Reads and writes a page whose first 13 bytes hold a firmware text decoded as ISO-8859-1. The
 * other 51 bytes are never taken from input and are always written back as zeros.
 */
package com.torlavia.workflow.sensor.pages;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class AnalogPage0 extends AbstractPage {

    private static final int firmwareOffset = 0;
    private static final int firmwareLength = 13;
    private String firmware="";
    private byte[] reserved=new byte[51];
    public AnalogPage0() {}
    public AnalogPage0(byte[] bytes) {
        if (bytes==null || bytes.length!=pageLength) throw new IllegalArgumentException();
        try {
            firmware = new String(bytes, firmwareOffset, firmwareLength, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public byte[] getBytes() {
        FlowArray<byte[]> entity=new FlowArray<byte[]>();
        // Arrays.copyOf pads a shorter string with zero bytes and cuts a longer one, so this field
        // always stays 13 bytes.
        entity.add(Arrays.copyOf(firmware.getBytes(), firmwareLength));
        entity.add(reserved);
        return entity.getStream();
    }
    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }
}
