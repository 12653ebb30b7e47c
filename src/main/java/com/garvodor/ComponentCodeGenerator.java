/*
 * Turns batches of form designer model changes into queued source rewrites and later applies them
 * to the form's Java file. valuesChanged reloads the settings from context for each batch. It
 * dispatches every change to an add* helper, and the helpers append JavaSourceEdit records to
 * pendingEdits in arrival order. applyEdits parses the current source once. It records the text
 * ranges of every class and method an edit targets, then applies the edits in queue order,
 * re-keying ranges whenever an edit renames a class, renames a method or changes its parameters.
 * setContext must run before the first batch, and applyEdits empties the queue.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects changes in form designer and fixes corresponding java file.
 *
 * It observes component addition/deletion, property changes, event creation/modifications
 * and propagates changes to corresponding java file
 *
 * @see JavaCodeGeneratorSettings
 */



public class ComponentCodeGenerator implements ValuesListener 
{
    /**
     * Auxiliary property keys that are compared with changed property names and read from
     * components. DEFAULT_VARIABLE_GETTER, MEMBER_VARIABLE_THIS and MEMBER_VARIABLE_PREFIX are
     * read from the model root as form-wide values.
     */
    private static final String DEFAULT_VARIABLE_LOCAL = "JavaCodeGenerator.defaultVariableLocal";
    private static final String DEFAULT_VARIABLE_GETTER = "JavaCodeGenerator.defaultVariableGetter";
    private static final String MEMBER_VARIABLE_THIS = "JavaCodeGenerator.memberVariableThis";
    private static final String VARIABLE_NAME = "JavaCodeGenerator.variableName";
    private static final String VARIABLE_LOCAL = "JavaCodeGenerator.variableLocal";
    private static final String VARIABLE_GETTER = "JavaCodeGenerator.variableGetter";
    private static final String TYPE_PARAMETERS = "JavaCodeGenerator.typeParameters";
    private static final String MEMBER_VARIABLE_PREFIX = "JavaCodeGenerator.memberVariablePrefix";
    private static final String CLASS_NAME = "JavaCodeGenerator.className";

    /**
     * Passed to JavaCodeGeneratorSettings.get and FormCodeUtils.getTargetVersion, so it must be
     * set before any batch arrives.
     */
    private FormElement context;
    /**
     * Replaced at the start of every batch. qualifyName and fieldReference read it, so they depend
     * on valuesChanged having run at least once.
     */
    private JavaCodeGeneratorSettings settings;
    /**
     * Edits stay in arrival order, and the order matters. addRootEdit and the passParams case
     * inspect the last entry, and in applyEdits later edits find ranges under keys that earlier
     * edits re-keyed.
     */
    private final ArrayList<JavaSourceEdit> pendingEdits = new ArrayList<JavaSourceEdit>();


    public void setContext( FormElement context )
    {
        this.context = context;
    }

    @Override
    public void valuesChanged( ModelChange[] entries )
    {
        // Reloaded per batch, so a settings change takes effect from the next batch on.
        settings = JavaCodeGeneratorSettings.get( context );
        if( !settings.isEnabled() )
            return;

        // An indexed loop is used because isClassChangePair needs to look at the entry before the
        // current one.
        for( int i = 0; i < entries.length; i++ )
        {
            ModelChange entry = entries[i];
            switch( entry.getType() )
            {
                case ModelChange.COMPONENT_ADDED:
                {
                    // Example: [REMOVED "button1" of class A, ADDED "button1" of class B] becomes
                    // one class change from A to B. The REMOVED entry was still handled on its own
                    // and queued getter deletions for its subtree.
                    FormModel model = entry.getModel();
                    // A COMPONENT_REMOVED entry directly followed by a COMPONENT_ADDED entry for the same name but a
                    // different class name counts as one class change.
                    if( isClassChangePair( entries, i ) )
                        addClassChange( model, entry.getComponent(), entries[i - 1].getComponent() );
                    else
                        addThisRootClass( model, entry.getComponent() );
                    break;
                }

                case ModelChange.COMPONENT_REMOVED:
                    // Queues a component binding for each removed component with a generated
                    // getter. applyEdits deletes that getter only if the component no longer
                    // qualifies for it.
                    addContainerVariables( entry.getModel(), entry.getContainer(), entry.getComponent() );

                    break;

                case ModelChange.COMPONENT_FIELD_CHANGED:
                    // Only the "name" and "className" properties produce edits.
                    addPropertyEdit( entry.getModel(), entry.getComponent(), entry.getPropertyName(), entry.getOldValue(), entry.getNewValue() );
                    break;

                case ModelChange.AUXILIARY_PROPERTY_CHANGED:
                    addVariableChange( entry.getModel(), entry.getComponent(), entry.getPropertyName(), entry.getOldValue(), entry.getNewValue() );
                    break;

                case ModelChange.EVENT_FIELD_CHANGED:
                    addEventEdit( entry.getModel(), entry.getEvent(), entry.getPropertyName(), entry.getOldValue(), entry.getNewValue() );
                    break;
            }
        }
    }

