/*
 * Copies selected static fields of a class, whose name is decoded at run time, into a map from
 * lowercase field name to string value. The flag picks which decoded name list applies and, when
 * true, first adds one separately named field. Failures are swallowed, so the map holds whatever
 * was gathered before them.
 */
package com.vivo.mobilead.antifraud.device;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.codec.ReflectionUtils;
import com.vivo.mobilead.antifraud.codec.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class ReflectionFieldReader {

    public static HashMap<String, String> collectFields(boolean isBuild) {

        HashMap fieldsMap = new HashMap();

        try {

            // The decrypted text is itself hex-encoded, so it passes through decodeHexString
            // before it serves as the class name.
            String decodedClassName = StringUtils.decodeHexString(
                    HexDecryptUtils.decrypt(new byte[]{104, 13, 52, 5, 60, 94, 102, 2, 59, 11, 50, 4, 61, 95, 59, 10, 51, 3, 59, 88, 60, 13, 111, 11, 51, 82, 107, 93, 100, 87, 110, 12}, 81));
            Field[] fields = ReflectionUtils.getFields(decodedClassName);
            String whiteList;
            Object obj;

            if (isBuild) {

                // A failure reading this single field is ignored, so the list scan below still
                // runs.
                try {

                    obj = ReflectionUtils.getFieldValue(decodedClassName,
                            StringUtils.decodeHexString(
                                    HexDecryptUtils.decrypt(new byte[]{}, 60)));
                    if (obj != null) {

                        fieldsMap.put(StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 75)), obj.toString());

                    }
                } catch (Throwable e) {

                }

                whiteList =
                        HexDecryptUtils.decrypt(new byte[]{}, 135);

            } else {

                whiteList =
                        HexDecryptUtils.decrypt(new byte[]{}, 98);

            }

            whiteList = StringUtils
                    .decodeHexString(
                            whiteList);
            Field[] fieldArray = fields;
            int count = fields.length;

            // Copy the static fields whose lowercase names appear in the decoded list
            for (int index = 0; index < count; ++index) {

                Field field = fieldArray[index];
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // contains is a substring test against the whole list string, so a field is kept
                // when its lowercase name appears anywhere inside it.
                if (whiteList.contains(fieldName)) {

                    // An exception here ends the whole scan, keeping the entries copied so far.
                    obj = field.get(null);
                    fieldsMap.put(fieldName, obj.toString());

                }
            }
        } catch (Exception e) {

        }

        return fieldsMap;
    }
}
