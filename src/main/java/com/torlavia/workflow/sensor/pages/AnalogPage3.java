/*
 * Maps a 64-byte sensor settings page to named integer fields and back. The constructor reads each
 * field at a fixed offset and length, and turns the one-byte baud-rate code into a rate through
 * the shared table. getBytes writes the fields in offset order and fills the gaps with zeroed
 * reserved arrays. It ends with a page checksum recomputed from everything written before it.
 * Setters store values without checks.
 */
package com.torlavia.workflow.sensor.pages;

import com.torlavia.common.ConfiguratorHelper;

public class AnalogPage3 extends AbstractPage {

    private static final int addressOffset = 0;
    private static final int addressLength = 1;
    private static final int baudRateOffset = 1;
    private static final int baudRateLength = 1;
    private static final int stateOffset = 2;
    private static final int stateLength = 1;
    private static final int expectPicksOffset = 3;
    private static final int expectPicksLength = 1;
    private static final int filterLengthOffset = 4;
    private static final int filterLengthLength = 1;
    private static final int divCoeffOffset = 5;
    private static final int divCoeffLength = 1;
    /**
     * Offsets 6 to 8 are not read; reserved1 fills them on write.
     */
    private static final int cnt1Offset = 9;
    private static final int cnt1Length = 3;
    private static final int cnt2Offset = 12;
    private static final int cnt2Length = 3;
    private static final int outputTypeOffset = 15;
    private static final int outputTypeLength = 1;
    private static final int minUkOffset = 16;
    private static final int minUkLength = 2;
    private static final int maxUkOffset = 18;
    private static final int maxUkLength = 2;
    private static final int currentUkOffset = 20;
    private static final int currentUkLength = 2;
    /**
     * Offsets 22 and 23 are not read; reserved2 fills them on write.
     */
    private static final int minFreqOffset = 24;
    private static final int minFreqLength = 2;
    private static final int maxFreqOffset = 26;
    private static final int maxFreqLength = 2;
    private static final int currentFreqOffset = 28;
    private static final int currentFreqLength = 2;

    /**
     * Bytes 30 to 59, between currentFreq and firmwareCRC, are covered by the 30-byte reserved3.
     */
    private static final int firmwareCRCOffset = 60;
    private static final int firmwareCRCLength = 2;
    private static final int pageCRCOffset = 62;
    private static final int pageCRCLength = 2;

    /**
     * These arrays are never filled from input, so the bytes they cover are always written as
     * zeros. Their sizes of 3, 2 and 30 keep each later field at the offset the constructor reads.
     */
    private byte[] reserved1=new byte[3];
    private byte[] reserved2=new byte[2];
    private byte[] reserved3=new byte[30];

    private int address;
    /**
     * Holds the actual rate, such as 9600, not the one-byte code stored in the page.
     */
    private int baudRate;
    private int state;
    private int expectPicks;
    private int filterLength;
    private int divCoeff;
    private int cnt1;
    private int cnt2;
    private int outputType ;
    private int minUk ;
    private int maxUk ;
    private int currentUk;
    private int minFreq ;
    private int maxFreq ;
    private int currentFreq ;

    private int firmwareCRC;
    /**
     * Read from the page, but getBytes overwrites it with a newly computed value, so a value given
     * to setPageCRC is not what gets written.
     */
    private int pageCRC;

    public AnalogPage3() {}

    public AnalogPage3(byte[] bytes) {
        if (bytes==null || bytes.length!=pageLength) throw new IllegalArgumentException();

        address=ConfiguratorHelper.intFromSomeBytes(bytes,addressOffset, addressLength);
        // Из таблицы скоростей получаем скорость по коду или дефолт
        int baudrate=ConfiguratorHelper.intFromSomeBytes(bytes,baudRateOffset, baudRateLength);


        // Code 5 gives 9600. A code missing from the table, such as 0 or 11, falls back to 19200.
        baudRate= codeToBaudRate.get(baudrate)==null ? 19200 : codeToBaudRate.get(baudrate);

        state=ConfiguratorHelper.intFromSomeBytes(bytes,stateOffset, stateLength);
        expectPicks=ConfiguratorHelper.intFromSomeBytes(bytes,expectPicksOffset, expectPicksLength);
        filterLength=ConfiguratorHelper.intFromSomeBytes(bytes,filterLengthOffset, filterLengthLength);
        divCoeff=ConfiguratorHelper.intFromSomeBytes(bytes,divCoeffOffset, divCoeffLength);
        cnt1=ConfiguratorHelper.intFromSomeBytes(bytes,cnt1Offset, cnt1Length);
        cnt2=ConfiguratorHelper.intFromSomeBytes(bytes,cnt2Offset, cnt2Length);
        outputType=ConfiguratorHelper.intFromSomeBytes(bytes,outputTypeOffset, outputTypeLength);
        minUk=ConfiguratorHelper.intFromSomeBytes(bytes,minUkOffset, minUkLength);
        maxUk=ConfiguratorHelper.intFromSomeBytes(bytes,maxUkOffset, maxUkLength);
        currentUk=ConfiguratorHelper.intFromSomeBytes(bytes,currentUkOffset, currentUkLength);
        minFreq=ConfiguratorHelper.intFromSomeBytes(bytes,minFreqOffset, minFreqLength);
        maxFreq=ConfiguratorHelper.intFromSomeBytes(bytes,maxFreqOffset, maxFreqLength);
        currentFreq=ConfiguratorHelper.intFromSomeBytes(bytes,currentFreqOffset, currentFreqLength);


        firmwareCRC=ConfiguratorHelper.intFromSomeBytes(bytes, firmwareCRCOffset, firmwareCRCLength);

        pageCRC=ConfiguratorHelper.intFromSomeBytes(bytes, pageCRCOffset, pageCRCLength);
    }