    /**
     * True only when entry i has type COMPONENT_ADDED, the entry before has type COMPONENT_REMOVED, the component names match
     * (nulls count as equal) and the class names differ. Index 0 has no predecessor.
     */
    private boolean isClassChangePair( ModelChange[] entries, int i )
    {
        // The first entry has no predecessor to pair with.
        if( i == 0 )
            return false;

        ModelChange entry = entries[i];
        ModelChange prevEntry = entries[i - 1];
        // Only the ADDED half of a pair matches, so the REMOVED half is never treated as a class
        // change itself.
        return entry.getType() == ModelChange.COMPONENT_ADDED &&
               prevEntry.getType() == ModelChange.COMPONENT_REMOVED &&
               StringUtil.safeEquals( prevEntry.getComponent().getName(), entry.getComponent().getName() ) &&
               !StringUtil.safeEquals( prevEntry.getComponent().getClassName(), entry.getComponent().getClassName() );
    }

    private void addClassChange( final FormModel model, FormComponent component, FormComponent oldComponent )
    {
        // Uses the removed component's class name as the old type of its getter.
        addClassChange( model, component, oldComponent, oldComponent.getClassName() );
    }

    private void addClassChange( final FormModel model, FormComponent component, FormComponent oldComponent, String oldType )
    {
        // A non-null value means the component is generated as its own class. The superclass edit
        // then targets that class, while a null target stands for the main class.
        String className = component.getAuxiliaryPropertyString( CLASS_NAME, null );
        // The main class's superclass follows a root-level component named "this".
        if( className != null || ("this".equals( component.getName() ) && component.getParent() instanceof FormRoot) )
            addRootEdit( className, component.getClassName() );

        // A component with its own class, or without a generated getter, gets no return-type edit.
        if( !isVariableGenerated( model, component ) || className != null )
            return;

        String newType = component.getClassName();

        // Type parameters are resolved for the target version, so the same component can yield
        // different generic suffixes.
        int targetVersion = FormCodeUtils.getTargetVersion( context );
        String oldTypeParams = CodeGenProperties.getTypeParameters( oldComponent, targetVersion );
        String newTypeParams = CodeGenProperties.getTypeParameters( component, targetVersion );

        // Example: old type "JList" with parameters "String" becomes "JList<String>". A new type
        // without parameters stays as it is.
        if( oldTypeParams != null )
            oldType += '<' + oldTypeParams + '>';
        if( newTypeParams != null )
            newType += '<' + newTypeParams + '>';

        JavaSourceEdit binding = new JavaSourceEdit();
        // The getter lives in the class of the component's parent, and its return type is
        // rewritten from oldType to newType.
        binding.setAccessorBinding( getParentClassName( component ), getterName( component ), oldType, newType );
        pendingEdits.add( binding );
    }

    private void addThisRootClass( final FormModel model, FormComponent component )
    {
        // Only a root-level component named "this" maps to the main class's superclass.
        if( "this".equals( component.getName() ) && component.getParent() instanceof FormRoot )
            addRootEdit( null, component.getClassName() );
    }

    private void addRootEdit( String oldClass, String newClass )
    {
        JavaSourceEdit binding = new JavaSourceEdit();
        binding.setSuperclassBinding( oldClass, newClass );

        // Coalesces with the last queued edit when it is a superclass edit for the same target, so
        // that only the newest superclass survives. Example: two consecutive class changes of
        // "this" leave a single superclass edit.
        int lastIndex = pendingEdits.size() - 1;
        if( lastIndex >= 0 && pendingEdits.get( lastIndex ).type == JavaSourceEdit.TYPE_SUPERCLASS &&
                         StringUtil.safeEquals( oldClass, pendingEdits.get( lastIndex ).target ) )
            pendingEdits.set( lastIndex, binding );
        else
            pendingEdits.add( binding );
    }

    private void addContainerVariables( final FormModel model, final FormContainer container, FormComponent component )
    {
        // Used as the getter's class for any component that no longer resolves a parent class.
        final String containerType = ComponentUtils.getJavaClassName( container );
        component.accept( child -> {
            if( isVariableGenerated( model, child ) )
            {
                // Each component in the removed subtree with a generated getter becomes a deletion
                // candidate in its enclosing class.
                String parentType = getParentClassName( child );
                if( parentType == null )
                    parentType = containerType;
                addVariableGetter( child, parentType );
            }
            return true;
        } );
    }

    private void addPropertyEdit( FormModel model, FormComponent component, String name, Object oldValue, Object newValue )
    {
        if( name.equals( "name" ) )
        {
            // Renaming a component to or from "this" switches whether the main class extends the
            // component's class. The new name "this" sets that class as superclass, and any other
            // new name removes the extends clause. Components with their own class are skipped.
            if( ("this".equals( oldValue ) || "this".equals( newValue )) &&
                !StringUtil.safeEquals( oldValue, newValue ) &&
                component.getAuxiliaryPropertyString( CLASS_NAME, null ) == null )
            {
                addRootEdit( null, "this".equals( newValue ) ? component.getClassName() : null );
            }

            // The rename is followed in the getter name and in the field the getter returns.
            if( !isVariableGenerated( model, component ) )
                return;

            String parentName = getParentClassName( component );
            String oldName = (String) oldValue;
            String newName = (String) newValue;

            JavaSourceEdit binding = new JavaSourceEdit();
            // fieldReference adds the member prefix and "this." exactly as the generated field
            // references are written.
            binding.setGetterRenameBinding( parentName, toGetterName( oldName ), toGetterName( newName ), fieldReference( model, oldName ), fieldReference( model, newName ) );
            pendingEdits.add( binding );
        }
        else if( name.equals( "className" ) )
            addClassChange( model, component, component, (String) oldValue );
    }

