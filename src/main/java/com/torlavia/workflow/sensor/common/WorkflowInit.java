/*
 * Builds the data used when sensors are first contacted. prepareListForInit turns the caller's
 * address array into a list of ints. fillSensorInfo collects model name, firmware, network
 * address, a needCalibrate flag and a digital/analog flag into one map. The digital path also adds
 * an "id" for generation 3 and pauses 100 ms between commands. Interrupts from those pauses are
 * thrown to the caller rather than caught.
 */
package com.torlavia.workflow.sensor.common;

import android.util.Log;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.apiSensor.ReadPage;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.workflow.sensor.pages.AnalogPage0;
import com.torlavia.workflow.sensor.pages.AnalogPage3;
import com.torlavia.workflow.sensor.pages.DigitalPage0;
import com.torlavia.workflow.sensor.pages.DigitalPage3;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
final public class WorkflowInit {

    // Получить список адресов в виде массива
    public static ArrayList<Integer> prepareListForInit(ReadableArray addrArr) {

        // A null or empty array yields the single entry -1. Otherwise the ints are copied in
        // order, for example [5, 7] gives [5, 7].
        ArrayList<Integer> addrList = new ArrayList<>();
        if (addrArr == null || addrArr.size() == 0) {
            addrList.add(-1);
        } else { //Один или несколько адресов
            for (int j = 0; j < addrArr.size(); j++) {
                addrList.add(addrArr.getInt(j));
            }
        }
        return addrList;
    }

    public static WritableMap fillSensorInfo( SensorProtocol protocol) throws HardwareException, InterruptedException {
        WritableMap sensorInfo = Arguments.createMap();

        sensorInfo.putString("modelName", protocol.getName());

        if(!protocol.isDigital()) {
            fillAnalogInfo(sensorInfo, protocol);
        } else {
            fillDigitalInfo(sensorInfo, protocol);
        }

        sensorInfo.putBoolean("isDigital", protocol.isDigital());

        return sensorInfo;
    }

    private static void fillAnalogInfo(WritableMap sensorInfo, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage = protocol.readPage((byte) 0);
        AnalogPage0 page0 = new AnalogPage0(readPage.getData());

        sensorInfo.putString("firmware", page0.getFirmware());

        // Masking with 0xFF maps the returned value into the 0 to 255 range, for example a byte of
        // -2 becomes 254, so a failed read and a real address 255 look the same.
        try { sensorInfo.putInt("networkAddress", protocol.readData().getNetworkAddress() & 0xFF); } // когда нет адреса случается exception и далее protocol.readData() не вызывается снова
        catch (HardwareException ex){ sensorInfo.putInt("networkAddress", 255); } // если ошибка считывания адреса значение 255

        ReadPage readPage3 = protocol.readPage((byte) 3);
        AnalogPage3 page3 = new AnalogPage3(readPage3.getData());

        // needCalibrate is true only when both page 3 values equal this exact pair, and any other
        // combination gives false.
        boolean needCalibrate = page3.getCnt1() == 100000
                             && page3.getCnt2() == 300000;

        sensorInfo.putBoolean("needCalibrate", needCalibrate);
    }

    private static void fillDigitalInfo(WritableMap sensorInfo, SensorProtocol protocol) throws HardwareException, InterruptedException {
        ReadPage readPage = protocol.readPage((byte) 0);
        DigitalPage0 page0 = new DigitalPage0(readPage.getData());

        sensorInfo.putString("firmware", page0.getFirmware());

        try { sensorInfo.putInt("networkAddress", protocol.readData().getNetworkAddress() & 0xFF); } // когда нет адреса случается exception и далее protocol.readData() не вызывается снова
        catch (HardwareException ex){ sensorInfo.putInt("networkAddress", 255); } // если ошибка считывания адреса значение 255

        // A 100 ms pause separates the address read from the page 3 read.
        Thread.sleep( 100 );

        ReadPage readPage3 = protocol.readPage((byte) 3);
        DigitalPage3 page3 = new DigitalPage3(readPage3.getData());

        // The expected pair depends on generation: 50000/350000 for generation 3 and 100000/350000
        // for generation 2. Any other generation leaves "needCalibrate" out of the map.
        if (protocol.getGeneration() == 3) {
            boolean needCalibrate = page3.getBottomMain() == 50000
                                    && page3.getTopMain() == 350000;
            sensorInfo.putBoolean("needCalibrate", needCalibrate);
        } else if (protocol.getGeneration() == 2) {
            boolean needCalibrate = page3.getBottomMain() == 100000
                            && page3.getTopMain() == 350000;
            sensorInfo.putBoolean("needCalibrate", needCalibrate);
        }
        Thread.sleep( 100 );

        if (protocol.getGeneration() == 3) {
            try {
                // The id array is stored as its Arrays.toString form, for example "[1, 2, 3]". If
                // the read fails, the key is left out.
                sensorInfo.putString("id", Arrays.toString(protocol.readId().getId()));
            } catch (HardwareException e) { Log.i("fillDigitalInfo", "No ID read from 30160 sensor"); }
        }
    }
}
