/*
 * Switches auto tuning for one sensor. composeCommand sends mode then sensitivity as a two-byte
 * payload under command number 81, and parseCommand checks the reply for the same address and
 * number and records success from its status byte.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.AutoTuningOnOff;
import com.torlavia.device.TransportComReadParams;

public class ComSetAutoTuning implements Command<AutoTuningOnOff> {

    private byte commandNum = 81;
    private AutoTuningOnOff result;

    private byte netAddr;
    private byte mode;
    private byte sensitivity;

    public ComSetAutoTuning(byte netAddr, byte mode, byte sensitivity) {
        result = new AutoTuningOnOff();
        this.netAddr = netAddr;
        this.mode = mode;
        this.sensitivity = sensitivity;
    }

    @Override
    public byte[] composeCommand() {
        // The payload order is fixed: mode first, sensitivity second.
        return SensorCommandHelper.createMessage(netAddr, commandNum, new byte[]{mode,sensitivity});
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        // The status byte is at index 3, and only 0x00 counts as success; for example, 0x01 leaves
        // success false.
        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public AutoTuningOnOff getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