    /**
     * Handles auxiliary property changes. Each branch is chosen by the property name and its
     * conditions, and only the first matching branch runs.
     */
    private void addVariableChange( final FormModel model, final FormComponent component, String name, Object oldValue, Object newValue )
    {
        if( name.equals( CLASS_NAME ) )
        {
            // Both values present means an existing nested class is renamed.
            if( oldValue != null && newValue != null )
            {
                JavaSourceEdit binding = new JavaSourceEdit();
                binding.setClassNameBinding( (String) oldValue, (String) newValue );
                pendingEdits.add( binding );
            }
            else if( (oldValue == null && newValue != null) || (oldValue != null && newValue == null) )
            {
                // For "this", gaining its own class drops the main class's extends clause
                // (superclass null). Losing it restores the component's class and any class-level
                // type parameters.
                if( "this".equals( component.getName() ) )
                {
                    final String rootClassName = newValue != null ? null : component.getClassName();
                    JavaSourceEdit binding = new JavaSourceEdit();
                    binding.setSuperclassBinding( null, rootClassName );
                    pendingEdits.add( binding );

                    if( rootClassName != null )
                    {
                        String typeParams = component.getAuxiliaryPropertyString( TYPE_PARAMETERS, null );
                        if( typeParams != null )
                        {
                            binding = new JavaSourceEdit();
                            binding.setTypeParametersBinding( null, '<' + typeParams + '>' );
                            pendingEdits.add( binding );
                        }
                    }
                }

                // name2 is the class holding the getters to check, and parentName is the class
                // descendants now resolve to. On gaining class "P", getters of descendants now
                // resolving to "P" are checked in the old enclosing class. On losing the class,
                // descendants now resolving to the enclosing class are checked in the old nested
                // class.
                final String name2;
                final String parentName;
                if( newValue != null )
                {
                    name2 = getParentClassName( component );
                    parentName = (String) newValue;
                }
                else
                {
                    name2 = (String) oldValue;
                    parentName = getParentClassName( component );
                }

                component.accept( sibling -> {
                    // The component itself is excluded, because its own getter is handled below.
                    if( sibling == component )
                        return true;

                    if( isVariableGenerated( model, sibling ) && StringUtil.safeEquals( parentName, getParentClassName( sibling ) ) )
                        addVariableGetter( sibling, name2 );
                    return true;
                } );
            }

            if( !isVariableGenerated( model, component ) )
                return;

            // A missing side falls back to the component's class. Example: a JPanel component
            // gaining class "Panel1" changes its getter's return type from "JPanel" to "Panel1".
            String oldClassName = oldValue != null ? (String) oldValue : component.getClassName();
            String newClassName = newValue != null ? (String) newValue : component.getClassName();

            int targetVersion = FormCodeUtils.getTargetVersion( context );
            // The boolean tells whether an own class name existed before the change, so the old
            // type parameters match the old type.
            String oldTypeParams = CodeGenProperties.getTypeParameters( component, targetVersion, (oldValue != null) );
            String newTypeParams = CodeGenProperties.getTypeParameters( component, targetVersion );

            if( oldTypeParams != null )
                oldClassName += '<' + oldTypeParams + '>';
            if( newTypeParams != null )
                newClassName += '<' + newTypeParams + '>';

            JavaSourceEdit binding = new JavaSourceEdit();
            binding.setAccessorBinding( getParentClassName( component ), getterName( component ), oldClassName, newClassName );
            pendingEdits.add( binding );

        }
        else if( name.equals( TYPE_PARAMETERS ) )
        {
            // Class-level type parameters apply to a component's own class or, for "this"
            // (className null), to the main class. Brackets are added here, so an edit holds "<T>"
            // or null for removal.
            String className = component.getAuxiliaryPropertyString( CLASS_NAME, null );
            if( className != null || "this".equals( component.getName() ) )
            {
                JavaSourceEdit binding = new JavaSourceEdit();
                binding.setTypeParametersBinding( className, (newValue != null) ? '<' + (String) newValue + '>' : null );
                pendingEdits.add( binding );
            }

            if( !isVariableGenerated( model, component ) )
                return;

            // Example: a JList component going from "T" to null changes its getter's return type
            // from "JList<T>" to "JList".
            String oldClassName = component.getClassName();
            String newClassName = oldClassName;
            if( oldValue != null )
                oldClassName += "<" + oldValue + ">";
            if( newValue != null )
                newClassName += "<" + newValue + ">";

            JavaSourceEdit binding = new JavaSourceEdit();
            binding.setAccessorBinding( getParentClassName( component ), getterName( component ), oldClassName, newClassName );
            pendingEdits.add( binding );
        }
        else if( (name.equals( VARIABLE_GETTER ) && (Boolean.TRUE.equals( oldValue ) || Boolean.FALSE.equals( newValue )) && !isVariableGenerated( model, component )) ||
                 (name.equals( VARIABLE_LOCAL ) && (Boolean.FALSE.equals( oldValue ) || Boolean.TRUE.equals( newValue )) && isGetterVariable( model, component )) )
        {
            // Reached when a getter is switched off and the component no longer has a generated
            // variable, or when a getter variable is made local. The component binding lets
            // applyEdits delete the getter if the component no longer qualifies.
            String parentName = getParentClassName( component );
            String varName = component.getName();

            JavaSourceEdit binding = new JavaSourceEdit();
            binding.setComponentBinding( parentName, getterName( component ), varName );
            pendingEdits.add( binding );
        }
        else if( name.equals( DEFAULT_VARIABLE_GETTER ) && Boolean.TRUE.equals( oldValue ) && component instanceof FormRoot )
        {
            // Turning the root's default getter off makes every non-root component now without a
            // generated getter a deletion candidate.
            component.accept( sibling -> {
                if( !isVariableGenerated( model, sibling ) && !(sibling instanceof FormRoot) )
                    addVariableGetter( sibling, getParentClassName( sibling ) );
                return true;
            } );
        }
        else if( name.equals( DEFAULT_VARIABLE_LOCAL ) && Boolean.TRUE.equals( newValue ) && component instanceof FormRoot )
        {
            // Turning the root's default local on makes every non-root getter variable a deletion
            // candidate. applyEdits keeps those that still have a generated getter.
            component.accept( sibling -> {
                if( isGetterVariable( model, sibling ) && !(sibling instanceof FormRoot) )
                    addVariableGetter( sibling, getParentClassName( sibling ) );
                return true;
            } );
        }
        else if( name.equals( MEMBER_VARIABLE_PREFIX ) )
        {
            FormComponent rootComp = model.getRoot();
            // The root's setting wins, and the generator settings supply the default.
            final boolean memberThis = rootComp.getAuxiliaryPropertyBoolean( MEMBER_VARIABLE_THIS, settings.isMemberVariableThis() );

            component.accept( sibling -> {
                if( isVariableGenerated( model, sibling ) && !(sibling instanceof FormRoot) )
                {
                    String parentName = getParentClassName( sibling );
                    String varName = ComponentUtils.getVariableName( sibling );

                    JavaSourceEdit binding = new JavaSourceEdit();
                    // Only the return statement changes, and a null prefix falls back to the
                    // settings prefix. Example: old null, new "_" and memberThis false turn
                    // "return ok;" into "return _ok;" when the settings prefix is null.
                    binding.setReturnedFieldBinding( parentName, toGetterName( varName ), qualifyName( model, varName, (String) oldValue, memberThis ), qualifyName( model, varName, (String) newValue, memberThis ) );
                    pendingEdits.add( binding );
                }
                return true;
            } );
        }
        else if( name.equals( VARIABLE_NAME ) && isVariableGenerated( model, component ) )
        {
            String parentName = getParentClassName( component );
            // Without an old override the old variable name was the component name, and the new
            // one comes from ComponentUtils.
            String oldName = (oldValue != null) ? (String) oldValue : component.getName();
            String newName = ComponentUtils.getVariableName( component );

            JavaSourceEdit binding = new JavaSourceEdit();
            binding.setGetterRenameBinding( parentName, toGetterName( oldName ), toGetterName( newName ), fieldReference( model, oldName ), fieldReference( model, newName ) );
            pendingEdits.add( binding );
        }
        else if( name.equals( TYPE_PARAMETERS ) && isVariableGenerated( model, component ) )
        {
            String className = component.getAuxiliaryPropertyString( CLASS_NAME, null );
            String oldClassName = (className != null) ? className : component.getClassName();
            String newClassName = oldClassName;
            if( oldValue != null )
                oldClassName += "<" + oldValue + ">";
            if( newValue != null )
                newClassName += "<" + newValue + ">";

            JavaSourceEdit binding = new JavaSourceEdit();
            binding.setAccessorBinding( getParentClassName( component ), getterName( component ), oldClassName, newClassName );
            pendingEdits.add( binding );
        }
        else if( name.equals( MEMBER_VARIABLE_THIS ) )
        {
            FormComponent rootComp = model.getRoot();
            final String memberPrefix = rootComp.getAuxiliaryPropertyString( MEMBER_VARIABLE_PREFIX, null );
            // A missing old value counts as false, while a missing new value falls back to the
            // settings default.
            final boolean oldThis = Boolean.TRUE.equals( oldValue );
            final boolean newThis = (newValue != null) ? Boolean.TRUE.equals( newValue ) : settings.isMemberVariableThis();

            component.accept( sibling -> {
                if( isVariableGenerated( model, sibling ) && !(sibling instanceof FormRoot) )
                {
                    String parentName = getParentClassName( sibling );
                    String varName = ComponentUtils.getVariableName( sibling );

                    JavaSourceEdit binding = new JavaSourceEdit();
                    // Every generated getter's return statement is rewritten with the same prefix,
                    // switching only the "this." qualification.
                    binding.setReturnedFieldBinding( parentName, getterName( sibling ), qualifyName( model, varName, memberPrefix, oldThis ), qualifyName( model, varName, memberPrefix, newThis ) );
                    pendingEdits.add( binding );
                }
                return true;
            } );
        }
    }

