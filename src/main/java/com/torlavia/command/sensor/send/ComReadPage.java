/*
 * Reads one 64-byte page from a sensor. The page number is the only payload byte. parseCommand
 * checks the reply with checkMessage and copies bytes 4 to 67 into the result.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadPage;
import com.torlavia.device.TransportComReadParams;

public final class ComReadPage implements Command<ReadPage>
{
	private byte pageNum;
	private ReadPage result;
	private byte commandNum = 0x23;
	private byte netAddr;
	
	public ComReadPage(byte netAddr, byte page)
	{
		// The page is held as a byte, so a page such as 200 has to be passed as (byte) 200, which
		// Java reads as -56.
		this.pageNum = page;
		this.netAddr = netAddr;
		result = new ReadPage();
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#composeCommand()
     */
	@Override
	public byte[] composeCommand()
	{
		return SensorCommandHelper.createMessage(netAddr,commandNum,new byte[] {pageNum});
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#parseCommand(byte[])
     */
	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);	
		// Byte 3 of the reply is skipped, and the copy requires the reply to reach index 67.
		byte[] data = new byte[64];
		System.arraycopy(buffer,4,data,0,64);
		result.setData(data);	
	}

	@Override
	public ReadPage getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}

}
