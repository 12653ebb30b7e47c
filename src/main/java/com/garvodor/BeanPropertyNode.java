/*
 * Ties one property of a form model object (the target) to its optional live bean instance so a
 * property table can show and edit it. Reads prefer the value stored in the model, then a
 * constraint's layout default, then the live bean through its reader on the UI event thread, then
 * the property default. Writes go into the model. Localized messages are renamed, written to the
 * bundle or deleted, and any message that is replaced is deleted only after the new value is
 * stored. Auxiliary flags named after the property (".forceValue", ".noCode") drive the icons and
 * decide whether a value equal to the default is kept or removed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.Icon;

public class BeanPropertyNode extends PropertyDescriptorWrapper implements CurrentValueSupplier, FormObjectProvider {
	/**
	 * Appended to the property name to form the auxiliary boolean key that marks a forced value;
	 * e.g. property "text" uses "text.forceValue".
	 */
	protected static final String FORCE_VALUE_SUFFIX = ".forceValue";

	/** Creates a property for each property descriptor. */
	public static PropertyTableNode[] createProperties(FormDesignerPanel designer, FormObject target, Object beanInstance, PropertyDescriptor[] descriptors) {
		if (descriptors == null)
			return new PropertyTableNode[0];

		// The result keeps descriptor order, with slot i built from descriptors[i]; a
		// BasePropertyDescriptor builds its own node type, and any other descriptor gets a plain
		// BeanPropertyNode.
		PropertyTableNode[] properties = new PropertyTableNode[descriptors.length];
		for (int i = 0; i < properties.length; i++)
			if (descriptors[i] instanceof BasePropertyDescriptor)
				properties[i] = ((BasePropertyDescriptor)descriptors[i]).createPropertyNode(designer, target, beanInstance);
			else
				properties[i] = new BeanPropertyNode(designer, target, beanInstance, descriptors[i]);
		return properties;
	}

	/**
	 * Shared by all instances and loaded together the first time getDirIcon runs.
	 */
	private static Icon iconFirstState;
	private static Icon iconSecondState;
	private static Icon iconBothStates;

	/**
	 * Model object that all stored values are read from and written to; beanInstance is the live
	 * object that is read only when the model has no value.
	 */
	private FormObject target;
	private Object beanInstance;

	public BeanPropertyNode(FormDesignerPanel designer, FormObject target, Object beanInstance, PropertyDescriptor descriptor) {
		super(descriptor);
		this.designer = designer;
		this.target = target;
		this.beanInstance = beanInstance;
	}

	/**
	 * All-null node, meant to be filled later through reset so one instance can be reused for
	 * different properties.
	 */
	BeanPropertyNode(FormDesignerPanel designer) {
		this(designer, null, null, null);
	}

	void reset(FormObject target, Object beanInstance, PropertyDescriptor descriptor) {
		this.target = target;
		this.beanInstance = beanInstance;

		setDescriptor(descriptor);
	}

	FormDesignerPanel designer;

	public Icon getStatusIcon() {
		Icon iconDirection = null;
		if (target instanceof FormComponent) {
			// Looks up the component name and property name in the designer's message cache; zero
			// means no direction icon.
			int nTransInputDir = designer.getMessageCache().findIndexIn(((FormComponent)target).getName(), getName());
			if (nTransInputDir != 0)
				iconDirection = getDirIcon(nTransInputDir);
		}

		return iconDirection;
	}

	protected Icon getDirIcon(int nTransInputDir) {
		if (BeanPropertyNode.iconFirstState == null) {
			BeanPropertyNode.iconFirstState = IconLoader.loadIcon("com/garvodor/designer/resources/editors/dirs.png#0_7x9");
			BeanPropertyNode.iconSecondState = IconLoader.loadIcon("com/garvodor/designer/resources/editors/dirs.png#2_7x9");
			BeanPropertyNode.iconBothStates = IconLoader.loadIcon("com/garvodor/designer/resources/editors/dirs.png#1_10x9");
		}
		// Checks both mode bits first, then the source bit alone, and otherwise uses the
		// second-state icon; e.g. a value with only MODE_SOURCE set gets the first-state icon.
		return (nTransInputDir & NoOpResolver.MODE_BOTH) == NoOpResolver.MODE_BOTH ? BeanPropertyNode.iconBothStates : (nTransInputDir & NoOpResolver.MODE_SOURCE) != 0 ? BeanPropertyNode.iconFirstState : BeanPropertyNode.iconSecondState;
	}

	public Icon getAuxIcon() {
		Icon iconForceValue = null;
		if (target instanceof FormComponent && ((FormComponent)target).hasAuxiliary()) {
			FormComponent component = (FormComponent)target;
			String propName = getName();
			if (component.getAuxiliaryPropertyBoolean(propName.concat(".noCode"), false)) {
				iconForceValue = IconLoader.loadIcon("com/garvodor/designer/resources/actions/no_code.png");
			}
			// Combines with any no-code icon already chosen, so a property with both flags shows
			// both icons; the first argument may still be null here.
			if (component.getAuxiliaryPropertyBoolean(propName.concat(FORCE_VALUE_SUFFIX), false)) {
				iconForceValue = IconUtils.combine(iconForceValue, IconLoader.loadIcon("com/garvodor/designer/resources/actions/force_value.png"));
			}
		}
		return iconForceValue;
	}

	public ActionGroup createActions(PropertyTableNode[] properties) {
		boolean canBindProperty = target instanceof FormComponent;
		boolean canChangeNoCode = target instanceof FormLayoutManager;
		boolean isLayoutConstraints = target instanceof FormLayoutConstraints;
		// Names starting with "$" cannot be forced or bound.
		boolean canChangeForceValue = !getName().startsWith("$");
		// With several properties selected, each flag is ORed over every BeanPropertyNode among
		// them, so one qualifying property is enough to enable an action.
		if (properties.length > 1) {
			for (PropertyTableNode property : properties) {
				if (property instanceof BeanPropertyNode) {
					canBindProperty |= ((BeanPropertyNode) property).target instanceof FormComponent;
					canChangeNoCode |= ((BeanPropertyNode) property).target instanceof FormLayoutManager;
					isLayoutConstraints |= ((BeanPropertyNode) property).target instanceof FormLayoutConstraints;
					canChangeForceValue |= !((BeanPropertyNode)property).getName().startsWith("$");
				}
			}
		}

		ActionGroup group = new ActionGroup();

		ActionGroup cutPaste = new ActionGroup();
		// ActionWrapper is always added, and ActionHandler only when some target is a component.
		cutPaste.addAction(new ActionWrapper());
		if (canBindProperty)
			cutPaste.addAction(new ActionHandler());
		group.addAction(cutPaste);

		// Binding actions need a model service for this designer; createBindingSet may return
		// null, and then nothing is added.
		if (canBindProperty && canChangeForceValue && ModelAccessor.getModelService(designer) != null) {
			ActionGroup bindingActions = ModelAccessor.createBindingSet(designer, properties);
			if (bindingActions != null)
				group.addAction(bindingActions);
		}

		// The i18n actions appear only when the toolkit can create an I18nExtension.
		if ((canBindProperty || isLayoutConstraints) && designer.getUIToolkit().createInstance(I18nExtension.class) != null)
			group.addActions(new Action[] {
				new ExpandToggleAction(),
				new InternalizeStringAction(),
			});

		if (canBindProperty && canChangeForceValue)
			group.addActions(new Action[] {
				new ToggleNodeAction(),
				new NoCodeToggleAction(),
			});

		return group;
	}

	public FormDesignerPanel getDesigner() {
		return this.designer;
	}

	@Override
	public FormObject getFormObject() {
		return this.target;
	}

	public Object getCurrentValue() {
		return this.beanInstance;
	}

	/**
	 * Order: the stored model value first, with messages wrapped; for a constraint its default.
	 * Then the live bean value. With no bean, the default.
	 */
	public Object getValue() {
		String propName = getName();
		Object value = null;
		Object obj = this.target.getProperty(propName);
		// Stored messages and message arrays are wrapped with the designer before they are
		// returned, not returned raw.
		if (obj instanceof FormMessage) {
			value = ValueUtils.wrapMessage((FormMessage) obj, designer);
			return value;
		}
		if (obj instanceof FormMessageArray) {
			value = ValueUtils.wrapMessageArray((FormMessageArray) obj, designer);
			return value;
		}
		if (obj != null)
			return obj;
		// An unset constraint has the layout's default (grid x 0), not the live one (RELATIVE).
		if (target instanceof FormLayoutConstraints && getDefaultValue() != DesignerBridge.UNSET_MARKER)
			return getDefaultValue();

		Object currentValue = getCurrentValue();

		if (currentValue != null) {
			assert !(currentValue instanceof ComponentView);
			assert !(currentValue instanceof LayoutAdapter);
			if (currentValue instanceof StandInComponent) {
				return null;
			} else {
				PropertyDescriptor descriptor = getDescriptor();
				Method readMethod = descriptor.getReadMethod();
				// A "readMethod2" attribute, when present, takes priority and is invoked with a
				// null receiver and the bean as its only argument.
				Method readMethod2 = (Method) descriptor.getValue("readMethod2");
				if (readMethod == null && readMethod2 == null) {
					try {
						// With no reader at all, a public field of the same name is read; a
						// missing field quietly gives null, and any other failure is reported with
						// message 256's sibling text 257.
						value = currentValue.getClass().getField(propName).get(currentValue);
					} catch (NoSuchFieldException ex) {
						value = null;
					} catch (Exception ex) {
						reportException(target, PropertiesViewStrings.formatString(257, new Object[] {propName}), ex);
					}
				} else {
					final Method readMethodFinal = readMethod2 != null ? readMethod2 : readMethod;
					final Object o = readMethod2 != null ? null : currentValue;
					final Object[] args = readMethod2 != null ? new Object[] {currentValue} : null;
					try {
						// The read runs on the toolkit's event thread; an IllegalAccessException
						// is retried once after setAccessible(true).
						value = designer.getUIToolkit().callOnEventThread(() -> {
							try {
								return readMethodFinal.invoke(o, args);
							} catch (IllegalAccessException ex) {
								readMethodFinal.setAccessible(true);
								return readMethodFinal.invoke(o, args);
							}
						});
					} catch (Exception ex) {
						// For a property with a "since" attribute, whose reader is declared on a
						// class other than the bean's runtime class, a failed read gives null
						// without a report.
						if (descriptor.getValue("since") != null && readMethodFinal.getDeclaringClass() != currentValue.getClass()) {
							return null;
						} else {
							reportException(target, PropertiesViewStrings.formatString(256, new Object[] {propName}), ex);
						}
					}
				}

				// Event hook values are never shown and become null.
				if (value instanceof FormEventHook)
					value = null;
			}
		} else {
			value = getDefaultValue();
			if (value == DesignerBridge.UNSET_MARKER)
				value = null;
		}

		return value;
	}

	public void setValue(Object value) {
		if (value == null) {
			// Inside the model, null means unset, so an explicit null becomes NULL_VALUE and the
			// editor's DEFAULT_VALUE becomes null, which removes the property.
			value = FormObject.NULL_VALUE;
		} else if (value == FormPropertyEditor.DEFAULT_VALUE) {
			value = null;
		}

		Object defaultValue = getDefaultValue();
		String propName = getName();
		Object oldValue = null;
		// An unforced value equal to a known default is removed rather than stored; e.g. with
		// default false, setting false clears the property. The old value is read before clearing
		// so that a message it held can be deleted.
		if (!isForceValue() && defaultValue != DesignerBridge.UNSET_MARKER && valuesEqual(defaultValue, value)) {
			oldValue = getValue();
			ComponentUtils.setPropertyIfChanged(target, propName, null);

			if (oldValue instanceof MessageVariant) {
				designer.getI18nManager().deleteUnusedMessage((FormMessage)oldValue);
			}
		} else {
			oldValue = getValue();

			// Setting a value equal to the current one changes nothing.
			if (!valuesEqual(value, oldValue)) {
				boolean noChange = false;
				FormMessage oldMessage = null;
				if (value instanceof MessageVariant) {
					MessageVariant newVal = (MessageVariant)value;
					FormI18nManager l18n = designer.getI18nManager();

					// The first message enables i18n by taking the bundle name from the new
					// value's hint and adding the empty locale.
					if (!l18n.isEnabled()) {
						l18n.setBundleName(newVal.getHint());
						l18n.addNewLocale(ValueUtils.EMPTY_LOCALE, null, true);
					}

					if (oldValue instanceof MessageVariant) {
						MessageVariant oldVal = (MessageVariant)oldValue;
						// A different key renames the old message. The same key with the same base
						// name only updates the text through setMessageWithFallback and returns
						// before the model property is touched.
						if (!newVal.getKey().equals(oldVal.getKey())) {
							l18n.renameMessage(oldVal, newVal);
						} else if (StringUtil.safeEquals(oldVal.getBaseName(), newVal.getBaseName())) {
							noChange = true;
						}
					}
					designer.setMessageWithFallback(newVal, newVal.getScope(), newVal.getQualifier());
					if (noChange) {
						return;
					}
					// The model stores a FormMessage with the base name and key, not the variant
					// itself.
					value = new FormMessage(newVal.getBaseName(), newVal.getKey());
				} else if (I18nBorderHandler.findBorderOp(value) != null) {
					// A keyed border title goes into the bundle; the border keeps the key as its title.
					KeyedTitledBorder keyed = I18nBorderHandler.findBorderOp(value);
					designer.setMessageWithFallback(new FormMessage(null, keyed.getKey()), keyed.getTitle(), keyed.getTitle());
					value = I18nBorderHandler.INSTANCE.createMessageFor(propName, value, keyed.getKey());
				} else if (oldValue instanceof MessageVariant) {
					// An old message replaced by a non-message value is remembered so it can be
					// deleted after the store.
					oldMessage = (FormMessage) oldValue;
				}

				FormMessageArray oldMessageArray = null;
				if (value instanceof ValuedMessageArray) {
					ValuedMessageArray msgArr = (ValuedMessageArray) value;
					String[] values = msgArr.getValues();
					int oldLength = 0;

					if (oldValue instanceof ValuedMessageArray) {
						ValuedMessageArray oldMsgArr =
								(ValuedMessageArray) oldValue;

						oldLength = oldMsgArr.getLength();
						// Same key, base name and length mark no change, but the texts are still
						// synced by the loop below before the method returns.
						if (StringUtil.safeEquals(oldMsgArr.getKey(), msgArr.getKey())
								&& StringUtil.safeEquals(oldMsgArr.getBaseName(), msgArr.getBaseName())
								&& oldMsgArr.getLength() == msgArr.getLength()) {
							noChange = true;
						}
					}

					// Each entry's text is written to the bundle only when it differs from its
					// current translation.
					for(int i = 0;i < values.length;++i) {
						FormMessage msg = msgArr.getMessage(i);
						String text = designer.translate(msg);
						if (!StringUtil.safeEquals(text, values[i])) {
							designer.setMessageWithFallback(msg, values[i], "TODO");
						}
					}

					if (noChange) {
						return;
					}

					// When the array shrinks, the dropped tail entries are deleted. E.g. old
					// length 5 and new 3 delete entries 3 and 4.
					if (values.length < oldLength) {
						FormI18nManager l18n = designer.getI18nManager();
						for (int i = values.length;i < oldLength;++i) {
							l18n.deleteMessage(msgArr.getMessage(i));
						}
					}
					// The model stores only the base name, key and length of the array.
					value = new FormMessageArray(msgArr.getBaseName(), msgArr.getKey(), msgArr.getLength());
				} else if (oldValue instanceof ValuedMessageArray) {
					oldMessageArray = (FormMessageArray) oldValue;
				}

				FormValueResolver translationResolver = designer.getUIToolkit().createInstance(FormValueResolver.class);
				if (translationResolver!=null) {
					ValueHolder<FormMessage> messageHolder = new ValueHolder<>();
					// An optional resolver may replace the value and, through messageHolder, name
					// a different old message to delete.
					value = translationResolver.resolveValue(target, propName, value, oldValue, designer, messageHolder);
					if (messageHolder.value != null) {
						oldMessage = messageHolder.value;
					}
				}

				// The old message is deleted only after the new value is stored.
				target.setProperty(propName, value);
				if (oldMessage != null) {
					designer.getI18nManager().deleteUnusedMessage(oldMessage);
				}
				if (oldMessageArray != null) {
					designer.getI18nManager().deleteUnusedMessageArray(oldMessageArray);
				}
			}
		}
	}

	/**
	 * Identical references, including two nulls, are equal; a single null is not equal to
	 * anything; otherwise equals must hold in both directions.
	 */
	static boolean valuesEqual(Object defaultValue, Object value) {
		if (defaultValue == value) {
			return true;
		} if (defaultValue != null && value != null) {
			return defaultValue.equals(value) && value.equals(defaultValue);
		} else {
			return false;
		}
	}

	@Override
	public boolean isDefaultValueModified() {
		// Any stored value counts as modified, including NULL_VALUE.
		return this.target.getProperty(getName()) != null;
	}

	public Object getDefaultValue() {
		Object defaultValue = null;

		PropertyDescriptor descriptor = getDescriptor();
		// Order of lookup: a non-null descriptor default; UNSET_MARKER for non-component targets;
		// otherwise a value the toolkit computes on the event thread, which falls back to
		// UNSET_MARKER if that call throws.
		if (descriptor instanceof BasePropertyDescriptor) {
			defaultValue = ((BasePropertyDescriptor)descriptor).getDefaultValue();
		}

		if (defaultValue != null) {
			return defaultValue;
		} else if (!(target instanceof FormComponent)) {
			return DesignerBridge.UNSET_MARKER;
		} else {
			try {
				return this.designer.getUIToolkit().callOnEventThread(
					() -> BeanPropertyNode.this.designer.getToolkitSupport().createComponentProperty((FormComponent) target, getName()));
			} catch (Exception ex) {
				FormUtils3.logError("Exception in runAndWait", ex);
				return DesignerBridge.UNSET_MARKER;
			}
		}
	}

	@Override
	public boolean isHidden() {
		// A live bean property without a reader is hidden too.
		return super.isHidden() || (getCurrentValue() != null && !hasReader());
	}

	@Override
	public boolean isReadOnly() {
		// A StandInComponent bean makes every property read-only.
		return super.isReadOnly() || getCurrentValue() instanceof StandInComponent;
	}

	public boolean canRestoreDefault() {
		// A "notRestoreDefault" attribute equal to Boolean.TRUE blocks restoring, as does a
		// read-only property.
		return isDefaultValueModified() && this.getDescriptor().getValue("notRestoreDefault") != Boolean.TRUE && !isReadOnly();
	}

	public void restoreDefault() {
		String propName = getName();
		IFormMessage oldMessage = ValueUtils.toMessage(target.getProperty(propName));
		Object defaultValue = null;
		// A forced property is restored to its explicit default (a null default becomes
		// NULL_VALUE) so that it stays stored; an unforced one is removed.
		if (isForceValue()) {
			defaultValue = getRestoreValue();
			if (defaultValue == DesignerBridge.UNSET_MARKER) {
				defaultValue = null;
			}
		}
		ComponentUtils.setPropertyIfChanged(target, propName, defaultValue);
		// The old message is deleted only after the property is changed.
		if (oldMessage != null) {
			designer.getI18nManager().deleteUnusedMessageOrArray(oldMessage);
		}
	}

	public boolean isNullable() {
		// Needs a component target and a reference type; e.g. an int property is not nullable, a
		// String property is, unless "notNull" is Boolean.TRUE.
		return target instanceof FormComponent && this.getPropertyType() != null && Object.class.isAssignableFrom(this.getPropertyType()) && this.getDescriptor().getValue("notNull") != Boolean.TRUE && !isReadOnly();
	}

	public void setNullValue() {
		String propName = getName();
		IFormMessage oldMessage = ValueUtils.toMessage(target.getProperty(propName));

		// NULL_VALUE stores an explicit null, distinct from an unset property.
		ComponentUtils.setPropertyIfChanged(target, this.getName(), FormObject.NULL_VALUE);
		if (oldMessage != null) {
			designer.getI18nManager().deleteUnusedMessageOrArray(oldMessage);
		}
	}

	public boolean isEditable() {
		return target instanceof FormComponent && !isReadOnly();
	}

	public boolean isForceValue() {
		if (!(target instanceof FormComponent))
			return false;

		return ((FormComponent)target).getAuxiliaryPropertyBoolean(getName().concat(FORCE_VALUE_SUFFIX), false);
	}

	public void setForceValue(boolean force) {
		// An unchanged flag returns early, so the auxiliary property is not rewritten.
		if (force == isForceValue())
			return;

		FormComponent component = (FormComponent) this.target;
		String propName = getName();
		String auxName = propName.concat(FORCE_VALUE_SUFFIX);
		component.auxiliary().setPropertyBoolean(auxName, force, false);

		// Checked after the flag is written.
		boolean valueSet = isDefaultValueModified();

		// Forcing an unset property stores the restore value. Unforcing removes the stored value
		// only when it equals the restore value, so a value the user changed survives.
		if (force && !valueSet) {
			Object restoreValue = getRestoreValue();
			if (restoreValue != DesignerBridge.UNSET_MARKER) {
				this.target.setProperty(propName, restoreValue);
			}
		} else if (!force && valueSet) {
			Object restoreValue = getRestoreValue();
			if (valuesEqual(getValue(), restoreValue)) {
				this.target.setProperty(propName, null);
			}
		}
	}

	private Object getRestoreValue() {
		Object defaultValue = getDefaultValue();
		// A null default becomes NULL_VALUE so it can be stored; UNSET_MARKER passes through for
		// callers to check.
		if (defaultValue == null) {
			defaultValue = FormObject.NULL_VALUE;
		}
		return defaultValue;
	}

	private boolean canShowMessage() {
		return designer.getI18nManager().isEnabled() &&
				(target instanceof FormComponent || target instanceof FormLayoutConstraints) &&
				ValueUtils.shouldTranslate(getName(), getPropertyType(), getEditorClass()) &&
				!isReadOnly();
	}

	public boolean hasMessage() {
		// Needs a stored value that ValueUtils treats as a plain string.
		return canShowMessage() && ValueUtils.isStringValue(getName(), target.getProperty(getName()));
	}

	public void showMessage() {
		if (!hasMessage()) {
			return;
		}

		ValueUtils.writeProperty(designer.getI18nManager(), designer.getFormLocale(), target, getName(), "TODO");
	}

	public boolean hasMessageInfo() {
		return canShowMessage() && ValueUtils.toMessage(target.getProperty(this.getName())) != null;
	}

	public void showMessageInfo() {
		if (!hasMessageInfo()) {
			return;
		}

		final String propName = getName();
		IFormMessage msg = ValueUtils.toMessage(target.getProperty(propName));
		// The stored message is passed to setMessageProperty, and disableI18nIfUnused runs
		// afterwards on the i18n manager.
		ValueUtils.setMessageProperty(designer, target, propName, msg);
		ValueUtils.disableI18nIfUnused(designer.getI18nManager());
	}

	private void reportException(FormObject target, String message, Throwable t) {
		String componentName = null;
		// Only component targets supply a name; any other target is logged with a null name.
		if (target instanceof FormComponent) {
			componentName = ((FormComponent)target).getName();
		}
		designer.logError(componentName, message, t);
	}
}
