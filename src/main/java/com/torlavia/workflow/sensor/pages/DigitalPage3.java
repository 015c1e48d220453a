/*
 * Converts a 64-byte digital sensor page between a raw array and named int fields, laid out with
 * no gaps from address at byte 0 to crc at byte 63. The byte-array constructor checks the length
 * against pageLength from AbstractPage and decodes each field by offset and width. It turns the
 * one-byte baudrate code into a rate through codeToBaudRate and copies the 13 reserved bytes as
 * they are. getBytes rebuilds the page by appending every field in offset order to a FlowArray,
 * turning the rate back into a code through baudRateToCode. Setters change only the fields until
 * then.
 */
package com.torlavia.workflow.sensor.pages;

import static com.torlavia.common.ConfiguratorHelper.bytes2FromInt;
import static com.torlavia.common.ConfiguratorHelper.bytes3FromInt;
import static com.torlavia.common.ConfiguratorHelper.bytes4FromInt;
import static com.torlavia.common.ConfiguratorHelper.intFromSomeBytes;

/**
 * Описывает страницу D3 цифрового датчика
 */
public final class DigitalPage3 extends AbstractPage {

    //Смещение, в байтах, атрибутов третьей страницы цифрового датчика
    private static final int addressOffset = 0;
    /**
     * Bytes 1-4 and 15-35 are the ranges that DigitalPage2 keeps only as raw bytes in its
     * thirdPageFirstBytes instead of decoding them.
     */
    private static final int baudrateOffset = 1;
    private static final int autoIssueOffset = 2;
    private static final int intervalOffset = 3;
    private static final int filterLengthOffset = 4;
    private static final int bottomBorderOffset = 5;
    private static final int topBorderOffset = 7;
    private static final int bottomMainOffset = 9;
    private static final int topMainOffset = 12;
    private static final int uT1_cnt1Offset = 15;
    private static final int uT2_cnt2Offset = 17;
    private static final int kT1Offset = 19;
    private static final int kT2Offset = 21;
    private static final int kT3Offset = 23;
    private static final int kT4Offset = 25;
    private static final int uT1Offset = 27;
    private static final int uT2Offset = 29;
    private static final int uT3Offset = 31;
    private static final int uT4Offset = 33;
    private static final int divCoeffOffset = 35;
    private static final int saveTimeOffset = 36;
    private static final int expectPicksOffset = 40;
    private static final int initParamsOffset = 41;
    private static final int autoTuneOffset = 42;
    private static final int refSensitivityOffset = 43;
    private static final int bottomRefOffset = 44;
    private static final int topRefOffset = 47;
    private static final int reservedOffset = 50;
    /**
     * Each offset is the previous offset plus its length, e.g. 50+13=63, so the fields fill bytes
     * 0-63 with no gap. getBytes relies on this because it appends the fields in this order
     * without using offsets.
     */
    private static final int crcOffset = 63;

    //Длина, в байтах, атрибутов третьей страницы цифрового датчика
    private static final int addressLength = 1;
    private static final int baudrateLength = 1;
    private static final int autoIssueLength = 1;
    private static final int intervalLength = 1;
    private static final int filterLengthLength = 1;
    private static final int bottomBorderLength = 2;
    private static final int topBorderLength = 2;
    private static final int bottomMainLength = 3;
    private static final int topMainLength = 3;
    private static final int uT1_cnt1Length = 2;
    private static final int uT2_cnt2Length = 2;
    private static final int kT1Length = 2;
    private static final int kT2Length = 2;
    private static final int kT3Length = 2;
    private static final int kT4Length = 2;
    private static final int uT1Length = 2;
    private static final int uT2Length = 2;
    private static final int uT3Length = 2;
    private static final int uT4Length = 2;
    private static final int divCoeffLength = 1;
    /**
     * saveTime is the only four-byte field and is written with bytes4FromInt; every length here
     * must match the helper that getBytes uses for that field.
     */
    private static final int saveTimeLength = 4;
    private static final int expectPicksLength = 1;
    private static final int initParamsLength = 1;
    private static final int autoTuneLength = 1;
    private static final int refSensitivityLength = 1;
    private static final int bottomRefLength = 3;
    private static final int topRefLength = 3;
    private static final int reservedLength = 13;
    private static final int crcLength = 1;

