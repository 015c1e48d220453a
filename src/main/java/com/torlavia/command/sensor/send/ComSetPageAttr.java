/*
 * Sets the attribute of one page in a sensor with command number 32. composeCommand sends the page
 * number, then the attribute byte; parseCommand checks the reply and stores whether its status
 * byte was zero.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.SetPageAttr;
import com.torlavia.device.TransportComReadParams;

public final class ComSetPageAttr implements Command<SetPageAttr> {

    private byte commandNum = 32;
    /**
     * The same instance is reused, so a second parseCommand overwrites the earlier success flag.
     */
    private SetPageAttr result;

    private byte netAddr;
    /**
     * The page number and attribute are sent as given; no range check is made here.
     */
    private byte pageNum;
    private byte pageAttr;

    public ComSetPageAttr(byte netAddr, byte pageNum, byte pageAttr) {
        this.result = new SetPageAttr();
        this.netAddr = netAddr;
        this.pageNum = pageNum;
        this.pageAttr = pageAttr;
    }

    @Override
    public byte[] composeCommand() {
        return SensorCommandHelper.createMessage(netAddr, commandNum, new byte[]{pageNum, pageAttr});
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public SetPageAttr getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
