/*
 * A one-line field for a single row or column constraint that validates itself: it registers
 * itself as its validator, so validate goes through parseText to
 * BoundSizeCodec.parseSingleConstraint. An optional editor button opens an AlignmentEditorPanel in
 * an OK/Cancel dialog and, on OK, writes the edited constraint back as text. The columns flag
 * selects row or column parsing.
 */
package com.garvodor;

import java.awt.Toolkit;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;

class ConstraintTextField
extends EditorTextPane
implements ValueValidator
{
	/**
	 * True for col constraints.
	 */
	private boolean columns;

	ConstraintTextField()
	{
		super();

		// mark this as the validatable object
		setValidator(this);
	}

	public ValidationResult parseText(String text1) {
		String text = text1.trim();
		// Blank text is an error only when the field is mandatory; otherwise null reports it as
		// valid.
		if (text.isEmpty()) {
			return isMandatory() ? Status.MANDATORY_ERROR : null;
		}
		try {
			// The parsed constraint is discarded; only whether parsing throws matters.
			BoundSizeCodec.parseSingleConstraint(text, columns);
			return null;
		} catch( RuntimeException ex ) {
			// report the parse error message
			return new Status(ex.getMessage(), null);
		}
	}

	DimConstraint parseConstraint( boolean columns )
		throws IllegalArgumentException
	{
		return BoundSizeCodec.parseSingleConstraint(getText().trim(), columns);
	}

	void setConstraint( DimConstraint dc, boolean columns )
	{
		// Storing the orientation here keeps later validation parsing in the same mode as the text
		// just written.
		this.columns = columns;
		setText( BoundSizeCodec.toGapString(dc, columns) );
	}

	public boolean isColumns() {
		return columns;
	}

	public void setColumns(boolean columns) {
		this.columns = columns;
	}

	public boolean isDialogEnabled() {
		return hasEditorButton();
	}

	public void setEditorButtonVisible(boolean visible) {
		if (visible) {
			Icon icon = IconLoader.getIcon("com/garvodor/designer/resources/editors/dotdotdot.png");
			addEditorButton(event -> openEditor(), icon, new TranslucentIcon(icon), null, false);
		} else {
			removeEditorButton();
		}
	}

	private void openEditor() {
		// get constraints
		boolean columns = isColumns();
		DimConstraint dimConstr;
		try {
			// Unparseable text beeps and returns, so the dialog never opens from bad input.
			dimConstr = parseConstraint( columns );
		} catch( IllegalArgumentException ex ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		AlignmentEditorPanel editor = new AlignmentEditorPanel();
		editor.setHorizontalMode(columns);
		editor.setConstraint(dimConstr, columns);

		if (MessageDialog.showOkCancel(
				this,
				columns ? "Column Constraints" : "Row Constraints",
				editor))
		{
			setConstraint(editor.getConstraint(columns), columns);
		}
	}

	/**
	 * Implementation of {@link ValueValidator#validate(Object)}.
	 */
	@Override
	public ValidationResult validate(Object text1) {
		return parseText((String) text1);
	}
}
