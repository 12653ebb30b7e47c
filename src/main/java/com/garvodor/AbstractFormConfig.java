package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Base class for form configuration and model creation.
 * Provides common functionality for configuring forms and managing models.
 */
public abstract class AbstractFormConfig {
    /** Default form width in pixels */
    public static final int DEFAULT_WIDTH = 400;

    /** Default form height in pixels */
    public static final int DEFAULT_HEIGHT = 300;

    /** Flag to enable/disable internationalization */
    public boolean i18nEnabled;

    /** Flag to enable/disable automatic externalization of strings */
    public boolean autoExternalize;

    /** Name of the resource bundle */
    public String bundleName;

    /** Prefix for i18n keys */
    public String keyPrefix;

    /**
     * Creates a new form model based on the current configuration.
     * Sets up the root container and i18n settings if enabled.
     *
     * @return Configured FormModel instance
     */
    public FormModel createModel() {
        // The root is set before the i18n properties, and configureModel runs last, so a subclass
        // can overwrite anything set here.
        FormRoot root = createRoot();
        FormModel model = new FormModel();
        model.setRoot(root);

        // When disabled, no i18n property is set and bundleName and keyPrefix are never read.
        if (i18nEnabled) {
            // Set i18n properties on the model
            model.setPropertyBoolean("i18n.autoExternalize", autoExternalize);
            // bundleName is split by StringUtil into a package part and a simple name, stored
            // separately.
            model.setPropertyString("i18n.bundlePackage", StringUtil.qualifierOf(bundleName));
            model.setPropertyString("i18n.bundleName", StringUtil.simpleNameOf(bundleName));
            model.setPropertyString("i18n.keyPrefix", keyPrefix);
        }

        // Allow subclasses to customize the model
        configureModel(model);
        return model;
    }

    /**
     * Configures the model with additional settings.
     * Subclasses should override this to add specific model configuration.
     *
     * @param model The model to configure
     */
    protected abstract void configureModel(FormModel model);

    /**
     * Creates the root container for the form.
     * Subclasses must implement this to provide the root structure.
     *
     * @return Root container for the form
     */
    protected abstract FormRoot createRoot();
}
