/*
 * Reads the sensor's history journal. composeCommand sends command 0x0F with no payload. After
 * checkMessage, parseCommand reads a two-byte byte count at offset 3 and splits the bytes that
 * follow into 15-byte records, building a HistoryItem only for records whose CRC checks.
 * getReadComParams passes the same offset of 3 as its third argument.
 */
package com.torlavia.command.sensor.send;

import android.util.Log;

import com.torlavia.command.Command;
import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.HistoryItem;
import com.torlavia.command.sensor.apiSensor.ReadHistory;
import com.torlavia.common.ConfiguratorHelper;
import com.torlavia.device.TransportComReadParams;

/**
 * В случае удачного выполнения у метода парсирования в поле класса заносится результат
 * В случае неудачи выбрасывается исключение  HardwareException
 * */
public final class ComReadHistory implements Command<ReadHistory>
{
	private final byte commandNum = 0x0F;
	/**
	 * This is the offset of the two-byte count; records begin two bytes later, at index 5.
	 */
	private final byte lengthOffset=3;
	private byte netAddr;
    private ReadHistory result;
	
	public ComReadHistory(byte netAddr)
	{
		this.result = new ReadHistory();
		this.netAddr = netAddr;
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
    	int fullLength  = ConfiguratorHelper.intFromSomeBytes(buffer,lengthOffset,2);

    	// each log record is 15 bytes
    	int itemNum = fullLength/15;
        HistoryItem[] log = new HistoryItem[itemNum];
        int counter = lengthOffset+2;
        for(int i = 0; i < itemNum; i++)
        {
        	byte[] item = new byte[15];
        	System.arraycopy(buffer,counter,item,0,15);
        	
        	// On a CRC failure, the slot stays null and only a log line records it, so the log
        	// array can contain nulls.
        	if(SensorCommandHelper.checkCrc(item))
        	{
        		log[i] = new HistoryItem();
                // Number takes four bytes at +0, type one byte at +4, time four bytes at +6 and
                // new value four bytes at +10. Bytes +5 and +14 are not stored.
                log[i].setNumber(ConfiguratorHelper.intFromSomeBytes(buffer,counter,4));
                log[i].setType(ConfiguratorHelper.intFromSomeBytes(buffer,counter+4,1));
                log[i].setTime(ConfiguratorHelper.intFromSomeBytes(buffer,counter+6,4));
                log[i].setNewValue(ConfiguratorHelper.intFromSomeBytes(buffer,counter+10,4));
        	}
        	else
        	{
        		Log.e("ComReadHistory","item "+i+" CRC not match");
        	}
        	counter+=15;
        }
        // No success flag is set here; the stored array is the only outcome.
        result.setLog(log);
    }

    /* (non-Javadoc)
     * @see com.torlavia.command.Command#getResult()
     */
    @Override
    public ReadHistory getResult()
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
