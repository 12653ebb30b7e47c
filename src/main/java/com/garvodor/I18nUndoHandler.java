/*
 * Keeps i18n messages in step with form model edits, but only while undo recording is on. onChange
 * handles single changes: a component rename moves its bindings and can rename message keys, and
 * added components or changed properties copy a message's key into the i18n key property named in
 * bean info. onBatchChange handles removals and replaced binding messages by adding the affected
 * messages back to the manager's locales through applyMessages. applyMessages skips any message
 * still used in the tree, checked against messageCache, which is built on demand and cleared after
 * each batch.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.Map;

/**
 * Handles activities required by change operations when undo recording is
 * active.
 */
public class I18nUndoHandler
{
	private final FormDesignerPanel designer;
	/**
	 * Messages of the whole model tree. isMessageInTree builds it on first use, and it is reset at
	 * the end of each onBatchChange so the next batch sees the tree after its removals.
	 */
	private KeyBinding[] messageCache;

	public I18nUndoHandler(FormDesignerPanel designer)
	{
		this.designer = designer;
	}

	/**
	 * Handle change operations affecting i18n messages.
	 */
	public void onChange( ModelChange change )
	{
		if(!change.getModel().isUndoRecording())
			return;

		switch(change.getType()) {
			case ModelChange.COMPONENT_FIELD_CHANGED:
				componentFieldChanged(
					   change.getComponent(),
					   change.getPropertyName(),
					   change.getOldValue(),
					   change.getNewValue());
				break;

			case ModelChange.COMPONENT_ADDED:
				addMessagesRecursive(change.getComponent());
				break;

			case ModelChange.COMPONENT_PROPERTY_CHANGED:
				updateMessageProperty(
					change.getComponent(),
					change.getPropertyName(),
					change.getOldValue(),
					change.getNewValue());
				break;
		}
	}

	/**
	 * Handle batch change operations affecting i18n messages.
	 */
	public void onBatchChange( ModelChange[] changes )
	{
		for( ModelChange change : changes ) {
			if(!change.isUndoRecording())
				continue;

			switch( change.getType() ) {
				case ModelChange.COMPONENT_REMOVED:
					addComponentMessages(
						change.getComponent(),
						change.getConstraints());
					break;

				case ModelChange.BINDING_REMOVED:
					addBindingMessages(change.getBinding());
					break;

				case ModelChange.BINDING_GROUP_REMOVED:
					addBindingGroupMessages(change.getBindingGroup());
					break;

				case ModelChange.BINDING_PROPERTY_CHANGED:
					updateBindingMessages(
						change.getPropertyName(),
						change.getOldValue(),
						change.getNewValue());
					break;

				case ModelChange.COMPONENT_FIELD_CHANGED:
					// Replacing the menu bar detaches the old one, so it is handled like a removed
					// component that has no layout constraints.
					if(change.getPropertyName().equals("menuBar")) {
						FormComponent comp = (FormComponent)change.getOldValue();
						if(comp != null)
							addComponentMessages(comp, null);
					}
			}
		}

		// clear message cache
		messageCache = null;
	}

	/**
	 * Handle component deletion.
	 */
	private void addComponentMessages(FormComponent comp, FormLayoutConstraints constraints)
	{
		// ignore others than relevant root components
		if(comp.getParent() != null
			|| ComponentUtils.getMenuBarOwner2(comp) != null)
			return;

		// apply relevant messages if enabled
		if(getOptions().getDeleteMessagesOnDelete()) {
			// Messages of the component and its descendants are gathered into one array, together
			// with those in its layout constraints when the removal supplied them.
			KeyBinding[] bindings = ValueUtils.collectMessages(comp, true);
			if(constraints != null) {
				KeyBinding[] constraintBindings = ValueUtils.collectConstraintMessages(
					constraints);
				bindings = StringUtil.concatArrays(bindings, constraintBindings);
			}
			applyMessages(bindings);
		}
	}

