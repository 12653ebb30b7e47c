package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;
import com.garvodor.runtime.ObjectCloner;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.Statement;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Abstract superclass for all toolkit specific Bean component factories.
 */
public abstract class BeanComponentFactory extends DesignerBridge {
    /** required by Bean Editor  */
    public static final String PROP_SET_COMPONENT_NAMES = "$setComponentNames";

	/** required by Bean Editor */
	public static final String PROP_BUTTON_GROUP = "$buttonGroup";

	//---- action names --------------------------------------------------------

	public static final String ACTION_UNDO = "undo";
	public static final String ACTION_REDO = "redo";
	public static final String ACTION_CUT = "cut-to-clipboard";
	public static final String ACTION_COPY = "copy-to-clipboard";
	public static final String ACTION_PASTE = "paste-from-clipboard";
	public static final String ACTION_DUPLICATE = "duplicate";
	public static final String ACTION_RENAME = "rename";
	public static final String ACTION_DELETE = "delete";
	public static final String ACTION_CUSTOMIZE = "customize";
	public static final String ACTION_REFRESH = "refresh";
	public static final String ACTION_MOVE_UP = "move-up";
	public static final String ACTION_MOVE_DOWN = "move-down";
	public static final String ACTION_BRING_TO_FRONT = "bring-to-front";
	public static final String ACTION_BRING_FORWARD = "bring-forward";
	public static final String ACTION_SEND_BACKWARD = "send-backward";
	public static final String ACTION_SEND_TO_BACK = "send-to-back";
	public static final String ACTION_MORPH_BEAN = "morph-bean";

	/**
	 * Creates a new component factory.
	 *
	 * @param designer the designer panel for which the component factory instantiates beans
	 */
	protected BeanComponentFactory(FormDesignerPanel designer) {
		super();

		this.designer = designer;
        // Recreated in onEnter so it uses the toolkit and class loader the designer has at that
        // time.
        this.instantiator = BeanInstantiator.create(designer.getUIToolkit(), designer.getFormClassLoader());

		BeanInfoSetup.initialize();
	}

	/**
	 * Returns the class loader for this BeanComponentFactory.
	 *
	 * @return the class loader
	 */
	public ClassLoader getClassLoader() {
		return designer.getFormClassLoader();
	}

	@Override
	void onEnter() {
        this.instantiator = BeanInstantiator.create(designer.getUIToolkit(), designer.getFormClassLoader());

        // Drop beans, icons and categories tied to the previous class loader; resetting
        // failedClasses lets missing classes be reported again.
        instanceCache.clear();
		iconCache.clear();
		descriptionCache.clear();
		failedClasses = null;
	}

	/**
	 * Only bean instances are released; icon and category caches persist until the next onEnter.
	 */
	@Override
	void onExit() {
		// release bean instances
		instanceCache.clear();
	}

	//---- actions -------------------------------------------------------------

	@Override
	public FormAction[] getMenuActions() {
		return new FormAction[] {
			new FormUndoAction(designer),
			new FormRedoAction(designer),
			new CutToClipboardAction(designer),
			new CopyComponentsAction(designer),
			new PasteAction(designer),
			new DuplicateAction(designer),
			new RenameComponentAction(designer),
			new DeleteComponentsAction(designer),
			new CustomizeAction(designer),
			new FormRefreshAction(designer),
			new ComponentMoveUpAction(designer, null),
			new MoveDownAction(designer, null),
			new BringToFrontAction(designer, null),
			new BringForwardAction(designer, null),
			new SendBackwardAction(designer, null),
			new SendToBackAction(designer, null),
		};
	}

	@Override
    public FormAction createSingleAction(String actionName, FormComponent[] components) {
		// Only the six ordering actions are built for a component selection; other names return
		// null.
		if (actionName.equals(ACTION_MOVE_UP))
			return new ComponentMoveUpAction(designer, components);
		if (actionName.equals(ACTION_MOVE_DOWN))
			return new MoveDownAction(designer, components);
		if (actionName.equals(ACTION_BRING_TO_FRONT))
			return new BringToFrontAction(designer, components);
		if (actionName.equals(ACTION_BRING_FORWARD))
			return new BringForwardAction(designer, components);
		if (actionName.equals(ACTION_SEND_BACKWARD))
			return new SendBackwardAction(designer, components);
		if (actionName.equals(ACTION_SEND_TO_BACK))
			return new SendToBackAction(designer, components);
		return null;
	}

