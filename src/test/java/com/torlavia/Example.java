package com.torlavia;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/*
 * The example, not run by the test command: starts the app as Android does, then plays the JavaScript
 * side against the sensors behind -Dd2xx.devices=HOST:PORT, at the addresses of -Daddresses=1,2
 * (none: the broadcast address), and prints what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void run() throws InterruptedException {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    SerialModule module = (SerialModule) activity.getReactContext().getNativeModule("SerialModule");

    WritableArray addresses = Arguments.createArray();
    // An empty property splits into one empty token, which is skipped. Addresses then stays empty,
    // and init probes the broadcast address.
    for (String address : System.getProperty("addresses", "").split(",")) {
      if (!address.trim().isEmpty()) {
        addresses.pushInt(Integer.parseInt(address.trim()));
      }
    }
    PromiseImpl found = new PromiseImpl();
    module.init(addresses, found);
    ReadableArray sensors = (ReadableArray) print("init", found);
    // sensors is null when init was rejected; the loop then makes no further calls.
    for (int i = 0; sensors != null && i < sensors.size(); i++) {
      int address = sensors.getMap(i).getInt("networkAddress");
      PromiseImpl settings = new PromiseImpl();
      module.getLLSSettings(address, settings);
      print("getLLSSettings(" + address + ")", settings);
      PromiseImpl data = new PromiseImpl();
      module.getLLSData(address, data);
      print("getLLSData(" + address + ")", data);
    }
  }

  private static Object print(String call, PromiseImpl promise) throws InterruptedException {
    Object value = promise.await();
    // A non-null code means the promise was rejected; only then is the code printed instead of the
    // value.
    System.out.println(call + ": " + (promise.getCode() != null ? "rejected " + promise.getCode() : value));
    return value;
  }
}
