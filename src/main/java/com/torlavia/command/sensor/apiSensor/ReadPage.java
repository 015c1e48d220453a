/*
 * Result holder returned by SensorProtocol.readPage, pairing a page number with its data. The data
 * array is kept and returned by reference.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadPage {

    private byte pageNum;
    private byte[] data;


    public ReadPage() {
    }

    public byte getPageNum() {
        return pageNum;
    }

    public byte[] getData() {
        return data;
    }

    public void setPageNum(byte pageNum) {
        this.pageNum = pageNum;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
