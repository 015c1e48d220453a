/*
 * Converts a 64-byte digital sensor page, whose fields end at byte 64, between a raw byte array
 * and named int fields. The byte-array constructor checks the length against pageLength from
 * AbstractPage. It keeps bytes 0-35 as they are in thirdPageFirstBytes and decodes each field by
 * its offset and width. getBytes works the other way: it writes the fields that lie inside that
 * 36-byte prefix back into it, then appends the remaining fields in offset order through a
 * FlowArray. Setters change only the fields, so the bytes change only when getBytes is next
 * called.
 */
package com.torlavia.workflow.sensor.pages;

import static com.torlavia.common.ConfiguratorHelper.bytes2FromInt;
import static com.torlavia.common.ConfiguratorHelper.bytes3FromInt;
import static com.torlavia.common.ConfiguratorHelper.intFromSomeBytes;

/**
 * Описывает страницу D2 цифрового датчика
 */
public final class DigitalPage2 extends AbstractPage {

    //Смещение, в байтах, атрибутов второй страницы цифрового датчика
    private static final int addressOffset = 0;
    /**
     * Bytes 1-4 have no field in this class and survive only through thirdPageFirstBytes.
     * DigitalPage3 reads the same offsets as baudrate, autoIssue, interval and filterLength.
     */
    private static final int bottomBorderOffset = 5;
    private static final int topBorderOffset = 7;
    private static final int cnt1Offset = 9;
    private static final int cnt2Offset = 12;
    /**
     * diffEps starts right after the 36-byte prefix. From here each offset is the previous offset
     * plus its length (36+3=39, 39+2=41, ... 62+2=64). getBytes depends on this because it appends
     * these fields back to back without using the offsets.
     */
    private static final int diffEpsOffset = 36;
    private static final int coeffCorrOffset = 39;
    private static final int initOnOffset = 41;
    private static final int dCnt3Offset = 42;
    private static final int dCnt1Offset = 45;
    private static final int cntRefOffset = 48;
    private static final int cntMainOffset = 51;
    private static final int cntCorrOffset = 54;
    private static final int uTOffset = 57;
    private static final int temperatureOffset = 59;
    private static final int levelBeforeFilterOffset = 60;
    private static final int levelAfterFilterOffset = 62;

    //Длина, в байтах, атрибутов второй страницы цифрового датчика
    private static final int addressLength = 1;
    private static final int bottomBorderLength = 2;
    private static final int topBorderLength = 2;
    /**
     * Each length must match the bytesNFromInt helper that getBytes uses for the same field, e.g.
     * 3 with bytes3FromInt for cnt1. A length changed without its helper shifts every later field.
     */
    private static final int cnt1Length = 3;
    private static final int cnt2Length = 3;
    private static final int diffEpsLength = 3;
    private static final int coeffCorrLength = 2;
    private static final int initOnLength = 1;
    private static final int dCnt3Length = 3;
    private static final int dCnt1Length = 3;
    private static final int cntRefLength = 3;
    private static final int cntMainLength = 3;
    private static final int cntCorrLength = 3;
    private static final int uTLength = 2;
    private static final int temperatureLength = 1;
    private static final int levelBeforeFilterLength = 2;
    private static final int levelAfterFilterLength = 2;

    /**
     * Bytes 15-35 also have no field here; DigitalPage3 reads them as uT1_cnt1 through divCoeff.
     * This copy is what carries them and bytes 1-4 into getBytes. The no-arg constructor leaves
     * all 36 as zero.
     */
    private byte[] thirdPageFirstBytes = new byte[36]; //первые 36 байт 3й страницы
    private int address; //адрес датчика в режиме ModBUS RTU
    private int bottomBorder; //нижняя граница накачки
    private int topBorder; //верхняя граница накачки
    private int cnt1; //(предыдущее значение счетчика)
    private int cnt2; //текущее значение счетчика
    private int diffEps; //дифференциал (для гистерезиса)
    private int coeffCorr; //коэффициент коррекции накачки
    private int initOn; //включить при включении датчика
    private int dCnt3; //(Предыдущее приращение счетчика)
    private int dCnt1; //(текущее приращение счетчика)
    private int cntRef; //(приращение счетчика за 2 с.)???
    private int cntMain; //текущее значение счетчика
    private int cntCorr; //побл. Уточнение значения счетчика
    private int uT; //UT=f(T), отсчеты АЦП
    private int temperature; //значение температуры в десятках градусов
    private int levelBeforeFilter; //(значение уровня до фильтрации)
    private int levelAfterFilter; //отфильтрованное значение

