// Stand-in for FTDI's D2XX driver, which no registry serves and which drives a USB device.
// Each attached device is a byte pipe to a TCP endpoint: the system property d2xx.devices lists them
// (comma-separated host:port), so a sensor behind a serial-to-TCP bridge, or a simulated one, answers.
// No setting: no device attached.
package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;

public class D2xxManager {
  public static final byte FT_DATA_BITS_8 = 8;
  public static final byte FT_STOP_BITS_1 = 0;
  public static final byte FT_PARITY_NONE = 0;
  public static final byte FT_PURGE_RX = 1;
  public static final byte FT_PURGE_TX = 2;

  private static final D2xxManager instance = new D2xxManager();

  public static class D2xxException extends IOException {
    public D2xxException(String message) {
      super(message);
    }
  }

  public static D2xxManager getInstance(Context context) throws D2xxException {
    return instance;
  }

  public int createDeviceInfoList(Context context) {
    return devices().length;
  }

  public FT_Device openByIndex(Context context, int index) {
    String[] hostPort = devices()[index].trim().split(":");
    try {
      return new FT_Device(new Socket(hostPort[0], Integer.parseInt(hostPort[1])));
    } catch (IOException e) {
      return null;
    }
  }

  private static String[] devices() {
    String devices = System.getProperty("d2xx.devices", "");
    return devices.isEmpty() ? new String[0] : devices.split(",");
  }
}
