/*
 * Defines the common 64-byte page format for the sensor page classes, plus static helpers that
 * pack and unpack calibration tables. Each subclass decodes a page in its byte-array constructor
 * and rebuilds it in getBytes. The two baud-rate maps let a subclass convert between a one-byte
 * code and a rate in either direction. Calibration pages store 32-bit values low byte first and
 * fill unused bytes with stuffingByte.
 */
package com.torlavia.workflow.sensor.pages;

import com.torlavia.common.ConfiguratorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPage {
    /**
     * Inverse of codeToBaudRate; edit both maps together so that a rate written as a code reads
     * back as the same rate.
     */
    public static Map<Integer, Byte> baudRateToCode;
    public static Map<Integer, Integer> codeToBaudRate = new HashMap<Integer, Integer>();

    static {
	codeToBaudRate.put(1, 1200);
	codeToBaudRate.put(2, 2400);
	codeToBaudRate.put(3, 4800);
	codeToBaudRate.put(4, 7200);
	codeToBaudRate.put(5, 9600);
	codeToBaudRate.put(6, 14400);
	codeToBaudRate.put(7, 19200);
	codeToBaudRate.put(8, 38400);
	codeToBaudRate.put(9, 57600);
	codeToBaudRate.put(10, 115200);
    }

    static {
	baudRateToCode = new HashMap<Integer, Byte>();
	baudRateToCode.put(1200, (byte) 1);
	baudRateToCode.put(2400, (byte) 2);
	baudRateToCode.put(4800, (byte) 3);
	baudRateToCode.put(7200, (byte) 4);
	baudRateToCode.put(9600, (byte) 5);
	baudRateToCode.put(14400, (byte) 6);
	baudRateToCode.put(19200, (byte) 7);
	baudRateToCode.put(38400, (byte) 8);
	baudRateToCode.put(57600, (byte) 9);
	baudRateToCode.put(115200, (byte) 10);
    }

    public static final int pageLength = 64;

    /**
     * Number of 4-byte values in one page: 64 / 4 = 16.
     */
    public static final int pageLengthInt = pageLength / 4;
    public static final byte stuffingByte = -1;

    public static final byte calibrationPagesNum = 7;

    public static final byte calibrationIndexStart = 8;

    /**
     * Indexes 8 through 14 inclusive give 7 entries, which matches calibrationPagesNum.
     */
    public static final byte calibrationIndexEnd = 14;

    public abstract byte[] getBytes();

    /**
     * Writes each int low byte first, so 0x01020304 becomes 04 03 02 01. A table of up to 16
     * values fits, and every byte after the last value stays at stuffingByte (0xFF).
     */
    public static byte[] createCalibrationPage(int[] table) {
	if (table.length > pageLengthInt)
	    throw new IllegalArgumentException();
	byte[] bytes = new byte[pageLength];
	Arrays.fill(bytes, stuffingByte);
	int counter = 0;
	for (int b : table) {
	    bytes[counter] = (byte) b;
	    counter++;
	    bytes[counter] = (byte) (b >>> 8);
	    counter++;
	    bytes[counter] = (byte) (b >>> 16);
	    counter++;
	    bytes[counter] = (byte) (b >>> 24);
	    counter++;
	}
	return bytes;
    }

    public static List<Integer> parseCalibrationPage(byte[] page) {
	if (page.length != pageLength)
	    throw new IllegalArgumentException();
	int index = 0;
	List<Integer> list = new ArrayList<Integer>();
	// Eight passes each read two 4-byte values, which covers all 64 bytes. Reading stops at the
	// first pair whose first value is -1, and the second value of a kept pair is added even when
	// it is -1.
	for (int i = 0; i < pageLengthInt / 2; i++) {
	    int i1 = ConfiguratorHelper.intFromSomeBytes(page, index,
		    AbstractPage.pageLength / pageLengthInt);
	    index += AbstractPage.pageLength / pageLengthInt;
	    int i2 = ConfiguratorHelper.intFromSomeBytes(page, index,
		    AbstractPage.pageLength / pageLengthInt);
	    index += AbstractPage.pageLength / pageLengthInt;
	    if (i1 == -1) {
		break;
	    }
	    list.add(i1);
	    list.add(i2);
	}
	return list;
    }

    public static boolean isEmptyPage(byte[] page) {
	// Only the first 8 bytes (pageLengthInt / 2) are compared with the stuffing byte.
	for (int i = 0; i < pageLengthInt / 2; i++) {
	    if (page[i] != stuffingByte) {
		return false;
	    }
	}
	return true;
    }

}
