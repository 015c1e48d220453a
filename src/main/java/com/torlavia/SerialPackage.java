/*
 * Registers the app's native modules with React Native. Each createNativeModules call builds a new
 * list that holds one SerialModule bound to the given React context.
 */
package com.torlavia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class SerialPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new SerialModule(reactContext));
    return modules;
  }
}
