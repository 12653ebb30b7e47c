/*
 * Border editor page that lets the user pick a Border class by name and holds a new instance of
 * it. The browse button opens a class dialog filtered to Border implementations; the chosen class
 * is loaded through the designer's form class loader, instantiated with its no-argument
 * constructor, shown in a read-only field and announced through fireBorderChanged.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.lang.reflect.Modifier;

import javax.swing.JLabel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit a class that is an instance of {@link javax.swing.border.Border}.
 *
 */
class BorderClassPanel
	extends BorderEditorPanel
{
	final BorderPropertyEditor owner;
	/**
	 * Holds either the value passed to setBorderValue or the last instance created by onBrowse.
	 */
	private Border border;

	BorderClassPanel( BorderPropertyEditor owner ) {
		this.owner = owner;
		initComponents();

		// listen
		browseButton.addActionListener( this::onBrowse );
	}

	@Override
	public String toString() {
		return Messages.getMessage(1281);
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return null;
	}

	@Override
	public Border getBorderValue() {
		return border;
	}

	@Override
	public void setBorderValue( Border border ) {
		this.border = border;
		// The field shows the runtime class name, so border must not be null here.
		borderClassField.setText( this.border.getClass().getName() );
	}

	/**
	 * A border passes only when its class is public and has a public constructor without
	 * arguments; a class lacking such a constructor returns false through NoSuchMethodException.
	 */
	boolean isValidBorder( Border border ) {
		Class<?> borderClass = border.getClass();
		if( !Modifier.isPublic(borderClass.getModifiers()) )
			return false;
		try {
			return Modifier.isPublic( borderClass.getConstructor().getModifiers() );
		} catch( NoSuchMethodException ex ) {
			return false;
		}
	}

	private void onBrowse( ActionEvent e ) {
		// ask user for border class
		BeanClassDialog dialog = new BeanClassDialog( this, owner.getComponentContext().getDesigner().getUIToolkit(),
			owner.getComponentContext().getDesigner().getProject() );
		dialog.setTitle( Messages.getMessage(1295) );
		dialog.setHeaderTitle( Messages.getMessage(1296) );
		dialog.setHeaderDescription( Messages.getMessage(1297) );
		dialog.setContainerCheckVisible( false );
		dialog.addClassFilter( new ComponentKind(65536,
			0, null, "javax.swing.border.Border", "instance of javax.swing.border.Border; JavaBean") );
		// acceptClass runs for each class the user picks and keeps the dialog from accepting a
		// non-Border class.
		dialog.setClassVerifier( this::acceptClass );
		// Any result other than 0 leaves the current border and field unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		// create instance of border class
		String className = dialog.getClassName();
		try {
			ClassLoader classLoader = owner.getComponentContext().getDesigner().getFormClassLoader();
			Class<?> borderClass = classLoader.loadClass( className );
			// The cast fails for a class that does not implement Border; that failure, like a
			// missing constructor or a loading error, is caught below and reported.
			border = (Border) borderClass.newInstance();

			// update text field
			borderClassField.setText( className );
			// Listeners are told only after both the border and the text field are updated, so
			// they see a consistent state.
			fireBorderChanged();
		} catch( Throwable ex ) {
			MessageDialog.showErrorWithException(this, Messages.getMessage(1295),
				Messages.formatMessage(1299, className, ex.getMessage()), ex);
		}
	}

	private boolean acceptClass( PaletteItem beanClassItem, Class<?> cls ) {
		if( Border.class.isAssignableFrom( cls ) )
			return true;

		MessageDialog.showInformation( this, Messages.getMessage(1295),
				Messages.getMessage(1298) );
		return false;
	}


	private void initComponents() {
		JLabel label1 = new JLabel();
		borderClassField = new HintTextField();
		browseButton = new MnemonicButton();
		JLabel label2 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n,fill][grow,fill][fill]",
			// rows
			"[center][center]"));

		//---- label1 ----
		label1.setText("Border class:");
		add(label1, "cell 0 0");

		//---- borderClassField ----
		borderClassField.setColumns(20);
		borderClassField.setDelegateFlag(true);
		// Not editable: the class name can change only through the browse button.
		borderClassField.setEditable(false);
		borderClassField.setDelegateEnabled(true);
		add(borderClassField, "cell 1 0");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		add(browseButton, "cell 2 0");

		//---- label2 ----
		label2.setText("The border class must be public and have an empty constructor.");
		add(label2, "cell 0 1 3 1");
	}

	private HintTextField borderClassField;
	private MnemonicButton browseButton;
}
