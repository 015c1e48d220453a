package com.torlavia.command.sensor.apiSensor;

import com.torlavia.command.sensor.HardwareException;

/*
 * Команды для работы с датчиком.
 */
interface CommandSensor {
    /**
     * Switches the sensor to automatic issue mode.
     */
    SetAutoIssue setAutoIssue() throws HardwareException;

    /**
     * The interval goes to the sensor as one raw byte, with no range check here.
     */
    SetAutoIssueInterval setAutoIssueInterval(byte interval) throws HardwareException;

    /**
     * The mode is passed through as a raw byte.
     */
    SetDefaultIssue setDefaultIssue(byte mode) throws HardwareException;

    /**
     * The depth is passed through as a raw byte.
     */
    SetFilterDepth setFilterDepth(byte depth) throws HardwareException;

    /**
     * The page number and attribute are sent as raw bytes.
     */
    SetPageAttr setPageAttr(byte pageNum, byte attr) throws HardwareException;

    /**
     * Leaves normal mode and enters firmware mode.
     */
    UpdateFirmware updateFirmware() throws HardwareException;

    UpdateFirmwareAnalog updateFirmwareAnalog() throws HardwareException;

    /*
     * чтение данных
     */
    ReadData readData() throws HardwareException;

    /*
     * чтение истории
     */
    ReadHistory readHistory() throws HardwareException;

    /*
     * считывание настроек
     */
    ReadCurrentSettings readCurrentSettings() throws HardwareException;

    /*
     * чтение атрибутов страницы
     */
    ReadPageAttr readPageAttr(byte pageNum) throws HardwareException;

    /*
     * запись страницы
     */
    WritePage writePage(byte pageNum, byte[] data) throws HardwareException;

    /*
     * чтение страницы
     */
    ReadPage readPage(byte pageNum) throws HardwareException;

    /*
     * чтение ID
     */
    ReadId readId() throws HardwareException;

    /*
     * запись ID
     */
    WriteId writeId(byte[] id) throws HardwareException;


    /*
     * чтение журнала FRAM
     */
    ReadFramLog readFramLog() throws HardwareException;

    /*
     * чтение наработки в часах из FRAM
     */
    ReadFramHours readFramHours() throws HardwareException;

    /**
     * The mode and sensitivity are passed through as raw bytes.
     */
    AutoTuningOnOff autoTuningOnOff(byte mode, byte sensitivity) throws HardwareException;

    FirmwareStatus firmwareStatus() throws HardwareException;

    /*
     * чтение отладочной информации
     */
    ReadDebugInfo readDebugInfo() throws HardwareException;

    /*
     * чтение числа переключений из FRAM
     */
    ReadFramSwitching readFramSwitching() throws HardwareException;

    /*
     * запись прошивки
     */
    LoadFirmware loadFirmware(byte[] data) throws HardwareException;

    /**
     * Returns nothing, so only a thrown HardwareException signals failure.
     */
    void symbolReadData() throws HardwareException;

    /*
     * чтение номера последней записи из FRAM
     */
    ReadFramLastRecording readFramLastRecording() throws HardwareException;
}
