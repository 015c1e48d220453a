/*
 * Reads one four-byte FRAM value through the shared command 0x40 and stores it as the result's
 * hours. composeCommand sends three parameter bytes. parseCommand requires the reply to echo those
 * bytes at indexes 3 to 5, then reads bytes 6 to 9.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadFramHours;
import com.torlavia.common.ConfiguratorHelper;
import com.torlavia.device.TransportComReadParams;

public class ComReadFramHours implements Command<ReadFramHours>
{
	/**
	 * The same command code serves several FRAM reads; the classes that use it differ only in
	 * param1, which is 0x01 here.
	 */
	private final byte commandNum = 0x40;
	private final byte paramNum = 0x01;
	private final byte param1 = 0x01;
	private final byte param2 = 0x60;
	/**
	 * Passed as the fourth read parameter; parseCommand reads such a reply up to index 9.
	 */
	private final byte fixedLength = 11;
	
	private byte netAddr;
    private ReadFramHours result;
	
	public ComReadFramHours(byte netAddr)
	{
		this.result = new ReadFramHours();
		this.netAddr = netAddr;
	}
	

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#composeCommand()
     */
	@Override
	public byte[] composeCommand()
	{
		return SensorCommandHelper.createMessage(netAddr,commandNum,new byte[] {paramNum, param1, param2});
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#parseCommand(byte[])
     */
	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);
		// A reply carrying any other parameter triple is rejected here, so a mismatched answer
		// never fills hours.
		if(buffer[3] != paramNum || buffer[4] != param1 || buffer[5] != param2)
		{
			throw new HardwareException();
		}
		result.setHours(ConfiguratorHelper.intFromSomeBytes(buffer,6,4));
		// Success is set only after the value is stored; when an exception is thrown, it is left
		// untouched.
		result.setSuccess(true);
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#getResult()
     */
	@Override
	public ReadFramHours getResult()
	{
		return result;
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#getReadComParams()
     */
	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,fixedLength);
	}

}
