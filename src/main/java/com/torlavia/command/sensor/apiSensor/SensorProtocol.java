/*
 * Sends commands to one sensor over an FTDI device connection and returns typed results. Each
 * public operation builds a command object, mostly stamped with the current network address, and
 * passes it to applyCommand. applyCommand sends the composed bytes through TransportCom, checks
 * that an answer came back, lets the command parse it and returns the command's result. The
 * network address can be changed between calls and affects only commands built afterwards. The
 * remaining fields are properties the caller sets and reads; none of them is used in the exchange.
 */
package com.torlavia.command.sensor.apiSensor;

import android.util.Log;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.send.ComFirmwareStatus;
import com.torlavia.command.sensor.send.ComLoadFirmware;
import com.torlavia.command.sensor.send.ComReadCurrentSettings;
import com.torlavia.command.sensor.send.ComReadData;
import com.torlavia.command.sensor.send.ComReadDebugInfo;
import com.torlavia.command.sensor.send.ComReadFramHours;
import com.torlavia.command.sensor.send.ComReadFramLastRecording;
import com.torlavia.command.sensor.send.ComReadFramLog;
import com.torlavia.command.sensor.send.ComReadFramSwitches;
import com.torlavia.command.sensor.send.ComReadHistory;
import com.torlavia.command.sensor.send.ComReadId;
import com.torlavia.command.sensor.send.ComReadPage;
import com.torlavia.command.sensor.send.ComReadPageAttr;
import com.torlavia.command.sensor.send.ComSetAutoIssue;
import com.torlavia.command.sensor.send.ComSetAutoIssueInterval;
import com.torlavia.command.sensor.send.ComSetAutoTuning;
import com.torlavia.command.sensor.send.ComSetDefaultIssue;
import com.torlavia.command.sensor.send.ComSetFilterDepth;
import com.torlavia.command.sensor.send.ComSetPageAttr;
import com.torlavia.command.sensor.send.ComSymbolReadData;
import com.torlavia.command.sensor.send.ComUpdateFirmware;
import com.torlavia.command.sensor.send.ComUpdateFirmwareAnalog;
import com.torlavia.command.sensor.send.ComWriteId;
import com.torlavia.command.sensor.send.ComWritePage;
import com.torlavia.device.TransportCom;
import com.ftdi.j2xx.FT_Device;

public final class SensorProtocol implements CommandSensor {

    // сетевой адрес
    private byte netAddr;
    // физическое соединение
    private FT_Device device;
    /**
     * Set to true by the constructor; only setEmpty changes it, and no protocol operation reads
     * it.
     */
    private boolean isEmpty;
    private boolean isDigital;
    private int baudRate;
    private String name;
    private int generation;

    /**
     * Binds the instance to an existing device and a starting address. The device is used as
     * given: this class never opens or closes it.
     */
    public SensorProtocol(FT_Device device, byte netAddr) {
        this.isEmpty = true;
        this.device = device;
        this.netAddr = netAddr;
    }

    @Override
    public ReadData readData() throws HardwareException {
        return applyCommand(new ComReadData(netAddr));
    }

    /*
     * переключиться на режим автовыдачи
     */
    @Override
    public SetAutoIssue setAutoIssue() throws HardwareException {
        // Like most operations, reads netAddr when it builds the command, so it targets whatever
        // address is current at call time.
        return applyCommand(new ComSetAutoIssue(netAddr));
    }

    @Override
    public SetAutoIssueInterval setAutoIssueInterval(byte interval) throws HardwareException {
        // The interval byte is forwarded unchanged; no range check happens here.
        return applyCommand(new ComSetAutoIssueInterval(netAddr, interval));
    }

    @Override
    public SetDefaultIssue setDefaultIssue(byte mode) throws HardwareException {
        return applyCommand(new ComSetDefaultIssue(netAddr, mode));
    }

    /*
     * изменить глубину фильтрации
     */
    @Override
    public SetFilterDepth setFilterDepth(byte depth) throws HardwareException {
        return applyCommand(new ComSetFilterDepth(netAddr, depth));
    }

    /*
     * чтение истории
     */
    @Override
    public ReadHistory readHistory() throws HardwareException {
        return applyCommand(new ComReadHistory(netAddr));
    }

    /*
     * считывание настроек
     */
    @Override
    public ReadCurrentSettings readCurrentSettings() throws HardwareException {
        return applyCommand(new ComReadCurrentSettings(netAddr));
    }

    /*
     * установить атрибуты страницы
     */
    @Override
    public SetPageAttr setPageAttr(byte pageNum, byte attr) throws HardwareException {
        return applyCommand(new ComSetPageAttr(netAddr, pageNum, attr));
    }

    /*
     * чтение атрибутов страницы
     */
    @Override
    public ReadPageAttr readPageAttr(byte pageNum) throws HardwareException {
        return applyCommand(new ComReadPageAttr(netAddr, pageNum));
    }

