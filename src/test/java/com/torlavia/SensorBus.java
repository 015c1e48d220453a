/*
 * Simulates LLS sensors on one bus through a loopback TCP server. The app reaches it by setting
 * the d2xx.devices property to device(). Each accepted connection is served on its own daemon
 * thread, which reads request frames and writes answers built from the addressed Sensor's 80 pages
 * of 64 bytes and its counters. Tests add sensors, write page bytes with put, and switch on
 * faults: silence, refused writes, a bad CRC, loader mode or refused firmware blocks. They then
 * check probed, commands, blocks and the pages to see what the app sent. The sensor map and the
 * three logs are concurrent collections because serve threads write them while the test thread
 * reads them.
 */
package com.torlavia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Simulated LLS sensors on one bus behind the FTDI stand-in (d2xx.devices): a loopback TCP server
 * that answers each frame from the pages and counters of the sensor it is addressed to.
 */
final class SensorBus {

    /**
     * One simulated sensor: its pages, its event log, the counters answered by command 0x40, and
     * the fault switches that tests set.
     */
    static final class Sensor {
        final int address;
        final byte[][] pages = new byte[80][64];
        /**
         * The records method reads each entry, and the fifth value is XORed into that record's
         * CRC, so 0 leaves the record valid.
         */
        final List<int[]> history = new ArrayList<>(); // number, type, time, newValue, corrupt
        int hours;
        int switching;
        int lastRecording;
        boolean isRef;
        boolean inLoader;
        boolean refuseWrites;
        boolean badCrc;
        /**
         * Each answer decrements this. From -1 it goes to -2, -3 and so on and never reaches 0, so
         * the sensor answers without limit. A value of 1 allows exactly one more answer.
         */
        int answersLeft = -1; // silent once it reaches 0

        /**
         * The name goes into page 1 from offset 2 and the firmware into page 0 from offset 0.
         * Pages 8 to 14 are filled with -1, which the calibration tests treat as an empty table.
         */
        Sensor(int address, String name, String firmware) {
            this.address = address;
            System.arraycopy(name.getBytes(), 0, pages[1], 2, name.length());
            System.arraycopy(firmware.getBytes(), 0, pages[0], 0, firmware.length());
            for (int page = 8; page <= 14; page++) {
                Arrays.fill(pages[page], (byte) -1);
            }
        }

        /**
         * Writes the low length bytes of value, lowest byte first. For example, put(3, 9, 3,
         * 120000) stores 0xC0, 0xD4 and 0x01 at offsets 9 to 11.
         */
        void put(int page, int offset, int length, int value) {
            for (int i = 0; i < length; i++) {
                pages[page][offset + i] = (byte) (value >>> (8 * i));
            }
        }

        /**
         * Reads lowest byte first by building the value from the highest offset down. With length
         * 4 the top byte lands in the sign bit, so four bytes of -1 read as -1. With shorter
         * lengths the result is never negative.
         */
        int get(int page, int offset, int length) {
            int value = 0;
            for (int i = length - 1; i >= 0; i--) {
                value = (value << 8) | (pages[page][offset + i] & 0xFF);
            }
            return value;
        }
    }

    /**
     * Keyed by network address; answer looks the addressed sensor up here.
     */
    final Map<Integer, Sensor> sensors = new ConcurrentHashMap<>();
    final List<Integer> probed = new CopyOnWriteArrayList<>(); // the address of each frame
    final List<Integer> commands = new CopyOnWriteArrayList<>(); // and its command
    /**
     * Each block is kept as received, including its two length bytes.
     */
    final List<byte[]> blocks = new CopyOnWriteArrayList<>(); // the firmware blocks
    /**
     * When set, each firmware block is answered with 0x12 instead of 0x11.
     */
    boolean refuseBlocks;
    private final ServerSocket server;

