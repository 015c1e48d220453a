/*
 * Sets a sensor's default issue mode with command number 23. The mode byte is the whole payload,
 * and the reply's status byte decides the success flag of the result created in the constructor.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.SetDefaultIssue;
import com.torlavia.device.TransportComReadParams;

public final class ComSetDefaultIssue implements Command<SetDefaultIssue> {

    private byte commandNum = 23;
    private SetDefaultIssue result;

    private byte netAddr;
    private byte mode;

    public ComSetDefaultIssue(byte netAddr, byte mode) {
        this.result = new SetDefaultIssue();
        this.netAddr = netAddr;
        this.mode = mode;
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(netAddr, commandNum, new byte[]{mode});
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        // The check uses the stored netAddr and commandNum, so the reply is matched against the
        // addressed sensor and this same command before byte 3 is read.
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public SetDefaultIssue getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
