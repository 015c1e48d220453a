/*
 * Opens the first FTDI device at 19200 baud and polls the given sensor addresses over it, keeping
 * a SensorProtocol for each sensor that answers a page 1 read. That page supplies the name, a
 * digital flag and a generation, and a sensor found by broadcast also gets its real address from a
 * data read. getSensor searches only the list from the last poll, and getSensorInLoader reuses the
 * open device or opens one.
 */
package com.torlavia.device;

import android.content.Context;
import android.util.Log;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.SensorCommandHelper;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.workflow.sensor.pages.DigitalAnalogPage1;
import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.util.ArrayList;
import java.util.List;

/*
 * Кабель FTDI и датчики, найденные на нем.
 */
public final class DeviceManager {

    private final Context context;
    private FT_Device device;
    private List<SensorProtocol> sensorList = new ArrayList<>();
    /**
     * This field is volatile, so a call from another thread takes effect between two polled
     * addresses; it starts false and must be set true before getSensorList, or nothing is polled.
     */
    private volatile boolean isInitContinued;

    DeviceManager(Context context) {
        this.context = context;
    }

    public void setInitContinued(boolean initContinued) {
        isInitContinued = initContinued;
    }

    // опрос адресов; -1 - широковещательный адрес (один датчик с неизвестным адресом)
    public List<SensorProtocol> getSensorList(List<Integer> addressList) {
        // A new list replaces the old one, so getSensor sees only sensors from this poll, while a
        // list returned earlier stays as it was.
        sensorList = new ArrayList<>();
        if (device != null) {
            // The device is reopened on every poll; SensorProtocol objects from an earlier poll
            // were built on the device closed here.
            device.close();
        }
        device = openDevice();
        // The loop ends at the end of the list or when the flag is cleared, and it does not run at
        // all if no device opened, which gives an empty list.
        for (int i = 0; i < addressList.size() && isInitContinued && device != null; i++) {
            // Any other value is cut to its low byte, so 300 becomes 44.
            byte netAddr = addressList.get(i) == -1 ? SensorCommandHelper.broadcastAddr : addressList.get(i).byteValue();
            SensorProtocol protocol = new SensorProtocol(device, netAddr);
            try {
                String name = new DigitalAnalogPage1(protocol.readPage((byte) 1).getData()).getSensorName().trim();
                protocol.setName(name);
                protocol.setDigital(!name.startsWith("LLS-AF"));
                protocol.setGeneration(name.equals("LLS 30160") ? 3 : 2);
            } catch (HardwareException e) {
                Log.i("getSensorList", "No sensor at address " + (netAddr & 0xFF));
                continue;
            }
            if (netAddr == SensorCommandHelper.broadcastAddr) {
                try {
                    protocol.setNetAddr(protocol.readData().getNetworkAddress());
                } catch (HardwareException e) {
                    Log.i("getSensorList", "Sensor address unknown");
                }
            }
            protocol.setEmpty(false);
            sensorList.add(protocol);
        }
        return sensorList;
    }

    public SensorProtocol getSensor(int netAddr) throws NoSensorException {
        for (SensorProtocol protocol : sensorList) {
            // The 0xFF mask lets addresses above 127, held as negative bytes, match their unsigned
            // int, for example byte -56 against 200.
            if ((protocol.getNetAddr() & 0xFF) == netAddr) {
                return protocol;
            }
        }
        // Also thrown before any poll, because the list starts empty.
        throw new NoSensorException();
    }

    // датчик в загрузчике отвечает только на широковещательный адрес
    public SensorProtocol getSensorInLoader() {
        // Any device left open by getSensorList is kept and shared with the loader protocol; null
        // comes back when no device can be opened.
        if (device == null) {
            device = openDevice();
        }
        return device == null ? null : new SensorProtocol(device, SensorCommandHelper.broadcastAddr);
    }

    private FT_Device openDevice() {
        try {
            D2xxManager manager = D2xxManager.getInstance(context);
            // With no device attached this returns null; otherwise only the device at index 0 is
            // opened, however many are attached.
            if (manager.createDeviceInfoList(context) == 0) {
                return null;
            }
            FT_Device ftDevice = manager.openByIndex(context, 0);
            if (ftDevice != null) {
                ftDevice.setBaudRate(19200);
                ftDevice.setDataCharacteristics(D2xxManager.FT_DATA_BITS_8, D2xxManager.FT_STOP_BITS_1, D2xxManager.FT_PARITY_NONE);
            }
            return ftDevice;
        } catch (D2xxManager.D2xxException e) {
            Log.e("DeviceManager", "FTDI driver not available", e);
            return null;
        }
    }
}
