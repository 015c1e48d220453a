/*
 * Reads the attribute byte of one page. The requested page number is the only payload byte.
 * parseCommand stores the page number and attribute that the reply carries at indexes 3 and 4.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadPageAttr;
import com.torlavia.device.TransportComReadParams;

public final class ComReadPageAttr implements Command<ReadPageAttr>
{
	private byte pageNum;
	private ReadPageAttr result;
	/**
	 * Written in decimal; it is 0x21.
	 */
	private byte commandNum = 33;
	private byte netAddr;
	
	public ComReadPageAttr(byte netAddr, byte page)
	{
		this.pageNum = page;
		this.netAddr = netAddr;
		result = new ReadPageAttr();
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#composeCommand()
     */
	@Override
	public byte[] composeCommand()
	{
		return SensorCommandHelper.createMessage(netAddr,commandNum,new byte[] {pageNum});
	}

	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);
		// The page number comes from the reply and is not compared with pageNum, so a caller that
		// needs them to match must check this itself.
		result.setPageNum(buffer[3]);
		result.setAttr(buffer[4]);
	}

	@Override
	public ReadPageAttr getResult()
	{
		return result;
	}
	
	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}

}
