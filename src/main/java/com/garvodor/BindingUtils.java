/*
 * Static helpers behind the form designer's beans-binding support, with no instances and no state
 * besides a one-time initialization flag and a per-class property cache. One group opens the
 * binding and binding group dialogs and reports, from the model afterwards, whether the new item
 * was added. Another builds the list of bindable properties of a bean class by merging
 * BeanAdapterFactory adapter properties with BeanInfo properties, then resolves dotted property
 * paths and list element classes from it. Property paths may carry suffixes selecting an update
 * mode, and a set of paired methods adds and removes them. The rest finds, removes, renames and
 * reorders bindings inside a FormModel and builds the text, icons and HTML tables that describe
 * them.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.BeansBindingCreator;

import java.awt.Color;
import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.GenericSignatureFormatError;
import java.lang.reflect.MalformedParameterizedTypeException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ext.BeanAdapterFactory;

public class BindingUtils {
    /**
     * Set on the first call to initBeanAdapterFactory, so every later call returns at once,
     * whatever the first call found or whether loading failed.
     */
    private static boolean adapterFactoryInitialized;

    public static void initBeanAdapterFactory() {
        if (adapterFactoryInitialized)
            return;
        // The flag is set before any check, so a failed provider load is not retried on a later
        // call.
        adapterFactoryInitialized = true;

        // BeanAdapterFactory is initialized with the current thread context classloader,
        // so make sure that it uses the classloader of this class.

        Thread thread = Thread.currentThread();

        ClassLoader currentLoader = thread.getContextClassLoader();
        ClassLoader ourLoader = BindingUtils.class.getClassLoader();
        // When the thread already uses this class's loader, the factory would initialize with the
        // same loader anyway, so the context loader is left alone.
        if (ourLoader == currentLoader)
            return;

        // temporarily change current thread context classloader to our classloader
        thread.setContextClassLoader(ourLoader);
        // Any query on the factory triggers its initialization; Object.class is asked only for
        // that side effect and the returned list is dropped.
        try {
            // this should initialize BeanAdapterFactory with our classloader
            BeanAdapterFactory.getAdapterPropertyDescriptors(Object.class);
        } catch (Throwable ex) {
            // Throwable is caught so that a provider that fails to load is logged instead of
            // aborting the caller, which can go on without those adapters.
            FormUtils3.logError("Failed to load BeanAdapterFactory providers", ex);
        } finally {
            // Restored in finally so the thread's original context loader is back even when
            // initialization throws.
            thread.setContextClassLoader(currentLoader);
        }
    }


    /**
     * Creates a new binding group and shows the binding group dialog for it.
     * Returns the group if it was added to the form model, otherwise null.
     */
    public static FormBindingGroup createBindingGroup( Component owner, FormDesignerPanel formDesignerPanel, int position ) {
        // Returns null without opening a dialog when the form is not modifiable.
        if( !formDesignerPanel.canModify() )
            return null;

        // create new binding group
        FormBindingGroup bindingGroup = newBindingGroup( formDesignerPanel.getModel() );

        // add group to form model
        BindingGroupDialog dlg = new BindingGroupDialog( owner, formDesignerPanel, bindingGroup, position );
        // The dialog's own result is ignored; whether the group now has a root is the only test of
        // whether it was added, so a cancelled dialog leaves a rootless group and null is
        // returned.
        dlg.showAndGetResult();
        return (bindingGroup.getRoot() != null) ? bindingGroup : null;
    }

    /**
     * Shows the binding group dialog for an existing binding group.
     */
    public static void editBindingGroup( Component owner, FormDesignerPanel formDesignerPanel, FormBindingGroup focusBindingGroup ) {
        // open designer dialog
        BindingGroupDialog dlg = new BindingGroupDialog( owner, formDesignerPanel, focusBindingGroup, -1 );
        // Passes -1 as position, unlike createBindingGroup, which hands the caller's insertion
        // position to the dialog.
        dlg.showAndGetResult();
    }

    /**
     * Creates a new binding and shows the binding dialog for it.
     * Returns the binding if it was added to a binding group, otherwise null.
     */
    public static FormBinding createBinding( Component owner, FormDesignerPanel formDesignerPanel, FormBindingGroup bindingGroup, String target, String targetPath ) {
        // Same guard as createBindingGroup: nothing is built when the form cannot be modified.
        if( !formDesignerPanel.canModify() )
            return null;

        // build new binding
        FormBinding binding = new FormBinding();

        // Target and target path are preset only when given, so the dialog opens with them filled
        // in; null leaves the property unset.
        if( target != null )
            binding.setProperty( "target", target );

        if( targetPath != null )
            binding.setProperty( "targetPath", targetPath );

        // add binding to binding group of form model
        BindingDialog dlg = new BindingDialog( owner, formDesignerPanel, binding, bindingGroup );
        // As with binding groups, the dialog's return value is not used; the binding's group, set
        // only when the binding was added, decides the result.
        dlg.showAndGetResult();
        return (binding.getBindingGroup() != null) ? binding : null;
    }

    /**
     * Shows the binding dialog for an existing binding.
     */
    public static void editBinding( Component owner, FormDesignerPanel formDesignerPanel, FormBinding binding) {
        // open designer dialog
        BindingDialog dlg = new BindingDialog( owner, formDesignerPanel, binding, null );
        // Unlike createBinding, no binding group is passed here.
        dlg.showAndGetResult();
    }


    //---- PropertyInfo ----

    static final String onFocusLostSuffix = "_ON_FOCUS_LOST";
    /**
     * These suffixes are appended to a target property path by withAdjustingSuffix and removed
     * again by the stripBindingSuffix methods; the two focus suffixes apply to text components,
     * the adjusting suffix to slider and list or table selection properties.
     */
    static final String onActionOrFocusLostSuffix = "_ON_ACTION_OR_FOCUS_LOST";
    static final String ignoreAdjustingSuffix = "_IGNORE_ADJUSTING";

    /**
     * Adapter property names of text components that get flag 2 in getPropertyDescriptors, marking
     * them as suffixed variants of "text".
     */
    private static final String[] textBindingSuffixes = {
            "text" + onFocusLostSuffix,
            "text" + onActionOrFocusLostSuffix,
    };

    /**
     * Suffixed selection properties of JList and JTable that get flag 2 in getPropertyDescriptors.
     */
    private static final String[] listBindingSuffixes = {
            "selectedElement" + ignoreAdjustingSuffix,
            "selectedElements" + ignoreAdjustingSuffix,
    };

    /**
     * Suffixed value property of JSlider that gets flag 2 in getPropertyDescriptors.
     */
    private static final String[] sliderBindingSuffixes = {
            "value" + ignoreAdjustingSuffix
    };

    /**
     * Results of getPropertyDescriptors per bean class. A hit returns the same array instance to
     * every caller, so callers share it and a change to it would show up everywhere; the resolver
     * argument is only used on a miss.
     */
    private static final WeakHashMap<Class<?>, PropertyInfo[]> descriptorCache = new WeakHashMap<>();

    /**
     * Returns adapter properties first, then a virtual "elements" property for combo boxes, lists
     * and tables, then BeanInfo properties whose names are not already present, all sorted by name
     * ignoring case. A null class yields a fresh empty array that is not cached.
     */
    static PropertyInfo[] getPropertyDescriptors(Class<?> beanClass, BeanInfoResolver beanInfoResolver) {
        if (beanClass == null)
            return new PropertyInfo[0];

        PropertyInfo[] infos = descriptorCache.get(beanClass);
        if (infos != null)
            return infos;

        // Without a resolver, BeanInfo is looked up through the bean class's own class loader.
        if (beanInfoResolver == null)
            beanInfoResolver = new ClassLoaderBase(beanClass.getClassLoader());

        // get beanInfo
        BeanInfoEx beanInfo = beanInfoResolver.getBeanInfo(beanClass);

        // get properties from BeanAdapterFactory
        List<PropertyDescriptor> beanPropertyList = getBeanProperties(beanClass);

        // get properties from BeanInfo
        PropertyDescriptor[] propertyDescriptors = (beanInfo != null)
                ? beanInfo.getPropertyDescriptors()
                : new PropertyDescriptor[0];

        // build list of PropertyInfos
        ArrayList<PropertyInfo> propertyList = new ArrayList<>(beanPropertyList.size() + propertyDescriptors.length);

        // add properties from BeanAdapterFactory
        String[] bindingSuffixes = null;
        // Picks the suffix list by component kind; the branches are exclusive and JTextComponent
        // is tested first.
        if (JTextComponent.class.isAssignableFrom(beanClass))
            bindingSuffixes = textBindingSuffixes;
        else if (JList.class.isAssignableFrom(beanClass) || JTable.class.isAssignableFrom(beanClass))
            bindingSuffixes = listBindingSuffixes;
        else if (JSlider.class.isAssignableFrom(beanClass))
            bindingSuffixes = sliderBindingSuffixes;

        // Adapter properties are added with true as second argument, BeanInfo ones below with
        // false. For a JTextField, "text_ON_FOCUS_LOST" gets flags 2 while plain "text" gets 0.
        for (PropertyDescriptor propertyDesc : beanPropertyList) {
            int flags = 0;

            // flag 2: property name carries a binding suffix
            if (bindingSuffixes != null && StringUtil.containsEqual(bindingSuffixes, propertyDesc.getName()))
                flags |= 2;

            propertyList.add(new PropertyInfo(propertyDesc, true, flags));
        }

        // add virtual "elements" property (flag 1)
        if (JComboBox.class.isAssignableFrom(beanClass) ||
                JList.class.isAssignableFrom(beanClass) ||
                JTable.class.isAssignableFrom(beanClass))
            propertyList.add(new PropertyInfo("elements", null, List.class, true, 1));

        // add properties from BeanInfo
        for (PropertyDescriptor propertyDesc : propertyDescriptors) {
            // skip hidden properties
            if (propertyDesc.isHidden())
                continue;

            // skip class property
            if (propertyDesc.getPropertyType() == Class.class && "class".equals(propertyDesc.getName()))
                continue;

            // try to find property (preferring BeanAdapterFactory properties over BeanInfo properties)
            int index = indexOfProperty(beanPropertyList, propertyDesc.getName());
            // The index comes from beanPropertyList but is used on propertyList; this works
            // because adapter properties were added first and in the same order, so their
            // positions match. A BeanInfo property with the same name as an adapter one only
            // contributes its short description.
            if (index < 0)
                propertyList.add(new PropertyInfo(propertyDesc, false, 0));
            else
                propertyList.get(index).setShortDescription(propertyDesc.getShortDescription());
        }

        // convert list to array
        infos = propertyList.toArray(new PropertyInfo[propertyList.size()]);

        // sort property descriptors by name (ignore case)
        Arrays.sort(infos, (PropertyInfo pi1, PropertyInfo pi2) -> {
            // Names differing only in case compare as equal, and Arrays.sort on objects is stable,
            // so such entries keep their order of insertion.
            String n1 = pi1.getName();
            String n2 = pi2.getName();
            return n1.compareToIgnoreCase(n2);
        });

        // Only non-null classes reach this point, so only real lookups are cached.
        descriptorCache.put(beanClass, infos);
        return infos;
    }

    /**
     * The unchecked warning comes from the factory's untyped list; the list it returns is edited
     * in place below.
     */
    @SuppressWarnings("unchecked")
    private static List<PropertyDescriptor> getBeanProperties(Class<?> beanClass) {
        // Adapter properties for the class as provided by BeanAdapterFactory, the same factory
        // initBeanAdapterFactory prepares.
        List<PropertyDescriptor> beanPropertyList = BeanAdapterFactory.getAdapterPropertyDescriptors(beanClass);

        // The branches are exclusive. Spinners and combo boxes gain a bound "value" or
        // "selectedItem" descriptor; formatted text fields lose "text" and gain "value" instead.
        if (JSpinner.class.isAssignableFrom(beanClass)) {
            // add "value" property
            addPropertyDescriptor( beanPropertyList, "value", JSpinner.class, true );
        } else if (JComboBox.class.isAssignableFrom(beanClass)) {
            // add "selectedItem" property
            addPropertyDescriptor( beanPropertyList, "selectedItem", JComboBox.class, true );
        } else if (JFormattedTextField.class.isAssignableFrom(beanClass)) {
            // remove "text" property
            int index = indexOfProperty( beanPropertyList, "text" );
            // A missing "text" entry is simply not removed; indexOfProperty returns -1 for it.
            if( index >= 0 )
                beanPropertyList.remove( index );

            // add "value" property
            addPropertyDescriptor( beanPropertyList, "value", JFormattedTextField.class, true );
        }

        return beanPropertyList;
    }

    /**
     * Returns null without adding when the name is already present, so duplicates never arise, or
     * when the Swing class has no matching getter and setter and the PropertyDescriptor
     * constructor throws IntrospectionException.
     */
    private static PropertyDescriptor addPropertyDescriptor( List<PropertyDescriptor> pdl, String name, Class<?> type, boolean bound ) {
        if( indexOfProperty( pdl, name ) >= 0 )
            return null;

        try {
            // This constructor finds the accessors by the bean naming convention, for example
            // getValue and setValue on JSpinner for "value".
            PropertyDescriptor pd = new PropertyDescriptor( name, type );
            pd.setBound( bound );
            pdl.add( pd );
            return pd;
        } catch( IntrospectionException ex ) {
            return null;
        }
    }

    /**
     * Exact, case-sensitive search returning the first matching index, or -1 when absent.
     */
    private static int indexOfProperty( List<PropertyDescriptor> pdl, String name ) {
        for( int i = 0, size = pdl.size(); i < size; i++ ) {
            if( name.equals( pdl.get( i ).getName() ) )
                return i;
        }
        return -1;
    }

    /**
     * First property whose name equals propName exactly, or null; propName must not be null, since
     * equals is called on it.
     */
    static PropertyInfo findPropertyNamed( PropertyInfo[] propInfos, String propName ) {
        for( PropertyInfo pi : propInfos ) {
            if( propName.equals( pi.getName() ) )
                return pi;
        }
        return null;
    }

    static PropertyInfo findPropertyOf( Class<?> beanClass, String propName, BeanInfoResolver beanInfoResolver ) {
        // Goes through getPropertyDescriptors, so repeated lookups on a class hit the cache.
        return findPropertyNamed( getPropertyDescriptors( beanClass, beanInfoResolver ), propName );
    }

    /**
     * Walks a dotted path one segment at a time, each looked up on the type of the previous one.
     * For "${model.rowCount}" on a table class, the braces are removed, "model" is found on the
     * table class, and "rowCount" is then searched on the type of "model". Returns null as soon as
     * a segment is missing.
     */
    static PropertyInfo resolvePropertyPath( Class<?> beanClass, String propertyPath, BeanInfoResolver beanInfoResolver ) {
        if( beanClass == null || propertyPath == null )
            return null;

        // unwrap expression
        propertyPath = unwrapExpression( propertyPath );

        // split in segments
        String[] segments = StringUtil.tokenize( propertyPath, "." );
        // A path with no tokens resolves to nothing.
        if( segments.length == 0 )
            return null;

        // resolve segments
        PropertyInfo pi = null;
        for( String segment : segments ) {
            pi = findPropertyOf( beanClass, segment, beanInfoResolver );
            if( pi == null )
                return null;

            // A segment whose type is null makes the next lookup run on a null class, which
            // getPropertyDescriptors answers with an empty array, so the path then fails to
            // resolve.
            beanClass = pi.getType();
        }
        return pi;
    }

    /**
     * Uses the read method's generic return type so that a List<Foo> getter keeps its Foo. The
     * virtual "elements" property has no descriptor and write-only properties have no read method;
     * both return null.
     */
    private static Type getPropertyGenericType(PropertyInfo pi) {
        if (pi == null || pi.getDescriptor() == null)
            return null;

        Method readMethod = pi.getDescriptor().getReadMethod();
        if (readMethod == null)
            return null;

        // Malformed generic signatures and types that cannot be loaded are logged and treated as
        // unknown rather than thrown to the caller.
        try {
            return readMethod.getGenericReturnType();
        } catch (GenericSignatureFormatError | MalformedParameterizedTypeException | TypeNotPresentException ex) {
            logReturnTypeFailure(readMethod, ex);
            return null;
        }
    }

    private static void logReturnTypeFailure(Method method, Throwable ex) {
        FormUtils3.logError("Failed to determine return type of method \"" + method + "\"", ex);
    }

    /**
     * Returns a two-element array: the property's class and, when its generic type is a list of a
     * concrete class, that element class, else null in the second slot. The whole result is null
     * when the path does not resolve or its type is unknown.
     */
    static Class<?>[] getPropertyTypes( Class<?> beanClass, String propertyPath, BeanInfoResolver beanInfoResolver ) {
        PropertyInfo pi = resolvePropertyPath( beanClass, propertyPath, beanInfoResolver );
        if( pi == null || pi.getType() == null )
            return null;

        Class<?> elementType = null;
        Type propType = getPropertyGenericType( pi );
        if( propType != null )
            elementType = extractListElementType( propType );

        return new Class[] { pi.getType(), elementType };
    }

    /**
     * A plain class such as "class Customers extends ArrayList<Customer>" is climbed through its
     * generic superclass until a parameterized type appears, giving Customer. Only the superclass
     * chain is followed, not generic interfaces, and reaching Object ends the loop with a null
     * type.
     */
    private static Class<?> extractListElementType(Type type) {
        // skip implementing class
        while (type instanceof Class<?>)
            type = ((Class<?>) type).getGenericSuperclass();

        if (type instanceof ParameterizedType) {
            ParameterizedType ptype = (ParameterizedType) type;
            Type rawType = ptype.getRawType();
            Type[] typeArgs = ptype.getActualTypeArguments();

            // Only a List subtype with exactly one argument that is itself a class counts:
            // List<String> gives String, while List<? extends Foo>, List<List<Foo>> or a raw
            // ArrayList's type variable all give null.
            if (rawType instanceof Class<?> && List.class.isAssignableFrom((Class<?>) rawType) &&
                    typeArgs.length == 1 && (typeArgs[0] instanceof Class<?>)) {
                return (Class<?>) typeArgs[0];
            }
        }
        return null;
    }

    /**
     * Resolves the element class of a "selectedElement" / "selectedItem" property,
     * based on the elements binding or on the parametric type on the form component.
     */
    static Class<?> resolveListElementClass( FormDesignerPanel formDesignerPanel,
                                             String componentName, Class<?> componentType, String componentProperty ) {
        // Table and list match "selectedElement" and its suffixed forms such as
        // "selectedElement_IGNORE_ADJUSTING", but not "selectedElements", since the prefix test
        // requires the underscore; a combo box matches only the exact "selectedItem".
        if( (((JTable.class.isAssignableFrom( componentType ) || JList.class.isAssignableFrom( componentType )) &&
            (componentProperty.equals( "selectedElement" ) || componentProperty.startsWith( "selectedElement_" ))) ||
            (JComboBox.class.isAssignableFrom( componentType ) &&
                componentProperty.equals( "selectedItem" ))) )
        {
            // find "elements" binding where the component is the target
            FormBinding[] bindings = findBindings( formDesignerPanel.getModel(), componentName, false, true );
            // The target path is compared with any binding suffix removed.
            FormBinding elementsBinding = findBindingByTargetPath( bindings, "elements" );
            if( elementsBinding == null )
                return null;

            // determine element class
            String elementComponentName = elementsBinding.getSource();
            String sourcePath = elementsBinding.getSourcePath();
            // With a source path, the source component holds a list property whose generic element
            // type is used; without one, the source component itself is the list, so its declared
            // type parameter decides.
            if( sourcePath != null ) {
                // get component type
                Class<?> elementComponentType = resolveComponentClass( formDesignerPanel, elementComponentName );
                if( elementComponentType == null )
                    return null;

                // use element type of list property type of the bound component
                Class<?>[] propertyTypes = getPropertyTypes( elementComponentType, sourcePath, formDesignerPanel.getBeanInfoResolver() );
                // Slot 1 of getPropertyTypes is the list element class.
                return (propertyTypes != null) ? propertyTypes[1] : null;
            } else {
                // use element class specified by the parametric type on the elements form component
                return resolveTypeParameterClass( formDesignerPanel, elementComponentName );
            }
        }
        return null;
    }

    /**
     * Resolves the class of a form component from the name of the form component.
     */
    static Class<?> resolveComponentClass( FormDesignerPanel formDesignerPanel, String componentName ) {
        // Null names and names with no form component both yield null.
        if( componentName == null )
            return null;

        FormComponent fcomp = formDesignerPanel.getModel().getFormComponent( componentName );
        if( fcomp == null )
            return null;

        // the form component "this" may depend on the name of the Java class
        if( "this".equals( fcomp.getName() ) ) {
            SourceFile sourceFile = formDesignerPanel.getFile();
            if( sourceFile != null ) {
                // determine java name of form component
                String sourceClassPackage = ComponentUtils.getSourceClassName( sourceFile.getParent(), formDesignerPanel.getProject(), false );
                // The class name is the source file name with its last segment dropped by
                // StringUtil.dropLastSegment.
                String sourceClassName = StringUtil.dropLastSegment( sourceFile.getName() );
                // Without a package the bare class name is used, with no leading dot.
                String sourceClassFullName = (sourceClassPackage != null ? sourceClassPackage + "." : "") + sourceClassName;

                // load java class
                Class<?> sourceClass = formDesignerPanel.getBeanInfoResolver().loadClass( sourceClassFullName );
                if( sourceClass != null )
                    return sourceClass;
            }
        }

        // get name of form component class
        String className = fcomp.getClassName();

        // load class if possible
        return formDesignerPanel.getBeanInfoResolver().loadClass( className );
    }

    /**
     * Resolves the element class specified by the parametric type on the elements of a form component.
     */
    static Class<?> resolveTypeParameterClass( FormDesignerPanel formDesignerPanel, String componentName ) {
        if( componentName == null )
            return null;

        // The named component whose type parameter, stored as the auxiliary property read below,
        // gives the element class.
        FormComponent componentElements = formDesignerPanel.getModel().getFormComponent( componentName );
        if( componentElements == null )
            return null;

        // find parameter type of elements
        String elementsParameterType = componentElements.getAuxiliaryPropertyString( "JavaCodeGenerator.typeParameters", null );

        // if there is no parameter type on elements, check if the declared type is a list
        // and get element class from list declaration
        if( elementsParameterType == null ) {
            // Without a stored type parameter, a component whose class is a List subtype still
            // yields the element class from its generic superclass chain; anything else gives
            // null.
            Class<?> rawElementsType = formDesignerPanel.getBeanInfoResolver().loadClass( componentElements.getClassName() );
            return (rawElementsType != null && List.class.isAssignableFrom( rawElementsType ))
                ? extractListElementType( rawElementsType )
                : null;
        }

        // remove generics from type parameter
        int lt = elementsParameterType.indexOf( '<' );
        // Drops generic arguments, so "com.acme.Item<String>" becomes "com.acme.Item"; lt > 0
        // leaves a string starting with '<' untouched.
        if( lt > 0 )
            elementsParameterType = elementsParameterType.substring( 0, lt  );

        // convert fully qualified elements type parameter type to class name
        // supporting nested classes
        ClassLoader classLoader = formDesignerPanel.getFormClassLoader();
        String elementsParameterClassName = elementsParameterType;
        // Nested classes are written with dots in source but loaded with '$'. Each failed load
        // turns the last remaining dot into '$': "a.b.Outer.Inner" fails, then "a.b.Outer$Inner"
        // is tried, then "a.b$Outer$Inner", and so on. The loop ends because each step removes one
        // dot; with none left, the resolver is asked for the original name.
        for( ;; ) {
            try {
                return classLoader.loadClass( elementsParameterClassName );
            } catch( ClassNotFoundException ex ) {
                int lastDot = elementsParameterClassName.lastIndexOf( '.' );
                if( lastDot >= 0 ) {
                    elementsParameterClassName = elementsParameterClassName.substring( 0, lastDot ) +
                        '$' + elementsParameterClassName.substring( lastDot + 1 );
                } else
                    return formDesignerPanel.getBeanInfoResolver().loadClass( elementsParameterType );
            }
        }
    }

    /**
     * Maps each of the eight primitive types to its wrapper; any other class, including void and
     * null, is returned unchanged.
     */
    static Class<?> toWrapperClass( Class<?> primitiveType ) {
        if( primitiveType == boolean.class )
            return Boolean.class;
        else if( primitiveType == char.class )
            return Character.class;
        else if( primitiveType == byte.class )
            return Byte.class;
        else if( primitiveType == short.class )
            return Short.class;
        else if( primitiveType == int.class )
            return Integer.class;
        else if( primitiveType == long.class )
            return Long.class;
        else if( primitiveType == float.class )
            return Float.class;
        else if( primitiveType == double.class )
            return Double.class;
        else
            return primitiveType;
    }

    /**
     * True only for JList and the exact name "elements"; tables and combo boxes do not count here.
     */
    static boolean isElementsProperty( Class<?> componentType, String propertyPath ) {
        return componentType != null && propertyPath != null &&
            "elements".equals( propertyPath ) && JList.class.isAssignableFrom( componentType );
    }

    /**
     * True for the plain "text" path of any JTextComponent; suffixed paths do not match.
     */
    static boolean isTextProperty( Class<?> componentType, String propertyPath ) {
        return componentType != null && propertyPath != null &&
                "text".equals( propertyPath ) && JTextComponent.class.isAssignableFrom( componentType );
    }

    /**
     * True for a JSlider's "value" and for "selectedElement" or "selectedElements" of a JList or
     * JTable, always without suffix.
     */
    static boolean isSelectionProperty( Class<?> componentType, String propertyPath ) {
        return (componentType != null && propertyPath != null &&
                (("value".equals( propertyPath ) && JSlider.class.isAssignableFrom( componentType )) ||
                 (("selectedElement".equals( propertyPath ) || "selectedElements".equals( propertyPath )) &&
                  (JList.class.isAssignableFrom( componentType ) || JTable.class.isAssignableFrom( componentType ))) ));
    }

    /**
     * @param componentTypeSource optional source type (used if sourcePath is specified)
     * @param sourcePath optional source path (used if componentTypeSource is specified)
     * @param componentTypeTarget target type
     * @param targetPath target path
     * @return true if a list source is bound to the "elements" path of a table component
     */
    static boolean isTableElementsOf( Class<?> componentTypeSource, String sourcePath, Class<?> componentTypeTarget, String targetPath, BeanInfoResolver beanInfoResolver ) {
        // resolve source path if source and source path is specified
        if( sourcePath != null && componentTypeSource != null ) {
            // The source path is resolved to the type of the property it names, so an unresolved
            // path leaves a null source type and the result is false.
            PropertyInfo pi = resolvePropertyPath( componentTypeSource, sourcePath, beanInfoResolver );
            componentTypeSource = (pi != null) ? pi.getType() : null;
        }

        // Example: a source whose path resolves to a java.util.List, bound to "elements" of a
        // JTable, gives true; the same binding on a JList gives false.
        return componentTypeSource != null && componentTypeTarget != null && targetPath != null &&
                List.class.isAssignableFrom( componentTypeSource ) && "elements".equals( targetPath ) &&
                JTable.class.isAssignableFrom( componentTypeTarget );
    }

    /**
     * Appends the suffix that matches the component kind: a JTextField "text" with
     * "_ON_FOCUS_LOST" becomes "text_ON_FOCUS_LOST", and a JSlider "value" with ignoreAdjusting
     * true becomes "value_IGNORE_ADJUSTING". For text properties ignoreAdjusting is not consulted,
     * and any other path is returned unchanged.
     */
    static String withAdjustingSuffix( Class<?> componentType, String propertyPath, String suffix, boolean ignoreAdjusting ) {
        if( isTextProperty( componentType, propertyPath ) && suffix != null )
            return propertyPath + suffix;
        else if( isSelectionProperty( componentType, propertyPath ) && ignoreAdjusting )
            return propertyPath + ignoreAdjustingSuffix;
        else
            return propertyPath;
    }

    /**
     * Reverses withAdjustingSuffix. The holders are written only when a suffix is found, so the
     * values the caller put in them stay as defaults otherwise; a holder must not be null when a
     * suffix of its kind can match.
     */
    static String stripBindingSuffix( Class<?> componentType, String propertyPath, StringHolder suffix, BooleanHolder ignoreAdjusting ) {
        if( propertyPath == null )
            return null;

        // remove onFocusLostSuffix
        String strippedPath = stripSuffix( propertyPath, onFocusLostSuffix );
        // A suffix is only accepted when the rest is a text property of this component type; for a
        // JLabel, "text_ON_FOCUS_LOST" falls through and is returned unchanged.
        if( strippedPath != null && isTextProperty( componentType, strippedPath ) ) {
            suffix.value = onFocusLostSuffix;
            return strippedPath;
        }

        // remove onActionOrFocusLostSuffix
        strippedPath = stripSuffix( propertyPath, onActionOrFocusLostSuffix );
        if( strippedPath != null && isTextProperty( componentType, strippedPath ) ) {
            suffix.value = onActionOrFocusLostSuffix;
            return strippedPath;
        }

        // remove ignoreAdjustingSuffix
        strippedPath = stripSuffix( propertyPath, ignoreAdjustingSuffix );
        // The adjusting suffix is accepted only on slider value and list or table selection paths,
        // checked the same way.
        if( strippedPath != null && isSelectionProperty( componentType, strippedPath ) ) {
            ignoreAdjusting.value = true;
            return strippedPath;
        }

        return propertyPath;
    }

    /**
     * The path without the "update when" or ignore-adjusting suffix that the binding dialog adds
     * (e.g. "text_ON_FOCUS_LOST" is a binding of "text").
     */
    static String stripBindingSuffix( String propertyPath ) {
        // Unlike the overload above, no component type is checked: the first suffix found is
        // removed, so "value_IGNORE_ADJUSTING" becomes "value" for any component. A null path
        // throws from endsWith.
        for( String suffix : new String[] { onFocusLostSuffix, onActionOrFocusLostSuffix, ignoreAdjustingSuffix } ) {
            String strippedPath = stripSuffix( propertyPath, suffix );
            if( strippedPath != null )
                return strippedPath;
        }
        return propertyPath;
    }

    private static String stripSuffix( String propertyPath, String suffix ) {
        // Returns null when the path lacks the suffix or is just the suffix, so a bare
        // "_IGNORE_ADJUSTING" is never stripped to nothing.
        return (propertyPath.endsWith( suffix ) && propertyPath.length() > suffix.length())
            ? propertyPath.substring( 0, propertyPath.length() - suffix.length() )
            : null;
    }

    public static boolean isBeanPropertyPath( String propertyPath ) {
        // Delegates the test to the runtime's binding creator.
        return BeansBindingCreator.isBeanPropertyPath( propertyPath );
    }

    public static boolean isWrappedExpression( String expr ) {
        // A null or non-wrapped string is not an expression, so unwrapExpression returns it as it
        // is.
        return expr != null && expr.startsWith( "${" ) && expr.endsWith( "}" );
    }

    public static String wrapExpression( String expr ) {
        return "${" + expr + '}';
    }

    public static String unwrapExpression( String expr ) {
        // Removes the leading "${" and the trailing "}", so "${a.b}" becomes "a.b".
        return isWrappedExpression( expr ) ? expr.substring( 2, expr.length() - 1 ) : expr;
    }

    /**
     * Stops at the first component that has a binding.
     */
    public static boolean anyHasBinding( FormComponent[] components ) {
        for( FormComponent comp : components ) {
            if( hasBinding( comp ) )
                return true;
        }
        return false;
    }

    /**
     * A component is bound when its name is the source or target of any binding. The visitor
     * returns false on the first match to end the walk, and accept's result is negated to report
     * that match.
     */
    public static boolean hasBinding( FormComponent comp ) {
        FormModel formModel = comp.getModel();
        // A component not in a model, or a model without binding groups, has no bindings, and the
        // walk is skipped.
        if( formModel == null || formModel.getRoot().getBindingGroupCount() == 0 )
            return false;

        // visit all bindings in form model and stop when binding is found that uses component
        String componentName = comp.getName();
        return !formModel.accept( (FormBindingVisitor) binding -> {
            if( componentName.equals( binding.getSource() ) ||
                componentName.equals( binding.getTarget() ) )
            {
                return false;
            }
            return true;
        } );
    }

    public static FormBinding[] getBindings( FormModel formModel, String componentName ) {
        // Only bindings that use the component as target are returned.
        return findBindings( formModel, componentName, false, true );
    }

    /**
     * The two flags choose which role of the component counts; a binding matching both roles is
     * added once. Results come in visiting order.
     */
    public static FormBinding[] findBindings( FormModel formModel, final String componentName, final boolean findSourceBinding, final boolean findTargetBinding ) {
        if( formModel.getRoot().getBindingGroupCount() == 0 )
            return EMPTY_BINDINGS;

        // visit all bindings in form model
        final List<FormBinding> bindings = new ArrayList<>();
        formModel.accept( (FormBindingVisitor) binding -> {
            if( (findSourceBinding && componentName.equals( binding.getSource() )) ||
                (findTargetBinding && componentName.equals( binding.getTarget() )) )
            {
                bindings.add( binding );
            }
            return true;
        } );

        return bindings.toArray( new FormBinding[bindings.size()] );
    }

    /**
     * A zero-length array has no elements to change, so one instance is returned to all callers.
     */
    private static final FormBinding[] EMPTY_BINDINGS = new FormBinding[0];

    /**
     * Compares with binding suffixes removed, so a "selectedElement_IGNORE_ADJUSTING" target
     * matches "selectedElement"; returns the first match or null. Bindings without a target path
     * are skipped.
     */
    public static FormBinding findBindingByTargetPath( FormBinding[] bindings, String targetPath ) {
        for( FormBinding item : bindings ) {
            if( item.getTargetPath() != null && targetPath.equals( stripBindingSuffix( item.getTargetPath() ) ) )
                return item;
        }
        return null;
    }

    /**
     * Unlike findBindingByTargetPath, paths are compared exactly with no suffix stripping; the
     * list is created only on the first match.
     */
    public static FormBinding[] findBindingsByTargetPath( FormBinding[] bindings, String targetPath ) {
        List<FormBinding> foundBindings = null;
        for( FormBinding item : bindings ) {
            if( targetPath.equals( item.getTargetPath() ) ) {
                if( foundBindings == null )
                    foundBindings = new ArrayList<>();
                foundBindings.add( item );
            }
        }
        return (foundBindings != null) ? foundBindings.toArray( new FormBinding[foundBindings.size()] ) : EMPTY_BINDINGS;
    }

    /**
     * Matches the "name" property exactly, returning the first binding in group order or null.
     */
    public static FormBinding findBindingByName( FormBindingGroup bindingGroup, String bindingName ) {
        for( int i = 0, count = bindingGroup.getBindingCount(); i < count; i++ ) {
            FormBinding binding = bindingGroup.getBinding( i );
            if( bindingName.equals( binding.getPropertyString( "name" ) ) )
                return binding;
        }
        return null;
    }

    /**
     * A binding that is in no group is left alone.
     */
    public static void removeBinding( FormBinding binding ) {
        FormBindingGroup bindingGroup = binding.getBindingGroup();
        if( bindingGroup == null )
            return;

        // remove binding from binding group
        bindingGroup.removeBinding( binding );

        // if binding group is now empty, remove binding group from form model
        if( bindingGroup.getBindingCount() == 0 && bindingGroup.getRoot() != null )
            bindingGroup.getRoot().removeBindingGroup( bindingGroup );
    }

    /**
     * Removes all bindings that use the specified form component (or one of its children)
     * from the form model and clears references to them in the other bindings.
     */
    public static void removeComponentBindings( FormComponent formComponent ) {
        // Every component in the subtree is checked against every binding. Bindings that use a
        // component as source or target are collected; all others have references to that
        // component cleared, including inside sub-binding arrays. Removal waits until both walks
        // are done, since removing a binding may also remove its group from the lists being
        // visited.
        final FormModel formModel = formComponent.getModel();
        if( formModel.getRoot().getBindingGroupCount() == 0 )
            return;

        // visit all components in the hierarchy of the specified component
        final ArrayList<FormBinding> bindings = new ArrayList<>();

        formComponent.accept( formComponentVisited -> {
            final String formComponentName1 = formComponentVisited.getName();

            // visit all bindings in form model
            formModel.accept( (FormBindingVisitor) formBindingVisited -> {
                // if binding uses component, add it for later removal
                if( formComponentName1.equals( formBindingVisited.getSource() ) ||
                    formComponentName1.equals( formBindingVisited.getTarget() ) )
                {
                    // postpone removing binding, because we are visiting components
                    bindings.add( formBindingVisited );
                    // A binding that will be removed needs no references cleared.
                    return true;
                }

                // clear references to component
                ComponentUtils.clearReferences( formBindingVisited, formComponentName1 );
                for( Map.Entry<String, Object> entry : formBindingVisited.properties() ) {
                    // only properties that hold sub-bindings
                    Object value = entry.getValue();
                    if( !(value instanceof FormBinding[]) )
                        continue;

                    FormBinding[] subBindings = (FormBinding[]) value;
                    FormBinding[] clonedSubBindings = new FormBinding[subBindings.length];
                    boolean modified = false;
                    for( int i = 0; i < subBindings.length; i++ ) {
                        FormBinding subBinding = subBindings[i];
                        // Only sub-bindings holding references are cloned and cleared; a count of
                        // zero means there is nothing to clear.
                        if( subBinding.getReferenceCount() != 0 ) {
                            // clone sub-binding and clear references to component
                            clonedSubBindings[i] = (FormBinding) subBinding.clone();
                            modified |= ComponentUtils.clearReferences( clonedSubBindings[i], formComponentName1 );
                        }
                    }

                    // Once any clone changed, the other sub-bindings are cloned too and the
                    // property gets a whole new array, so the previous array and its sub-bindings
                    // stay unchanged.
                    if( modified ) {
                        // clone remaining sub-bindings
                        for( int i = 0; i < clonedSubBindings.length; i++ ) {
                            if( clonedSubBindings[i] == null )
                                clonedSubBindings[i] = (FormBinding) subBindings[i].clone();
                        }

                        formBindingVisited.setProperty( entry.getKey(), clonedSubBindings );
                    }
                }

                return true;
            } );

            return true;
        } );

        // remove bindings
        for( FormBinding binding : bindings )
            removeBinding( binding );
    }

    /**
     * Points the bindings that use the renamed component (as source, target, converter,
     * validator or in a column binding) at its new name.
     */
    public static void renameComponentBindings( FormModel formModel, String oldName, String newName ) {
        // Nothing happens without a model or with no binding groups.
        if( formModel == null || formModel.getRoot().getBindingGroupCount() == 0 )
            return;

        formModel.accept( (FormBindingVisitor) binding -> {
            if( oldName.equals( binding.getSource() ) )
                binding.setProperty( "source", newName );
            if( oldName.equals( binding.getTarget() ) )
                binding.setProperty( "target", newName );
            // Also renames FormReference values held directly in the binding's properties.
            renameReferences( binding, oldName, newName );

            // sub-bindings are changed as copies, as removeComponentBindings does
            Object subBindings = binding.getProperty( "subBindings" );
            if( subBindings instanceof FormBinding[] ) {
                // Sub-bindings are renamed in a cloned array, which replaces the property only
                // when a reference in it was renamed.
                FormBinding[] clonedSubBindings = FormBinding.clone( (FormBinding[]) subBindings );
                boolean renamed = false;
                for( FormBinding subBinding : clonedSubBindings )
                    renamed |= renameReferences( subBinding, oldName, newName );
                if( renamed )
                    binding.setProperty( "subBindings", clonedSubBindings );
            }
            return true;
        } );
    }

    /**
     * Walks a copy of the entries, so the setProperty calls in the loop change the binding and not
     * the collection being walked. A matching reference is replaced by a new FormReference rather
     * than changed, and the result tells whether any was.
     */
    private static boolean renameReferences( FormBinding binding, String oldName, String newName ) {
        boolean renamed = false;
        for( Map.Entry<String, Object> entry : new ArrayList<>( binding.properties() ) ) {
            Object value = entry.getValue();
            if( value instanceof FormReference && oldName.equals( ((FormReference) value).getName() ) ) {
                binding.setProperty( entry.getKey(), new FormReference( newName ) );
                renamed = true;
            }
        }
        return renamed;
    }

    /**
     * Moves a group one place: with groups [A, B, C], moving B up removes it from index 1 and
     * inserts it at 0, giving [B, A, C]. Moving the first group up, the last down or a group
     * without a root does nothing.
     */
    public static void moveBindingGroup( FormBindingGroup bindingGroup, boolean itemUp ) {
        FormRoot formRoot = bindingGroup.getRoot();
        if( formRoot == null )
            return;

        int fromIndex = formRoot.getBindingGroupIndex( bindingGroup );
        int toIndex = fromIndex + (itemUp ? -1 : 1);
        if( toIndex < 0 || toIndex >= formRoot.getBindingGroupCount() )
            return;

        formRoot.removeBindingGroup( fromIndex );
        formRoot.addBindingGroup( bindingGroup, toIndex );
    }

    /** Moves a binding up/down. If the binding was the first/last of its binding group,
     * move it to the previous/next binding group. */
    public static void moveBinding( FormBinding binding, boolean itemUp ) {
        FormBindingGroup bindingGroup = binding.getBindingGroup();
        if( bindingGroup == null )
            return;

        // Within the group the move works the same way as moveBindingGroup, by removal and
        // reinsertion at the neighbouring index.
        int fromIndex = bindingGroup.getBindingIndex( binding );
        int toIndex = fromIndex + (itemUp ? -1 : 1);
        if( toIndex >= 0 && toIndex < bindingGroup.getBindingCount() ) {
            // move binding within the binding group
            bindingGroup.removeBinding( fromIndex );
            bindingGroup.addBinding( binding, toIndex );
        } else {
            // move binding to other binding group
            FormRoot formRoot = bindingGroup.getRoot();
            // Crossing a group border: moving the first binding of group 2 up appends it to the
            // end of group 1, while moving the last binding down inserts it at the start of the
            // following group.
            int bindingGroupIndex = formRoot.getBindingGroupIndex( bindingGroup );

            if( itemUp ) {
                // The first binding of the first group cannot move further up, and the last
                // binding of the last group cannot move further down.
                if( bindingGroupIndex <= 0 )
                    return;

                FormBindingGroup prev = formRoot.getBindingGroup( bindingGroupIndex - 1 );
                bindingGroup.removeBinding( fromIndex );
                // Appended, so the binding becomes the last one of the previous group.
                prev.addBinding( binding );
            } else {
                if( bindingGroupIndex >= formRoot.getBindingGroupCount() - 1 )
                    return;

                FormBindingGroup next = formRoot.getBindingGroup( bindingGroupIndex + 1 );
                bindingGroup.removeBinding( fromIndex );
                // Inserted at index 0, so the binding becomes the first of the next group.
                next.addBinding( binding, 0 );
            }
        }
    }

    /**
     * The group gets a name that is free in the model but is not added to it; the dialog in
     * createBindingGroup does that.
     */
    public static FormBindingGroup newBindingGroup( FormModel model ) {
        FormBindingGroup bindingGroup = new FormBindingGroup( BindingGroup.class );
        bindingGroup.setProperty( "name", generateBindingGroupName( model ) );
        return bindingGroup;
    }

    public static String generateBindingGroupName( FormModel model ) {
        String prefix = "bindingGroup";

        // Tries "bindingGroup", then "bindingGroup2", "bindingGroup3" and so on, skipping
        // "bindingGroup1", and returns the first name not yet used in the model.
        for( int i = 1;; i++ ) {
            String name = (i > 1) ? prefix + i : prefix;
            if( !ComponentUtils.isNameUsed( model, name ) )
                return name;
        }
    }

    //---- binding source and destination -------------------------------------

    /** style used to show the detail path of a binding */
    public static final TextStyle detailStyle = new TextStyle( 1, 0f, new Color( 153, 51, 0 ), null, null );

    /**
     * Builds "source - path", with a muted placeholder text when the binding has no source path,
     * followed by the detail path when set.
     */
    public static TextBuilder sourceDescription( FormBinding binding ) {
        String path = binding.getSourcePath();
        TextStyle style = TextStyle.PLAIN;
        if( path == null ) {
            path = BindingStrings.lookup( BindingStrings.SOURCE_MODE_BASE );
            style = TextStyle.MUTED;
        }

        TextBuilder tb = buildDescription( binding.getSource(), path, style );
        appendDetailPath( tb, binding );
        return tb;
    }

    /**
     * Like sourceDescription with the target side, but no detail path is appended.
     */
    public static TextBuilder targetDescription( FormBinding binding ) {
        String path = binding.getTargetPath();
        TextStyle style = TextStyle.PLAIN;
        if( path == null ) {
            path = BindingStrings.lookup( BindingStrings.SOURCE_MODE_USE_TARGET );
            style = TextStyle.MUTED;
        }

        return buildDescription( binding.getTarget(), path, style );
    }

    private static TextBuilder buildDescription( String source, String path, TextStyle style ) {
        return new TextBuilder()
                .append( source )
                .append( " - " )
                .append( path, style );
    }

    /**
     * Only the source path or its placeholder, without the component name, plus any detail path.
     */
    public static TextBuilder sourcePathDescription( FormBinding binding ) {
        TextBuilder tb = new TextBuilder();

        String path = binding.getSourcePath();
        if( path != null )
            tb.append( path );
        else
            tb.append( BindingStrings.lookup( BindingStrings.SOURCE_MODE_BASE ), TextStyle.MUTED );

        appendDetailPath( tb, binding );
        return tb;
    }

    /**
     * Appends " - detailPath" in detailStyle; nothing is appended when the binding has no detail
     * path.
     */
    private static void appendDetailPath( TextBuilder tb, FormBinding binding ) {
        String detailPath = binding.getPropertyString( "detailPath" );
        if( detailPath == null )
            return;

        tb.append( " - " )
            .append( detailPath, detailStyle );
    }

    /**
     * Plain-string form of the source path, with the same placeholder text as sourceDescription
     * when it is null.
     */
    public static String getSourcePathOrDefault( FormBinding binding ) {
        String path = binding.getSourcePath();
        if( path == null )
            path = BindingStrings.lookup( BindingStrings.SOURCE_MODE_BASE );
        return path;
    }

    /**
     * Plain-string form of the target path, using the same placeholder text as targetDescription.
     */
    public static String getTargetPathOrDefault( FormBinding binding ) {
        String path = binding.getTargetPath();
        if( path == null )
            path = BindingStrings.lookup( BindingStrings.SOURCE_MODE_USE_TARGET );
        return path;
    }

    /**
     * Turns a path into a label: "${customer.firstName}" is unwrapped to "customer.firstName", its
     * last segment "firstName" is taken and split into "First Name". A path without a dot is used
     * whole, since lastIndexOf gives -1.
     */
    public static String getDisplayName( String sourcePath ) {
        if( sourcePath == null )
            return null;

        // unwrap expression
        sourcePath = BindingUtils.unwrapExpression( sourcePath );

        // for property paths, take only the last segment
        int lastDot = sourcePath.lastIndexOf( '.' );
        String lastSegment = sourcePath.substring( lastDot + 1 );

        // split name at uppercase characters
        return BindingUtils.splitCamelCase( lastSegment );
    }

    /**
     * Capitalizes the first character and puts a space before an uppercase letter that follows a
     * non-uppercase one. For "firstName", "N" follows a lowercase letter and gets a space, giving
     * "First Name"; in "URLPath" each capital follows a capital, so no spaces are added and the
     * word stays "URLPath".
     */
    public static String splitCamelCase( String s ) {
        int len = s.length();
        StringBuilder result = new StringBuilder( len + 5 );

        for( int i = 0, wordStart = 0; i < len; i++ ) {
            char ch = s.charAt( i );
            if( i == 0 ) {
                // first character needs to be uppercase
                ch = Character.toUpperCase( ch );
                wordStart = 1;
            } else if( Character.isUpperCase( ch ) ) {
                // write space before an uppercase letter that follows a non-uppercase character
                if( wordStart == 0 )
                    result.append( ' ' );
                wordStart = 1;
            } else
                wordStart = 0;

            result.append( ch );
        }

        return result.toString();
    }

    /**
     * Each of the three strategies selects an icon name from BindingStrings; a null strategy
     * throws NullPointerException from the switch.
     */
    public static Icon getStrategyIcon( AutoBinding.UpdateStrategy updateStrategy ) {
        int r;
        switch( updateStrategy ) {
            case READ_WRITE:    r = BindingStrings.SOURCE_MODE_READ_WRITE; break;
            case READ:          r = BindingStrings.SOURCE_MODE_READ_ONLY; break;
            case READ_ONCE:     r = BindingStrings.SOURCE_MODE_READ_ONCE; break;
            default:            return null;
        }

        String iconName = BindingStrings.lookup( r );
        return IconLoader.loadIcon( iconName );
    }

    /**
     * Builds an HTML table of the binding's settings. Table column sub-bindings are listed one per
     * line as tab-separated source path, column name, column class and editable flag, with
     * editable defaulting to true.
     */
    public static String describeBinding( FormBinding binding ) {
        // binding columns
        String subBindingsStr = null;
        FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
        if( subBindings != null ) {
            StringBuilder subBindingsSb = new StringBuilder( 100 );

            for( int i = 0; i < subBindings.length; i++ ) {
                FormBinding subBinding = subBindings[i];
                if( i > 0 )
                    subBindingsSb.append( '\n' );

                subBindingsSb
                    .append( subBinding.getSourcePath() ).append( '\t' )
                    .append( subBinding.getProperty( "columnName" ) ).append( '\t' )
                    .append( subBinding.getPropertyString( "columnClass" ) ).append( '\t' )
                    .append( subBinding.getPropertyBoolean( "editable", true ) );
            }

            subBindingsStr = subBindingsSb.toString();
        }

        // binding strategy
        AutoBinding.UpdateStrategy strategy = (AutoBinding.UpdateStrategy) binding.getProperty( "updateStrategy" );
        // Only read-only and read-once are named; READ_WRITE and a missing strategy both give
        // null.
        String strategyStr = (strategy == AutoBinding.UpdateStrategy.READ)
            ? "read-only"
            : (strategy == AutoBinding.UpdateStrategy.READ_ONCE)
            ? "read-once"
            : null;

        // build description from label/value pairs
        return LookAndFeelUtils.toHtmlTableFromPairs(
            "Source", sourceDescription( binding ),
            "Target", targetDescription( binding ),
            "Update strategy", strategyStr,
            null, null,
            "Name", binding.getPropertyString( "name" ),
            "Converter", binding.getProperty( "converter" ),
            "Validator", binding.getProperty( "validator" ),
            "Source null", binding.getProperty( "sourceNullValue" ),
            "Source unreadable", binding.getProperty( "sourceUnreadableValue" ),
            "Target null", binding.getProperty( "targetNullValue" ),
            "Bind immediately", binding.getProperty( "bindImmediately" ),
            null, null,
            "Table Editable", binding.getProperty( "editable" ),
            "Columns", subBindingsStr
        );
    }

    /**
     * Builds the same kind of HTML table for a single column sub-binding.
     */
    public static String describeColumn( FormBinding binding ) {
        Object columnName = binding.getProperty( "columnName" );
        // A localized column name is shown as its scope, followed by its key on a second line.
        if( columnName instanceof MessageVariant ) {
            MessageVariant mv = (MessageVariant) columnName;
            columnName = mv.getScope() + "\n(Key: " + mv.getKey() + ')';
        }

        return LookAndFeelUtils.toHtmlTableFromPairs(
            "Source path", binding.getSourcePath(),
            "Column name", columnName,
            "Column class", binding.getPropertyString( "columnClass" ),
            "Editable", binding.getPropertyBoolean( "editable", true ),
            null, null,
            "Converter", binding.getProperty( "converter" ),
            "Validator", binding.getProperty( "validator" ),
            "Source null", binding.getProperty( "sourceNullValue" ),
            "Source unreadable", binding.getProperty( "sourceUnreadableValue" ),
            "Target null", binding.getProperty( "targetNullValue" )
        );
    }
}
