/*
 * A plain-color page for the paint editor: a JColorChooser over a selection model that starts at
 * white, with an extra swatch panel of the AWT color constants and an empty preview. The same
 * model answers getPaint and takes colors from setPaint.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * The solid color option of the paint editor.
 */
@SuppressWarnings("serial")
class ColorEditorPanel
	extends JPanel
	implements PaintProvider
{
	final PaintPropertyEditor owner;
	private final DefaultColorSelectionModel model = new DefaultColorSelectionModel( Color.white );

	ColorEditorPanel( PaintPropertyEditor owner ) {
		super( new BorderLayout() );
		this.owner = owner;

		JColorChooser chooser = new JColorChooser( model );
		chooser.addChooserPanel( new SwatchChooserPanel( "Colors", ColorFormatter.derivedColors ) );
		chooser.setPreviewPanel( new JPanel() );
		add( chooser, BorderLayout.CENTER );

		// only the shown option writes the property
		model.addChangeListener( e -> {
			// While the panel is hidden, setPaint changes the model but pushes nothing to the
			// owner.
			if( isShowing() )
				owner.setValue( model.getSelectedColor() );
		} );
	}

	@Override
	public Class<?> getPaintType() {
		return Color.class;
	}

	@Override
	public Paint getPaint() {
		return model.getSelectedColor();
	}

	@Override
	public void setPaint( Paint paint ) {
		// Any other Paint type is ignored and the previous selection stays.
		if( paint instanceof Color )
			model.setSelectedColor( (Color) paint );
	}

	@Override
	public String toString() {
		return "Color";
	}
}
