package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to add or edit a custom column/row template (a {@link CustomType}) of FormLayout:
 * display name, identifier, column and row specification with their labels, and whether
 * the template is a gap.
 */
@SuppressWarnings( "serial" )
class NewEntryDialog
	extends BaseDialog
{
	/** The templates of the table; the identifier of a new template must differ from theirs. */
	private final CustomType[] entries;
	/** The edited template; null when adding one. */
	private CustomType oldEntry;

	private CustomType entry;

	private HintTextField nameField;
	private HintTextField idField;
	private HintTextField columnSpecField;
	private HintTextField columnLabelField;
	private HintTextField rowSpecField;
	private HintTextField rowLabelField;
	private MnemonicCheckBox gapCheckBox;

	NewEntryDialog( Component owner, CustomType[] entries ) {
		super( owner );
		this.entries = entries;
		initComponents();
	}

	/**
	 * Fills the fields from the given template, which is then the one being edited.
	 */
	void setEntry( CustomType entry ) {
		oldEntry = entry;
		nameField.setText( entry.getName() );
		idField.setText( entry.getId() );
		columnSpecField.setText( (entry.getColumnSpec() != null) ? FormSpecCoder.encodeColumnSpec( entry.getColumnSpec() ) : null );
		columnLabelField.setText( entry.getColumnLabel() );
		rowSpecField.setText( (entry.getRowSpec() != null) ? FormSpecCoder.encodeRowSpec( entry.getRowSpec() ) : null );
		rowLabelField.setText( entry.getRowLabel() );
		gapCheckBox.setSelected( entry.isGap() );
	}

	/**
	 * The template made from the fields; null until OK was pressed with valid input.
	 */
	CustomType getEntry() {
		return entry;
	}

	@Override
	public void ok() {
		String title = getTitle();

		// identifier: letters and digits only
		String id = idField.getText().trim();
		if( id.isEmpty() || !isLettersAndDigits( id ) ) {
			MessageDialog.showError( this, title, DialogMessages.formatString( DialogMessages.INVALID_IDENTIFIER, id ) );
			focusLater( idField );
			return;
		}

		// identifier must be unique; the edited template may keep its own
		for( CustomType e : entries ) {
			if( e != oldEntry && id.equals( e.getId() ) ) {
				MessageDialog.showError( this, title, DialogMessages.formatString( DialogMessages.IDENTIFIER_IN_USE, id ) );
				focusLater( idField );
				return;
			}
		}

		// specifications (each is optional)
		ColumnSpec columnSpec;
		RowSpec rowSpec;
		try {
			String s = columnSpecField.getText().trim();
			columnSpec = !s.isEmpty() ? FormSpecCoder.newColumnSpec( s ) : null;
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showError( this, title, ex.getMessage() );
			focusLater( columnSpecField );
			return;
		}
		try {
			String s = rowSpecField.getText().trim();
			rowSpec = !s.isEmpty() ? FormSpecCoder.newRowSpec( s ) : null;
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showError( this, title, ex.getMessage() );
			focusLater( rowSpecField );
			return;
		}

		// a changed identifier is not updated in existing form files
		if( oldEntry != null && !id.equals( oldEntry.getId() ) &&
			!MessageDialog.showYesNoQuestion( this, title,
				DialogMessages.formatString( DialogMessages.IDENTIFIER_CHANGED, oldEntry.getId(), id ) ) )
			return;

		// Without a display name the identifier is shown.
		String name = nameField.getText().trim();
		entry = new CustomType( !name.isEmpty() ? name : id, id, columnSpec, rowSpec,
			gapCheckBox.isSelected(),
			StringUtil.emptyToNull( columnLabelField.getText().trim() ),
			StringUtil.emptyToNull( rowLabelField.getText().trim() ) );

		super.ok();
	}

	private static boolean isLettersAndDigits( String s ) {
		for( int i = 0; i < s.length(); i++ ) {
			if( !Character.isLetterOrDigit( s.charAt( i ) ) )
				return false;
		}
		return true;
	}

	private void initComponents() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new HintTextField();
		MnemonicLabel idLabel = new MnemonicLabel();
		idField = new HintTextField();
		MnemonicLabel columnSpecLabel = new MnemonicLabel();
		columnSpecField = new HintTextField();
		MnemonicLabel columnLabelLabel = new MnemonicLabel();
		columnLabelField = new HintTextField();
		MnemonicLabel rowSpecLabel = new MnemonicLabel();
		rowSpecField = new HintTextField();
		MnemonicLabel rowLabelLabel = new MnemonicLabel();
		rowLabelField = new HintTextField();
		gapCheckBox = new MnemonicCheckBox();

		//======== this ========
		setTitleText( "Custom Column/Row Template" );
		setMessageText( "Specify the name, identifier and column and/or row specification of the template." );
		Container contentPane = getDefaultContent();
		contentPane.setLayout( new MigLayout(
			"insets 0", //NON-NLS
			// columns
			"[]" + //NON-NLS
			"[grow,fill]", //NON-NLS
			// rows
			"[]" + //NON-NLS
			"[]" + //NON-NLS
			"[]" + //NON-NLS
			"[]" + //NON-NLS
			"[]" + //NON-NLS
			"[]" + //NON-NLS
			"[]" ) ); //NON-NLS

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Display name:" );
		nameLabel.setLabelFor( nameField );
		contentPane.add( nameLabel, "cell 0 0" ); //NON-NLS

		//---- nameField ----
		nameField.setColumns( 25 );
		contentPane.add( nameField, "cell 1 0" ); //NON-NLS

		//---- idLabel ----
		idLabel.setTextWithMnemonic( "&Identifier:" );
		idLabel.setLabelFor( idField );
		contentPane.add( idLabel, "cell 0 1" ); //NON-NLS

		//---- idField ----
		idField.setDelegateFlag( true );
		contentPane.add( idField, "cell 1 1" ); //NON-NLS

		//---- columnSpecLabel ----
		columnSpecLabel.setTextWithMnemonic( "&Column specification:" );
		columnSpecLabel.setLabelFor( columnSpecField );
		contentPane.add( columnSpecLabel, "cell 0 2" ); //NON-NLS
		contentPane.add( columnSpecField, "cell 1 2" ); //NON-NLS

		//---- columnLabelLabel ----
		columnLabelLabel.setTextWithMnemonic( "Column &label:" );
		columnLabelLabel.setLabelFor( columnLabelField );
		contentPane.add( columnLabelLabel, "cell 0 3" ); //NON-NLS
		contentPane.add( columnLabelField, "cell 1 3" ); //NON-NLS

		//---- rowSpecLabel ----
		rowSpecLabel.setTextWithMnemonic( "&Row specification:" );
		rowSpecLabel.setLabelFor( rowSpecField );
		contentPane.add( rowSpecLabel, "cell 0 4" ); //NON-NLS
		contentPane.add( rowSpecField, "cell 1 4" ); //NON-NLS

		//---- rowLabelLabel ----
		rowLabelLabel.setTextWithMnemonic( "R&ow label:" );
		rowLabelLabel.setLabelFor( rowLabelField );
		contentPane.add( rowLabelLabel, "cell 0 5" ); //NON-NLS
		contentPane.add( rowLabelField, "cell 1 5" ); //NON-NLS

		//---- gapCheckBox ----
		gapCheckBox.setTextWithMnemonic( "&Gap" );
		contentPane.add( gapCheckBox, "cell 1 6" ); //NON-NLS
	}
}