    public DigitalPage2() {
        super();
    }

    /**
     * Конструктор.
     *
     * @param bytes байты, на основе которых создается этот объект
     * @throws IllegalArgumentException если входной массив байтов не подходит
     */
    public DigitalPage2(byte[] bytes) {
        // The offsets below read up to byte 63, so they rely on pageLength being at least 64.
        if (bytes == null || bytes.length != pageLength) {
            throw new IllegalArgumentException();
        }
        // The prefix is copied first. The fields inside it (address, bottomBorder, topBorder,
        // cnt1, cnt2) are both kept here and decoded below, and getBytes later overwrites those
        // same spots from the fields.
        System.arraycopy(bytes, 0, thirdPageFirstBytes, 0, 36);
        // Byte order is whatever intFromSomeBytes uses; getBytes must encode with the matching
        // bytesNFromInt helpers for a page to round-trip.
        address = intFromSomeBytes(bytes, addressOffset, addressLength);
        bottomBorder = intFromSomeBytes(bytes, bottomBorderOffset, bottomBorderLength);
        topBorder = intFromSomeBytes(bytes, topBorderOffset, topBorderLength);
        cnt1 = intFromSomeBytes(bytes, cnt1Offset, cnt1Length);
        cnt2 = intFromSomeBytes(bytes, cnt2Offset, cnt2Length);
        diffEps = intFromSomeBytes(bytes, diffEpsOffset, diffEpsLength);
        coeffCorr = intFromSomeBytes(bytes, coeffCorrOffset, coeffCorrLength);
        initOn = intFromSomeBytes(bytes, initOnOffset, initOnLength);
        dCnt3 = intFromSomeBytes(bytes, dCnt3Offset, dCnt3Length);
        dCnt1 = intFromSomeBytes(bytes, dCnt1Offset, dCnt1Length);
        cntRef = intFromSomeBytes(bytes, cntRefOffset, cntRefLength);
        cntMain = intFromSomeBytes(bytes, cntMainOffset, cntMainLength);
        cntCorr = intFromSomeBytes(bytes, cntCorrOffset, cntCorrLength);
        uT = intFromSomeBytes(bytes, uTOffset, uTLength);
        temperature = intFromSomeBytes(bytes, temperatureOffset, temperatureLength);
        levelBeforeFilter = intFromSomeBytes(bytes, levelBeforeFilterOffset, levelBeforeFilterLength);
        levelAfterFilter = intFromSomeBytes(bytes, levelAfterFilterOffset, levelAfterFilterLength);
    }


