/*
 * Shows a dialog listing the classpath entries of a form element, with a button that copies them
 * to the clipboard. The constructor builds the widgets, fills the list from getClassPathOf(true)
 * and stores getClassPathOf(false) in classpathEntries. It then uses both to decide which
 * explanatory labels stay visible and fills the element's type and name into the title and label
 * texts. dispatchButton handles the copy action itself and passes every other button to
 * FormDialog.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.swing.MigLayout;

//---- class ClasspathDialog ----------------------------------------------

public class ClasspathDialog
    extends FormDialog
{
    /**
     * Action ID of the copy button. dispatchButton compares against it, so it must differ from 2,
     * the ID given to the Close button.
     */
    private static final int COPY_ACTION_ID = 100;
    
    /**
     * Package-private, like classpathEntries. The cell renderer is handed this dialog, and these
     * fields are assigned before the list is filled.
     */
    Icon folderIcon;
    Icon archiveIcon;
    /**
     * Entries from getClassPathOf(false). The displayed list comes from getClassPathOf(true), and
     * comparing the two lengths drives multiProject.
     */
    String[] classpathEntries;
    
    public ClasspathDialog(Component parent, FormElement compModel) {
        super(parent);
        // Creates entryList and all the labels, so it must run before any of them is touched
        // below.
        initComponents();
        
        folderIcon = ResourceIcons.getIcon(ResourceIcons.CLASSPATH);
        archiveIcon = ResourceIcons.getIcon(ResourceIcons.JAR);
        
        entryList.setCellRenderer(new ClasspathCellRenderer(this));
        // Both the list model and classpathEntries must be set before multiProject is computed,
        // because it reads the model size and classpathEntries.length.
        setListItems(compModel.getClassPathOf(true));
        setClasspathEntries(compModel.getClassPathOf(false));
        
        boolean isForm = (compModel instanceof FormElementSource);

        // True only when the two arrays differ in length and at least one unexported entry exists.
        // For example, 5 listed entries against 3 plain ones, with 2 unexported, gives true.
        boolean multiProject = (classpathEntries.length != entryList.getModel().getSize())
            && (compModel.getUnexportedEntries().length != 0);

        // Add component type to "Classpath Info for {0}" title label.
        String compType = compModel.getTypeName();
        String compName = compModel.getDisplayName();
        // getTitle still returns the "{0}" pattern set in initComponents. A null display name
        // leaves only the type, e.g. "Classpath Info for JPanel" instead of "Classpath Info for
        // JPanel panel1".
        String title = (compName != null) ? (compType + ' ' + compName) : compType;
        setTitle(MessageFormat.format(getTitle(), title));

        if (isForm) {
            // A FormElementSource gets the workspace text only. Both project labels and the
            // gray-entries note are hidden.
            workspaceLabel.setText(TermNames.expandTerms(workspaceLabel.getText()));
            projectLabel.setVisible(false);
            projectOnlyLabel.setVisible(false);
            exportNote.setVisible(false);
        } else {
            workspaceLabel.setVisible(false);
            // A multi-project view keeps projectLabel plus the note. Otherwise only
            // projectOnlyLabel remains, and the note stays hidden.
            JLabel lbl = multiProject ? projectLabel : projectOnlyLabel;
            if( multiProject ) {
                projectOnlyLabel.setVisible(false);
                exportNote.setText(TermNames.expandTerms(exportNote.getText()));
            } else {
                projectLabel.setVisible(false);
                exportNote.setVisible(false);
            }
            // expandTerms runs first because MessageFormat.format rejects non-numeric brace
            // arguments such as {project}. After that, {0} becomes the display name.
            lbl.setText(MessageFormat.format(TermNames.expandTerms(lbl.getText()), compName));
        }
    }
    
    /**
     * Case-insensitive suffix test, so "lib/A.JAR" and "x.zip" both match. A null url throws
     * NullPointerException.
     */
    static boolean isArchive(String url) {
        String sample = url.toLowerCase();
        return (sample.endsWith(".jar") || sample.endsWith(".zip"));
    }
    
    public void setListItems(String[] entries) {
        // Builds a fresh model rather than mutating the current one, so earlier items are dropped.
        // A null array throws.
        DefaultListModel model = new DefaultListModel();
        model.ensureCapacity(entries.length);

        for (String entry : entries) {
            model.addElement(entry);
        }
        
        entryList.setModel(model);
    }
    
    public void setClasspathEntries(String[] entries) {
        classpathEntries = entries;
    }
    
    @Override
    protected void addButtons(ButtonBarBuilder bb) {
        bb.addButton(createButton(COPY_ACTION_ID, "&Copy to Clipboard"));
        bb.pushRight();
        bb.addButton(createButton(2, CLOSE_TEXT));
    }
    
    @Override
    protected void dispatchButton(int actionID) {
        if (actionID == COPY_ACTION_ID) {
            // Joins the list items with '\n' and no trailing newline; an empty list copies an
            // empty string. Each element must be a String or the cast fails.
            StringBuilder sb = new StringBuilder();
            ListModel model = entryList.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append((String) model.getElementAt(i));
            }
            
            Toolkit tk = Toolkit.getDefaultToolkit();
            tk.getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
        } else {
            // Any other ID, such as Close's 2, goes to the base dialog.
            super.dispatchButton(actionID);
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        workspaceLabel = new JLabel();
        projectLabel = new JLabel();
        projectOnlyLabel = new JLabel();
        exportNote = new LabelTextArea();
        JScrollPane scrollPane1 = new JScrollPane();
        entryList = new MandatoryList<>();

        //======== this ========
        setTitle("Classpath Info for {0}");
        Container contentPane = getDefaultContent();
        // hidemode 3 makes hidden labels take no space. The four label rows have zero gaps between
        // them, and the list row grows with the dialog.
        contentPane.setLayout(new MigLayout(
            "insets 0,hidemode 3",
            // columns
            "[600,grow,fill]",
            // rows
            "[]" +
            "0[]" +
            "0[]" +
            "0[]" +
            "[400,grow,fill]"));

        //---- workspaceLabel ----
        workspaceLabel.setText("Classpath entries of {workspace}, which consists of classpath entries of all open {project groups}.");
        contentPane.add(workspaceLabel, "cell 0 0");

        //---- projectLabel ----
        projectLabel.setText("Classpath entries of {project} \"{0}\" including classpath entries of dependent {projects}.");
        contentPane.add(projectLabel, "cell 0 1");

        //---- projectOnlyLabel ----
        projectOnlyLabel.setText("Classpath entries of {project} \"{0}\".");
        contentPane.add(projectOnlyLabel, "cell 0 2");

        //---- exportNote ----
        exportNote.setText("Unexported classpath entries of dependent {projects} are displayed in gray. Classes in unexported entries of dependent projects are not available in the \"Choose Bean\" dialog, because they are private to the dependent project. But unexported entries are used for class loading in the designer, because they may be used by exported classes.");
        exportNote.setVisible(false);
        contentPane.add(exportNote, "cell 0 3,gapy rel");

        //======== scrollPane1 ========
        {
            scrollPane1.setViewportView(entryList);
        }
        contentPane.add(scrollPane1, "cell 0 4,growy");
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel workspaceLabel;
    private JLabel projectLabel;
    private JLabel projectOnlyLabel;
    private LabelTextArea exportNote;
    private MandatoryList<String> entryList;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
