/*
 * Supplies a fixed 64-byte page 3 image and its page number, with one four-byte field inside it
 * that can be rewritten.
 */
package com.torlavia.workflow.sensor.pages.factory.digital.Gen3;

import com.torlavia.common.ConfiguratorHelper;

public final class FactoryDigitalGen3Page3_Ref {

    private final static byte[] bytes =
        { 0, 7, 0, 0, 0, 0, 0, 0, 0, 80, -61, 0, 48, 87, 5, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 1, 0, 0, 0, 0, 0,
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static byte[] getBytes() {
        return bytes;
    }

    public static int getPageNumber() {
        return 3;
    }

    // время сохранения (поле saveTime страницы D3)
    public static void setSaveTime(int saveTime) {
        // Writes little-endian into indexes 36 to 39 of the static array, so 300 becomes 44, 1, 0,
        // 0 there, and every later getBytes caller sees the change.
        System.arraycopy(ConfiguratorHelper.bytes4FromInt(saveTime), 0, bytes, 36, 4);
    }
}
