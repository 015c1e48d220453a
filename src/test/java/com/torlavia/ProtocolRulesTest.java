/*
 * Checks the pieces the sensor jobs rest on without a simulated bus, using only SensorBus's static
 * crc. The tests cover how SensorCommandHelper frames requests and accepts or refuses answers, and
 * whether page classes keep their 64-byte images through a read and write. They also cover how
 * Serializer passes byte fields, how AbstractPage packs and parses calibration pages, and the
 * table size WorkflowCalibrationTable accepts. Each test builds its bytes directly and asserts on
 * them.
 */
package com.torlavia;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.ReadData;
import com.torlavia.command.sensor.apiSensor.ReadId;
import com.torlavia.common.Serializer;
import com.torlavia.workflow.sensor.common.WorkflowCalibrationTable;
import com.torlavia.workflow.sensor.pages.AbstractPage;
import com.torlavia.workflow.sensor.pages.AnalogPage0;
import com.torlavia.workflow.sensor.pages.AnalogPage3;
import com.torlavia.workflow.sensor.pages.DigitalAnalogPage1;
import com.torlavia.workflow.sensor.pages.DigitalPage0;
import com.torlavia.workflow.sensor.pages.DigitalPage3;
import com.torlavia.workflow.sensor.pages.factory.analog.FactoryAnalogPage3;
import com.torlavia.workflow.sensor.pages.factory.digital.Gen3.FactoryDigitalGen3Page3_Ref;

import com.facebook.react.bridge.WritableMap;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/*
 * The rules the jobs rest on: framing and CRC of the sensor protocol, page layouts, calibration pages.
 */
public class ProtocolRulesTest {

    /**
     * Passes only if checkMessage throws HardwareException. If it returns normally, the test fails
     * and the message shows the bytes it accepted.
     */
    private static void refused(byte netAddr, byte command, byte[] answer) {
        try {
            SensorCommandHelper.checkMessage(netAddr, command, answer);
            fail("accepted " + Arrays.toString(answer));
        } catch (HardwareException expected) {
            // refused
        }
    }

    @Test
    public void messagesAreFramedWithTheirCrc() {
        // A request frame is 0x31, the address, the command, the data and then a CRC over every
        // byte before it. With one data byte, four bytes come before the CRC, so it is
        // crc(readPage, 4).
        byte[] readPage = SensorCommandHelper.createMessage((byte) 5, (byte) 0x23, new byte[] {3});
        assertArrayEquals(new byte[] {0x31, 5, 0x23, 3, SensorBus.crc(readPage, 4)}, readPage);
        // For command 0x41 with null data, the expected frame is exactly these four bytes, the
        // last being 0.
        assertArrayEquals(new byte[] {0x31, (byte) 0xFF, 0x41, 0}, SensorCommandHelper.createMessage((byte) 0xFF, (byte) 0x41, null));
    }

    @Test
    public void checkMessageRefusesWhatIsNotTheAnswer() throws HardwareException {
        // An answer starts with 0x3E instead of 0x31 and echoes the address and the command. Byte
        // 4 is then set to the CRC of the four bytes before it.
        byte[] answer = {0x3E, 5, 0x22, 0, 0};
        answer[4] = SensorBus.crc(answer, 4);
        SensorCommandHelper.checkMessage((byte) 5, (byte) 0x22, answer);
        // A request sent to the broadcast address 0xFF accepts an answer from any address, here 5.
        SensorCommandHelper.checkMessage((byte) 0xFF, (byte) 0x22, answer);
        // An answer to 0x41 is accepted with a plain trailing 0, the same frame SensorBus's loader
        // sends.
        SensorCommandHelper.checkMessage((byte) 0xFF, (byte) 0x41, new byte[] {0x3E, 5, 0x41, 0});

        // Each of these must be refused: the wrong address, the wrong command, an extra byte, a
        // frame cut to two bytes, the request prefix 0x31, and a CRC with one bit flipped.
        refused((byte) 6, (byte) 0x22, answer);
        refused((byte) 5, (byte) 0x28, answer);
        refused((byte) 5, (byte) 0x22, Arrays.copyOf(answer, 6));
        refused((byte) 5, (byte) 0x22, Arrays.copyOf(answer, 2));
        byte[] otherPrefix = answer.clone();
        otherPrefix[0] = 0x31;
        refused((byte) 5, (byte) 0x22, otherPrefix);
        byte[] badCrc = answer.clone();
        badCrc[4] ^= 1;
        refused((byte) 5, (byte) 0x22, badCrc);
    }

