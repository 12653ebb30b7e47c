package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Abstract action that follows the current designer and updates its enabled state
 * when the designer, its model or the code generator settings change.
 */
public abstract class ModelAwareComponent
	extends DesignerAction
	implements ValuesListener, ObjectChangeListener, PropertyChangeListener
{
	public ModelAwareComponent() {
		FormResources.addActions( this, FormResources.ACTION_GROUP_JAVA_CODE_GEN );
		// The settings hold only a WeakListener wrapper around this action.
		JavaCodeGeneratorSettings.addListener( new WeakListener( this ) );
	}

	/**
	 * Unregisters this action from the designer and the generator settings.
	 */
	public void dispose() {
		// Without a designer, only the settings listener is removed.
		if( designer != null ) {
			designer.removePropertyChangeListener( "model", this );
			designer.removeValuesListener( this );
		}
		JavaCodeGeneratorSettings.removeListener( this );
	}

	/**
	 * Sets the designer this action works on.
	 * @param designer the designer
	 */
	@Override
	public void setDesigner( FormDesignerPanel designer ) {
		// Rebinding the same designer does nothing, so listeners are never registered twice;
		// no designer (also the first time) disables the action.
		if( this.designer == designer && designer != null )
			return;

		// handle unbinding
		if( this.designer != null ) {
			// Listeners move from the old designer to the new one before the superclass stores the
			// new designer.
			this.designer.removePropertyChangeListener( "model", this );
			this.designer.removeValuesListener( this );
		}

		// handle binding
		if( designer != null ) {
			designer.addPropertyChangeListener( "model", this );
			designer.addValuesListener( this );
		}

		super.setDesigner( designer );
	}

	/**
	 * @return whether code generation is possible for the current designer
	 */
	@Override
	protected boolean isAvailable() {
		// Disabled when there is no designer or when code generation is off for it.
		return designer != null && FormCodeUtils.isGenerateCodeEnabledInEditor( designer );
	}

	@Override
	public void changed( KeyedEvent event ) {
		// Designer, model and settings changes all recompute the same enabled state.
		setEnabled( isAvailable() );
	}

	/**
	 * The model of the current designer has changed.
	 * @see DesignerAction#setDesigner(FormDesignerPanel)
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		setEnabled( isAvailable() );
	}

	@Override
	public void valuesChanged( ModelChange[] changes ) {
		setEnabled( isAvailable() );
	}

	/**
	 * Shows a "generate" hint popup next to the given button.
	 * @param b associated button component
	 * @param form
	 */
	public static void showGenerateHint( JButton b, SourceFile form ) {
		PopupSupport.registerHint( "generate", b );
		BalloonPanel panel = new BalloonPanel( 2 );
			panel.setID( "generate" );
			panel.setTitle( FormResources.lookupText( FormResources.MSG_JAVA_CODE_TITLE_INDEX ) );
			// The first placeholder is filled with the form name and the second with its parent
			// path.
			panel.setContent( new JLabel( FormResources.formatText( FormResources.MSG_JAVA_CODE_DONE_INDEX, form.getName(), form.getParent().getPath() ) ) );
		PopupSupport.showPopup( panel, b, false, 3000 );
	}
}
