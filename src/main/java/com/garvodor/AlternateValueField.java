/*
 * Shows one property's value editor inside a panel, choosing the editor from a property node, a
 * bean property descriptor or a bare type. Each of the three setters clears the other two sources
 * and calls init, which rebuilds the children. init asks createEditor for a PropertyEditor and
 * then picks a choice list, boolean, combo, list, text field or custom-editor button, adding an
 * ellipsis button when a custom editor exists, or shows a read-only placeholder when nothing fits.
 * getValue and setValue translate between null, FormObject.NULL_VALUE and the editor's
 * DEFAULT_VALUE. A checkbox set as the editor component switches the whole field on and off.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.SwingComponentWrapper;

public class AlternateValueField extends JPanel {
    /**
     * Supplies the project and the error log to editors; when null, editor creation errors go to
     * FormUtils3 instead.
     */
    FormDesignerPanel owner;

    String propertyName;

    String label;

    private JComponent editorComponent;

    private ActionListener checkBoxListener;

    PropertyTableNode propertyModel;

    private PropertyDescriptor propertyDescriptor;

    private Class<?> propertyType;

    /**
     * Reset to true on each init, and still true when the editor context is built; list and text
     * field editors set it false afterwards.
     */
    boolean inlineEditor = true;

    BaseEditor valueEditor;

    private EllipsisButton expandButton;

    private final HintTextField placeholderField =
            new HintTextField(DesignerStrings.getString(DesignerStrings.noEditorAvailable));

    /**
     * Holds the last value passed to setValue; getValue returns it while no editor exists, and
     * init clears it.
     */
    private Object pendingValue;

    public AlternateValueField() {
        super(new TrailingFillLayout());

        placeholderField.setEditable(false);
        placeholderField.setBackground(UIManager.getColor("Panel.background"));
        placeholderField.setForeground(UIManager.getColor("Label.disabledForeground"));
        add(placeholderField);

        // The placeholder's visual padding is published as this panel's MigLayout visual padding.
        int[] placeholderInsets = new SwingComponentWrapper(placeholderField).getVisualPadding();
        putClientProperty(PlatformDefaults.VISUAL_PADDING_PROPERTY, placeholderInsets);
    }

    public void bind(FormDesignerPanel owner, String propertyName) {
        this.owner = owner;
        this.propertyName = propertyName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public JComponent getEditorComponent() {
        return editorComponent;
    }

    public void setEditorComponent(JComponent editorComponent) {
        // The previous component is kept so its checkbox listener can be detached before a
        // listener is attached to the new one.
        JComponent oldCheckBox = this.editorComponent;
        this.editorComponent = editorComponent;
        updateCheckBoxListener(oldCheckBox);
        updateComponentEnabled();
    }

    public PropertyTableNode getPropertyModel() {
        return propertyModel;
    }

    public void setPropertyModel(PropertyTableNode propertyModel) {
        // Setting the same node again does nothing and keeps the current editor and its value.
        if (this.propertyModel == propertyModel)
            return;

        this.propertyModel = propertyModel;
        // Clearing the other sources makes init use only the node's editor, options and value
        // type.
        propertyDescriptor = null;
        propertyType = (propertyModel != null) ? propertyModel.getValueType() : null;
        // init drops the pending value, so a value shown before the source changed is gone until
        // setValue is called again.
        init();
        revalidate();
    }

    public PropertyDescriptor getPropertyDescriptor() {
        return propertyDescriptor;
    }

    public void setPropertyDescriptor(PropertyDescriptor propertyDescriptor) {
        if (this.propertyDescriptor == propertyDescriptor)
            return;

        this.propertyDescriptor = propertyDescriptor;
        propertyModel = null;
        propertyType = (propertyDescriptor != null) ? propertyDescriptor.getPropertyType() : null;
        init();
        revalidate();
    }

    public Class<?> getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(Class<?> propertyType) {
        if (this.propertyType == propertyType)
            return;

        this.propertyType = propertyType;
        propertyModel = null;
        propertyDescriptor = null;
        init();
        revalidate();
    }

    public Object getValue() {
        // Before an editor exists, the raw value last passed to setValue is returned without
        // translation.
        if (valueEditor == null)
            return pendingValue;

        Object value = valueEditor.getValue();
        // An empty editor value becomes FormObject.NULL_VALUE when nulls are allowed or there is
        // no model. DEFAULT_VALUE becomes a plain null.
        if (value == null && (propertyModel == null || propertyModel.isNullable())) {
            return FormObject.NULL_VALUE;
        }
        return (value == FormPropertyEditorSupport.DEFAULT_VALUE) ? null : value;
    }

    public void setValue(Object value) {
        // The value is remembered even when no editor exists yet.
        pendingValue = value;
        if (valueEditor == null)
            return;

        // Primitive types cannot hold null, so the type's default is shown instead, for
        // NULL_VALUE too.
        if ((value == null || value == FormObject.NULL_VALUE) && propertyType != null
                && propertyType.isPrimitive()) {
            value = BackgroundPainter.defaultValueOf(propertyType);
        }

        // A NULL_VALUE that was not replaced above, on a non-primitive type, reaches the editor as
        // plain null.
        if (value == FormObject.NULL_VALUE) {
            value = null;
        }

        valueEditor.setValue(value);
    }

    @Override
    public boolean isEnabled() {
        return LookAndFeelUtils.isSynthComponentStateCall(super.isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The editor and ellipsis button are separate children, so they are updated here; a Swing
        // panel's enabled flag does not cascade to its children.
        super.setEnabled(enabled);
        if (valueEditor != null)
            valueEditor.setEnabled(enabled);
        if (expandButton != null)
            expandButton.setEnabled(enabled);
    }

    public void expandIfEmpty() {
        if (valueEditor == null)
            return;

        // The ellipsis button is clicked only when the editor cannot take focus, holds null, and a
        // custom editor button exists.
        if (!valueEditor.requestComponentFocus() && valueEditor.getValue() == null
                && expandButton != null) {
            expandButton.doClick();
        }
    }

    private void init() {
        // Each rebuild starts from a clean state, dropping the previous editor, ellipsis button
        // and pending value.
        removeAll();
        valueEditor = null;
        expandButton = null;
        pendingValue = null;
        inlineEditor = true;

        PropertyEditor propertyEditor = createEditor();
        // With no editor at all, the read-only placeholder is shown and the checkbox editor
        // component is disabled.
        if (propertyEditor == null) {
            add(placeholderField);
            updateComponentEnabled();
            return;
        }

        FormPropertyEditor formEditor =
                (propertyEditor instanceof FormPropertyEditor) ? (FormPropertyEditor) propertyEditor
                        : null;
        if (formEditor != null) {
            formEditor.setComponentContext(new PropertyStateAdapter(this,
                    (owner != null) ? owner.getProject() : null, owner, null, null, propertyName, false,
                    inlineEditor));
        }

        // Options come first from the node, then from the descriptor's enumeration values; only
        // when neither has any are the form editor's own options, icons and ordering used.
        Object[] enumValues =
                (propertyModel != null) ? propertyModel.getOptions()
                        : (propertyDescriptor != null) ? BeanInfoUtils
                                .getEnumerationValues(propertyDescriptor) : null;
        Icon[] valueIcons = (propertyModel != null) ? propertyModel.getOptionIcons(enumValues) : null;
        Comparator<Object> valueComparator = null;
        if (enumValues == null && formEditor != null) {
            enumValues = formEditor.getOptions();
            valueIcons = formEditor.getOptionIcons(enumValues);
            valueComparator = formEditor.getOptionComparator();
        }
        // Editor choice order: options, then a boolean type, then a text-capable editor, then a
        // custom-editor-only editor, else the placeholder; a Boolean property that has options
        // still gets a choice list.
        if (enumValues != null) {
            valueEditor = new ChoicePropertyPanel(this, propertyEditor, enumValues, valueIcons,
                    null, valueComparator);
        } else if (propertyType == boolean.class || propertyType == Boolean.class) {
            valueEditor = new BooleanEditor(this, propertyEditor);
        } else if (propertyEditor.getAsText() != null && isTextEditable(propertyEditor)) {
            // Among text-capable editors, tags give a choice list, a custom editor gives a combo
            // box, tag names give a list editor, and anything else gets a text field.
            String[] valueTags = propertyEditor.getTags();
            if (valueTags != null) {
                valueEditor = new ChoicePropertyPanel(this, propertyEditor, null, null, valueTags,
                        null);
            } else if (formEditor != null && formEditor.hasCustomEditor()) {
                valueEditor = new ComboBoxPropertyEditor(this, propertyEditor);
            } else if ((formEditor != null) ? formEditor.getTagNames() != null : false) {
                inlineEditor = false;
                valueEditor = new ListEditor(this, formEditor);
            } else {
                inlineEditor = false;
                valueEditor = new TextFieldEditor(this, propertyEditor);
            }
        } else if (propertyEditor.supportsCustomEditor()) {
            valueEditor = new CustomEditorButton(this, propertyEditor);
        } else {
            // Reached when the editor has neither a text form nor a custom editor.
            assert valueEditor == null;
            add(placeholderField);
            updateComponentEnabled();
            return;
        }

        updateComponentEnabled();

        // A newly built editor is disabled here when the panel itself is already disabled.
        boolean enabled = isEnabled();
        if (!enabled)
            valueEditor.setEnabled(enabled);
        add(valueEditor.getComponent());

        // Any editor that supports a custom editor also gets an ellipsis button sized to the
        // editor's preferred height, including a CustomEditorButton.
        if (propertyEditor.supportsCustomEditor()) {
            int fieldHeight = valueEditor.getComponent().getPreferredSize().height;
            expandButton = new EllipsisButton(fieldHeight);
            expandButton.setOpaque(false);
            if (!enabled)
                expandButton.setEnabled(false);
            expandButton.addActionListener(new CustomEditorAction(this,
                    (formEditor != null) ? formEditor.getComponentContext() : null));
            add(expandButton);
        }
    }

    /**
     * Lookup order for a node is its own editor, a plain PropertyEditorSupport when it has
     * options, its createPropertyEditor result, then its editor class. For a descriptor it is a
     * PropertyEditorSupport for enumeration values, else its editor class; with no class, the
     * registry for the property type is used.
     */
    final PropertyEditor createEditor() {
        PropertyEditor oe = null;
        Class<?> cl = null;

        if (propertyModel != null) {
            oe = propertyModel.getPropertyEditor();
            if (oe != null)
                return oe;

            if (propertyModel.getOptions() != null)
                return new PropertyEditorSupport();

            // the editor the node gives the properties view (e.g. the tags of insets and gaps)
            oe = propertyModel.createPropertyEditor();
            if (oe != null)
                return oe;

            cl = propertyModel.getEditorClass();
        } else if (propertyDescriptor != null) {
            Object[] enumValues = BeanInfoUtils.getEnumerationValues(propertyDescriptor);
            if (enumValues != null)
                return new PropertyEditorSupport();

            cl = propertyDescriptor.getPropertyEditorClass();
        }

        if (cl == null) {
            if (propertyType != null)
                oe = PropertyEditors.getPropertyEditor(propertyType);
        } else {
            try {
                // A failing editor class is logged, through the owner when one is bound, and
                // leaves the result null, so init shows the placeholder.
                oe = (PropertyEditor) cl.newInstance();
            } catch (Throwable ex) {
                String message =
                        DesignerStrings.getFormattedString(DesignerStrings.createEditorFailed, cl.getName(), propertyName);
                if (owner != null)
                    owner.logError(null, message, ex);
                else
                    FormUtils3.logError(message, ex);
            }
        }

        // A form editor that reports itself as not enabled counts as no editor.
        if (oe instanceof FormPropertyEditor && !((FormPropertyEditor) oe).isEditorEnabled())
            oe = null;

        return oe;
    }

    /**
     * Non-form editors always count as text-editable; form editors only when they are nullable.
     */
    private boolean isTextEditable(PropertyEditor propertyEditor) {
        return (propertyEditor instanceof FormPropertyEditor) ? ((FormPropertyEditor) propertyEditor)
                .isNullable() : true;
    }

    private void updateCheckBoxListener(JComponent oldCheckBox) {
        // The listener is removed only from the previous checkbox, so switching components never
        // leaves an old checkbox driving this field.
        if (oldCheckBox instanceof JCheckBox && checkBoxListener != null) {
            ((JCheckBox) oldCheckBox).removeActionListener(checkBoxListener);
            checkBoxListener = null;
        }
        if (editorComponent instanceof JCheckBox) {
            final JCheckBox cb = (JCheckBox) editorComponent;
            checkBoxListener = (e -> {
                // Each click sets the field's enabled state to the checkbox state and then tries
                // expandIfEmpty.
                setEnabled(cb.isSelected());
                expandIfEmpty();
            });
            ((JCheckBox) editorComponent).addActionListener(checkBoxListener);
        }
    }

    private void updateComponentEnabled() {
        if (editorComponent == null)
            return;

        // The editor component is enabled only while a value editor exists.
        editorComponent.setEnabled(valueEditor != null);
    }
}
