// Stand-in for React Native's host: on start it creates the context, asks each package of the
// application's ReactNativeHost for its native modules and hands the context this activity.
// No JavaScript runs here: the example and the tests play the JavaScript side.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
  private ReactApplicationContext reactContext;

  protected String getMainComponentName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
    // Each activity builds its own context here; React Native shares the host's one.
    reactContext = new ReactApplicationContext(getApplication());
    for (ReactPackage reactPackage : host.getPackages()) {
      reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
    }
    reactContext.setCurrentActivity(this);
  }

  public ReactApplicationContext getReactContext() {
    return reactContext;
  }
}
