package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A {@code JButton} for choosing colors.
 */
@SuppressWarnings( "serial")
public class ColorButton
	extends JButton
{
	// current color (may be null)
	private Color color;

	// text to display in button if the color is not defined
	private String defaultText = NumberStringUtils.TEXT_SECOND;

	// title of the color chooser dialog
	private String dialogTitle;
	
	private final ColorFormatter colorEditor = new ColorFormatter();
	private final SwatchModel colorIcon = new SwatchModel();
	private boolean hasDefaultButton = true;


	public ColorButton() {
		super();
		setHorizontalAlignment( SwingConstants.LEADING);
		setIcon( colorIcon);
		// Sets the initial state, showing the default text with no icon; this must follow setIcon,
		// which setColor overrides.
		setColor( null);
		addActionListener( this::showColorChooser);
		
		// command button style
		if( VersionUtil.IS_MAC_OS_X)
			putClientProperty( "JButton.buttonType", "icon");
	}

	@Override
	public void updateUI() {
		super.updateUI();
		
		if( !VersionUtil.IS_MAC_OS_X) {
			// Scaled margin for non-macOS look and feels only; macOS keeps the look-and-feel
			// margin for its icon button type.
			Insets margin = new Insets( 1, 4, 1, 4);
			setMargin( ScaleUtils.scaleInsets( margin));
		}
	}


	/**
	 * Configures the color editor of this button.
	 * 
	 * @param st the context
	 */
	public void configureEditor( ComponentContext st) {
		colorEditor.setComponentContext( st);
	}


	/**
	 * Get the current color. May be <code>null</code> if no color is set.
	 * @return the current color
	 */
	public Color getColor()
	 { return color; }

	/**
	 * Sets the current color. May be <code>null</code>.
	 * @param c the new color
	 */
	public void setColor( Color c)
	{
		Color oldc = this.color;
		this.color = c;

		// The editor takes the new value first so that getAsText describes this color.
		colorEditor.setValue(c);
		colorIcon.color = c;
		
		String text = color != null ?
						colorEditor.getAsText()
						: defaultText;
		setText( text);
		setToolTipText( text);
		// The swatch icon is shown only while a color is set.
		setIcon( c != null ? colorIcon : null);
		
		// Fired after text and icon are updated; no event is fired when old and new colors are
		// equal, including both null.
		firePropertyChange( "color", oldc, c);
		repaint();
	}

	/**
	 * Tells whether the color chooser dialog offers a Default button, which clears the color.
	 * @return if this is set to <code>true</code> then the dialog has a Default button
	 */
	public boolean getEditable() 
		{ return hasDefaultButton; }

	public void setEditable( boolean editable) 
	{ 
		// Only passed on to the chooser dialog; the button itself stays clickable.
		this.hasDefaultButton = editable; 
	}

	/**
	 * The color button can display the text specific if no color is set.
	 * @return String to display if the color is not set.
	 */
	public String getDefaultText()
		{ return defaultText; }

	/**
	 * The color button can display the text specific if no color is set.
	 * @param defaultText String to display if the color is not set.
	 */
	public void setDefaultText( String defaultText)
	{
		// Takes effect on the next setColor call; the current text is not refreshed here.
		this.defaultText = defaultText;
	}

	/**
	 * The title of the color chooser dialog.
	 * @return The title of the color chooser dialog
	 */
	public String getDialogTitle()
		{ return dialogTitle; }

	/**
	 * The title of the color chooser dialog.
	 * @param dialogTitle The title of the color chooser dialog
	 */
	public void setDialogTitle( String dialogTitle)
		{ this.dialogTitle = dialogTitle; }

	/**
	 * Returns the preferred size of the component: same as superclass but the 
	 * width is limited to a size of maximum 100 to prevent stretching to much 
	 * with long texts set.
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// This prevents from stretching to much if long texts are set.
		Dimension result = super.getPreferredSize();
		// For example, a preferred width of 180 becomes 100, while 80 stays 80.
		result.width = Math.min( result.width, 100);
		return result;
	}
	
	/**
	 * Returns the minimum size of the component: same as superclass but the 
	 * width is limited to a size of maximum 100 to prevent stretching to much 
	 * with long texts set.
	 * 
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension result = super.getMinimumSize();
		result.width = Math.min( result.width, 100);
		return result;
	}
	
	/**
	 * Shows a dialog to choose the color.
	 *
	 * @param e the action event <i>(unused)</i>.
	 */
	private void showColorChooser( ActionEvent e) {
		final Component customEditor = colorEditor.getCustomEditor();
		
		// Falls back to a message-table title when no dialog title is set.
		String confirmTitle = dialogTitle != null
									? dialogTitle
									: MessageTable.getMessage( MessageTable.colorNameSegmentStart);
		if( !NumberStringUtils.confirmAndRun( this,
				confirmTitle,
				customEditor,
				hasDefaultButton,
				() -> setColor( (Color) colorEditor.getValue())))
		{
			// clear the color if the Default button was chosen
			setColor( null);
		}
	}
}
