/*
 * Decodes a page but keeps only the first 32 bytes, a 3-byte value at offset 59 and a 2-byte value
 * at offset 62. getBytes puts them back in that order around 27 zero bytes, so input bytes 32 to
 * 58 are not preserved.
 */
package com.torlavia.workflow.sensor.pages;

import com.torlavia.common.ConfiguratorHelper;

public class AnalogPage2 extends AbstractPage {


    private static final int periodInputSignalOffset = 59;
    private static final int periodInputSignalLength = 3;
    private static final int levelCodeNormOffset = 62;
    private static final int levelCodeNormLength = 2;

    private byte[] thirdPageFirstBytes=new byte[32];
    private byte[] reserved=new byte[27];
    private int periodInputSignal;
    private int levelCodeNorm;

    public AnalogPage2() {}
    public AnalogPage2(byte[] bytes) {
        if (bytes==null || bytes.length!=pageLength) throw new IllegalArgumentException();
        // The leading 32 bytes are copied as they are and written back unchanged, because this
        // class does not interpret them.
        System.arraycopy(bytes, 0, thirdPageFirstBytes, 0, 32);
        periodInputSignal=ConfiguratorHelper.intFromSomeBytes(bytes,periodInputSignalOffset, periodInputSignalLength);
        levelCodeNorm=ConfiguratorHelper.intFromSomeBytes(bytes,levelCodeNormOffset, levelCodeNormLength);
    }


    @Override
    public byte[] getBytes() {
        FlowArray<byte[]> entity=new FlowArray<byte[]>();
        entity.add(thirdPageFirstBytes);
        entity.add(reserved);
        // Order matters here: 32 + 27 bytes put this field at offset 59 and the next one at 62,
        // matching the offsets the constructor reads.
        entity.add(ConfiguratorHelper.bytes3FromInt(periodInputSignal));
        entity.add(ConfiguratorHelper.bytes2FromInt(levelCodeNorm));

        return entity.getStream();
    }
    public int getPeriodInputSignal() {
        return periodInputSignal;
    }

    public void setPeriodInputSignal(int periodInputSignal) {
        this.periodInputSignal = periodInputSignal;
    }

    public int getLevelCodeNorm() {
        return levelCodeNorm;
    }

    public void setLevelCodeNorm(int levelCodeNorm) {
        this.levelCodeNorm = levelCodeNorm;
    }
}
