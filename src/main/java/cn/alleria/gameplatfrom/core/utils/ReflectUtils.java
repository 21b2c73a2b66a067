/*
 * Reads a field by name through reflection, private ones included, searching the object's own
 * class first and then each superclass in turn.
 */
package cn.alleria.gameplatfrom.core.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * 读取对象的字段值（含父类），没有该字段时返回null
     */
    public static Object getField(Object obj, String name) {
        // The nearest declaration wins, so a subclass field hides a same-named superclass field;
        // after Object the loop ends and returns null.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
