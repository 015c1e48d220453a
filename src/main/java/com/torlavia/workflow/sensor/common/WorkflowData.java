/*
 * Moves sensor settings, live readings and history between SensorProtocol page reads and writes
 * and React Native maps, choosing analog or digital page classes from protocol.isDigital().
 * Settings use read-modify-write on page 3: the current page is decoded, the fields taken from the
 * map are overwritten, and the page is written back. A successful write is followed by a sensor
 * restart through WorkflowSensor, except for generation 2 digital sensors. resetSensorSettings
 * writes fixed factory pages 1 and then 3, chosen by model number. Pauses of 100 ms and 3 s are
 * placed between commands, and each caught interrupt restores the interrupt flag and returns
 * false.
 */
package com.torlavia.workflow.sensor.common;

import android.util.Log;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.apiSensor.ReadFramHours;
import com.torlavia.command.sensor.apiSensor.ReadFramLastRecording;
import com.torlavia.command.sensor.apiSensor.ReadFramSwitching;
import com.torlavia.command.sensor.apiSensor.ReadHistory;
import com.torlavia.command.sensor.apiSensor.ReadPage;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.command.sensor.apiSensor.WritePage;
import com.torlavia.common.Serializer;
import com.torlavia.workflow.sensor.pages.AnalogPage0;
import com.torlavia.workflow.sensor.pages.AnalogPage2;
import com.torlavia.workflow.sensor.pages.AnalogPage3;
import com.torlavia.workflow.sensor.pages.DigitalPage0;
import com.torlavia.workflow.sensor.pages.DigitalPage2;
import com.torlavia.workflow.sensor.pages.DigitalPage3;
import com.torlavia.workflow.sensor.pages.factory.analog.FactoryAnalogPage1;
import com.torlavia.workflow.sensor.pages.factory.analog.FactoryAnalogPage3;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen2.FactoryDigitalGen2Page1;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen2.FactoryDigitalGen2Page3;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen3.FactoryDigitalGen3Page1;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen3.FactoryDigitalGen3Page3;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen3.FactoryDigitalGen3Page3_Ref;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

@SuppressWarnings("WeakerAccess")
final public class WorkflowData {

    /**
     * Both branches read page 2. Analog sensors give only "level", while digital sensors give
     * "level" and "temperature".
     */
    public static void getSensorData(WritableMap map, SensorProtocol protocol) throws HardwareException {
        if(!protocol.isDigital()) {
            getAnalogData(map, protocol);
        } else  {
            getDigitalData(map, protocol);
        }
    }

    public static void getSensorSettings(WritableMap map, SensorProtocol protocol) throws HardwareException {
        map.putString("name", protocol.getName());
        if(!protocol.isDigital()) {
            getAnalogSettings(map, protocol);
        } else  {
            getDigitalSettings(map, protocol);
        }
    }

