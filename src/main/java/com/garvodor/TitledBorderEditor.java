/*
 * Edits a TitledBorder through a panel of title, justification, position, colour, font and inner
 * border fields. setBorderValue spreads a border into the fields and into the titleFont and
 * innerBorder state. getBorderValue builds a new border from them, a KeyedTitledBorder when the
 * title carries a resource key. Font and inner border are edited in nested editors shown through
 * NumberStringUtils.confirmAndRun, and each change made there ends in fireBorderChanged. The
 * owning BorderPropertyEditor supplies the component context and UI defaults.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for {@link TitledBorder}.
 */
class TitledBorderEditor
	extends BorderEditorPanel
{
	/**
	 * Null when the border has no font of its own; the font field then shows
	 * NumberStringUtils.TEXT_SECOND.
	 */
	private Font titleFont;
	/**
	 * Null when there is no inner border; it is held here because the panel shows it only as
	 * description text.
	 */
	private Border innerBorder;

	/**
	 * Creates a new TitledBorderEditor instance
	 *
	 * @param editorContext context of this editor
	 */
	TitledBorderEditor( BorderPropertyEditor editorContext ) {
		super();

		// Assigned before initComponents and the setup below, because the title field, the colour
		// button and setBorderValue all reach the component context through it.
		this.editorContext = editorContext;
		this.initComponents();

		ComponentContext context = editorContext.getComponentContext();
		// Initialised with the form context; a key is then set only when the context has a form
		// object.
		this.titleField.init( context.getContext(), null );

		// set key on titleField
		if( context.getFormObject() != null )
			this.titleField.updateKey( context.getFormObject(), context.getPropertyName() );

		this.justificationCombo.setValues( BorderPropertyEditor.justificationEntries );
		this.positionCombo.setValues( BorderPropertyEditor.positionEntries );

		this.colorButton.setEditable( true );
		this.colorButton.setDefaultText( NumberStringUtils.TEXT_SECOND );
		this.colorButton.configureEditor( context );

		// The default border is loaded before any listener is added, so filling the fields does
		// not reach the change handlers.
		this.setBorderValue( BorderPropertyEditor.defaultTitledBorder );

		// add listeners
		this.titleField.addChangeListener( (ChangeListener) this::onChange );
		this.justificationCombo.addActionListener( this::onAction );
		this.positionCombo.addActionListener( this::onAction );
		this.fontEditButton.addActionListener( this::onFontEdit );
		this.colorButton.addPropertyChangeListener( "color", this::onPropertyChange );
		this.borderEditButton.addActionListener( this::onBorderEdit );
	}

	@Override
	public String toString() {
		return "TitledBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return TitledBorder.class;
	}

	@Override
	public Border getBorderValue() {
		// The title value is either a MessageVariant for a keyed title or plain text.
		Object title = titleField.getValue();
		if( title instanceof MessageVariant ) {
			// use KeyedTitledBorder for keyed title
			MessageVariant titleVar = (MessageVariant) title;
			// Font, colour and inner border are passed as held, so a null font or border stays
			// null in the new border.
			return new KeyedTitledBorder( innerBorder,
				titleVar.getScope(), justificationCombo.getIntValue(),
				positionCombo.getIntValue(), titleFont, colorButton.getColor(),
				titleVar.getKey() );
		} else
			return new TitledBorder( innerBorder,
				titleField.getText(), justificationCombo.getIntValue(),
				positionCombo.getIntValue(), titleFont, colorButton.getColor() );
	}

	@Override
	public void setBorderValue( Border newBorder ) {
		// Precondition: the value must be a TitledBorder, or the cast throws.
		TitledBorder border = (TitledBorder) newBorder;
		this.titleFont = RuntimeUtils.getRawTitledBorderFont( border );
		this.innerBorder = RuntimeUtils.getRawTitledBorderBorder( border );

		// get title and key of title
		String title = border.getTitle();
		boolean keyed = false;
		String key = null;
		if( border instanceof KeyedTitledBorder ) {
			key = ((KeyedTitledBorder)border).getKey();
			keyed = true;
		} else if( title != null && title.startsWith( "i18nKey=" ) ) {
			// A title of "i18nKey=" followed by a key also counts as keyed: "i18nKey=title.main"
			// gives the key "title.main", and the shown title becomes its translation through the
			// form context.
			key = title.substring( "i18nKey=".length() );
			title = editorContext.getComponentContext().getContext().translate(
				new FormMessage( null, key ) );
			keyed = true;
		}
		// A keyed title goes in as a MessageVariant holding the key and the shown title, which
		// getBorderValue turns back into a KeyedTitledBorder.
		titleField.setValue( keyed
			? new MessageVariant( null, key, title, null, null )
			: title );

		//---- title
		this.justificationCombo.setIntValue( border.getTitleJustification() );
		this.positionCombo.setIntValue( border.getTitlePosition() );

		//---- titleFont
		if( titleFont != null ) {
			// A fresh FontEditor formats the font as text for the read-only font field.
			FontEditor fontEditor = new FontEditor();
			fontEditor.setComponentContext( editorContext.getComponentContext() );
			fontEditor.setValue( titleFont );
			fontField.setText( fontEditor.getAsText() );
		} else
			fontField.setText( NumberStringUtils.TEXT_SECOND );

		//---- color
		this.colorButton.setColor( RuntimeUtils.getRawTitledBorderColor( border ) );

		//---- innerBorder
		if( innerBorder != null ) {
			BorderPropertyEditor borderEditor = new BorderPropertyEditor();
			borderEditor.setComponentContext( editorContext.getComponentContext() );
			borderEditor.setValue( innerBorder );
			// The inner border is described by the tooltip text of a nested BorderPropertyEditor;
			// selecting 0 to 0 puts the caret at the start of the field.
			borderField.setText( borderEditor.getToolTipText() );
			borderField.select( 0, 0 );
		} else
			borderField.setText( NumberStringUtils.TEXT_SECOND );
	}

	private void onFontEdit( ActionEvent e ) {
		FontEditor fontEditor = new FontEditor();
		ComponentContext cc = editorContext.getComponentContext();
		// A context built on this panel, taking the preference holder and form context from the
		// owner's component context.
		fontEditor.setComponentContext( new ContainerItem( this,
			cc.getPreferenceHolder(), cc.getContext(), null, null, null, false, true ) );
		// Without a font of its own, the dialog starts from the look-and-feel default.
		fontEditor.setValue( titleFont != null ? titleFont : getDefaultFont() );

		Component customEditor = fontEditor.getCustomEditor();
		if( NumberStringUtils.confirmAndRun( this, MessageTable.getMessage( MessageTable.titleFontMessage ),
			customEditor, true, () ->
		{
			Font newFont = (Font) fontEditor.getValue();
			// Identity check: choosing the default font object itself leaves titleFont and the
			// field unchanged.
			if( newFont == getDefaultFont() )
				return;

			// title font changed
			titleFont = newFont;
			fontField.setText( fontEditor.getAsText() );
			fireBorderChanged();
		}) )
			return;

		// remove title font
		titleFont = null;
		// Reached only when confirmAndRun returns false; the title font is then cleared and a
		// change is fired.
		fontField.setText( NumberStringUtils.TEXT_SECOND );
		fireBorderChanged();
	}

	private void onBorderEdit( ActionEvent e ) {
		BorderPropertyEditor borderEditor = new BorderPropertyEditor();
		borderEditor.setComponentContext( editorContext.getComponentContext() );
		borderEditor.setValue( innerBorder != null ? innerBorder : getDefaultBorder() );

		// The custom editor must be a BorderCustomEditor; its none entry is removed from the
		// choices.
		Component customEditor = borderEditor.getCustomEditor();
		((BorderCustomEditor)customEditor).removeNoneItem();

		if( NumberStringUtils.confirmAndRun( this, MessageTable.getMessage( MessageTable.plainBorderMessage ),
			customEditor, true, () ->
		{
			Object newBorder = borderEditor.getValue();
			if( newBorder == getDefaultBorder() )
				return;
			// The DEFAULT_VALUE choice becomes a null inner border.
			if( newBorder == FormPropertyEditor.DEFAULT_VALUE )
				newBorder = null;

			// border changed
			innerBorder = (Border) newBorder;
			borderField.setText( newBorder != null ? borderEditor.getToolTipText() : NumberStringUtils.TEXT_SECOND );
			borderField.select( 0, 0 );
			fireBorderChanged();
		}) )
			return;

		// remove border
		innerBorder = null;
		borderField.setText( NumberStringUtils.TEXT_SECOND );
		fireBorderChanged();
	}

	final Font getDefaultFont() {
		// Read from the owner's UI defaults under the TitledBorder.font key; the font dialog
		// starts from it when no own font is set.
		return editorContext.getUiDefaults().getFont( "TitledBorder.font" );
	}

	private Border getDefaultBorder() {
		return editorContext.getUiDefaults().getBorder( "TitledBorder.border" );
	}

	@SuppressWarnings("all")
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel titleLabel = new MnemonicLabel();
		this.titleField = new I18nTextField();
		MnemonicLabel justificationLabel = new MnemonicLabel();
		this.justificationCombo = new StepSizeField();
		MnemonicLabel positionLabel = new MnemonicLabel();
		this.positionCombo = new StepSizeField();
		this.colorLabel = new MnemonicLabel();
		this.colorButton = new ColorButton();
		this.fontLabel = new MnemonicLabel();
		this.fontField = new HintTextField();
		this.fontEditButton = new MnemonicButton();
		this.borderLabel = new MnemonicLabel();
		this.borderField = new HintTextField();
		this.borderEditButton = new MnemonicButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[150:n,grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- titleLabel ----
		titleLabel.setTextWithMnemonic("&Title:");
		titleLabel.setLabelFor(titleField);
		// Cells are given as column and row: labels in column 0, fields in column 1 (at least 150
		// wide and growing), edit buttons in column 2, one row per property.
		add(titleLabel, "cell 0 0");

		//---- titleField ----
		titleField.setColumns(20);
		add(titleField, "cell 1 0");

		//---- justificationLabel ----
		justificationLabel.setTextWithMnemonic("Title &justification:");
		justificationLabel.setLabelFor(justificationCombo);
		add(justificationLabel, "cell 0 1");
		add(justificationCombo, "cell 1 1");

		//---- positionLabel ----
		positionLabel.setTextWithMnemonic("Title &position:");
		positionLabel.setLabelFor(positionCombo);
		add(positionLabel, "cell 0 2");
		add(positionCombo, "cell 1 2");

		//---- colorLabel ----
		colorLabel.setTextWithMnemonic("Title &color:");
		colorLabel.setLabelFor(colorButton);
		add(colorLabel, "cell 0 3");

		//---- colorButton ----
		colorButton.setDialogTitle("Title color");
		add(colorButton, "cell 1 3");

		//---- fontLabel ----
		fontLabel.setTextWithMnemonic("Title font:");
		add(fontLabel, "cell 0 4");

		//---- fontField ----
		fontField.setEditable(false);
		fontField.setColumns(20);
		add(fontField, "cell 1 4");

		//---- fontEditButton ----
		fontEditButton.setTextWithMnemonic("&Edit...");
		add(fontEditButton, "cell 2 4");

		//---- borderLabel ----
		borderLabel.setTextWithMnemonic("Border:");
		add(borderLabel, "cell 0 5");

		//---- borderField ----
		borderField.setEditable(false);
		borderField.setColumns(20);
		add(borderField, "cell 1 5");

		//---- borderEditButton ----
		borderEditButton.setTextWithMnemonic("E&dit...");
		add(borderEditButton, "cell 2 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private I18nTextField titleField;
	private StepSizeField justificationCombo;
	private StepSizeField positionCombo;
	private MnemonicLabel colorLabel;
	private ColorButton colorButton;
	private MnemonicLabel fontLabel;
	private HintTextField fontField;
	private MnemonicButton fontEditButton;
	private MnemonicLabel borderLabel;
	private HintTextField borderField;
	private MnemonicButton borderEditButton;
	/**
	 * The owner that supplies the component context and UI defaults; it is assigned once, in the
	 * constructor.
	 */
	final BorderPropertyEditor editorContext;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
