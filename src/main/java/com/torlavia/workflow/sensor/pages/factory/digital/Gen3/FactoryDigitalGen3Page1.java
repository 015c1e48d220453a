/*
 * Supplies a fixed 64-byte image for page 1, the page DeviceManager reads a sensor's name from,
 * with its page number; getBytes returns the shared static array rather than a copy.
 */
package com.torlavia.workflow.sensor.pages.factory.digital.Gen3;

public final class FactoryDigitalGen3Page1 {

    private final static byte[] bytes =
        { 2, 0, 76, 76, 83, 32, 51, 48, 49, 54, 48, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 76, 76, 83,
          32, 77, 111, 110, 105, 116, 111, 114, 32, 48, 46, 48, 46, 48, 32, 49, 51, 46, 49, 49, 46, 50, 48, 49, 52, 32, 49, 53, 58, 50, 55, 10, 13, 0, 0, 0, 0, 0, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 1;
    }
}
