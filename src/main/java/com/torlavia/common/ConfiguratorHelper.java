/*
 * Converts ints to and from short byte arrays; TransportCom reads a reply's two-byte length with
 * it and FactoryDigitalGen3Page3_Ref writes a four-byte field with it.
 */
package com.torlavia.common;

/*
 * Преобразования чисел в байты и обратно (младший байт первым).
 */
public final class ConfiguratorHelper {

    public static int intFromSomeBytes(byte[] bytes, int offset, int length) {
        int result = 0;
        // Builds from the last byte back to the first, so {0x34, 0x12} with length 2 gives 0x1234
        // = 4660; with a length over 4 the earliest-shifted bytes are lost.
        for (int i = length - 1; i >= 0; i--) {
            result = (result << 8) | (bytes[offset + i] & 0xFF);
        }
        return result;
    }

    public static byte[] bytes2FromInt(int value) {
        return bytesFromInt(value, 2);
    }

    public static byte[] bytes3FromInt(int value) {
        return bytesFromInt(value, 3);
    }

    public static byte[] bytes4FromInt(int value) {
        return bytesFromInt(value, 4);
    }

    private static byte[] bytesFromInt(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Takes the low bytes first and drops whatever does not fit, so bytes2FromInt(70000)
            // yields the bytes of 4464 (70000 & 0xFFFF).
            bytes[i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }
}