    /**
     * Returns null for a component without a parent. applyEdits treats a null target as the main
     * class.
     */
    private String getParentClassName( FormComponent component )
    {
        FormContainer parent = component.getParent();
        if( parent == null )
            return null;
        return ComponentUtils.getJavaClassName( parent );
    }

    private boolean isVariableGenerated( FormModel model, FormComponent component )
    {
        // A local variable never has a generated getter, whatever its getter setting.
        if( CodeGenProperties.isVariableLocal( model, component, null ) )
            return false;
        return isGetterVariable( model, component );
    }

    private boolean isGetterVariable( FormModel model, FormComponent component )
    {
        // The component's own setting overrides the root's default, which itself defaults to
        // false.
        return component.getAuxiliaryPropertyBoolean( VARIABLE_GETTER, model.getRoot().getAuxiliaryPropertyBoolean( DEFAULT_VARIABLE_GETTER, false ) );
    }

    private String getterName( FormComponent component )
    {
        return toGetterName( ComponentUtils.getVariableName( component ) );
    }

    private String toGetterName( String varName )
    {
        // Getter names are derived from the variable name by StringUtil.capitalize with "get" in
        // front.
        return StringUtil.capitalize( "get", varName );
    }

    private void addVariableGetter( FormComponent component, String parentName )
    {
        // Holds the component name, which applyEdits uses to look the component up again. The
        // getter name comes from the variable name.
        String varName = component.getName();

        JavaSourceEdit binding = new JavaSourceEdit();
        binding.setComponentBinding( parentName, getterName( component ), varName );
        pendingEdits.add( binding );
    }

