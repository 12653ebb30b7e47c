package com.garvodor;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * A non-focusable button, for example for toolbars.
 */
public class ToolButton
	extends JButton
{

// margin used with the Windows look and feel
static final Insets TOP_MARGIN_INSET = new Insets(1, 0, 0, 0);

public ToolButton() {

	init();
}

/**
 * Constructs a button where properties are taken from the
 * associated action.
 */
public ToolButton( Action a ) {

	super(a);

	// hide action text
	setText(null);
	// The button shows no action text, also after later action changes.
	putClientProperty("hideActionText", Boolean.TRUE);

	init();
}

public ToolButton( String text ) {

	super(text);

	init();
}

public ToolButton( Icon icon ) {

	super(icon);

	init();
}

public ToolButton( String text, Icon icon ) {

	super(text, icon);

	init();
}

/**
 * Every constructor runs this after the superclass constructor. The Windows look and feel gets a
 * top margin, macOS the segmented style.
 */
private void init() {

	if( LookAndFeelUtils.isWindowsLaf() )
		setMargin(TOP_MARGIN_INSET);
	else if( VersionUtil.IS_MAC_OS_X )
		UiStyles.applySegmentedStyle(this);
}

@Override
public void updateUI() {

	// updateUI also runs from the JButton constructor, before init.
	if( LookAndFeelUtils.isIntelliJLike() )
		setUI(RolloverButtonUI.INSTANCE);
	else
		super.updateUI();
}

@Override
protected void configurePropertiesFromAction( Action a ) {

	super.configurePropertiesFromAction(a);

	if( SharedAction.isSmallDisabledIconsEnabled() )
		setDisabledIcon( (a != null) ? (Icon) a.getValue("SmallDisabledIcon") : null);

	// use name as tool tip if tool tip is not set
	if( a != null ) {
		// The action name is the fallback tool tip. An accelerator is then appended as "tip
		// (shortcut)".
		if( a.getValue(Action.SHORT_DESCRIPTION) == null )
			setToolTipText( (String) a.getValue(Action.NAME) );

		// add keyboard shortcut to tool tip
		KeyStroke keyStroke = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
		if( keyStroke != null ) {
			String toolTipText = getToolTipText();
			String accelText = LookAndFeelUtils.getKeyStrokeText(keyStroke);
			setToolTipText(toolTipText + " (" + accelText + ')');
		}
	}
}

@Override
public boolean isFocusable() {

	return false;
}

}
