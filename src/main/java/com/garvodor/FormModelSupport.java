package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Beans binding support of the Swing toolkit: binding group nodes and binding actions of the
 * property table, the designer's bindings cache, the bound columns of tables in the design
 * view and the texts of bindings.
 */
class FormModelSupport
	implements FormBindingSupport
{
	static final FormModelSupport INSTANCE = new FormModelSupport();

	@Override
	public void initialize() {
		BindingUtils.initBeanAdapterFactory();
	}

	@Override
	public ModelAccessHook createComponentInfo( FormDesignerPanel designer ) {
		return new BoundColumnsHook( designer );
	}

	@Override
	public NoOpResolver createContainerInfo( FormDesignerPanel designer ) {
		return new BindingModel( designer );
	}

	@Override
	public PropertyTableNode[] resolveBindings( FormDesignerPanel designer, FormBindingGroup bindingGroup ) {
		return BindingPropertyFactory.createBindingActions( designer, bindingGroup );
	}

	@Override
	public PropertyTableNode[] resolveBindingArray( FormDesignerPanel designer, FormBindingGroup[] bindingGroups ) {
		return BindingPropertyFactory.createBindingActions( designer, bindingGroups );
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors( BeanInfoResolver beanInfo ) {
		return BindingPropertyFactory.getBindingProperties( beanInfo );
	}

	/** The binding actions of the property table's popup menu. */
	@Override
	public ActionGroup createBindingModel( PropertyTableNode[] properties ) {
		return new ActionGroup( new Action[] {
			new ToggleBindingAction(),
			new RemoveBindingAction(),
		} );
	}

	@Override
	public boolean hasBindings( FormComponent component ) {
		return BindingUtils.hasBinding( component );
	}

	@Override
	public void clearBindings( FormComponent component ) {
		BindingUtils.removeComponentBindings( component );
	}

	@Override
	public TextBuilder createBindingSource( FormBinding binding ) {
		return BindingUtils.sourceDescription( binding );
	}

	@Override
	public TextBuilder createBindingTarget( FormBinding binding ) {
		return BindingUtils.targetDescription( binding );
	}

	//---- class BoundColumnsHook -----------------------------------------------

	/**
	 * Shows the columns of a table's "elements" binding (its column bindings) in the design view
	 * of the table. A table no longer bound so gets its own model back.
	 */
	private static class BoundColumnsHook
		implements ModelAccessHook
	{
		private final FormDesignerPanel designer;
		private final Map<JTable, TableModel> ownModels = new HashMap<>();

		BoundColumnsHook( FormDesignerPanel designer ) {
			this.designer = designer;
		}

		@Override
		public void modelUpdated( FormModel model ) {
			update( model );
		}

		@Override
		public void eventsProcessed( ModelChange[] events ) {
			update( designer.getModel() );
		}

		@Override
		public void clear() {
			ownModels.clear();
		}

		private void update( FormModel model ) {
			Map<JTable, Object[]> columns = new HashMap<>();
			model.accept( (FormBindingVisitor) binding -> {
				FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" ); //NON-NLS
				if( subBindings == null || !"elements".equals( binding.getTargetPath() ) ) //NON-NLS
					return true;

				FormComponent target = model.getFormComponent( binding.getTarget() );
				Object table = (target != null) ? designer.getCanvasInternal().getComponentTarget( target ) : null;
				if( table instanceof JTable )
					columns.put( (JTable) table, columnNames( subBindings ) );
				return true;
			} );

			// give tables that are no longer bound their own model back
			ownModels.entrySet().removeIf( e -> {
				if( columns.containsKey( e.getKey() ) )
					return false;
				if( e.getKey().getModel() instanceof ColumnsModel )
					e.getKey().setModel( e.getValue() );
				return true;
			} );

			for( Map.Entry<JTable, Object[]> e : columns.entrySet() ) {
				JTable table = e.getKey();
				TableModel tableModel = table.getModel();
				if( tableModel instanceof ColumnsModel && Arrays.equals( ((ColumnsModel) tableModel).names, e.getValue() ) )
					continue;
				if( !(tableModel instanceof ColumnsModel) )
					ownModels.put( table, tableModel );
				table.setModel( new ColumnsModel( e.getValue() ) );
			}
		}

		/** The column name, else the name the source path gives (as the column binding dialog). */
		private Object[] columnNames( FormBinding[] subBindings ) {
			Object[] names = new Object[subBindings.length];
			for( int i = 0; i < subBindings.length; i++ ) {
				Object name = subBindings[i].getProperty( "columnName" ); //NON-NLS
				if( name instanceof FormMessage )
					name = designer.translate( (FormMessage) name );
				names[i] = (name != null) ? name : BindingUtils.getDisplayName( subBindings[i].getSourcePath() );
			}
			return names;
		}
	}

	/** Empty table model with the bound column names. */
	private static class ColumnsModel
		extends DefaultTableModel
	{
		final Object[] names;

		ColumnsModel( Object[] names ) {
			super( names, 0 );
			this.names = names;
		}
	}
}
