/*
 * Starts a firmware update with command number 40 and no payload, so the message is built with a
 * null data array. The constructor stores SensorCommandHelper.broadcastAddr as netAddr, so both
 * the request and the reply check use that address. Success comes from the reply's status byte.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.UpdateFirmware;
import com.torlavia.device.TransportComReadParams;

public final class ComUpdateFirmware implements Command<UpdateFirmware> {

    private byte commandNum = 40;
    private UpdateFirmware result;

    private byte netAddr;

    public ComUpdateFirmware(byte netAddr) {
        this.result = new UpdateFirmware();
        this.netAddr = SensorCommandHelper.broadcastAddr;
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(netAddr, commandNum, null);
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public UpdateFirmware getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        // Unlike the single-sensor setters, this passes true as the second argument.
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), true, 0, 0);
    }
}
