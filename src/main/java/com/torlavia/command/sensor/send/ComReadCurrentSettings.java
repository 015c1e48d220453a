/*
 * Reads a sensor's current settings. composeCommand sends the command code to the given address
 * with no payload. After checkMessage, parseCommand cuts the reply at fixed positions into a name,
 * a version string and numeric fields, storing each on the one result object that getResult
 * returns. The last field read ends at byte 42, so the reply must be at least 43 bytes long.
 */
package com.torlavia.command.sensor.send;

import android.util.Log;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadCurrentSettings;
import com.torlavia.common.ConfiguratorHelper;
import com.torlavia.device.TransportComReadParams;

import java.io.UnsupportedEncodingException;

public final class ComReadCurrentSettings implements Command<ReadCurrentSettings>
{
    private ReadCurrentSettings result = new ReadCurrentSettings();
    private byte commandNum = 0x10;
    private byte netAddr;

    public ComReadCurrentSettings(byte netAddr){this.netAddr = netAddr;}
    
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
        Log.i("OmnicommConfigurator","parse Command "+buffer.toString());
		SensorCommandHelper.checkMessage(netAddr,commandNum,buffer);
        Log.i("OmnicommConfigurator","");
        // The name occupies bytes 3 to 18 and the version bytes 19 to 29. Both are decoded as
        // UTF-8 without trimming, so any padding bytes stay in the strings.
        byte[] bufferName = new byte[16];
        System.arraycopy(buffer,3,bufferName,0,16);

        byte[] bufferVersion  = new byte[11];
        System.arraycopy(buffer,19,bufferVersion,0,11);

        try
        {
            result.setName(new String (bufferName,"UTF-8"));
            result.setVersion(new String (bufferVersion,"UTF-8"));
        } catch (UnsupportedEncodingException e)
        {
            Log.e("OmnicommConfigurator", "Unsupported Encoding", e);
            throw new HardwareException();
        }
        // Bytes 30 to 32 are stored as single signed bytes.
        result.setAutoData(buffer[30]);
        result.setInterval(buffer[31]);
        result.setFiltering(buffer[32]);

        // The two-byte levels sit at 33-34 and 35-36, and the three-byte counters at 37-39 and
        // 40-42.
        result.setMinLevel(ConfiguratorHelper.intFromSomeBytes(buffer,33,2));
        result.setMaxLevel(ConfiguratorHelper.intFromSomeBytes(buffer,35,2));

        result.setCNT1(ConfiguratorHelper.intFromSomeBytes(buffer,37,3));
        result.setCNT2(ConfiguratorHelper.intFromSomeBytes(buffer,40,3));
        Log.i("OmnicommConfigurator","parse Command OK");
	}
	@Override
	public ReadCurrentSettings getResult()
	{
		return result;
	}

	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,0,0);
	}
}
