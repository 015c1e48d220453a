/*
 * Result holder returned by SensorProtocol.readPageAttr, pairing a page number with one attribute
 * byte. Both stay 0 until set.
 */
package com.torlavia.command.sensor.apiSensor;

public final class ReadPageAttr {

    private byte pageNum;
    private byte attr;

    public ReadPageAttr() {
    }

    public byte getPageNum() {
        return pageNum;
    }

    public byte getAttr() {
        return attr;
    }

    public void setPageNum(byte pageNum) {
        this.pageNum = pageNum;
    }

    public void setAttr(byte attr) {
        this.attr = attr;
    }
}
