/*
 * Converts between Java objects and React Native bridge values. serialize reads each field
 * declared by the object's own class through reflection and puts it into a map under its name,
 * recursing into arrays of objects. deserializeArray turns a JavaScript number array into an
 * int[].
 */
package com.torlavia.common;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Field;

/*
 * Передача объектов в JavaScript и обратно: поля объекта под их именами.
 */
public final class Serializer {

    /**
     * Only fields declared by the object's own class are read, not inherited ones. A field whose
     * type matches no branch below, such as a long or a List, is left out of the map without
     * error.
     */
    public static WritableMap serialize(Object object) throws IllegalAccessException {
        WritableMap map = Arguments.createMap();
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            String name = field.getName();
            Object value = field.get(object);
            if (value == null) {
                map.putNull(name);
            } else if (value instanceof Integer || value instanceof Byte) {
                map.putInt(name, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(name, (Boolean) value);
            } else if (value instanceof String) {
                map.putString(name, (String) value);
            } else if (value instanceof byte[]) {
                WritableArray array = Arguments.createArray();
                for (byte item : (byte[]) value) {
                    array.pushInt(item);
                }
                map.putArray(name, array);
            } else if (value instanceof Object[]) {
                WritableArray array = Arguments.createArray();
                for (Object item : (Object[]) value) {
                    if (item == null) {
                        array.pushNull();
                    } else {
                        array.pushMap(serialize(item));
                    }
                }
                map.putArray(name, array);
            }
        }
        return map;
    }

    /**
     * Each element is read with getInt, and an empty array gives an empty int[].
     */
    public static int[] deserializeArray(ReadableArray array) {
        int[] result = new int[array.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getInt(i);
        }
        return result;
    }
}
