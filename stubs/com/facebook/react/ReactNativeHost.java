// Stand-in for React Native's host: holds the packages whose native modules ReactActivity creates.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public Application getApplication() {
    return application;
  }

  protected abstract List<ReactPackage> getPackages();
}
