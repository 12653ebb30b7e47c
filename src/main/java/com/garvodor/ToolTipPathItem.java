package com.garvodor;

/** Renderer that formats tooltips containing a path list
 * by splitting them at the path separator character.
 */
class ToolTipPathItem
	extends FormTableCellRenderer
{
	final InfoPanel context;
	final AboutAction aboutAction;

	ToolTipPathItem( InfoPanel context, AboutAction aboutAction) {
		this.context = context;
		this.aboutAction = aboutAction;
	}

	/** The system path separator; "\0" if not available. */
	private final String pathSeparator = System.getProperty( "path.separator", "\0" );

	@Override
	protected void setValue( Object value ) {
		super.setValue( value );

		// Only tooltips containing the separator are reformatted; others stay as the superclass
		// set them.
		if( getToolTipText() == null )
			return;

		String fullPath = getToolTipText();
		if( !fullPath.contains( pathSeparator )) return;

		// split on separator character
		String[] pathItems = StringUtil.splitEscaped( fullPath, pathSeparator.charAt(0), '\0' );

		// build tooltip paragraphs
		String tooltipPara = LookAndFeelUtils.toHtmlParagraphs( pathItems );

		// Each path entry becomes its own paragraph: "a:b" with ':' gives two paragraphs.
		setToolTipText( tooltipPara );
	}
}
