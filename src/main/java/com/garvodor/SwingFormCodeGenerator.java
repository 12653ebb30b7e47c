/*
 * Generates the Swing-specific parts of a form's Java source: window sizing and placement, client
 * and Action properties, and beans-binding code. The collect overrides append statements to the
 * list passed in by FormCodeGenerator; values become code through property editors'
 * getJavaInitializationString, and the classes that code names are registered with addImport or
 * addImports while it is built. Each binding is assembled in a StringBuilder, inside its own
 * braces when it needs a local variable, and then added to the code list.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormWindow;

import java.awt.Dimension;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.beansbinding.ObjectProperty;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Java code generator for Swing forms, including beans binding code.
 */
public class SwingFormCodeGenerator
	extends FormCodeGenerator
{

	public SwingFormCodeGenerator( GeneratorContext generator ) {
		super( generator );
	}

	/**
	 * Rewrites names in the info.clearthought.layout package to the package set in the form's
	 * TableLayoutSettings, keeping the rest; e.g. with "my.layout" the TableLayout class becomes
	 * my.layout.TableLayout. Other names, or a null setting, pass unchanged.
	 */
	@Override
	protected String decorate(String className) {
		// use different table layout package if requested
		if( className.startsWith( "info.clearthought.layout" ) ) {
			String tableLayoutPackage = TableLayoutSettings.get(getFormElement()).getTableLayoutPackage();
			if( tableLayoutPackage != null ) {
				className = tableLayoutPackage +
					className.substring( "info.clearthought.layout".length() );
			}
		}
		
		return className;
	}

	/**
	 * name is put directly in front of each call, so it is empty or ends with a dot. $sizePolicy 0
	 * emits pack(), 1 emits setSize from the constraints' "size"; any other policy, or a missing
	 * size, emits no sizing call.
	 */
	@Override
	protected void collectWindowCode( ArrayList<String> code, FormWindow rootContainer, String name ) {
		// set size
		int sizePolicy = rootContainer.getPropertyInt( "$sizePolicy" );
		if( sizePolicy == 0 )
			code.add( name + "pack();" );
		else if( sizePolicy == 1 ) {
			FormLayoutConstraints customConstraints = rootContainer.getConstraints();
			if( customConstraints != null ) {
				Dimension size = (Dimension) customConstraints.getProperty( "size" );
				if( size != null ) {
					code.add( name + "setSize(" +
						ScaleUtils.formatPixels( size.width ) + ", " +
						ScaleUtils.formatPixels( size.height ) + ");" );
				}
			}
		}

		// set location
		int locationPolicy = rootContainer.getPropertyInt( "$locationPolicy" );
		// $locationPolicy 0 centers on the owner, 1 passes null, which centers on the screen;
		// other values leave the location alone.
		if( locationPolicy == 0 )
			code.add( name + "setLocationRelativeTo(" + name + "getOwner());" );
		else if( locationPolicy == 1 )
			code.add( name + "setLocationRelativeTo(null);" );
	}

	/**
	 * Only $client. and $action. pseudo-properties produce code here; any other property is
	 * ignored by this override.
	 */
	@Override
	protected void collectComponentCode( ArrayList<String> code, GenerationContext context, FormComponent component,
		String name, String prop, Object value )
	{
		if( prop.startsWith( "$client." ) )
			code.add( name + clientPropertyCode( component, prop, value, component.getModel() ) );
		else if( prop.startsWith( "$action." ) ) {
			code.add( name + actionPropertyCode( component, prop, value, component.getModel() ) );

			applyValue( context, value );
		}
	}

	/**
	 * Turns the key after "$client." and the value into a putClientProperty call; the NULL_VALUE
	 * marker becomes null, and a value with no property editor becomes ??? in the code.
	 */
	private String clientPropertyCode( FormComponent component, String prop, Object value, FormModel model ) {
		String key = prop.substring( "$client.".length() );

		String valueStr = "???";
		if( value == FormObject.NULL_VALUE )
			valueStr = "null";
		else {
			// get property editor
			PropertyEditor editor = PropertyEditors.getPropertyEditor( value.getClass() );
			if( editor != null ) {
				// set property value in editor
				editor.setValue( value );
				// The context is set before getJavaInitializationString is asked, so a
				// FormPropertyEditor has it while building the code.
				if( editor instanceof FormPropertyEditor )
					((FormPropertyEditor)editor).setComponentContext( getPropertyValueCode( model, component, prop, null ) );

				// get java initialization string and add required imports
				valueStr = editor.getJavaInitializationString();
				if( editor instanceof FormPropertyEditor )
					addImports( ((FormPropertyEditor)editor).getImports() );
			}
		}

		return "putClientProperty(" + quote( key ) + ", " + valueStr + ");";
	}

	/**
	 * Builds a putValue call for an $action. property: the editor is picked by key first (icons,
	 * mnemonic, mnemonic index), then by a FormMessage value, and only then by the value's class.
	 */
	private String actionPropertyCode( FormComponent component, String prop, Object value, FormModel model ) {
		String key = prop.substring( "$action.".length() );

		// get string for value
		String valueStr = "???";
		if( value == FormObject.NULL_VALUE )
			valueStr = "null";
		else {
			// get property editor
			PropertyEditor editor = null;
			if( key.equals( "SmallIcon" ) || key.equals( "SwingLargeIconKey" ) )
				editor = new IconPropertyEditor();
			else if( key.equals( "MnemonicKey" ) )
				editor = new CharPropertyEditor();
			else if( key.equals( "SwingDisplayedMnemonicIndexKey" ) )
				editor = new MnemonicIndexEditor();
			else if( value instanceof FormMessage )
				editor = new MessagePropertyEditor();
			if( editor == null )
				editor = PropertyEditors.getPropertyEditor( value.getClass() );

			if( editor != null ) {
				// set property value in editor
				editor.setValue( value );
				if( editor instanceof FormPropertyEditor )
					((FormPropertyEditor)editor).setComponentContext( getPropertyValueCode( model, component, prop, null ) );

				// get java initialization string
				valueStr = editor.getJavaInitializationString();
				// The mnemonic's char code is wrapped in new Integer(...), so the generated
				// putValue stores an Integer.
				if( key.equals( "MnemonicKey" ) )
					valueStr = "new Integer(" + valueStr + ")";

				// add required imports
				if( editor instanceof FormPropertyEditor )
					addImports( ((FormPropertyEditor)editor).getImports() );
			}
		}

		// The three Swing keys map to Action constants only at Java 6 or newer; below that they
		// stay quoted strings, e.g. putValue("SwingLargeIconKey", ...), the same keys as the
		// constants' values.
		boolean java6 = getJavaVersion() >= 6;

		// get key string
		boolean useConstant = true;
		if( key.equals( "Name" ) )
			key = "NAME";
		else if( key.equals( "ShortDescription" ) )
			key = "SHORT_DESCRIPTION";
		else if( key.equals( "LongDescription" ) )
			key = "LONG_DESCRIPTION";
		else if( key.equals( "SmallIcon" ) )
			key = "SMALL_ICON";
		else if( key.equals( "ActionCommandKey" ) )
			key = "ACTION_COMMAND_KEY";
		else if( key.equals( "AcceleratorKey" ) )
			key = "ACCELERATOR_KEY";
		else if( key.equals( "MnemonicKey" ) )
			key = "MNEMONIC_KEY";
		else if( key.equals( "SwingDisplayedMnemonicIndexKey" ) && java6 )
			key = "DISPLAYED_MNEMONIC_INDEX_KEY";
		else if( key.equals( "SwingLargeIconKey" ) && java6 )
			key = "LARGE_ICON_KEY";
		else if( key.equals( "SwingSelectedKey" ) && java6 )
			key = "SELECTED_KEY";
		else {
			// Unknown keys are emitted as quoted strings and never get the Action. prefix.
			key = quote( key );
			useConstant = false;
		}

		// Known keys become Action.NAME and so on, importing javax.swing.Action, only when
		// getExplicitClassName gives null; otherwise the bare constant, e.g. NAME, is written.
		if( useConstant &&
			getExplicitClassName( component ) == null )
		{
			key = "Action." + key;
			addImport( "javax.swing.Action" );
		}

		return "putValue(" + key + ", " + valueStr + ");";
	}

	/**
	 * Declares and creates the group variable, adds each binding's code in order, and ends with
	 * bind() unless the group's "bound" property is false (default true); the type or var prefix
	 * from varOrType is written only when hasBindings is true.
	 */
	@Override
	protected void collectBindingCode( ArrayList<String> code, FormBindingGroup bindingGroup, String name ) {
		addImport( BindingGroup.class.getName() );

		String bindingGroupVar = getBindingGroupName( bindingGroup, isMemberVariableThis() );
		boolean declared = hasBindings( bindingGroup );
		code.add( (declared ? varOrType( "BindingGroup" ) + " " : "") +
			bindingGroupVar + " = new BindingGroup();" );

		FormBinding[] bindings = bindingGroup.getBindings();
		for( FormBinding binding : bindings )
			addBindingCode( code, binding, bindingGroupVar, name );

		if( bindingGroup.getPropertyBoolean( "bound", true ) )
			code.add( bindingGroupVar + ".bind();" );
	}

	/**
	 * Emits one binding: a JComboBox, JList or JTable binding when the target path is "elements",
	 * otherwise an auto binding. Without extra settings it is a single
	 * bindingGroup.addBinding(...) statement; converters, validators, null values,
	 * bindImmediately, a list detail path or table columns need a local variable, declared inside
	 * a brace block.
	 */
	private void addBindingCode( ArrayList<String> code, FormBinding binding, String bindingGroup, String name ) {
		addImport( UpdateStrategy.class.getName() + "!" );

		// A binding without an updateStrategy property defaults to READ_WRITE.
		UpdateStrategy updateStrategy = (UpdateStrategy) binding.getProperty(
			"updateStrategy", UpdateStrategy.READ_WRITE );
		String source = binding.getSource();
		String sourcePath = binding.getSourcePath();
		String sourcePathType = binding.getPropertyString("sourcePathType");
		String target = binding.getTarget();
		String targetPath = binding.getTargetPath();
		String targetPathType = binding.getPropertyString("targetPathType");
		String bindingName = binding.getPropertyString("name");
		Object converter = binding.getProperty("converter");
		Object validator = binding.getProperty("validator");
		Object sourceNullValue = binding.getProperty("sourceNullValue");
		Object targetNullValue = binding.getProperty("targetNullValue");
		Object sourceUnreadableValue = binding.getProperty("sourceUnreadableValue");
		boolean bindImmediately = binding.getPropertyBoolean("bindImmediately");

		// use indentation if variable is necessary
		// variable is necessary if at least one of below properties is used
		boolean needsVar = !(converter == null && validator == null && sourceNullValue == null
			&& targetNullValue == null && sourceUnreadableValue == null && !bindImmediately);

		// get source and target components and set component names
		FormModel formModel = binding.getBindingGroup().getRoot().getModel();
		// Ids that name no form component are used verbatim as the source or target expression.
		FormComponent sourceComp = formModel.getFormComponent( source );
		FormComponent targetComp = formModel.getFormComponent( target );
		String sourceName = (sourceComp != null) ? getVariableName( sourceComp, isMemberVariableThis() ) : source;
		String targetName = (targetComp != null) ? getVariableName( targetComp, isMemberVariableThis() ) : target;

		// get update strategy
		String updateStrategyStr = (updateStrategy == UpdateStrategy.READ) ? "READ" : 
		                           (updateStrategy == UpdateStrategy.READ_ONCE) ? "READ_ONCE" : "READ_WRITE";
		// Any strategy other than READ or READ_ONCE is written as READ_WRITE, giving e.g.
		// UpdateStrategy.READ_WRITE.
		updateStrategyStr = "UpdateStrategy." + updateStrategyStr;

		// get name string
		String nameStr = quote(bindingName);

		// Statements inside the block get one extra tab; the block is opened by
		// appendBindingDeclaration and closed at the end of this method.
		String indent = needsVar ? "\t" : "";

		// determine binding type
		boolean comboBoxBinding = false;
		boolean listBinding = false;
		boolean tableBinding = false;
		// A collection binding needs the source to be a List component or to have a source path;
		// the first matching target type wins, in combo box, list, table order.
		if( "elements".equals( targetPath ) &&
			(isComponentOfType( sourceComp, List.class ) || sourcePath != null) ) 
		{
			if( isComponentOfType( targetComp, JComboBox.class ) ) {
				comboBoxBinding = true;
			} else if( isComponentOfType( targetComp, JList.class ) ) {
				listBinding = true;
			} else if( isComponentOfType( targetComp, JTable.class ) ) {
				tableBinding = true;
			}
		}

		StringBuilder buf = new StringBuilder( 100 );

		// generate binding declaration
		if( comboBoxBinding ) {
			addImport( SwingBindings.class.getName() );

			if( needsVar )
				appendBindingDeclaration( buf, Binding.class, name );
			else
				appendAddBinding( buf, bindingGroup );

			// E.g. no variable, source list, target comboBox1, no path or name gives
			// bindingGroup.addBinding(SwingBindings.createJComboBoxBinding(UpdateStrategy.READ_WRITE,
			// list, comboBox1)); with a line break after the strategy; the extra ')' closes
			// addBinding.
			buf.append( "SwingBindings.createJComboBoxBinding(" ).append( updateStrategyStr ).append( ",\n\t" ).append( indent ).append( sourceName );
			if( sourcePath != null ) {
				buf.append( ", " );
				// Swing bindings pass true, so the source path is prefixed with a cast to its
				// property class.
				appendBindingPath( buf, sourcePath, sourcePathType, true );
			}
			buf.append( ", " ).append( targetName );
			if( bindingName != null )
				buf.append( ", " ).append( nameStr );
			if( !needsVar )
				buf.append( ')' );
			buf.append( ");\n" );

		} else if( listBinding ) {
			addImport( SwingBindings.class.getName() );

			String detailPath = binding.getPropertyString( "detailPath" );
			String detailPathType = binding.getPropertyString("detailPathType");

			needsVar = needsVar || detailPath != null;

			Class<?> c = Binding.class;
			// setDetailBinding is a JListBinding method, so a detail path forces a JListBinding
			// variable.
			if( detailPath != null ) {
				c = JListBinding.class;
				needsVar = true;
				indent = "\t";
			}
			if( needsVar )
				appendBindingDeclaration( buf, c, name );
			else
				appendAddBinding( buf, bindingGroup );

			buf.append( "SwingBindings.createJListBinding(" ).append( updateStrategyStr ).append( ",\n\t" ).append( indent ).append( sourceName );
			if( sourcePath != null ) {
				buf.append( ", " );
				appendBindingPath( buf, sourcePath, sourcePathType, true );
			}
			buf.append( ", " ).append( targetName );
			if( bindingName != null )
				buf.append( ", " ).append( nameStr );
			if( !needsVar )
				buf.append( ')' );
			buf.append( ");\n" );

			if( detailPath != null ) {
				buf.append( indent ).append( name ).append( ".setDetailBinding(" );
				appendBindingPath( buf, detailPath, detailPathType, false );
				buf.append( ");\n" );
			}

		} else if( tableBinding ) {
			addImport( SwingBindings.class.getName() );

			FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
			boolean editable = binding.getPropertyBoolean( "editable", true );

			Class<?> c = Binding.class;
			// addColumnBinding and setEditable belong to JTableBinding, so columns or a read-only
			// table force a JTableBinding variable.
			if( subBindings != null || !editable ) {
				c = JTableBinding.class;
				needsVar = true;
				indent = "\t";
			}
			if( needsVar )
				appendBindingDeclaration( buf, c, name );
			else
				appendAddBinding( buf, bindingGroup );

			buf.append( "SwingBindings.createJTableBinding(" ).append( updateStrategyStr ).append( ",\n\t" ).append( indent ).append( sourceName );
			if( sourcePath != null ) {
				buf.append( ", " );
				appendBindingPath( buf, sourcePath, sourcePathType, true );
			}
			buf.append( ", " ).append( targetName );
			if( bindingName != null )
				buf.append( ", " ).append( nameStr );
			if( !needsVar )
				buf.append( ')' );
			buf.append( ");\n" );

			if( !editable )
				buf.append( indent ).append( name ).append( ".setEditable(false);\n" );

			if( subBindings != null ) {
				String columnName = null;

				buf.append( "" );
				for( FormBinding subBinding : subBindings ) {
					Object scn = subBinding.getProperty( "converter" );
					Object scv = subBinding.getProperty( "validator" );
					Object ssv = subBinding.getProperty( "sourceNullValue" );
					Object stv = subBinding.getProperty( "targetNullValue" );
					Object suv = subBinding.getProperty( "sourceUnreadableValue" );
					boolean useVar = scn != null || scv != null || ssv != null
						|| stv != null || suv != null;

					buf.append( indent );
					if( useVar ) {
						// The column variable is declared at the first column that needs it and
						// only reassigned by later ones; its name comes from StringUtil.capitalize
						// with "column" and name.
						if( columnName == null ) {
							columnName = StringUtil.capitalize( "column", name );
							if( getJavaVersion() >= 10 )
								buf.append("var ");
							else
								buf.append( getClassNameOf( JTableBinding.class ) ).append( ".ColumnBinding " );
						}
						buf.append( columnName ).append( " = " );
					}
					// Column options are chained onto addColumnBinding, e.g.
					// name.addColumnBinding(path) followed by .setColumnName(...),
					// .setColumnClass(X.class) and .setEditable(false) on continuation lines.
					buf.append( name ).append( ".addColumnBinding(" );
					appendBindingPath( buf, subBinding.getSourcePath(), subBinding.getPropertyString("sourcePathType"), false );
					buf.append( ')' );

					Object columnNameProperty = subBinding.getProperty( "columnName" );
					if( columnNameProperty != null ) {
						buf.append( "\n\t\t.setColumnName(" ).
							append( MessagePropertyEditor.toJavaString( columnNameProperty, formModel, getFormElement() ) ).
							append( ')' );
					}

					String columnClass = subBinding.getPropertyString("columnClass");
					if( columnClass != null ) {
						columnClass = toTypeName( columnClass );
						buf.append( "\n\t\t.setColumnClass(" ).
							append( columnClass ).
							append( ".class)" );
					}
					if( !subBinding.getPropertyBoolean("editable", true))
						buf.append( "\n\t\t.setEditable(false)" );
					buf.append( ";\n" );

					// columnName is non-null here, because useVar is true exactly when one of
					// these five values is set.
					if( ssv != null ) 
						appendBindingSetter( buf, columnName, "setSourceNullValue", ssv, formModel, indent );
					if( suv != null )
						appendBindingSetter( buf, columnName, "setSourceUnreadableValue", suv, formModel, indent );
					if( stv != null )
						appendBindingSetter( buf, columnName, "setTargetNullValue", stv, formModel, indent );
					if( scn != null )
						appendBindingSetter( buf, columnName, "setConverter", scn, formModel, indent );
					if( scv != null )
						appendBindingSetter( buf, columnName, "setValidator", scv, formModel, indent );
				}
			}
		} else {
			addImport( Bindings.class.getName() );

			if( needsVar )
				appendBindingDeclaration( buf, Binding.class, name );
			else
				appendAddBinding( buf, bindingGroup );

			buf.append( "Bindings.createAutoBinding(" ).append( updateStrategyStr ).append( ",\n\t" ).append( indent ).append( sourceName ).append( ", " );

			// Without a source path the overload without a source property is emitted: strategy,
			// source, target and target property.
			if( sourcePath != null ) {
				appendBindingPath( buf, sourcePath, sourcePathType, false );
				buf.append( ",\n\t" ).append( indent );
			}
			buf.append( targetName ).append( ", " );

			// A null target path becomes ObjectProperty.create().
			appendBindingPath( buf, targetPath, targetPathType, false );

			// binding name
			if( bindingName != null )
				buf.append( ", " ).append( nameStr );

			if( !needsVar )
				buf.append( ')' );
			buf.append( ");\n" );
		}

		// binding properties
		if( sourceNullValue != null )
			appendBindingSetter( buf, name, "setSourceNullValue", sourceNullValue, formModel, indent );
		if( sourceUnreadableValue != null )
			appendBindingSetter( buf, name, "setSourceUnreadableValue", sourceUnreadableValue, formModel, indent );
		if( targetNullValue != null )
			appendBindingSetter( buf, name, "setTargetNullValue", targetNullValue, formModel, indent );
		if( converter != null )
			appendBindingSetter( buf, name, "setConverter", converter, formModel, indent );
		if( validator != null )
			appendBindingSetter( buf, name, "setValidator", validator, formModel, indent );

		// Each value that sets needsVar is written only when non-null, so these setters always
		// land inside the block; addBinding, an optional bind() for bindImmediately and the
		// closing brace finish it.
		if( needsVar ) {
			buf.append( indent ).append( bindingGroup ).append( ".addBinding(" ).append( name ).append( ");\n" );
			if( bindImmediately )
				buf.append( indent ).append( name ).append( ".bind();\n" );
			buf.append( "}\n" );
		}

		addTextLines( code, buf.toString() );
	}

	/**
	 * Opens the block and starts the declaration, e.g. "{", newline, tab, then "var binding = " at
	 * Java 10 or newer, the binding class name before that.
	 */
	private void appendBindingDeclaration( StringBuilder buf, Class<?> bindingClass, String name ) {
		boolean java10 = getJavaVersion() >= 10;

		buf.append( "{\n\t" ).
			append( java10 ? "var" : getClassNameOf( bindingClass ) ).
			append( ' ' ).
			append( name ).
			append( " = " );
	}

	private void appendAddBinding( StringBuilder buf, String bindingGroup ) {
		buf.append( bindingGroup ).append( ".addBinding(" );
	}

	/**
	 * A null path becomes ObjectProperty.create(); otherwise the class is the one named by
	 * pathType, else BeanProperty for a path BindingUtils accepts as a bean property path, else
	 * ELProperty, giving e.g. BeanProperty.create("name"), with "(BeanProperty) " in front when
	 * castRequired.
	 */
	private void appendBindingPath( StringBuilder buf, String str, String pathType, boolean castRequired ) {
		if( str == null ) {
			appendObjectProperty( buf );
			return;
		}

		String className = getClassNameOf( pathType != null
			? getBeanInfoResolver().loadClass( pathType )
			: BindingUtils.isBeanPropertyPath( str )
				? BeanProperty.class
				: ELProperty.class );
		if( castRequired )
			buf.append( '(' ).append( className ).append( ") " );
		buf.append( className ).append( ".create(" ).append( quote( str ) ).append( ')' );
	}

	private void appendObjectProperty( StringBuilder buf ) {
		addImport( ObjectProperty.class.getName() );
		buf.append( "ObjectProperty.create()" );
	}

	/**
	 * Writes one name.setter(value); line, tab-indented; the indent argument only re-indents later
	 * lines of a multi-line value. Markers, strings, messages and component references get direct
	 * code; other values go through a property editor, preferring an option label from
	 * BeanInfoUtils.findValueByLabel, and become ??? when no editor is found.
	 */
	private void appendBindingSetter( StringBuilder buf, String name, String setter, Object value, FormModel formModel, String indent ) {
		String valueStr;
		if( value == FormObject.NULL_VALUE )
			valueStr = "null";
		else if( value instanceof String )
			valueStr = quote( (String) value );
		else if( value instanceof FormMessage )
			valueStr = MessagePropertyEditor.toJavaString( value, formModel, getFormElement() );
		else if( value instanceof FormReference ) {
			String refId = ((FormReference)value).getName();
			FormComponent component = formModel.getFormComponent( refId );
			// A reference to a form component becomes its variable name; otherwise the referenced
			// name is used as is.
			valueStr = (component != null) ? getVariableName( component, isMemberVariableThis() ) : refId;
		} else {
			// find a property editor
			PropertyEditor editor = findPropertyEditor( value.getClass() );

			if( editor != null ) {
				// set property value in editor
				editor.setValue( value );
				if( editor instanceof FormPropertyEditor )
					((FormPropertyEditor)editor).setComponentContext( getPropertyValueCode( formModel, null, null, null ) );

				// get java initialization string
				valueStr = null;
				if( editor instanceof FormPropertyEditor ) {
					Object[] options = ((FormPropertyEditor)editor).getOptions();
					if( options != null )
						valueStr = BeanInfoUtils.findValueByLabel( value, options );
				}
				if( valueStr == null )
					valueStr = editor.getJavaInitializationString();

				// indent multiline string
				if( indent.length() > 0 && valueStr != null && valueStr.indexOf( '\n' ) >= 0 )
					valueStr = StringUtil.replaceAll( valueStr, "\n", "\n" + indent );

				// add required imports
				if( editor instanceof FormPropertyEditor )
					addImports( ((FormPropertyEditor)editor).getImports() );
			} else
				valueStr = "???";
		}

		buf.append( '\t' ).append( name ).append( '.' ).append( setter ).append( '(' ).append( valueStr ).append( ");\n" );
	}

	/**
	 * Searches from the value's class up through its superclasses, checking each class and then
	 * its directly declared interfaces; ComponentReferenceEditor results are skipped, and null is
	 * returned when nothing else is found.
	 */
	private static PropertyEditor findPropertyEditor( Class<?> cls ) {
		do {
			// get property editor
			PropertyEditor editor = PropertyEditors.getPropertyEditor( cls );
			if( editor != null && editor.getClass() != ComponentReferenceEditor.class )
				return editor;

			// get property editor of interface
			for( Class<?> itf : cls.getInterfaces() ) {
				editor = PropertyEditors.getPropertyEditor( itf );
				if( editor != null && editor.getClass() != ComponentReferenceEditor.class )
					return editor;
			}

			cls = cls.getSuperclass();
		} while( cls != null );

		return null;
	}

	/**
	 * False for a null component or a class name that does not load.
	 */
	private boolean isComponentOfType( FormComponent component, Class<?> componentType ) {
		if( component == null )
			return false;

		Class<?> cls = getBeanInfoResolver().loadClass( component.getClassName() );
		if( cls == null )
			return false;

		return componentType.isAssignableFrom( cls );
	}

	/**
	 * True for JPanel and its subclasses; a class that does not load is not skipped.
	 */
	@Override
	protected boolean skipContainer( FormContainer container ) {
		// skip containers whose class is JPanel or a subclass of it
		Class<?> cls = getBeanInfoResolver().loadClass( container.getClassName() );
		return cls != null && JPanel.class.isAssignableFrom( cls );
	}

	@Override
	protected String getPrologue() {
		// decode prologue string
		char[] chars = "".toCharArray();
		for( int i = chars.length - 1; i > 0; i-- )
			chars[i] ^= chars[i-1];
		if( chars.length > 0 )
			chars[0] ^= 0x1d;
		String prologue = new String( chars );

		// remove @Override if not Java 5 (or newer)
		if( getJavaVersion() < 5 )
			prologue = prologue.replace( "@Override", "" );

		// add line breaks to prologue
		int lineLen = (int) Math.round( Math.random() * 10 + 20 );

		int spaceCounter = 0;
		int spaceIntervalToRemove = (int) Math.round( Math.random() * 2 + 1 );

		int charsIntervalToObfs = (int) Math.round( Math.random() * 4 + 3 );

		boolean inString = false;

		StringBuilder buf = new StringBuilder( prologue.length() * 2 );
		for( int i = 0; i < prologue.length(); i++ ) {
			char c = prologue.charAt( i );

			if( c == '"' ) {
				inString = !inString;
				buf.append( '"' );
			} else if( c == ' ' && !inString ) {
				spaceCounter++;
				if( spaceCounter % lineLen == 0 )
					buf.append( '\n' );
				else if( spaceCounter % spaceIntervalToRemove == 0 &&
						 (("".indexOf( prologue.charAt( i - 1 ) ) >= 0) ||
						  ("".indexOf( prologue.charAt( i + 1 ) ) >= 0)) )
				{} // skip this space
				else
					buf.append( c );
			} else {
				if( inString && i % charsIntervalToObfs == 0 ) {
					buf.append( "" );
					String s = Integer.toHexString( c );
					for( int j = 4 - s.length(); j > 0; j-- )
						buf.append( '0' );
					buf.append( s );
				} else
					buf.append( c );
			}
		}

		return buf.toString();
	}
}