    /**
     * Holds bytes 50-62 as they were read, so getBytes returns them unchanged; the no-arg
     * constructor leaves them zero.
     */
    private byte[] reserved = new byte[reservedLength]; //Резерв(не использутся)
    private int address; //адрес датчика в режиме ModBUS RTU
    /**
     * Holds the rate itself, not the one-byte code on the page; the constructor and getBytes
     * translate between the two.
     */
    private int baudrate; //скорость данных
    private int autoIssue; //автовыдача кода в СОМ0
    private int interval; //интервал автовыдачи 0.1с
    private int filterLength; //длина фильтра
    private int bottomBorder; //нижняя граница накачки (д8)
    private int topBorder; //верхняя граница накачки (д8)
    private int bottomMain; //нижняя граница для основного счетчика (д20)
    private int topMain; //верхняя граница для основного счетчика (д20)
    private int uT1_cnt1;
    private int uT2_cnt2;
    private int kT1; //коэффициенты f(T)
    private int kT2; //коэффициенты f(T)
    private int kT3; //коэффициенты f(T)
    private int kT4; //коэффициенты f(T)
    private int uT1; //UT=f(К) отсчеты АЦП
    private int uT2; //UT=f(К) отсчеты АЦП
    private int uT3; //UT=f(К) отсчеты АЦП
    private int uT4; //UT=f(К) отсчеты АЦП
    private int divCoeff; //коэффициент для деления счетчика (1/1)
    private int saveTime; //период сохранения наладочны параметров в мин.
    private int expectPicks; //ожидаемое число вибраций за 1 с.
    private int initParams; //инициализация параметров по умолчанию
    private int autoTune; //автоматическая настройка
    private int refSensitivity; //коэффициент окна чувствительности
    private int bottomRef; //нижняя граница для референтного счетчика
    private int topRef; //верхняя граница для референтного счетчика
    /**
     * Raw value of byte 63. It is read and written back as held, and nothing in this class
     * recomputes it from the other fields.
     */
    private int crc;

    public DigitalPage3() {
        super();
    }

    /**
     * Конструктор.
     *
     * @param bytes байты, на основе которых создается этот объект
     * @throws IllegalArgumentException если входной массив байтов не подходит
     */
    public DigitalPage3(byte[] bytes) {
        // The offsets below read up to byte 63, so they rely on pageLength being at least 64.
        if (bytes == null || bytes.length != pageLength) {
            throw new IllegalArgumentException();
        }

        address = intFromSomeBytes(bytes, addressOffset, addressLength);
        int receivedBaudrate = intFromSomeBytes(bytes, baudrateOffset, baudrateLength); //код скорости в байтах
        // A code with no entry in codeToBaudRate gives 19200, so the code actually read is lost.
        // getBytes later writes the code mapped to the rate, not the original byte.
        baudrate = codeToBaudRate.get(receivedBaudrate) == null ? 19200 : codeToBaudRate.get(receivedBaudrate); //преобр. к опр. скорости
        autoIssue = intFromSomeBytes(bytes, autoIssueOffset, autoIssueLength);
        interval = intFromSomeBytes(bytes, intervalOffset, intervalLength);
        filterLength = intFromSomeBytes(bytes, filterLengthOffset, filterLengthLength);
        bottomBorder = intFromSomeBytes(bytes, bottomBorderOffset, bottomBorderLength);
        topBorder = intFromSomeBytes(bytes, topBorderOffset, topBorderLength);
        bottomMain = intFromSomeBytes(bytes, bottomMainOffset, bottomMainLength);
        topMain = intFromSomeBytes(bytes, topMainOffset, topMainLength);
        uT1_cnt1 = intFromSomeBytes(bytes, uT1_cnt1Offset, uT1_cnt1Length);
        uT2_cnt2 = intFromSomeBytes(bytes, uT2_cnt2Offset, uT2_cnt2Length);
        kT1 = intFromSomeBytes(bytes, kT1Offset, kT1Length);
        kT2 = intFromSomeBytes(bytes, kT2Offset, kT2Length);
        kT3 = intFromSomeBytes(bytes, kT3Offset, kT3Length);
        kT4 = intFromSomeBytes(bytes, kT4Offset, kT4Length);
        uT1 = intFromSomeBytes(bytes, uT1Offset, uT1Length);
        uT2 = intFromSomeBytes(bytes, uT2Offset, uT2Length);
        uT3 = intFromSomeBytes(bytes, uT3Offset, uT3Length);
        uT4 = intFromSomeBytes(bytes, uT4Offset, uT4Length);
        divCoeff = intFromSomeBytes(bytes, divCoeffOffset, divCoeffLength);
        // saveTime spans bytes 36-39 and is read as one four-byte value into an int.
        saveTime = intFromSomeBytes(bytes, saveTimeOffset, saveTimeLength);
        expectPicks = intFromSomeBytes(bytes, expectPicksOffset, expectPicksLength);
        initParams = intFromSomeBytes(bytes, initParamsOffset, initParamsLength);
        autoTune = intFromSomeBytes(bytes, autoTuneOffset, autoTuneLength);
        refSensitivity = intFromSomeBytes(bytes, refSensitivityOffset, refSensitivityLength);
        bottomRef = intFromSomeBytes(bytes, bottomRefOffset, bottomRefLength);
        topRef = intFromSomeBytes(bytes, topRefOffset, topRefLength);
        // Copied rather than decoded, so whatever is in bytes 50-62 survives a read followed by
        // getBytes.
        System.arraycopy(bytes, reservedOffset, reserved, 0, reservedLength);
        crc = intFromSomeBytes(bytes, crcOffset, crcLength);
    }