    private String fieldReference( FormModel model, String origName )
    {
        // The root's "this" setting wins over the settings default. A null root prefix is resolved
        // inside qualifyName.
        boolean memberThis = model.getRoot().getAuxiliaryPropertyBoolean( MEMBER_VARIABLE_THIS, settings.isMemberVariableThis() );
        return qualifyName( model, origName, model.getRoot().getAuxiliaryPropertyString( MEMBER_VARIABLE_PREFIX, null ), memberThis );
    }

    private String qualifyName( FormModel model, String origName, String memberPrefix, boolean memberThis )
    {
        String qualifiedName = origName;
        // A null prefix falls back to the settings prefix, and if that is also null the name stays
        // unchanged.
        memberPrefix = (memberPrefix != null) ? memberPrefix : settings.getMemberVariablePrefix();
        if( memberPrefix != null )
        {
            // A prefix ending in a lowercase letter gets the capitalizeFirst form of the name
            // appended, and any other prefix gets the name as it is. Example: prefix "_" and name
            // "ok" give "_ok", and with memberThis "this._ok".
            qualifiedName = memberPrefix.concat( Character.isLowerCase( memberPrefix.charAt( memberPrefix.length() - 1 ) )
                            ? StringUtil.capitalizeFirst( qualifiedName )
                            : qualifiedName );
        }

        if( memberThis )
            qualifiedName = "this.".concat( qualifiedName );

        return qualifiedName;
    }

    private void addEventEdit( FormModel model, FormEvent event, String property, Object oldValueObject, Object newValueObject )
    {
        String componentType = ComponentUtils.getJavaClassName( event.getComponent() );
        ClassLoader classLoader = model.getClassLoader();

        switch( property )
        {
            case "handler":
                String newMethodName = (String) newValueObject;
                // A handler name containing a dot refers to a method elsewhere, so no edit is
                // queued.
                if( newMethodName.indexOf( '.' ) >= 0 )
                    break;     // qualified handler name

                // Null means the listener class or method could not be resolved, and the change is
                // dropped.
                String[] paramTypes = getListenerParamTypes( classLoader, event );
                if( paramTypes == null )
                    return;

                JavaSourceEdit binding = new JavaSourceEdit();
                // The edit renames the handler method, identified by its old name and current
                // parameter types, in the component's Java class.
                binding.setMethodBinding( componentType, (String) oldValueObject, newMethodName, paramTypes );
                pendingEdits.add( binding );
                break;

            case "passParams":
                // construct oldEvent to determine old/new param types
                FormEvent oldEvent = new FormEvent( event );
                // The copy with passParams flipped describes the handler's signature before this
                // change.
                oldEvent.setPassParams( !event.getPassParams() );

                String[] oldParamTypes = getListenerParamTypes( classLoader, oldEvent );
                String[] newParamTypes = getListenerParamTypes( classLoader, event );
                if( oldParamTypes == null || newParamTypes == null )
                    return;

                // a rename of this handler queued just before (in the same batch) must find the
                // method by the parameters it has before this change
                JavaSourceEdit last = pendingEdits.isEmpty() ? null : pendingEdits.get( pendingEdits.size() - 1 );
                if( last != null && last.type == JavaSourceEdit.TYPE_METHOD && event.getHandler().equals( last.newMethodName ) )
                    last.args = oldParamTypes;

                binding = new JavaSourceEdit();
                // The method is located by the handler name and the parameters it had before this
                // change.
                binding.setParameterTypesBinding( componentType, event.getHandler(), oldParamTypes, newParamTypes );
                pendingEdits.add( binding );
                break;
        }
    }