    SensorBus() throws IOException {
        // Port 0 takes any free port. The server listens only on the loopback address, with a
        // backlog of 5.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Accepts connections until accept throws, which ends the thread. The accept thread and
        // each connection thread are daemons, so they do not keep the JVM alive after the tests.
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The HOST:PORT form that d2xx.devices expects.
     */
    String device() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    Sensor add(int address, String name, String firmware) {
        Sensor sensor = new Sensor(address, name, firmware);
        sensors.put(address, sensor);
        return sensor;
    }

    /**
     * A CRC-8 over the first length bytes. It starts from 0, takes bits lowest first and uses the
     * polynomial 0x8C, which is 0x31 bit-reversed. The app's frames and the tests' expected frames
     * both use it.
     */
    static byte crc(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return (byte) crc;
    }

    /**
     * Handles frames one after another on one connection until a read fails, which happens when
     * the app closes the device.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int first = in.readUnsignedByte();
                byte[] answer;
                if (first != 0x31) { // a firmware block: 2 bytes of length, then the data
                    // The length is read high byte first from the first two bytes. block[1] then
                    // gets the length's low byte, which equals the second byte read, so a stored
                    // block matches the bytes sent. For example, 0, 3, 0x12, 0x34, 0x56 holds
                    // three data bytes.
                    byte[] block = new byte[((first << 8) | in.readUnsignedByte()) + 2];
                    block[0] = (byte) first;
                    block[1] = (byte) (block.length - 2);
                    in.readFully(block, 2, block.length - 2);
                    blocks.add(block);
                    answer = new byte[] {refuseBlocks ? 0x12 : (byte) 0x11};
                } else {
                    int addr = in.readUnsignedByte();
                    int command = in.readUnsignedByte();
                    // The payload size depends on the command. 0x23 carries a page number, 0x22 a
                    // page number plus 64 bytes, 0x40 three parameter bytes, and every other
                    // command carries none.
                    byte[] data = new byte[command == 0x23 ? 1 : command == 0x22 ? 65 : command == 0x40 ? 3 : 0];
                    in.readFully(data);
                    // The request's CRC byte is read past and not checked.
                    in.readUnsignedByte();
                    probed.add(addr);
                    commands.add(command);
                    answer = answer(addr, command, data);
                }
                // A null answer writes nothing, so the app sees silence for that request.
                if (answer != null) {
                    out.write(answer);
                }
            }
        } catch (IOException e) {
            // the device was closed
        }
    }

    private byte[] answer(int addr, int command, byte[] data) {
        // A frame to 0xFF goes to whichever sensor the map's iterator yields first. With one
        // sensor, that sensor answers whatever its own address.
        Sensor sensor = addr == 0xFF && !sensors.isEmpty() ? sensors.values().iterator().next() : sensors.get(addr);
        // Returns no answer for an unknown address, for a sensor whose answersLeft is 0, or for a
        // command that does not fit the mode. In the loader only 0x41 is answered, and outside it
        // 0x41 is not.
        if (sensor == null || sensor.answersLeft == 0 || sensor.inLoader != (command == 0x41)) {
            return null;
        }
        sensor.answersLeft--;
        byte[] body;
        switch (command) {
            // Read page: the body is the page number followed by the page's 64 bytes.
            case 0x23:
                body = new byte[65];
                body[0] = data[0];
                System.arraycopy(sensor.pages[data[0]], 0, body, 1, 64);
                break;
            // Write page: the 64 bytes are stored unless refuseWrites is set. The status byte is 0
            // on success and 1 when the write is refused.
            case 0x22:
                if (!sensor.refuseWrites) {
                    System.arraycopy(data, 1, sensor.pages[data[0]], 0, 64);
                }
                body = new byte[] {(byte) (sensor.refuseWrites ? 1 : 0)};
                break;
            case 0x06:
                body = new byte[5];
                break;
            // The 11 bytes all hold the sensor's address, which init reports as the digital
            // sensor's id.
            case 0x25:
                body = new byte[11];
                Arrays.fill(body, (byte) sensor.address);
                break;
            case 0x50:
                body = new byte[37];
                // A first byte of 0x04 marks a reference sensor; otherwise it is 0.
                body[0] = (byte) (sensor.isRef ? 0x04 : 0);
                break;
            case 0x41:
                // The loader's answer ends in a fixed 0 rather than a computed CRC, so badCrc does
                // not affect it.
                return new byte[] {0x3E, (byte) sensor.address, 0x41, 0};
            case 0x0F:
                body = records(sensor);
                break;
            case 0x40:
                // data[1] picks the counter: 1 is hours, 2 is switching, 3 is the event log, and
                // any other value is lastRecording. A counter goes out as four bytes, lowest
                // first.
                int value = data[1] == 1 ? sensor.hours : data[1] == 2 ? sensor.switching : sensor.lastRecording;
                body = data[1] == 3 ? records(sensor)
                        : new byte[] {(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
                // The three request parameter bytes are echoed in front of the body.
                byte[] withParams = new byte[body.length + 3];
                System.arraycopy(data, 0, withParams, 0, 3);
                System.arraycopy(body, 0, withParams, 3, body.length);
                body = withParams;
                break;
            default: // 0x28 and 0xFF: the sensor resets
                body = new byte[] {0};
        }
        byte[] frame = new byte[body.length + 4];
        frame[0] = 0x3E;
        frame[1] = (byte) sensor.address;
        frame[2] = (byte) command;
        System.arraycopy(body, 0, frame, 3, body.length);
        // The CRC covers every byte before it. With badCrc set, it is XORed with 0x55 so that the
        // app's check fails.
        frame[frame.length - 1] = (byte) (crc(frame, frame.length - 1) ^ (sensor.badCrc ? 0x55 : 0));
        return frame;
    }

    // records of 15 bytes, each with its own CRC, after their 2-byte length
    private static byte[] records(Sensor sensor) {
        // The first two bytes give the byte count of the records, low byte first. For example, two
        // records give 30, sent as 0x1E and 0x00.
        byte[] body = new byte[2 + 15 * sensor.history.size()];
        body[0] = (byte) (body.length - 2);
        body[1] = (byte) ((body.length - 2) >>> 8);
        for (int i = 0; i < sensor.history.size(); i++) {
            int[] item = sensor.history.get(i);
            byte[] record = new byte[15];
            // Each record holds the number at 0 to 3, the type at 4, the time at 6 to 9 and
            // newValue at 10 to 13, all lowest byte first, while byte 5 stays 0.
            for (int k = 0; k < 4; k++) {
                record[k] = (byte) (item[0] >>> (8 * k));
                record[6 + k] = (byte) (item[2] >>> (8 * k));
                record[10 + k] = (byte) (item[3] >>> (8 * k));
            }
            record[4] = (byte) item[1];
            // The CRC at byte 14 covers bytes 0 to 13. A nonzero item[4] corrupts it, so only that
            // record fails its check.
            record[14] = (byte) (crc(record, 14) ^ item[4]);
            System.arraycopy(record, 0, body, 2 + 15 * i, 15);
        }
        return body;
    }
}
