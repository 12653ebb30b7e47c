/*
 * Lets the user pick a font family, style and size from three lists. Read-only fields sit above
 * the family and style lists, and a spinner sits above the size list. The chosen values live in
 * fontFamily, fontStyle and fontSize. Each user change to a list or the spinner updates them and
 * calls the listener's updateValue, and getSelectedFont builds a Font from them. setSelectedFont
 * pushes a font into all controls while the updating flag is set, so the listeners ignore the
 * selection changes it causes; the size list and spinner keep each other in step under the same
 * flag.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for choosing font family, style and size.
 * Every change is reported to the listener.
 */
class PlainFontChooserPanel
	extends JPanel
	implements FontHolder
{
	private final FontEditorPanel listener;
	/**
	 * True while this code itself changes list selections or the spinner, so the listeners neither
	 * treat those changes as user input nor call the listener.
	 */
	private boolean updating;

	private String fontFamily;
	private int fontStyle = Font.PLAIN;
	/**
	 * Plain and 12 are the values used when no font is set; 12 matches the spinner's initial
	 * value.
	 */
	private int fontSize = 12;

	private HintTextField familyField;
	private MandatoryList<String> familyList;
	private HintTextField styleField;
	private MandatoryList<NamedValue2> styleList;
	private FormSpinner sizeSpinner;
	private MandatoryList<Integer> sizeList;

	PlainFontChooserPanel( FontEditor fontPropertyEditor, FontEditorPanel listener ) {
		super();
		this.owner = fontPropertyEditor;
		this.listener = listener;

		initComponents();

		ComboCellRenderer cellRenderer = new ComboCellRenderer();
		cellRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
		sizeList.setCellRenderer( cellRenderer );

		// Family list
		String[] families = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// Family names come from the local graphics environment, so the list depends on the fonts
		// installed on the running system.
		familyList.setModel( new SortedListModel<>( families ) );

		// Style list
		DefaultListModel<NamedValue2> styleModel = new DefaultListModel<>();
		styleModel.addElement( new NamedValue2( "Plain", Font.PLAIN ) );
		styleModel.addElement( new NamedValue2( "Bold", Font.BOLD ) );
		styleModel.addElement( new NamedValue2( "Italic", Font.ITALIC ) );
		// Bold Italic combines both style flags, 1 + 2 = 3, the style Font.getStyle reports for
		// such a font.
		styleModel.addElement( new NamedValue2( "Bold Italic", Font.BOLD + Font.ITALIC ) );
		styleList.setModel( styleModel );

		// Size list
		DefaultListModel<Integer> sizeModel = new DefaultListModel<>();
		// Sizes outside these presets can still be entered with the spinner; the list then shows
		// no selection.
		for( int size : new int[] { 8, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 36, 48 } )
			sizeModel.addElement( size );
		sizeList.setModel( sizeModel );

		// set listener
		familyList.addListSelectionListener( this::onListSelectionChanged );
		styleList.addListSelectionListener( this::onListSelectionChanged );
		sizeList.addListSelectionListener( this::onListSelectionChanged );
		sizeSpinner.addChangeListener( this::onSizeChanged );
	}

	//---- interface FontHolder -------------------

	@Override
	public Font getSelectedFont() {
		// Without a family there is no font, so null is returned even though style and size keep
		// their values.
		return (fontFamily != null)
			? new Font( fontFamily, fontStyle, fontSize )
			: null;
	}

	@Override
	public void setSelectedFont( Font font ) {
		updating = true;

		// A derived font is resolved against the default value, and a null font falls back to that
		// value.
		if( font instanceof SwingDerivedFont )
			font = ((SwingDerivedFont)font).derive( (Font)owner.getComponentContext().getDefaultValue() );
		else if( font == null )
			font = (Font) owner.getComponentContext().getDefaultValue();

		// If the default value is null too, the fields fall back to no family, plain and 12.
		if( font != null ) {
			fontFamily = font.getName();
			fontStyle = font.getStyle();
			fontSize = font.getSize();
		} else {
			fontFamily = null;
			fontStyle = Font.PLAIN;
			fontSize = 12;
		}

		familyField.setText( fontFamily );
		// Clearing first matters because setSelectedValue leaves the old selection in place when
		// the family is not in the list.
		familyList.clearSelection();
		familyList.setSelectedValue( fontFamily, true );

		// if family was not found, add temporarily to the list
		if( familyList.getSelectedIndex() < 0 && fontFamily != null ) {
			((DefaultListModel)familyList.getModel()).addElement( fontFamily );
			familyList.setSelectedValue( fontFamily, true );
			familyList.ensureIndexIsVisible( familyList.getSelectedIndex() );
		}

		// The style entry is looked up by a probe carrying only the style value; if nothing ends
		// up selected, the style field keeps its text.
		styleList.setSelectedValue( new NamedValue2( null, fontStyle ), true );
		NamedValue2 styleItem = styleList.getSelectedValue();
		if( styleItem != null )
			styleField.setText( styleItem.name );

		sizeSpinner.setIntValue( fontSize );
		sizeList.clearSelection();
		// Clearing first leaves no selection when the size is not a preset, e.g. 13.
		sizeList.setSelectedValue( fontSize, true );

		updating = false;
	}

	//---- listeners -------------------------------------------------

	private void onListSelectionChanged( ListSelectionEvent e ) {
		// Changes made while updating, and intermediate events while a selection is still
		// adjusting, are skipped; only the final selection is handled.
		if( updating || e.getValueIsAdjusting() )
			return;

		Object source = e.getSource();

		if( source == familyList ) {
			fontFamily = familyList.getSelectedValue();
			familyField.setText( fontFamily );
		} else if( source == styleList ) {
			NamedValue2 styleItem = styleList.getSelectedValue();
			if( styleItem != null ) {
				// The style entries were built with Integer values in the constructor, so this
				// cast matches them.
				fontStyle = (Integer) styleItem.value;
				styleField.setText( styleItem.name );
			}
		} else if( source == sizeList ) {
			Integer size = sizeList.getSelectedValue();
			if( size != null ) {
				fontSize = size;
				// The flag stops onSizeChanged from reacting to this spinner update and calling
				// the listener a second time.
				updating = true;
				sizeSpinner.setValue( size );
				updating = false;
			}
		}

		// Reached for every handled event, even when the style or size list had no selection and
		// no field changed.
		listener.updateValue();
	}

	private void onSizeChanged( ChangeEvent e ) {
		if( updating )
			return;

		// The spinner model was built from int arguments, so its values are Integer.
		Integer size = (Integer) sizeSpinner.getValue();
		fontSize = size;
		listener.updateValue();

		updating = true;
		// For a non-preset size such as 13, setSelectedValue finds no match and leaves the
		// previous selection, which differs from 13 and is therefore cleared below.
		sizeList.setSelectedValue( size, true );
		Integer selectedSize = sizeList.getSelectedValue();
		if( selectedSize != null && !selectedSize.equals( size ) )
			sizeList.clearSelection();
		updating = false;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel familyLabel = new MnemonicLabel();
		MnemonicLabel styleLabel = new MnemonicLabel();
		MnemonicLabel sizeLabel = new MnemonicLabel();
		familyField = new HintTextField();
		styleField = new HintTextField();
		sizeSpinner = new FormSpinner();
		JScrollPane familyScrollPane = new JScrollPane();
		familyList = new MandatoryList<>();
		JScrollPane styleScrollPane = new JScrollPane();
		styleList = new MandatoryList<>();
		JScrollPane sizeScrollPane = new JScrollPane();
		sizeList = new MandatoryList<>();

		//======== this ========
		setLayout(new MigLayout(
			"",
			// columns
			"[160,grow,fill]" +
			"[70,fill]" +
			"[50,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[160,grow,fill]"));

		//---- familyLabel ----
		familyLabel.setTextWithMnemonic("&Family:");
		familyLabel.setLabelFor(familyList);
		add(familyLabel, "cell 0 0");

		//---- styleLabel ----
		styleLabel.setTextWithMnemonic("St&yle:");
		styleLabel.setLabelFor(styleList);
		add(styleLabel, "cell 1 0");

		//---- sizeLabel ----
		sizeLabel.setTextWithMnemonic("&Size:");
		sizeLabel.setLabelFor(sizeSpinner);
		add(sizeLabel, "cell 2 0");

		//---- familyField ----
		familyField.setEditable(false);
		add(familyField, "cell 0 1");

		//---- styleField ----
		styleField.setEditable(false);
		add(styleField, "cell 1 1");

		//---- sizeSpinner ----
		sizeSpinner.setModel(new SpinnerNumberModel(12, 1, null, 1));
		// Sizes start at 12, with a minimum of 1 and no upper limit.
		add(sizeSpinner, "cell 2 1");

		//======== familyScrollPane ========
		{

			//---- familyList ----
			familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			familyList.setMandatory(true);
			familyList.setKeepVisible(false);
			familyScrollPane.setViewportView(familyList);
		}
		add(familyScrollPane, "cell 0 2");

		//======== styleScrollPane ========
		{

			//---- styleList ----
			styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			styleList.setMandatory(true);
			styleList.setKeepVisible(false);
			styleScrollPane.setViewportView(styleList);
		}
		add(styleScrollPane, "cell 1 2");

		//======== sizeScrollPane ========
		{

			//---- sizeList ----
			sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sizeScrollPane.setViewportView(sizeList);
		}
		add(sizeScrollPane, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	final FontEditor owner;
}
