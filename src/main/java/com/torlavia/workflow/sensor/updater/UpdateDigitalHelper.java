/*
 * Checks whether a digital sensor firmware file fits the connected sensor, and records the results
 * in the UpdateInfo flags rather than returning them. The file name must end in "enc", or an
 * exception is thrown. The file must then start with a header: a marker byte, a length byte, a
 * four-byte block whose first byte is the sensor type, and a version string. Each step runs only
 * if the one before it passed. The header size is stored on UpdateInfo, and skipIdentification
 * later uses it to consume the same header from a stream.
 */
package com.torlavia.workflow.sensor.updater;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class UpdateDigitalHelper {
    /**
     * Value the first byte of the file must equal for the header to count as present.
     */
    private static final byte idHeader = 0x77;

    /**
     * Returns normally even when a check fails, so callers must read the flags on update. It
     * throws only for a wrong extension, a missing length byte, or I/O errors.
     */
    static void checkFileForDigitalSensor(UpdateInfo update, String file) throws IOException, UpdateFailedException {
        Log.i("updateCheckFile", "Start checking file for digital sensor");

        if (!checkDigitalFileExtension(update, file))
            return;

        // Try-with-resources closes the stream on every early return and exception.
        try (InputStream is = new FileInputStream(file)) {
            if (!checkDigitalFileIdentification(update, is))
                return;

            // Must run before the sensor type and version reads, because the version length is
            // derived from the stored header length.
            readIdentificationLength(update, is);

            if (!checkDigitalFileSensorType(update, is))
                return;

            checkDigitalVersion(update, is);
        }
    }

    /**
     * Consumes the whole header from a stream, using the length that readIdentificationLength
     * stored. A single read returning fewer bytes than that length is treated as a wrong file.
     */
    static void skipIdentification(UpdateInfo update, InputStream is) throws IOException, UpdateFailedException {
        if (update.isIdentificationExist()) {
            byte[] idBuf = new byte[update.getIdentificationLength()];
            int idNum = is.read(idBuf, 0, update.getIdentificationLength());
            if (idNum != update.getIdentificationLength()) {
                Log.e("skipIdentification", "Not enough bytes to skip identification");
                throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
            }
        }
    }

    /**
     * Sets the flags before throwing, so a caller that catches the exception still sees them. Only
     * the suffix is tested: "fw.enc" and "fwenc" both pass.
     */
    private static boolean checkDigitalFileExtension(UpdateInfo update, String file) throws UpdateFailedException {
        if (!file.endsWith("enc")) {
            update.setIdentificationExist(true);
            update.setIdentificationMatch(false);
            update.setVersionActual(false);
            Log.i("updateCheckFile", "Device type not match according to file extention. Exit");
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }
        return true;
    }

    private static boolean checkDigitalFileIdentification(UpdateInfo update, InputStream is) throws IOException {
        // At end of stream read() returns -1, and its byte cast is not the marker, so an empty
        // file reports no identification.
        int idNew = is.read();
        if (((byte)idNew) != idHeader) {
            update.setIdentificationExist(false);
            update.setIdentificationMatch(false);
            update.setVersionActual(false);
            Log.i("updateCheckFile", "Identification field: NOT found. Exit");
            return false;
        }
        Log.i("updateCheckFile", "Identification field: found");
        update.setIdentificationExist(true);
        return true;
    }

    private static void readIdentificationLength(UpdateInfo update, InputStream is) throws IOException, UpdateFailedException {
        // read() yields 0 to 255, or -1 at end of stream.
        int idLenHeader = is.read();
        if (idLenHeader == -1) {
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }
        // The stored length counts the marker and length bytes too: a length byte of 10 gives 12.
        update.setIdentificationLength(idLenHeader + 2);
    }

    private static boolean checkDigitalFileSensorType(UpdateInfo update, InputStream is) throws IOException {
        byte[] idBuf = new byte[4];
        // All four bytes are required, but only the first is compared.
        int idNum = is.read(idBuf, 0, 4);
        if (idNum != 4) {
            Log.e("checkDigitalFileSensorType", "Not enough bytes to read identification");
            update.setIdentificationMatch(false);
            update.setVersionActual(false);
            return false;
        }

        // The byte is signed when widened to int, so 0x85 compares as -123.
        if (update.getSensorType() != idBuf[0]) {
            Log.i("updateCheckFile", "Sensor type filed: NOT match. Exit");
            update.setIdentificationMatch(false);
            update.setVersionActual(false);
            return false;
        }
        Log.i("updateCheckFile", "Sensor type field: match");
        update.setIdentificationMatch(true);
        return true;
    }

    private static boolean checkDigitalVersion(UpdateInfo update, InputStream is) throws IOException {
        // The header bytes left after the marker, the length byte and the type block: a length
        // byte of 10 gives 12 - 2 - 4 = 6.
        int versionLength = update.getIdentificationLength() - 2 - 4;
        byte[] idBuf = new byte[versionLength];
        int idNum = is.read(idBuf, 0, versionLength);
        if (idNum != versionLength) {
            Log.e("checkDigitalVersion", "Not enough bytes to read identification");
            update.setVersionActual(false);
            return false;
        }
        // Decodes the bytes with the platform default charset.
        String firmwareVersion = new String(idBuf);

        if (update.getVersion() == null) {
            Log.i("updateCheckFile", "Version of current app is unknown. Exit");
            update.setVersionActual(false);
            return false;
        }
        String appVersion = update.getVersion().substring(4);

        // With limit 4, any extra dots stay in the fourth part, which then fails parseInt.
        String[] firmwareVersionNumber = firmwareVersion.split("\\.", 4);
        String[] appVersionNumber = appVersion.split("\\.", 4);
        for (int idx = 0; idx < 4; ++idx) {
            try {
                int firmwareNumber = Integer.parseInt(firmwareVersionNumber[idx]);
                int appNumber = Integer.parseInt(appVersionNumber[idx]);
                // A higher component decides; lower components no longer matter.
                if (firmwareNumber > appNumber)
                    break;
                if (firmwareNumber == appNumber)
                    continue;
                Log.i("updateCheckFile", "Version: not actual. Exit");
                update.setVersionActual(false);
                return false;
            } catch (NumberFormatException e) {
                update.setVersionActual(false);
                return false;
            }
        }

        Log.i("updateCheckFile", "Version: actual");
        update.setVersionActual(true);
        return true;
    }

}
