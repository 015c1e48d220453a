/*
 * Sets a sensor's filter depth with command number 14, sending the depth byte unchanged as a
 * one-byte payload and turning the reply's status byte into a success flag.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.SetFilterDepth;
import com.torlavia.device.TransportComReadParams;

public final class ComSetFilterDepth implements Command<SetFilterDepth> {

    private byte commandNum = 14;
    private SetFilterDepth result;

    private byte netAddr;
    private byte depth;

    public ComSetFilterDepth(byte netAddr, byte depth) {
        this.result = new SetFilterDepth();
        this.netAddr = netAddr;
        this.depth = depth;
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(netAddr, commandNum, new byte[]{depth});
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public SetFilterDepth getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        // The expected reply length is looked up by command number; the false flag and the two
        // zeros match the other single-sensor setters, while the firmware commands pass true.
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
