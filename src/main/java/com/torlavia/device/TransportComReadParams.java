package com.torlavia.device;

/*
 * Параметры чтения ответа датчика.
 */
public final class TransportComReadParams {

    // длина ответа (0 - переменная длина)
    private final int length;
    // датчик отвечает медленно (вход в загрузчик, запись блока прошивки)
    private final boolean isLongWait;
    // смещение двухбайтовой длины данных в ответе переменной длины
    private final int lengthOffset;
    // длина ответа переменного типа, постоянная для этого запроса
    private final int fixedLength;

    public TransportComReadParams(int length, boolean isLongWait, int lengthOffset, int fixedLength) {
        this.length = length;
        this.isLongWait = isLongWait;
        this.lengthOffset = lengthOffset;
        this.fixedLength = fixedLength;
    }

    public int getLength() {
        return length;
    }

    public boolean isLongWait() {
        return isLongWait;
    }

    public int getLengthOffset() {
        return lengthOffset;
    }

    public int getFixedLength() {
        return fixedLength;
    }
}