    @Override
    public byte[] getBytes() {
        FlowArray<byte[]> entity=new FlowArray<byte[]>();
        // Casting to byte keeps only the low 8 bits, so 300 is written as 44. The same holds for
        // the other one-byte fields below.
        entity.add(new byte[] {(byte) address});
        // A rate missing from baudRateToCode, such as 10000, is written as code 7, which the
        // constructor reads back as 19200. 115200 is written as code 10.
        entity.add(new byte[] {baudRateToCode.get(baudRate)==null ? 7 : baudRateToCode.get(baudRate)});
        entity.add(new byte[] {(byte) state});
        entity.add(new byte[] {(byte) expectPicks});
        entity.add(new byte[] {(byte) filterLength});
        entity.add(new byte[] {(byte) divCoeff});

        entity.add(reserved1);

        entity.add(ConfiguratorHelper.bytes3FromInt(cnt1));
        entity.add(ConfiguratorHelper.bytes3FromInt(cnt2));
        entity.add(new byte[] {(byte) outputType});
        entity.add(ConfiguratorHelper.bytes2FromInt(minUk));
        entity.add(ConfiguratorHelper.bytes2FromInt(maxUk));
        entity.add(ConfiguratorHelper.bytes2FromInt(currentUk));
        entity.add(reserved2);
        entity.add(ConfiguratorHelper.bytes2FromInt(minFreq));
        entity.add(ConfiguratorHelper.bytes2FromInt(maxFreq));
        entity.add(ConfiguratorHelper.bytes2FromInt(currentFreq));
        entity.add(reserved3);
        entity.add(ConfiguratorHelper.bytes2FromInt(firmwareCRC));
        // The checksum is taken after firmwareCRC is added and before its own two bytes are
        // appended. Storing it in pageCRC means each call to getBytes also changes that field.
        pageCRC = entity.calculateCRC();

        entity.add(ConfiguratorHelper.bytes2FromInt(pageCRC));

        return entity.getStream();
    }
    public int getAddress() {
        return address;
    }
    public void setAddress(int address) {
        this.address = address;
    }
    public int getBaudRate() {
        return baudRate;
    }
    /**
     * Expects a rate from the table; getBytes writes any other value as code 7.
     */
    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getExpectPicks() {
        return expectPicks;
    }
    public void setExpectPicks(int expectPicks) {
        this.expectPicks = expectPicks;
    }
    public int getFilterLength() {
        return filterLength;
    }
    public void setFilterLength(int filterLength) {
        this.filterLength = filterLength;
    }
    public int getDivCoeff() {
        return divCoeff;
    }
    public void setDivCoeff(int divCoeff) {
        this.divCoeff = divCoeff;
    }
    public int getCnt1() {
        return cnt1;
    }
    public void setCnt1(int cnt1) {
        this.cnt1 = cnt1;
    }
    public int getCnt2() {
        return cnt2;
    }
    public void setCnt2(int cnt2) {
        this.cnt2 = cnt2;
    }
    public int getOutputType() {
        return outputType;
    }
    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }
    public int getMinUk() {
        return minUk;
    }
    public void setMinUk(int minUk) {
        this.minUk = minUk;
    }
    public int getMaxUk() {
        return maxUk;
    }
    public void setMaxUk(int maxUk) {
        this.maxUk = maxUk;
    }
    public int getCurrentUk() {
        return currentUk;
    }
    public void setCurrentUk(int currentUk) {
        this.currentUk = currentUk;
    }
    public int getMinFreq() {
        return minFreq;
    }
    public void setMinFreq(int minFreq) {
        this.minFreq = minFreq;
    }
    public int getMaxFreq() {
        return maxFreq;
    }
    public void setMaxFreq(int maxFreq) {
        this.maxFreq = maxFreq;
    }
    public int getCurrentFreq() {
        return currentFreq;
    }
    public void setCurrentFreq(int currentFreq) {
        this.currentFreq = currentFreq;
    }
    public int getFirmwareCRC() {
        return firmwareCRC;
    }
    public void setFirmwareCRC(int firmwareCRC) {
        this.firmwareCRC = firmwareCRC;
    }
    public int getPageCRC() {
        return pageCRC;
    }
    public void setPageCRC(int pageCRC) {
        this.pageCRC = pageCRC;
    }

}
