/*
 * Edits a spinner model property: a combo box picks the model type, the matching editor panel is
 * shown below it, and a preview spinner runs on a copy of the current model. On construction the
 * owner's model is matched by exact class against the known editors, falling back to a
 * custom-model editor or a leading none entry. Choosing another type writes that editor's model to
 * the owner, and property changes on the owner refresh the preview. The listener registered on the
 * owner in the constructor is removed again in removeNotify.
 */
package com.garvodor;

import com.garvodor.runtime.ObjectCloner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

//---- class SpinnerEditorPanel -------------------------------------------

class SpinnerEditorPanel
	extends JPanel
	implements HelpIdProvider, PropertyChangeListener
{
  private final ListSpinnerPanel listModelEditor;
  private final DateSpinnerPanel numberModelEditor;
  private final DateEditorPanel dateModelEditor;
  private final UnknownModelPanel customModelEditor;
  /**
   * Known editors in combo order; the custom editor stays out and is appended only for an
   * unmatched model.
   */
  private final SpinnerModelHolder[] editors;
  final SpinnerModelPropertyEditor owner;

  SpinnerEditorPanel( SpinnerModelPropertyEditor owner )
  {
    this.owner = owner;

    listModelEditor = new ListSpinnerPanel( owner );
    numberModelEditor = new DateSpinnerPanel( owner );
    dateModelEditor = new DateEditorPanel( owner );
    customModelEditor = new UnknownModelPanel( owner );
    editors = new SpinnerModelHolder[] { numberModelEditor, dateModelEditor, listModelEditor };

    initComponents();

    owner.addPropertyChangeListener( this );

    for( SpinnerModelHolder e : editors )
      typeCombo.addItem( e );

    // select if model matches
    SpinnerModel model = owner.getSpinnerModelValue();
    SpinnerModelHolder activeModel = null;
    if( model != null ) {
      Class<?> modelClass = model.getClass();
      for( SpinnerModelHolder e : editors ) {
        // Exact class comparison, so a subclass of a known model type falls through to the custom
        // editor.
        if( modelClass == e.getModelClass() ) {
          activeModel = e;
          activeModel.setModel( model );
          break;
        }
      }
    }

    // add custom model
    if( activeModel == null ) {
      // No model at all gets a leading none entry selected instead of an editor; a model of
      // unknown class gets the custom editor appended and loaded.
      if( model == null ) {
        typeCombo.insertItemAt( NumberStringUtils.TEXT_FIRST, 0 );
        typeCombo.setSelectedIndex( 0 );
      } else {
        typeCombo.addItem( customModelEditor );
        activeModel = customModelEditor;
        activeModel.setModel( model );
      }
    }

    if( activeModel != null )
      typeCombo.setSelectedItem( activeModel );

    // Attached after the initial selection so that setting up the combo writes nothing back to the
    // owner; only later user choices pass true.
    typeCombo.addActionListener( e -> updateModelPanel( true ) );
    // Shows the initial editor and preview without changing the owner's value.
    updateModelPanel( false );
  }

  @Override
  public void removeNotify()
  {
    owner.removePropertyChangeListener( this );
    super.removeNotify();
  }

  private void updateModelPanel( boolean updateModel )
  {
    // Cleared first so at most one editor panel is shown; the none entry leaves the area empty.
    modelPanel.removeAll();

    Object v = typeCombo.getSelectedItem();
    if( v == NumberStringUtils.TEXT_FIRST ) {
      // [none]
      if( updateModel )
        owner.setValue( null );
      updatePreview( null );

    } else if( v instanceof SpinnerModelHolder ) {
      SpinnerModelHolder editor = (SpinnerModelHolder) v;
      modelPanel.add( (Component) editor, BorderLayout.CENTER );
      SpinnerModel model = editor.getModel();
      if( updateModel )
        owner.setValue( model );
      updatePreview( model );
    }

    modelPanel.revalidate();
    modelPanel.repaint();
    FormDialog.centerOnOwner( this );
  }

  /**
   * Fires on any property change of the owner, and always re-reads the owner's current model.
   */
  @Override
  public void propertyChange( PropertyChangeEvent e ) {
    // refresh preview when the edited value changes
    updatePreview( owner.getSpinnerModelValue() );
  }
  private void updatePreview( SpinnerModel model )
  {
    // A missing model shows a disabled default number spinner.
    boolean enabled = (model != null);
    SpinnerModel previewModel;
    if( model == null ) {
      previewModel = new SpinnerNumberModel();
    } else {
      // The preview gets a clone so spinning it leaves the edited model alone; a model that cannot
      // be cloned gives a disabled default number preview.
      try {
        previewModel = ObjectCloner.cloneObject( model );
      } catch( IllegalArgumentException ex ) {
        previewModel = new SpinnerNumberModel();
        enabled = false;
      }
    }
    previewSpinner.setModel( previewModel );
    previewSpinner.setEnabled( enabled );

    FormDialog.centerOnOwner( this );
  }

  @Override
  public String getHelpId() {
    return "ui.property_editors.spinnermodel";
  }

  /**
   * Builds a MigLayout grid: type row, properties separator, an editor area that takes extra
   * height, preview separator, and an indented preview panel holding the test spinner.
   */
  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    MnemonicLabel modelTypeLabel = new MnemonicLabel();
    typeCombo = new FormComboBox<>();
    LabeledSeparator modelPropsSeparator = new LabeledSeparator();
    modelPanel = new JPanel();
    LabeledSeparator previewSeparator = new LabeledSeparator();
    previewPanel = new JPanel();
    previewLabel = new MnemonicLabel();
    spinnerLabel = new MnemonicLabel();
    previewSpinner = new FormSpinner();

    //======== this ========
    setLayout(new MigLayout(
      "insets 0",
      // columns
      "[indent+80:n,fill]" +
      "[100:n,fill]" +
      "[40:n,grow,fill]",
      // rows
      "[center]" +
      "para" +
      "[center]" +
      "[170,grow,fill]" +
      "para" +
      "[center]" +
      "[center]"));

    //---- modelTypeLabel ----
    modelTypeLabel.setTextWithMnemonic("&Model type:");
    modelTypeLabel.setLabelFor(typeCombo);
    add(modelTypeLabel, "cell 0 0");
    add(typeCombo, "cell 1 0");

    //---- modelPropsSeparator ----
    modelPropsSeparator.setText("Model properties");
    add(modelPropsSeparator, "cell 0 1 3 1");

    //======== modelPanel ========
    {
      modelPanel.setLayout(new BorderLayout());
    }
    add(modelPanel, "cell 0 2 3 1,gapx indent");

    //---- previewSeparator ----
    previewSeparator.setText("Preview");
    add(previewSeparator, "cell 0 3 3 1");

    //======== previewPanel ========
    {
      previewPanel.setLayout(new MigLayout(
        "insets 0 indent 0 0",
        // columns
        "[80:n]" +
        "[100:n,fill]" +
        "[grow,fill]",
        // rows
        "[center]" +
        "[center]"));

      //---- previewLabel ----
      previewLabel.setTextWithMnemonic("Here you can test the above settings.");
      previewPanel.add(previewLabel, "cell 0 0 3 1");

      //---- spinnerLabel ----
      spinnerLabel.setTextWithMnemonic("Test s&pinner:");
      spinnerLabel.setLabelFor(previewSpinner);
      previewPanel.add(spinnerLabel, "cell 0 1");
      previewPanel.add(previewSpinner, "cell 1 1");
    }
    add(previewPanel, "cell 0 4 3 1");
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private FormComboBox<Object> typeCombo;
  private JPanel modelPanel;
  private JPanel previewPanel;
  private MnemonicLabel previewLabel;
  private MnemonicLabel spinnerLabel;
  private FormSpinner previewSpinner;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
