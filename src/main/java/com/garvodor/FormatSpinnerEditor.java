/*
 * Spinner for property cells whose text field gets a label border, an error border while the text
 * is invalid, left alignment, and a UiStyles font on macOS. For number models it swaps the
 * formatter's format for an English-symbol DecimalFormat. That format shows decimals when the step
 * size is a Float or Double and whole numbers otherwise. Pressing Enter in the field sends an
 * action event to the TextCellEditor.
 */
package com.garvodor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

/**
 * Spinner whose editor formats numbers with English symbols,
 * using decimals when the step size is a floating point number.
 */
class FormatSpinnerEditor extends FormSpinner {
    final PropertyCellEditor owner     ;
    final TextCellEditor cellEditor ;

    FormatSpinnerEditor(
        TextCellEditor   cellEditor
    ,   PropertyCellEditor owner       ) {
        this.cellEditor = cellEditor                                                 ;
        this.owner  = owner                                                   ;
    }

    @Override
    protected JComponent createEditor( SpinnerModel spinnerModel ) {
        JComponent         editor     = super.createEditor(spinnerModel                     ) ;
        JSpinner.DefaultEditor dEdit  = (JSpinner.DefaultEditor)editor                       ;
        JFormattedTextField   texF = dEdit.getTextField( )                         ;
        texF       .setBorder(new LabelBorder( 0, 2, 0, 0 )   )                                   ;
        // the error border only while the text is no valid value
        texF       .addPropertyChangeListener( "editValid", e -> texF.setBorder( texF.isEditValid( )
            ? new LabelBorder( 0, 2, 0, 0 ) : PropertyCellEditor.errorCellBorder ) )                ;
        // Enter stops editing the cell (the cell editor is null while the spinner is constructed)
        texF       .addActionListener( cellEditor )                                        ;
        texF       .setHorizontalAlignment( SwingConstants.LEFT )                     ;
        if( VersionUtil.IS_MAC_OS_X ) {
            texF    .setFont( UiStyles.getIconButtonFont( texF ) )                     ;
        }

        JFormattedTextField.AbstractFormatter formatter = texF.getFormatter( )     ;

        if( spinnerModel instanceof SpinnerNumberModel && formatter instanceof NumberFormatter ) {
            Number step     = ((SpinnerNumberModel)spinnerModel).getStepSize( )                                  ;

            // Only the step's type decides: a Double step of 1.0 still gets the decimal pattern.
            boolean      f      = step instanceof Float    ;
            boolean      d   = step instanceof Double   ;
            // Example: with the decimal pattern 2 shows as 2.0 and 3.25 as 3.25; with "#0", 3.25
            // shows as 3.
            String form = f || d    ? "#0.0###########" :
                              "#0"                          ;

            // English symbols fix the decimal separator to a period whatever the default locale
            // is.
            DecimalFormatSymbols monet  = new DecimalFormatSymbols( Locale.ENGLISH ) ;
            DecimalFormat             numF = new DecimalFormat(          form, monet  )               ;

            ((NumberFormatter)formatter).setFormat  ( numF )                              ;
            // Setting the value again makes the field redisplay it through the new format.
            texF                .setValue( getValue(         ) )                       ;
        }
        return editor                                                            ;
    }
    /**
     * The empty body means requests to set a next focusable component are ignored.
     */
    @Override
    public void setNextFocusableComponent (Component aComponent  ) { }

}
