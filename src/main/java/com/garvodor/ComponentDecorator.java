package com.garvodor;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * A dialog that shows the given component, with OK and Cancel buttons whose texts may be
 * changed.
 */
class ComponentDecorator
	extends FormDialog
{
	private final JComponent content;
	private String okText = ErrorStrings.getString( ErrorStrings.OK ); // OK
	private String cancelText = ErrorStrings.getString( ErrorStrings.CANCEL ); // Cancel

	ComponentDecorator( Window owner, JComponent content ) {
		super( owner );
		this.content = content;
	}

	void setOkText( String okText ) {
		this.okText = okText;
	}

	void setCancelText( String cancelText ) {
		this.cancelText = cancelText;
	}

	@Override
	protected JComponent createContent() {
		return content;
	}

	@Override
	protected void addButtons( ButtonBarBuilder builder ) {
		builder.pushRight();
		builder.addButtons(
			createButton( 0, okText ),
			createButton( 1, cancelText ) );
	}
}
