/*
 * Joins the byte arrays added to the list into a fixed 64-byte stream and computes a CRC-16 over
 * them. The CRC uses polynomial 0x1021, start value 0xFFFF and most-significant-bit-first
 * processing, with a 256-entry table built once when the class loads.
 */
package com.torlavia.workflow.sensor.pages;

import java.util.ArrayList;

/**
 * Расширенная разновидность ArrayList
 * <p/>
 * Используется для удобной работы с потоками данных
 */
final class FlowArray<E> extends ArrayList<E> {

    private final static int POLY_16 = 0x1021; // Бит будет установлен т.к. 16й атрибут полинома=1. Data=15th attribute
    private final static int filler16 = 0xffff;
    private static int[] crc16Table = new int[256];
    private final int length;
    private byte[] stream;

    static {
        for (int i = 0; i < 256; i++) {
            int fcs = 0;
            int d = i << 8;
            for (int k = 0; k < 8; k++) {
                if (((fcs ^ d) & 0x8000) != 0)
                    fcs = (fcs << 1) ^ POLY_16;
                else
                    fcs <<= 1;
                d <<= 1;
                fcs &= 0xffff;
            }

            crc16Table[i] = fcs;
        }
    }

    FlowArray() {
        this.length = 64;
        this.stream = new byte[this.length];
    }

    /**
     * Возвращает поток
     *
     * @return поток
     */
    byte[] getStream() {
        int streamIndex = 0;
        for (int i = 0; i < super.size(); i++) {
            byte[] element = (byte[]) super.get(i);
            // Copying stops at 64 bytes, and unfilled tail bytes stay zero. The same buffer is
            // returned and rewritten on every call on this instance.
            for (int k = 0; k < element.length && streamIndex < length; k++)
                stream[streamIndex++] = element[k];
        }
        return stream;
    }

    /**
     * Вычисляет КС
     *
     * @return КС
     */
    int calculateCRC() {
        int crcIndex = 0;
        // The buffer is fixed at 62 bytes: more input throws ArrayIndexOutOfBoundsException, and
        // less leaves zeros that still go into the CRC.
        byte[] crc = new byte[62];
        for (int i = 0; i < super.size(); i++) {
            byte[] el = (byte[]) super.get(i);
            for (byte anEl : el)
                crc[crcIndex++] = anEl;
        }
        // The mask turns the short back into the range 0..65535, e.g. -1 becomes 65535.
        return crc16(crc) & 0xffff;
    }

    private static short crc16(byte[] b) {
        int crc = filler16; // Filler
        for (byte aB : b) {
            crc = ((crc << 8) ^ crc16Table[(((crc >>> 8) ^ aB) & 0xff)]) & 0xffff;
        }
        return (short) crc;
    }
}
