/*
 * Reads a sensor's diagnostic block. composeCommand sends the command code with no payload. After
 * checkMessage, parseCommand maps fixed byte ranges of the reply, from index 3 through 39, onto
 * the result object that getResult returns.
 */
package com.torlavia.command.sensor.send;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadDebugInfo;
import com.torlavia.common.ConfiguratorHelper;
import com.torlavia.device.TransportComReadParams;

import java.io.UnsupportedEncodingException;

public final class ComReadDebugInfo implements Command<ReadDebugInfo>
{
	private ReadDebugInfo result;
	private byte commandNum = 0x50;
	private byte netAddr;
	
	public ComReadDebugInfo(byte netAddr)
	{
		this.netAddr = netAddr;
		result = new ReadDebugInfo();
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#composeCommand()
     */
	@Override
	public byte[] composeCommand()
	{
		return  SensorCommandHelper.createMessage(netAddr,commandNum,null);
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#parseCommand(byte[])
     */
	@Override
	public void parseCommand(byte[] buffer) throws HardwareException
	{
		
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);
		// The ref flag is true only when byte 3 equals detectRefSensor.
		if(buffer[3] == SensorCommandHelper.detectRefSensor)
		{
			result.setRef(true);
		}
		else
		{
			result.setRef(false);
		}
		
		byte[] id = new byte[11];
		int counter = 14;
		// Bytes 14 down to 4 are copied, so the ID is stored reversed: id[0] is buffer[14] and
		// id[10] is buffer[4].
		for(int i=0; i<11; i++)
		{
			id[i] = buffer[counter];
			counter--;
		}
		result.setId(id);
			
		byte[] bufferVersion  = new byte[11];
        // The firmware text is bytes 15 to 25, decoded as UTF-8 with any trailing bytes kept.
        System.arraycopy(buffer,15,bufferVersion,0,11);
        try
        {
        	result.setFirmware(new String (bufferVersion,"UTF-8"));
        } 
        catch (UnsupportedEncodingException e) 
        {
           throw new HardwareException();
        }
        
        // Any non-zero byte 26 turns auto-tune on.
        if(buffer[26] == 0)
        {
        	result.setAutoTune(false);
        }
        else
        {
        	result.setAutoTune(true);
        }
        // The two levels take three bytes each, at 27-29 and 30-32, and the coefficient takes four
        // bytes at 33-36. Single bytes at 37, 38 and 39 follow.
        result.setLevelMain(ConfiguratorHelper.intFromSomeBytes(buffer,27,3));
        result.setLevelRef(ConfiguratorHelper.intFromSomeBytes(buffer,30,3));
        result.setCoeff(ConfiguratorHelper.intFromSomeBytes(buffer,33,4));
        result.setRefSensitivity(buffer[37]);
        result.setTemp(buffer[38]);
        result.setErrorCode(buffer[39]);
	}

	@Override
	public ReadDebugInfo getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}

}
