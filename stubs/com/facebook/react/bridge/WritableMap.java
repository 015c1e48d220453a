// Stand-in for React Native's bridge: a map handed to JavaScript, kept in a plain Java map.
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
  public void putInt(String key, int value) {
    values.put(key, value);
  }

  public void putDouble(String key, double value) {
    values.put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  public void putString(String key, String value) {
    values.put(key, value);
  }

  public void putNull(String key) {
    values.put(key, null);
  }

  public void putArray(String key, WritableArray value) {
    values.put(key, value);
  }
}
