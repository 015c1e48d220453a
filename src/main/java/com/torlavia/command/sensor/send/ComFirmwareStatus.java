/*
 * Asks for firmware status from the sensor at the broadcast address. composeCommand builds a
 * request with no payload. parseCommand passes the reply to checkMessage with the same address and
 * command code, then turns the status byte into the ok flag of the result object that getResult
 * returns.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.FirmwareStatus;
import com.torlavia.device.TransportComReadParams;

public final class ComFirmwareStatus implements Command<FirmwareStatus>
{
	private FirmwareStatus result;
	private byte commandNum = 0x41;
	/**
	 * No constructor argument sets the address, so every instance targets the broadcast address.
	 */
	private byte netAddr = SensorCommandHelper.broadcastAddr;
	public ComFirmwareStatus()
	{
		result = new FirmwareStatus();
	}

	@Override
	public byte[] composeCommand()
	{
		return  SensorCommandHelper.createMessage(netAddr,commandNum,null);
	}

	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);
		// A status byte of zero at index 3 means ok; any other value gives false rather than an
		// exception.
		result.setOk(buffer[3] == 0 );
	}

	@Override
	public FirmwareStatus getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}
}
