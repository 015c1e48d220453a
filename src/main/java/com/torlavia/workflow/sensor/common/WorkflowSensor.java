/*
 * Restarts sensors after their settings change. The analog and generation 3 variants send a
 * firmware command and turn an unsuccessful response into HardwareException. The generation 2
 * variant reads page 3 and writes it back.
 */
package com.torlavia.workflow.sensor.common;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.apiSensor.ReadPage;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.command.sensor.apiSensor.UpdateFirmware;
import com.torlavia.command.sensor.apiSensor.UpdateFirmwareAnalog;
import com.torlavia.workflow.sensor.pages.DigitalPage3;

@SuppressWarnings("WeakerAccess")
final public class WorkflowSensor {


    // Перезагрузка сенсора после изменения настроек
    public static void resetAnalogSensor(SensorProtocol protocol) throws HardwareException {
        UpdateFirmwareAnalog updateFirmware = protocol.updateFirmwareAnalog();
        if(!updateFirmware.isSuccess()) {
            throw new HardwareException();
        }
    }

    /**
     * Page 3 is decoded into DigitalPage3 and re-encoded with getBytes. The WritePage result is
     * not returned or tested, so an unsuccessful write goes unreported here.
     */
    public static void resetDigitalSensor2Gen(SensorProtocol protocol) throws HardwareException {
        ReadPage readPage = protocol.readPage((byte) 3);
        DigitalPage3 page3 = new DigitalPage3(readPage.getData());
        protocol.writePage((byte) 3, page3.getBytes());
    }

    public static void resetDigitalSensor3Gen(SensorProtocol protocol) throws HardwareException {
        UpdateFirmware updateFirmware = protocol.updateFirmware();
        if(!updateFirmware.isSuccess()) {
            throw new HardwareException();
        }
    }

}
