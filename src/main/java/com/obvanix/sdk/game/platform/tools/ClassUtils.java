package com.obvanix.sdk.game.platform.tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类信息反射工具类
 */
public class ClassUtils {

    /**
     * 反射调用特定类的静态方法
     *
     * @param className
     * @param funcName
     * @param pars
     * @param parameterTypes
     * @return
     */
    public static Object invokeStaticMethod(String className, String funcName, Object[] pars, Class<?>... parameterTypes) {

        Object returnObject = null;
        try {
            Class<?> clss = Class.forName(className);
            Method mMethod = clss.getDeclaredMethod(funcName, parameterTypes);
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
}
