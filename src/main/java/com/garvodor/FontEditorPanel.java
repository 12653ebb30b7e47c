/*
 * Edits a font property through three tabs (plain font, derived font, Swing font) above a name
 * label and a preview field. The constructor selects the tab matching the property's current font.
 * Tab changes and updateValue write the selected tab's font into the FontEditor and refresh the
 * preview. The derived-font tab is removed when the component context has no variable name.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The font editor panel.
 */
class FontEditorPanel
	extends JPanel
	implements HelpIdProvider
{
	private TabInsetsTabbedPane tabbedPane;
	private PlainFontChooserPanel fontTab;
	private FontChooserPanel derivedFontTab;
	private SwingFontPanel swingFontTab;
	private JLabel fontNameLabel;
	private PreviewTextField previewPanel;

	final FontEditor property;

	FontEditorPanel( FontEditor property ) {
		this.property = property;

		// Must run first, since every following step uses the fields it creates.
		initComponents();

		if( LookAndFeelUtils.isOpacityFixNeeded() ) {
			fontTab.setOpaque( false );
			derivedFontTab.setOpaque( false );
			swingFontTab.setOpaque( false );
		}

		// applyFont checks the same condition, so it never selects the removed tab.
		if( property.getComponentContext().getVariableName() == null )
			tabbedPane.remove( derivedFontTab );

		// select correct tab
		applyFont( property.getFontValue() );

		// cause preview update on tab change
		tabbedPane.addChangeListener(e -> {
            ((FontHolder) tabbedPane.getSelectedComponent()).setSelectedFont(this.property.getFontValue());
            // The newly shown tab is first loaded with the current property font, and its
            // selection is then written back.
            updateValue();
        });
	}

	private Font getSelectedFont() {
		FontHolder component = (FontHolder) tabbedPane.getSelectedComponent();
		// Null when no tab is selected.
		return (component == null) ? null : component.getSelectedFont();
	}

	private void applyFont( Font font )
	{
		// element to handle font
		FontHolder handler;
		// A SwingFont goes to the Swing tab; a SwingDerivedFont goes to the derived tab only when
		// a variable name exists; anything else, including null, goes to the plain tab.
		if( font instanceof SwingFont )
			handler = swingFontTab;
		else if( font instanceof SwingDerivedFont && property.getComponentContext().getVariableName() != null )
			handler = derivedFontTab;
		else
			handler = fontTab;
		handler.setSelectedFont( font );

		tabbedPane.setSelectedComponent( (Component) handler );

		updatePreview( font );
	}

	void updateValue() {
		Font font = getSelectedFont();

		// With no selected font, DEFAULT_VALUE is stored and the preview uses the context default.
		property.setValue( (font != null) ? font : FormPropertyEditor.DEFAULT_VALUE );

		updatePreview( font );
	}

	/**
	 * A null font falls back to the model's default value. If that is also null, the panel's own font and
	 * the null marker text are shown.
	 */
	private void updatePreview( Font font ) {
		if( font == null )
			font = (Font) property.getComponentContext().getDefaultValue();
		if( font != null ) {
			Font baseFont = property.resolveFont( font );
			previewPanel.setFont( baseFont );
			fontNameLabel.setText( FontEditor.describeFont( baseFont ) );
		} else {
			previewPanel.setFont( getFont() );
			fontNameLabel.setText( FormObject.NULL_VALUE.toString() );
		}
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.font";
	}

	private void initComponents() {
		tabbedPane = new TabInsetsTabbedPane();
		fontTab = new PlainFontChooserPanel( property, this );
		derivedFontTab = new FontChooserPanel( property, this );
		swingFontTab = new SwingFontPanel( property, this );
		fontNameLabel = new JLabel();
		LabeledSeparator hr = new LabeledSeparator();
		previewPanel = new PreviewTextField();

		// One growing column; the rows hold the tabs (growing), the font name, a paragraph gap,
		// the separator, and the preview with a minimum height of 50.
		setLayout(new MigLayout(
				"insets 0",
				"[grow,fill]",
				"[grow,fill][center]para[center][50:n,fill]"));

		//======== tabbedPane ========
		{
			tabbedPane.addTab( "Font", fontTab );
			tabbedPane.addTab( "Derived Font", derivedFontTab );
			tabbedPane.addTab( "Swing", swingFontTab );
		}
		add(tabbedPane, "cell 0 0");

		//---- fontNameLabel ----
		fontNameLabel.setText("(none)");
		add(fontNameLabel, "cell 0 1");

		//---- hr ----
		hr.setText("Preview");
		add(hr, "cell 0 2");
		add(previewPanel, "cell 0 3");
	}
}
