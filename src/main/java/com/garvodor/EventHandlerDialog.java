/*
 * Dialog for adding or editing one event handler of a form component. The caller constructs it in
 * add or edit mode and calls setEvent, which stores the listener and listener method that the
 * later calls rely on. It then may call updateMethodSignature, updatePropertyChoices and
 * updateHandlers to fill the read-only signature and the combo choices. Handler choices come from
 * two name arrays, and the pass-parameters checkbox switches between them. OK validates the
 * handler name, and createFormEvent builds a new FormEvent from the current fields.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for adding/editing event handler.
 *
 */
class EventHandlerDialog
	extends BaseDialog
{
	/**
	 * These are kept apart from the text fields, because updateMethodSignature replaces the method
	 * field's text with a full signature.
	 */
	private String listener;
	private String listenerMethod;
	/**
	 * These are handler names already used in the form, split by whether they receive the listener
	 * parameters. The checkbox picks which array feeds handlerCombo.
	 */
	private String[] handlerNamesWithParams;
	private String[] handlerNamesWithoutParams;

	/**
	 * In add mode the titles set in initComponents stay. Edit mode replaces them, and the
	 * go-to-handler checkbox is hidden unless adding with a value applier present.
	 */
	EventHandlerDialog( Component parent, boolean add ) {
		super( parent );
		initComponents();

		if( !add ) {
			setTitle( "Edit Event Handler" );
			setMessageText( "Specify the name of the handler method." );
			setTitleText( "Edit event handler of selected component" );
		}

		// show "go to handler method" checkbox only when adding
		// and Java editor support is available
		if( !add || FormGlobals.getContext().getValueApplier() == null )
			goToHandlerCheckBox.setVisible( false );

		setHelpId( "ui.designer.events.add_event_handlers" );
		focusLater( handlerCombo );
	}

	FormEvent createFormEvent() {
		// Handler and pass-parameters come from the current UI state, but listener and
		// listenerMethod come from setEvent, so that call must come first.
		String propertyName = StringUtil.emptyToNull( propertyNameCombo.getSelectedItem() );
		String handler = handlerCombo.getSelectedItem();
		boolean passParams = passParamsCheckBox.isSelected();

		return new FormEvent( listener, listenerMethod, handler, passParams, propertyName );
	}

	void setEvent( FormEvent event ) {
		listener = event.getListener();
		listenerMethod = event.getListenerMethod();

		listenerClassField.setText( listener );
		listenerMethodField.setText( listenerMethod );
		// The event's values are selected before any choice list is installed. Later model
		// rebuilds copy the current selection into the new model, so these values survive.
		propertyNameCombo.setSelectedItem( event.getPropertyName() );
		handlerCombo.setSelectedItem( event.getHandler() );
		passParamsCheckBox.setSelected( event.getPassParams() );
	}

	/**
	 * With listenerMethod "actionPerformed" and one parameter type, this yields "actionPerformed
	 * (" plus that type's unqualified name plus ")". An empty array gives "actionPerformed ()".
	 */
	void updateMethodSignature( Class<?>[] paramTypes ) {
		StringBuilder buf = new StringBuilder( 50 );
		buf.append( listenerMethod );
		buf.append( " (" );
		for( int i = 0; i < paramTypes.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( StringUtil.unqualifiedClassName( paramTypes[i] ) );
		}
		buf.append( ')' );

		listenerMethodField.setText( buf.toString() );
	}

	/**
	 * Property names are offered only for PropertyChangeListener. For any other listener the
	 * property row is hidden; listener must already be set.
	 */
	void updatePropertyChoices( FormDesignerPanel cn, FormComponent[] comps ) {
		String[] propertyNames = (listener.equals( PropertyChangeListener.class.getName() ))
				? collectPropertyNames( cn, comps )
				: null;
		setPropertyNameChoices( propertyNames );
	}

	void setPropertyNameChoices( String[] propertyNames ) {
		if( propertyNames != null ) {
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>( propertyNames );
			// The current selection or typed text is carried over, so replacing the model does not
			// lose it.
			model.setSelectedItem( propertyNameCombo.getSelectedItem() );

			propertyNameCombo.setModel( model );
		} else {
			propertyNameLabel.setVisible( false );
			propertyNameCombo.setVisible( false );
		}
	}

	/**
	 * Scans every component of the whole form model, not just the selected ones.
	 */
	void updateHandlers( FormDesignerPanel cn ) {
		HashSet<String> handlerNamesWithParams = new HashSet<>();
		HashSet<String> handlerNamesWithoutParams = new HashSet<>();

		collectHandlers( cn.getModel(), listener, handlerNamesWithParams, handlerNamesWithoutParams );

		setHandlerChoices(
				handlerNamesWithParams.toArray( new String[handlerNamesWithParams.size()] ),
				handlerNamesWithoutParams.toArray( new String[handlerNamesWithoutParams.size()] ) );
	}

	void setHandlerChoices( String[] handlerNamesWithParams, String[] handlerNamesWithoutParams ) {
		this.handlerNamesWithParams = handlerNamesWithParams;
		this.handlerNamesWithoutParams = handlerNamesWithoutParams;

		updateHandlerModel();
	}

	/**
	 * Runs again on every checkbox toggle and keeps whatever handler name is selected or typed.
	 */
	private void updateHandlerModel() {
		Object selectedItem = handlerCombo.getSelectedItem();
		DefaultComboBoxModel model = new DefaultComboBoxModel(
				passParamsCheckBox.isSelected() ? handlerNamesWithParams : handlerNamesWithoutParams );
		model.setSelectedItem( selectedItem );

		handlerCombo.setModel( model );
	}

	@Override
	public void ok() {
		try {
			EventHandlerValidator.validateHandlerName( handlerCombo.getSelectedItem() );
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showInformation( this, getTitle(), ex.getMessage() );
			handlerCombo.requestFocusInWindow();
			return;
		}

		super.ok();
	}

	/**
	 * Returns the union of bean property names over all given components, without duplicates and
	 * in no set order. Components for which no descriptors are found add nothing.
	 */
	private static String[] collectPropertyNames( FormDesignerPanel cn, FormComponent[] comps ) {
		HashSet<String> propertyNames = new HashSet<>();

		DesignerBridge toolkitSupport = cn.getToolkitSupport();

		for( FormComponent comp : comps ) {
			PropertyDescriptor[] pds = toolkitSupport.getBeanPropertyDescriptorsFor( comp.getClassName() );
			if( pds != null ) {
				for( PropertyDescriptor pd : pds )
					propertyNames.add( pd.getName() );
			}
		}

		return propertyNames.toArray( new String[propertyNames.size()] );
	}

	private static void collectHandlers(
			FormModel root, final String listener,
			final Set<String> handlerNamesWithParams,
			final Set<String> handlerNamesWithoutParams )
	{
		root.accept( (FormComponentVisitor) formComponent -> {
			int eventCount = formComponent.getEventCount();
			for( int i = 0; i < eventCount; i++ ) {
				FormEvent event = formComponent.getEvent( i );

				// Handlers taking parameters are collected only from events of the same listener
				// type. Handlers without parameters are collected from events of every listener
				// type.
				if( listener.equals( event.getListener() ) && event.getPassParams() )
					handlerNamesWithParams.add( event.getHandler() );
				if( !event.getPassParams() )
					handlerNamesWithoutParams.add( event.getHandler() );
			}
			return true;
		} );
	}

	private void initComponents() {
		MnemonicLabel listenerClassLabel = new MnemonicLabel();
		listenerClassField = new HintTextField();
		MnemonicLabel listenerMethodLabel = new MnemonicLabel();
		listenerMethodField = new HintTextField();
		propertyNameLabel = new MnemonicLabel();
		propertyNameCombo = new FormComboBox<>();
		MnemonicLabel handlerLabel = new MnemonicLabel();
		handlerCombo = new FormComboBox<>();
		passParamsCheckBox = new MnemonicCheckBox();
		goToHandlerCheckBox = new MnemonicCheckBox();

		//======== this ========
		setTitle( "Add Event Handler" );
		setMessageText( "Specify the name of the handler method." );
		setTitleText( "Add an event handler to selected components" );
		Container contentPane = getDefaultContent();
		// MigLayout's hidemode 3 makes invisible components take no space, so hiding the property
		// row collapses it. The "0" gap sits between the method row and the property row, whose
		// cells add a related gap.
		contentPane.setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[][grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- listenerClassLabel ----
		listenerClassLabel.setTextWithMnemonic( "Listener class:" );
		contentPane.add( listenerClassLabel, "cell 0 0" );

		//---- listenerClassField ----
		listenerClassField.setColumns( 30 );
		listenerClassField.setEditable( false );
		contentPane.add( listenerClassField, "cell 1 0" );

		//---- listenerMethodLabel ----
		listenerMethodLabel.setTextWithMnemonic( "Listener method:" );
		contentPane.add( listenerMethodLabel, "cell 0 1" );

		//---- listenerMethodField ----
		listenerMethodField.setColumns( 30 );
		listenerMethodField.setEditable( false );
		contentPane.add( listenerMethodField, "cell 1 1" );

		//---- propertyNameLabel ----
		propertyNameLabel.setTextWithMnemonic( "P&roperty name:" );
		propertyNameLabel.setLabelFor( propertyNameCombo );
		contentPane.add( propertyNameLabel, "cell 0 2,gapy rel" );

		//---- propertyNameCombo ----
		propertyNameCombo.setEditable( true );
		contentPane.add( propertyNameCombo, "cell 1 2,gapy rel" );

		//---- handlerLabel ----
		handlerLabel.setTextWithMnemonic( "&Handler method:" );
		handlerLabel.setLabelFor( handlerCombo );
		contentPane.add( handlerLabel, "cell 0 3" );

		//---- handlerCombo ----
		handlerCombo.setDelegateFlag( true );
		handlerCombo.setEditable( true );
		contentPane.add( handlerCombo, "cell 1 3" );

		//---- passParamsCheckBox ----
		passParamsCheckBox.setTextWithMnemonic( "&Pass listener method parameters to handler method" );
		// Toggling the checkbox swaps the handler choices to the other array.
		passParamsCheckBox.addActionListener( e -> updateHandlerModel() );
		contentPane.add( passParamsCheckBox, "cell 0 4 2 1" );

		//---- goToHandlerCheckBox ----
		goToHandlerCheckBox.setTextWithMnemonic( "&Go to handler method in Java editor" );
		contentPane.add( goToHandlerCheckBox, "cell 0 5 2 1" );
	}

	private MnemonicLabel propertyNameLabel;
	private FormComboBox<String> propertyNameCombo;
	private FormComboBox<String> handlerCombo;
	private MnemonicCheckBox passParamsCheckBox;
	/**
	 * Package-private, so code in this package can read the checkbox state after the dialog
	 * closes.
	 */
	MnemonicCheckBox goToHandlerCheckBox;
	private HintTextField listenerClassField;
	private HintTextField listenerMethodField;
}
