package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.Action;

/**
 * Action for the handler method of a form event.
 *
 */
public class EventHandlerAction
	extends SharedAction
{
	private final FormDesignerPanel designer;
	private final FormEvent formEvent;

	public EventHandlerAction( FormDesignerPanel designer, FormEvent formEvent ) {
		this.designer = designer;
		this.formEvent = formEvent;

		ComponentUtil.addMenuEntry( this, ComponentUtil.gotoEventHandlerBase );

		// disable handlers specified as qualified name
		if( formEvent.getHandler().indexOf( '.' ) >= 0 )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		SourceFile clazz = designer.getFile();
		// The handler goes into "<base name>.java" next to the form's source file; base "MyForm"
		// gives "MyForm.java".
		String filename = StringUtil.removeExtension( clazz.getName() ) + ".java";

		SourceFile targetSourceFile = clazz.getParent().getChild( filename );

		try {
			FormGlobals.getContext().getValueApplier().createEventHandler(
				designer.getModel(),
				targetSourceFile,
				ComponentUtils.getJavaClassName( formEvent.getComponent() ),
				formEvent.getHandler(),
				getParameterTypeNames() );
		} catch( FormException ex ) {
			// A failure is shown as an information dialog titled with the action's name and is not
			// rethrown.
			MessageDialog.showInformationFormatted( null, (String) getValue( Action.NAME), ex.getMessage() );
		}
	}

	/**
	 * Returns parameter type names of the listener method,
	 * or null if parameters are not passed or the listener method takes no parameters.
	 */
	private String[] getParameterTypeNames() {
		// Null is also returned when the interface can't be loaded or has no method of that name.
		if( !formEvent.getPassParams() )
			return null;

		// find listener interface class
		Class<?> inerfaceClass = designer.getToolkitSupport().loadClass( formEvent.getListener() );
		if( inerfaceClass == null )
			return null;

		// find method parameters
		String methodName = formEvent.getListenerMethod();
		// Only the first method with the listener method's name is used. Among overloads, which
		// one comes first depends on getMethods(), whose order is unspecified.
		for( Method method : inerfaceClass.getMethods() ) {
			if( !methodName.equals( method.getName() ) )
				continue;

			Class<?>[] paramTypes = method.getParameterTypes();
			if( paramTypes.length == 0 )
				return null;

			String[] paramTypeNames = new String[paramTypes.length];
			for( int i = 0; i < paramTypes.length; i++ )
				paramTypeNames[i] = paramTypes[i].getName();
			return paramTypeNames;
		}

		return null;
	}
}
