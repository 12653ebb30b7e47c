package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Provides form objects.
 */
public interface FormObjectProvider2 {
    /**
     * Returns an array of form objects.
     *
     * @return an array of form objects
     */
    FormObject[] getFormObjects();
}
