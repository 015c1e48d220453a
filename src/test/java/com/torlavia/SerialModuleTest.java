/*
 * Runs SerialModule as the JavaScript side would. Each test starts MainActivity under Robolectric,
 * takes SerialModule from its React context, and points d2xx.devices at a new SensorBus, so every
 * sensor request travels over the loopback bus. A test sets up sensors at chosen addresses with
 * preset page bytes and calls a module method with a PromiseImpl, waiting for it to settle. It
 * then checks the resolved value, the bus's pages and logs, or the rejection code. Helpers write
 * .enc and .omz firmware files into a temporary folder. Sensors are found with init before other
 * calls, and an address that init did not report is rejected with NO_SENSOR.
 */
package com.torlavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.torlavia.workflow.sensor.pages.AnalogPage3;
import com.torlavia.workflow.sensor.pages.factory.analog.FactoryAnalogPage1;
import com.torlavia.workflow.sensor.pages.factory.analog.FactoryAnalogPage3;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen2.FactoryDigitalGen2Page1;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen2.FactoryDigitalGen2Page3;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen3.FactoryDigitalGen3Page1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/*
 * The jobs of shared/jobs.md as the app runs them: Robolectric starts MainActivity from the manifest,
 * SerialModule is reached through the React Native host stand-in, the sensors are simulated on SensorBus.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialModuleTest {

    /**
     * A new bus for each test, created in startApp.
     */
    private SensorBus bus;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private SerialModule module;

    @Before
    public void startApp() throws IOException {
        bus = new SensorBus();
        // Points the app's device at this test's bus. firmwareBurnFailures later clears the
        // property to show what happens with no device.
        System.setProperty("d2xx.devices", bus.device());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = mainActivity;
        module = (SerialModule) mainActivity.getReactContext().getNativeModule("SerialModule");
    }

    // --- the bus: an analog sensor, a 20160 and a 30160, calibrated

    private SensorBus.Sensor sensor(int address, String name, String firmware, int cnt1, int cnt2) {
        SensorBus.Sensor sensor = bus.add(address, name, firmware);
        sensor.put(3, 9, 3, cnt1);
        sensor.put(3, 12, 3, cnt2);
        return sensor;
    }

    /**
     * The name and firmware make this an analog sensor. resetLLSSettings writes it the
     * FactoryAnalog pages.
     */
    private SensorBus.Sensor analog(int address) {
        return sensor(address, "LLS-AF 20310", "LLSAF 1.2.3.4", 120000, 280000);
    }

    /**
     * A second-generation digital sensor. resetLLSSettings writes it the FactoryDigitalGen2 pages.
     */
    private SensorBus.Sensor digital(int address) {
        return sensor(address, "LLS 20160", "LLS 2.0.1.5", 120000, 340000);
    }

    /**
     * A third-generation digital sensor. updateFirmwareCheckSensor reports its sensorType as 1,
     * and resetLLSSettings writes it the FactoryDigitalGen3 page 1.
     */
    private SensorBus.Sensor gen3(int address) {
        return sensor(address, "LLS 30160", "LLS 3.1.0.2", 60000, 350000);
    }

    // --- the JavaScript side

    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<Promise> method) throws InterruptedException {
        PromiseImpl promise = new PromiseImpl();
        method.accept(promise);
        Object value = promise.await();
        assertNull("rejected", promise.getCode());
        return (T) value;
    }

    /**
     * Returns the rejection code, or null if the promise resolved.
     */
    private String rejection(Consumer<Promise> method) throws InterruptedException {
        PromiseImpl promise = new PromiseImpl();
        method.accept(promise);
        promise.await();
        return promise.getCode();
    }

    /**
     * Builds the JavaScript number array that module methods take as a ReadableArray.
     */
    private static WritableArray ints(int... values) {
        WritableArray array = Arguments.createArray();
        for (int value : values) {
            array.pushInt(value);
        }
        return array;
    }

    private ReadableArray init(int... addresses) throws InterruptedException {
        return call(p -> module.init(ints(addresses), p));
    }

    private String enc(int sensorType, String version, int... blockBytes) throws IOException {
        StringBuilder hex = new StringBuilder(String.format("%04X", blockBytes.length));
        for (int b : blockBytes) {
            hex.append(String.format("%02X", b));
        }
        File file = folder.newFile(version + ".enc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0x77, (byte) (version.length() + 4), (byte) sensorType, 0, 0, 0});
            out.write(version.getBytes());
            out.write((hex.toString() + hex).getBytes());
        }
        return file.getPath();
    }

    /**
     * Writes an .omz zip holding LLSAF.ofw with the firmware and PASSPORT.txt with the version and
     * date lines. The firmware entry's comment is the lowercase hex MD5 of the firmware followed
     * by the first 29 passport bytes. When goodHash is false, each digest byte is XORed with 1 so
     * that the hash no longer matches.
     */
    private String omz(byte[] firmware, String version, boolean goodHash) throws Exception {
        byte[] passport = ("VERSION=" + version + "\r\nDATE=10.12.2026\r\n").getBytes();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(firmware);
        md5.update(passport, 0, 29);
        StringBuilder hash = new StringBuilder();
        for (byte b : md5.digest()) {
            hash.append(String.format("%02x", (b ^ (goodHash ? 0 : 1)) & 0xFF));
        }
        File file = folder.newFile(version + ".omz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            entry(zip, "LLSAF.ofw", firmware).setComment(hash.toString());
            entry(zip, "PASSPORT.txt", passport);
        }
        return file.getPath();
    }

    /**
     * Returns the open entry so its comment can be set after the data is written. ZipOutputStream
     * writes entry comments into the central directory when the stream closes, so the late comment
     * still lands in the file.
     */
    private static ZipEntry entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        zip.putNextEntry(entry);
        zip.write(data);
        return entry;
    }

    // --- one test a job

    @Test
    public void startReachesSerialModuleThroughTheHost() {
        // The manifest's application class must be MainApplication. The module must expose the
        // Toast durations as the constants SHORT and LONG.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("SerialModule", module.getName());
        assertEquals(Toast.LENGTH_SHORT, module.getConstants().get("SHORT"));
        assertEquals(Toast.LENGTH_LONG, module.getConstants().get("LONG"));
    }

    @Test
    public void defaultDirIsExternalStorage() throws InterruptedException {
        // The module resolves with the absolute path of Android's external storage directory.
        String dir = call(p -> module.getDefaultDir(p));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), dir);
    }

    @Test
    public void initFindsSensorsAtGivenAddresses() throws InterruptedException {
        analog(1);
        gen3(5);
        // No sensor sits at address 9, so only two are found, listed in the order of the addresses
        // given. The analog sensor has a null id. The gen3 sensor's id is the 0x25 answer, which
        // SensorBus fills with its address and which arrives as an array string.
        ReadableArray found = init(1, 5, 9);

        assertEquals(2, found.size());
        ReadableMap first = found.getMap(0);
        assertEquals("LLS-AF 20310", first.getString("modelName"));
        assertEquals("LLSAF 1.2.3.4", first.getString("firmware"));
        assertEquals(1, first.getInt("networkAddress"));
        assertFalse(first.getBoolean("needCalibrate"));
        assertFalse(first.getBoolean("isDigital"));
        assertNull(first.getString("id"));
        ReadableMap second = found.getMap(1);
        assertEquals("LLS 30160", second.getString("modelName"));
        assertEquals("LLS 3.1.0.2", second.getString("firmware"));
        assertEquals(5, second.getInt("networkAddress"));
        assertFalse(second.getBoolean("needCalibrate"));
        assertTrue(second.getBoolean("isDigital"));
        assertEquals("[5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5]", second.getString("id"));
    }

    @Test
    public void initWithNoAddressFindsTheSensorAtTheBroadcastAddress() throws InterruptedException {
        digital(7);
        // With no addresses, the first frame goes to 0xFF. The sensor at 7 answers it, reports
        // address 7, and is then reached by that address. Its page 2 is all zero, so the level is
        // 0.
        ReadableArray found = init();

        assertEquals(1, found.size());
        assertEquals("LLS 20160", found.getMap(0).getString("modelName"));
        assertEquals(7, found.getMap(0).getInt("networkAddress"));
        assertEquals(0xFF, (int) bus.probed.get(0));
        ReadableMap data = call(p -> module.getLLSData(7, p));
        assertEquals(0, data.getInt("level"));
    }

    @Test
    public void initLeavesOutASensorWhoseInfoCannotBeRead() throws InterruptedException {
        // With answersLeft at 1, sensor 2 answers one frame and then goes silent. Its info cannot
        // be read in full, so init leaves it out, and later calls to it are rejected with
        // NO_SENSOR.
        digital(2).answersLeft = 1;
        digital(3);
        ReadableArray found = init(2, 3);

        assertEquals(1, found.size());
        assertEquals(3, found.getMap(0).getInt("networkAddress"));
        assertEquals("NO_SENSOR", rejection(p -> module.getLLSData(2, p)));
    }

    @Test
    public void stopInitEndsASearch() throws InterruptedException {
        PromiseImpl search = new PromiseImpl();
        // No sensor sits at any of these six addresses, so nothing answers. The test waits until
        // the bus has logged the first frame and then stops the search. The search must resolve
        // with an empty array after fewer than six probes.
        module.init(ints(10, 11, 12, 13, 14, 15), search);
        while (bus.probed.isEmpty()) {
            Thread.sleep(10);
        }
        assertEquals(true, call(p -> module.stopInit(p)));

        assertEquals(0, ((ReadableArray) search.await()).size());
        assertTrue(bus.probed.size() < 6);
    }

    @Test
    public void getLLSSettingsReadsPages0And3() throws InterruptedException {
        // Offset 3 of page 3 means different things by sensor kind. On the analog sensor, 8 reads
        // as hardExploitation true. On the digital sensor, 10 reads as the interval, and
        // hardExploitation stays false. The digital sensor's offset 1 holds the baud code, and 5
        // reads as 9600. Offset 2 holds autoData, offsets 5 to 6 minLevel and offsets 7 to 8
        // maxLevel. The analog sensor keeps 0 at offset 1 and reports 19200.
        analog(1).put(3, 3, 1, 8);
        SensorBus.Sensor digital = digital(7);
        digital.put(3, 1, 1, 5);
        digital.put(3, 2, 1, 1);
        digital.put(3, 3, 1, 10);
        digital.put(3, 5, 2, 100);
        digital.put(3, 7, 2, 4000);
        init(1, 7);

        ReadableMap analogSettings = call(p -> module.getLLSSettings(1, p));
        assertEquals("LLS-AF 20310", analogSettings.getString("name"));
        assertEquals("LLSAF 1.2.3.4", analogSettings.getString("version"));
        assertEquals(19200, analogSettings.getInt("baudRate"));
        assertEquals(120000, analogSettings.getInt("CNT1"));
        assertEquals(280000, analogSettings.getInt("CNT2"));
        assertTrue(analogSettings.getBoolean("hardExploitation"));
        ReadableMap digitalSettings = call(p -> module.getLLSSettings(7, p));
        assertEquals("LLS 20160", digitalSettings.getString("name"));
        assertEquals("LLS 2.0.1.5", digitalSettings.getString("version"));
        assertEquals(9600, digitalSettings.getInt("baudRate"));
        assertEquals(1, digitalSettings.getInt("autoData"));
        assertEquals(10, digitalSettings.getInt("interval"));
        assertEquals(100, digitalSettings.getInt("minLevel"));
        assertEquals(4000, digitalSettings.getInt("maxLevel"));
        assertEquals(340000, digitalSettings.getInt("CNT2"));
        assertFalse(digitalSettings.getBoolean("hardExploitation"));
    }

    @Test
    public void getLLSDataReadsPage2() throws InterruptedException {
        // The page 2 layouts differ by kind. The analog level sits at offsets 62 to 63. The
        // digital temperature sits at 59 and the level at 60 to 61.
        analog(1).put(2, 62, 2, 2048);
        SensorBus.Sensor digital = digital(7);
        digital.put(2, 59, 1, 25);
        digital.put(2, 60, 2, 3000);
        init(1, 7);

        ReadableMap analogData = call(p -> module.getLLSData(1, p));
        assertEquals(2048, analogData.getInt("level"));
        ReadableMap digitalData = call(p -> module.getLLSData(7, p));
        assertEquals(3000, digitalData.getInt("level"));
        assertEquals(25, digitalData.getInt("temperature"));
    }

    @Test
    public void readHistoryReturnsLogAndFramCounters() throws InterruptedException {
        SensorBus.Sensor sensor = digital(7);
        // The second record's CRC is XORed with 0x55, so the module returns null in its place
        // while the first record comes through whole.
        sensor.history.add(new int[] {1, 2, 1700000000, 55, 0});
        sensor.history.add(new int[] {2, 3, 1700000100, 77, 0x55});
        // The counter is stored in seconds and reported in whole hours: 3 * 3600 + 100 = 10900
        // seconds reads as 3.0, and the extra 100 seconds are dropped.
        sensor.hours = 3 * 3600 + 100;
        sensor.switching = 12;
        sensor.lastRecording = 2;
        init(7);

        ReadableMap history = call(p -> module.readHistory(7, p));
        ReadableArray log = history.getArray("log");
        assertEquals(2, log.size());
        assertEquals(1, log.getMap(0).getInt("number"));
        assertEquals(2, log.getMap(0).getInt("type"));
        assertEquals(1700000000, log.getMap(0).getInt("time"));
        assertEquals(55, log.getMap(0).getInt("newValue"));
        assertNull(log.getMap(1));
        assertEquals(3.0, history.getDouble("hours"), 0);
        assertEquals(12, history.getInt("switching"));
        assertEquals(2, history.getInt("lastRecording"));
    }

    @Test
    public void setLLSSettingsRewritesPage3AndResetsTheSensor() throws InterruptedException {
        SensorBus.Sensor analog = analog(1);
        SensorBus.Sensor gen3 = gen3(5);
        init(1, 5);

        WritableMap analogSettings = call(p -> module.getLLSSettings(1, p));
        // The analog write must put CNT1 110000 into offsets 9 to 11 and hardExploitation true
        // into offset 3 as 8. The resulting page must pass through AnalogPage3 unchanged, and the
        // sensor is reset with 0xFF.
        analogSettings.putInt("CNT1", 110000);
        analogSettings.putBoolean("hardExploitation", true);
        assertEquals(true, call(p -> module.setLLSSettings(1, analogSettings, p)));
        assertEquals(110000, analog.get(3, 9, 3));
        assertEquals(8, analog.get(3, 3, 1));
        assertArrayEquals(new AnalogPage3(analog.pages[3]).getBytes(), analog.pages[3]);
        assertTrue(bus.commands.contains(0xFF));

        WritableMap digitalSettings = call(p -> module.getLLSSettings(5, p));
        // The gen3 write must put maxLevel at offsets 7 to 8 and baud 38400 as code 8 at both
        // offset 1 and offset 40. It must also put a save time within 60 seconds of now at offsets
        // 36 to 39, and reset the sensor with 0x28.
        digitalSettings.putInt("networkAddress", 5);
        digitalSettings.putInt("maxLevel", 4095);
        digitalSettings.putInt("baudRate", 38400);
        assertEquals(true, call(p -> module.setLLSSettings(5, digitalSettings, p)));
        assertEquals(4095, gen3.get(3, 7, 2));
        assertEquals(8, gen3.get(3, 1, 1));
        assertEquals(8, gen3.get(3, 40, 1));
        assertTrue(System.currentTimeMillis() / 1000 - gen3.get(3, 36, 4) < 60);
        assertTrue(bus.commands.contains(0x28));
    }

    @Test
    public void writeLLSCalibrationPageFillsPages8To14() throws InterruptedException {
        SensorBus.Sensor sensor = digital(7);
        init(7);
        // The table holds 20 values, i * 100, four bytes each and 16 to a page. Page 8 ends with
        // value 15 (1500) at offset 60. Page 9 holds the last four values, ending with value 19
        // (1900) at offset 12, and -1 follows at offset 16. Pages 10 to 14 stay all -1.
        int[] table = new int[20];
        for (int i = 0; i < table.length; i++) {
            table[i] = i * 100;
        }

        assertEquals(true, call(p -> module.writeLLSCalibrationPage(7, ints(table), p)));
        assertEquals(1500, sensor.get(8, 60, 4));
        assertEquals(1900, sensor.get(9, 12, 4));
        assertEquals(-1, sensor.get(9, 16, 4));
        for (int page = 10; page <= 14; page++) {
            byte[] stuffing = new byte[64];
            Arrays.fill(stuffing, (byte) -1);
            assertArrayEquals(stuffing, sensor.pages[page]);
        }
    }

    @Test
    public void readLLSCalibrationPageReadsTheTableBackOrNull() throws InterruptedException {
        SensorBus.Sensor sensor = digital(7);
        digital(8);
        // Writes 18 values, i * 10 - 5, across pages 8 and 9: i = 0 gives -5 and i = 17 gives 165.
        // The rest of page 9 still holds -1 from the constructor, which ends the table. The sensor
        // at 8 keeps all-(-1) pages, so its table reads as null.
        for (int i = 0; i < 18; i++) {
            sensor.put(8 + i / 16, (i % 16) * 4, 4, i * 10 - 5);
        }
        init(7, 8);

        ReadableArray table = call(p -> module.readLLSCalibrationPage(7, p));
        assertEquals(18, table.size());
        assertEquals(-5, table.getInt(0));
        assertEquals(165, table.getInt(17));
        assertNull(call(p -> module.readLLSCalibrationPage(8, p)));
    }

    @Test
    public void resetLLSSettingsWritesFactoryPagesPerType() throws InterruptedException {
        SensorBus.Sensor analog = analog(1);
        SensorBus.Sensor digital = digital(2);
        SensorBus.Sensor lls20230 = digital(3);
        SensorBus.Sensor reference = gen3(4);
        reference.isRef = true;
        SensorBus.Sensor gen3 = gen3(5);
        init(1, 2, 3, 4, 5);

        // The analog sensor and the Gen2 sensor get their factory pages 1 and 3 and a 0xFF reset.
        // The sensor reset with the name LLS 20230 also gets the Gen2 page 3. The reference gen3
        // sensor (isRef, reported by command 0x50) gets 1 at page 3 offset 42, while the plain
        // gen3 sensor gets 0. Gen3 writes carry the current save time and end with a 0x28 reset.
        // An unknown model name is rejected with INTERNAL_ERROR.
        assertEquals(true, call(p -> module.resetLLSSettings(1, "auto", p)));
        assertEquals(true, call(p -> module.resetLLSSettings(2, "auto", p)));
        assertEquals(true, call(p -> module.resetLLSSettings(3, "LLS 20230", p)));
        assertEquals(true, call(p -> module.resetLLSSettings(4, "LLS 30160", p)));
        assertEquals(true, call(p -> module.resetLLSSettings(5, "auto", p)));
        assertEquals("INTERNAL_ERROR", rejection(p -> module.resetLLSSettings(5, "LLS 99999", p)));

        assertArrayEquals(FactoryAnalogPage1.getBytes(), analog.pages[1]);
        assertArrayEquals(FactoryAnalogPage3.getBytes(), analog.pages[3]);
        assertTrue(bus.commands.contains(0xFF));
        assertArrayEquals(FactoryDigitalGen2Page1.getBytes(), digital.pages[1]);
        assertArrayEquals(FactoryDigitalGen2Page3.getBytes(), digital.pages[3]);
        assertArrayEquals(FactoryDigitalGen2Page3.getBytes(), lls20230.pages[3]);
        assertArrayEquals(FactoryDigitalGen3Page1.getBytes(), reference.pages[1]);
        assertEquals(1, reference.get(3, 42, 1));
        assertEquals(0, gen3.get(3, 42, 1));
        assertTrue(System.currentTimeMillis() / 1000 - gen3.get(3, 36, 4) < 60);
        assertTrue(bus.commands.contains(0x28));
        // After the factory pages are written, every sensor must report needCalibrate when
        // searched again.
        ReadableArray found = init(1, 2, 3, 4, 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(found.getMap(i).getBoolean("needCalibrate"));
        }
    }

    @Test
    public void getCNTReadsPage2() throws InterruptedException {
        // CNT sits at different page 2 offsets: 59 to 61 on the analog sensor and 54 to 56 on the
        // digital one.
        analog(1).put(2, 59, 3, 654321);
        digital(7).put(2, 54, 3, 123456);
        init(1, 7);

        assertEquals(654321, ((ReadableMap) call(p -> module.getCNT(1, p))).getInt("CNT"));
        assertEquals(123456, ((ReadableMap) call(p -> module.getCNT(7, p))).getInt("CNT"));
    }

    @Test
    public void updateFirmwareCheckSensorInAppModeOrInItsLoader() throws InterruptedException {
        gen3(5);
        init(5);
        ReadableMap app = call(p -> module.updateFirmwareCheckSensor(5, p));
        assertEquals(1, app.getInt("sensorType"));
        assertTrue(app.getBoolean("isApp"));
        assertEquals("LLS 3.1.0.2", app.getString("version"));

        // In the loader, the sensor answers only 0x41, so init finds nothing. The check must still
        // report sensorType 1 with isApp false and no version.
        bus.sensors.clear();
        gen3(5).inLoader = true;
        assertEquals(0, init(5).size());
        ReadableMap loader = call(p -> module.updateFirmwareCheckSensor(5, p));
        assertEquals(1, loader.getInt("sensorType"));
        assertFalse(loader.getBoolean("isApp"));
        assertNull(loader.getString("version"));
    }

    @Test
    public void updateFirmwareCheckFileChecksEncAndOmz() throws Exception {
        gen3(5);
        analog(1);
        init(5, 1);
        ReadableMap digitalInfo = call(p -> module.updateFirmwareCheckSensor(5, p));
        ReadableMap analogInfo = call(p -> module.updateFirmwareCheckSensor(1, p));

        String enc = enc(1, "3.2.0.0", 0xAB);
        ReadableMap encChecked = call(p -> module.updateFirmwareCheckFile(enc, digitalInfo, p));
        assertTrue(encChecked.getBoolean("isIdentificationExist"));
        assertTrue(encChecked.getBoolean("isIdentificationMatch"));
        assertTrue(encChecked.getBoolean("isVersionActual"));
        assertEquals(13, encChecked.getInt("identificationLength"));
        String omz = omz(new byte[4034], "LLSAF 1.3.4.5", true);
        ReadableMap omzChecked = call(p -> module.updateFirmwareCheckFile(omz, analogInfo, p));
        assertTrue(omzChecked.getBoolean("isIdentificationExist"));
        assertTrue(omzChecked.getBoolean("isIdentificationMatch"));
        assertTrue(omzChecked.getBoolean("isVersionActual"));
        assertEquals("LLSAF 1.3.4.5", omzChecked.getString("newVersion"));
        String omzMajor = omz(new byte[4034], "LLSAF 2.0.0.0", true);
        assertTrue(((ReadableMap) call(p -> module.updateFirmwareCheckFile(omzMajor, analogInfo, p))).getBoolean("isVersionActual"));
    }

    @Test
    public void updateFirmwareBurnSendsEveryBlock() throws Exception {
        SensorBus.Sensor gen3 = gen3(5);
        SensorBus.Sensor analog = analog(1);
        init(5, 1);
        ReadableMap digitalInfo = call(p -> module.updateFirmwareCheckSensor(5, p));
        ReadableMap analogInfo = call(p -> module.updateFirmwareCheckSensor(1, p));

        String enc = enc(1, "3.2.0.0", 0x12, 0x34, 0x56);
        ReadableMap encChecked = call(p -> module.updateFirmwareCheckFile(enc, digitalInfo, p));
        // The .enc burn must show a 0x28 on the bus and send the hex block twice. The second copy
        // must arrive as 0, 3, 0x12, 0x34, 0x56.
        assertEquals(true, call(p -> module.updateFirmwareBurn(5, enc, encChecked, p)));
        assertTrue(bus.commands.contains(0x28));
        assertEquals(2, bus.blocks.size());
        assertArrayEquals(new byte[] {0, 3, 0x12, 0x34, 0x56}, bus.blocks.get(1));

        byte[] firmware = new byte[4034];
        // Each byte holds its 64-byte page index, so 4034 bytes make 63 full pages plus 2 bytes.
        // The burn must leave page 10 starting with 0 and page 72 ending with byte 4031, which is
        // 62. Page 73 must keep 0 rather than take byte 4032, which would be 63. Page 0 must then
        // hold the new version string.
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i / 64);
        }
        String omz = omz(firmware, "LLSAF 1.3.4.5", true);
        ReadableMap omzChecked = call(p -> module.updateFirmwareCheckFile(omz, analogInfo, p));
        assertEquals(true, call(p -> module.updateFirmwareBurn(1, omz, omzChecked, p)));
        assertTrue(bus.commands.contains(0xFF));
        assertEquals(0, analog.pages[10][0]);
        assertEquals(62, analog.pages[72][63]);
        assertEquals(0, analog.pages[73][0]);
        assertEquals("LLSAF 1.3.4.5", new String(analog.pages[0], 0, 13));
    }

    @Test
    public void shareStartsAChooserWithTheFile() throws IOException {
        File file = folder.newFile("settings.xml");
        module.shareXml(file.getPath(), "Settings");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/xml", send.getType());
        assertEquals("file://" + file.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Settings", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // A path that does not exist starts no activity.
        module.shareTxt(file.getPath() + ".missing", "Nothing");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // --- the error paths as SerialModule rejects them

    @Test
    public void unknownAddressSilenceAndBadCrcAreRejected() throws InterruptedException {
        // Both sensors are found first, and then one goes silent and one corrupts every CRC. An
        // address init never reported is rejected with NO_SENSOR, while silence and a bad CRC are
        // rejected with HARDWARE_ERROR.
        SensorBus.Sensor silent = digital(2);
        SensorBus.Sensor garbled = digital(3);
        init(2, 3);
        silent.answersLeft = 0;
        garbled.badCrc = true;

        assertEquals("NO_SENSOR", rejection(p -> module.getLLSSettings(42, p)));
        assertEquals("HARDWARE_ERROR", rejection(p -> module.getLLSData(2, p)));
        assertEquals("HARDWARE_ERROR", rejection(p -> module.readHistory(3, p)));
    }

    @Test
    public void refusedPagesGiveInternalError() throws InterruptedException {
        SensorBus.Sensor sensor = digital(7);
        init(7);
        WritableMap settings = call(p -> module.getLLSSettings(7, p));
        settings.putInt("networkAddress", 7);
        // From here on, every page write is answered with status 1. The module must reject both
        // the settings write and the calibration write with INTERNAL_ERROR.
        sensor.refuseWrites = true;

        assertEquals("INTERNAL_ERROR", rejection(p -> module.setLLSSettings(7, settings, p)));
        assertEquals("INTERNAL_ERROR", rejection(p -> module.writeLLSCalibrationPage(7, ints(1, 2), p)));
    }

    @Test
    public void firmwareFileChecksRefuseWhatDoesNotFit() throws Exception {
        gen3(5);
        analog(1);
        init(5, 1);
        ReadableMap info = call(p -> module.updateFirmwareCheckSensor(5, p));
        ReadableMap analogInfo = call(p -> module.updateFirmwareCheckSensor(1, p));

        String analogOlder = omz(new byte[4034], "LLSAF 1.2.3.3", true);
        assertFalse(((ReadableMap) call(p -> module.updateFirmwareCheckFile(analogOlder, analogInfo, p))).getBoolean("isVersionActual"));
        String analogOtherType = omz(new byte[4034], "LLS 1.3.4.5", true);
        assertFalse(((ReadableMap) call(p -> module.updateFirmwareCheckFile(analogOtherType, analogInfo, p))).getBoolean("isIdentificationMatch"));

        // An .enc with an older version is not actual. One of type 0 does not match a type 1
        // sensor, though its identification exists. An empty .enc has no identification at all.
        String older = enc(1, "3.0.9.9");
        assertFalse(((ReadableMap) call(p -> module.updateFirmwareCheckFile(older, info, p))).getBoolean("isVersionActual"));
        String otherType = enc(0, "3.2.0.0");
        ReadableMap typeChecked = call(p -> module.updateFirmwareCheckFile(otherType, info, p));
        assertTrue(typeChecked.getBoolean("isIdentificationExist"));
        assertFalse(typeChecked.getBoolean("isIdentificationMatch"));
        File noIdentification = folder.newFile("plain.enc");
        ReadableMap idChecked = call(p -> module.updateFirmwareCheckFile(noIdentification.getPath(), info, p));
        assertFalse(idChecked.getBoolean("isIdentificationExist"));
        String bin = folder.newFile("firmware.bin").getPath();
        WritableMap unknown = Arguments.createMap();
        unknown.putInt("sensorType", -1);
        unknown.putBoolean("isApp", true);
        unknown.putBoolean("isIdentificationExist", false);
        unknown.putBoolean("isIdentificationMatch", false);
        unknown.putBoolean("isVersionActual", false);
        unknown.putInt("identificationLength", 0);
        // A .bin file for sensorType -1 is rejected with WRONG_FILE. An .enc path with no file
        // behind it is rejected with INTERNAL_ERROR.
        assertEquals("FIRMWARE::ERROR::WRONG_FILE", rejection(p -> module.updateFirmwareCheckFile(bin, unknown, p)));
        assertEquals("INTERNAL_ERROR", rejection(p -> module.updateFirmwareCheckFile(bin + ".enc", info, p)));
    }

    @Test
    public void firmwareBurnFailures() throws Exception {
        analog(1);
        gen3(5);
        init(1, 5);
        ReadableMap digitalInfo = call(p -> module.updateFirmwareCheckSensor(5, p));
        ReadableMap analogInfo = call(p -> module.updateFirmwareCheckSensor(1, p));

        String enc = enc(1, "3.2.0.0", 0x12);
        ReadableMap encChecked = call(p -> module.updateFirmwareCheckFile(enc, digitalInfo, p));
        // With refuseBlocks set, each block is answered with 0x12, so the burn is rejected with
        // UPDATE_FAILED.
        bus.refuseBlocks = true;
        assertEquals("FIRMWARE::ERROR::UPDATE_FAILED", rejection(p -> module.updateFirmwareBurn(5, enc, encChecked, p)));
        String omz = omz(new byte[4034], "LLSAF 1.3.4.5", false);
        // The omz is built with the wrong hash, so the burn is rejected with WRONG_FILE.
        assertEquals("FIRMWARE::ERROR::WRONG_FILE", rejection(p -> module.updateFirmwareBurn(1, omz, analogInfo, p)));

        // With the device property empty, init finds no sensor and the burn is rejected with
        // NO_SENSOR.
        System.setProperty("d2xx.devices", "");
        assertEquals(0, init(1).size());
        assertEquals("NO_SENSOR", rejection(p -> module.updateFirmwareBurn(1, omz, analogInfo, p)));
    }
}
