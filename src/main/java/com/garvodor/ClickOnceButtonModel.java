package com.garvodor;

import javax.swing.DefaultButtonModel;

/**
 * Button model that releases the pressed state right after it was set.
 */
class ClickOnceButtonModel
   extends DefaultButtonModel
{
   @Override
   public void setPressed( boolean b ) {
      // Pressed is cleared right after being set. An armed press therefore fires the action at
      // once, and the model never stays pressed.
      super.setPressed( b );

      // on button click -> set pressed to false
      if( b )
         super.setPressed( false );
   }
}
