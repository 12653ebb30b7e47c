package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A form (a .jfd file beside a Java class) as a rename refactoring changes it: the renames
 * of classes, packages, fields, methods and resources are applied to its model through the
 * set-hooks of the subclass. The class and package renames are remembered in classRemaps and
 * packageRemaps, so that a RemappingClassLoader can still load the classes the form names
 * under their old names.
 */
public abstract class DocumentBase
	implements ModelListener
{
	/** Old class name -> new class name. */
	Map<String, String> classRemaps;
	/** Old package -> new package; a key "subPackages#" + old package marks a recursive rename. */
	Map<String, String> packageRemaps;

	private boolean changed;

	public abstract FormElement getDesigner();
	public abstract SourceFile getSourceFile();

	protected abstract FormModel loadModel();
	protected abstract FormModel getModel();
	protected abstract ComponentCodeGenerator getTree();

	protected abstract void setComponentName( FormComponent comp, String name );
	protected abstract void setComponentClassName( FormComponent comp, String className );
	protected abstract void setComponentProperty( FormComponent comp, String propertyName, Object propertyValue );
	protected abstract void setAuxiliaryProperty( FormComponent comp, String propertyName, Object propertyValue );
	protected abstract void setEventHandler( FormEvent model, String method );
	protected abstract void setModelValue( FormModel model, String name );

	/** Creates the code generator that follows the changes made to the model. */
	protected ComponentCodeGenerator createGenerator( FormModel model ) {
		ComponentCodeGenerator generator = new ComponentCodeGenerator();
		generator.setContext( getDesigner() );
		FormModelEventDispatcher.forModel( model ).addChangeListener( new ForwardingItemListener( this, generator ) );
		return generator;
	}

	@Override
	public boolean hasChanges() {
		return changed;
	}

	//---- classes and packages ----

	@Override
	public void renameClass( String oldClassName, String newClassName ) {
		if( classRemaps == null )
			classRemaps = new LinkedHashMap<>();
		classRemaps.put( oldClassName, newClassName );

		renameClasses( name -> {
			// the class itself or one of its inner classes
			if( oldClassName.equals( name ) )
				return newClassName;
			if( ComponentRegistry.isNestedKey( name, oldClassName ) )
				return newClassName.concat( name.substring( oldClassName.length() ) );
			return null;
		} );
	}

	@Override
	public void renamePackage( String oldPackageName, String newPackageName, boolean isRecursive ) {
		if( packageRemaps == null )
			packageRemaps = new LinkedHashMap<>();
		packageRemaps.put( oldPackageName, newPackageName );
		if( isRecursive )
			packageRemaps.put( "subPackages#" + oldPackageName, newPackageName ); //NON-NLS

		renameClasses( name -> ComponentRegistry.isChildPath( name, oldPackageName, isRecursive )
			? newPackageName.concat( name.substring( oldPackageName.length() ) )
			: null );
	}

	private void renameClasses( Function<String, String> mapper ) {
		FormModel model = loadModel();
		if( model == null )
			return;

		model.accept( (FormComponentVisitor) comp -> {
			String newName = mapper.apply( comp.getClassName() );
			if( newName != null ) {
				setComponentClassName( comp, newName );
				changed = true;
			}
			// the class generated for the component (a nested class of the form's class)
			String ownClass = comp.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null ); //NON-NLS
			String newOwnClass = (ownClass != null) ? mapper.apply( ownClass ) : null;
			if( newOwnClass != null ) {
				setAuxiliaryProperty( comp, "JavaCodeGenerator.className", newOwnClass ); //NON-NLS
				changed = true;
			}
			return true;
		} );
	}

	//---- fields and methods of the form's class ----

	/** The field of a component was renamed: the component takes the new name. */
	@Override
	public void addProperty( String className, String oldFieldName, String newFieldName, SharedState sharedState ) {
		FormModel model = loadModel();
		if( model == null )
			return;

		synchronized( sharedState ) {
			FormComponent comp = model.getFormComponent( oldFieldName );
			if( comp != null && model.getFormComponent( newFieldName ) == null ) {
				setComponentName( comp, newFieldName );
				changed = true;
			}
		}
	}

	/** An event handler method was renamed: the events that call it take the new name. */
	@Override
	public void addProperty( String className, String oldMethodName, String newMethodName, String[] parameterTypes ) {
		FormModel model = loadModel();
		if( model == null )
			return;

		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( getDesigner() );
		model.accept( (FormComponentVisitor) comp -> {
			for( FormEvent event : comp.getEvents() ) {
				if( !oldMethodName.equals( event.getHandler() ) )
					continue;
				// overloaded handlers: only the one with the renamed method's parameters
				String[] types = event.getPassParams()
					? ComponentCodeGenerator.getListenerParamTypes( classLoader, event )
					: new String[0];
				if( parameterTypes == null || types == null || Arrays.equals( types, parameterTypes ) ) {
					setEventHandler( event, newMethodName );
					changed = true;
				}
			}
			return true;
		} );
	}

	//---- resources ----

	@Override
	public void renameExact( String oldPath, String newPath ) {
		renameResources( oldPath, newPath, false );
	}

	@Override
	public void renamePrefixed( String oldFolder, String newFolder ) {
		renameResources( oldFolder, newFolder, true );
	}

	private void renameResources( String oldPath, String newPath, boolean matchSubPath ) {
		FormModel model = loadModel();
		if( model == null )
			return;

		// property values that refer to resources (e.g. icons)
		model.accept( (FormComponentVisitor) comp -> {
			for( Map.Entry<String, Object> e : comp.properties() ) {
				Object newValue = resolveResource( e.getValue(), oldPath, newPath, matchSubPath );
				if( newValue != null ) {
					setComponentProperty( comp, e.getKey(), newValue );
					changed = true;
				}
			}
			return true;
		} );

		// the resource bundle (com.x.Msgs is the resource com/x/Msgs.properties)
		String bundleName = ValueUtils.getBundleName( model );
		if( bundleName != null ) {
			String bundlePath = bundleName.replace( '.', '/' );
			String newBundlePath = null;
			if( matchSubPath ) {
				if( ComponentRegistry.isSubPath( bundlePath, oldPath ) )
					newBundlePath = newPath + bundlePath.substring( oldPath.length() );
			} else if( oldPath.equals( bundlePath + ".properties" ) && newPath.endsWith( ".properties" ) ) //NON-NLS
				newBundlePath = newPath.substring( 0, newPath.length() - ".properties".length() ); //NON-NLS
			if( newBundlePath != null ) {
				setModelValue( model, newBundlePath.replace( '/', '.' ) );
				changed = true;
			}
		}
	}

	private static Object resolveResource( Object value, String oldPath, String newPath, boolean matchSubPath ) {
		for( DesignContext toolkit : ToolkitRegistry.getToolkits() ) {
			ValueResolver resolver = toolkit.createInstance( ValueResolver.class );
			Object newValue = (resolver != null) ? resolver.resolveValue( value, oldPath, newPath, matchSubPath ) : null;
			if( newValue != null )
				return newValue;
		}
		return null;
	}
}
