/*
 * Callbacks that take an active flag and a level, plus a state reset.
 */
package com.garvodor;

public interface TreeRendererCallbacks {

  void setActive( boolean active );

  void setLevel( int level );

  void clearState();

}
