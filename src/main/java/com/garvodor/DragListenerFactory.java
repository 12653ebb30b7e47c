/*
 * Single-method factory contract that builds a ComponentChangeListener for a given drag event.
 */
package com.garvodor;

public interface DragListenerFactory
{
  public ComponentChangeListener create( DragEventBase dragEvent ); 
}