	/**
	 * Handle binding deletion (FormBindingGroup).
	 */
	private void addBindingGroupMessages(FormBindingGroup bindingGroup)
	{
		// ignore binding groups that still have a root
		if(bindingGroup.getRoot() != null)
			return;

		// apply relevant messages if enabled
		if(getOptions().getDeleteMessagesOnDelete()) {
			// Each binding of a removed group adds its own messages; the group is handled only
			// once it has no root.
			FormBinding[] bindings = bindingGroup.getBindings();
			for(FormBinding binding : bindings) {
				applyMessages(ValueUtils.getSingleBindingMessages(binding));
			}
		}
	}

	/**
	 * Handle binding deletion (FormBinding).
	 */
	private void addBindingMessages(FormBinding binding)
	{
		// ignore direct children of binding groups
		if(binding.getBindingGroup() != null)
			return;

		// apply messages if enabled
		if(getOptions().getDeleteMessagesOnDelete())
			applyMessages(ValueUtils.getSingleBindingMessages(binding));
	}

	/**
	 * Handle message deletion in bindings.
	 */
	private void updateBindingMessages(String property, Object oldValue, Object newValue)
	{
		// ignore irrelevant properties
		if(!getOptions().getDeleteMessagesOnDelete()
			|| (!(oldValue instanceof FormMessage)
				&& !(oldValue instanceof FormBinding[])))
			return;

		// get old messages
		FormBinding bindingClone = new FormBinding();
		// The value is set on an empty FormBinding so that the single-binding helper extracts the
		// messages of just this property. The same is done for the new value, and excludeMessages
		// drops those messages from the old list.
		bindingClone.setProperty(property, oldValue);
		KeyBinding[] messages = ValueUtils.getSingleBindingMessages(bindingClone);

		if(messages.length > 0) {
			// exclude new messages from that list
			if((newValue instanceof FormMessage)
				|| (newValue instanceof FormBinding[]))
			{
				bindingClone = new FormBinding();
				bindingClone.setProperty(property, newValue);
				KeyBinding[] unchanged = ValueUtils.getSingleBindingMessages(bindingClone);
				messages = ValueUtils.excludeMessages(messages, unchanged);
			}

			applyMessages(messages);
		}
	}

	private void applyMessages(KeyBinding[] messages)
	{
		if(messages.length == 0)
			return;

		FormI18nManager manager = designer.getI18nManager();
		String keyFilter = manager.getKeyPrefix();
		Locale[] locales = manager.getLocales();

		// Each message must pass two checks. With the prefix option on, its key must start with
		// the manager's prefix as a whole word, and it must not already be referenced in the model
		// tree.
		for(KeyBinding binding : messages) {
			IFormMessage message = binding.message;

			// skip messages whose key does not match the prefix if filtering is enabled
			if(getOptions().getDeleteOnlyIfKeyPrefixIsEqual()
				&& !ValueUtils.startsWithWord(message.getKey(), keyFilter))
				continue;

			// skip existing messages
			if(isMessageInTree( message ))
				continue;

			// apply
			manager.addMessagesToLocales(locales, message);
		}
	}

