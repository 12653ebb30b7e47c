package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Classpath resource paths. OBJECT_ICON_DIR ends in a slash, so a file name can be appended
 * directly.
 */
@Images
public class ImageResources {
    /**
     * Resource folder of the object icons.
     */
    public final static String OBJECT_ICON_DIR = "com/formdev/toolkit/resources/objects/";
    
    /**
     * Resource path of the open file icon.
     */
    public final static String OPEN_FILE_ICON = "com/formdev/toolkit/resources/actions/open_file.png";
}