    /**
     * Returns false when the page 3 write fails or a pause is interrupted. Otherwise returns true
     * once the write and any required restart have been attempted.
     */
    public static boolean setSensorSettings(ReadableMap map, SensorProtocol protocol) throws HardwareException {
        if(!protocol.isDigital()) {
            if(setAnalogSettings(map, protocol)) {
                // An analog restart that reports failure throws HardwareException out of this
                // method instead of returning false.
                WorkflowSensor.resetAnalogSensor( protocol);
            } else {
                return false;
            }
        } else  {
            if(setDigitalSettings(map, protocol)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.e("setLLSSettings", "INTERRUPTED_ERROR");
                    Thread.currentThread().interrupt();
                    return false;
                }

                // Only generation 3 digital sensors are restarted after a write. If the restart is
                // refused, the exception skips the 3 s wait, is logged, and the method still
                // returns true.
                if (protocol.getGeneration() == 3){
                    try {
                        WorkflowSensor.resetDigitalSensor3Gen(protocol);
                        Thread.sleep(3000);
                    } catch (HardwareException e) {
                        Log.i("setSensorSettings", "Reset 30160 sensor refused");
                    } catch (InterruptedException e) {
                        Log.e("setLLSSettings", "INTERRUPTED_ERROR");
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }


            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Model 1 uses the analog factory pages, model 2 the generation 2 digital pages, and models 3
     * and 4 share one generation 3 page 1. Models 3 and 4 differ only in which page 3 they write.
     * Any other model returns false without writing anything.
     */
    public static boolean resetSensorSettings(int model, SensorProtocol protocol) throws HardwareException {
        WritePage writePage;

        switch (model) { // Запись 1 страницы
            case 1: writePage = protocol.writePage((byte) 1, FactoryAnalogPage1.getBytes());
                break;
            case 2: writePage = protocol.writePage((byte) 1, FactoryDigitalGen2Page1.getBytes());
                break;
            case 3:
            case 4: writePage = protocol.writePage((byte) 1, FactoryDigitalGen3Page1.getBytes());
                break;
            default:
                return false;
        }
        if(writePage.isSuccess()) {
            // Page 3 is written only after page 1 succeeded, 100 ms later. A failure on either
            // page returns false, and an interrupted pause also returns false.
            try { Thread.sleep(100); } catch (InterruptedException e) { Log.e("resetLLSSettings", "INTERRUPTED_ERROR"); Thread.currentThread().interrupt(); return false; }

            switch (model) { // Запись 3 страницы
                case 1: writePage = protocol.writePage((byte) 3, FactoryAnalogPage3.getBytes());
                    break;
                case 2: writePage = protocol.writePage((byte) 3, FactoryDigitalGen2Page3.getBytes());
                    break;
                // The save time is the current clock in whole seconds cast to int. For example,
                // 12,345,678 ms becomes 12,345.
                case 3: FactoryDigitalGen3Page3_Ref.setSaveTime((int)(System.currentTimeMillis()/1000)); // Reference
                    writePage = protocol.writePage((byte) 3, FactoryDigitalGen3Page3_Ref.getBytes());
                    break;
                case 4: FactoryDigitalGen3Page3.setSaveTime((int)(System.currentTimeMillis()/1000)); // Calibration
                    writePage = protocol.writePage((byte) 3, FactoryDigitalGen3Page3.getBytes());
                    break;
                default:
                    return false;
            }

            if(writePage.isSuccess()) {
                // After both writes succeed, models 3 and 4 get the firmware restart and a 3 s
                // wait, and a refused restart is only logged. Model 1 gets the analog restart,
                // whose failure throws. Model 2 is not restarted.
                if (model == 4 || model == 3){
                    try {
                        WorkflowSensor.resetDigitalSensor3Gen(protocol);
                        Thread.sleep(3000);
                    } catch (HardwareException e) {
                        Log.i("setSensorSettings", "Reset 30160 sensor refused");
                    } catch (InterruptedException e) {
                        Log.e("setSensorSettings", "INTERRUPTED_ERROR");
                        Thread.currentThread().interrupt();
                        return false;
                    }

                } else if (model == 1) WorkflowSensor.resetAnalogSensor(protocol); // Сброс датчика
                return true;
            } else return false;
        } else return false;
    }

    /**
     * Four separate reads are combined into one map. Serializer supplies the history fields, and
     * the hours, switching count and last recording number are added under fixed keys.
     */
    public static WritableMap readSensorHistory(SensorProtocol protocol) throws HardwareException, IllegalAccessException {
        ReadHistory readHistory = protocol.readHistory();
        ReadFramHours readFramHours = protocol.readFramHours();
        ReadFramSwitching readFramSwitching = protocol.readFramSwitching();
        ReadFramLastRecording readFramLastRecording = protocol.readFramLastRecording();

        WritableMap history = Serializer.serialize(readHistory);
        history.putDouble("hours", readFramHours.getHours()/3600);
        history.putInt("switching", readFramSwitching.getSwitchingNum());
        history.putInt("lastRecording", readFramLastRecording.getNumber());

        return history;
    }

    // Получение значения CNT со страницы 2
    public static void getCNTvalue(WritableMap map, SensorProtocol protocol) throws HardwareException {
        if(protocol.isDigital()) {
            ReadPage page2 = protocol.readPage((byte) 2);
            DigitalPage2 dPage2 = new DigitalPage2(page2.getData());
            map.putInt("CNT", dPage2.getCntCorr());
        } else {
            ReadPage page2 = protocol.readPage((byte) 2);
            AnalogPage2 aPage2 = new AnalogPage2(page2.getData());
            map.putInt("CNT", aPage2.getPeriodInputSignal());
        }
    }

    /**
     * Reads firmware from page 0 and thresholds from page 3. "hardExploitation" is true only when
     * expectPicks is exactly 8, and 0 or any other value gives false.
     */
    private static void getAnalogSettings(WritableMap map, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage0 = protocol.readPage((byte) 0);
        AnalogPage0 page0 = new AnalogPage0(readPage0.getData());
        map.putString("version", page0.getFirmware());

        ReadPage readPage3 = protocol.readPage((byte) 3);
        AnalogPage3 page3 = new AnalogPage3(readPage3.getData());
        map.putInt("filtering", page3.getFilterLength());
        map.putInt("baudRate", page3.getBaudRate());
        map.putInt("signalType", page3.getOutputType());
        map.putInt("minFrequency", page3.getMinFreq());
        map.putInt("maxFrequency", page3.getMaxFreq());
        map.putInt("minVoltage", page3.getMinUk());
        map.putInt("maxVoltage", page3.getMaxUk());
        map.putInt("CNT1", page3.getCnt1());
        map.putInt("CNT2", page3.getCnt2());
        map.putBoolean("hardExploitation", page3.getExpectPicks() == 8);
    }

    /**
     * For digital sensors "hardExploitation" is true only when expectPicks is 9. The network
     * address is not reported here, although setDigitalSettings writes it.
     */
    private static void getDigitalSettings(WritableMap map, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage0 = protocol.readPage((byte) 0);
        DigitalPage0 page0 = new DigitalPage0(readPage0.getData());
        map.putString("version", page0.getFirmware());

        ReadPage readPage3 = protocol.readPage((byte) 3);
        DigitalPage3 page3 = new DigitalPage3(readPage3.getData());
        map.putInt("autoData", page3.getAutoIssue());
        map.putInt("interval", page3.getInterval());
        map.putInt("filtering", page3.getFilterLength());
        map.putInt("minLevel", page3.getBottomBorder());
        map.putInt("maxLevel", page3.getTopBorder());
        map.putInt("CNT1", page3.getBottomMain());
        map.putInt("CNT2", page3.getTopMain());
        map.putInt("baudRate", page3.getBaudrate());
        map.putBoolean("hardExploitation", page3.getExpectPicks() == 9);
    }

    private static void getAnalogData(WritableMap map, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage2 = protocol.readPage((byte) 2);
        AnalogPage2 page2 = new AnalogPage2(readPage2.getData());

        map.putInt("level", page2.getLevelCodeNorm());
    }

    private static void getDigitalData(WritableMap map, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage2 = protocol.readPage((byte) 2);
        DigitalPage2 page2 = new DigitalPage2(readPage2.getData());

        map.putInt("temperature", page2.getTemperature());
        map.putInt("level", page2.getLevelBeforeFilter());
    }

    /**
     * Every key below is read without a presence check, so the caller must supply all of them.
     * Page 3 fields not set here keep the values just read from the sensor. The flag is written as
     * 8 or 0, which matches the test in getAnalogSettings.
     */
    private static boolean setAnalogSettings(ReadableMap map, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage3 = protocol.readPage((byte) 3);
        AnalogPage3 page3 = new AnalogPage3(readPage3.getData());

        page3.setBaudRate(map.getInt("baudRate"));
        page3.setFilterLength(map.getInt("filtering"));
        page3.setOutputType(map.getInt("signalType"));
        page3.setMinFreq(map.getInt("minFrequency"));
        page3.setMaxFreq(map.getInt("maxFrequency"));
        page3.setMinUk(map.getInt("minVoltage"));
        page3.setMaxUk(map.getInt("maxVoltage"));
        page3.setCnt1(map.getInt("CNT1"));
        page3.setCnt2(map.getInt("CNT2"));
        page3.setExpectPicks(map.getBoolean("hardExploitation") ? 8 : 0);

        WritePage writePage = protocol.writePage((byte) 3, page3.getBytes());

        return writePage.isSuccess();
    }

    /**
     * The digital write also needs "networkAddress", which getDigitalSettings does not return. The
     * flag is written as 9 or 8, so a round trip through getDigitalSettings keeps it.
     */
    private static boolean setDigitalSettings(ReadableMap map, SensorProtocol protocol) throws HardwareException {
        ReadPage readPage = protocol.readPage((byte) 3);
        DigitalPage3 page3 = new DigitalPage3(readPage.getData());

        page3.setAddress(map.getInt("networkAddress"));
        page3.setBottomBorder(map.getInt("minLevel"));
        page3.setTopBorder(map.getInt("maxLevel"));
        page3.setBaudrate(map.getInt("baudRate"));
        page3.setAutoIssue(map.getInt("autoData"));
        page3.setFilterLength(map.getInt("filtering"));
        page3.setInterval(map.getInt("interval"));
        page3.setBottomMain(map.getInt("CNT1"));
        page3.setTopMain(map.getInt("CNT2"));
        page3.setExpectPicks(map.getBoolean("hardExploitation") ? 9 : 8);


        // Each digital settings write stamps page 3 with the current time in whole seconds.
        page3.setSaveTime((int)(System.currentTimeMillis()/1000));

        WritePage writePage = protocol.writePage((byte) 3, page3.getBytes());

        return writePage.isSuccess();
    }

}