    /**
     * Возвращает байты, на основе которых можно восстановить данную страницу.
     *
     * @return байты, на основе которых можно восстановить данную страницу
     */
    @Override
    public byte[] getBytes() {
        FlowArray<byte[]> flowArray = new FlowArray<>();
        // Writes into the stored prefix itself, not a copy, so after getBytes the array from
        // getThirdPageFirstBytes shows the current field values. The cast keeps the low 8 bits:
        // address 300 is stored as 44.
        thirdPageFirstBytes[addressOffset] = (byte)address;
        // Only these five fields lie inside the prefix, so they are written at their offsets and
        // bytes 1-4 and 15-35 pass through unchanged.
        System.arraycopy(bytes2FromInt(bottomBorder), 0, thirdPageFirstBytes, bottomBorderOffset, bottomBorderLength);
        System.arraycopy(bytes2FromInt(topBorder), 0, thirdPageFirstBytes, topBorderOffset, topBorderLength);
        System.arraycopy(bytes3FromInt(cnt1), 0, thirdPageFirstBytes, cnt1Offset, cnt1Length);
        System.arraycopy(bytes3FromInt(cnt2), 0, thirdPageFirstBytes, cnt2Offset, cnt2Length);
        // The prefix is appended whole and must be 36 bytes long. An array shorter than 15 fails
        // in the copies above, and any other length shifts the appended fields, which getStream
        // then cuts at 64.
        flowArray.add(thirdPageFirstBytes);
        flowArray.add(bytes3FromInt(diffEps));
        flowArray.add(bytes2FromInt(coeffCorr));
        // Single-byte fields are cast directly, keeping the low 8 bits: initOn 257 is written as
        // 1.
        flowArray.add(new byte[]{(byte) initOn});
        flowArray.add(bytes3FromInt(dCnt3));
        flowArray.add(bytes3FromInt(dCnt1));
        flowArray.add(bytes3FromInt(cntRef));
        flowArray.add(bytes3FromInt(cntMain));
        flowArray.add(bytes3FromInt(cntCorr));
        flowArray.add(bytes2FromInt(uT));
        flowArray.add(new byte[]{(byte) temperature});
        flowArray.add(bytes2FromInt(levelBeforeFilter));
        flowArray.add(bytes2FromInt(levelAfterFilter));
        // Returns the 64-byte buffer of a FlowArray created in this call, so each call gives a new
        // array.
        return flowArray.getStream();
    }

    public int getLevelAfterFilter() {
        return levelAfterFilter;
    }

    public void setLevelAfterFilter(int levelAfterFilter) {
        this.levelAfterFilter = levelAfterFilter;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getBottomBorder() {
        return bottomBorder;
    }

    public void setBottomBorder(int bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

    public int getTopBorder() {
        return topBorder;
    }

    public void setTopBorder(int topBorder) {
        this.topBorder = topBorder;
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

    public int getDiffEps() {
        return diffEps;
    }

    public void setDiffEps(int diffEps) {
        this.diffEps = diffEps;
    }

    public int getCoeffCorr() {
        return coeffCorr;
    }

    public void setCoeffCorr(int coeffCorr) {
        this.coeffCorr = coeffCorr;
    }

    public int getInitOn() {
        return initOn;
    }

    public void setInitOn(int initOn) {
        this.initOn = initOn;
    }

    public int getdCnt3() {
        return dCnt3;
    }

    public void setdCnt3(int dCnt3) {
        this.dCnt3 = dCnt3;
    }

    public int getdCnt1() {
        return dCnt1;
    }

    public void setdCnt1(int dCnt1) {
        this.dCnt1 = dCnt1;
    }

    public int getCntRef() {
        return cntRef;
    }

    public void setCntRef(int cntRef) {
        this.cntRef = cntRef;
    }

    public int getCntMain() {
        return cntMain;
    }

    public void setCntMain(int cntMain) {
        this.cntMain = cntMain;
    }

    public int getCntCorr() {
        return cntCorr;
    }

    public void setCntCorr(int cntCorr) {
        this.cntCorr = cntCorr;
    }

    public int getuT() {
        return uT;
    }

    public void setuT(int uT) {
        this.uT = uT;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getLevelBeforeFilter() {
        return levelBeforeFilter;
    }

    public void setLevelBeforeFilter(int levelBeforeFilter) {
        this.levelBeforeFilter = levelBeforeFilter;
    }

    /**
     * Returns the live prefix array. Edits to it go straight into the next getBytes, and getBytes
     * in turn writes address through cnt2 into it.
     */
    public byte[] getThirdPageFirstBytes() {
        return thirdPageFirstBytes;
    }

    /**
     * Keeps the caller's array without copying it; getBytes writes into it and expects 36 bytes.
     */
    public void setThirdPageFirstBytes(byte[] thirdPageFirstBytes) {
        this.thirdPageFirstBytes = thirdPageFirstBytes;
    }
}
