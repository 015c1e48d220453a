/*
 * Sets a sensor's automatic issue interval. composeCommand frames the single interval byte under
 * command number 19 for netAddr, and parseCommand checks the reply against that same address and
 * number before reading its status byte.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.SetAutoIssueInterval;
import com.torlavia.device.TransportComReadParams;

public final class ComSetAutoIssueInterval implements Command<SetAutoIssueInterval> {

    private byte commandNum = 19;
    /**
     * Created once in the constructor and returned by getResult; its success flag is set only by
     * parseCommand.
     */
    private SetAutoIssueInterval result;

    private byte netAddr;
    private byte interval;

    public ComSetAutoIssueInterval(byte netAddr, byte interval) {
        result = new SetAutoIssueInterval();
        this.netAddr = netAddr;
        this.interval = interval;
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(netAddr, commandNum, new byte[]{interval});
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        // Byte 3 is read only after checkMessage returns; 0x00 gives success true, and any other
        // code gives false.
        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public SetAutoIssueInterval getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
