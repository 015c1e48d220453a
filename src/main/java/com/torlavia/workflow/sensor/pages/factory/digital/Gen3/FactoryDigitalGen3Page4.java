/*
 * Fixed byte image of page 4 for a third-generation digital sensor's factory set; getBytes returns
 * the shared static array itself, so callers must treat it as read-only.
 */
package com.torlavia.workflow.sensor.pages.factory.digital.Gen3;

public final class FactoryDigitalGen3Page4 {

    private final static byte[] bytes =
        { 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, -127, 7, -54, 6, 23,
          6, 107, 5, -54, 4, 52, 4, -83, 3, 51, 3, -57, 2, 104, 2, 21, 2, -51, 1, -113, 1, 89, 1, 43,
          1, 4, 1, -29, 0, -58, 0, -83, 0, -10, -1, 80, 0, 0, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 4;
    }
}
