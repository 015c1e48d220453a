/*
 * Writes one 64-byte page to a sensor with command number 34. composeCommand puts the page number
 * in front of the data, giving a 65-byte payload, and frames it through SensorCommandHelper;
 * parseCommand checks the reply and records success from its status byte.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.WritePage;
import com.torlavia.device.TransportComReadParams;

public final class ComWritePage implements Command<WritePage> {

    private byte commandNum = 34;
    private WritePage result;

    private byte netAddr;
    private byte pageNum;
    private byte[] pageData;

    public ComWritePage(byte netAddr, byte pageNum, byte[] pageData) {
        this.result = new WritePage();
        this.netAddr = netAddr;
        this.pageNum = pageNum;
        this.pageData = pageData;
    }

    @Override
    public byte[] composeCommand() {

        // pageData byte size = 64

        byte[] pData = new byte[65];
        pData[0] = pageNum;

        // Only an exact 64-byte page is sent; for 63 or 65 bytes, composeCommand returns null and
        // the caller gets no message to transmit.
        if (pageData.length == 64) {
            // Copies the data to offsets 1 through 64, behind the page number at offset 0.
            System.arraycopy(pageData, 0, pData, 1, 64);
            return SensorCommandHelper.createMessage(netAddr, commandNum, pData);
        } else {
            return null;
        }
    }

    @Override
    public void parseCommand(byte[] message) throws HardwareException {
        SensorCommandHelper.checkMessage(netAddr, commandNum, message);

        byte errCode = message[3];
        result.setSuccess(errCode == 0x00);
    }

    @Override
    public WritePage getResult() {
        return result;
    }

    @Override
    public TransportComReadParams getReadComParams() {
        return new TransportComReadParams(SensorCommandHelper.getLength(commandNum), false, 0, 0);
    }
}
