package com.garvodor;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Border of any class with a public no-argument constructor, given by its class name and loaded
 * with the form's class loader.
 */
class CustomClassBorderEditor
	extends BorderEditorPanel
{
	final BorderPropertyEditor owner;
	private Class<? extends Border> borderClass;

	CustomClassBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		classNameField.getDocument().addDocumentListener( new DocumentListener() {
			@Override public void insertUpdate( DocumentEvent e )  { classNameChanged(); }
			@Override public void removeUpdate( DocumentEvent e )  { classNameChanged(); }
			@Override public void changedUpdate( DocumentEvent e ) { classNameChanged(); }
		} );
	}

	/** Whether the border can be recreated from its class (public no-argument constructor). */
	boolean isValidBorder( Border border ) {
		try {
			border.getClass().getConstructor();
			return true;
		} catch( NoSuchMethodException | SecurityException ex ) {
			return false;
		}
	}

	@SuppressWarnings( "unchecked" )
	private void classNameChanged() {
		borderClass = null;
		String className = classNameField.getText().trim();
		if( !className.isEmpty() ) {
			try {
				Class<?> cls = Class.forName( className, true, owner.getValueModel().getDesigner().getFormClassLoader() );
				if( Border.class.isAssignableFrom( cls ) )
					borderClass = (Class<? extends Border>) cls;
			} catch( ClassNotFoundException | LinkageError ex ) {
				// no such border class
			}
		}
		fireBorderChanged();
	}

//---- interface BorderEditorPanel --------------------

	@Override
	public String toString() {
		return "Custom class";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return borderClass;
	}

	@Override
	public Border getBorderValue() {
		if( borderClass == null )
			return null;
		try {
			return borderClass.getConstructor().newInstance();
		} catch( ReflectiveOperationException | RuntimeException | LinkageError ex ) {
			return null;
		}
	}

	@Override
	public void setBorderValue( Border border ) {
		classNameField.setText( (border != null) ? border.getClass().getName() : "" );
	}

//---- other methods ----------------------------------

	private void initComponents() {
		MnemonicLabel classNameLabel = new MnemonicLabel();
		classNameField = new JTextField();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[grow,fill]",
			// rows
			"[center]" ) );

		//---- classNameLabel ----
		classNameLabel.setTextWithMnemonic( "&Border class:" );
		classNameLabel.setLabelFor( classNameField );
		add( classNameLabel, "cell 0 0" );
		add( classNameField, "cell 1 0" );
	}

	private JTextField classNameField;
}
