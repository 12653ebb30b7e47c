package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Point;

import javax.swing.RootPaneContainer;

/**
 * Allows adding components by drag and drop.
 */
public class CreateComponentHandler
	extends CreateDelegate
{
	/**
	 * The drop feedback is created in beginDrag and kept here until eraseDragFeedback removes it
	 * from the handle layer.
	 */
	final BaseComponentHandler host;
	private Figure currentDropTarget;

	protected CreateComponentHandler( BaseComponentHandler host ) {
		this.host = host;
	}

	@Override
	protected Figure createHandle( DragEventBase e ) {
		return new SnapFigure();
	}

	protected Figure findDropTarget( DragEventBase e ) {
		return host.getDropTarget();
	}

	protected ComponentPlacement resolveDrop( LayoutLocation location ) {
		return host.createAction( location );
	}

	/**
	 * For a FormItemProvider, a throwaway model component of the kind named by getSecondary is
	 * built so the host can judge it. The drop is rejected when there is no component class or the
	 * model kind is not one of the four listed. For other sources, windows and non-visual
	 * components are accepted only when the edited model is a FormRoot. Everything else is
	 * accepted.
	 */
	protected boolean canAcceptDrop( DragEventBase e ) {
		// Every event reaching this handler must be a CreateRequest; any other type throws
		// ClassCastException here.
		CreateRequest e2 = (CreateRequest) e;
		ComponentSource itemCreator = e2.getCreationFactory();

		if( itemCreator instanceof FormItemProvider ) {
			FormItemProvider itemFactory = (FormItemProvider) itemCreator;
			Class<?> beanClass = itemFactory.getComponentClass();
			if( beanClass == null )
				return false;

			// create a model component for the bean class
			Object modelKind = itemCreator.getSecondary();
			String beanClassName = beanClass.getName();
			FormComponent childComponent;
			if( modelKind == FormComponent.class )
				childComponent = new FormComponent( beanClassName );
			else if( modelKind == FormContainer.class )
				childComponent = new FormContainer( beanClassName );
			else if( modelKind == FormWindow.class )
				childComponent = new FormWindow( beanClassName );
			else if( modelKind == FormNonVisual.class )
				childComponent = new FormNonVisual( beanClassName );
			else
				return false;

			// ask host whether the component may be dropped
			return host.acceptsComponent( childComponent );
		}

		// windows and non-visual components can only be added to a root
		Object modelKind = itemCreator.getSecondary();
		if( modelKind == FormWindow.class || modelKind == FormNonVisual.class )
			return host.getRootContainer() instanceof FormRoot;

		return true;
	}

	@Override
	public void beginDrag( DragEventBase e ) {
		super.beginDrag( e );
		currentDropTarget = findDropTarget( e );
	}

	@Override
	public void showDragFeedback( DragEventBase e, LayerNames context ) {
		super.showDragFeedback( e, context );
		// The feedback is added to the handle layer only while it has no owner, so repeated calls
		// do not add it twice.
		if( currentDropTarget != null && currentDropTarget.getParent() == null ) {
			host.getListener().getDesignCanvas().getHandleLayer().add( currentDropTarget );
		}
	}

	@Override
	public void eraseDragFeedback( DragEventBase e, LayerNames context ) {
		if( currentDropTarget != null )
			host.getListener().getDesignCanvas().getHandleLayer().remove2( currentDropTarget );

		// Feedback is cleared and the mode is reset to 0 around the superclass call, then the
		// design is repainted.
		host.refresh();
		super.eraseDragFeedback( e, context );
		DesignSurface session = host.getListener();
		session.setMode( DesignSurface.MODE_NONE );
		session.repaintDesign();
	}

	@Override
	protected void updateHandlePosition( DragEventBase e ) {
		// get mouse location
		Point loc = host.toLocalPoint( e );
		int modifiers = ((CreateRequest)e).getFlags();

		// determine drop target
		ComponentPlacement dropLoc = null;
		// A rejected drop leaves dropLoc null, which makes showFeedback hide the handle.
		if( canAcceptDrop( e ) )
			dropLoc = resolveDrop( new LayoutLocation( loc, modifiers, null ) );

		showFeedback( e, dropLoc );
	}

	protected void showFeedback( DragEventBase e, ComponentPlacement dropLoc ) {
		// show feedback
		DesignSurface session = host.getListener();
		// No location hides the handle and sets mode 4. Otherwise the handle takes the location's
		// bounds, or the superclass position if there are none. Mode is 3 while docking and 2
		// otherwise.
		if( dropLoc == null ) {
			handle.setVisible( false );
			session.setMode( DesignSurface.MODE_REJECT );
			session.repaintDesign();
		} else {
			if( dropLoc.getBounds() != null )
				handle.setBounds2( session.getBoundsOf( host, dropLoc.getBounds() ) );
			else
				super.updateHandlePosition( e );
			handle.setVisible( true );

			session.setMode( ((CreateRequest)e).isMenuShortcutKeyDown()
				? DesignSurface.MODE_ADD_MULTIPLE
				: DesignSurface.MODE_ADD );

			session.showMessageAt( dropLoc.getLabel(), ((CreateRequest)e).getLocation() );
		}
	}

	@Override
	public void commitDrag( DragEventBase e ) {
		// Acceptance and the location are checked again at the drop point. Any null result returns
		// without touching the model.
		if( !canAcceptDrop(e) )
			return;

		CreateRequest ce = (CreateRequest) e;

		// get mouse location
		Point location = host.toLocalPoint( e );
		int modifiers = ce.getFlags();

		// determine drop location
		ComponentPlacement dropLoc = resolveDrop( new LayoutLocation( location, modifiers, null ) );
		if( dropLoc == null )
			return;

		// create the component to drop
		FormComponent childComponent = (FormComponent) ce.getCreationFactory().getPrimary();
		if( childComponent == null )
			return;

		// Adding the component and refreshing the design both happen between beginUpdate and endUpdate.
		host.beginUpdate();
		if( !addMenuBar( childComponent ) )
			host.addComponent( childComponent, dropLoc );
		host.refresh();
		host.endUpdate();
	}

	/**
	 * A menu bar added onto a window (or internal frame) that has none becomes its menu bar and
	 * is selected; returns false for any other component.
	 */
	protected boolean addMenuBar( FormComponent comp ) {
		FormDesignerPanel designer = host.getListener().getSelectionContext();
		FormContainer window = host.getRootContainer();
		ClassSupportChecker menuBars = designer.getUIToolkit().createInstance( ClassSupportChecker.class );
		if( menuBars == null || window.getMenuBar() != null ||
			!(designer.getComponentTarget( window ) instanceof RootPaneContainer) ||
			!menuBars.supports( designer.getToolkitSupport().loadClass( comp.getClassName() ) ) )
			return false;

		comp.setName( designer.getComponentCache().generateName( comp.getClassName() ) );
		window.setMenuBar( (FormContainer) comp );
		host.getListener().selectComponent( comp );
		return true;
	}

	@Override
	public void endDrag( DragEventBase e ) {
		// Old drop feedback is cleared before the superclass processes the drag.
		host.refresh();
		super.endDrag( e );
	}
}