	@Override
	public ActionGroup createContextMenuActions(FormSelectable[] selectables) {
		return null;
	}

	@Override
	public Action createSelectionAction(FormSelectable[] selectables) {
		return null;
	}

	@Override
	public PropertyDescriptor[] getBeanPropertyDescriptors() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getSelectionPropertyDescriptors(FormSelectable[] selectables) {
		return null;
	}

	@Override
	public Figure[] getConnectorFigures(FormComponent component) {
		return null;
	}

	//---- bean management -----------------------------------------------------

	/** The designer panel for which this BeanComponentFactory creates beans. */
	protected final FormDesignerPanel designer;

    /** Instantiator that ensures UI toolkit thread-safety during bean instantiation. */
    private BeanInstantiator instantiator;

    /**
     * Unsynchronized cache for instantiated beans (e.g. Swing components).
     */
	private final HashMap<String,Object> instanceCache = new HashMap<>();

	protected final HashMap<String,Icon> iconCache = new HashMap<>();
	protected final HashMap<String,String> descriptionCache = new HashMap<>();
	protected final HashMap<String,String> hierarchyCache = new HashMap<>();

	/** For unsynchronized access. */
	private Set<String> failedClasses;

	/** Lazily-initialized writer of component properties; will be executed deferred. */
	private BindingUpdater pendingProperties;

    /**
     * Instantiates a bean.
     *
     * @param className class name
     * @return the new bean instance
     * @throws UnsupportedEncodingException as per {@link BeanInstantiator#instantiate(Class)}
     * @throws InvocationTargetException as per {@link BeanInstantiator#instantiate(Class)}
     * @throws NoSuchMethodException as per {@link BeanInstantiator#instantiate(Class)}
     * @throws InstantiationException as per {@link BeanInstantiator#instantiate(Class)}
     * @throws IllegalAccessException as per {@link BeanInstantiator#instantiate(Class)}
     * @throws ClassNotFoundException as per {@link ClassLoader#loadClass(String)}
     */
    private Object instantiateBean(String className)
            throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException,
                    InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Bean classes load through the form class loader and are instantiated on the toolkit
        // thread only.
        designer.assertUIToolkitThread();

        Class<?> clazz = getClassLoader().loadClass(className);

