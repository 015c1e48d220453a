/*
 * Sends one command over an FT_Device and reads the reply, which TransportComReadParams sizes
 * either as a known length or through a two-byte length field inside the reply; any failure gives
 * an empty array, never null.
 */
package com.torlavia.device;

import com.torlavia.common.ConfiguratorHelper;
import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.util.Arrays;

/*
 * Обмен с датчиком через FTDI: команда и ответ на нее.
 */
public final class TransportCom {

    private static final long waitMs = 1000;
    private static final long longWaitMs = 10000;

    // возвращает ответ датчика или пустой массив, если ответ не пришел целиком
    public static byte[] interaction(FT_Device device, byte[] data, TransportComReadParams params) {
        // Both buffers are purged before writing, so bytes left over from an earlier exchange are
        // not taken as this reply.
        device.purge((byte) (D2xxManager.FT_PURGE_RX | D2xxManager.FT_PURGE_TX));
        device.write(data);
        long wait = params.isLongWait() ? longWaitMs : waitMs;

        int length = params.getLength() != 0 ? params.getLength() : params.getFixedLength();
        if (length != 0) {
            return read(device, new byte[length], 0, wait);
        }
        if (params.getLengthOffset() == 0) {
            return new byte[0];
        }
        // ответ переменной длины: заголовок, длина данных, данные, CRC
        byte[] head = read(device, new byte[params.getLengthOffset() + 2], 0, wait);
        if (head.length == 0) {
            return head;
        }
        int dataLength = ConfiguratorHelper.intFromSomeBytes(head, params.getLengthOffset(), 2);
        return read(device, Arrays.copyOf(head, head.length + dataLength + 1), head.length, wait);
    }

    private static byte[] read(FT_Device device, byte[] buffer, int offset, long wait) {
        // Only the missing bytes are read, and each call gets its own full wait, so a
        // variable-length reply can take up to twice the wait; a short read discards everything.
        byte[] part = new byte[buffer.length - offset];
        if (device.read(part, part.length, wait) != part.length) {
            return new byte[0];
        }
        System.arraycopy(part, 0, buffer, offset, part.length);
        return buffer;
    }
}
