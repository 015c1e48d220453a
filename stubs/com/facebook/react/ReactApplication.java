// Stand-in for React Native's host (its bridge needs JNI libraries built for Android ABIs): an application that hands out its ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
