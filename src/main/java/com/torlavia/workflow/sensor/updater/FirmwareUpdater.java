/*
 * Drives a sensor firmware update through three calls that share one UpdateInfo.
 * updateDetectSensor records whether the sensor answers in loader or application mode, and its
 * type and current version. updateCheckFile validates the chosen file against that type, and
 * infers the type from the file suffix while it is still undefined. update resets the sensor when
 * it is in application mode and writes the firmware. Analog firmware comes from a zip archive and
 * is written page by page; digital firmware is a hex text stream sent block by block through
 * loadFirmware.
 */
package com.torlavia.workflow.sensor.updater;

import android.util.Log;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.apiSensor.LoadFirmware;
import com.torlavia.command.sensor.apiSensor.ReadPage;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.command.sensor.apiSensor.WritePage;
import com.torlavia.workflow.sensor.common.WorkflowSensor;
import com.torlavia.workflow.sensor.pages.AnalogPage0;
import com.torlavia.workflow.sensor.pages.DigitalPage0;
import com.facebook.common.util.Hex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FirmwareUpdater {

    /**
     * Type codes stored in UpdateInfo; update sends only deviceTypeSensorAnalog down the analog
     * path, and every other value, undefined included, takes the digital path.
     */
    static final int deviceTypeSensor20 = 0;
    static final int deviceTypeSensor30 = 1;
    static final int deviceTypeSensorAnalog = 2;
    static final int deviceTypeSensorUndefined = -1;

    /**
     * Length in hex characters of the size prefix that starts each digital block; four characters
     * decode to two size bytes.
     */
    private final static int digitalBlockSizeRawLength = 4;
    /**
     * Sensor page that receives analog block 0; block n goes to page 10 + n.
     */
    private final static int analogFirmwareStartPageNum = 10;
    /**
     * Bytes per analog page write, and also the step through the firmware array.
     */
    private final static int analogBlockSize = 64;

    /**
     * Number of firmwareStatus probes tried before giving up on finding a loader.
     */
    private final static int detectSensorDigital3GenAttempts = 2;

    /**
     * An empty protocol is treated as a sensor in loader mode and is probed with firmwareStatus;
     * otherwise page 0 is read in application mode. If every loader probe fails, the exceptions
     * are only logged, and the result comes back with app false and no sensor type set by this
     * method.
     */
    public static UpdateInfo updateDetectSensor(SensorProtocol sensorProtocol) throws HardwareException {
        UpdateInfo result = new UpdateInfo();

        if (sensorProtocol.isEmpty()) {
            result.setApp(false);
            for (int i = 0; i < detectSensorDigital3GenAttempts; i++)
                try {
                    detectSensorDigital3Gen(result, sensorProtocol);
                    // The first probe that does not throw ends the loop, so a loader that answers
                    // at once costs one call.
                    break;
                }
                catch (HardwareException e) {
                    Log.e("updateDetectSensor", "30160 loader NOT detected");
                }
        }
        else {
            try {
                detectSensorInAppMode(result, sensorProtocol);
            }
            catch (HardwareException e) {
                Log.i("updateDetectSensor", "Sensor in app mode detect failed");
                // An application-mode failure is rethrown as a fresh HardwareException, so the
                // caller never gets a half-filled result.
                throw new HardwareException();
            }
        }

        return result;
    }

    /**
     * Requires updateDetectSensor to have filled result. For an analog file this call also stores
     * the new version read from the archive passport, which updateAnalogFirmware later writes to
     * page 0, so it must run before update.
     */
    public static void updateCheckFile(UpdateInfo result, String filename) throws IOException,
                                                                                  UpdateFailedException {
        // An "enc" file leaves the type undefined, which then falls to the digital check below.
        if (result.getSensorType() == deviceTypeSensorUndefined)
            detectSensorByFileExtention(result, filename);

        if (result.getSensorType() == deviceTypeSensorAnalog)
            UpdateAnalogHelper.checkFileForAnalogSensor(result, filename);
        else
            UpdateDigitalHelper.checkFileForDigitalSensor(result, filename);
    }

    public static void update(SensorProtocol sensorProtocol, UpdateInfo result, String filename) throws UpdateFailedException,
                                                                                                        HardwareException,
                                                                                                        IOException,
                                                                                                        InterruptedException {
        if (result.getSensorType() == deviceTypeSensorAnalog)
            updateAnalogFirmware(result, filename, sensorProtocol);
        else
            updateDigitalFirmware(result, filename, sensorProtocol);
    }

    /**
     * Page 0 is read before any field is set, so a failing read throws with the type, version and
     * app flag untouched.
     */
    private static void detectSensorInAppMode(UpdateInfo updateInfo, SensorProtocol sensorProtocol) throws HardwareException {
        Log.i("updateDetectSensor", "Sensor in app mode");

        ReadPage readPage0 = sensorProtocol.readPage((byte) 0);
        if (!sensorProtocol.isDigital()) {
            updateInfo.setSensorType(deviceTypeSensorAnalog);
            AnalogPage0 page0 = new AnalogPage0(readPage0.getData());
            updateInfo.setVersion(page0.getFirmware());
        }
        else if (sensorProtocol.getGeneration() == 3) {
            updateInfo.setSensorType(deviceTypeSensor30);
            DigitalPage0 page0 = new DigitalPage0(readPage0.getData());
            updateInfo.setVersion(page0.getFirmware());
        }
        else {
            updateInfo.setSensorType(deviceTypeSensor20);
            DigitalPage0 page0 = new DigitalPage0(readPage0.getData());
            updateInfo.setVersion(page0.getFirmware());
        }
        Log.i("updateDetectSensor", "Sensor in app mode detect succeeded");
        // Set last, so app is true only after page 0 was read and parsed.
        updateInfo.setApp(true);
    }

    /**
     * The firmwareStatus reply is ignored: only the absence of an exception counts as detection.
     * The version is left null because no application is running to report one.
     */
    private static void detectSensorDigital3Gen(UpdateInfo updateInfo, SensorProtocol sensorProtocol) throws HardwareException {

        sensorProtocol.firmwareStatus();

        updateInfo.setSensorType(deviceTypeSensor30);
        updateInfo.setVersion(null);
        Log.e("updateDetectSensor", "30160 loader detected");
    }

    /**
     * Only the string suffix is checked, with no dot required: "fw.omz" and "fwomz" both select
     * analog, "fw.enc" keeps the type unchanged, and "fw.bin" throws WRONG_FILE.
     */
    private static void detectSensorByFileExtention(UpdateInfo result, String filename) throws IOException,
                                                                                               UpdateFailedException {
        Log.i("updateCheckFile", "Sensor type in unknown");

        if (filename.endsWith("omz")) {
            Log.i("updateCheckFile", "Sensor type detected by file: analog");
            result.setSensorType(deviceTypeSensorAnalog);
        }
        else if (filename.endsWith("enc")) {
            Log.i("updateCheckFile", "Sensor type detected by file: digital");
        }
        else {
            Log.e("updateCheckFile", "File has invalid extension");
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }
    }

    private static void updateDigitalFirmware(UpdateInfo updateInfo,
                                              String filename,
                                              SensorProtocol sensorProtocol) throws UpdateFailedException,
                                                                                    HardwareException,
                                                                                    IOException,
                                                                                    InterruptedException {
        // In application mode the sensor must be reset into its loader first; a sensor that
        // reports analog here is refused.
        if (updateInfo.isApp()) {
            if (!sensorProtocol.isDigital())
                throw new UpdateFailedException("FIRMWARE::ERROR::UPDATE_FAILED");
            if (sensorProtocol.getGeneration() == 3)
                WorkflowSensor.resetDigitalSensor3Gen(sensorProtocol);
            else
                WorkflowSensor.resetDigitalSensor2Gen(sensorProtocol);
            // Fixed 2000 ms pause between the reset and the first block.
            Thread.sleep(2000);
        }

        try (InputStream fis = new FileInputStream(filename)) {
            // The identification header is consumed first, so the stream then starts at the first
            // block's size prefix.
            UpdateDigitalHelper.skipIdentification(updateInfo, fis); //skip identification

            fireDigitalSensor(fis, sensorProtocol);
        }
    }

    /**
     * The archive is checked before the sensor is touched: a missing entry or a hash mismatch
     * throws before any reset or page write happens.
     */
    private static void updateAnalogFirmware(UpdateInfo updateInfo,
                                             String filename,
                                             SensorProtocol sensorProtocol) throws UpdateFailedException,
                                                                                   HardwareException,
                                                                                   IOException,
                                                                                   InterruptedException {

        try (ZipFile zf = new ZipFile(filename)) {
            // Entries are found by substring of their name, and the last match wins.
            ZipEntry ze_firmware = UpdateAnalogHelper.getZipEntryFromZip(zf, "ofw");
            ZipEntry ze_passport = UpdateAnalogHelper.getZipEntryFromZip(zf, "PASSPORT.txt");
            if (ze_firmware == null || ze_passport == null) {
                Log.e("update", "Invalid archive");
                throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
            }

            byte[] firmwareBytes = UpdateAnalogHelper.readFirmwareBytes(zf.getInputStream(ze_firmware));
            byte[] passportBytes = UpdateAnalogHelper.readPassportBytes(zf.getInputStream(ze_passport));
            // The expected MD5 is the zip comment stored on the firmware entry.
            UpdateAnalogHelper.checkHash(ze_firmware.getComment(), firmwareBytes, passportBytes);

            // A sensor already in loader mode is not reset and goes straight to writing.
            if (updateInfo.isApp())
                WorkflowSensor.resetAnalogSensor(sensorProtocol);

            //wait before burning the firmware
            Thread.sleep(2000);

            fireAnalogSensor(firmwareBytes, sensorProtocol);

            //update version number on page0
            ReadPage readPage0 = sensorProtocol.readPage((byte) 0);
            AnalogPage0 page0 = new AnalogPage0(readPage0.getData());
            if (updateInfo.getNewVersion() != null)
                page0.setFirmware(updateInfo.getNewVersion());
            if (!sensorProtocol.writePage((byte) 0, page0.getBytes()).isSuccess())
                throw new UpdateFailedException("FIRMWARE::ERROR::UPDATE_FAILED");
        }
    }

    /**
     * Writes the firmware to consecutive pages, one 64-byte block each, starting at page 10. With
     * the 4034-byte array from readFirmwareBytes, i runs from 0 to 62: block 62 starts at byte
     * 3968, and i = 63 gives 4032, which stops the loop. So pages 10 to 72 receive bytes 0 to
     * 4031, and the last two bytes are not sent. Each block copy needs the array to reach the end
     * of that block.
     */
    private static void fireAnalogSensor(byte[] firmwareBytes,
                                         SensorProtocol sensorProtocol) throws UpdateFailedException,
                                                                               HardwareException {

        int pageNum = analogFirmwareStartPageNum;
        int byteIt = 0;
        //only whole blocks below 4032 bytes are written
        for (int i = 0; byteIt < firmwareBytes.length && (i * analogBlockSize) < 4032;
             pageNum++, byteIt += analogBlockSize, i++) {
            byte[] writeBlock = new byte[analogBlockSize];
            // byteIt and i * analogBlockSize always hold the same value, so the copy offset tracks
            // the loop guard.
            System.arraycopy(firmwareBytes, i * analogBlockSize, writeBlock, 0, analogBlockSize);
            
            // The highest page reached is 72, which fits the byte cast.
            WritePage writePage = sensorProtocol.writePage((byte) pageNum, writeBlock);
            if (!writePage.isSuccess()) {
                Log.e("update", "Burn a block failed, #" + (pageNum - analogFirmwareStartPageNum));
                throw new UpdateFailedException("FIRMWARE::ERROR::UPDATE_FAILED");
            }
            Log.i("update", "Block written successfully, #" + (pageNum - analogFirmwareStartPageNum));
        }
    }

    /**
     * Sends blocks until available() reports no bytes left in the file. Each block goes to
     * loadFirmware in file order, and the first refused block throws; blocks already sent stay on
     * the sensor.
     */
    private static void fireDigitalSensor(InputStream fis,
                                          SensorProtocol sensorProtocol) throws IOException,
                                                                                HardwareException,
                                                                                UpdateFailedException {

        for (int blockNum = 0; fis.available() > 0; blockNum++) {
            byte[] writeBlock = readDigitalBlock(fis);

            LoadFirmware loadFirmware = sensorProtocol.loadFirmware(writeBlock);
            if (!loadFirmware.isSuccess()) {
                Log.e("update", "Burn a block failed, #" + blockNum);
                throw new UpdateFailedException("FIRMWARE::ERROR::UPDATE_FAILED");
            }
            Log.i("update", "Block written successfully, #" + blockNum);
        }
    }

    /**
     * Reads one hex-text block, whose four-character prefix gives its length in bytes as a
     * big-endian pair. For example, prefix "0010" decodes to {0x00, 0x10}, so blockSize is 16: 32
     * more characters are read, and the 36-character buffer decodes to 18 bytes, with the two size
     * bytes kept at the front. A single read call that returns fewer bytes is not retried and
     * throws WRONG_FILE.
     */
    private static byte[] readDigitalBlock(InputStream fis) throws IOException,
                                                                   UpdateFailedException {
        
        byte[] blockSizeRaw = new byte[digitalBlockSizeRawLength];

        if (fis.read(blockSizeRaw, 0, blockSizeRaw.length) != blockSizeRaw.length) {
            Log.e("fireDigitalSensor", "Cannot read necessary number of bytes");
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }

        byte[] blockSizeByte = Hex.decodeHex(new String(blockSizeRaw));
        // The first decoded byte is the high byte: {0x01, 0x02} gives 0x0102 = 258.
        int blockSize = ((blockSizeByte[1] & 0xFF) + ((blockSizeByte[0] & 0xFF) << 8));

        // Two hex characters per data byte, plus room for the prefix, which is copied in so the
        // whole block decodes together.
        byte[] block = new byte[(blockSize * 2) + digitalBlockSizeRawLength];
        System.arraycopy(blockSizeRaw, 0, block, 0, digitalBlockSizeRawLength);

        if (fis.read(block, digitalBlockSizeRawLength, blockSize * 2) != blockSize * 2) {
            Log.e("fireDigitalSensor", "Cannot read necessary number of bytes");
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }
        return Hex.decodeHex(new String(block));
    }
    
}
