/*
 * Requests an analog firmware update with command number 0xFF and no payload, always sent to
 * SensorCommandHelper.broadcastAddr. The reply is checked against that address, and its status
 * byte becomes the result's success flag.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.UpdateFirmwareAnalog;
import com.torlavia.device.TransportComReadParams;

public class ComUpdateFirmwareAnalog implements Command<UpdateFirmwareAnalog> {

    /**
     * The cast is needed because 0xFF is an int literal above the byte range; the stored value is
     * -1.
     */
    private byte commandNum = (byte) 0xFF;
    private UpdateFirmwareAnalog result;

    public ComUpdateFirmwareAnalog() {
        this.result = new UpdateFirmwareAnalog();
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(SensorCommandHelper.broadcastAddr, commandNum, null);
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {

        SensorCommandHelper.checkMessage(SensorCommandHelper.broadcastAddr, commandNum, message);

        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public UpdateFirmwareAnalog getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        // Passes true as the second argument, as ComUpdateFirmware does.
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), true, 0, 0);
    }
}
