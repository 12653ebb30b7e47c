/*
 * A Swing text field that paints a hint string over itself while its document is empty, and hands
 * prompt, validator, keep-enabled and enabled flags and change listeners to a TextFieldDecorator
 * that is created only on demand. Setters that need the decorator create it. Getters return a
 * fixed default while it does not exist. updateUI re-themes the decorator, installs UI defaults
 * and then records whether the current insets count as a compact border. Every constructor also
 * installs a FocusHintListener, and the selection color switches to the inactive one whenever the
 * field does not own focus.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A text field that can show a hint text while it is empty.
 */
public class HintTextField extends JTextField {
   /**
    * Null until a setter calls ensureDelegate, so every reader checks for null or relies on that
    * setter having run.
    */
   private TextFieldDecorator delegate;
   /**
    * When true, isFocusable can return true even for a non-editable field.
    */
   private boolean focusableWhenReadOnly;
   private String hintText;
   private boolean hintSmall;
   /**
    * Cached by updateUI and read by hasCompactBorder and getPaddedInsets; it is not recomputed
    * when insets change later.
    */
   private boolean compactBorder;
   private boolean selectAllOnFocus;

   /**
    * Each constructor adds the focus listener only after the superclass constructor has finished.
    */
   public HintTextField() {
      installFocusListener(this);
   }

   public HintTextField(int columns) {
      super(columns);
      installFocusListener(this);
   }

   public HintTextField(String text) {
      super(text);
      installFocusListener(this);
   }

   public HintTextField(String text, int columns) {
      super(text, columns);
      installFocusListener(this);
   }

   public HintTextField(Document doc, String text, int columns) {
      super(doc, text, columns);
      installFocusListener(this);
   }
   
   @Override
   public void updateUI() {
      super.updateUI();
      
      // The superclass constructor already calls updateUI, and at that point delegate is still
      // null, so this check is required.
      if (this.delegate != null) {
         this.delegate.updateUI();
      }

      UiDefaultsInstaller.install(this);
      // Evaluated last, after the defaults are installed, and from getInsets, which may already
      // include the margin.
      this.compactBorder = isCompactInsets(this.getInsets());
   }

   @Override
   public Insets getInsets() {
      // IntelliJ-like look and feels use the border insets alone; all others have the margin
      // merged in by ScaleUtils.mergeInsets.
      return LookAndFeelUtils.isIntelliJLike() ? super.getInsets() : ScaleUtils.mergeInsets(super.getInsets(), getMargin());
   }

   @Override
   public Insets getInsets(Insets i) {
      // Ignores the argument and returns whatever getInsets() returns, so a caller's Insets
      // instance is not filled in.
      return this.getInsets();
   }

   Insets getPaddedInsets() {
      Insets i = this.getInsets();
      // The margin is added on top only for a compact border; for example insets 1,1,1,1 with
      // margin 2,3,2,3 give 3,4,3,4.
      return this.hasCompactBorder() ? addInsets(i, this.getMargin()) : i;
   }
   
   static Insets addInsets(Insets i, Insets i2) {
      // Adds the two insets side by side into a new object, leaving both arguments unchanged.
      return new Insets(i.top+i2.top, i.left+i2.left, i.bottom+i2.bottom, i.right+i2.right);
   }

   /**
    * Detect if component has compact border (1px for IntelliJ-based themes, 3px for Darcula).
    */
   static boolean isCompactInsets(Insets i) {
      // All four sides must match exactly, so insets 1,1,1,2 are never compact, and the value must
      // also fit the active look and feel.
      return (i.top == 1 && i.left == 1 && i.bottom == 1 && i.right == 1 &&
              LookAndFeelUtils.isIntelliJLaf())
             ||
             (i.top == 3 && i.left == 3 && i.bottom == 3 && i.right == 3 &&
              LookAndFeelUtils.isDarcula());
   }
   
   public boolean hasCompactBorder() {
      return this.compactBorder;
   }

   public boolean isDelegateActive() {
      // Returns false when no decorator exists.
      return this.delegate != null && this.delegate.isShowPrompt();
   }

   public void setDelegateFlag(boolean flag) {
      this.ensureDelegate();
      this.delegate.setShowPrompt(flag);
   }

   public ValueValidator<String> getHintModel() {
      return this.delegate != null ? this.delegate.getValidator() : null;
   }

   public void setHintModel(ValueValidator<String> validator) {
      // Passing null while there is no decorator does nothing, so clearing a validator never
      // creates the decorator.
      if (validator != null || this.delegate != null) {
         this.ensureDelegate();
         this.delegate.setValidator(validator);
      }
   }

