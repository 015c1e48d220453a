/*
 * Fixed byte image of page 5 for a third-generation digital sensor's factory set; getBytes returns
 * the shared static array itself, so callers must treat it as read-only.
 */
package com.torlavia.workflow.sensor.pages.factory.digital.Gen3;

public final class FactoryDigitalGen3Page5 {

    private final static byte[] bytes =
        { 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 0, 8, -69, 7, 72, 7, -53, 6, 69, 6, -69, 5, 48, 5, -89,
          4, 36, 4, -88, 3, 54, 3, -49, 2, 114, 2, 31, 2, -41, 1, -104, 1, 96, 1, 49, 1, 8, 1, -27, 0, -57,
          0, -83, 0, -105, 0, -124, 0, -60, -1, -10, -1, 1, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 5;
    }
}
