package com.garvodor;

/**
 * The item of an overlay panel under the mouse. No caller uses any member yet.
 */
interface PaintProxy
{
}
