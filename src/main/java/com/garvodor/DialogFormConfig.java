/*
 * Builds the starting component tree for a new form from public flags. createRoot picks the root
 * type, names it "this", and for a container either sets the chosen layout on it directly or
 * builds a dialog structure. That structure is a dialogPane holding a contentPanel that gets the
 * chosen layout, plus a buttonBar whose column specs, gaps and button constraints are shaped for
 * MigLayout, FormLayout, TableLayout, or GridBagLayout for any other layout class. The root
 * component is then placed in a FormRoot at 0,0, and containers are sized 400x300.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.TableConstraints;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.swing.MigLayout;

/**
 * Configuration for creating a new form, optionally with a dialog pane and button bar.
 */
public class DialogFormConfig
    extends AbstractFormConfig
{
    /**
     * Class name handed to the root component's constructor.
     */
    public String className;
    /**
     * The root-type flags are checked in the order isNonVisual, isWindow, isContainer; the first
     * true one wins, and with none set a plain FormComponent is made.
     */
    public boolean isContainer;
    public boolean isWindow;
    public boolean isVisible;
    public boolean isNonVisual;
    public FormLayoutManager layout;
    /**
     * withButtons has an effect only together with withOkCancel or withOkOnly; withOkCancel wins
     * if both are set, and withHelp appends a Help button after them.
     */
    public boolean withButtons;
    public boolean withOkCancel;
    public boolean withOkOnly;
    public boolean withHelp;

    @Override
    protected void configureModel(FormModel model) {
        model.putClientProperty("format", ColorScheme.getFormat());
        model.setContentType("form/swing");
    }

    @Override
    protected FormRoot createRoot() {
        // create root component
        FormComponent rootComp;
        if(isNonVisual)
            rootComp = new FormNonVisual(className);
        else if(isWindow)
            rootComp = new FormWindow(className);
        else if(isContainer)
            rootComp = new FormContainer(className);
        else
            rootComp = new FormComponent(className);
        rootComp.setName("this");
        if(isVisible)
            rootComp.setPropertyBoolean("visible", true);

        // create dialog panel
        if(rootComp instanceof FormContainer) {
            // layout.getLayoutClass is called on this path, so the dialog structure needs layout
            // set.
            if(withButtons && (withOkCancel || withOkOnly)) {
                // determine layout aspects
                Class<?> layoutClass = layout.getLayoutClass();
                boolean isMigLayout = (layoutClass == MigLayout.class);
                boolean isFormLayout = (layoutClass == FormLayout.class);
                boolean isTableLayout = (layoutClass == TableLayout.class);
                // Every layout class other than these three, BorderLayout included, gets a
                // GridBagLayout button bar.
                boolean isGridBagLayout = !(isMigLayout || isFormLayout || isTableLayout);

                // Parallel lists: entry i of buttonNames belongs to entry i of buttonLabels, and
                // list order is the left-to-right button order.
                ArrayList<String> buttonNames = new ArrayList<>();
                ArrayList<String> buttonLabels = new ArrayList<>();
                if(withOkCancel) {
                    buttonNames.add("okButton");
                    buttonNames.add("cancelButton");
                    buttonLabels.add("OK");
                    buttonLabels.add("Cancel");
                } else if(withOkOnly) {
                    buttonNames.add("okButton");
                    buttonLabels.add("OK");
                }
                if(withHelp) {
                    buttonNames.add("helpButton");
                    buttonLabels.add("Help");
                }

                // These keys serve GridBagLayout, TableLayout and FormLayout; MigLayout replaces
                // them with its constraint keys.
                String columnSpecsKey = "$columnSpecs";
                String rowSpecsKey = "$rowSpecs";
                Class<?> constraintsClass;
                String columnSpecs;
                String rowSpecs;
                if(isMigLayout) {
                    columnSpecsKey = "$columnConstraints";
                    rowSpecsKey = "$rowConstraints";
                    columnSpecs = "";
                    // With OK and Cancel this yields "[button,fill][button,fill]".
                    for(int i = 0; i < buttonNames.size(); i++)
                        columnSpecs += "[button,fill]";
                    rowSpecs = "[fill]";
                    constraintsClass = net.miginfocom.layout.CC.class;
                } else if(isGridBagLayout) {
                    // With OK, Cancel and Help this yields "0:1.0, 80, 80, 80"; the weighted first
                    // column takes the spare width and pushes the buttons right, which is why
                    // buttons start at gridx 1.
                    columnSpecs = "0:1.0";
                    for(int i = 0; i < buttonNames.size(); i++)
                        columnSpecs += ", 80";
                    rowSpecs = "0";
                    constraintsClass = GridBagConstraintsEx.class;
                } else if(isTableLayout) {
                    columnSpecs = "fill";
                    for(int i = 0; i < buttonNames.size(); i++)
                        columnSpecs += ", pref";
                    rowSpecs = "-2.0";
                    constraintsClass = TableConstraints.class;
                } else { // FormLayout
                    // With two buttons this yields "glue, button, relgap, button", putting buttons
                    // in 1-based columns 2 and 4, matching gridX = 2 + i * 2 below.
                    columnSpecs = "glue";
                    for(int i = 0; i < buttonNames.size(); i++) {
                        if(i > 0)
                            columnSpecs += ", relgap";
                        columnSpecs += ", button";
                    }
                    rowSpecs = "pref";
                    constraintsClass = CellConstraints.class;
                }


                FormContainer rootContainer = (FormContainer) rootComp;
                // The root gets BorderLayout so the dialogPane added at CENTER fills it.
                rootContainer.setLayout(new FormLayoutManager(BorderLayout.class));

                // create dialog panel container
                FormContainer dialogPanelContainer = new FormContainer(JPanel.class.getName());
                dialogPanelContainer.setName("dialogPane");
                // MigLayout gets no border here; its "insets dialog" constraints supply the margin
                // instead.
                if(!isMigLayout)
                    dialogPanelContainer.setProperty("border",
                        isFormLayout ? Borders.DIALOG : new EmptyBorder(12, 12, 12, 12));
                dialogPanelContainer.setLayout(new FormLayoutManager(BorderLayout.class));
                rootContainer.add(dialogPanelContainer,
                    new FormLayoutConstraints(String.class, BorderLayout.CENTER));

                // create content container
                FormContainer contentContainer = new FormContainer(JPanel.class.getName());
                contentContainer.setName("contentPanel");
                if(layout != null) {
                    // An existing MigLayout insets setting is kept; only missing insets become
                    // "insets dialog", and with no layout constraints at all that string is used.
                    // This changes the layout object passed in, which then becomes contentPanel's
                    // layout.
                    if(isMigLayout) {
                        String layoutConstraints = layout.getPropertyString("$layoutConstraints");
                        if(layoutConstraints != null) {
                            net.miginfocom.layout.LC lc = ConstraintParser.parseLayoutConstraint(layoutConstraints);
                            if(lc.getInsets() == null) {
                                lc.insets("dialog");
                                layoutConstraints = IDEUtil.getConstraintString(lc, false);
                            }
                        } else
                            layoutConstraints = "insets dialog";
                        layout.setProperty("$layoutConstraints", layoutConstraints);
                    }
                    contentContainer.setLayout(layout);
                }
                dialogPanelContainer.add(contentContainer,
                    new FormLayoutConstraints(String.class, BorderLayout.CENTER));

                // create dialog button bar
                FormContainer buttonBar = new FormContainer(JPanel.class.getName());
                buttonBar.setName("buttonBar");
                if(!isMigLayout)
                    buttonBar.setProperty("border",
                        isFormLayout ? Borders.BUTTON_BAR_PAD : new EmptyBorder(12, 0, 0, 0));
                // On the GridBagLayout path the bar always uses GridBagLayout, whatever class was
                // chosen for the content.
                FormLayoutManager buttonBarLayout = new FormLayoutManager(
                    isGridBagLayout ? GridBagLayout.class : layoutClass);
                if(isMigLayout)
                    buttonBarLayout.setProperty("$layoutConstraints", "insets dialog,alignx right");
                buttonBarLayout.setProperty(columnSpecsKey, columnSpecs);
                buttonBarLayout.setProperty(rowSpecsKey, rowSpecs);
                // The gap property names differ: "$hGap"/"$vGap" for GridBagLayout, "hGap"/"vGap"
                // for TableLayout.
                if(isGridBagLayout) {
                    buttonBarLayout.setPropertyInt("$hGap", 5);
                    buttonBarLayout.setPropertyInt("$vGap", 5);
                } else if(isTableLayout) {
                    buttonBarLayout.setPropertyInt("hGap", 5);
                    buttonBarLayout.setPropertyInt("vGap", 5);
                }
                buttonBar.setLayout(buttonBarLayout);
                // FormLayout cells are 1-based; the other layouts use row 0.
                int gridY = isFormLayout ? 1 : 0;
                for(int i = 0; i < buttonNames.size(); i++) {
                    FormComponent button = new FormComponent(JButton.class.getName());
                    button.setName(buttonNames.get(i));
                    button.setProperty("text", buttonLabels.get(i));
                    // For the second button (i = 1), FormLayout gives gridX 4 and the others give
                    // 2; MigLayout then uses "cell 1 0", since its bar has no leading filler
                    // column.
                    int gridX = isFormLayout ? 2 + i * 2 : 1 + i;
                    FormLayoutConstraints constr = new FormLayoutConstraints(constraintsClass);
                    if(isMigLayout)
                        constr.setPropertyString("value", "cell " + (gridX - 1) + " 0");
                    else {
                        constr.setPropertyInt(isGridBagLayout ? "gridx" : "gridX", gridX);
                        constr.setPropertyInt(isGridBagLayout ? "gridy" : "gridY", gridY);
                    }
                    buttonBar.add(button, constr);
                }
                dialogPanelContainer.add(buttonBar,
                    new FormLayoutConstraints(String.class, BorderLayout.SOUTH));
            } else {
                // A container without a dialog structure takes the chosen layout directly; a
                // non-container root never uses layout.
                if(layout != null)
                    ((FormContainer)rootComp).setLayout(layout);
            }
        }

        // create root
        FormLayoutConstraints rootConstr = new FormLayoutConstraints(null);
        rootConstr.setProperty("location", new Point(0, 0));
        if(rootComp instanceof FormContainer)
            rootConstr.setProperty("size", new Dimension(400, 300));
        FormRoot root = new FormRoot();
        root.add(rootComp, rootConstr);
        return root;
    }
}
