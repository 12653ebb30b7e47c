package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;

/**
 * "Morph Bean": changes the class of the selected components. Properties and events that the
 * new class does not have are removed (and logged); children, constraints and names are kept.
 */
class MorphAction
	extends ComponentAction
{
	MorphAction( FormDesignerPanel designer ) {
		super( designer, BeanComponentFactory.ACTION_MORPH_BEAN );
		Messages2.setActionMessages( this, Messages2.MSG_MORPH_BASE );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] targetComponents ) {
		if( targetComponents == null || targetComponents.length == 0 )
			return false;

		// the root is no bean
		for( FormComponent comp : targetComponents ) {
			if( comp instanceof FormRoot )
				return false;
		}
		return true;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] targetComponents ) {
		// choose new class
		BeanClassDialog dialog = new BeanClassDialog( designer, designer.getUIToolkit(), designer.getProject() );
		dialog.setTitle( Messages2.getMessage( Messages2.MSG_DIALOG_TITLE ) );
		dialog.setHeaderTitle( Messages2.getMessage( Messages2.MSG_DIALOG_HEADERTITLE ) );
		dialog.setHeaderDescription( Messages2.getMessage( Messages2.MSG_DIALOG_HEADERDESCRIPTION ) );
		dialog.addClassFilter( ComponentKind.JAVA_BEAN );
		if( dialog.showAndGetResult() != 0 )
			return;

		String className = dialog.getClassName();
		Class<?> cls = designer.getToolkitSupport().loadClass( className );
		if( cls == null )
			return;

		// check which components can be morphed
		ArrayList<FormComponent> valid = new ArrayList<>();
		StringBuilder reasons = new StringBuilder();
		HashSet<String> reasonSet = new HashSet<>();
		for( FormComponent comp : targetComponents ) {
			String reason = checkMorph( comp, cls );
			if( reason == null )
				valid.add( comp );
			else if( reasonSet.add( reason ) )
				reasons.append( "- " ).append( reason ).append( '\n' ); //NON-NLS
		}

		if( valid.isEmpty() ) {
			MessageDialog.showError( designer, Messages2.getMessage( Messages2.MSG_DIALOG_TITLE ),
				Messages2.formatMessage( Messages2.MSG_ERROR_INVALIDDROP, className, reasons ) );
			return;
		}
		if( valid.size() < targetComponents.length &&
			!MessageDialog.showOkCancel( designer, Messages2.getMessage( Messages2.MSG_DIALOG_TITLE ),
				Messages2.formatMessage( Messages2.MSG_ERROR_INVALIDDROP_SOME, className, reasons ) ) )
			return;

		// a component that becomes a container needs a layout manager
		FormLayoutManager layout = null;
		boolean toContainer = designer.getUIToolkit().isSupportedClass( cls ) &&
			(Window.class.isAssignableFrom( cls ) || isContainerClass( cls ));
		if( toContainer && LayoutRegistry.getTypeOf( designer.getUIToolkit(), cls ) == null && hasNonContainer( valid ) ) {
			LayoutManagerDialog layoutDialog = new LayoutManagerDialog( designer,
				designer.getUIToolkit(), designer.getProject(), className );
			layoutDialog.setMessageText( Messages2.getMessage( Messages2.MSG_LAYOUT_REQUIRED ) );
			if( layoutDialog.showAndGetResult() != 0 )
				return;
			layout = layoutDialog.getLayoutManager();
		}

		// morph
		FormComponent[] newComps = new FormComponent[valid.size()];
		for( int i = 0; i < newComps.length; i++ )
			newComps[i] = morph( valid.get( i ), className, cls, layout );

		designer.selectComponents( newComps, true );
	}

	/**
	 * Returns the reason why the component can not be morphed to the class, or null.
	 */
	private String checkMorph( FormComponent comp, Class<?> cls ) {
		boolean visual = designer.getUIToolkit().isSupportedClass( cls );
		boolean window = Window.class.isAssignableFrom( cls );
		boolean container = visual && (window || isContainerClass( cls ));
		int childCount = (comp instanceof FormContainer) ? ((FormContainer)comp).getComponentCount() : 0;
		boolean topLevel = comp.getParent() instanceof FormRoot;

		if( comp instanceof FormContainer && ((FormContainer)comp).getMenuBarOwner() != null &&
			!JMenuBar.class.isAssignableFrom( cls ) )
			return Messages2.getMessage( Messages2.MSG_ERROR_MENUBAR );
		if( childCount > 0 && visual && !container )
			return Messages2.getMessage( Messages2.MSG_ERROR_MORPHNONCONTAINER );
		if( window && !topLevel )
			return Messages2.getMessage( Messages2.MSG_ERROR_MORPHNONTOPLEVEL );
		if( !visual && !topLevel )
			return Messages2.getMessage( Messages2.MSG_ERROR_MORPHNONTOPLEVELVISUALBEAN );
		if( !visual && childCount > 0 )
			return Messages2.getMessage( Messages2.MSG_ERROR_MORPHCONTAINERVISUALBEAN );
		if( JScrollPane.class.isAssignableFrom( cls ) && childCount > 1 )
			return Messages2.getMessage( Messages2.MSG_ERROR_MORPHASCROLLPANE );
		if( JSplitPane.class.isAssignableFrom( cls ) && childCount > 2 )
			return Messages2.getMessage( Messages2.MSG_ERROR_MORPHASSPLITPANE );
		return null;
	}

	private boolean isContainerClass( Class<?> cls ) {
		return BeanInfoUtils.isContainer( designer.getToolkitSupport().getBeanInfo( cls ) );
	}

	private static boolean hasNonContainer( ArrayList<FormComponent> comps ) {
		for( FormComponent comp : comps ) {
			if( !(comp instanceof FormContainer) )
				return true;
		}
		return false;
	}

	/**
	 * Replaces the component with a new one of the given class at the same place.
	 */
	private FormComponent morph( FormComponent comp, String className, Class<?> cls, FormLayoutManager layout ) {
		boolean visual = designer.getUIToolkit().isSupportedClass( cls );
		boolean window = Window.class.isAssignableFrom( cls );
		boolean container = visual && (window || isContainerClass( cls ));

		// keep the existing layout manager of containers; a copy, as a layout manager belongs to
		// one container and undo gives the old container its own back; a scroll pane, split pane,
		// tool bar, ... gets the layout of its class
		Class<?> classLayout = LayoutRegistry.getTypeOf( designer.getUIToolkit(), cls );
		FormLayoutManager newLayout = (classLayout != null) ? new FormLayoutManager( classLayout )
			: (comp instanceof FormContainer) ? ((FormContainer)comp).getLayout() : layout;
		if( newLayout != null )
			newLayout = (FormLayoutManager) newLayout.clone();

		FormComponent newComp;
		if( !visual )
			newComp = new FormNonVisual( className );
		else if( window )
			newComp = new FormWindow( className, newLayout );
		else if( container )
			newComp = new FormContainer( className, newLayout );
		else
			newComp = new FormComponent( className );
		newComp.setName( comp.getName() );

		BeanInfo beanInfo = designer.getToolkitSupport().getBeanInfo( cls );

		// copy properties that the new class has; "$" properties belong to the designer
		HashSet<String> propertyNames = new HashSet<>();
		if( beanInfo != null ) {
			for( PropertyDescriptor pd : beanInfo.getPropertyDescriptors() )
				propertyNames.add( pd.getName() );
		}
		for( Map.Entry<String, Object> property : comp.properties() ) {
			String name = property.getKey();
			// a button group holds buttons only
			if( name.equals( "$buttonGroup" ) && !ButtonGroups.isButtonClass( cls ) )
				continue;
			if( name.startsWith( "$" ) || propertyNames.contains( name ) )
				newComp.setProperty( name, property.getValue() );
			else
				designer.logError( comp.getName(), Messages2.getMessage( Messages2.MSG_REMOVED_PROPERTY ), name, null );
		}
		if( comp.hasAuxiliary() )
			newComp.setAuxiliary( comp.auxiliary() );

		// copy events of listeners that the new class supports
		HashSet<String> listenerNames = new HashSet<>();
		if( beanInfo != null ) {
			for( EventSetDescriptor esd : beanInfo.getEventSetDescriptors() )
				listenerNames.add( esd.getListenerType().getName() );
		}
		for( FormEvent event : comp.getEvents() ) {
			if( listenerNames.contains( event.getListener() ) )
				newComp.addEvent( new FormEvent( event ) );
			else {
				designer.logError( comp.getName(), Messages2.getMessage( Messages2.MSG_REMOVED_EVENT ),
					new Object[] { StringUtil.simpleNameOf( event.getListener() ),
						event.getListenerMethod(), event.getHandler() }, null );
			}
		}

		// take children and menu bar from the old component while it is in the form, and give them
		// to the new one once it is there, so that undo and redo record both moves
		FormContainer menuBar = null;
		FormComponent[] children = {};
		FormLayoutConstraints[] childConstraints = {};
		if( comp instanceof FormContainer ) {
			FormContainer cont = (FormContainer) comp;
			menuBar = cont.getMenuBar();
			if( menuBar != null ) {
				cont.setMenuBar( null );
				if( !(newComp instanceof FormContainer && RootPaneContainer.class.isAssignableFrom( cls )) ) {
					designer.logError( comp.getName(), Messages2.getMessage( Messages2.MSG_REMOVED_MENUBAR ), menuBar.getName(), null );
					menuBar = null;
				}
			}

			if( newComp instanceof FormContainer ) {
				children = cont.getComponents();
				childConstraints = new FormLayoutConstraints[children.length];
				for( int i = 0; i < children.length; i++ ) {
					childConstraints[i] = children[i].getConstraints();
					// constraints of another layout do not fit the layout of the new class; a split pane's children go left and right
					if( classLayout != null && (cont.getLayout() == null || cont.getLayout().getLayoutClass() != classLayout) ) {
						childConstraints[i] = (classLayout == JSplitPane.class)
							? new FormLayoutConstraints( String.class, (i == 0) ? "left" : "right" ) //NON-NLS
							: new FormLayoutConstraints( null );
					}
					cont.remove( children[i] );
				}
			}
		}

		// replace component
		FormContainer menuBarOwner = (comp instanceof FormContainer) ? ((FormContainer)comp).getMenuBarOwner() : null;
		if( menuBarOwner != null )
			menuBarOwner.setMenuBar( (FormContainer) newComp );
		else {
			FormContainer parent = comp.getParent();
			int index = parent.getComponentIndex( comp );
			FormLayoutConstraints constraints = comp.getConstraints();
			parent.remove( index );
			parent.add( newComp, constraints, index );
		}

		if( menuBar != null )
			((FormContainer)newComp).setMenuBar( menuBar );
		for( int i = 0; i < children.length; i++ )
			((FormContainer)newComp).add( children[i], childConstraints[i] );
		return newComp;
	}
}
