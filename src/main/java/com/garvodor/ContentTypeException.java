package com.garvodor;

import java.io.IOException;

/**
 * IOException that carries a content type.
 */
public class ContentTypeException
    extends IOException
{
    /**
     * The content type given by the thrower, readable by the catcher.
     */
    public final String contentType;

    public ContentTypeException(String s, String contentType) {
        super(s);
        this.contentType = contentType;
    }
}
