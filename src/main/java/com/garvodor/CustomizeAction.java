/*
 * Opens the JavaBeans Customizer of a single selected component and writes what it changes back
 * into the form model. The customizer class comes from the bean descriptor in the component's
 * BeanInfo. It is instantiated, checked to be both a Customizer and an AWT Component, and handed
 * the live component from the design canvas. While the dialog is open, a property change listener
 * collects the validated changes in an ordered map. After OK they are applied on the event queue;
 * after Cancel the canvas is reloaded from the model, dropping whatever the customizer did to the
 * live object.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Edit Customizer action.
 */
class CustomizeAction extends ComponentAction
{
	CustomizeAction( FormDesignerPanel designer ) {
		super( designer, "customize" );
		DesignerStrings.addMenuEntry( this, DesignerStrings.customizeBase );
	}

	/**
	 * Returns null when there is no BeanInfo, no bean descriptor, or the descriptor names no
	 * customizer.
	 */
	private Class<?> findCustomizerClass( FormComponent component ) {
		BeanInfo beanInfo = designer.getToolkitSupport().getBeanInfoByName( component.getClassName() );
		if( beanInfo == null )
			return null;

		BeanDescriptor beanDesc = beanInfo.getBeanDescriptor();
		if( beanDesc == null )
			return null;

		return beanDesc.getCustomizerClass();
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] components ) {
		// Offered only for exactly one component whose bean declares a customizer and whose class
		// can be loaded.
		return components.length == 1
			&& findCustomizerClass( components[0] ) != null
			&& designer.getToolkitSupport().loadClass( components[0].getClassName() ) != null;
	}

	@Override
	protected void perform( ActionEvent e, final FormComponent[] components ) {
		final FormComponent component = components[0];

		final Class<?> customizerClass = findCustomizerClass( component );
		final BeanInfoEx beanInfo = designer.getToolkitSupport().getBeanInfoByName( component.getClassName() );
		// Both lookups are repeated here, and the action silently does nothing if either is
		// missing.
		if( customizerClass == null || beanInfo == null )
			return;

		String title = DesignerStrings.getString( DesignerStrings.customizeFailedTitle );

		// create Customizer instance
		Object customizerObject;
		// Throwable is caught so that errors in the customizer's constructor or class
		// initialisation are logged and shown as a warning rather than escaping the action.
		try {
			customizerObject = customizerClass.newInstance();
		} catch( Throwable ex ) {
			String message = DesignerStrings.getFormattedString( DesignerStrings.customizeCreateFailed, customizerClass.getName() );
			designer.logError( component.getName(), message, ex );
			MessageDialog.showWarning( designer, title, message + DesignerStrings.getString( DesignerStrings.customizeErrorLogHint ) );
			return;
		}

		if( !(customizerObject instanceof Customizer) ) {
			MessageDialog.showWarning( designer, title,
				DesignerStrings.getFormattedString( DesignerStrings.customizerNotInterface, customizerClass.getName() ) );
			return;
		}
		if( !(customizerObject instanceof Component) ) {
			MessageDialog.showWarning( designer, title,
				DesignerStrings.getFormattedString( DesignerStrings.customizerNotComponent, customizerClass.getName() ) );
			return;
		}

		final Customizer customizer = (Customizer) customizerObject;

		// create component and initialize Customizer
		Object comp = designer.getCanvasInternal().getComponentTarget( component );
		// Without a live canvas object there is nothing to hand to the customizer.
		if( comp == null )
			return;
		try {
			customizer.setObject( comp );
		} catch( Throwable ex ) {
			String message = DesignerStrings.getFormattedString( DesignerStrings.customizeSetObjectFailed, customizerClass.getName() );
			designer.logError( component.getName(), message, ex );
			MessageDialog.showWarning( designer, title, message + DesignerStrings.getString( DesignerStrings.customizeErrorLogHint ) );
			return;
		}

		// changed properties; applied after the dialog was closed with OK
		final LinkedHashMap<String, Object> propertyChangeMap = new LinkedHashMap<>();

		// A change is dropped, with a logged error, if its name is empty, unknown to the BeanInfo
		// or read-only, or if its value does not fit the property type. Primitive types are
		// wrapped first, so an Integer passes for an int property.
		PropertyChangeListener pcl = e1 -> {
			// remember changed property and value
			String propName = e1.getPropertyName();
			Object newValue = e1.getNewValue();
			if( propName == null || propName.length() == 0 ) {
				designer.logError( component.getName(),
					DesignerStrings.getString( DesignerStrings.emptyPropertyNameMessage ), null );
				return;
			}

			// get PD
			PropertyDescriptor pd = beanInfo.getPropertyDescriptor( propName );
			if( pd == null ) {
				designer.logError( component.getName(),
					DesignerStrings.getFormattedString( DesignerStrings.customizerUnknownProperty,
						customizerClass.getName(), propName ), null );
				return;
			}
			if( pd.getWriteMethod() == null ) {
				designer.logError( component.getName(),
					DesignerStrings.getFormattedString( DesignerStrings.customizerReadOnlyProperty,
						customizerClass.getName(), propName ), null );
				return;
			}

			// check type
			if( newValue != null && !StringUtil.wrapPrimitive( pd.getPropertyType() ).isInstance( newValue ) ) {
				designer.logError( component.getName(),
					DesignerStrings.getFormattedString( DesignerStrings.customizerIncompatibleValue,
						customizerClass.getName(), propName, pd.getPropertyType().getName(), newValue.getClass().getName() ), null );
				return;
			}

			// remember property change
			if( newValue == null )
				newValue = FormObject.NULL_VALUE;
			// Null is stored as FormObject.NULL_VALUE. The map keeps the order in which each
			// property first changed, and a later change to the same property replaces its value.
			propertyChangeMap.put( propName, newValue );
		};
		customizer.addPropertyChangeListener( pcl );

		// show dialog
		boolean ok = MessageDialog.showOkCancel( designer, title + ' ' + component.getName(), customizer );

		// apply the result later on the event queue
		EventQueue.invokeLater( () -> {
			// The live component may already hold the customizer's changes, so it is rebuilt from
			// the unchanged model.
			if( !ok ) {
				// cancelled: refresh from the model
				designer.getCanvasInternal().loadModel( designer.getModel() );
				return;
			}

			// change properties
			if( propertyChangeMap.size() == 0 )
				return;

			for( Map.Entry<String, Object> mapEntry : propertyChangeMap.entrySet() ) {
				String key = mapEntry.getKey();
				Object value = mapEntry.getValue();

				// get current property value
				Object currentPropValue = component.getProperty( key );

				// keep the message reference for message properties
				if( currentPropValue instanceof FormMessage && value instanceof String ) {
					// When the model holds a message reference and the customizer returned plain
					// text, the text is wrapped around the existing message so the reference
					// survives; string arrays get the same treatment below.
					MessageVariant msgv = ValueUtils.wrapMessage( (FormMessage) currentPropValue, designer );
					value = new MessageVariant( msgv, (String) value );
				} else if( currentPropValue instanceof FormMessageArray && value instanceof String[] ) {
					ValuedMessageArray mav = ValueUtils.wrapMessageArray( (FormMessageArray) currentPropValue, designer );
					value = new ValuedMessageArray( mav, (String[]) value );
				}

				// get PD
				PropertyDescriptor pd = beanInfo.getPropertyDescriptor( key );
				// Properties with a descriptor are set through a BeanPropertyNode; any key without
				// one is stored directly on the component.
				if( pd != null ) {
					// use property descriptor to set the property
					new BeanPropertyNode( designer, component, null, pd ).setValue( value );
				} else {
					// if property not known set as client property
					component.setProperty( key, value );
				}
			}
		} );
	}
}
