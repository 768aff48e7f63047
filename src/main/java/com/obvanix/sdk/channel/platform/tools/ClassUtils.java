/*
 * Static reflection helpers that load a class by name to read a public field, call a method, check
 * that a method exists, or create an instance. The exceptions they catch are logged or printed,
 * and they return null or false instead. Helpers without an existing object build one with the
 * class's no-argument constructor on every call, so target classes need an accessible one. Methods
 * are looked up with getDeclaredMethod, so only methods declared on that exact class are found,
 * not inherited ones.
 */
package com.obvanix.sdk.channel.platform.tools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类信息反射工具类
 */
public class ClassUtils {

    
	/**
	 * Builds an instance before reading the public field, so a class without an accessible
	 * no-argument constructor returns null even when the field is static.
	 */
	public static Object getStaticField(String className, String fieldName) {
		Object returnObject = null;
		Class<?> _class;


		try {
            _class = Class.forName(className);
            Object obj = _class.newInstance();
            Field mField = _class.getField(fieldName);
            returnObject = mField.get(obj);
        } catch (Exception e) {
			PlatformLog.d("Class["+className+"]:FieldName : [" + fieldName+"] didn't find!");
		}

		return returnObject;
	}
	/**
	 * Returns null for a null object without any lookup. className must name the object's class or
	 * a supertype that declares the method; a mismatch or wrong arguments raise exceptions that
	 * are not caught here.
	 */
	public static Object invokeMethodOnExistObject(Object existObject,String className, String funcName, Object[] pars,
			 Class<?>... parameterTypes) {

		Object returnObject = null;
		try {
            if(existObject == null) {
            	PlatformLog.d("invokeMethodOnExistObject"+": ["+existObject+"] is null");
            	return returnObject;
            }else {
            	Class<?> clss = Class.forName(className);
            	Method mMethod = clss.getDeclaredMethod(funcName, parameterTypes);
                // A private method is found but fails to invoke, because accessibility is never
                // changed; that failure is printed and null is returned.
                returnObject = mMethod.invoke(existObject, pars);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
		return returnObject;
	}

    /**
     * 反射调用特定类特定方法
     * 
     * @param className
     * @param funcName
     * @param pars
     * @param parameterTypes
     * @return
     */
    public static Object invokeMethod(String className, String funcName,
            Object[] pars, Class<?>... parameterTypes) {

        Object returnObject = null;
        try {
            Class<?> clss = Class.forName(className);
            // A fresh instance is created on every call, so no state carries over between calls.
            Object obj = clss.newInstance();
            Method mMethod = clss.getDeclaredMethod(funcName, parameterTypes);
            returnObject = mMethod.invoke(obj, pars);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return returnObject;
    }

    public static Object invokeStaticMethod(String className, String funcName, Object[] pars, Class<?>... parameterTypes) {

		Object returnObject = null;
		try {
			Class<?> clss = Class.forName(className);
			Method mMethod = clss.getDeclaredMethod(funcName, parameterTypes);
			// A null target works only for static methods; an instance method makes invoke throw a
			// NullPointerException, which is not caught.
			returnObject = mMethod.invoke(null, pars);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return returnObject;
	}
    /**
     * * 判断是否存在某一方法
     * 
     * @param className
     * @param funcName
     * @param pars
     * @param parameterTypes
     * @return
     */
    public static Boolean findMethod(String className, String funcName, Object[] pars, Class<?>... parameterTypes) {

        // True only when the class itself declares the exact parameter types; the pars argument
        // plays no part in the lookup.
        Boolean findResult = false;
        try {

            Class<?> clss = Class.forName(className);
            Method mMethod = clss.getDeclaredMethod(funcName, parameterTypes);
            if (mMethod != null) {
                findResult = true;
            }
        } catch (Exception e) {
            PlatformLog.d("Class["+className+"]:method : [" + funcName+"] didn't find!");
        }
        return findResult;
    }    
    /**
     * 
     * 类选择方法: 反射获取对象
     * 
     * @param packageName
     * @param defaultClassName
     * @param className
     * @return
     */
    public static Object createNewInstance(String packageName, String defaultClassName,
            String className) {

        String fullClassName;
        try {
            // Tries packageName + "." + className first, for example "a.b" and "Impl" give
            // "a.b.Impl". If that class cannot be loaded, defaultClassName is used as a full class
            // name. Null is returned when neither can be created.
            fullClassName = packageName + "." + className;
            Class.forName(fullClassName);
        } catch (Exception e) {
            PlatformLog.d("fun[+"+className +"] Class[" + packageName
                    + "]: didn't find!,use default [" + defaultClassName+"]");
            fullClassName = defaultClassName;
        }

        Object returnObject = null;
        try {
            Class<?> clss = Class.forName(fullClassName);
            returnObject = clss.newInstance();
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("can not create ["+className+"] iml");
        }
        return returnObject;
    }

}