    public static String[] getListenerParamTypes( ClassLoader classLoader, FormEvent event )
    {
        // Handlers that take no event parameter use FormParser.EMPTY_ARGS.
        if( !event.getPassParams() )
            return FormParser.EMPTY_ARGS;

        Method listenerMethod = findListenerMethod( classLoader, event );
        if( listenerMethod == null )
            return null;

        Class[] classes = listenerMethod.getParameterTypes();
        String[] paramTypes = new String[classes.length];
        for( int i = 0; i < classes.length; i++ )
            paramTypes[i] = classes[i].getName();
        return paramTypes;
    }

    /**
     * Loads the listener type through the model's class loader and returns the first public
     * method, inherited ones included, whose name matches. Overloads are not told apart, and a
     * missing class or method yields null.
     */
    private static Method findListenerMethod( ClassLoader classLoader, FormEvent event )
    {
        String listenerName = event.getListener();
        String methodName = event.getListenerMethod();

        Class listenerClass;
        try
        {
            listenerClass = classLoader.loadClass( listenerName );
        }
        catch( ClassNotFoundException ex )
        {
            return null;
        }

        Method[] methods = listenerClass.getMethods();
        for( Method method : methods )
            if( methodName.equals( method.getName() ) )
                return method;

        return null;
    }

