/*
 * A panel that offers a combo box of layout managers for the current toolkit and shows the options
 * editor of the selected one below it. Choices come from LayoutRegistry, filtered by formSource
 * and showAll. The initial selection is the stored preference for that toolkit, or else the
 * registry default. Each selection reruns updateLayoutEditor, which loads the class and shows its
 * options panel. createLayoutManager then builds a FormLayoutManager with those options, and
 * saveLayoutChoice checks the library and stores the choice.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Widget for choosing a layout manager.
 */
public class LayoutPanel
    extends JPanel
{
    /**
     * Base preference key; getLayoutSettingKey adds the toolkit name for every toolkit except
     * Swing.
     */
    private static final String LAYOUT_MANAGER_KEY = "newcontainer.layoutmanager";

    private DesignContext formSource;
    private final FormElement resources;
    private final boolean fillDefaults;
    private final boolean showAll;

    /**
     * These three are reset together in updateLayoutEditor, and null means nothing usable is
     * selected.
     */
    private Class<?> layoutClass;
    private LayoutController layoutHandler;
    private DropHandler layoutEditor;

    /**
     * The label's original text is captured once, so switching from the JavaFX toolkit back to
     * another restores it.
     */
    private String mnemonicLabelText;
    private MnemonicLabel layoutLabel;
    private FormComboBox<NamedValue2> layoutCombo;
    private JPanel layoutPanel;

    public LayoutPanel(DesignContext formSource, FormElement resources, boolean fillDefaults, boolean showAll)
    {
        this.formSource = formSource;
        this.resources = resources;
        this.fillDefaults = fillDefaults;
        this.showAll = showAll;
        init();
    }

    void setFormSource(DesignContext formSource) {
        this.formSource = formSource;
        updateLayoutChoices();
    }

    public boolean isLayoutEnabled() {
        return layoutCombo.isEnabled();
    }

    public void setEditorEnabled(boolean enabled) {
        layoutLabel.setEnabled(enabled);
        layoutCombo.setEnabled(enabled);
        if (layoutEditor != null)
            ((Component) layoutEditor).setVisible(enabled);
        if (enabled)
            FormDialog.centerOnOwner(this);
    }

    /**
     * Returns null when nothing is selected or the class failed to load; fillDefaults is passed on
     * to the options editor.
     */
    public FormLayoutManager createLayoutManager() {
        if (layoutClass == null)
            return null;

        FormLayoutManager layout = new FormLayoutManager(layoutClass);
        if (layoutEditor != null)
            layoutEditor.applyTo(layout, fillDefaults);
        return layout;
    }

    private void init() {
        buildUi();

        // updateLayoutChoices also calls updateLayoutEditor directly, so the editor is refreshed
        // even if setting the model fires no action event.
        layoutCombo.addActionListener(e -> updateLayoutEditor());

        updateLayoutChoices();
    }

    private void updateLayoutChoices() {
        boolean jfx = (formSource == ToolkitRegistry.getJavaFxToolkit());

        if (mnemonicLabelText == null)
            mnemonicLabelText = layoutLabel.getTextWithMnemonic();
        layoutLabel.setTextWithMnemonic(jfx ? "&Layout pane:" : mnemonicLabelText);

        // fill layout combo
        NamedValue2[] layouts = LayoutRegistry.getItemsFiltered(formSource, showAll);
        layoutCombo.setModel(new SortedComboBoxModel<>(layouts));
        String defaultClassName = LayoutRegistry.getDefaultLayoutClassName(formSource);
        // The lookup order is the stored preference, then the registry default; if neither is in
        // the list, the combo keeps whatever selection the new model gives it.
        NamedValue2 selected = NamedValue2.findByValue(layouts,
            ColorScheme.getPreferences().get(getLayoutSettingKey(LAYOUT_MANAGER_KEY), defaultClassName));
        if (selected == null)
            selected = NamedValue2.findByValue(layouts, defaultClassName);
        if (selected != null)
            layoutCombo.setSelectedItem(selected);

        updateLayoutEditor();
    }

    /**
     * Returns false only when the library check fails, and then no preference is stored; the check
     * is skipped while the combo is disabled.
     */
    public boolean saveLayoutChoice() {
        if (isLayoutEnabled() && layoutClass != null)
        {
            // check layout library
            if (!LibraryChecker.ensureLibrary(layoutClass.getName(), resources, this))
                return false;
        }

        // store preferences
        NamedValue2 selectedLayout = layoutCombo.getSelectedItem();
        if (selectedLayout != null)
            ColorScheme.getPreferences().put(getLayoutSettingKey(LAYOUT_MANAGER_KEY), (String) selectedLayout.value);

        return true;
    }

    private void updateLayoutEditor() {
        layoutClass = null;
        layoutHandler = null;
        layoutEditor = null;
        layoutPanel.removeAll();
        layoutPanel.repaint();

        // get selected layout class
        NamedValue2 selectedLayout = layoutCombo.getSelectedItem();
        if (selectedLayout == null)
            return;
        // If Class.forName fails, layoutClass stays null. If only the registry lookup fails or
        // returns null, layoutClass stays set with no editor, so createLayoutManager still builds
        // a layout, just without options.
        try {
            layoutClass = Class.forName((String) selectedLayout.value);

            layoutHandler = LayoutRegistry.getInfo(layoutClass);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (layoutHandler == null)
            return;

        // create editor
        layoutEditor = layoutHandler.createOptionsPanel(resources);
        if (layoutEditor != null) {
            layoutPanel.add((Component) layoutEditor, BorderLayout.CENTER);
            layoutPanel.revalidate();
            layoutPanel.repaint();
            FormDialog.centerOnOwner(this);
        }
    }

    /** Swing uses the plain key; other toolkits get their name appended. */
    private String getLayoutSettingKey(String key) {
        // For a toolkit other than Swing, the key gets '.' and the toolkit's lowercased name
        // appended, so each toolkit remembers its own choice.
        return (formSource == ToolkitRegistry.getSwingToolkit())
            ? key
            : (key + '.' + formSource.getName().toLowerCase());
    }

    private void buildUi()
    {
        layoutLabel = new MnemonicLabel();
        layoutCombo = new FormComboBox<>();
        layoutPanel = new JPanel();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0",
            "[indent!,fill]0[100:n][150,grow,fill]",
            "[center]unrel" +
            "[grow,fill]"));

        //---- layoutLabel ----
        layoutLabel.setTextWithMnemonic("&Layout manager:");
        layoutLabel.setLabelFor(layoutCombo);
        add(layoutLabel, "cell 1 0");
        add(layoutCombo, "cell 2 0");

        //======== layoutPanel ========
        {
            layoutPanel.setLayout(new BorderLayout());
        }
        // The options panel spans all three columns of row 1, indent column included.
        add(layoutPanel, "cell 0 1 3 1");
    }
}
