/*
 * Fixed byte image of analog factory page 0; getBytes returns the shared static array itself, so
 * any write into it changes what all later calls return.
 */
package com.torlavia.workflow.sensor.pages.factory.analog;

public final class FactoryAnalogPage0 {

    private final static byte[] bytes =
        { 76, 76, 83, 65, 70, 32, 48, 46, 48, 46, 48, 46, 54, 10, 13, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10,
          13, 79, 109, 110, 105, 99, 111, 109, 109, 32, 50, 48, 49, 48, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 0;
    }
}
