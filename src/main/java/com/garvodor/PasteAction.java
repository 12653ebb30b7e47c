package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//---- class PasteAction --------------------------------------------------

/**
 * Pastes the components that CopyComponentsAction put into the clipboard (a FormRoot) into
 * the selected container, or next to the selected component in its parent.
 */
class PasteAction
	extends ComponentAction
	implements ChangeListener
{
	PasteAction( FormDesignerPanel designer ) {
		super( designer, "paste-from-clipboard" );
		DesignerStrings.addMenuEntry( this, DesignerStrings.pasteBase );
		if( isSmallIconsEnabled() ) {
			putValue( SMALL_ICON, ResourceIcons.getIcon( ResourceIcons.PASTE ) );
			putValue( "SmallDisabledIcon", ResourceIcons.getDisabledIcon( ResourceIcons.PASTE ) );
		}
		// held weakly, so that the clipboard does not keep a closed form's designer
		ValueHub.getInstance().addChangeListener( new WeakChangeListener( this ) );
	}

	/**
	 * The clipboard changed (copy or cut): the enabled state follows it at once, not only on
	 * the next selection change.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		updateEnabled( getTargetComponents() );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] selection ) {
		FormRoot clip = getClipboardRoot();
		return clip != null && clip.getComponentCount() > 0 && findTargetContainer( selection ) != null;
	}

	@Override
	protected void perform( ActionEvent e, FormComponent[] selection ) {
		FormRoot clip = getClipboardRoot();

		// components of another UI toolkit do not fit into this form
		Object toolkit = clip.getProperty( "toolkit" ); //NON-NLS
		if( toolkit instanceof DesignContext && toolkit != designer.getUIToolkit() ) {
			MessageDialog.showErrorFormatted( designer, DesignerStrings.getString( DesignerStrings.pasteFailedKey ),
				DesignerStrings.getString( DesignerStrings.pasteCountMessage ), ((DesignContext) toolkit).getName(), designer.getUIToolkit().getName() );
			return;
		}

		FormContainer target = findTargetContainer( selection );
		// a selected component (or the full container that holds it) gets the pasted components right behind it
		FormComponent selected = selection[0];
		while( selected.getParent() != null && selected.getParent() != target )
			selected = selected.getParent();
		int index = (selected.getParent() == target)
			? target.getComponentIndex( selected ) + 1
			: -1;
		LayoutController controller = designer.getCanvasInternal().getContainerManager( target );

		try {
			// The clipboard content stays as it is, so that it can be pasted again.
			FormRoot root = (FormRoot) clip.clone();
			FormComponent[] comps = root.getComponents();
			// the final names first, so that the copied messages get the keys of these names only
			ComponentUtils.makeNamesUnique( designer.getModel(), root, designer.getUIToolkit() );

			// carry over the translations of the copied messages
			Object translations = clip.getProperty( "i18n.strings" ); //NON-NLS
			if( translations instanceof HashMap ) {
				for( FormComponent comp : comps )
					designer.getI18nManager().applyTranslations( comp, (HashMap<?,?>) translations );
			}

			// non-visual beans (e.g. a button group), windows and popup menus go to the form's root, where the palette adds them
			FormRoot formRoot = designer.getModel().getRoot();
			ArrayList<FormComponent> nonVisual = new ArrayList<>();
			ArrayList<Rectangle> origBounds = new ArrayList<>();
			for( int i = 0; i < comps.length; i++ ) {
				if( target != formRoot && (comps[i] instanceof FormNonVisual || controller != null && !controller.acceptsComponent( comps[i] )) )
					nonVisual.add( comps[i] );
				else
					origBounds.add( ((Rectangle[]) clip.getProperty( "origBounds" ))[i] ); //NON-NLS
			}
			FormComponent[] rootComps = ComponentUtils.addComponentsPlaced( nonVisual.toArray( new FormComponent[0] ), formRoot,
				new FormLayoutConstraints[nonVisual.size()], formRoot.getComponentCount(), false, designer );
			comps = root.getComponents();

			// constraints fit only a layout of the class they were copied from
			FormLayoutManager targetLayout = target.getLayout();
			Class<?> targetLayoutClass = (targetLayout != null) ? targetLayout.getLayoutClass() : null;
			FormLayoutConstraints[] constraints = new FormLayoutConstraints[comps.length];
			for( int i = 0; i < comps.length; i++ ) {
				FormLayoutConstraints c = comps[i].getConstraints();
				if( c != null && targetLayoutClass != null && targetLayoutClass == c.getProperty( "_layout" ) ) { //NON-NLS
					c.setProperty( "_layout", null ); //NON-NLS
					// a card name or region (split pane side) taken there already: the layout gives a free one
					if( c.getConstraintsClass() != String.class || !isValueUsed( target, c.getProperty( "value" ) ) ) //NON-NLS
						constraints[i] = c;
				}
			}
			if( controller != null )
				controller.beginUpdate();
			// a grid places them as they lay at its next free cell, with the lines an insert there adds
			if( controller instanceof AbstractGridLayoutPolicy && comps.length > 0 ) {
				AbstractGridLayoutPolicy grid = (AbstractGridLayoutPolicy) controller;
				constraints = grid.computeConstraintsFromBounds( comps, constraints, origBounds.toArray( new Rectangle[0] ) );
				grid.growGrid( grid.computeRequiredInsets( constraints ) );
			}
			// the others get the place that the layout gives a pasted component (e.g. the next free cell)
			FormComponent[] newComps = ComponentUtils.addComponentsPlaced( comps, target, constraints,
				(index >= 0) ? index : target.getComponentCount(), false, designer );
			if( controller != null )
				controller.endUpdate();

			designer.selectComponents( Stream.concat( Arrays.stream( newComps ), Arrays.stream( rootComps ) ).toArray( FormComponent[]::new ), true );
		} catch( RuntimeException ex ) {
			designer.logError( null, DesignerStrings.getString( DesignerStrings.pasteFailedMessage ), ex );
			MessageDialog.showError( designer, DesignerStrings.getString( DesignerStrings.pasteFailedKey ), DesignerStrings.getString( DesignerStrings.pasteFailedMessage ) );
		}
	}

	private static boolean isValueUsed( FormContainer target, Object value ) {
		for( FormComponent comp : target.getComponents() ) {
			if( comp.getConstraints() != null && value != null && value.equals( comp.getConstraints().getProperty( "value" ) ) ) //NON-NLS
				return true;
		}
		return false;
	}

	/**
	 * The form root in the clipboard, or null if the clipboard holds no components.
	 */
	private static FormRoot getClipboardRoot() {
		Object value = ValueHub.getInstance().getValue();
		return (value instanceof FormRoot) ? (FormRoot) value : null;
	}

	/**
	 * A selected container that the designer manages takes the components; otherwise the parent
	 * of the first selected component. A container whose layout has no place for them (e.g. a
	 * scroll pane that shows a component already) passes them on to its parent. Null without selection.
	 */
	private FormContainer findTargetContainer( FormComponent[] selection ) {
		if( selection.length == 0 )
			return null;

		FormComponent first = selection[0];
		FormContainer target = (first instanceof FormContainer &&
			designer.getCanvasInternal().getContainerManager( (FormContainer) first ) != null)
			? (FormContainer) first
			: first.getParent();
		FormRoot clip = getClipboardRoot();
		while( target != null && target.getParent() != null && !hasPlaceFor( target, clip.getComponents() ) )
			target = target.getParent();
		return target;
	}

	private boolean hasPlaceFor( FormContainer target, FormComponent[] comps ) {
		LayoutController controller = designer.getCanvasInternal().getContainerManager( target );
		return controller == null || controller.createActionFor( new ComponentInsertRequest( comps, -1, false ) ) != null;
	}
}
