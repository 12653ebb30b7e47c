package com.garvodor;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingUtilities;

/**
 * An editor delegate that clicks the owner's default button when the
 * editor panel is clicked.
 */
class ClickableEditorDelegate extends PropertyCellEditor.Delegate {

  ChildTooltipPanel wrapper = new ChildTooltipPanel( new TrailingFillLayout() );
  BackgroundPainter editorPanel = new BackgroundPainter();
  final PropertyCellEditor owner;

  ClickableEditorDelegate( PropertyCellEditor owner ) {
    owner.super();
    this.owner = owner;
  }

  @Override
  public boolean shouldSelectCell( EventObject evt ) {
    // Reacts only to mouse events, and only while this panel sits inside the owner's editor panel;
    // everything else goes straight to the default handling.
    if( SwingUtilities.isDescendingFrom( editorPanel, owner.editorPanel ) &&
        evt instanceof MouseEvent ) {
      MouseEvent mouseEvent = (MouseEvent) evt;
      // Converts the click into editorPanel coordinates so that contains() tests against the
      // panel's own bounds.
      Point point = SwingUtilities.convertPoint( mouseEvent.getComponent(),
          mouseEvent.getX(), mouseEvent.getY(), editorPanel );
      if( editorPanel.contains( point ) ) {
        // Click the default button after the current event has been processed.
        EventQueue.invokeLater( () -> {
          // Checked inside the deferred task, so a default button cleared before the task runs is
          // skipped.
          if( owner.defaultButton != null )
            owner.defaultButton.doClick();
        } );
      }
    }
    return super.shouldSelectCell( evt );
  }

}
