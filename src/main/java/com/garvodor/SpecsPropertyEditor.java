/*
 * Property editor for the encoded text of a grid's column or row specs. setAsText decodes through
 * the owner's spec coder. It rejects text that fails to decode, or that yields fewer specs than
 * the grid's current column or row count. The custom editor first tries a graphical spec dialog
 * that re-encodes every change into the value. If building that dialog throws, it falls back to a
 * validating text area.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JScrollPane;

/**
 * Property editor for FormSpec lists.
 */
class SpecsPropertyEditor extends PropertyEditorSupport implements CustomEditor {
	final FormLayoutSupport owner;

	private final boolean columns;

	SpecsPropertyEditor( FormLayoutSupport owner, boolean columns ) {
		this.owner = owner;
		this.columns = columns;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		// Creates a fresh editor for the same owner and axis.
		return new SpecsPropertyEditor( owner, columns );
	}

	/** {@inheritDoc} */
	@Override
	public void setAsText( String text ) {
		FormSpec[] specs;
		try {
			if( columns )
				specs = owner.specCoder.decodeColumnSpecs( text );
			else
				specs = owner.specCoder.decodeRowSpecs( text );
		} catch( Exception ex ) {
			// Any decoder failure becomes an IllegalArgumentException that keeps only the message.
			throw new IllegalArgumentException( ex.getMessage() );
		}

		// verify minimum size
		int columnCount = getColumnCount();
		// Example: a grid using 4 columns rejects text that decodes to 3 specs, and the stored
		// value stays unchanged.
		if( specs.length < columnCount )
			throw new IllegalArgumentException( DialogMessages.formatString(
					columns ? 256 : 257,
					new Object[] { columnCount } ) );

		// Stores the text as given, not a re-encoded form.
		setValue( text );
	}

	/** {@inheritDoc} */
	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public Component getCustomEditor() {
		int columnCount = getColumnCount();

		String text = getAsText();

		try {
			//use the graphical FormSpec editor
			SpecsEditorDialog specsEditor = new SpecsEditorDialog( owner.specFactory );
			specsEditor.setColumnCount( columnCount );
			if( columns )
				specsEditor.setSpecs( owner.specCoder.decodeColumnSpecs( text ) );
			else
				specsEditor.setSpecs( owner.specCoder.decodeRowSpecs( text ) );
			// Each "specs" change is encoded with the same coder for the current axis and stored,
			// so the property value tracks the dialog as it is edited.
			specsEditor.getSpecsEditor().addPropertyChangeListener( "specs", e -> {
				String newValue;
				Object obj = e.getNewValue();
				if( columns )
					newValue = owner.specCoder.encodeColumnSpecs( (ColumnSpec[]) obj );
				else
					newValue = owner.specCoder.encodeRowSpecs( (RowSpec[]) obj );
				setValue( newValue );
			} );

			return specsEditor;
		} catch( Exception ex ) {
			//use the rather primitive text area as a last resort
			SpecsTextArea richEditor = new SpecsTextArea( columns, columnCount, owner.specCoder );
			richEditor.addFocusListener( new FocusLostTextUpdater( this, richEditor ) );
			richEditor.setText( text );

			return new JScrollPane( richEditor );
		}
	}

	/**
	 * Helper method: get the number of columns or rows in the root
	 * container associated with the encapsulating component.
	 * @return The count.
	 */
	private int getColumnCount() {
		// Counts on the axis chosen by columns, taken from the owner's root container.
		return ComponentUtils.getGridSize( owner.getRootContainer(), owner.getDimensionFor( columns ) );
	}
}
