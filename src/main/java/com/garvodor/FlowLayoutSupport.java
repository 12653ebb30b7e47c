/*
 * Connects java.awt.FlowLayout to the designer. It creates and unwraps the live layout and reports
 * gaps and insets for drop feedback. It describes the editable alignment, gap and baseline
 * properties, and turns FormLayoutManager property values into serialized text and generated
 * source. Property reads fall back to the same defaults everywhere, so a value equal to its
 * default produces no extra code.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

//---- class FlowLayoutSupport -----------------------------------------

public class FlowLayoutSupport
    extends AbstractDropLayout
    implements ContainerLayoutHolder
{
    /**
     * CENTER with 5/5 gaps equals what new FlowLayout() uses, which is why getConstructorArgs can
     * return null when nothing differs.
     */
    private static final int DEFAULT_ALIGN = FlowLayout.CENTER;
    
    private static final int defaultHgap = 5;
    private static final int defaultVgap = 5;
    private static final boolean defaultAlignOnBaseline = false;
    
    /**
     * Built once on first request and shared by all instances; after that the cached array is
     * returned as is.
     */
    private static PropertyDescriptor[] descriptors;
    
    @Override
    public LayoutAdapter createLayout( LayoutContainer formModel, FormLayoutManager formLayout ) {
        // Both arguments are ignored; every call gets a new default FlowLayout wrapped for the
        // designer.
        return ComponentWrappers.wrapLayout( new FlowLayout() );
    }

    @Override
    public Container getContainer() {
        return ComponentWrappers.unwrapContainer( getFormModel() );
    }

    @Override
    public LayoutManager getLayoutManager() {
        return ComponentWrappers.unwrapLayout( getDelegate() );
    }

    @Override
    public Class<?> getLayoutClass() {
        return FlowLayout.class;
    }
    
    @Override
    protected Insets getContainerInsets() {
        return LafThemeManager
            .getInsetsWith( getContainer(), getListener().getSelectionContext().getLookAndFeel() );
    }
    
    @Override
    protected int getGapX() {
        // Gaps are read from the live layout, not from the stored properties, so they reflect what
        // is currently applied.
        return ((FlowLayout) getLayoutManager()).getHgap();
    }
    
    @Override
    protected int getGapY() {
        return ((FlowLayout) getLayoutManager()).getVgap();
    }
    
    @Override
    protected boolean hasFillGaps() {
        return true;
    }
    
    @Override
    public DropHandler createOptionsPanel(FormElement layoutModel) {
        return new FlowLayoutOptionsPanel();
    }
    
    /**
     * Flat triples of display label, int value and code text. 3 and 4 are the values of
     * FlowLayout.LEADING and TRAILING.
     */
    private static final Object enumerationValues[] = {
        "LEFT", FlowLayout.LEFT, "FlowLayout.LEFT",
        "RIGHT", FlowLayout.RIGHT, "FlowLayout.RIGHT",
        "CENTER", FlowLayout.CENTER, "FlowLayout.CENTER",
        "LEADING", 3, "FlowLayout.LEADING",
        "TRAILING", 4, "FlowLayout.TRAILING",
    };
    
    /**
     * @see com.garvodor.ContainerLayoutHolder#getLayoutProperties()
     */
    @Override
    public PropertyDescriptor[] getLayoutProperties() {
        if (descriptors != null) {
            return descriptors;
        }
        
        try {
            // Any IntrospectionException from these constructors makes the whole list empty, and
            // that empty array is cached too.
            BasePropertyDescriptor alignment = new BasePropertyDescriptor("alignment", FlowLayout.class);
            alignment.setDisplayName("alignment");
            alignment.setValue("enumerationValues", enumerationValues);
            alignment.setDefaultValue(DEFAULT_ALIGN);
            
            BasePropertyDescriptor hgap = new BasePropertyDescriptor("hgap", FlowLayout.class);
            hgap.setDisplayName("horizontal gap");
            hgap.setDefaultValue(defaultHgap);
            
            BasePropertyDescriptor vgap = new BasePropertyDescriptor("vgap", FlowLayout.class);
            vgap.setDisplayName("vertical gap");
            vgap.setDefaultValue(defaultVgap);
            
            BasePropertyDescriptor alignOnBaseline = new BasePropertyDescriptor("alignOnBaseline", FlowLayout.class);
            alignOnBaseline.setDisplayName("align on baseline");
            alignOnBaseline.setDefaultValue(defaultAlignOnBaseline);
            alignOnBaseline.setValue("since", "6");
            
            descriptors = new PropertyDescriptor[] {
                alignment,
                hgap,
                vgap,
                alignOnBaseline,
            };
        } catch (IntrospectionException e) {
            descriptors = new PropertyDescriptor[0];
        }
        return descriptors;
    }
    
    @Override
    public String serializeLayout(FormLayoutManager layoutMgr) {
        // Missing properties fall back to the defaults, so an untouched layout serializes as the
        // CENTER text followed by ", 5, 5".
        int align = layoutMgr.getPropertyInt("alignment", DEFAULT_ALIGN);
        int hgap = layoutMgr.getPropertyInt("hgap", defaultHgap);
        int vgap = layoutMgr.getPropertyInt("vgap", defaultVgap);
        
        String textAlign = BeanInfoUtils.findLabelByInt(align, enumerationValues);
        return textAlign + ", " + hgap + ", " + vgap;
    }
    
    static GridLayoutSpec createFlowContainer(FormContainer formContainer) {
        // Starts from the default grid model and then overrides only the gaps, e.g. hgap 10 with
        // no vgap set gives hGap 10, vGap 5.
        GridLayoutSpec grid = createDefaultModel(formContainer);
        
        FormLayoutManager layout = formContainer.getLayout();
        grid.hGap = layout.getPropertyInt("hgap", defaultHgap);
        grid.vGap = layout.getPropertyInt("vgap", defaultVgap);
        
        return grid;
    }

    @Override
    public String getConstructorArgs(FormLayoutManager layoutMgr, String memberName) {
        int align = layoutMgr.getPropertyInt("alignment", DEFAULT_ALIGN);
        int hgap = layoutMgr.getPropertyInt("hgap", defaultHgap);
        int vgap = layoutMgr.getPropertyInt("vgap", defaultVgap);
        String textAlign = BeanInfoUtils.findValueByInt(align, enumerationValues);
        
        // Three outcomes: all defaults return null, so the no-argument constructor is used. Only a
        // changed alignment returns just its code text. Any changed gap returns all three, e.g.
        // CENTER with hgap 10 gives the CENTER text plus ", 10, 5".
        if ((hgap == defaultHgap) && (vgap == defaultVgap)) {
            if (align == DEFAULT_ALIGN) {
                return null;
            } else {
                return textAlign;
            }
        } else {
            return textAlign + ", " + hgap + ", " + vgap;
        }
    }
    
    @Override
    public String getLayoutCode(FormLayoutManager layoutMgr, String memberName) {
        boolean alignOnBaseline = layoutMgr.getPropertyBoolean("alignOnBaseline");
        
        // A false baseline flag is the default and needs no statement.
        if (!alignOnBaseline) {
            return null;
        }
        
        StringBuilder sb = new StringBuilder(50);
        sb.append("((FlowLayout)");
        
        // For "this" the output is "((FlowLayout)getLayout()).setAlignOnBaseline(true);". For a
        // member such as panel1 it becomes
        // "((FlowLayout)panel1.getLayout()).setAlignOnBaseline(true);".
        if (!memberName.equals("this")) {
            sb.append(memberName).append('.');
        }
        
        sb.append("getLayout()).setAlignOnBaseline(true);");
        
        return sb.toString();
    }
}
