package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * An object that can provide a {@link FormObject}.
 *
 */
public interface FormObjectProvider {

    /**
     * Gets the object
     * @return the object
     */
    FormObject getFormObject();
}