   public void revalidateDelegate() {
      this.delegate.validate();
   }

   public boolean isDelegateEnabled() {
      return this.delegate != null && this.delegate.isKeepEnabled();
   }

   public void setDelegateEnabled(boolean b) {
      this.ensureDelegate();
      this.delegate.setKeepEnabled(b);
   }

   public boolean isDelegateVisible() {
      // Defaults to true when there is no decorator, unlike the other flag getters.
      return this.delegate == null || this.delegate.isEnabledFlag();
   }

   public void setDelegateVisible(boolean b) {
      this.ensureDelegate();
      this.delegate.setEnabledFlag(b);
   }

   public void addDelegateChangeListener(ChangeListener l) {
      this.ensureDelegate();
      this.delegate.addChangeListener(l);
   }

   /**
    * Unlike the add method, this does not create the decorator, because there would be nothing to
    * remove.
    */
   public void removeChangeListener(ChangeListener l) {
      if (this.delegate != null) {
         this.delegate.removeChangeListener(l);
      }
   }

   protected void fireDelegateChange() {
      if (this.delegate != null) {
         this.delegate.fireChangeEvent();
      }
   }

   @Override
   public boolean isFocusable() {
      // A read-only field is refused focus only when focusableWhenReadOnly is false and
      // isInFocusTraversalPolicy is true; super.isFocusable() must hold in every case.
      return (this.focusableWhenReadOnly || this.isEditable() || !LookAndFeelUtils.isInFocusTraversalPolicy()) && super.isFocusable();
   }

   private void ensureDelegate() {
      if (this.delegate == null) {
         this.delegate = new TextFieldDecorator(this);
      }
   }

   public void setSelectAllOnFocus(boolean b) {
      this.selectAllOnFocus = b;
   }

   @Override
   protected void processFocusEvent(FocusEvent e) {
      super.processFocusEvent(e);
      // Only a permanent focus gain selects the whole text.
      if (this.selectAllOnFocus && e.getID() == FocusEvent.FOCUS_GAINED && !e.isTemporary()) {
         this.selectAll();
      }
   }

   public boolean isFocusableWhenReadOnly() {
      return this.focusableWhenReadOnly;
   }

   public void setFocusableWhenReadOnly(boolean b) {
      this.focusableWhenReadOnly = b;
   }

   public String getHintText() {
      return this.hintText;
   }

   public void setHintText(String hintText) {
      // Repaints right away so the hint appears or disappears without waiting for another change.
      this.hintText = hintText;
      this.repaint();
      // Setting null leaves an existing decorator in place.
      if (this.hintText != null) {
         this.ensureDelegate();
      }

   }

   public boolean isHintSmall() {
      return this.hintSmall;
   }

   public void setHintSmall(boolean b) {
      this.hintSmall = b;
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // The hint is drawn after the normal painting and only while the document holds zero
      // characters.
      if (this.hintText != null && this.getDocument().getLength() == 0) {
         if (this.hintSmall) {
            Font font = this.getFont();
            // The size drops by 3 but never below 8; size 13 becomes 10, and size 10 becomes 8.
            g.setFont(FontCache.deriveCachedFont(font, 0, Math.max(font.getSize() - 3, 8)));
            // The whole hint forms a single HINT run; the small variant passes 3 and 11 where the
            // normal branch passes 0 and 10.
            StyleRunUtils.paintText(this, g, this.hintText, 3, 11, new StyleRun[]{new StyleRun(0, this.hintText.length(), TextStyle.HINT)}, false);
            // Restores the field's font on the shared Graphics so later painting is not left in
            // the small size.
            g.setFont(font);
         } else {
            StyleRunUtils.paintText(this, g, this.hintText, 0, 10, new StyleRun[]{new StyleRun(0, this.hintText.length(), TextStyle.HINT)}, false);
         }
      }

   }

   static void installFocusListener(JTextComponent tc) {
      // Each call adds a new listener, so calling it twice on one component installs two.
      tc.addFocusListener(new FocusHintListener(tc));
   }
   
   static Color focusAwareColor(JTextComponent tc, Color c) {
      // Null stays null; while unfocused the inactive selection background is returned, wrapped in
      // ColorUIResource.
      return c == null ? null : (tc.isFocusOwner() ? c : new ColorUIResource(LookAndFeelUtils.getInactiveSelectionBackground()));
   }

   @Override
   public Color getSelectionColor() {
      // Use an inactive selection color while the field is unfocused.
      return focusAwareColor(this, super.getSelectionColor());
   }

}
