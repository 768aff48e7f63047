package com.obvanix.sdk.game.platform.tools;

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
        return com.obvanix.sdk.channel.platform.tools.ClassUtils.invokeStaticMethod(className, funcName, pars, parameterTypes);
    }
}
