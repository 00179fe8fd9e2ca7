/*
 * Reflection helpers that look up members by name, force them accessible and return the value. A
 * String target is treated as a class name for a static call, and any other object as the receiver
 * of an instance call. Method lookup walks declared methods up the superclass chain before falling
 * back to public ones, and field reads also walk superclasses. Failures surface as the usual
 * reflection exceptions.
 */
package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用：以对象为目标调用实例方法，以类名字符串为目标调用静态方法；读取字段
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Object invokeMethod(Object target, String methodName) throws Exception {
        return invokeMethod(target, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        if (target == null) {
            // A null target returns null without any lookup.
            return null;
        }
        Class<?> clazz;
        Object receiver;
        if (target instanceof String) {
            // Because of this branch, a String can never be the receiver of an instance call; its
            // value is read as a class name.
            clazz = Class.forName((String) target);
            receiver = null;
        } else {
            clazz = target.getClass();
            receiver = target;
        }
        Method method = findMethod(clazz, methodName, types);
        method.setAccessible(true);
        // Exceptions thrown inside the target arrive wrapped in InvocationTargetException, and a
        // null receiver works only for static methods.
        return method.invoke(receiver, args);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // This needs an exact parameter-type match; a subtype in types does not find a
                // method declared with the supertype.
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached only when no class in the chain declares the method; getMethod also sees public
        // methods from interfaces and throws NoSuchMethodException if the method is still absent.
        return clazz.getMethod(name, types);
    }

    public static Object getField(Object target, String fieldName) throws Exception {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Thrown only after every class up to Object lacks the field.
        throw new NoSuchFieldException(fieldName);
    }

    public static Field[] getFields(String className) throws ClassNotFoundException {
        // Returns only the fields declared by that class, not inherited ones, and does not make
        // them accessible.
        return Class.forName(className).getDeclaredFields();
    }

    /** 静态字段的值 */
    public static Object getFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // get(null) works only for a static field; an instance field throws NullPointerException.
        return field.get(null);
    }
}