    /**
     * Works in two passes over a snapshot of the queue. The first pass locates every targeted
     * class and method in the parsed source. The second modifies doc in queue order, with edits
     * whose target was not found skipped silently. A null edit target means mainClass.
     */
    void applyEdits( String mainClass, FileCopier doc, FormModel model )
        throws IOException
    {
        if( pendingEdits.isEmpty())
            return;

        // parse java document
        FormParser parser = new FormParser();
        // Parsing happens once, before any change, so all ranges are taken from the unmodified
        // text.
        parser.parse( doc.getContent() );

        // collect class and method scopes
        JavaSourceEdit[] binds3 = pendingEdits.toArray( new JavaSourceEdit[pendingEdits.size()] );
        // The queue is emptied before edits are applied, so the next batch starts with an empty
        // queue.
        pendingEdits.clear();

        HashMap classRanges = new HashMap();
        HashMap methodRanges = new HashMap();
        for( JavaSourceEdit bind3 : binds3 )
        {
            String className = (bind3.target != null) ? bind3.target : mainClass;
            int isNewClass = (bind3.target != null) ? 1 : 0;

            if( bind3.type >= JavaSourceEdit.TYPE_FIRST_CLASS && bind3.type <= JavaSourceEdit.TYPE_LAST_CLASS )
            {
                // Ranges are stored per class name, and a later edit for the same class overwrites
                // the entry with ranges of the same declaration.
                ClassDescriptor clazzDesc = parser.result.findClass( className, isNewClass );
                if( clazzDesc != null )
                    classRanges.put( className, new DeclarationRanges( clazzDesc, doc ) );
            }
            else if( bind3.type >= JavaSourceEdit.TYPE_FIRST_METHOD && bind3.type <= JavaSourceEdit.TYPE_LAST )
            {
                // The lookup uses the name and parameter types the method has before any edit in
                // this batch.
                MethodSignature comp = parser.result.findMethod( className, isNewClass,
                                                                     bind3.methodName, bind3.args );
                if( comp == null )
                    continue;

                // keyed by the current signature; the key is updated
                // when a binding renames the method or changes its parameters
                methodRanges.put( methodKey( className, bind3.methodName, bind3.args ), new ComponentRanges( comp, doc ) );
            }
        }

        // Now iterate over bindings again and perform modifications.
        // The doc is updated along with builded ranges.
        //
        for( JavaSourceEdit bind3 : binds3 )
        {
            String className = (bind3.target != null) ? bind3.target : mainClass;

            if( bind3.type >= JavaSourceEdit.TYPE_FIRST_CLASS && bind3.type <= JavaSourceEdit.TYPE_LAST_CLASS )
            {
                DeclarationRanges ranges = (DeclarationRanges) classRanges.get( className );
                if( ranges == null )
                    continue;

                if( bind3.type == JavaSourceEdit.TYPE_CLASS_NAME )
                {
                    // A class rename also renames every constructor, and then re-keys the ranges
                    // so later edits that use the new name find them.
                    doc.replace( ranges.classNameRange.getOffset(), ranges.classNameRange.getLength(), bind3.newClassName );
                    for( TextRange cref : ranges.constructorRanges )
                        doc.replace( cref.getOffset(), cref.getLength(), bind3.newClassName );

                    classRanges.remove( className );
                    classRanges.put( bind3.newClassName, ranges );
                }
                else if( bind3.type == JavaSourceEdit.TYPE_SUPERCLASS )
                {
                    // Three cases: replace an existing superclass, remove the extends clause, or
                    // insert one. Null with no extends clause changes nothing.
                    if( ranges.superNameRange != null && bind3.superclassName != null )
                    {
                        doc.replace( ranges.superNameRange.getOffset(), ranges.superNameRange.getLength(), toSourceType( bind3.superclassName ) );
                    }
                    else if( ranges.superNameRange != null && bind3.superclassName == null )
                    {
                        int start = ranges.extendsRange.getOffset();
                        // The span starts at "extends" and ends after the superclass name, or
                        // after the type parameter range when one exists, plus one following
                        // whitespace character. Example: "class A extends B {" becomes "class A
                        // {".
                        int end = (ranges.typeParamsRange != null) ? ranges.typeParamsRange.getEnd() : ranges.superNameRange.getEnd();
                        if( Character.isWhitespace( doc.charAt( end ) ) )
                            ++end;
                        doc.replace( start, end - start, "" );

                        // The markers are dropped and the fields nulled, so a later superclass
                        // edit in the same batch takes the insert path.
                        doc.removeMarker( ranges.extendsRange );
                        doc.removeMarker( ranges.superNameRange );
                        ranges.extendsRange = null;
                        ranges.superNameRange = null;
                    }
                    else if( ranges.superNameRange == null && bind3.superclassName != null )
                    {
                        // Inserted right after the class name. Example: with the name ending at
                        // pos, " extends JPanel" gives extendsRange at pos+1 with length 7 and
                        // superNameRange at pos+9.
                        int pos = ranges.classNameRange.getEnd();
                        String superClass = toSourceType( bind3.superclassName );
                        doc.replace( pos, 0, " extends " + superClass );

                        ranges.extendsRange = new TextRange( pos + 1, "extends".length() );
                        ranges.superNameRange = new TextRange( pos + " extends ".length(), superClass.length() );

                        // Registered as markers so that later replacements in doc shift them.
                        doc.addMarker( ranges.extendsRange );
                        doc.addMarker( ranges.superNameRange );
                    }
                }
                else if( bind3.type == JavaSourceEdit.TYPE_TYPE_PARAMETERS )
                {
                    // typeParameters includes the angle brackets, e.g. "<T>".
                    if( ranges.typeParamsRange != null && bind3.typeParameters != null )
                    {
                        doc.replace( ranges.typeParamsRange.getOffset(), ranges.typeParamsRange.getLength(), bind3.typeParameters );
                    }
                    else if( ranges.typeParamsRange != null && bind3.typeParameters == null )
                    {
                        // Removal clears the range, so a later edit in the batch inserts again
                        // instead of replacing.
                        doc.replace( ranges.typeParamsRange.getOffset(), ranges.typeParamsRange.getLength(), "" );

                        doc.removeMarker( ranges.typeParamsRange );
                        ranges.typeParamsRange = null;
                    }
                    else if( ranges.typeParamsRange == null && bind3.typeParameters != null )
                    {
                        // Inserted directly after the superclass name, so superNameRange must be
                        // set when this path runs.
                        int pos = ranges.superNameRange.getEnd();
                        doc.replace( pos, 0, bind3.typeParameters );

                        ranges.typeParamsRange = new TextRange( pos, bind3.typeParameters.length() );
                        doc.addMarker( ranges.typeParamsRange );
                    }
                }
            }
            else
            {
                // The key must match the one the method was stored or re-keyed under, using the
                // name and args this edit carries.
                String methodKey = methodKey( className, bind3.methodName, bind3.args );
                ComponentRanges ranges = (ComponentRanges) methodRanges.get( methodKey );
                if( ranges == null )
                    continue;

                // TYPE_GETTER_RENAME also rewrites the returned field. The
                // ranges are re-keyed under the new name.
                if( bind3.type == JavaSourceEdit.TYPE_METHOD || bind3.type == JavaSourceEdit.TYPE_GETTER_RENAME )
                {
                    // A getter rename also rewrites the returned field in extraRange. The ranges
                    // are then stored under the new name so later edits of the batch find the
                    // method.
                    if( bind3.type == JavaSourceEdit.TYPE_GETTER_RENAME )
                        replaceReturnValue( doc, ranges.extraRange, bind3.oldValue, bind3.newValue );

                    doc.replace( ranges.nameRange.getOffset(), ranges.nameRange.getLength(), bind3.newMethodName );
                    methodRanges.remove( methodKey );
                    methodRanges.put( methodKey( className, bind3.newMethodName, bind3.args ), ranges );
                }
                else if( bind3.type == JavaSourceEdit.TYPE_COMPONENT )
                {
                    FormComponent comp = model.getFormComponent( bind3.compName );
                    // The getter is deleted only when its component is gone, no longer has a
                    // generated variable, or now resolves to a different class than the edit's
                    // target.
                    if( comp == null || !isVariableGenerated( model, comp ) ||
                        !StringUtil.safeEquals( bind3.target, getParentClassName( comp ) ) )
                    {
                        deleteMethodBlock( doc, ranges );
                        methodRanges.remove( methodKey );
                    }
                }
                else if( bind3.type == JavaSourceEdit.TYPE_RETURNED_FIELD )
                {
                    replaceReturnValue( doc, ranges.extraRange, bind3.oldValue, bind3.newValue );
                }
                else if( bind3.type == JavaSourceEdit.TYPE_ACCESSOR )
                {
                    // Only the return type on the line of the method name is rewritten.
                    replaceReturnType( doc, bind3.methodName, ranges.nameRange, bind3.oldValue, bind3.newValue );
                }
                else if( bind3.type == JavaSourceEdit.TYPE_PARAMETER_TYPES )
                {
                    String newParamText = paramList( bind3.argTypes );
                    // Replaces the text between the first and last character of bodyRange with the
                    // new parameter list. The ranges are then re-keyed under the new parameter
                    // types.
                    doc.replace( ranges.bodyRange.getOffset() + 1, ranges.bodyRange.getLength() - 2, newParamText );

                    methodRanges.remove( methodKey );
                    methodRanges.put( methodKey( className, bind3.methodName, bind3.argTypes ), ranges );
                }
            }
        }

        // All replacements are committed together once every edit has been applied.
        doc.commitChanges();
    }

