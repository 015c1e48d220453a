// Stand-in for React Native's bridge: an array handed to JavaScript, kept in a plain Java list.
package com.facebook.react.bridge;

public class WritableArray extends ReadableArray {
  public void pushInt(int value) {
    values.add(value);
  }

  public void pushNull() {
    values.add(null);
  }

  public void pushMap(WritableMap map) {
    values.add(map);
  }
}
