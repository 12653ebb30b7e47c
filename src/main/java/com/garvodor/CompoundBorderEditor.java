/*
 * Edits a compound border as two parts held in outsideBorder and insideBorder. setBorderValue
 * splits an incoming CompoundBorder into these parts, and getBorderValue joins them again. Each
 * Edit button opens a nested BorderPropertyEditor in an OK/Cancel dialog and writes the result
 * back. Swap exchanges the parts and animates the two rows past each other. Each field's text
 * comes from a throwaway editor that shares the outer editor's component context.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a CompoundBorder as two separately edited parts. The parts are kept in outsideBorder and
 * insideBorder and combined only when getBorderValue is called.
 */
class CompoundBorderEditor extends BorderEditorPanel
{
	/**
	 * Outer property editor; its component context is handed to every nested editor created here.
	 */
	final BorderPropertyEditor editor;

	// border values
	Border outsideBorder;
	Border insideBorder;

    
    CompoundBorderEditor( BorderPropertyEditor editor ) {
        this.editor = editor;

        initComponents();

		// enable animated layout
		AnimatedLayout.install( this );

        // Wired after initComponents because the buttons are created there; both Edit buttons
        // share one handler that tells them apart by event source.
        outsideEditButton.addActionListener( this::editBorder );
        insideEditButton.addActionListener( this::editBorder );
        swapButton.addActionListener( this::swapBorders );
    }

    @Override
    public String toString() {
        return "CompoundBorder";
    }

    @Override
    public Class<? extends Border> getBorderClass() {
        return CompoundBorder.class;
    }

    @Override
    public Border getBorderValue() {
        // A new CompoundBorder is built from the current parts on each call, so later edits do not
        // alter a border returned earlier.
        return new CompoundBorder( outsideBorder, insideBorder );
    }

    @Override
    public void setBorderValue( Border border ) {
        // The cast throws ClassCastException for any other border type, so callers must pass a
        // CompoundBorder.
        CompoundBorder compoundBorder = (CompoundBorder) border;
        setOutsideBorder( compoundBorder.getOutsideBorder() );
        setInsideBorder( compoundBorder.getInsideBorder() );
    }

    private void setOutsideBorder( Border border ) {
        outsideBorder = border;
		updateField( outsideField, border );
    }

    private void setInsideBorder( Border border ) {
        insideBorder = border;
		updateField( insideField, border );
    }

	/**
	 * Renders a border as text by taking the tooltip text of a throwaway BorderPropertyEditor that shares
	 * this editor's form model.
	 */
	private void updateField( JTextField field, Border border ) {
		BorderPropertyEditor editor2 = new BorderPropertyEditor();
		editor2.setComponentContext( editor.getComponentContext() );
		editor2.setValue( border );

		field.setText( editor2.getToolTipText() );
		field.select( 0, 0 ); // scroll to left
	}

	final void setBorderIfEmpty( Border border ) {
		// Sets only the outside part, only while it is still null and the given border is not, and
		// fires no change event.
		if( outsideBorder == null && border != null )
			setOutsideBorder( border );
	}

    private void editBorder( ActionEvent e ) {
        BorderPropertyEditor editor2 = new BorderPropertyEditor();
        editor2.setComponentContext( editor.getComponentContext() );
        // Compared by identity; swapBorders exchanges the button fields, so outsideEditButton
        // names whichever button now sits in the outside row.
        boolean outside = (e.getSource() == outsideEditButton);
        String title;
        if( outside ) {
            editor2.setValue( outsideBorder );
            title = MessageTable.getMessage( MessageTable.outsideBorderMessage );
        } else {
            editor2.setValue( insideBorder );
            title = MessageTable.getMessage( MessageTable.insideBorderMessage );
        }

        // Cancel changes nothing; on OK the value is read from the nested editor on a later
        // event-queue turn and applied, then fireBorderChanged runs.
        if( MessageDialog.showOkCancel( this, title, editor2.getCustomEditor() ) ) {
            EventQueue.invokeLater( () -> {
				Border newBorder = editor2.getBorderValue();

				if( outside )
					setOutsideBorder( newBorder );
				else
					setInsideBorder( newBorder );

				fireBorderChanged();
			} );
        }
    }

    private void swapBorders( ActionEvent e ) {
        // Only the values are exchanged here; the field texts are not rendered again because the
        // fields themselves move to the other row below.
        Border tmp = outsideBorder;
        outsideBorder = insideBorder;
        insideBorder = tmp;
        fireBorderChanged();

		// swap text fields and buttons with animation
		AnimatedLayout.swapConstraints( this, outsideField, insideField );
		AnimatedLayout.swapConstraints( this, outsideEditButton, insideEditButton );
		AnimatedLayout.enableAnimation( this );
		// References are swapped after the constraints, so outsideField and outsideEditButton
		// again mean the components shown in the outside row and later updates land in the right
		// field.
		HintTextField tmp2 = outsideField;
		outsideField = insideField;
		insideField = tmp2;
		MnemonicButton tmp3 = outsideEditButton;
		outsideEditButton = insideEditButton;
		insideEditButton = tmp3;
    }

    private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		outsideLabel = new MnemonicLabel();
		outsideField = new HintTextField();
		outsideEditButton = new MnemonicButton();
		insideLabel = new MnemonicLabel();
		insideField = new HintTextField();
		insideEditButton = new MnemonicButton();
		swapButton = new MnemonicButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- outsideLabel ----
		outsideLabel.setTextWithMnemonic("Outside border:");
		// Labels use column 0 (min width 100), fields the growing column 1, buttons column 2; Swap
		// sits alone in row 2 under the Edit buttons.
		add(outsideLabel, "cell 0 0");

		//---- outsideField ----
		outsideField.setEditable(false);
		outsideField.setColumns(20);
		add(outsideField, "cell 1 0");

		//---- outsideEditButton ----
		outsideEditButton.setTextWithMnemonic("&Edit...");
		add(outsideEditButton, "cell 2 0");

		//---- insideLabel ----
		insideLabel.setTextWithMnemonic("Inside border:");
		add(insideLabel, "cell 0 1");

		//---- insideField ----
		insideField.setEditable(false);
		insideField.setColumns(20);
		add(insideField, "cell 1 1");

		//---- insideEditButton ----
		insideEditButton.setTextWithMnemonic("E&dit...");
		add(insideEditButton, "cell 2 1");

		//---- swapButton ----
		swapButton.setTextWithMnemonic("&Swap");
		add(swapButton, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel outsideLabel;
	private HintTextField outsideField;
	private MnemonicButton outsideEditButton;
	private MnemonicLabel insideLabel;
	private HintTextField insideField;
	private MnemonicButton insideEditButton;
	private MnemonicButton swapButton;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
