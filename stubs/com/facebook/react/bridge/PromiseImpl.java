// Stand-in for React Native's bridge: the Promise that the JavaScript side waits on.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PromiseImpl implements Promise {
  private final CountDownLatch done = new CountDownLatch(1);
  private Object value;
  private String code;

  @Override
  public void resolve(Object value) {
    this.value = value;
    done.countDown();
  }

  @Override
  public void reject(String code, Throwable throwable) {
    this.code = code;
    done.countDown();
  }

  // Waits for the answer: the value it was resolved with, null when it was rejected (see getCode)
  public Object await() throws InterruptedException {
    if (!done.await(120, TimeUnit.SECONDS)) {
      throw new IllegalStateException("no answer");
    }
    return value;
  }

  public String getCode() {
    return code;
  }
}
