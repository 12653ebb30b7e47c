package com.garvodor;

/**
 * Applies property values to the form model on behalf of a host that edits forms through
 * another tool (see DeferredExecutor.getValueApplier). The stand-alone programs have none.
 */
public interface ValueApplier
{
}