		return instantiator.instantiate(clazz);
    }

    //---- component bridge ----------------------------------------------------

	@Override
	public Object createComponent(FormComponent component) {
		designer.assertUIToolkitThread();

		String className = component.getClassName();

		// The bean is configured before its properties are applied, so setters see an initialized
		// component.
		try {
            Object comp = instantiateBean(className);

			// initialize and configure component
			configureComponent(comp, component);

			// apply all properties
			setObjectProperty(comp, component, true);

			return comp;
		} catch (Throwable ex) {
			// report error
			designer.logError(component.getName(), DesignerStrings.getString(DesignerStrings.createComponentFailed), className, ex);

			// return a substitute object
			if (component instanceof FormContainer)
				return getDefaultValueFor(className);
			// Reached after any Throwable, linkage errors included; non-container components get
			// this substitute, containers the one above.
			return getDefaultValue(className);
		}
	}

	@Override
	public Object createComponentFromConstraints(FormLayoutConstraints fc)
			throws IllegalAccessException, InstantiationException {
		designer.assertUIToolkitThread();

		Class<?> cl = fc.getConstraintsClass();
		// No constraints class: the form object itself serves as the constraints.
		if (cl == null)
			return fc;

		if (cl == String.class)
			return fc.getProperty("value");
		else {
			// Needs an accessible no-arg constructor; properties are set by reflective setter name
			// because no BeanInfo is fetched.
			Object constraints = cl.newInstance();
			setObjectProperty(constraints, fc, false);
			return constraints;
		}
	}

	@Override
	public Object createComponentProperty(FormComponent comp, String propertyName) {
		return readProperty(comp, propertyName, false);
	}

	/**
	 * Reads the current value of a property from the given reference component.
	 *
	 * @param comp reference component
	 * @param propertyName the property name
	 * @param configureComp whether to configure the reference component (i.e. apply it's properties)
	 * @return the property value
	 */
	private Object readProperty(FormComponent comp, String propertyName, boolean configureComp) {
		designer.assertUIToolkitThread();
        String className = comp.getClassName();

		Object bean = getOrCreateInstance(className);

		if (bean == null)
			return UNSET_MARKER;

		// Lookup order: pseudo-property, then derived property when configureComp, then the
		// BeanInfo getter. UNSET_MARKER means no value was found.
		Object v = findPropertyValue(bean, propertyName, configureComp);
		if (v != UNSET_MARKER)
			return v;

		if (configureComp) {
			// ask bridge
			v = getDerivedProperty(bean, propertyName);
			if (v != null)
				return v;
		}

		BeanInfoEx beanInfo = getBeanInfoByName(className);
		if (beanInfo == null)
			return UNSET_MARKER;

		PropertyDescriptor pd = beanInfo.getPropertyDescriptor(propertyName);
		if (pd == null)
			return UNSET_MARKER;

		Method getter = pd.getReadMethod();
		// "readMethod2" is an accessor invoked with a null target and the bean as its only
		// argument; when present it is used instead of the plain getter.
		Method getter2 = (Method) pd.getValue("readMethod2");
		if (getter == null && getter2 == null)
			return UNSET_MARKER; // no getter -> write-only property

		// Properties whose default varies are read from a freshly created, fully configured
		// component in the form LAF; a StandInComponent result keeps the cached reference bean.
		if (comp != null && pd.getValue("variableDefault") == Boolean.TRUE) {
			// variable default value -> read it from a newly created component
			boolean switchLAF = UIManager.getLookAndFeel() != designer.getLookAndFeel();
			try {
				// switch to form LAF
				if (switchLAF)
					designer.getToolkitSupport().onStart();

				// create a temporary bean
				Object tempBean = createComponent(comp);
				if (!(tempBean instanceof StandInComponent))
					bean = tempBean;
			} catch (Exception ex) {
				return UNSET_MARKER;
			} finally {
				// restore IDE LAF
				if (switchLAF)
					designer.getToolkitSupport().onStop();
			}
		}

		try {
			Method getter3 = getter;
			Object bean3 = bean;
			Object[] args = null;
			if (getter2 != null) {
				getter3 = getter2;
				bean3 = null;
				args = new Object[] { bean };
			}
			try {
				return getter3.invoke(bean3, args);
			} catch (IllegalAccessException ex) {
				// Retried with setAccessible for getters that reflection cannot call directly; any
				// remaining failure yields UNSET_MARKER.
				getter3.setAccessible(true);
				return getter3.invoke(bean3, args);
			}
		} catch (Exception ex) {
			return UNSET_MARKER;
		}
	}

	/**
	 * Bridge may implement this to return the value of pseudo-properties.
	 *
	 * @param bean the bean
	 * @param propertyName the property name
	 * @param configureComp whether to configure the reference component (i.e. apply it's properties)
	 * @return the property value, or {@link #UNSET_MARKER} if the property is unknown
	 */
	protected Object findPropertyValue(Object bean, String propertyName, boolean configureComp) {
		return UNSET_MARKER;
	}

	/**
	 * Returns an instance of the given bean class.
	 * The instance is retrieved from a cache with unlimited size.
	 *
	 * <p>The first requested instance is used by this designer as a
	 * property reference component.
	 * For GUI components this returns the component in the form's look and feel.
	 *
	 * @param className the class name of the component
	 * @return the instance; or null if not found or not a Bean
	 */
	private Object getOrCreateInstance(String className) {
		designer.assertUIToolkitThread();

        Object bean = instanceCache.get(className);

		if (bean != null)
			return bean;

		// The reference bean is created under the form LAF so its defaults match the form, and the
		// IDE LAF is restored even on failure.
		boolean switchLAF = UIManager.getLookAndFeel() != designer.getLookAndFeel();

		try {
			// switch to form LAF
			if (switchLAF)
				designer.getToolkitSupport().onStart();

			// create a temporary bean
			bean = instantiateBean(className);

			// prepare reference component
			if (bean instanceof Component)
				UiStyles.applyLayoutTweaks((Component) bean);

		} catch (Throwable ex) {
			return null;
		} finally {
			// restore IDE LAF
			if (switchLAF)
				designer.getToolkitSupport().onStop();
		}

		// Only successful instances are cached; a failing class is instantiated again on every
		// request.
		instanceCache.put(className, bean);

		return bean;
	}

	//---- repository bridge ---------------------------------------------------

	@Override
    public Class<?> loadClass(String className) {
		return findClass(className, true);
	}

	protected Class<?> findClass(String className, boolean reportError) {
		if (className == null)
			return null;

		try {
			return getClassLoader().loadClass(className);
		} catch (Throwable ex) {
			// Each missing class is reported once until onEnter resets failedClasses; reportError
			// false suppresses the report entirely.
			if (reportError && (failedClasses == null || !failedClasses.contains(className))) {
				if (failedClasses == null)
					failedClasses = Collections.synchronizedSet(new HashSet<>());
				failedClasses.add(className);

				designer.logError(null, DesignerStrings.getFormattedString(DesignerStrings.loadClassFailed, className), ex);
			}
			return null;
		}
	}

	@Override
	public BeanInfoEx getBeanInfoByName(String className) {
		return getBeanInfoForName(className, true);
	}

	private BeanInfoEx getBeanInfoForName(String className, boolean reportError) {
		Class<?> clazz = findClass(className, reportError);
		if (clazz == null)
			return null;
		return introspect(clazz, reportError);
	}

	@Override
    public BeanInfoEx getBeanInfo(Class<?> clazz) {
		return introspect(clazz, true);
	}

	private BeanInfoEx introspect(Class<?> clazz, boolean reportError) {
		try {
			return IntrospectorEx.getBeanInfoEx(clazz);
		} catch (Throwable ex) {
			// Introspection failures are reported only when asked; callers get null either way.
			if (reportError)
				designer.logError(null, DesignerStrings.getFormattedString(DesignerStrings.loadBeanInfoFailed, clazz.getName()), ex);
			return null;
		}
	}

	@Override
	public boolean isClassAvailable(String className) {
		ClassLoader classLoader = getClassLoader();

		if (classLoader instanceof DirClassLoader)
			return ((DirClassLoader)classLoader).isClassAvailable(className);
		String name = className.endsWith(".class") || className.indexOf('/') >= 0
			? className
			: className.replace('.', '/').concat(".class");
		return classLoader.getResource(name) != null;
	}

	@Override
	public Icon getBeanIcon(String className) {
		// Lookup order: custom icon, BeanInfo 16x16 color icon, superclass icon, non-visual icon,
		// unknown icon. The result is never null and is cached.
		Icon ic = iconCache.get(className);
		if (ic == null) {
			ic = findCustomIcon(className);
			if (ic == null) {
				BeanInfo beanInfo = getBeanInfoForName(className, false);
				if (beanInfo != null) {
					Image im = beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16);
					if (im != null)
						ic = (im instanceof Icon) ? (Icon) im : new ImageIcon(im);
				}
			}
			if (ic == null) {
				Class<?> clazz = findClass(className, false);
				if (clazz != null) {
					Class<?> superClazz = clazz.getSuperclass();
					// Recursion stops before Object and caches each ancestor's icon as well.
					if (superClazz != null && superClazz != Object.class)
						ic = getBeanIcon(superClazz.getName());
					if (ic == null
						&& !designer.getUIToolkit().isSupportedClass(clazz))
					{
						ic = IconLoader.getIcon("com/garvodor/designer/resources/palette/nonVisual.png"); //NON-NLS
					}
				}
			}
			if (ic == null)
				ic = IconLoader.getIcon("com/garvodor/designer/resources/palette/unknown.png"); //NON-NLS
			iconCache.put(className, ic);
		}
		return ic;
	}

	@Override
	public String getBeanTitle(String className) {
		return StringUtil.simpleNameOf(className);
	}

	@Override
	public String getBeanTooltip(String className) {
		return className;
	}

	@Override
	public String getBeanCategory(String className) {
		// taken from the short description of the bean descriptor,
		// unless it is the same object as the display name
		String category = descriptionCache.get(className);
		if (category == null) {
			BeanInfo beanInfo = getBeanInfoForName(className, false);
			if (beanInfo != null && beanInfo.getBeanDescriptor() != null) {
				BeanDescriptor bd = beanInfo.getBeanDescriptor();
				category = bd.getShortDescription();
				// getShortDescription falls back to the display name when unset, so identity with
				// it means no category was given.
				if (category == bd.getDisplayName())
					category = null;
			}
			// An empty string caches the absence of a category, so the lookup is not repeated;
			// callers receive null.
			if (category == null)
				category = "";
			descriptionCache.put(className, category);
		}
		return (category.length() > 0) ? category : null;
	}

	@Override
	public String getBeanIconName(String className) {
		// build class hierarchy HTML text
		String html = hierarchyCache.get(className);
		if (html != null)
			return html;

		Class<?> cls = findClass(className, false);
		// Classes that fail to load show their plain name, which is not cached.
		if (cls == null)
			return className;

		ArrayList<String> hierarchy = new ArrayList<>();
		while (cls != null) {
			hierarchy.add(cls.getName());
			cls = cls.getSuperclass();
		}

		html = buildHierarchyHtml(hierarchy);

		hierarchyCache.put(className, html);

		return html;
	}

	/**
	 * Builds the class hierarchy HTML text.
	 *
	 * @param hierarchy the class names (of the given class and all superclasses);
	 *   starting with the most derived class
	 * @return the HTML text
	 */
	public static String buildHierarchyHtml(ArrayList<String> hierarchy) {
		StringBuilder buf = new StringBuilder(300);
		buf.append("<html><body>"); //NON-NLS
		int pad = 0;
		// Walks from the root class to the most derived one, which is printed bold. E.g. [b.C,
		// a.B, java.lang.Object] gives Object, then a corner line with a.B, then b.C indented by
		// one more block of five non-breaking spaces.
		for (int hi = hierarchy.size() - 1; hi >= 0; hi--) {
			if (pad > 0) {
				buf.append("<br>"); //NON-NLS
				// The k-th printed line (counting from 0) gets k-1 indent blocks before the corner
				// mark.
				for (int i = 1; i < pad; i++)
					buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"); //NON-NLS
				buf.append("&nbsp;&#x2514; "); //NON-NLS
			}
			pad++;
			if (hi == 0) buf.append("<b>"); //NON-NLS
			String className = hierarchy.get(hi);
			buf.append(StringUtil.escapeXml(className));
			if (hi == 0) buf.append("</b>"); //NON-NLS
		}
		buf.append("</body></html>"); //NON-NLS
		return buf.toString();
	}

	/**
	 * Bridge may implement this to return a custom icon for a given bean.
	 *
	 * @param className the class name of the bean
	 * @return a custom icon or null if no custom icon is available
	 */
	protected Icon findCustomIcon(@SuppressWarnings("unused") String className) {
		return null;
	}

	@Override
	public PropertyDescriptor[] getBeanPropertyDescriptorsFor(String className) {
		BeanInfoEx beanInfo = getBeanInfoByName(className);
		return beanInfo != null ? beanInfo.getPropertyDescriptors() : null;
	}

	//---- property management -------------------------------------------------

	@Override
	public void setObjectProperty(Object bean, FormObject o, boolean updateProperties) {
		assert !(bean instanceof ComponentView);
		assert !(bean instanceof LayoutAdapter);

		designer.assertUIToolkitThread();

		// ignore if no properties
		if (o.getPropertyCount() == 0)
			return;

		// get component if FormComponent, FormLayoutManager or FormLayoutConstraints
		FormComponent comp = null;
		// The owning component names errors and is passed on for reference defaults and queued
		// updates.
		if (o instanceof FormComponent)
			comp = (FormComponent) o;
		else if (o instanceof FormLayoutManager)
			comp = ((FormLayoutManager)o).getContainer();
		else if (o instanceof FormLayoutConstraints)
			comp = ((FormLayoutConstraints)o).getComponent();

		// get BeanInfo
		BeanInfoEx beanInfo = updateProperties ? getBeanInfo(bean.getClass()) : null;

		// BeanInfo is fetched only when updateProperties; without it setBeanProperty sets by
		// setter name or public field.
		for (Map.Entry<String, Object> e : o.properties()) {
			// Names starting with "$client." or "$action." pass through to setSpecialProperty;
			// other "$" names are skipped.
			String propertyName = e.getKey();

			// ignore internal properties, except $client and $action
			if (propertyName.startsWith("$") && !propertyName.startsWith("$client.") && !propertyName.startsWith("$action."))
				continue;

			Object value = e.getValue();

			// ignore if FormReference
			if (value instanceof FormReference)
				continue;

			// ignore null values
			if (value == null)
				continue;

			// FormReference and null values never reach here, so setBeanProperty's null branch is
			// not used from this loop.
			setBeanProperty(bean, propertyName, value, beanInfo, comp);
		}
	}

	@Override
	public void setBeanProperty(Object bean, String propertyName, Object propertyValue, BeanInfoEx beanInfo, FormComponent comp) {
		assert !(bean instanceof ComponentView);
		assert !(bean instanceof LayoutAdapter);

		designer.assertUIToolkitThread();

		// handle special properties
		if (propertyName.startsWith("$")) {
			// Any "$" name goes to the bridge and never reaches a bean setter.
			setSpecialProperty(bean, propertyName, propertyValue);
			return;
		}

		// Marks message-resolved values and reaches convertForProperty as its
		// formMessage flag.
		boolean formMessage = false;
		Object value = propertyValue;

		// convert value
		if (propertyValue == null) {
			// get value from reference bean
			Object dv = readProperty(comp, propertyName, true);
			// A null value means "use the default": it is read from a configured reference bean,
			// and nothing is set if none exists.
			if (dv == UNSET_MARKER)
				return; // no default -> ignore

			value = dv;
		} else if (propertyValue == FormObject.NULL_VALUE)
			value = null;
		else if (propertyValue instanceof FormMessage) {
			FormMessage fm = (FormMessage) propertyValue;
			value = designer.translate(fm);
			formMessage = true;
		} else if (propertyValue instanceof FormMessageArray) {
			FormMessageArray fma = (FormMessageArray) propertyValue;
			// Each message is resolved separately into a String[] of equal length.
			int size = fma.getLength();
			String[] sa = new String[size];
			for (int i = 0; i < size; i++)
				sa[i] = designer.translate(fma.getMessage(i));
			value = sa;
		} else
			value = convertValue(bean, propertyName, propertyValue, comp);

		// clone object, so the object can not be changed in bean; a referenced bean is set itself
		try {
			// If cloneObject fails, the error is reported and the property is not set.
			if (comp == null || !(comp.getProperty(propertyName) instanceof FormReference))
				value = ObjectCloner.cloneObject(value);
		} catch (Throwable ex) {
			String compName = (comp != null) ? comp.getName() : null;
			designer.logError(compName, DesignerStrings.getString(DesignerStrings.setPropertyFailed),
				new Object[] { propertyName, value }, ex);
			return;
		}

		// set value
		if (beanInfo != null) {
			// BeanInfo available -> get property descriptor
			PropertyDescriptor pd = beanInfo.getPropertyDescriptor(propertyName);
			if (pd != null) {
				// Conversion runs after cloning and only when a descriptor exists.
				value = convertForProperty(propertyName, value, pd, formMessage);

				// invoke setter
				Method setter = pd.getWriteMethod();
				if (setter != null) {
					try {
						try {
							setter.invoke(bean, value);
						} catch (IllegalAccessException ex) {
							// Retried with setAccessible; postSetObjectProperty runs only after a
							// successful set, and any failure is reported with the property name
							// and value.
							setter.setAccessible(true);
							setter.invoke(bean, value);
						}
						postSetObjectProperty(bean, propertyName, value);

					} catch (Throwable ex) {
						String compName = (comp != null) ? comp.getName() : null;
						designer.logError(compName, DesignerStrings.getString(DesignerStrings.setPropertyFailed),
								new Object[] { propertyName, value }, ex);
					}

					return;
				}
			}

			// No descriptor or no setter: explicit values are queued on a lazily created
			// BindingUpdater; defaults read from the reference bean are dropped.
			if (propertyValue != null) {
				if (pendingProperties == null)
					pendingProperties = new BindingUpdater(designer);
				pendingProperties.queueUpdate(comp, propertyName, value);
			}
		} else {
			// no BeanInfo available for bean -> use old reflection API

			// build setter name
			String name = StringUtil.capitalize("set", propertyName); //NON-NLS

			// invoke setter
			Statement stmt = new Statement(bean, name, new Object[] { value });
			// Statement resolves "set" plus the capitalized name at run time; if no such method
			// exists, a public field of the property name is tried, and if that is missing the
			// original NoSuchMethodException is reported.
			try {
				try {
					stmt.execute();
				} catch (NoSuchMethodException ex) {
					// try public field
					try {
						bean.getClass().getField(propertyName).set(bean, value);
					} catch (NoSuchFieldException ex2) {
						throw ex; // original exception
					}
				}
				postSetObjectProperty(bean, propertyName, value);

			} catch (Throwable ex) {
				String compName = (comp != null) ? comp.getName() : null;
				designer.logError(compName, DesignerStrings.getString(DesignerStrings.setPropertyFailed),
						new Object[] { propertyName, value }, ex);
			}
		}
	}

	/**
	 * Bridge may implement to handle pseudo-properties.
	 *
	 * @param bean the bean
	 * @param propertyName the property name
	 * @param propertyValue the property value
	 */
	protected void setSpecialProperty(@SuppressWarnings("unused") Object bean, @SuppressWarnings("unused") String propertyName,
			@SuppressWarnings("unused") Object propertyValue) {
	}

	/**
	 * Converts a property value.
	 *
	 * @param bean the bean
	 * @param propertyName the property name
	 * @param propertyValue the property value
	 * @param comp the FormComponent to which this bean belongs (may be null)
	 * @return the converted value
	 */
	protected Object convertValue(@SuppressWarnings("unused") Object bean, @SuppressWarnings("unused") String propertyName,
			Object propertyValue, @SuppressWarnings("unused") FormComponent comp) {
		return propertyValue;
	}

	/**
	 * Converts a property value so that it can be set on the bean
	 * using the property descriptor's setter method.
	 *
	 * @param propertyName the property name
	 * @param value the value to set
	 * @param pd the corresponding PropertyDescriptor
	 * @param formMessage whether the value was resolved from a form message
	 * @return the value to set
	 */
	protected Object convertForProperty(@SuppressWarnings("unused") String propertyName, Object value,
			@SuppressWarnings("unused") PropertyDescriptor pd, @SuppressWarnings("unused") boolean formMessage) {
		return value;
	}

	/**
	 * Invoked after setting a Bean property.
	 *
	 * @param bean the Bean
	 * @param propertyName the property name
	 * @param value the property value
	 */
	protected void postSetObjectProperty(@SuppressWarnings("unused") Object bean, @SuppressWarnings("unused") String propertyName,
			@SuppressWarnings("unused") Object value) {
	}

	//---- component bridge ----------------------------------------------------

	/**
	 * Bridge (of toolkit-specific subclass) may override this to perform initialization and configuration.
	 *
	 * @param bean the Bean to be configured
	 * @param component the FormComponent to which this bean belongs
	 */
	protected void configureComponent(@SuppressWarnings("unused") Object bean, @SuppressWarnings("unused") FormComponent component) {
	}

	/**
	 * Bridge (of toolkit-specific subclass) may override this to return values
	 * of derived properties.
	 *
	 * @param bean the Bean
	 * @param propertyName the property name
	 * @return the property value or null if none
	 */
	protected Object getDerivedProperty(@SuppressWarnings("unused") Object bean, @SuppressWarnings("unused") String propertyName) {
		return null;
	}

	//---- utility methods -----------------------------------------------------

	/**
	 * Locates and returns a localized string.
	 *
	 * @param designer the designer
	 * @param key the key
	 * @return the localized string
	 */
	protected static String getLocalizedString(FormDesignerPanel designer, String key) {
		return designer.translate(new FormMessage(designer.getI18nManager().getBundleName(), key));
	}

	/**
	 * Returns the bounds of a component.
	 *
	 * @param component the component
	 * @return the component's bounds
	 */
	protected Rectangle getBounds(FormComponent component) {
		return designer.getCanvasInternal().getBounds(component);
	}
}
