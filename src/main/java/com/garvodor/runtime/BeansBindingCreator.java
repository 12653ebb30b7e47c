/*
 * Turns a form's binding groups into Beans Binding objects: createBindingGroup makes the group,
 * calls createBinding for each form binding, and binds. createBinding fetches source and target
 * beans by name from the form creator, builds a combo box, list or table binding when the target
 * path is "elements", else an auto binding, and applyOptions then sets converter, validator and
 * placeholder values resolved by the form creator. createProperty turns each path into a Property.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.beansbinding.ObjectProperty;
import org.jdesktop.beansbinding.Property;
import org.jdesktop.beansbinding.Validator;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Creates the beans binding groups and bindings of a form for {@link FormCreator2}.
 * A binding's source and target are component names; its paths are bean property paths
 * ("person.name") or EL expressions ("${firstName} ${lastName}").
 */
public class BeansBindingCreator
{
	private final FormCreator2 formCreator;

	BeansBindingCreator( FormCreator2 formCreator ) {
		this.formCreator = formCreator;
	}

	/**
	 * Whether the path is a bean property path (identifiers separated by dots), not an EL
	 * expression.
	 */
	public static boolean isBeanPropertyPath( String propertyPath ) {
		if( propertyPath == null || propertyPath.isEmpty() )
			return false;

		// start is true when the next character must begin an identifier; e.g. "person.name"
		// passes, "${x}" fails at '{', and "a..b" fails at the second dot.
		boolean start = true;
		for( int i = 0; i < propertyPath.length(); i++ ) {
			char ch = propertyPath.charAt( i );
			if( start ) {
				if( !Character.isJavaIdentifierStart( ch ) )
					return false;
				start = false;
			} else if( ch == '.' )
				start = true;
			else if( !Character.isJavaIdentifierPart( ch ) )
				return false;
		}
		// A trailing dot leaves start true, so "person." is rejected.
		return !start;
	}

