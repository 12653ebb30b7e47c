package com.garvodor;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;

/**
 * Text component for editing a MigLayout bound size.
 * The value is either empty or must be parseable by
 * {@link ConstraintParser#parseBoundSize(String, boolean, boolean)}.
 */
class BoundSizeField
	extends EditorTextPane
	implements ValueValidator
{
	/**
	 * isMin and isHorizontal are set only by setBoundSize. Until then both are false and
	 * validation parses with those values.
	 */
	private boolean isMin;
	private boolean isHorizontal;

	BoundSizeField() {
		setValidator( this );
		setAutoValidate( true );
		setPropertyName( "BoundSize" );
		setContextButton( null, IconLoader.getIcon( "com/garvodor/designer/resources/dotdotdot_popup.png" ), null, null, true );
	}

	public ValidationResult parseValue( String str ) {
		// Surrounding whitespace is ignored. Empty text is valid unless the field is mandatory.
		str = str.trim();
		if( str.isEmpty() ) {
			// check whether the field is a mandatory field
			return isMandatory() ? Status.MANDATORY_ERROR : null;
		}

		try {
			// parse bound size
			ConstraintParser.parseBoundSize( str, isMin, isHorizontal );
			return null;
		} catch( RuntimeException ex ) {
			return new Status( ex.getMessage(), null );
		}
	}

	/**
	 * Parse text and return bound size.
	 */
	BoundSize getBoundSize( boolean isMin, boolean isHorizontal ) {
		// Uses the given flags, not the fields. createPopupMenu treats a RuntimeException here as
		// unparseable text.
		return BoundSizeCodec.parseBoundSize( getText().trim(), isMin, isHorizontal );
	}

	void setBoundSize( BoundSize b, boolean isMin, boolean isHorizontal ) {
		this.isMin = isMin;
		this.isHorizontal = isHorizontal;
		setText( BoundSizeCodec.boundSizeToString( b ) );
	}

	private static boolean isInTopHalf( MouseEvent e ) {
		// Integer division: with height 21 the limit is 10, so y from 0 to 9 is the top half.
		return e.getY() < e.getComponent().getHeight() / 2;
	}

	@Override
	protected Icon decorateIcon( MouseEvent e, Icon icon ) {
		boolean inTopHalf = isInTopHalf( e );
		// The top half opens the bounds editor and the bottom half opens the gap options menu; the
		// icon follows the mouse half.
		return new HalfDisabledIcon( this, icon, inTopHalf );
	}

	@Override
	protected JPopupMenu createPopupMenu( MouseEvent e ) {
		if( isInTopHalf( e ) ) {
			// show bounds editor popup
			BoundSize b;
			try {
				b = getBoundSize( isMin, isHorizontal );
			} catch( RuntimeException ex ) {
				// parsing failed -> beep and do nothing
				Toolkit.getDefaultToolkit().beep();
				return null;
			}
			BoundSizeEditorPanel boundsPanel = new BoundsUpdater( this);
			boundsPanel.setBoundSize( b, isMin, isHorizontal );
			boundsPanel.setBackground( UIManager.getColor( "TextField.background" ) );
			AlignmentPopupMenu menu = new AlignmentPopupMenu( 2 );
			menu.setBackground( boundsPanel.getBackground() );
			menu.add( boundsPanel );
			return menu;
		} else {
			// create context menu with options
			FieldActionList options = new FieldActionList( this, ConstraintConverter.relatedGapOptions );
			return FormGlobals.getContext().getViewHost().createPopupMenu( options );
		}
	}

	@Override
	public ValidationResult validate( Object value ) {
		// The value is expected to be the field's text as a String.
		return parseValue( (String) value );
	}
}