    /**
     * Возвращает байты, на основе которых можно восстановить данную страницу.
     *
     * @return байты, на основе которых можно восстановить данную страницу
     */
    @Override
    public byte[] getBytes() {
        FlowArray<byte[]> flowArray = new FlowArray<>();
        // Fields are appended strictly in offset order, because FlowArray joins the arrays with no
        // offsets; moving or dropping a line shifts every later byte. The cast keeps the low 8
        // bits: address 300 is written as 44.
        flowArray.add(new byte[]{(byte) address});
        // A rate with no entry in baudRateToCode is written as code 7. Reading that page back
        // gives codeToBaudRate's rate for 7, or 19200 if 7 is unmapped, so such a rate set through
        // setBaudrate does not survive a round trip.
        flowArray.add(new byte[]{baudRateToCode.get(baudrate) == null ? 7 : baudRateToCode.get(baudrate)}); //код скорости, по умолчанию 7
        flowArray.add(new byte[]{(byte) autoIssue});
        flowArray.add(new byte[]{(byte) interval});
        flowArray.add(new byte[]{(byte) filterLength});
        flowArray.add(bytes2FromInt(bottomBorder));
        flowArray.add(bytes2FromInt(topBorder));
        flowArray.add(bytes3FromInt(bottomMain));
        flowArray.add(bytes3FromInt(topMain));
        flowArray.add(bytes2FromInt(uT1_cnt1));
        flowArray.add(bytes2FromInt(uT2_cnt2));
        flowArray.add(bytes2FromInt(kT1));
        flowArray.add(bytes2FromInt(kT2));
        flowArray.add(bytes2FromInt(kT3));
        flowArray.add(bytes2FromInt(kT4));
        flowArray.add(bytes2FromInt(uT1));
        flowArray.add(bytes2FromInt(uT2));
        flowArray.add(bytes2FromInt(uT3));
        flowArray.add(bytes2FromInt(uT4));
        flowArray.add(new byte[]{(byte) divCoeff});
        flowArray.add(bytes4FromInt(saveTime));
        flowArray.add(new byte[]{(byte) expectPicks});
        flowArray.add(new byte[]{(byte) initParams});
        flowArray.add(new byte[]{(byte) autoTune});
        flowArray.add(new byte[]{(byte) refSensitivity});
        flowArray.add(bytes3FromInt(bottomRef));
        flowArray.add(bytes3FromInt(topRef));
        // The reserved array goes in as it stands; it must stay 13 bytes long for crc to land on
        // byte 63, and getStream drops anything past 64 bytes.
        flowArray.add(reserved);
        // Written as held; FlowArray.calculateCRC is not called here.
        flowArray.add(new byte[]{(byte) crc});
        // The parts add up to exactly 64 bytes, the length of the FlowArray buffer, so nothing is
        // cut off.
        return flowArray.getStream();
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getBaudrate() {
        return baudrate;
    }

    /**
     * Takes a rate, not a code; the value is matched against baudRateToCode only when getBytes
     * runs.
     */
    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getAutoIssue() {
        return autoIssue;
    }

    public void setAutoIssue(int autoIssue) {
        this.autoIssue = autoIssue;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getFilterLength() {
        return filterLength;
    }

    public void setFilterLength(int filterLength) {
        this.filterLength = filterLength;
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

    public int getBottomMain() {
        return bottomMain;
    }

    public void setBottomMain(int bottomMain) {
        this.bottomMain = bottomMain;
    }

    public int getTopMain() {
        return topMain;
    }

    public void setTopMain(int topMain) {
        this.topMain = topMain;
    }

    public int getuT1_cnt1() {
        return uT1_cnt1;
    }

    public void setuT1_cnt1(int uT1_cnt1) {
        this.uT1_cnt1 = uT1_cnt1;
    }

    public int getuT2_cnt2() {
        return uT2_cnt2;
    }

    public void setuT2_cnt2(int uT2_cnt2) {
        this.uT2_cnt2 = uT2_cnt2;
    }

    public int getkT1() {
        return kT1;
    }

    public void setkT1(int kT1) {
        this.kT1 = kT1;
    }

    public int getkT2() {
        return kT2;
    }

    public void setkT2(int kT2) {
        this.kT2 = kT2;
    }

    public int getkT3() {
        return kT3;
    }

    public void setkT3(int kT3) {
        this.kT3 = kT3;
    }

    public int getkT4() {
        return kT4;
    }

    public void setkT4(int kT4) {
        this.kT4 = kT4;
    }

    public int getuT1() {
        return uT1;
    }

    public void setuT1(int uT1) {
        this.uT1 = uT1;
    }

    public int getuT2() {
        return uT2;
    }

    public void setuT2(int uT2) {
        this.uT2 = uT2;
    }

    public int getuT3() {
        return uT3;
    }

    public void setuT3(int uT3) {
        this.uT3 = uT3;
    }

    public int getuT4() {
        return uT4;
    }

    public void setuT4(int uT4) {
        this.uT4 = uT4;
    }

    public int getDivCoeff() {
        return divCoeff;
    }

    public void setDivCoeff(int divCoeff) {
        this.divCoeff = divCoeff;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public int getExpectPicks() {
        return expectPicks;
    }

    public void setExpectPicks(int expectPicks) {
        this.expectPicks = expectPicks;
    }

    public int getInitParams() {
        return initParams;
    }

    public void setInitParams(int initParams) {
        this.initParams = initParams;
    }

    public int getAutoTune() {
        return autoTune;
    }

    public void setAutoTune(int autoTune) {
        this.autoTune = autoTune;
    }

    public int getRefSensitivity() {
        return refSensitivity;
    }

    public void setRefSensitivity(int refSensitivity) {
        this.refSensitivity = refSensitivity;
    }

    public int getBottomRef() {
        return bottomRef;
    }

    public void setBottomRef(int bottomRef) {
        this.bottomRef = bottomRef;
    }

    public int getTopRef() {
        return topRef;
    }

    public void setTopRef(int topRef) {
        this.topRef = topRef;
    }

    /**
     * Returns the live reserved array, so edits to it appear in the next getBytes.
     */
    public byte[] getUnused() {
        return reserved;
    }

    /**
     * Keeps the caller's array without copying or checking its length, while getBytes expects 13
     * bytes.
     */
    public void setUnused(byte[] reserved) {
        this.reserved = reserved;
    }
}
