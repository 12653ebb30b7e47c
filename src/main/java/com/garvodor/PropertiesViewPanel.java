package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

/**
 * The properties view: a filter field above the property table of the designer's selection.
 */
class PropertiesViewPanel
	extends JPanel
	implements DialogFrameContent
{
	final FormDesignerPanel designer;
	final FocusHost table;
	final JPanel filterPanel;
	final BorderedComponent filterField;
	FormSelectable[] selection;

	private final JScrollPane scrollPane;
	private final ComponentTreeListener listener;
	private final FilterToggleAction filterAction;
	private final ToggleSortMenuItem[] sortActions;

	PropertiesViewPanel( FormDesignerPanel designer ) {
		super( new BorderLayout() );
		this.designer = designer;

		DesignTableModel model = new DesignTableModel( designer );
		model.setFilterText( ColorScheme.getPreferences().get( "properties.filterstring", "" ) ); //NON-NLS
		table = new FocusHost();
		table.setModel( model );

		listener = new ComponentTreeListener( this );

		// filter field, shown by the filter toggle action
		filterField = new BorderedComponent( this );
		filterField.setText( model.getFilterText() );
		filterField.setListener( e -> listener.stateChanged( new ChangeEvent( filterField ) ) );
		filterPanel = new JPanel( new BorderLayout() );
		filterPanel.add( filterField, BorderLayout.CENTER );
		filterAction = new FilterToggleAction( this );
		filterPanel.setVisible( filterAction.isSelected() );
		// a hidden filter filters no rows; its text stays for the next time it is shown
		if( !filterAction.isSelected() )
			model.setFilterText( null );

		sortActions = new ToggleSortMenuItem[] {
			new ToggleSortMenuItem( this, SortOrder.CATEGORY ),
			new ToggleSortMenuItem( this, SortOrder.DEFINING_TYPE ),
			new ToggleSortMenuItem( this, SortOrder.ALPHABETIC ),
		};
		for( ToggleSortMenuItem a : sortActions )
			a.syncSelection();

		scrollPane = new CustomScrollPane( table );
		add( filterPanel, BorderLayout.NORTH );
		add( scrollPane, BorderLayout.CENTER );
		// the filter toggle animates showing and hiding the filter field
		AnimatedLayout.install( this );

		// listeners
		table.addMouseListener( listener );
		table.getSelectionModel().addListSelectionListener( listener );
		designer.addValuesListener( listener );
		designer.addPropertyChangeListener( listener );
		JavaCodeGeneratorSettings.addListener( listener );
		BindingSettings.addListener( listener );
		MigLayoutSettings.addListener( listener );
		PropertiesViewSettings.addListener( listener );

		setSelection( designer.getSelectedSelectables() );
	}

	void dispose() {
		table.removeMouseListener( listener );
		table.getSelectionModel().removeListSelectionListener( listener );
		designer.removeValuesListener( listener );
		designer.removePropertyChangeListener( listener );
		JavaCodeGeneratorSettings.removeListener( listener );
		BindingSettings.removeListener( listener );
		MigLayoutSettings.removeListener( listener );
		PropertiesViewSettings.removeListener( listener );
	}

	/**
	 * Shows the properties of the given selection: the bean properties and layout constraints
	 * of a single component, the common ones of several, those of the selected binding groups,
	 * or the form's own ones when the root ("(form)") is selected.
	 */
	void setSelection( FormSelectable[] selection ) {
		this.selection = selection;
		table.removeEditor();

		DesignTableModel model = (DesignTableModel) table.getModel();
		model.clearProperties();

		FormComponent[] components = getSelectedComponents();
		if( components != null && components.length > 0 )
			addComponentProperties( model, components );
		else if( selection != null && selection.length == 1 && selection[0] instanceof FormRoot ) {
			// the form: file format and component names, and the code generation defaults of the form
			model.addProperty( new SortedItemsValue( "properties", null, null, //NON-NLS
				BeanPropertyNode.createProperties( designer, (FormRoot) selection[0], null,
					designer.getToolkitSupport().getBeanPropertyDescriptors() ) ) );
			model.addProperty( new ComponentCodeGenNode( designer, new FormComponent[] { (FormRoot) selection[0] } ) );
		} else if( selection != null && selection.length > 0 && Arrays.stream( selection ).allMatch( s -> s instanceof FormBindingGroup ) ) {
			FormBindingGroup[] groups = Arrays.copyOf( selection, selection.length, FormBindingGroup[].class );
			model.addProperties( (groups.length == 1)
				? ModelAccessor.getBindings( designer, groups[0] )
				: ModelAccessor.getBindingsArray( designer, groups ) );
		}

		model.rebuild();
		updateState();
	}

	private void addComponentProperties( DesignTableModel model, FormComponent[] components ) {
		Object[] beans = new Object[components.length];
		for( int i = 0; i < components.length; i++ )
			beans[i] = designer.getComponentTarget( components[i] );

		ComponentDropTarget extras = designer.getUIToolkit().createInstance( ComponentDropTarget.class );
		if( components.length == 1 ) {
			// bean properties
			FormComponent c = components[0];
			model.addProperty( new NameProperty( designer, c ) );
			if( beans[0] != null ) {
				PropertyDescriptor[] descriptors = designer.getBeanInfoResolver()
					.getBeanInfo( beans[0].getClass() ).getPropertyDescriptors();
				// with the toolkit's rows of the selection (a window's location and size policies, an action's
				// values, a button's group), stored in the component; no bean, so they show their defaults
				PropertyTableNode[] rows = BeanPropertyNode.createProperties( designer, c, beans[0], descriptors );
				PropertyTableNode[] selectionRows = BeanPropertyNode.createProperties( designer, c, null,
					designer.getToolkitSupport().getSelectionPropertyDescriptors( components ) );
				// one group entry: the table sorts its rows into the category groups and skips the hidden ones
				model.addProperty( new SortedItemsValue( "properties", null, null, //NON-NLS
					Stream.concat( Arrays.stream( rows ), Arrays.stream( selectionRows ) ).toArray( PropertyTableNode[]::new ) ) );
			}
			if( extras != null )
				model.addProperties( extras.dropComponent( designer, c, beans[0] ) );
			// layout manager of a container
			if( c instanceof FormContainer && ((FormContainer) c).getLayout() != null )
				model.addProperty( new LayoutProperty( designer, (FormContainer) c, designer.getContainerNode( (FormContainer) c ) ) );
		} else {
			// bean properties the beans share: each edits all components
			if( !Arrays.asList( beans ).contains( null ) ) {
				ArrayList<PropertyTableNode> shared = new ArrayList<>();
				for( PropertyDescriptor pd : designer.getBeanInfoResolver().getBeanInfo( beans[0].getClass() ).getPropertyDescriptors() ) {
					boolean common = true;
					for( int i = 1; common && i < beans.length; i++ ) {
						PropertyDescriptor pd2 = BeanInfoUtils.getPropertyDescriptor( designer.getBeanInfoResolver().getBeanInfo( beans[i].getClass() ), pd.getName() );
						common = pd2 != null && pd2.getPropertyType() == pd.getPropertyType() && Objects.equals( pd2.getReadMethod(), pd.getReadMethod() );
					}
					if( common )
						shared.add( new PropertyEditorBase( designer, components, beans, pd ) );
				}
				model.addProperty( new SortedItemsValue( "properties", null, null, //NON-NLS
					shared.toArray( new PropertyTableNode[shared.size()] ) ) );
			}
			if( extras != null )
				model.addProperties( extras.dropComponents( designer, components, beans ) );
		}
		// code generator properties of the components' variables
		model.addProperty( new ComponentCodeGenNode( designer, components ) );

		// layout manager of several containers, if all have one of the same class
		FormContainer[] containers = (components.length > 1) ? new FormContainer[components.length] : null;
		LayoutContainer[] views = new LayoutContainer[components.length];
		for( int i = 0; containers != null && i < components.length; i++ ) {
			containers[i] = (components[i] instanceof FormContainer && ((FormContainer) components[i]).getLayout() != null) ? (FormContainer) components[i] : null;
			if( containers[i] == null || containers[i].getLayout().getLayoutClass() != containers[0].getLayout().getLayoutClass() )
				containers = null;
			else
				views[i] = designer.getContainerNode( containers[i] );
		}
		if( containers != null )
			model.addProperty( new MultiSelectionProperty( designer, containers, views ) );

		// layout constraints, if all components are in the same container
		FormContainer parent = components[0].getParent();
		for( FormComponent c : components ) {
			if( c.getParent() != parent )
				return;
		}
		LayoutController controller = (parent != null) ? designer.getLayoutController( parent ) : null;
		if( controller == null )
			return;
		// a layout whose constraints are one value (region, card name) has one "constraints" descriptor
		PropertyDescriptor[] descriptors = controller.getCommonProperties( components );
		if( components.length == 1 && descriptors != null && descriptors.length == 1 && descriptors[0].getName().equals( "constraints" ) ) //NON-NLS
			model.addProperty( new LayoutConstraintsProperty( designer, components[0], descriptors[0] ) );
		else if( components.length == 1 && components[0].getConstraints() != null )
			model.addProperty( new ConstraintsProperty( designer, components[0], designer.getView( components[0] ) ) );
		else if( controller.getHandlesFor( components ) != null )
			model.addProperties( controller.getHandlesFor( components ) );
	}

	/** The selected components; null if the selection holds anything else (or the form). */
	private FormComponent[] getSelectedComponents() {
		if( selection == null )
			return null;
		ArrayList<FormComponent> list = new ArrayList<>( selection.length );
		for( FormSelectable s : selection ) {
			if( !(s instanceof FormComponent) || s instanceof FormRoot )
				return null;
			list.add( (FormComponent) s );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	/** Whether the properties of the component are shown. */
	boolean isManagedComponent( FormComponent component ) {
		if( selection == null || component == null )
			return false;
		for( FormSelectable s : selection ) {
			if( s == component )
				return true;
		}
		return false;
	}

	/** Whether the container holds a shown component (whose constraints it lays out). */
	boolean isManagedContainer( FormContainer container ) {
		if( selection == null || container == null )
			return false;
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent && ((FormComponent) s).getParent() == container )
				return true;
		}
		return false;
	}

	/** Whether a shown component is of the same class as the component. */
	boolean isOfShownClass( FormComponent component ) {
		if( selection == null || component == null )
			return false;
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent && ((FormComponent) s).getClassName().equals( component.getClassName() ) )
				return true;
		}
		return false;
	}

	/** Repaints the rows after the grouping changed. */
	void refresh() {
		((DesignTableModel) table.getModel()).refreshRows();
		updateState();
	}

	/** Called after the filter text changed. */
	void updateFilter() {
		updateState();
	}

	/**
	 * Updates the text shown in the empty table: no selection, no matches or no properties.
	 */
	void updateState() {
		DesignTableModel model = (DesignTableModel) table.getModel();
		String text = null;
		if( model.getRowCount() == 0 ) {
			if( selection == null || selection.length == 0 )
				text = DesignerStrings.getString( DesignerStrings.propertiesNoSelectionKey );
			else if( model.getFilterText() != null && !model.getFilterText().trim().isEmpty() )
				text = DesignerStrings.getString( DesignerStrings.propertiesNoMatchesKey );
			else
				text = DesignerStrings.getString( DesignerStrings.propertiesNoPropertiesKey );
		}
		PaintingViewport.setPlaceholderText( scrollPane, text );
	}

	//---- DialogFrameContent ----

	@Override
	public void configureFrame( DialogFrame frame ) {
		frame.setTitle( DesignerStrings.getString( DesignerStrings.propertiesNameKey ) );
		frame.setIcon( IconLoader.getIcon( "com/garvodor/designer/resources/properties.png" ) ); //NON-NLS
	}

	@Override
	public ActionGroup getToolBarActions() {
		ActionGroup group = new ActionGroup( sortActions );
		group.addActionGroup( new ActionGroup( filterAction ) );
		return group;
	}

	@Override
	public void requestFocus() {
		table.requestFocus();
	}
}
