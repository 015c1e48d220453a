// Stand-in for FTDI's D2XX driver: an opened device, here a TCP connection (see D2xxManager).
package com.ftdi.j2xx;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class FT_Device {
  private final Socket socket;

  FT_Device(Socket socket) {
    this.socket = socket;
  }

  public int write(byte[] data) {
    try {
      socket.getOutputStream().write(data);
      return data.length;
    } catch (IOException e) {
      return -1;
    }
  }

  // Reads up to length bytes, waiting at most wait_ms for them; returns how many came
  public int read(byte[] data, int length, long wait_ms) {
    long end = System.currentTimeMillis() + wait_ms;
    int count = 0;
    try {
      InputStream in = socket.getInputStream();
      while (count < length && System.currentTimeMillis() < end) {
        socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
        int n = in.read(data, count, length - count);
        if (n < 0) {
          break;
        }
        count += n;
      }
    } catch (SocketTimeoutException e) {
      // the wait is over
    } catch (IOException e) {
      return -1;
    }
    return count;
  }

  public boolean purge(byte flags) {
    try {
      if ((flags & D2xxManager.FT_PURGE_RX) != 0) {
        InputStream in = socket.getInputStream();
        in.skip(in.available());
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public boolean setBaudRate(int baudRate) {
    return true;
  }

  public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
    return true;
  }

  public void close() {
    try {
      socket.close();
    } catch (IOException e) {
      // already closed
    }
  }
}
