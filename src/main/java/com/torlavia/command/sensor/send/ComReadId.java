/*
 * Reads a sensor's 11-byte ID. composeCommand sends command 0x25 to the given address with no
 * payload. parseCommand passes the reply through checkMessage and stores bytes 3 to 13 in reverse
 * order on the result object.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadId;
import com.torlavia.device.TransportComReadParams;

public final class ComReadId implements Command<ReadId>
{
	private ReadId result;
	private byte commandNum = 0x25;
	private byte netAddr;
	
	public ComReadId(byte netAddr)
	{
		this.netAddr = netAddr;
		result = new ReadId();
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
		byte[] id = new byte[11];
		int counter = 13;
		// counter counts down from 13, so id[0] is buffer[13] and id[10] is buffer[3].
		for(int i=0; i<11;i++)
		{
			id[i] = buffer[counter];
			counter--;
		}
		// The reversed array is handed to the result, and getResult returns that same result
		// object.
		result.setId(id);
		
	}

	@Override
	public ReadId getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}

}
