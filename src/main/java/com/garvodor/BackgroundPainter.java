package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.WeakHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of a property value in the property table (also shown by the cell editor of values
 * that are edited only in a custom editor): a paintable property editor paints the value
 * (e.g. a color or font sample), others give the text. Also the helpers of the property
 * table's value editors.
 */
class BackgroundPainter
	extends JPanel
	implements TableCellRenderer
{
	/** The value area; it paints {@link #background}. */
	final JPanel panel;
	/** The paintable property editor of the shown value, or null. */
	PropertyEditor background;
	private final JLabel label = new JLabel();
	private final Map<PropertyEditor, PropertyEditor> renderEditors = new WeakHashMap<>();

	BackgroundPainter() {
		super( new BorderLayout() );
		panel = new BackgroundPaintPanel( this, new BorderLayout() );
		panel.setOpaque( false );
		panel.add( label, BorderLayout.CENTER );
		add( panel, BorderLayout.CENTER );
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
		label.setForeground( isSelected ? table.getSelectionForeground() : table.getForeground() );
		label.setFont( table.getFont() );

		PropertyEditor pe = getRenderEditor( ((DesignTableModel) table.getModel()).getEditorAt( row ) );
		background = null;
		String text = (value != null) ? String.valueOf( value ) : "";
		if( pe != null ) {
			pe.setValue( value );
			if( pe.isPaintable() ) {
				background = pe;
				text = "";
			} else {
				// a bound editor's formatted text (e.g. a constraint's grid bounds), else its text
				TextBuilder formatted = (pe instanceof FormPropertyEditor) ? ((FormPropertyEditor) pe).getStyledText() : null;
				if( formatted != null )
					text = formatted.toString();
				else if( pe.getAsText() != null )
					text = pe.getAsText();
			}
		}
		// an enumeration shows the label of its value, as its choices do
		Object[] options = (value != null) ? ((DesignTableModel) table.getModel()).getPropertyAt( row ).getOptions() : null;
		String optionLabel = (options != null) ? BeanInfoUtils.findLabelByValue( value, options ) : null;
		label.setText( (optionLabel != null) ? optionLabel : text );
		// several components whose values differ
		if( !((DesignTableModel) table.getModel()).getPropertyAt( row ).hasCommonValue() ) {
			background = null;
			label.setText( DesignerStrings.getString( DesignerStrings.propertiesValueKey ) );
		}
		return this;
	}

	/**
	 * A copy of the table's property editor (as the cell editor makes one), so that rendering
	 * does not set values on the editor the table edits with; the shared one if it cannot be copied.
	 */
	private PropertyEditor getRenderEditor( PropertyEditor pe ) {
		if( pe == null )
			return null;
		return renderEditors.computeIfAbsent( pe, shared -> {
			try {
				PropertyEditor copy = shared.getClass().newInstance();
				if( shared instanceof FormPropertyEditor )
					((FormPropertyEditor) copy).setComponentContext( ((FormPropertyEditor) shared).getComponentContext() );
				return copy;
			} catch( Exception ex ) {
				return shared;
			}
		} );
	}

	/** Paints the value of the paintable property editor over the component's area. */
	static void paint( Component c, Graphics g, PropertyEditor background ) {
		if( background != null && background.isPaintable() )
			background.paintValue( g, new Rectangle( 0, 0, c.getWidth(), c.getHeight() ) );
	}

	/**
	 * Returns the default value (0, false) of a primitive type, or null for other types.
	 */
	static Object defaultValueOf( Class<?> type ) {
		return type.isPrimitive() && type != void.class
			? Array.get( Array.newInstance( type, 1 ), 0 )
			: null;
	}

	/**
	 * Shows the action on the button (icon, tool tip, enabled state) and keeps it up to date while
	 * the button is shown. The button does not perform the action itself; the caller adds the
	 * listener.
	 */
	static void bindAction( EllipsisButton button, Action action ) {
		button.setIconOrDefault( (Icon) action.getValue( Action.SMALL_ICON ) );
		String toolTip = (String) action.getValue( Action.SHORT_DESCRIPTION );
		button.setToolTipText( (toolTip != null) ? toolTip : (String) action.getValue( Action.NAME ) );
		button.setEnabled( action.isEnabled() );

		PropertyChangeListener l = e -> {
			switch( e.getPropertyName() ) {
				case "enabled":					button.setEnabled( action.isEnabled() ); break; //NON-NLS
				case Action.SMALL_ICON:			button.setIconOrDefault( (Icon) e.getNewValue() ); break;
				case Action.SHORT_DESCRIPTION:	button.setToolTipText( (String) e.getNewValue() ); break;
			}
		};
		action.addPropertyChangeListener( l );

		// stop following the action when the editor removes the button
		button.addAncestorListener( new AncestorListener() {
			@Override public void ancestorAdded( AncestorEvent e ) {}
			@Override public void ancestorMoved( AncestorEvent e ) {}
			@Override
			public void ancestorRemoved( AncestorEvent e ) {
				action.removePropertyChangeListener( l );
				button.removeAncestorListener( this );
			}
		} );
	}

	/**
	 * Returns a muted style run for the part of the name in parentheses, e.g. "(none)" or the
	 * "(…)" of "Label (12)", or null if it has none.
	 */
	static StyleRun getStyleRun( String name ) {
		if( name == null || !name.endsWith( ")" ) )
			return null;
		int start = name.startsWith( "(" ) ? 0 : name.lastIndexOf( " (" ) + 1;
		return (start >= 0 && (start > 0 || name.startsWith( "(" )))
			? new StyleRun( start, name.length() - start, TextStyle.MUTED )
			: null;
	}
}
