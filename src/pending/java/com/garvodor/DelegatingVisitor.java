/*
 * Base visitor that passes each call on to an optional delegate and returns null or does nothing
 * when none is set. The constructor accepts only the listed api values and fails fast on any
 * other.
 */
package com.garvodor;

public abstract class DelegatingVisitor {
   protected final int api;
   protected DelegatingVisitor delegate;

   public DelegatingVisitor(final int api) {
      this(api, null);
   }

   public DelegatingVisitor(final int api, final DelegatingVisitor delegate) {
      // supported API versions
      switch (api) {
         case 589824:
         case 524288:
         case 458752:
         case 393216:
         case 327680:
         case 262144:
         case 17432576:
            break;
         default:
            throw new IllegalArgumentException("Unsupported api " + api);
      }
      // This one value also has to pass the registry's experimental check.
      if (api == 17432576) {
         HandlerRegistry.checkExperimentalApi(this);
      }
      this.api = api;
      this.delegate = delegate;
   }

   public AbstractVisitor addAnnotation(String s, boolean visible) {
      if (delegate != null) {
         return delegate.addAnnotation(s, visible);
      }
      return null;
   }

   public AbstractVisitor addTypeAnnotation(int typeRef, CompactPath typePath, String s, boolean visible) {
      // Callers whose api is below 327680 get an exception even when a delegate is set.
      if (api < 327680) {
         throw new UnsupportedOperationException("This feature requires ASM5");
      }
      if (delegate != null) {
         return delegate.addTypeAnnotation(typeRef, typePath, s, visible);
      }
      return null;
   }

   public void addAttribute(Attribute attribute) {
      if (delegate != null) {
         delegate.addAttribute(attribute);
      }
   }

   /**
    * Passed on so the end of the visit reaches the delegate too.
    */
   public void visitEnd() {
      if (delegate != null) {
         delegate.visitEnd();
      }
   }
}
