package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.Action;

import org.jdesktop.layout.GroupLayout;

/**
 * Design support for GroupLayout (free design): keeps the group layout model of the form,
 * paints the layout state and moves, aligns and places the components of the container.
 */
public class DesignView
	extends BaseLayoutHandler
{
	/** Prints the layout steps of moves and state updates to System.out. */
	static final boolean DEBUG = false;

	/** The group layout model of the designer; set with the listener. */
	GroupLayoutSynchronizer surface;

	/** Paints the state of the selected or focused components; null until the listener is set. */
	LayoutPainter statePainter;

	/** Paints the layout of the whole container. */
	LayoutPainter painter;

	public DesignView() {
	}

	//---- preferences --------------------------------------------------------

	static boolean isShowGaps() {
		return ColorScheme.getPreferences().getBoolean( "grouplayout.showgaps", true );
	}

	static boolean isAnimationEnabled() {
		return ColorScheme.getPreferences().getBoolean( "grouplayout.animation", true );
	}

	static boolean isOverlayEnabled() {
		return ColorScheme.getPreferences().getBoolean( "grouplayout.overlay", true );
	}

	/**
	 * Returns whether the component takes part in the group layout of its parent itself.
	 * Containers without a layout class only hold other components, which take part instead.
	 */
	static boolean isLeafComponent( FormComponent comp ) {
		if( !(comp instanceof FormContainer) )
			return true;
		FormLayoutManager layout = ((FormContainer)comp).getLayout();
		return layout != null && layout.getLayoutClass() != null;
	}

	//---- layout support -----------------------------------------------------

	@Override
	public String getLayoutName() {
		return "GroupLayout";
	}

	@Override
	public Class<?> getLayoutClass() {
		return GroupLayout.class;
	}

	@Override
	public void setListener( DesignSurface listener ) {
		super.setListener( listener );

		// the model is shared by the GroupLayout containers of the designer
		surface = GroupLayoutSynchronizer.getOrCreate( listener.getSelectionContext() );
		statePainter = new LayoutPainter( this );
		painter = new LayoutPainter( this );
	}

	/** The container feedback: the layout state of the selection (preview: of the focused component). */
	@Override
	public Figure findDropTarget( Point location, boolean preview ) {
		return new CurrentStateOverlay( this, location, preview );
	}

	@Override
	public boolean canDropTo( Figure feedback, Point location ) {
		if( feedback instanceof CurrentStateOverlay )
			((CurrentStateOverlay)feedback).updateBounds( location );
		return true;
	}

	/** The properties of the components: the empty space at each side, and whether it is resizable. */
	@Override
	public PropertyTableNode[] getHandlesFor( FormComponent[] components ) {
		ComponentPropertyValue[] properties = {
			new TagPropertyHolder( this, 1, 0 ), new TagPropertyHolder( this, 0, 0 ),
			new TagPropertyHolder( this, 1, 1 ), new TagPropertyHolder( this, 0, 1 ),
			new EmptySpaceResizableProperty( this, 1, 0 ), new EmptySpaceResizableProperty( this, 0, 0 ),
			new EmptySpaceResizableProperty( this, 1, 1 ), new EmptySpaceResizableProperty( this, 0, 1 ),
		};
		for( ComponentPropertyValue p : properties )
			p.setComponents( components );
		return properties;
	}

	/**
	 * A new component is placed into the groups of the container (see MoveComponentHandler), a
	 * moved one is placed there again, one resized at its right or bottom edge keeps its place
	 * (see GroupLayoutDragHandler).
	 */
	@Override
	public ComponentChangeListener create( DragEventBase e ) {
		if( DragEventBase.CREATE.equals( e.getPayload() ) )
			return new MoveComponentHandler( this );
		if( DragEventBase.MOVE.equals( e.getPayload() ) || DragEventBase.RESIZE.equals( e.getPayload() ) )
			return new GroupLayoutDragHandler( this );
		return super.create( e );
	}

	/**
	 * The components may be resized on every side.
	 */
	@Override
	public SelectableComponent getComponentHandle( FormComponent comp ) {
		return new SelectionFrame( SelectionFrame.HANDLES_ALL );
	}

	@Override
	public LayoutCodeGenerator createCodeGenerator() {
		return new GroupLayoutCodeGenerator();
	}

	/**
	 * The layout menu of the components: align (arguments: in column/row, dimension, side),
	 * anchor (dimension, side), edit layout space and the "Show Gaps" toggle.
	 */
	@Override
	public ActionGroup getComponentActions( FormComponent[] components, int index ) {
		FormDesignerPanel designer = getListener().getSelectionContext();
		ActionGroup menu = new ActionGroup();
		menu.addNamedActions( GroupLayoutStrings.getString( GroupLayoutStrings.alignBase ), new Action[] {
			new AlignComponentsAction( this, designer, components, false, 0, 0 ),
			new AlignComponentsAction( this, designer, components, false, 0, 1 ),
			new AlignComponentsAction( this, designer, components, false, 1, 0 ),
			new AlignComponentsAction( this, designer, components, false, 1, 1 ),
		} );
		menu.addNamedActions( GroupLayoutStrings.getString( GroupLayoutStrings.alignColumnRowBase ), new Action[] {
			new AlignComponentsAction( this, designer, components, true, 0, 0 ),
			new AlignComponentsAction( this, designer, components, true, 0, 2 ),
			new AlignComponentsAction( this, designer, components, true, 0, 1 ),
			new AlignComponentsAction( this, designer, components, true, 1, 0 ),
			new AlignComponentsAction( this, designer, components, true, 1, 2 ),
			new AlignComponentsAction( this, designer, components, true, 1, 1 ),
		} );
		menu.addNamedActions( GroupLayoutStrings.getString( GroupLayoutStrings.anchorBase ), new Action[] {
			new AlignmentAction( this, designer, components, 0, 0 ),
			new AlignmentAction( this, designer, components, 0, 1 ),
			new AlignmentAction( this, designer, components, 1, 0 ),
			new AlignmentAction( this, designer, components, 1, 1 ),
		} );
		menu.addActionGroup( new ConfirmDeleteAction( this, designer, components ) );
		menu.addActionGroup( new ShowGapsAction() );
		return menu;
	}

	/** While dragging, the layout state of the whole container is shown. */
	@Override
	public Figure getDropTarget() {
		return new ViewOverlay( this );
	}

	/** GroupLayout cannot be created without its host container. */
	@Override
	public LayoutAdapter createLayout( LayoutContainer container, FormLayoutManager layoutManager ) {
		return ComponentWrappers.wrapLayout( new javax.swing.GroupLayout( ComponentWrappers.unwrapContainer( container ) ) );
	}

	@Override
	public void layoutContainer( LayoutContainer model, FormContainer cont, LayoutAdapter adapter ) {
		super.layoutContainer( model, cont, adapter );

		refresh();
	}

	/** The children of the container have their views now (FormModelAccess): the groups are built with them. */
	@Override
	public void paste() {
		applyLayout();
	}

	/** A component added back (as by undo, after its groups) is placed by the groups with its view. */
	@Override
	public void addChild( LayoutContainer model, ComponentView view, Object constraints, int index ) {
		super.addChild( model, view, constraints, index );
		applyLayout();
	}

	/**
	 * A component removed from the container (deleted, cut, moved elsewhere) leaves its groups, as
	 * a moved one does; the groups are stored with the removal, so that undo restores both.
	 */
	@Override
	public void addEventHandler( ModelChange e ) {
		ComponentNode node = (e.getType() == ModelChange.COMPONENT_REMOVED && e.isUndoRecording())
			? surface.groupModel.getComponentNode( e.getComponent().getName() ) : null;
		if( node == null )
			return;
		Rectangle r = getListener().getSelectionContext().getBounds( e.getComponent() );
		GroupLayoutDragHandler.removeFromGroups( this, node.getCell( 0 ), r.width );
		GroupLayoutDragHandler.removeFromGroups( this, node.getCell( 1 ), r.height );
		refreshLayout();
	}

	/** The groups in the form changed (as by undo); a dropped component has its view only now. */
	@Override
	public void setLayoutProperty( String name, Object value ) {
		if( name.equals( "$horizontalGroup" ) || name.equals( "$verticalGroup" ) ) { //NON-NLS
			refresh();
			applyLayout();
		}
	}

	/** Reads the groups of the form ("$horizontalGroup", "$verticalGroup") into the model. */
	@Override
	public void refresh() {
		FormLayoutManager layout = getManager();
		GroupLayoutCode.createNode( surface.groupModel, getRootContainer().getName(),
			layout.getPropertyString( "$horizontalGroup" ), layout.getPropertyString( "$verticalGroup" ) ); //NON-NLS
	}

	/** Builds the groups of the container's GroupLayout from the model. */
	private void applyLayout() {
		LayoutManager layout = getLayoutManager();
		if( !(layout instanceof javax.swing.GroupLayout) )
			return;
		new LazyComponentResolver( this, surface.groupModel, getContainer(), getRootContainer().getName(),
			getListener(), getListener().getSelectionContext().getModel() ).applyLayout( (javax.swing.GroupLayout) layout );
	}

	/** Returns the surface the design is edited on. */
	DesignSurface getEditSession() {
		return getListener();
	}

	/** Returns the first selected component, or null. */
	FormComponent getSelectedComponent() {
		FormComponent[] selection = getListener().getSelectionContext().getSelectedComponents();
		return (selection.length > 0) ? selection[0] : null;
	}

	/**
	 * Returns the horizontal layout nodes of the components, skipping components without a
	 * node in the group layout model.
	 */
	ArrayList<LayoutNode> getLayoutNodes( FormComponent[] components ) {
		ArrayList<LayoutNode> nodes = new ArrayList<>( components.length );
		for( FormComponent comp : components ) {
			ComponentNode node = surface.groupModel.getComponentNode( comp.getName() );
			if( node != null )
				nodes.add( node.getCell( 0 ) );
		}
		return nodes;
	}

	/**
	 * Stores the groups of the model in the form, lays out the container again with them and
	 * repaints the design.
	 */
	void refreshLayout() {
		ComponentNode node = surface.groupModel.getComponentNode( getRootContainer().getName() );
		if( node != null ) {
			getManager().setPropertyString( "$horizontalGroup", GroupLayoutCode.getHorizontalGroup( node ) ); //NON-NLS
			getManager().setPropertyString( "$verticalGroup", GroupLayoutCode.getVerticalGroup( node ) ); //NON-NLS
			applyLayout();
		}

		LayoutContainer container = getFormModel();
		container.revalidateLayout();
		container.layout();
		getListener().repaintDesign();
	}

	/** Lays out the given container again and repaints the design. */
	void updateContainer( FormContainer container ) {
		LayoutContainer node = getListener().getContainerNode( container );
		if( node == null )
			return;
		node.revalidateLayout();
		node.layout();
		getListener().repaintDesign();
	}
}