	/**
	 * Creates a binding group with its bindings and binds it (unless its property "bound"
	 * is false).
	 */
	BindingGroup createBindingGroup( FormBindingGroup group ) throws Exception {
		Class<?> groupClass = group.getBindingGroupClass();
		// A custom group class is used only if it extends BindingGroup; its no-argument
		// constructor is called, and any failure propagates to the caller.
		BindingGroup bindingGroup = (groupClass != null && BindingGroup.class.isAssignableFrom( groupClass ))
			? (BindingGroup) groupClass.getDeclaredConstructor().newInstance()
			: new BindingGroup();

		for( FormBinding formBinding : group.getBindings() ) {
			Binding<?, ?, ?, ?> binding = createBinding( formBinding );
			bindingGroup.addBinding( binding );
			// Off by default; when set, this binding is bound at once, before the group is bound
			// below.
			if( formBinding.getPropertyBoolean( "bindImmediately", false ) ) //NON-NLS
				binding.bind();
		}

		// On by default, so a group is bound unless "bound" is explicitly false.
		if( group.getPropertyBoolean( "bound", true ) ) //NON-NLS
			bindingGroup.bind();
		return bindingGroup;
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	private Binding<?, ?, ?, ?> createBinding( FormBinding fb ) throws Exception {
		// getBean may create a non-visual bean or top-level component on first request.
		Object source = formCreator.getBean( fb.getSource() );
		Object target = formCreator.getBean( fb.getTarget() );
		if( source == null )
			throw new IllegalArgumentException( "Binding source \"" + fb.getSource() + "\" not found" ); //NON-NLS
		if( target == null )
			throw new IllegalArgumentException( "Binding target \"" + fb.getTarget() + "\" not found" ); //NON-NLS

		// Without an update strategy the binding reads and writes both ways.
		UpdateStrategy strategy = (UpdateStrategy) fb.getProperty( "updateStrategy", UpdateStrategy.READ_WRITE ); //NON-NLS
		String sourcePath = fb.getSourcePath();
		// A null source path binds the source object itself through ObjectProperty.
		Property sourceProperty = createProperty( sourcePath, fb.getPropertyString( "sourcePathType" ) ); //NON-NLS
		String name = fb.getPropertyString( "name" ); //NON-NLS

		Binding binding = null;
		// Any other target type, or a non-List source without a path, leaves binding null and
		// falls through to an auto binding on the "elements" property.
		if( "elements".equals( fb.getTargetPath() ) && (source instanceof List || sourcePath != null) ) { //NON-NLS
			if( target instanceof JComboBox )
				binding = SwingBindings.createJComboBoxBinding( strategy, source, sourceProperty, (JComboBox) target, name );
			else if( target instanceof JList ) {
				JListBinding listBinding = SwingBindings.createJListBinding( strategy, source, sourceProperty, (JList) target, name );
				String detailPath = fb.getPropertyString( "detailPath" ); //NON-NLS
				if( detailPath != null )
					listBinding.setDetailBinding( createProperty( detailPath, fb.getPropertyString( "detailPathType" ) ) ); //NON-NLS
				binding = listBinding;
			} else if( target instanceof JTable ) {
				JTableBinding tableBinding = SwingBindings.createJTableBinding( strategy, source, sourceProperty, (JTable) target, name );
				// Table bindings are editable unless "editable" is false.
				tableBinding.setEditable( fb.getPropertyBoolean( "editable", true ) ); //NON-NLS
				FormBinding[] subBindings = (FormBinding[]) fb.getProperty( "subBindings" ); //NON-NLS
				if( subBindings != null ) {
					for( FormBinding sub : subBindings )
						addColumnBinding( tableBinding, sub );
				}
				binding = tableBinding;
			}
		}

		// Every case not handled above becomes an auto binding between source and target
		// properties.
		if( binding == null ) {
			Property targetProperty = createProperty( fb.getTargetPath(), fb.getPropertyString( "targetPathType" ) ); //NON-NLS
			binding = Bindings.createAutoBinding( strategy, source, sourceProperty, target, targetProperty, name );
		}

		// Options apply to every binding kind, including list, combo box and table bindings.
		applyOptions( binding, fb );
		return binding;
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	private void addColumnBinding( JTableBinding tableBinding, FormBinding sub ) throws Exception {
		JTableBinding.ColumnBinding column = tableBinding.addColumnBinding(
			createProperty( sub.getSourcePath(), sub.getPropertyString( "sourcePathType" ) ) ); //NON-NLS
		Object columnName = sub.getProperty( "columnName" ); //NON-NLS
		if( columnName != null )
			column.setColumnName( (String) formCreator.resolveValue( null, "columnName", columnName ) ); //NON-NLS
		String columnClass = sub.getPropertyString( "columnClass" ); //NON-NLS
		if( columnClass != null )
			column.setColumnClass( formCreator.loadClass( columnClass.indexOf( '.' ) < 0 ? "java.lang." + columnClass : columnClass ) ); //NON-NLS
		column.setEditable( sub.getPropertyBoolean( "editable", true ) ); //NON-NLS

		Object value;
		// Each option is set only when present, so unset ones keep the library's defaults.
		if( (value = sub.getProperty( "sourceNullValue" )) != null ) //NON-NLS
			column.setSourceNullValue( resolve( value ) );
		if( (value = sub.getProperty( "sourceUnreadableValue" )) != null ) //NON-NLS
			column.setSourceUnreadableValue( resolve( value ) );
		if( (value = sub.getProperty( "targetNullValue" )) != null ) //NON-NLS
			column.setTargetNullValue( resolve( value ) );
		if( (value = sub.getProperty( "converter" )) != null ) //NON-NLS
			column.setConverter( (Converter) resolve( value ) );
		if( (value = sub.getProperty( "validator" )) != null ) //NON-NLS
			column.setValidator( (Validator) resolve( value ) );
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	private void applyOptions( Binding binding, FormBinding fb ) {
		Object value;
		if( (value = fb.getProperty( "converter" )) != null ) //NON-NLS
			binding.setConverter( (Converter) resolve( value ) );
		if( (value = fb.getProperty( "validator" )) != null ) //NON-NLS
			binding.setValidator( (Validator) resolve( value ) );
		if( (value = fb.getProperty( "sourceNullValue" )) != null ) //NON-NLS
			binding.setSourceNullValue( resolve( value ) );
		if( (value = fb.getProperty( "targetNullValue" )) != null ) //NON-NLS
			binding.setTargetNullValue( resolve( value ) );
		if( (value = fb.getProperty( "sourceUnreadableValue" )) != null ) //NON-NLS
			binding.setSourceUnreadableValue( resolve( value ) );
	}

	private Object resolve( Object value ) {
		// Called without a bean or property name, so a derived font is based on the look and
		// feel's label font.
		return formCreator.resolveValue( null, null, value );
	}

	/**
	 * Creates the property of a path: with the given property class (e.g. BeanProperty),
	 * else a BeanProperty for a property path or an ELProperty for an expression.
	 * A {@code null} path gives the object itself.
	 */
	@SuppressWarnings( "rawtypes" )
	private Property createProperty( String path, String pathType ) throws Exception {
		// A null path gives a property that stands for the object itself.
		if( path == null )
			return ObjectProperty.create();

		if( pathType != null ) {
			// The class is loaded by name and its static create(String) is called by reflection,
			// as on BeanProperty or ELProperty.
			Class<?> cls = formCreator.loadClass( pathType );
			return (Property) cls.getMethod( "create", String.class ).invoke( null, path ); //NON-NLS
		}

		if( isBeanPropertyPath( path ) )
			return BeanProperty.create( path );
		// An expression without "${" is wrapped: "a + b" becomes "${a + b}", while "${first}
		// ${last}" is kept as is.
		return ELProperty.create( path.contains( "${" ) ? path : "${" + path + "}" ); //NON-NLS
	}
}
