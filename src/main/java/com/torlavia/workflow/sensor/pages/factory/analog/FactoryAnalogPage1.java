/*
 * Fixed byte image of analog factory page 1, paired with its page number by getPageNumber;
 * getBytes hands out the shared static array, not a copy, so callers must not write into it.
 */
package com.torlavia.workflow.sensor.pages.factory.analog;

public final class FactoryAnalogPage1 {

    private final static byte[] bytes =
        { 1, 0, 
        //sensor name
        76, 76, 83, 45, 65, 70, 32, 50, 48, 51, 49, 48, 0,
        0, 0, 0, 0, 0, 0, 0,
        
        //monitor version string
        76, 76, 83, 65, 70, 32, 77, 111, 110, 105, 116, 111, 114, 32, 49, 46, 49, 46, 50, 46, 52, 48, 32, 48,
        52, 46, 48, 53, 46, 50, 48, 49, 49, 32, 49, 54, 58, 53, 50, 10,
        13, 0 };
        
    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 1;
    }
}