    @Test
    public void pagesKeepTheirLayout() {
        // Wrapping the factory analog page in AnalogPage3 and taking its bytes back must give an
        // identical image.
        assertArrayEquals(FactoryAnalogPage3.getBytes(), new AnalogPage3(FactoryAnalogPage3.getBytes()).getBytes());
        AnalogPage3 analog = new AnalogPage3(FactoryAnalogPage3.getBytes());
        // After setCnt2, bytes 62 and 63 must differ from the factory image, so a change to CNT2
        // must reach the end of the page.
        analog.setCnt2(290000);
        assertFalse(Arrays.equals(Arrays.copyOfRange(FactoryAnalogPage3.getBytes(), 62, 64), Arrays.copyOfRange(analog.getBytes(), 62, 64)));

        // DigitalPage3 must read the factory levels, baud rate and auto-tune from the image, read
        // back the save time just set, and return the same 64 bytes.
        FactoryDigitalGen3Page3_Ref.setSaveTime(1765000000);
        DigitalPage3 digital = new DigitalPage3(FactoryDigitalGen3Page3_Ref.getBytes());
        assertEquals(50000, digital.getBottomMain());
        assertEquals(350000, digital.getTopMain());
        assertEquals(19200, digital.getBaudrate());
        assertEquals(1, digital.getAutoTune());
        assertEquals(1765000000, digital.getSaveTime());
        assertArrayEquals(FactoryDigitalGen3Page3_Ref.getBytes(), digital.getBytes());

        DigitalPage0 digital0 = new DigitalPage0();
        digital0.setFirmware("LLS 3.2.0.0");
        assertEquals("Sensorco 2010", new DigitalPage0(digital0.getBytes()).getCopyright());
        AnalogPage0 analog0 = new AnalogPage0();
        analog0.setFirmware("LLSAF 1.3.4.10");
        assertEquals(0, analog0.getBytes()[13]);
        DigitalAnalogPage1 page1 = new DigitalAnalogPage1();
        // A name with a non-ASCII letter, and a date padded with spaces to 46 characters by %-46s,
        // must both read back equal after a round trip through the bytes.
        page1.setSensorName("LLS \u00dcber-Tank 01");
        page1.setDateSave(String.format("%-46s", "11.12.2026"));
        DigitalAnalogPage1 read1 = new DigitalAnalogPage1(page1.getBytes());
        assertEquals(page1.getSensorName(), read1.getSensorName());
        assertEquals(page1.getDateSave(), read1.getDateSave());
    }

    @Test
    public void serializerHandsOnByteFields() throws IllegalAccessException {
        // Byte fields and byte[] items both go out as signed ints: -5 stays -5 and -2 stays -2.
        ReadData data = new ReadData();
        data.setTemperature((byte) -5);
        data.setNetworkAddress((byte) 7);
        WritableMap map = Serializer.serialize(data);
        assertEquals(-5, map.getInt("temperature"));
        assertEquals(7, map.getInt("networkAddress"));
        ReadId id = new ReadId();
        id.setId(new byte[] {1, -2});
        assertEquals(-2, Serializer.serialize(id).getArray("id").getInt(1));
    }

    @Test
    public void calibrationPagesStuffAndStopAtMinusOne() {
        // Four values fill bytes 0 to 15, four bytes each, so byte 16 must be the -1 that ends the
        // table. Parsing stops there and gives back exactly the four values.
        byte[] page = AbstractPage.createCalibrationPage(new int[] {100, -7, 70000, 4});
        assertEquals(Arrays.asList(100, -7, 70000, 4), AbstractPage.parseCalibrationPage(page));
        assertEquals(-1, page[16]);
        assertFalse(AbstractPage.isEmptyPage(page));
        // A page built from no values counts as empty.
        assertTrue(AbstractPage.isEmptyPage(AbstractPage.createCalibrationPage(new int[0])));
    }

    @Test
    public void calibrationTableMustFitSevenPages() throws HardwareException {
        // Both an empty table and one of 7 * 16 + 1 = 113 values must throw
        // IllegalArgumentException.
        for (int[] table : new int[][] {new int[0], new int[7 * 16 + 1]}) {
            try {
                WorkflowCalibrationTable.saveCalibrationTable(table, null);
                fail("accepted " + table.length);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }
}
