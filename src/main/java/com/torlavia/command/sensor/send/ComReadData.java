/*
 * Polls one sensor for its live reading. composeCommand sends the command code to the given
 * address with no payload. parseCommand passes the reply through checkMessage, then decodes
 * temperature, level, frequency and the replying address into the result object.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadData;
import com.torlavia.common.ConfiguratorHelper;
import com.torlavia.device.TransportComReadParams;

public final class ComReadData implements Command<ReadData>
{
	private ReadData result;
	private byte commandNum = 0x06;
	private byte netAddr;
	
	public ComReadData(byte netAddr)
	{
		this.netAddr = netAddr;
		result = new ReadData();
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
		// Temperature is a single signed byte, so a raw 0xF6 is stored as -10.
		result.setTemperature(buffer[3]);
		// Level spans bytes 4-5 and frequency spans bytes 6-7.
		result.setLevel(ConfiguratorHelper.intFromSomeBytes(buffer,4,2));
		result.setFrequency(ConfiguratorHelper.intFromSomeBytes(buffer,6,2));
		// The address is taken from byte 1 of the reply, not from netAddr.
		result.setNetworkAddress(buffer[1]);
	}

	@Override
	public ReadData getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}

}