	/**
	 * Handle component field changes.
	 */
	private void componentFieldChanged(FormComponent comp, String property, Object oldValue, Object newValue)
	{
		// the bindings follow a renamed component
		if(property == "name" && oldValue != null && newValue != null)
			BindingUtils.renameComponentBindings(comp.getModel(), (String) oldValue, (String) newValue);

		// handle only relevant changes
		if(property == "name"
			&& getOptions().getRenameKeysOnRename()
			&& !StringUtil.safeEquals(oldValue, newValue))
		{
			// collect messages
			KeyBinding[] messages = ValueUtils.collectMessages(comp, true);
			// Binding messages of the whole model root are included, so keys on bindings elsewhere
			// in the form are renamed too.
			messages = StringUtil.concatArrays(messages,
				ValueUtils.getBindingMessages(designer.getI18nManager().getModel().getRoot()));

			if(messages.length > 0) {
				String oldName = (String) oldValue;
				String newName = (String) newValue;
				FormI18nManager manager = designer.getI18nManager();
				Locale[] locales = manager.getLocales();

				for(KeyBinding binding : messages) {
					IFormMessage message = binding.message;
					// A null key means the old name is not present as a word, and that message is
					// left untouched.
					String key = replaceNameInKey(message.getKey(), oldName, newName);
					if(key != null) {
						IFormMessage newMessage = ValueUtils.cloneMessage(
							message, message.getBaseName(), key);
						ValueUtils.applyMessage(binding, newMessage);
						// The binding gets the cloned message first, then the key is renamed in
						// every locale of the manager.
						manager.renameMessageKeys(locales, message, newMessage);
					}
				}
			}
		}
	}

	/**
	 * Replaces only the first occurrence of oldName, and only when ValueUtils.isWordBoundary
	 * accepts the positions just before and just after it. A null oldName gives null. Example: for
	 * key 'button1.text' and old name 'button1', pos is 0 and end is 7, so positions -1 and 7 are
	 * checked; if both pass, new name 'okButton' gives 'okButton.text'.
	 */
	private String replaceNameInKey(String key, String oldName, String newName)
	{
		if(oldName == null)
			return null;

		int pos = key.indexOf(oldName);
		int end = pos + oldName.length();

		if(pos < 0
			|| !ValueUtils.isWordBoundary(key, pos - 1)
			|| !ValueUtils.isWordBoundary(key, end))
			return null;

		return key.substring(0, pos) + newName + key.substring(end);
	}

	private boolean isMessageInTree(IFormMessage msg)
	{
		// The cache is collected once and reused by later calls until onBatchChange clears it.
		if(messageCache == null) {
			// cache messages from whole tree
			messageCache = ValueUtils.collectMessages(
				designer.getI18nManager().getModel().getRoot(), true);
		}

		return ValueUtils.containsMessage(messageCache, msg);
	}

	private void addMessagesRecursive(FormComponent comp)
	{
		// Each visited child's properties are all treated as newly set, so key properties are
		// filled across the added subtree. The visitor returns true on every visit.
		comp.accept(child -> {
			for(Map.Entry<String, Object> property : child.properties())
				updateMessageProperty(child, property.getKey(), null, property.getValue());
			return true;
		});
	}

	private void updateMessageProperty(FormComponent comp, String propName, Object oldValue, Object newValue)
	{
		// A message value writes its key into the paired key property, and a message replaced by a
		// non-message clears that property. Any other change does nothing.
		if(newValue instanceof FormMessage) {
			String i18nKeyProperty = getI18nKeyProperty(comp, propName);
			if(i18nKeyProperty != null)
				comp.setProperty(i18nKeyProperty, ((FormMessage)newValue).getKey());
		} else if(oldValue instanceof FormMessage) {
			String i18nKeyProperty = getI18nKeyProperty(comp, propName);
			if(i18nKeyProperty != null)
				comp.setProperty(i18nKeyProperty, null);
		}
	}

	private String getI18nKeyProperty(FormComponent comp, String propName)
	{
		// The paired property name comes from the 'i18nKeyProperty' attribute of the property's
		// descriptor. It is null when there is no bean info, no descriptor or no attribute.
		BeanInfoEx beanInfo = designer.getToolkitSupport().getBeanInfoByName(comp.getClassName());
		if(beanInfo == null)
			return null;

		PropertyDescriptor propDesc = beanInfo.getPropertyDescriptor(propName);
		if(propDesc == null)
			return null;

		return (String) propDesc.getValue("i18nKeyProperty");
	}

	/**
	 * Settings are looked up for the designer's project on each call.
	 */
	private I18nSettings getOptions() {
		return I18nSettings.getInstance(designer.getProject());
	}
}