    /**
     * Tries "return old;" first. For an old value starting with "this." it then tries the
     * unqualified form, and finally "return this.old;". Only the first occurrence in the range
     * changes. Example: old "ok" with source "return this.ok;" replaces "this.ok" with the new
     * text.
     */
    private void replaceReturnValue( FileCopier doc, TextRange range, String oldText, String newText )
    {
        if( range == null )
            return;

        int offset = range.getOffset();
        String src = doc.getSubstring( offset, range.getLength() );

        int pos = src.indexOf( "return " + oldText + ";" );
        if( pos < 0 && oldText.startsWith( "this." ) )
        {
            oldText = oldText.substring( "this.".length() );
            pos = src.indexOf( "return " + oldText + ";" );
        }

        if( pos >= 0 )
        {
            doc.replace( offset + pos + "return ".length(), oldText.length(), newText );
        }
        else
        {
            pos = src.indexOf( "return this." + oldText + ";" );
            if( pos >= 0 )
                doc.replace( offset + pos + "return ".length(), "this.".length() + oldText.length(), newText );
        }
    }

    private void replaceReturnType( FileCopier doc, String funcName, TextRange nameRange, String oldType, String newType )
    {
        // Searches only the line containing the method name for "oldType name", then retries with
        // the source form of oldType. The new type is always written in source form.
        int lineOffset = doc.getLineOfOffset( nameRange.getOffset() );
        String src = doc.getLineText( lineOffset );

        int pos = src.indexOf( oldType + " " + funcName );
        if( pos < 0 )
        {
            oldType = toSourceType( oldType );
            pos = src.indexOf( oldType + " " + funcName );
        }

        if( pos >= 0 )
        {
            doc.replace( doc.getLineStartOffset( lineOffset ) + pos, oldType.length(), toSourceType( newType ) );
        }
    }

    private void deleteMethodBlock( FileCopier doc, ComponentRanges ranges )
    {
        try
        {
            // Deletes from the line of the method name to the end of extraRange, or of the body
            // when there is none. It also removes one adjacent blank line, preferring the one
            // after. An IndexOutOfBoundsException skips the deletion.
            int startLineOffset = doc.getLineOfOffset( ranges.nameRange.getOffset() );
            int endLineOffset = doc.getLineOfOffset( (ranges.extraRange != null) ? ranges.extraRange.getEnd() : ranges.bodyRange.getEnd() );
            if( isBlankLine( doc, endLineOffset + 1 ) )
                ++endLineOffset;
            else if( isBlankLine( doc, startLineOffset - 1 ) )
                --startLineOffset;
            HeaderCommentUtils.deleteLines( doc, startLineOffset, endLineOffset );
        }
        catch( IndexOutOfBoundsException ex )
        {
            // ignore
        }
    }

    private boolean isBlankLine( FileCopier doc, int lineOffset )
    {
        // Lines outside the document count as non-blank, so no line is removed at the edges.
        if( lineOffset >= 0 && lineOffset < doc.getLineCount() )
            return doc.getLineText( lineOffset ).trim().length() == 0;
        return false;
    }

    private String paramList( String[] paramTypes )
    {
        // Example: one type gives "Type e", two give "Type1 param1, Type2 param2", and none gives
        // "".
        if( paramTypes.length == 0 )
            return "";

        StringBuilder buffer = new StringBuilder();
        for( int i = 0; i < paramTypes.length; i++ )
        {
            if( i > 0 )
                buffer.append( ", " );

            buffer.append( toSourceType( paramTypes[i] ) ).append( ' ' );
            if( paramTypes.length == 1 )
                buffer.append( 'e' );
            else
                buffer.append( "param" ).append( i + 1 );
        }

        return buffer.toString();
    }

    private String toSourceType( String argType )
    {
        // simpleNameOf is applied only to the part before "<", so generic arguments stay as they
        // are. "$" becomes "." to match nested class syntax.
        int pos = argType.indexOf( '<' );
        if( pos < 0 )
            return StringUtil.simpleNameOf( argType ).replace( '$', '.' );
        else
            return StringUtil.simpleNameOf( argType.substring( 0, pos ) ).replace( '$', '.' ) + argType.substring( pos );
    }

    private String methodKey( String className, String methodName, String[] params )
    {
        // Example: class "Form", method "getOk" and args ["java.lang.String"] give
        // "Form-getOk:java.lang.String", while no args give "Form-getOk".
        StringBuilder key = new StringBuilder( 80 );
        key.append( className ).append( '-' ).append( methodName );
        for( String param : params )
        {
            key.append( ':' );
            key.append( param );
        }

        return key.toString();
    }
}
