/*
 * Holds classpath resource paths for action icons as string constants, each made by appending a
 * file name to the shared ICON_DIR prefix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Defines icons for designer actions.
 *
 */
@Images
public class ActionIcons2 {

    /**
     * Ends with a slash so the file names below can be appended directly.
     */
    public final static String ICON_DIR                = "com/garvodor/common/resources/actions/";
    public final static String CONVERT_FORM_ICON       = ICON_DIR + "convert_form.png";
    public final static String DELETE_LOCALE_ICON      = ICON_DIR + "delete_locale.png";
    public final static String JAVA_CODE_GEN_ICON      = ICON_DIR + "java_code_gen.png";
    public final static String LOCALIZE_ICON           = ICON_DIR + "localize.png";
    public final static String NEW_LOCALE_ICON         = ICON_DIR + "new_locale.png";
    public final static String TEST_FORM_ICON          = ICON_DIR + "test_form.png";
}
