package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

/**
 * Gets bean infos and resolves class names to Java classes.
 */
public interface BeanInfoResolver {
    BeanInfoEx getBeanInfo(Class<?> beanClass);

    BeanInfoEx getBeanInfoByName(String className);

    Class<?> loadClass(String className);

    boolean isClassAvailable(String className);
}
