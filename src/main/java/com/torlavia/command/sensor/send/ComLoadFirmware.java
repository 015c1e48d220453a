/*
 * Sends a firmware image to the device and reads back a one-byte verdict. composeCommand returns
 * the stored array as it is, with no address or command code added by this class. parseCommand
 * sets success only when the first reply byte equals 0x11.
 */
package com.torlavia.command.sensor.send;

import android.util.Log;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.LoadFirmware;
import com.torlavia.device.TransportComReadParams;

public class ComLoadFirmware implements Command<LoadFirmware>
{
	/**
	 * Собственно хранит массив бинарных данных (прошивки)
	 * */
	private byte[] data;
	private final byte successByte = 0x11;
	private LoadFirmware result;

	public ComLoadFirmware(byte[] data)
	{
		result = new LoadFirmware();
		// Only the reference is kept, so changes the caller makes to the array before sending
		// reach the device.
		this.data = data;
	}

		/* (non-Javadoc)
			 * @see com.torlavia.command.Command#composeCommand()
     */
	@Override
	public byte[] composeCommand()
	{
		return data;
	}

	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		// The byte is logged as a signed value, so 0x11 appears as 17.
		Log.i("ComLoadFirmware","Returned code = " + buffer[0]);
		result.setSuccess(buffer[0] == successByte);
	}

	@Override
	public LoadFirmware getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.loadFirmwareAnswerLength,true,0,0);
	}

}
