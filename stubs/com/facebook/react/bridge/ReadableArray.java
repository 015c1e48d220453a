// Stand-in for React Native's bridge: an array from JavaScript, kept in a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableArray {
  protected final ArrayList<Object> values = new ArrayList<>();

  public int size() {
    return values.size();
  }

  public int getInt(int index) {
    return ((Number) values.get(index)).intValue();
  }

  public ReadableMap getMap(int index) {
    return (ReadableMap) values.get(index);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
