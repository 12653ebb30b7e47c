package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Lists a column binding for each source property of the element class that no column binds
 * yet. On OK the checked ones are appended to the table panel; tableModel.selected tells which.
 */
class AddColumnBindingsDialog
	extends BaseDialog
{
	final FormBindingTablePanel context;
	final FormBindingTableModel tableModel = new FormBindingTableModel();

	private BaseTable table;
	private MnemonicButton selectAllButton;
	private MnemonicButton deselectAllButton;

	AddColumnBindingsDialog( FormBindingTablePanel context, Component owner ) {
		super( owner );
		this.context = context;

		initComponents();
		setHelpId( "ui.binding.table_column" );

		tableModel.setBindings( createBindings() );

		// placeholder if there is nothing to add
		if( tableModel.getRowCount() == 0 ) {
			int messageId = (BindingUtils.getPropertyDescriptors( context.elementClass,
				context.designer.getBeanInfoResolver() ).length == 0) ? BindingStrings.COLUMN_ACTION_NO_SOURCE_PROPERTIES : BindingStrings.COLUMN_ACTION_ALL_ADDED;
			PaintingViewport.setPlaceholderText( scrollPane, BindingStrings.lookup( messageId ) );
		}

		selectAllButton.addActionListener( e -> tableModel.selectAll( true ) );
		deselectAllButton.addActionListener( e -> tableModel.selectAll( false ) );
	}

	/**
	 * One binding per property of the element class whose name is not yet a source path of the
	 * panel's bindings. The column name and class are derived from the property as in
	 * ColumnBindingDialog.
	 */
	private FormBinding[] createBindings() {
		HashSet<String> boundPaths = new HashSet<>();
		for( FormBinding binding : context.getValues() )
			boundPaths.add( binding.getSourcePath() );

		// I18N keys of new column names must differ from each other and from the dialog's keys
		FormI18nManager i18n = context.designer.getI18nManager();
		boolean externalize = i18n.isEnabled() && i18n.isAutoExternalize();
		ExcludedNameFilter nameFilter = externalize ? new ExcludedNameFilter( this, i18n ) : null;
		FormBinding targetBinding = new FormBinding();
		targetBinding.setProperty( "target", context.bindingKey );

		ArrayList<FormBinding> list = new ArrayList<>();
		int columnIndex = context.getItemCount();
		for( PropertyInfo info : BindingUtils.getPropertyDescriptors( context.elementClass,
			context.designer.getBeanInfoResolver() ) )
		{
			String name = info.getName();
			if( boundPaths.contains( name ) )
				continue;

			FormBinding binding = new FormBinding();
			binding.setProperty( "sourcePath", name );

			String columnName = BindingUtils.getDisplayName( name );
			columnIndex++;
			if( externalize ) {
				String key = i18n.buildUniqueKey( targetBinding, "columnName." + columnIndex, nameFilter );
				nameFilter.reserveName( key );
				binding.setProperty( "columnName", new MessageVariant( null, key, columnName, null, null ) );
			} else
				binding.setProperty( "columnName", columnName );

			Class<?> type = info.getType();
			if( type != null && type != Object.class )
				binding.setProperty( "columnClass", BindingUtils.toWrapperClass( type ).getName() );

			list.add( binding );
		}
		return list.toArray( new FormBinding[list.size()] );
	}

	@Override
	public void ok() {
		if( table.isEditing() )
			table.getCellEditor().stopCellEditing();

		// append the checked bindings to the panel's model
		ArrayList<Object> values = new ArrayList<>();
		for( FormBinding binding : context.getValues() )
			values.add( binding );
		for( int i = 0; i < tableModel.selected.length; i++ ) {
			if( tableModel.selected[i] )
				values.add( tableModel.getValue( i ) );
		}
		context.model.setValues( values.toArray( new FormBinding[values.size()] ) );

		super.ok();
	}

	private void initComponents() {
		scrollPane = new JScrollPane();
		table = new BaseTable( tableModel );
		selectAllButton = new MnemonicButton();
		deselectAllButton = new MnemonicButton();

		//======== this ========
		setTitle( BindingStrings.lookup( 3329 ) );
		setTitleText( BindingStrings.lookup( 3330 ) );
		setMessageText( BindingStrings.lookup( 3331 ) );
		Container contentPane = getDefaultContent();
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]" +
			"[fill]",
			// rows
			"[]" +
			"[]" +
			"[grow,top]" ) );

		//======== scrollPane ========
		{
			//---- table ----
			table.setDefaultRenderer( Object.class, new ColumnBindingCellRenderer( context, false ) );
			table.setDefaultRenderer( Boolean.class, new BooleanTableCellRenderer() );
			table.getColumnModel().getColumn( 0 ).setMaxWidth( ScaleUtils.scale( 30 ) );
			scrollPane.setViewportView( table );
		}
		contentPane.add( scrollPane, "cell 0 0 1 3,width 400,height 250" );

		//---- selectAllButton ----
		selectAllButton.setTextWithMnemonic( BindingStrings.lookup( BindingStrings.COLUMN_ACTION_SELECT_ALL ) );
		contentPane.add( selectAllButton, "cell 1 0" );

		//---- deselectAllButton ----
		deselectAllButton.setTextWithMnemonic( BindingStrings.lookup( BindingStrings.COLUMN_ACTION_DESELECT_ALL ) );
		contentPane.add( deselectAllButton, "cell 1 1" );
	}

	private JScrollPane scrollPane;
}
