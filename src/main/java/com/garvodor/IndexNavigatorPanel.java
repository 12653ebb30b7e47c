/*
 * Provides a base Swing panel for stepping through a column or row index, with previous and next
 * buttons and a text field that shows the current index. Subclasses create the widgets in
 * initComponents and render their own state in updateView. The base class connects the buttons to
 * the model's previous and next methods, and recomputes which buttons are enabled whenever the
 * model or the index changes. updateState switches the panel between column mode and row mode by
 * changing labels, icons and tooltips. A model must be set before any button is clicked, because
 * the listeners call it directly.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base for a panel to select a column or row index.
 * 
 * 
 */
public abstract class IndexNavigatorPanel
     extends JPanel
  implements IndexNavigator
{
	/**
	 * Set through setModel; while it is null, updateEnabled leaves the buttons' enabled states
	 * untouched.
	 */
	protected IndexNavigatorModel model;
	protected int index;

  /* components */
	protected JLabel startLabel;
	protected JLabel endLabel;
	protected HintTextField valueField;
	protected MnemonicButton previousButton;
	protected MnemonicButton nextButton;

	/**
	 * Tooltip text read from the buttons after initComponents and kept as a MessageFormat pattern,
	 * where {0} becomes "Column" or "Row" and {1} the keystroke text in updateState.
	 */
	protected final String previousTip;
	protected final String nextTip;

	protected IndexNavigatorPanel() {
		// Must run first, because the subclass creates the buttons and labels here and the
		// following lines read and wire them.
		initComponents();

		previousTip = previousButton.getToolTipText();
		nextTip = nextButton.getToolTipText();

		previousButton.addActionListener( e -> model.previous() );
		nextButton.addActionListener(e -> model.next() );

		updateEnabled();

		// Deferred to the event queue, so updateView runs after the subclass constructor has
		// finished setting its own fields.
		EventQueue.invokeLater(() -> updateView() );
	}

	protected abstract void initComponents();

	protected abstract void updateView();

	/** The column / row spec built from the fields (see LinePropertiesAction). */
	public abstract CellConstraintRef getColumnValue();

	/** Shows the given column / row spec in the fields. */
	public abstract void setColumnValue( CellConstraintRef value );

	public abstract CellConstraintRef getRowValue();

	public abstract void setRowValue( CellConstraintRef value );

	/** Whether the two specs are equal, so nothing needs to be applied. */
	public abstract boolean isSameValue( CellConstraintRef value1, CellConstraintRef value2 );

	@Override
	public IndexNavigatorModel getModel() {
		return model;
	}

	@Override
	public void setModel( IndexNavigatorModel model ) {
		this.model = model;
		updateEnabled();
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex( int index ) {
		this.index = index;
		// Shows the index as a plain decimal number; the model is not told about the change.
		valueField.setText( Integer.toString( index ) );
		updateEnabled();
	}

	protected void handleAction( ActionEvent e )
	{
		updateEnabled();
	}

	protected void updateState( boolean useColumns, boolean enabled ) {
		// The start label is shown only in column mode and the end label only in row mode; when
		// disabled, every control is hidden.
		startLabel.setVisible( useColumns && enabled );
		endLabel.setVisible( !useColumns && enabled );
		valueField.setVisible( enabled );
		previousButton.setVisible( enabled );
		nextButton.setVisible( enabled );

		previousButton.setIcon( IconLoader.getIcon( useColumns
			? "com/formdev/toolkit/resources/actions/nav_left.png"
			: "com/formdev/toolkit/resources/actions/nav_up.png") );
		nextButton.setIcon( IconLoader.getIcon( useColumns
			? "com/formdev/toolkit/resources/actions/nav_right.png"
			: "com/formdev/toolkit/resources/actions/nav_down.png") );

		String key = useColumns ? "Column" : "Row";
		KeyStroke previousKeystroke = useColumns
			? AbstractGridLayoutPolicy.KEY_LEFT
			: AbstractGridLayoutPolicy.KEY_UP;
		KeyStroke nextKeystroke = useColumns
			? AbstractGridLayoutPolicy.KEY_RIGHT
			: AbstractGridLayoutPolicy.KEY_DOWN;

		previousButton.setToolTipText(	MessageFormat.format(
			previousTip, key, LookAndFeelUtils.getKeyStrokeText( previousKeystroke ) ) );
		nextButton.setToolTipText(MessageFormat.format(
			nextTip, key, LookAndFeelUtils.getKeyStrokeText( nextKeystroke ) ) );
	}

	protected void updateEnabled() {
		if( model != null ) {
			// Example: with first index 3 and count 2, previous needs index > 3 and next needs
			// index < 4.
			boolean previous = index > model.getFirstIndex();
			boolean next = index < model.getIndexCount() + model.getFirstIndex() - 1;

			// depending on state, swap previous and next enabled states
			if( model.isReversed() ) {
				// When reversed, each button uses the other's bound test: with first index 3,
				// count 2 and index 3, the previous button is enabled and the next button is
				// disabled.
				previousButton.setEnabled( next );
				nextButton.setEnabled( previous );
			} else {
				previousButton.setEnabled( previous );
				nextButton.setEnabled( next );
			}
		}
	}
}
