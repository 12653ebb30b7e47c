/*
 * Holds classpath resource paths, as string constants, for the designer's icon and overlay images,
 * all under one resources directory.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ImageResources3
{
	/**
	 * Each path constant below spells out this prefix as a literal instead of building on it, so
	 * changing this value alone moves no image.
	 */
	public static final String RESOURCE_DIR = "com/garvodor/designer/resources/";

	/**
	 * Paths use forward slashes and have no leading slash.
	 */
	public static final String BINDING_EL_OFF_ICON = "com/garvodor/designer/resources/binding_el_off.png";
	public static final String BINDING_EL_ON_ICON = "com/garvodor/designer/resources/binding_el_on.png";
	public static final String BINDING_GROUP_ICON = "com/garvodor/designer/resources/binding_group.png";
	public static final String BINDINGS_ICON = "com/garvodor/designer/resources/bindings.png";
	public static final String BINDINGS_OVR_ICON = "com/garvodor/designer/resources/bindings_ovr.png";
	public static final String PALETTE_CATEGORY_ICON = "com/garvodor/designer/resources/palette_category.png";
	public static final String CHOOSE_BEAN_ICON = "com/garvodor/designer/resources/choose_bean.png";
	public static final String COMPONENT_TREE_ICON = "com/garvodor/designer/resources/component_tree.png";
	/**
	 * Constants whose names end in OVR_ICON point to files whose names end in _ovr.png.
	 */
	public static final String CUSTOMCODE_OVR_ICON = "com/garvodor/designer/resources/customcode_ovr.png";
	public static final String DOTDOTDOT_POPUP_ICON = "com/garvodor/designer/resources/dotdotdot_popup.png";
	public static final String ERROR_LOG_ICON = "com/garvodor/designer/resources/error_log.png";
	public static final String ERROR_OVR_ICON = "com/garvodor/designer/resources/error_ovr.png";
	public static final String EVENT_OVR_ICON = "com/garvodor/designer/resources/event_ovr.png";
	/**
	 * Same path as EVENT_OVR_ICON, so both names load the identical image.
	 */
	public static final String EVENT_OVR_ICON_ALT = "com/garvodor/designer/resources/event_ovr.png";
	public static final String FORM_ROOT_ICON = "com/garvodor/designer/resources/form_root.png";
	public static final String I18N_BUTTON_ICON = "com/garvodor/designer/resources/i18n_button.png";
	public static final String I18N_OVR_ICON = "com/garvodor/designer/resources/i18n_ovr.png";
	public static final String I18N_TEXT_POPUP_ICON = "com/garvodor/designer/resources/i18n_text_popup.png";
	public static final String MARQUEE_ICON = "com/garvodor/designer/resources/marquee.png";
	public static final String PALETTE_ICON = "com/garvodor/designer/resources/palette.png";
	public static final String SELECT_ICON = "com/garvodor/designer/resources/select.png";
	public static final String UPDATE_READ_ONCE_ICON = "com/garvodor/designer/resources/update_read_once.png";
	public static final String UPDATE_READ_ONLY_ICON = "com/garvodor/designer/resources/update_read_only.png";
	public static final String UPDATE_READ_WRITE_ICON = "com/garvodor/designer/resources/update_read_write.png";
	public static final String WARNING_ICON = "com/garvodor/designer/resources/warning.png";
	public static final String WARNING_OVR_ICON = "com/garvodor/designer/resources/warning_ovr.png";
	public static final String WATERMARK_ICON = "com/garvodor/designer/resources/watermark.png";
}
