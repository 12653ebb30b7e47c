/*
 * Four kinds of padding, with no fields or behavior of their own.
 */
package com.garvodor;

public enum PaddingType
{
    RELATED,
    UNRELATED,
    INDENT,
    SEPARATE,
}
