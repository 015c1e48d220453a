// Stand-in for React Native's bridge: a map from JavaScript, kept in a plain Java map.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap {
  protected final HashMap<String, Object> values = new HashMap<>();

  public int getInt(String name) {
    return ((Number) values.get(name)).intValue();
  }

  public double getDouble(String name) {
    return ((Number) values.get(name)).doubleValue();
  }

  public boolean getBoolean(String name) {
    return (Boolean) values.get(name);
  }

  public String getString(String name) {
    return (String) values.get(name);
  }

  public ReadableArray getArray(String name) {
    return (ReadableArray) values.get(name);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
