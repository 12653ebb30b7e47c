package com.garvodor;

/**
 * A template for a new source file that a host offers (see DeferredExecutor.getTemplate).
 * The stand-alone programs offer none.
 */
public interface SourceTemplate
{
}