    /*
     * запись страницы
     */
    @Override
    public WritePage writePage(byte pageNum, byte[] data) throws HardwareException {
        // The data array goes to the command as is, with no length check or copy at this level.
        return applyCommand(new ComWritePage(netAddr, pageNum, data));
    }

    /*
     * чтение страницы
     */
    @Override
    public ReadPage readPage(byte pageNum) throws HardwareException {
        return applyCommand(new ComReadPage(netAddr, pageNum));
    }

    /*
     * чтение ID
     */
    @Override
    public ReadId readId() throws HardwareException {
        return applyCommand(new ComReadId(netAddr));
    }

    /*
     * запись ID
     */
    @Override
    public WriteId writeId(byte[] id) throws HardwareException {
        return applyCommand(new ComWriteId(netAddr, id));
    }

    /*
     * выход из обычного режима и вход в режим прошивки
     */
    @Override
    public UpdateFirmware updateFirmware() throws HardwareException {
        return applyCommand(new ComUpdateFirmware(netAddr));
    }

    /*
     * чтение журнала FRAM
     */
    @Override
    public ReadFramLog readFramLog() throws HardwareException {
        return applyCommand(new ComReadFramLog(netAddr));
    }

    /*
     * чтение наработки в часах из FRAM
     */
    @Override
    public ReadFramHours readFramHours() throws HardwareException {
        return applyCommand(new ComReadFramHours(netAddr));
    }

    /*
     * чтение номера последней записи из FRAM
     */
    @Override
    public ReadFramLastRecording readFramLastRecording() throws HardwareException {
        return applyCommand(new ComReadFramLastRecording(netAddr));
    }

    /*
     * чтение числа переключений из FRAM
     */
    @Override
    public ReadFramSwitching readFramSwitching() throws HardwareException {
        return applyCommand(new ComReadFramSwitches(netAddr));
    }

    @Override
    public FirmwareStatus firmwareStatus() throws HardwareException {
        // Built without the network address, unlike most commands here, so setNetAddr has no
        // effect on it.
        return applyCommand(new ComFirmwareStatus());
    }

    @Override
    public ReadDebugInfo readDebugInfo() throws HardwareException {
        return applyCommand(new ComReadDebugInfo(netAddr));
    }

    @Override
    public AutoTuningOnOff autoTuningOnOff(byte mode, byte sensitivity) throws HardwareException {
        return applyCommand(new ComSetAutoTuning(netAddr, mode, sensitivity));
    }

    @Override
    public UpdateFirmwareAnalog updateFirmwareAnalog() throws HardwareException {
        // Also built without the network address, so the current netAddr plays no part in it.
        return applyCommand(new ComUpdateFirmwareAnalog());
    }

    @Override
    public LoadFirmware loadFirmware(byte[] data) throws HardwareException {
        // The firmware bytes go to a command that takes no network address, so netAddr is not
        // involved.
        return applyCommand(new ComLoadFirmware(data));
    }

    @Override
    public void symbolReadData() throws HardwareException {
        // The parsed result is fetched and then discarded. Only a missing answer or a parse
        // failure reaches the caller, as a HardwareException.
        applyCommand(new ComSymbolReadData());
    }

    /**
     * Runs one request and response: compose, exchange through TransportCom, parse, then return
     * the result. T is taken from the command's type, so for readData the caller receives the
     * ReadData object that ComReadData exposes through getResult.
     */
    private <T> T applyCommand(Command<T> command) throws HardwareException {
        byte[] dataToSend = command.composeCommand();
        // The read parameters come from the command itself, so each command sets how its own
        // answer is read from the device.
        byte[] receivedData = TransportCom.interaction(device, dataToSend, command.getReadComParams());

        // A null or zero-length answer counts as no reply. It is logged with byte 2 of the sent
        // frame, which holds the command number in frames laid out by
        // SensorCommandHelper.createMessage, and then raised as HardwareException.
        if (receivedData == null || receivedData.length == 0) {
            Log.e("SensorConf", "SENSOR PROTOCOL no answer for command " + dataToSend[2]);
            throw new HardwareException();
        } else {
            // parseCommand must run before getResult. If the answer is malformed, parseCommand
            // throws HardwareException, which propagates and no result is returned.
            command.parseCommand(receivedData);
            return command.getResult();
        }
    }

    /**
     * Takes effect only for commands built after this call, because each operation reads netAddr
     * when it creates its command.
     */
    public void setNetAddr(byte netAddr) {
        this.netAddr = netAddr;
    }

    public byte getNetAddr() {
        return netAddr;
    }

    public int getBaudRate() {
        return baudRate;
    }

    /**
     * Stored for callers only; the exchange in applyCommand never reads it.
     */
    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDigital() {
        return isDigital;
    }

    public void setDigital(boolean digital) {
        isDigital = digital;
    }

    public int getGeneration() {
        return generation;
    }

    /**
     * Stored for callers only; no protocol operation here reads it.
     */
    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * The only way to change the flag the constructor sets to true.
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
