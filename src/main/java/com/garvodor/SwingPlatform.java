/*
 * Swing design context that treats AWT Components as beans and Containers as containers. It wraps
 * components and layout managers for the designer and acts as a factory that maps requested
 * service types to Swing implementations. Runnables and callables run at once on the calling
 * thread, which assertions require to be the event dispatch thread.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.Lookup;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

public class SwingPlatform implements DesignContext
{
	public static final String CONTENT_TYPE = "form/swing";

	@Override
	public String getName() {
		return "Swing";
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public boolean isRunningInIde() {
		// Reports true only when the caller is on the event dispatch thread.
		return EventQueue.isDispatchThread();
	}

	@Override
	public void runOnEventThread(Runnable r) {
		// Nothing is queued: the runnable runs synchronously, so with assertions disabled it runs
		// on whatever thread made the call.
		assert EventQueue.isDispatchThread();
		r.run();
	}
	@Override
	public <V> V callOnEventThread(Callable<V> c) throws Exception {
		assert EventQueue.isDispatchThread();
		return c.call();
	}

	@Override
	public Class<?> getBeanClass() {
		return Component.class;
	}

	@Override
	public boolean isSupportedClass(Class<?> cl) {
		// A null class yields false instead of throwing.
		return (cl != null) ? Component.class.isAssignableFrom(cl) : false;
	}

	@Override
	public boolean isComponent(Object comp) {
		return comp instanceof Component;
	}

	@Override
	public boolean isContainer(Object comp) {
		return comp instanceof Container;
	}

	@Override
	public ComponentView getComponentInfo(Object comp) {
		// The cast throws ClassCastException for anything that is not a Component, so callers need
		// isComponent to be true first.
		return ComponentWrappers.wrapComponent((Component) comp);
	}

	@Override
	public LayoutAdapter getLayoutInfo(Object comp) {
		return ComponentWrappers.wrapLayout((LayoutManager) comp);
	}

	@Override
	public String getNameProperty(Class<?> cl) {
		// Only Component subclasses get the "name" property; cl must be non-null, because
		// isAssignableFrom throws on null.
		return Component.class.isAssignableFrom(cl) ? "name" : null;
	}

	@Override
	public boolean isPreviewMode() {
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T createInstance(Class<T> cl, Object... params) {
		// Matches by identity against the exact requested type. Parameters are positional and cast
		// per type; for example, ComponentSource expects a FormDesignerPanel and a PaletteItem.
		// Wrong types throw ClassCastException and too few parameters throw
		// ArrayIndexOutOfBoundsException. Some branches build a new object per call, while others
		// hand back one shared instance.
		if (cl == BeanInstantiator.class)
			return (T) new WindowAwareInstantiator((ClassLoader) params[0]);
		if (cl == LayoutPolicy.class)
			return (T) DefaultLayoutPolicy.INSTANCE;
		if (cl == FormBindingSupport.class)
			return (T) FormModelSupport.INSTANCE;
		if (cl == ActionSupport.class)
			return (T) ActionSupportImpl.INSTANCE;
		if (cl == ClassSupportChecker.class)
			return (T) JMenuBarTypeHandler.INSTANCE;
		if (cl == ComponentSource.class)
			return (T) new PaletteItemProvider((FormDesignerPanel) params[0], (PaletteItem) params[1]);
		if (cl == FormSupport.class)
			return (T) NetBeansIdeaFormSupport.INSTANCE;
		if (cl == DesignerBridge.class)
			return (T) new ButtonGroups((FormDesignerPanel) params[0]);
		if (cl == ValueFormatter.class)
			return (T) ValueFormatterImpl.INSTANCE;
		if (cl == FormValueResolver.class)
			return (T) BorderMessageHandler.INSTANCE;
		if (cl == ComponentClassResolver.class)
			return (T) ValueResolverImpl.INSTANCE;
		if (cl == ValueResolver.class)
			return (T) IconPathRemapper.instance;
		// The third parameter arrives wrapped and is unwrapped back to a component before the
		// editor is created.
		if (cl == PopupMenu.class)
			return (T) PropertyEditorFactory.createEditor(
					(FormDesignerPanel) params[0],
					(FormComponent) params[1], ComponentWrappers.unwrapComponent((ComponentView) params[2]));
		if (cl == I18nExtension.class)
			return (T) I18nBorderHandler.INSTANCE;
		if (cl == FormCodeGenerator.class)
			return (T) new SwingFormCodeGenerator((GeneratorContext) params[0]);
		if (cl == NameResolver.class)
			return (T) WrapperRegistry.INSTANCE;
		if (cl == ComponentDropTarget.class)
			return (T) FormActionFactory.INSTANCE;
		if (cl == LayoutSupport2.class)
			return (T) ConstraintsAdapter.INSTANCE;
		if (cl == ComponentListener2.class)
			return (T) BorderLayoutHandler.INSTANCE;
		if (cl == ChoiceProvider.class)
			return (T) LayoutManagerRegistry.INSTANCE;
		if (cl == LibraryManagerProvider.class)
			return (T) LayoutLibraryRegistry.INSTANCE;
		if (cl == LayoutHost.class)
			return (T) new NewFormPanel((FormElement) params[0],
					(SourceFile) params[1], (Preferences) params[2]);
		if (cl == LabelSource.class)
			return (T) SwingPalette.INSTANCE;
		if (cl == PropertyResolver.class)
			return (T) ClientPropertyResolver.INSTANCE;
		if (cl == PreviewSupport.class)
			return (T) new FormPreviewer((PreviewFormAction) params[0]);
		if (cl == BeanInfoSupport.class)
			return (T) SwingBeanInfoSupport.INSTANCE;
		if (cl == LayoutBridge.class)
			return (T) new LayoutOwner((FormModelAccess) params[0]);
		// Any type not listed above gets null.
		return null;
	}

	@Override
	public <LT> LT findImplementation(Class<LT> cl, Class<?> componentClass) {
		// Returns null when no lookup is registered for the type; a lookup result that is not an
		// instance of cl makes cl.cast throw.
		Lookup lookup = ServiceLookup.INSTANCE.findLookup(cl);
		return (lookup != null) ? cl.cast(lookup.lookup(componentClass)) : null;
	}

	@Override
	public <LT> Class<? extends LT> findImplementationClass(Class<LT> cl, Class<?> componentClass) {
		Lookup lookup = ServiceLookup.INSTANCE.findLookup(cl);
		return (lookup != null) ? lookup.lookupClass(componentClass) : null;
	}

}
