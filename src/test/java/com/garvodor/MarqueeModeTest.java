package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullLayout;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * After the marquee selection mode and back in the selection mode, a drag moves a component
 * again: the marquee tool leaves the canvas's handler chain with its mode.
 */
class MarqueeModeTest
{
	@Test
	void dragAfterMarqueeMode() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent label = DesignerForms.addAt( panel, JLabel.class, "label1", "Label 1", 20 );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0].setMode( FormDesignerPanel.MODE_ONE );
				designer[0].setMode( FormDesignerPanel.MODE_ZERO );
				Rectangle r = designer[0].getBounds( label );
				Point from = new Point( r.x + r.width / 2, r.y + r.height / 2 );
				DesignerForms.drag( designer[0].getOverlayInternal().getCanvas(), from,
					new Point( from.x + 10, from.y + 10 ), new Point( from.x + 100, from.y + 50 ) );
				assertEquals( 120, label.getConstraints().getPropertyInt( "x", 0 ) );
				assertEquals( 70, label.getConstraints().getPropertyInt( "y", 0 ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}
}
