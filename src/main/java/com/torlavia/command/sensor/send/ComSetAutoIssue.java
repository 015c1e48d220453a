/*
 * Sends command 0x07 with no payload to one sensor address and reports whether the sensor accepted
 * it. parseCommand checks the reply with checkMessage, then sets success from the status byte at
 * index 3.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.SetAutoIssue;
import com.torlavia.device.TransportComReadParams;

public final class ComSetAutoIssue implements Command<SetAutoIssue>
{
	private SetAutoIssue result;
	/**
	 * The same code is used both to build the request and to check the reply.
	 */
	private byte commandNum = 0x07;
	private byte netAddr;
	
	public ComSetAutoIssue(byte netAddr)
	{
		this.netAddr = netAddr;
		result = new SetAutoIssue();
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#composeCommand()
     */
	@Override
	public byte[] composeCommand()
	{
		return SensorCommandHelper.createMessage(netAddr,commandNum,null);
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#parseCommand(byte[])
     */
	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);	
		// Zero means accepted; any other status gives false rather than an exception, while an
		// exception raised by checkMessage propagates to the caller.
		result.setSuccess(buffer[3] == 0 );
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#getResult()
     */
	@Override
	public SetAutoIssue getResult()
	{
		return result;
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#getReadComParams()
     */
	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}
 
}
