/*
 * Tool-menu action group that previews the top-level components of the current form through the
 * PreviewSupport handlers found at construction. It listens to value changes of the attached form
 * editor; root-level changes refresh the label, the enabled state and the submenu. The chosen
 * component is remembered per editor through weak references, and otherwise the first visual child
 * of the root is used. selectComponent tries the handlers in order until one opens the form; the
 * refresh, auto-close and show-size actions end every submenu, and the last two are static, so all
 * instances share them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.LookAndFeel;

public class PreviewFormAction extends ActionGroup implements ValuesListener {
   private static final String autoCloseKey = "run.autoclose";
   private static final String showSizeKey = "run.showsize";
   /**
    * Tried in array order when opening a preview; the first handler that accepts wins.
    */
   private final PreviewSupport[] handlers;
   FormDesignerPanel formEditor;
   private final RefreshingAction refreshAction;
   private static final AutoCloseCheckBox autoCloseAction = new AutoCloseCheckBox();
   private static final ShowSizeCheckBox showSizeAction = new ShowSizeCheckBox();
   private final String baseDescription;
   /**
    * Both the editor key and the remembered component are held weakly, so neither is kept alive by
    * this map.
    */
   private final WeakHashMap<FormDesignerPanel, WeakReference<FormComponent>> selectedComponents = new WeakHashMap<>();

   public PreviewFormAction() {
      this.handlers = ServiceLocator.createAll(PreviewSupport.class, this);
      this.refreshAction = new RefreshingAction(this);
      FormResources.addActions(this, FormResources.ACTION_GROUP_TOOLS);
      // Kept as the label used when no component is selected or the selected component has no
      // siblings.
      this.baseDescription = (String)this.getValue("ShortDescription");
      // Stays disabled until an editor with a visual root child is attached.
      this.setEnabled(false);
      this.setSubMenu(true);
   }

   public int getSelectedComponentIndex() {
      FormComponent component = this.getSelectedComponent();
      // -1 when nothing is selected; otherwise the position among all of the root's children,
      // non-visual ones included.
      return component == null ? -1 : this.formEditor.getModel().getRoot().getComponentIndex(component);
   }

   public SharedAction getRefreshAction() {
      return this.refreshAction;
   }

   public ToggleButtonAction getAutoCloseAction() {
      return autoCloseAction;
   }

   public void updateLookAndFeel(LookAndFeel lookAndFeel) {
      PreviewSupport[] runners = this.handlers;
      int count = runners.length;

      for(int i = 0; i < count; ++i) {
         PreviewSupport runner = runners[i];
         runner.updateLookAndFeel(lookAndFeel);
      }

   }

   /**
    * Moves the listener from the old editor to the new one so only the current editor's changes
    * arrive here.
    */
   public void setFormEditor(FormDesignerPanel formEditor) {
      if (this.formEditor != formEditor) {
         if (this.formEditor != null) {
            this.formEditor.removeValuesListener(this);
         }

         this.formEditor = formEditor;
         if (this.formEditor != null) {
            this.formEditor.addValuesListener(this);
         }

         this.updateActionText();
      }
   }

   @Override
   public void valuesChanged(ModelChange[] changes) {
      boolean rootChanged = false;
      ModelChange[] allChanges = changes;
      int count = changes.length;

      for(int i = 0; i < count; ++i) {
         ModelChange change = allChanges[i];
         int type = change.getType();
         // FORM_CHANGED counts whatever the container is. COMPONENT_ADDED and COMPONENT_REMOVED count only
         // when the root is the container, and COMPONENT_FIELD_CHANGED only for a direct child of the root. One match is enough to
         // refresh.
         if (type == ModelChange.FORM_CHANGED || type == ModelChange.COMPONENT_ADDED && change.getContainer() instanceof FormRoot || type == ModelChange.COMPONENT_REMOVED && change.getContainer() instanceof FormRoot || type == ModelChange.COMPONENT_FIELD_CHANGED && change.getComponent().getParent() instanceof FormRoot) {
            rootChanged = true;
            break;
         }
      }

      if (rootChanged) {
         this.updateActionText();
         this.updateActions();
      }

   }

   private void updateActionText() {
      String text = this.baseDescription;
      boolean enabled = false;
      if (this.formEditor != null) {
         FormComponent component = this.getSelectedComponent();
         if (component != null) {
            // With two or more children under the root, the label names the component, for example
            // "dialog1"; a single child keeps the base description.
            if (component.getParent().getComponentCount() > 1) {
               text = FormResources.formatText(FormResources.MSG_TEST_FORM_INDEX, new Object[]{component.getName()});
            }

            enabled = true;
         }
      }

      this.putValue("Name", text);
      this.putValue("ShortDescription", text);
      this.setEnabled(enabled);
   }

   private FormComponent getSelectedComponent() {
      if (this.formEditor == null) {
         return null;
      } else {
         FormModel model = this.formEditor.getModel();
         FormComponent remembered = this.getRememberedComponent();
         // The remembered component is used only while it is still in the same model and a direct
         // child of the root; a component moved into a panel falls back to the first visual child.
         if (remembered != null && remembered.getModel() == model && remembered.getParent() == model.getRoot()) {
            return remembered;
         } else {
            FormRoot root = model.getRoot();
            int count = root.getComponentCount();
            if (count == 0) {
               return null;
            } else {
               for(int i = 0; i < count; ++i) {
                  FormComponent component = root.getComponent(i);
                  // Non-visual children are skipped; if every child is non-visual the result is
                  // null and the action is disabled.
                  if (!(component instanceof FormNonVisual)) {
                     return component;
                  }
               }

               return null;
            }
         }
      }
   }

   private FormComponent getRememberedComponent() {
      if (this.formEditor == null) {
         return null;
      } else {
         WeakReference reference = this.selectedComponents.get(this.formEditor);
         return reference != null ? (FormComponent)reference.get() : null;
      }
   }

   private void rememberComponent(FormComponent component) {
      // Keyed by the current editor; callers ensure formEditor is not null.
      this.selectedComponents.put(this.formEditor, new WeakReference<>(component));
   }

   @Override
   protected void buildActions() {
      this.removeAllActions();
      if (this.formEditor != null) {
         FormRoot root = this.formEditor.getModel().getRoot();
         int count = root.getComponentCount();

         for(int i = 0; i < count; ++i) {
            FormComponent component = root.getComponent(i);
            if (!(component instanceof FormNonVisual)) {
               this.addAction(new ComponentMenuItem(this, component));
            }
         }
      }

      // A menu with no visual components still gets one item, built with a null component.
      if (this.getActionCount() == 0) {
         this.addAction(new ComponentMenuItem(this, null));
      }

      this.refreshAction.refreshEnabled();
      this.addActions(new Action[]{this.refreshAction, autoCloseAction, showSizeAction});
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.selectComponent(this.getSelectedComponent());
   }

   final void selectComponent(FormComponent component) {
      if (component != null && this.formEditor != null) {
         // With auto-close on, each handler first disposes what it holds for this editor before
         // the new preview opens.
         if (autoCloseAction.isSelected()) {
            this.attachEditor(this.formEditor);
         }

         this.rememberComponent(component);
         this.updateActionText();
         // The editor is captured so errors are logged to the editor that started this preview,
         // even if formEditor changes before completion.
         FormDesignerPanel runEditor = this.formEditor;
         CompletionListener listener = (error) -> {
            assert EventQueue.isDispatchThread();

            this.refreshAction.refreshEnabled();
            if (error != null) {
               runEditor.logError(component.getName(), FormResources.lookupText(FormResources.MSG_TEST_FORM_CREATE_FAILED_INDEX), error);
               MessageDialog.showInformation(runEditor, FormResources.lookupText(FormResources.MSG_TEST_FORM_FAILED_INDEX), FormResources.lookupText(FormResources.MSG_TEST_FORM_ERROR_INDEX));
            }
         };
         boolean handled = false;
         PreviewSupport[] runners = this.handlers;
         int count = runners.length;

         for(int i = 0; i < count; ++i) {
            PreviewSupport runner = runners[i];
            // Stops at the first handler that reports it opened the form; if none does, a message
            // shows the model's content type.
            if (runner.openForm(this.formEditor, component, showSizeAction.isSelected(), listener)) {
               handled = true;
               break;
            }
         }

         if (!handled) {
            MessageDialog.showInformation(this.formEditor, FormResources.lookupText(FormResources.MSG_TEST_FORM_FAILED_INDEX), FormResources.formatText(FormResources.MSG_TEST_FORM_TYPE_INDEX, new Object[]{component.getModel().getContentType()}));
         }

         this.refreshAction.refreshEnabled();
      }

   }

   /**
    * Disposes the handlers, forgets remembered components and unregisters from the editor;
    * formEditor is null afterwards.
    */
   public void dispose() {
      this.resetHandlers();
      this.selectedComponents.clear();
      if (this.formEditor != null) {
         this.formEditor.removeValuesListener(this);
         this.formEditor = null;
      }

   }

   final void resetHandlers() {
      PreviewSupport[] runners = this.handlers;
      int count = runners.length;

      for(int i = 0; i < count; ++i) {
         PreviewSupport runner = runners[i];
         runner.dispose();
      }

      this.refreshAction.refreshEnabled();
   }

   /**
    * Asks each handler to dispose what it holds for the given editor, then updates the refresh
    * action's enabled state.
    */
   public void attachEditor(FormDesignerPanel formEditor) {
      PreviewSupport[] runners = this.handlers;
      int count = runners.length;

      for(int i = 0; i < count; ++i) {
         PreviewSupport runner = runners[i];
         runner.disposeFor(formEditor);
      }

      this.refreshAction.refreshEnabled();
   }

   public void updateRefreshAction() {
      this.refreshAction.refreshEnabled();
   }

   /**
    * True as soon as any handler reports open windows.
    */
   final boolean hasHandlerChanges() {
      PreviewSupport[] runners = this.handlers;
      int count = runners.length;

      for(int i = 0; i < count; ++i) {
         PreviewSupport runner = runners[i];
         if (runner.hasWindows()) {
            return true;
         }
      }

      return false;
   }
}
