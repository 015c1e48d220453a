/*
 * Writes an identifier to one sensor with command number 38, passing the caller's id array
 * directly as the payload and reporting success when the reply's status byte is zero.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.WriteId;
import com.torlavia.device.TransportComReadParams;

public final class ComWriteId implements Command<WriteId> {

    private byte commandNum = 38;
    private WriteId result;

    private byte netAddr;
    /**
     * The array is stored, not copied, so any changes the caller makes before composeCommand are
     * what gets sent.
     */
    private byte[] id;

    public ComWriteId(byte netAddr, byte[] id) {
        this.result = new WriteId();
        this.netAddr = netAddr;
        this.id = id;
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(netAddr, commandNum, id);
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        // Byte 3 of the checked reply holds the status code.
        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public WriteId getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
