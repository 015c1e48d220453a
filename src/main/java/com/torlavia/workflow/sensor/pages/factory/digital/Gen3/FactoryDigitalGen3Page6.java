/*
 * Fixed byte image of page 6 for a third-generation digital sensor's factory set; getPageNumber
 * gives its slot, and getBytes returns the shared static array, so callers must not modify it.
 */
package com.torlavia.workflow.sensor.pages.factory.digital.Gen3;

public final class FactoryDigitalGen3Page6 {

    private final static byte[] bytes =
        { -56, 0, -106, 0, 100, 0, 50, 0, 0, 0, -40, -1, -90, -1, 121, -1, 76, -1, 46, -1, 16, -1, -4,
          -2, -14, -2, 16, -1, 76, -1, -90, -1, 0, 0, -76, 0, 124, 1, 68, 2, 32, 3, 26, 4, 20, 5, 64,
          6, 108, 7, 102, 8, -110, 9, -116, 10, 84, 11, -60, -1, 80, 0, 0, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 6;
    }
}
