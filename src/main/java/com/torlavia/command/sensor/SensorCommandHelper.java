package com.torlavia.command.sensor;

import java.util.HashMap;
import java.util.Map;

/**
 * Frames are laid out as prefix, node address, command number, data, then one checksum byte last.
 */
public final class SensorCommandHelper {

    /**
     * Frames for this command get a zero checksum byte, and answers to it skip the checksum check.
     */
    private static final byte commandNumNoCrc = 0x41;

    private static final byte prefix = 0x31;
    private static final byte prefix_answer = 0x3E;

    // Номера команд и длины ответов на них (0 - значит переменная длина)
    private static final byte[] commandNumbers = new byte[]{
            0x06, 0x07, 0x0E, 0x0F, 0x10,
            0x13, 0x17, 0x20, 0x21, 0x22,
            0x23, 0x25, 0x26, 0x28, 0x30,
            0x31, 0x33, 0x40, 0x41, 0x50,
            0x51, (byte) 0xFF
    };

    /**
     * Answer lengths paired by index with commandNumbers; both arrays must stay the same length.
     */
    private static final byte[] commandAnswerLengths = new byte[]{
            0x09, 0x05, 0x05, 0x00, 0x2C,
            0x05, 0x05, 0x05, 0x06, 0x05,
            0x45, 0x0F, 0x05, 0x05, 0x00,
            0x06, 0x00, 0x00, 0x04, 0x29,
            0x05, 0x05
    };

    private static final Map<Byte, Byte> mapFixedLength = new HashMap<>();

    static {
        // If the lengths differ, the map stays empty and every later lookup returns null.
        if (commandNumbers.length == commandAnswerLengths.length) {
            for (int i = 0; i < commandNumbers.length; i++) {
                mapFixedLength.put(commandNumbers[i], commandAnswerLengths[i]);
            }
        }
    }

    // Специальный адрес для команды, чтобы обратиться во всем узлам
    public static final byte broadcastAddr = (byte) 0xFF;

    // Количество байт в ответе на загрузку прошивки
    public static final int loadFirmwareAnswerLength = 1;

    public static final byte detectRefSensor = 0x04;

    // формирует команду для напрявлении датчику
    public static byte[] createMessage(byte netAddr, byte commandNum, byte[] data) {
        int length;
        if (data != null)
            length = data.length;
        else length = 0;

        // Three header bytes plus one checksum byte, so null or empty data gives a 4-byte frame.
        byte[] combined = new byte[length + 4];

        // заголовок
        combined[0] = prefix;
        // адрес сетевого узла
        combined[1] = netAddr;
        // номер команды
        combined[2] = commandNum;
        // значения полей в зависимости от команды
        for (int i = 0, j = 0, k = 3; i < length && j < length && k < length + 3; i++, j++, k++) {
            combined[k] = data[j];
        }

        // контрольная сумма
        if (commandNum != commandNumNoCrc)
            combined[length + 3] = getCrc(combined);
        else combined[length + 3] = 0;

        return combined;
    }

    // проверка ответа датчика на команду netAddr - сетевой узел
    public static void checkMessage(byte netAddr, byte commandNum, byte[] inData)
            throws HardwareException {

        // 0 - индекс заголовка набора
        // 1 - индекс сетевого адреса
        // 2 - индекс номера команды
        if (inData.length < 3
                || inData[0] != prefix_answer
                || (netAddr != broadcastAddr && inData[1] != netAddr)
                || inData[2] != commandNum
// проверка размера приходящего массива
                || !checkLength(inData, commandNum)
// проверка контрольной суммы
                || (commandNum != commandNumNoCrc && !checkCrc(inData))) {
            // A broadcast address accepts an answer from any node. The length test comes first so
            // the index reads stay in range.
            throw new HardwareException();
        }
    }

    // проверка контрольной суммы
    public static boolean checkCrc(byte[] inData) {
        // The received checksum is the last byte; getCrc covers every byte before it.
        byte countCrc = getCrc(inData);
        return inData[inData.length - 1] == countCrc;
    }

    // проверка размера ответа для конкретной команды
    private static boolean checkLength(byte[] inData, byte commandNum) {
        // A command number missing from the table gives null, and unboxing it to int throws
        // NullPointerException.
        int targetLength = mapFixedLength.get(commandNum);
        // A table length of zero means variable length, so any size passes.
        return targetLength == 0 || (targetLength == inData.length);
    }

    // получение контрольной суммы
    private static byte getCrc(byte[] data) {
        byte crc = 0;
        // The last byte is skipped because it is the checksum slot in both built and received
        // frames.
        for (int i = 0; i < data.length - 1; i++) {
            crc = calcCrc(data[i], crc);
        }
        return crc;
    }

    //подсчёт контрольной суммы
    private static byte calcCrc(byte num, byte crc) {
        byte result = 0;
        // Each set bit of num ^ crc xors in one fixed constant. For example, 0x03 gives 0x5e ^
        // 0xBC = 0xE2.
        byte combined = (byte) (num ^ crc);

        if ((combined & 0x01) != 0)
            result = (byte) 0x5e;
        if ((combined & 0x02) != 0)
            result ^= 0xBC;
        if ((combined & 0x04) != 0)
            result ^= 0x61;
        if ((combined & 0x08) != 0)
            result ^= (byte) 0xC2;
        if ((combined & 0x10) != 0)
            result ^= (byte) 0x9d;
        if ((combined & 0x20) != 0)
            result ^= 0x23;
        if ((combined & 0x40) != 0)
            result ^= 0x46;
        if ((combined & 0x80) != 0)
            result ^= (byte) 0x8c;

        return result;
    }

    // длина ответа для конкретной команды
    public static int getLength(byte commandNum) {
        // Zero means variable length. An unknown command number throws NullPointerException on
        // unboxing.
        return mapFixedLength.get(commandNum);
    }


}
