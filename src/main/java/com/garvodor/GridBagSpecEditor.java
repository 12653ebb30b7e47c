/*
 * Shows a GridBagSpec as a read-only styled one-line summary beside an Edit button. Clicking the
 * button opens an OK/Cancel dialog that gets the stored title, editable flag and current spec.
 * Only on OK is the spec read back from the dialog, stored and shown again. The mnemonic index is
 * applied to the button only off macOS.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class GridBagSpecEditor
	extends JPanel
{
	private GridBagSpec gridBagSpec;
	private boolean editable;
	private String title;
	private int mnemonicIndex;

	GridBagSpecEditor()
	{
		initComponents();

		editButton.addActionListener( this::onEditClicked );
	}

	GridBagSpec getGridBagSpec() {
		return gridBagSpec;
	}

	/**
	 * Stores the spec first, so a later edit starts from it, then builds the summary: alignment as
	 * text, minimum size as a number and resize weight narrowed to float, joined by separately
	 * styled separators.
	 */
	void showGridBagSpec(GridBagSpec spec) {
		this.gridBagSpec = spec;
		TextBuilder builder = new TextBuilder()	.append( "Alignment: " )
				.appendStyled( GridBagSpec.toString( spec.getDefaultAlignment() ), TextStyle.VALUE )
				.appendStyled( ",  ", TextStyle.SEPARATOR )
				.append("Min. Size: " )
					.setStyle( TextStyle.VALUE )
						.appendNumber( spec.getMinimumSize() )
					.endStyle()
				.appendStyled( ",  ", TextStyle.SEPARATOR )
				.append("Resize behavior: " )
					.setStyle( TextStyle.VALUE )
						.appendFloat( (float) spec.getResizeWeight() )
					.endStyle();


		LookAndFeelUtils.applyStyledText( textArea.getStyledDocument(), builder );
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable( boolean editable )
	{
		this.editable = editable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public int getMnemonicIndex() {
		return mnemonicIndex;
	}

	public void setMnemonicIndex( int mnemonicIndex )
	{
		this.mnemonicIndex = mnemonicIndex;

		// mnemonics are only set when not running on Mac
		if( !VersionUtil.IS_MAC_OS_X ) {
			// A negative index clears the mnemonic with 0; otherwise the character at that index
			// of the button text is used, so the index must be below the text length. Example:
			// index 0 of "Edit..." gives 'E'.
			editButton.setMnemonic( (mnemonicIndex >= 0) ? editButton.getText().charAt( mnemonicIndex ) : 0 );
			editButton.setDisplayedMnemonicIndex( mnemonicIndex );
		}
	}

	@Override
	public boolean isEnabled() {
		return LookAndFeelUtils.isSynthComponentStateCall(super.isEnabled());
	}

	@Override
	public void setEnabled( boolean enabled ) {
		// The text area and button follow the panel's enabled state.
		super.setEnabled( enabled );
		textArea.setEnabled( enabled );
		editButton.setEnabled( enabled );
	}

	private void onEditClicked( ActionEvent e ) {
		GridBagLinePropsPanel panel = new GridBagLinePropsPanel();
		// The same editable flag is passed again to readSpec, so the dialog and its result agree.
		panel.updateState( editable, false );
		panel.applySpec( gridBagSpec );

		// On cancel both the stored spec and the summary stay unchanged.
		if( !MessageDialog.showOkCancel( this, title, panel ) )
			return;

		showGridBagSpec( panel.readSpec( editable ) );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		textArea = new StyledTextPane();
		editButton = new MnemonicButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,aligny center",
			// columns
			"[grow,fill][fill]",
			// rows
			"[center]"));

		//---- textArea ----
		textArea.setEditable(false);
		textArea.setCustomBorder(true);
		// The summary takes the growing first column with a minimum width of 280 pixels; the
		// button sits in the second column.
		add(textArea, "cell 0 0,wmin 280");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private StyledTextPane textArea;
	private MnemonicButton editButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
