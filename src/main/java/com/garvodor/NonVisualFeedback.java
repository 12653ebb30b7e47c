/*
 * Surrounds a selectable component with twelve resize handles: eight ResizeCursorHandle instances
 * numbered 1 to 8, and four more reusing directions 2, 4, 6 and 8 for the vertical arms of the
 * corners. layout places them just outside the bounds, and setResizable shows or hides them
 * together. The target listener is only stored and returned.
 */
package com.garvodor;

public class NonVisualFeedback
  extends SelectableComponent
{
  private static final int FIRST_EXTRA_HANDLE = 9;
  private static final int SECOND_EXTRA_HANDLE = 10;
  private static final int THIRD_EXTRA_HANDLE = 11;
  private static final int FOURTH_EXTRA_HANDLE = 12;

  ComponentChangeListener handleModel;

  /**
   * Slots 0 to 7 hold directions 1 to 8; slots 8 to 11 hold the corner extras.
   */
  private final AbstractFormPanel handles[] = new AbstractFormPanel[12];
  private boolean resizable;

  public NonVisualFeedback() {
    // Runs before any handle exists, so the null check in setResizable matters; it stores the
    // flag, and addHandle applies it to each handle as it is added.
    setResizable( true );

    for( int i = 1; i <= 8; i++ ) {
      handles[ i - 1 ] = new ResizeCursorHandle( this, i );
    }

    // additional handles for the vertical parts of the corners
    handles[ 8 ] = new ResizeCursorHandle( this, 2 );
    handles[ 9 ] = new ResizeCursorHandle( this, 4 );
    handles[ 10 ] = new ResizeCursorHandle( this, 6 );
    handles[ 11 ] = new ResizeCursorHandle( this, 8 );

    for( AbstractFormPanel p : handles )
      addHandle( p );
  }

  public ComponentChangeListener getTarget() {
    return handleModel;
  }

  public void setTarget( ComponentChangeListener newModel ) {
    handleModel = newModel;
  }

  /**
   * Whether the handles are shown, so that the component can be resized.
   */
  public void setResizable( boolean resizable ) {
    this.resizable = resizable;
    for( AbstractFormPanel p : handles ) {
      if( p != null )
        p.setVisible( resizable );
    }
  }

  private void addHandle( AbstractFormPanel handle ) {
    handle.setVisible( resizable );
    add( handle );
  }

  @Override
  protected void layout() {
    //--- Layout handles ---------------------------------------------------

    int size = ScaleUtils.scale( 7 );
    int x = 0;
    int y = 0;
    int width = getWidth();
    int height = getHeight();
    int x2 = x + width;
    int y2 = y + height;

    // A corner arm spans the handle size plus up to two handle sizes, but no more than half the
    // side; e.g. size 7 and width 20 gives 7 + min(14, 10) = 17.
    int cornerWidth = size + Math.min( size * 2, width / 2 );
    int cornerHeight = size + Math.min( size * 2, height / 2 );

    int left = x - size;
    int middleX = left + cornerWidth;
    int rightCornerX = x + width + size - cornerWidth;
    int middleWidth = rightCornerX - middleX;

    int top = y - size;
    int middleY = top + cornerHeight;
    int bottomCornerY = y + height + size - cornerHeight;
    int middleHeight = bottomCornerY - middleY;

    // Horizontal arms of the four corners, above and below the bounds, each covering the outer
    // corner square.
    handles[ 7 ].setBounds( left, top, cornerWidth, size );
    handles[ 1 ].setBounds( rightCornerX, top, cornerWidth, size );
    handles[ 3 ].setBounds( rightCornerX, y2, cornerWidth, size );
    handles[ 5 ].setBounds( left, y2, cornerWidth, size );
    // Vertical arms sit beside the bounds, starting at y or bottomCornerY and shortened by size so
    // they don't overlap the horizontal arms.
    handles[ 11 ].setBounds( left, y, size, cornerHeight - size );
    handles[ 8 ].setBounds( x2, y, size, cornerHeight - size );
    handles[ 9 ].setBounds( x2, bottomCornerY, size, cornerHeight - size );
    handles[ 10 ].setBounds( left, bottomCornerY, size, cornerHeight - size );

    // Edge handles fill the gap between corner arms; middleWidth works out to width + 2 * size - 2
    // * cornerWidth, e.g. 20 + 14 - 34 = 0 for the numbers above.
    handles[ 0 ].setBounds( middleX, top, middleWidth, size );
    handles[ 2 ].setBounds( x2, middleY, size, middleHeight );
    handles[ 4 ].setBounds( middleX, y2, middleWidth, size );
    handles[ 6 ].setBounds( left, middleY, size, middleHeight );
  }

}
