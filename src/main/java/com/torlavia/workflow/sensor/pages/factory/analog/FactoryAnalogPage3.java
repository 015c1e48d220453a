/*
 * Keeps a fixed 64-byte page 3 image together with its page number; getBytes returns the shared
 * static array itself, not a copy.
 */
package com.torlavia.workflow.sensor.pages.factory.analog;

public final class FactoryAnalogPage3 {

    private final static byte[] bytes =
        { 0, 7, 0, 0, 0, 0, 0, 0, 0, -96, -122, 1, -32, -109, 4, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -96, 93 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 3;
    }
}
