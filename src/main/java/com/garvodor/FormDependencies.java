package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashSet;
import java.util.function.Predicate;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.SwingIcon;

/**
 * The names a form refers to: the classes of its components and layouts, and
 * resources (the resource bundle and icons). Used to find the forms that a
 * renamed class or resource affects.
 */
class FormDependencies
	extends SerializableItem
{
	private static final int VERSION = 1;

	/** Path of the form file, relative to its folder. */
	String name;
	private final String[] classNames;
	private final String[] resourceNames;

	FormDependencies( FormModel model ) {
		LinkedHashSet<String> classes = new LinkedHashSet<>();
		LinkedHashSet<String> resources = new LinkedHashSet<>();

		String bundleName = model.getPropertyString( "i18n.bundleName" ); //NON-NLS
		if( bundleName != null && !bundleName.isEmpty() ) {
			String bundlePackage = model.getPropertyString( "i18n.bundlePackage" ); //NON-NLS
			resources.add( (bundlePackage != null && !bundlePackage.isEmpty()) ? bundlePackage + '.' + bundleName : bundleName );
		}

		if( model.getRoot() != null ) {
			model.accept( (FormComponent comp) -> {
				if( comp.getClassName() != null )
					classes.add( comp.getClassName() );
				if( comp instanceof FormContainer && ((FormContainer) comp).getLayout() != null )
					classes.add( ((FormContainer) comp).getLayout().getLayoutClass().getName() );
				collectIcons( comp, resources );
				return true;
			} );
		}

		classNames = classes.toArray( new String[classes.size()] );
		resourceNames = resources.toArray( new String[resources.size()] );
	}

	FormDependencies( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		super( in, VERSION );
		name = (String) in.readObject();
		classNames = (String[]) in.readObject();
		resourceNames = (String[]) in.readObject();
	}

	private static void collectIcons( FormComponent comp, LinkedHashSet<String> resources ) {
		for( java.util.Map.Entry<String, Object> prop : ((FormObject) comp).properties() ) {
			if( prop.getValue() instanceof SwingIcon && ((SwingIcon) prop.getValue()).getName() != null )
				resources.add( ((SwingIcon) prop.getValue()).getName() );
		}
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Whether one of the resource names (or, if includeClasses is true, one of the class names)
	 * matches.
	 */
	boolean anyNameMatches( boolean includeClasses, Predicate<String> pred ) {
		for( String n : resourceNames ) {
			if( pred.test( n ) )
				return true;
		}
		if( includeClasses ) {
			for( String n : classNames ) {
				if( pred.test( n ) )
					return true;
			}
		}
		return false;
	}

	@Override
	protected void writeData( ObjectOutputStream out ) throws IOException {
		writeHeader( out, VERSION );
		out.writeObject( name );
		out.writeObject( classNames );
		out.writeObject( resourceNames );
	}
}
