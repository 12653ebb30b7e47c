package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.BeanInfoEx;

import java.util.HashMap;

/**
 * Maps bean info to layout classes, with a fallback class, a support check and property
 * initialisation.
 */
public interface ComponentClassResolver {

    /**
     * Returns the layout class of a container made from the given bean info.
     * @param beantype - the bean info.
     * @return the matching layout class.
     */
    Class<?> findLayoutClass( BeanInfoEx beantype );

    Class<?> getFallbackClass();

    boolean isSupported( Class<?> clazz );

    void initProperties( FormComponent component, HashMap<String, String> defaultProperties );

    boolean isUnresolved(Object value, ClassLoader loader);
}
