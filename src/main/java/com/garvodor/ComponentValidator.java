package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/*
 * The ComponentValidator validates the value of a swing component.
 * It revalidates when the component is shown, hidden, enabled, disabled
 * or when its ancestor changes.
 */
public abstract class ComponentValidator<T extends Component, VT>
	implements ComponentListener, PropertyChangeListener
{
	// message types
	public static final int VALIDATE_ENABLED = 0;
	public static final int VALIDATE_VISIBLE = 1;

	/**
	 * The component to validate.
	 */
	protected final T component;
	/**
	 * The validator used for the component value.
	 */
	private ValueValidator<VT> validator;
	/**
	 * validate never reads enabledFlag. The flag only reaches the display through updateDisplay.
	 */
	private boolean enabledFlag = true;
	/**
	 * Whether the result of the validation is valid.
	 */
	private boolean valid = true;

	/**
	 * Listeners to notify of changes.
	 */
	private EventListenerList listenerList;

	/**
	 * Constructor.
	 */
	protected ComponentValidator(T component) {
		this.component = component;
		// Registers itself on the component. dispose must be called to unregister and clear the
		// ancestor messages.
		component.addPropertyChangeListener(this);
		component.addComponentListener(this);
	}

	public void updateUI() {
		updateDisplay();
	}

	public void dispose() {
		this.component.removePropertyChangeListener(this);
		this.component.removeComponentListener(this);
		ValidationMessages.removeMessageFromAncestors(this.component,
				VALIDATE_ENABLED);
		ValidationMessages.removeMessageFromAncestors(this.component,
				VALIDATE_VISIBLE);
	}

	public ValueValidator<VT> getValidator() {
		return this.validator;
	}

	/*
	* Sets the validator of the component and revalidates.
	*/
	public void setValidator(ValueValidator<VT> validator) {
		this.validator = validator;
		this.validate();
	}

	public boolean isEnabledFlag() {
		return this.enabledFlag;
	}

	public void setEnabledFlag(boolean enabledFlag) {
		this.enabledFlag = enabledFlag;
		this.updateDisplay();
	}

	/*
	* Adds a change listener.
	@param listener a change listener
	*/
	public void addChangeListener(ChangeListener listener) {
		// The list is created lazily, so fireChangeEvent does nothing until a listener is added.
		if (this.listenerList == null) {
			this.listenerList = new EventListenerList();
		}
		this.listenerList.add(ChangeListener.class, listener);
	}

	/*
	* Removes a change listener.
	@param listener a change listener
	*/
	public void removeChangeListener(ChangeListener listener) {
		if (this.listenerList != null) {
			this.listenerList.remove(ChangeListener.class, listener);
		}
	}

	/*
	* Fires a <code>ChangeEvent</code>.
	*/
	public void fireChangeEvent() {
		if (this.listenerList != null) {
			ChangeNotifier.fireChange(this.listenerList, this.component);
		}
	}

	//---- validation methods -----------------------------------------------

	/**
	 * Validates the component and updates the display.
	 */
	public void validate() {
		ValidationResult added = null;
		ValidationResult disabled = null;

		// Validation occurs only, when the component is displayable, visible,
		// enabled and validation is needed
		if (component.isDisplayable() && component.isVisible() && component.isEnabled() &&
		    isValidationNeeded()) {

			if (validator != null) {
				added = validator.validate(computeValue());
			}

			// The secondary result is computed even when no validator is set.
			disabled = createSecondaryResult();
		}

		// valid holds only when both results are null.
		valid = (added == null) && (disabled == null);

		// and update the display
		applyResult(added, 0);
		applyResult(disabled, 1);
		updateDisplay();
	}

	/**
	 * Returns whether the component needs to be validated.
	 * @return true
	 */
	protected boolean isValidationNeeded() {
		return true;
	}

	/**
	 * Returns an additional validation result.
	 * @return null
	 */
	protected ValidationResult createSecondaryResult() {
		return null;
	}

	/**
	 * Returns the value of the component for validation.
	 * @return the value to check
	 */
	protected abstract VT computeValue();

	/**
	 * Updates the display of the component.
	 */
	protected abstract void updateDisplay();

	/**
	 * Adds the passed result as message of the given type to the ancestors
	 * of the component, or removes the message if the result is null.
	 * @param result the result of the validation
	 * @param type the kind of message, either VALIDATE_ENABLED
	 * or VALIDATE_VISIBLE
	 */
	protected void applyResult(ValidationResult result,
							int type) {
		if (result != null) {
			ValidationMessages.addMessageToAncestors(component, type, result);
		} else {
			ValidationMessages.removeMessageFromAncestors(component, type);
		}
	}

	//---  ComponentListener ----------------------------------------------------

	public void componentResized(ComponentEvent ev) {
	}

	public void componentMoved(ComponentEvent ev) {
	}

	public void componentShown(ComponentEvent ev) {
		this.validate();
	}

	public void componentHidden(ComponentEvent ev) {
		this.validate();
	}

	//---  PropertyChangeListener ----------------------------------------------

	public void propertyChange(PropertyChangeEvent ev) {
		String prop = ev.getPropertyName();
		if ("enabled".equals(prop)) {
			this.validate();
		} else if ("ancestor".equals(prop)) {  //NON-NLS
			this.validate();
		}
	}


	/**
	 * Reflects the last validate call and is true before the first one.
	 */
	public boolean isValid() {
		return valid;
	}
}
