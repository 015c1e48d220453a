/*
 * Validates and reads the analog firmware zip archive, which holds a firmware entry and a
 * PASSPORT.txt entry. checkFileForAnalogSensor checks the suffix, then the passport's sensor type,
 * then its version, stops at the first failure and records each outcome in UpdateInfo, including
 * the new version string. FirmwareUpdater.updateAnalogFirmware uses getZipEntryFromZip, the two
 * fixed-length readers and checkHash to verify the archive contents before writing them.
 */
package com.torlavia.workflow.sensor.updater;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class UpdateAnalogHelper {

    /**
     * Firmware bytes read and hashed; fireAnalogSensor writes only the first 4032 of them.
     */
    final static int analogFirmwareSize = 4034;
    /**
     * Passport bytes appended after the firmware bytes for the hash.
     */
    private final static int analogPassportSize = 29;

    /**
     * Steps stop at the first failure, so flags set by later steps keep whatever values they had
     * before this call.
     */
    static void checkFileForAnalogSensor(UpdateInfo result, String filename) throws IOException {
        Log.i("updateCheckFile", "Start checking file for analog sensor");

        boolean match = checkAnalogFileExtension(result, filename);
        if (!match)
            return;

        try (ZipFile zf = new ZipFile(filename)) {

            ZipEntry ze = getZipEntryFromZip(zf, "PASSPORT.txt");

            if (ze == null) {
                Log.e("updateCheckFile", "File is invalid");
                result.setIdentificationExist(false);
                return;
            }

            result.setIdentificationExist(true);
            Log.i("updateCheckFile", "Identification field: found");

            String[] arrSFH = getPassportForAnalog(result, zf.getInputStream(ze));

            match = checkAnalogFileSensorType(result, arrSFH);
            if (!match)
                return;
            checkAnalogFileVersion(result, arrSFH);
        }
    }

    /**
     * Matches by substring of the full entry name, not by exact name, and scans every entry: for
     * "ofw", both "a.ofw" and "ofw/x" match, and the last one listed is returned. Returns null
     * when nothing matches.
     */
    static ZipEntry getZipEntryFromZip(ZipFile zf, String s) {
        Enumeration<? extends ZipEntry> entries = zf.entries();
        ZipEntry result = null;
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            if (ze.getName().contains(s))
                result = ze;
        }
        return result;
    }

    static byte[] readFirmwareBytes(InputStream firmware_is) throws IOException,
                                                                    UpdateFailedException {
        return readAnalogFirmwareBytes(firmware_is, analogFirmwareSize);
    }

    static byte[] readPassportBytes(InputStream passport_is) throws IOException,
                                                                    UpdateFailedException {
        return readAnalogFirmwareBytes(passport_is, analogPassportSize);
    }

    /**
     * Hashes the 4034 firmware bytes followed by the 29 passport bytes, 4063 bytes in all, with
     * MD5. The lowercase hex result is compared to the expected string without regard to case.
     * Both readers return exactly these lengths, which the array copies require. A missing MD5
     * provider is reported as WRONG_FILE.
     */
    static void checkHash(String firmwareFileHash, byte[] firmwareBytes, byte[] passportBytes) throws UpdateFailedException {
        try {
            byte[] hashData = new byte[analogFirmwareSize + analogPassportSize];
            System.arraycopy(firmwareBytes, 0, hashData, 0, analogFirmwareSize);
            System.arraycopy(passportBytes, 0, hashData, analogFirmwareSize, analogPassportSize);

            String calculatedHash = calculateMd5Hash(hashData);
            if (!firmwareFileHash.equalsIgnoreCase(calculatedHash)) {
                Log.e("update", "Invalid firmware: hash not match");
                throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
            }
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("checkHash", e.toString());
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }
    }

    private static String[] getPassportForAnalog(UpdateInfo result,
                                                 InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String passport = reader.readLine();
        reader.close();
        String[] data = passport.split("=");
        result.setNewVersion(data[1]);
        return data[1].split(" ");
    }

    /**
     * A wrong suffix marks identification as present but not matching, and the version as not
     * actual.
     */
    private static boolean checkAnalogFileExtension(UpdateInfo result, String filename) {
        boolean match = false;
        if (!filename.endsWith("omz")) {
            result.setIdentificationExist(true);
            result.setIdentificationMatch(false);
            result.setVersionActual(false);
            Log.i("updateCheckFile", "Device type not match according to file extention. Exit");
        }
        else {
            match = true;
        }
        return match;
    }

    private static boolean checkAnalogFileSensorType(UpdateInfo result,
                                                     String[] arrSFH) {
        boolean match = true;
        // The comparison is exact and case-sensitive on the first passport part.
        if (arrSFH[0].equals("LLSAF")) {
            Log.i("updateCheckFile", "Sensor type field: match");
            result.setIdentificationMatch(true);
        }
        else {
            Log.i("updateCheckFile", "Sensor type filed: NOT match. Exit");
            result.setIdentificationMatch(false);
            result.setVersionActual(false);
            match = false;
        }
        return match;
    }

    private static boolean checkAnalogFileVersion(UpdateInfo result,
                                                  String[] arrSFH) {
        boolean actual = false;
        // A null current version, as set by loader detection, is reported as not actual.
        if (result.getVersion() != null) {
            String oldVersion = result.getVersion().substring(6);
            String[] versionNew = arrSFH[1].split("\\.", 4);
            String[] versionOld = oldVersion.split("\\.", 4);
            actual = true;
            // a higher part decides: the lower parts no longer matter
            for (int i = 0; i < 4 && Integer.parseInt(versionNew[i]) <= Integer.parseInt(versionOld[i]); i++)
                if (Integer.parseInt(versionNew[i]) < Integer.parseInt(versionOld[i])) {
                    Log.i("updateCheckFile", "Version: not actual. Exit");
                    result.setVersionActual(false);
                    actual = false;
                    break;
                }
            if (actual) {
                Log.i("updateCheckFile", "Version: actual");
                result.setVersionActual(true);
            }
        }
        else {
            Log.i("updateCheckFile", "Version of current app is unknown. Exit");
            result.setVersionActual(false);
        }
        return actual;
    }

    /**
     * Returns exactly fileSize bytes and ignores anything beyond them. An entry that reports fewer
     * available bytes is closed and rejected up front. If the read loop stops short, the shortfall
     * is only logged, and the unread tail of the array stays zero.
     */
    private static byte[] readAnalogFirmwareBytes(InputStream is,
                                                  int fileSize) throws IOException,
                                                                       UpdateFailedException {
        byte[] bytes = new byte[fileSize];
        int bytesPassAvailable = is.available();
        if (bytesPassAvailable < fileSize) {
            is.close();
            Log.e("update", "Not enough bytes in analog archive");
            throw new UpdateFailedException("FIRMWARE::ERROR::WRONG_FILE");
        }
        // a compressed entry may give its bytes over several reads
        int count = 0;
        int n;
        while (count < fileSize && (n = is.read(bytes, count, fileSize - count)) > 0)
            count += n;
        if (count != fileSize)
            Log.e("update", "Not enough bytes in analog archive");
        is.close();
        return bytes;
    }

    /**
     * Adding 0x100 forces three hex digits, and substring(1) drops the leading one, so every byte
     * gives two characters: 0x0A becomes 266, which is "10a", then "0a".
     */
    private static String calculateMd5Hash(byte[] hashData) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] digest = messageDigest.digest(hashData);
        StringBuilder hash = new StringBuilder();
        for (byte aDigest : digest) {
            hash.append(Integer.toHexString((aDigest & 0xFF) + 0x100).substring(1));
        }
        return hash.toString();
    }
}
