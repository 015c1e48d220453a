/*
 * Supplies a fixed 64-byte page 3 image and its page number; getBytes hands out the one static
 * array, so any write to it is seen by later callers.
 */
package com.torlavia.workflow.sensor.pages.factory.digital.Gen2;

public final class FactoryDigitalGen2Page3 {

    private final static byte[] bytes =
        { 0, 7, 0, 0, 0, 0, 0, 0, 0, -96, -122, 1, 48, 87, 5, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 3;
    }
}
