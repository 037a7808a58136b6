/*
 * Looks up a generated resource id by reflection: it loads the nested class packageName + ".R$" +
 * type and reads the named static int field.
 */
package com.nordenia.safetypay.util;

/**
 * Finds the host app's resources by name. Callers pass the app package (Context.getPackageName()),
 * whose generated R class holds the ids; CPDKManager calls this before the library has a context.
 */
public class SafetyPayUtils {

    /**
     * Id of the resource {@code packageName.R.type.name}, or 0 when there is none.
     */
    public static int getResourseIdByName(String packageName, String type, String name) {
        try {
            // Any failure becomes 0, such as a missing class, a missing field or a non-int field,
            // so callers must treat 0 as not found.
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
