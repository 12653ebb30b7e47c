/*
 * Options panel for the no-layout choice. It shows only a heading and an explanatory note, and
 * applyTo leaves the layout manager untouched because there is nothing to set. Its column layout
 * indents the note under a heading that spans the full width.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class NoLayoutOptionsPanel extends JPanel
		implements DropHandler
{
	private LabelTextArea noteText;

	NoLayoutOptionsPanel() {
		buildUi();
	}

	@Override
	public void applyTo( final FormLayoutManager layoutManager, boolean newProperties ) {
		// nothing to apply
	}

	private void buildUi() {
		// build UI
		LabeledSeparator labeledSeparator1 = new LabeledSeparator();
		noteText = new LabelTextArea();

		//======== this ========
		setLayout( new MigLayout( "insets 0", "[indent!,fill]" +
				"0" +
				"[grow,fill]", "[center]" +
				"[center]" ) );

		// ---- labeledSeparator1 ----
		labeledSeparator1.setText( "no layout (GenericIndexLayout) options" );
		// The heading spans both columns so it starts at the left edge.
		add( labeledSeparator1, "cell 0 0 2 1" );

		// ---- noteText ----
		noteText.setText( "\"no layout\" means that JFormDesigner does not set the layout manager. The container can use its own layout manager, which can lay out its children based on child component order. Because JFormDesigner does know nothing about the really used layout manager, it can not provide good visual feedback. Components dropped to the Design view will be added to the end. It is recommended to use the Structure view to drop and reorder components." );
		// The note sits in the growing column, indented by the first column, with a minimum width
		// of 300.
		add( noteText, "cell 1 1,wmin 300" );
	}
}
