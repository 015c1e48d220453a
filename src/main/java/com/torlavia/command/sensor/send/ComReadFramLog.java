/*
 * Reads journal records from FRAM through command 0x40 with parameter bytes 0x01, 0x03 and 0x80.
 * parseCommand checks that the reply echoes those bytes, then reads a two-byte byte count at
 * offset 6. It decodes the bytes after the count as 15-byte records, building entries only for
 * records whose CRC checks. getReadComParams passes the same lengthOffset as its third argument.
 */
package com.torlavia.command.sensor.send;

import android.util.Log;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.HistoryItem;
import com.torlavia.command.sensor.apiSensor.ReadFramLog;
import com.torlavia.common.ConfiguratorHelper;
import com.torlavia.device.TransportComReadParams;

/**
 * Отправляет запрос на чтение записей журнала из FRAM дат устройства
 * */

public final class ComReadFramLog implements Command<ReadFramLog>
{
	private final byte commandNum = 0x40;
	private final byte paramNum = 0x01;
	private final byte param1 = 0x03;
	/**
	 * 0x80 does not fit a signed byte, so the cast stores it as -128; the echo check compares
	 * against that same value.
	 */
	private final byte param2 = (byte) 0x80;
	private final byte lengthOffset = 6;

	private byte netAddr;
    private ReadFramLog result;
	
	public ComReadFramLog(byte netAddr)
	{
		this.result = new ReadFramLog();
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
		
		if(buffer[3] != paramNum || buffer[4] != param1 || buffer[5] != param2)
		{
			throw new HardwareException();
		}
		
		int fullLength  = ConfiguratorHelper.intFromSomeBytes(buffer,lengthOffset,2);

		// each log record is 15 bytes
		int itemNum = fullLength/15;
		HistoryItem[] log = new HistoryItem[itemNum];
		// Records start right after the two-byte count, so the first is at byte 8 and the second
		// at byte 23.
		int counter = lengthOffset+2;
		for(int i = 0; i < itemNum; i++)
		{
			byte[] item = new byte[15];
			System.arraycopy(buffer,counter,item,0,15);
			// A record that fails the CRC leaves a null at its index, so readers of the data array
			// must allow for nulls.
			if(SensorCommandHelper.checkCrc(item))
			{
				log[i] = new HistoryItem();
				// Fields are read from buffer at the same positions as in the copied item: number
				// at +0 (4 bytes), type at +4 (1 byte), time at +6 (4 bytes), new value at +10 (4
				// bytes). Bytes +5 and +14 are not decoded.
				log[i].setNumber(ConfiguratorHelper.intFromSomeBytes(buffer,counter,4));
				log[i].setType(ConfiguratorHelper.intFromSomeBytes(buffer,counter+4,1));
				log[i].setTime(ConfiguratorHelper.intFromSomeBytes(buffer,counter+6,4));
				log[i].setNewValue(ConfiguratorHelper.intFromSomeBytes(buffer,counter+10,4));
			}
			else
			{
				Log.e("ComReadFramLog","item "+i+" CRC not match");
			}
			counter+=15;
		}
		result.setData(log);
		// Success is set even when some or all records failed the CRC.
		result.setSuccess(true);
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#getResult()
     */
	@Override
	public ReadFramLog getResult()
	{
	
		return result;
	}

	/* (non-Javadoc)
	     * @see com.torlavia.command.Command#getReadComParams()
     */
	@Override
	public TransportComReadParams getReadComParams()
	{
		return new TransportComReadParams(SensorCommandHelper.getLength(commandNum),false,lengthOffset,0);
	}

}
