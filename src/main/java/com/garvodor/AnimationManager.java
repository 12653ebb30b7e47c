package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>Simplifies a component's involvement in animating a fade-in or fade-out.</p>
 */
public class AnimationManager
{
	/**
	 * Progress runs from 0 (hidden) to MAX_PROGRESS (shown).
	 */
	public static final int MAX_PROGRESS = 10;

	// singleton instance
	private static AnimationManager instance;

	// map of AnimationTargetKey => map of AnimatedEffect to Animation
	private Map targets = new HashMap();
	// map of Long(animation ID) => AnimationTargetKey for cancel()
	private Map keyIndex = new HashMap();

	// timer/thread that updates animation components
	WidgetFadeThread timer;

    /**
     * Creates a new AnimationManager
     */
    private AnimationManager() {
        super();
    }

    /**
     * Returns the single instance of AnimationManager.
     */
    public static synchronized AnimationManager getInstance() {
        if (instance == null) {
            instance = new AnimationManager();
        }
        return instance;
    }

	/**
	 * Timer callback method.  Increases (or decreases) the progress
	 * of each component at the appropriate rate, repaints the component
	 * with the new progress, and removes each component no longer
	 * animating when it reaches a limit.  When no components
	 * are animating, this timer is shut down; the next time a component
	 * needs to animate, a new timer is started.
	 */
	final synchronized void tick() {
		// keep track of parent components to repaint later
		Set repaintP = null;

		// iterate all components
		Object[] targetEntries = targets.entrySet().toArray();
		// Both loops run over array snapshots, so entries can be removed from targets and
		// animations inside them without a ConcurrentModificationException.
		for (int i = 0; i < targetEntries.length; i++) {
			Map.Entry targetEntry = (Map.Entry) targetEntries[i];
			AnimationTargetKey key = (AnimationTargetKey) targetEntry.getKey();
			Map animations = (Map) targetEntry.getValue();
			Object[] animationEntries = animations.entrySet().toArray();
			for (int j = 0; j < animationEntries.length; j++) {
				Map.Entry animationEntry = (Map.Entry) animationEntries[j];
				Animation animation = (Animation) animationEntry.getValue();
				boolean complete = false;

				// increment the animation progress
				if (animation.forward) {
					float newProgress = animation.progress + animation.progressCurve.getScaledValue(animation.effect, animation.progress, animation.forward, animation.repeating);

					animation.progress = newProgress;

					// reached end
					if (newProgress > MAX_PROGRESS) {
						animation.progress = MAX_PROGRESS;
						// A repeating animation either turns around at the end (holdAtEnd) or
						// restarts from 0. With removeOnRepeat it ends after the first pass.
						if (animation.repeating) {
							if (animation.holdAtEnd) {
								animation.forward = false;
							} else {
								animation.progress = 0;
								if (animation.removeOnRepeat) {
									complete = true;
									keyIndex.remove(new Long(animation.id));
									animations.remove(animationEntry.getKey());
								}
							}
						} else {
							complete = true;
							keyIndex.remove(new Long(animation.id));
							animations.remove(animationEntry.getKey());
						}
					}
				} else {
					float newProgress = animation.progress - animation.progressCurve.getScaledValue(animation.effect, animation.progress, animation.forward, animation.repeating);

					animation.progress = newProgress;

					// reached end
					if (newProgress < 0) {
						// Running backwards, a repeating animation bounces forward from 0.
						// Otherwise it ends here and keeps its negative progress; the listener
						// only gets the final value.
						if (!animation.repeating || animation.removeOnRepeat) {
							complete = true;
							keyIndex.remove(new Long(animation.id));
							animations.remove(animationEntry.getKey());
						} else {
							animation.progress = 0;
							animation.forward = true;
						}
					}
				}

				// update the component
				if (key.component.isDisplayable()) {
					if (animation.listener != null) {
						if (complete) {
							animation.listener.setValue(animation.effect);
						} else {
							animation.listener.setFloatValue(animation.effect, animation.progress);
						}
					} else {
						if (animation.repaintParent) {
							if (repaintP == null) {
								repaintP = new HashSet();
							}
							// Parents are gathered in a set, so a parent with several animating
							// children repaints once per tick.
							repaintP.add(key.component.getParent());
						} else {
							key.component.repaint();
						}
					}
				} else {
					if (animation.listener != null && complete) {
						animation.listener.setValue(animation.effect);
					}
				}
			}

			// remove empty animation set
			if (animations.size() == 0) {
				targets.remove(key);
			}
		}

		// repaint modified parent components
		if (repaintP != null) {
			for (Iterator i = repaintP.iterator(); i.hasNext();) {
				Component p = (Component) i.next();
				p.repaint();
			}
		}

		// stop timer if done
		if (targets.isEmpty()) {
			synchronized (this) {
				if (timer != null) {
					timer.stopTracking();
					// Clearing the field lets the next ensureTimer() start a fresh thread.
					timer = null;
				}
			}
		}
	}

	/**
	 * Locates an existing Animation for the given component, index, and effect.
	 */
	private synchronized Animation findAnimation(AnimatedEffect effect, Component c, Comparable index) {
		AnimationTargetKey key = new AnimationTargetKey(c, index);
		Map animations = (Map) targets.get(key);
		// Side effect: an empty map is registered for the key. Callers store an animation right
		// after a null result, and tick drops maps left empty.
		if (animations == null) {
			animations = new HashMap();
			targets.put(key, animations);
		}
		return (Animation) animations.get(effect);
	}

	/**
	 * Stores an animation for the given component and index.
	 */
	private synchronized void storeAnimation(Component c, Comparable index, AnimatedEffect effect, Animation animation) {
		AnimationTargetKey key = new AnimationTargetKey(c, index);
		Map existing = (Map) targets.get(key);
		if (existing == null) {
			existing = new HashMap();
			targets.put(key, existing);
		}
		existing.put(effect, animation);
		// Without this entry, cancel(long) could not find the animation.
		keyIndex.put(new Long(animation.id), key);
	}

	/**
	 * Animates a component to the "shown" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to show
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 * @param listener the listener for property changes
	 */
	public synchronized long showFade(AnimatedEffect effect, Component c, boolean repaintParent, FloatValueListener listener) {
		return showFade(effect, c, null, repaintParent, listener);
	}

	/**
	 * Animates a component to the "shown" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to show
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 */
	public synchronized long showFade(AnimatedEffect effect, Component c, int index, boolean repaintParent, FloatValueListener listener) {
		return showFade(effect, c, new Integer(index), repaintParent, listener);
	}

	/**
	 * Animates a component to the "shown" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to show
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 */
	public synchronized long showFade(AnimatedEffect effect, Component c, Comparable index, boolean repaintParent, FloatValueListener listener) {
		return showFade(effect, c, index, repaintParent, listener, AnimationUtils.findAnimationKind(c));
	}

	/**
	 * Animates a component to the "shown" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to show
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 * @param listener the listener for property changes
	 * @param factory the factory for ProgressCurve objects
	 */
	public synchronized long showFade(AnimatedEffect effect, Component c, Comparable index, boolean repaintParent, FloatValueListener listener, ProgressFactory factory) {
		// No timer is started for a null or undisplayable component. The listener gets the final
		// state at once, and -1 means no animation id.
		if (c == null || !c.isDisplayable()) {
			if (listener != null) {
				listener.setValue(effect);
			}
			return -1;
		}

		// Skipped effects jump straight to their final state and repaint once.
		if (AnimationUtils.shouldSkipAnimation(c, effect)) {
			if (listener != null) {
				listener.setValue(effect);
			} else if (repaintParent && c.getParent() != null) {
				c.getParent().repaint();
			} else {
				c.repaint();
			}
			return -1;
		}

		ensureTimer();

		// find existing if any
		Animation animation = findAnimation(effect, c, index);

		// new - start at zero
		if (animation == null) {
			animation = new Animation(effect, 0, true, repaintParent);
			// The factory and the SCALE wrapper apply only to new animations; a reused one keeps
			// its curve.
			animation.progressCurve = factory.createCurve();
			if (effect == AnimatedEffect.SCALE) {
				animation.progressCurve = new ScaledMeasure(
					animation.progressCurve, 2);
			}
			storeAnimation(c, index, effect, animation);
		} else {
			animation.forward = true;
		}

		// set listener
		animation.listener = listener;

		// return id
		return animation.id;
	}

	/**
	 * Animates a component to the "hidden" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to hide
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 */
	public synchronized long hideFade(AnimatedEffect effect, Component c, boolean repaintParent, FloatValueListener listener) {
		return hideFade(effect, c, null, repaintParent, listener);
	}

	/**
	 * Animates a component to the "hidden" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to hide
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 */
	public synchronized long hideFade(AnimatedEffect effect, Component c, int index, boolean repaintParent, FloatValueListener listener) {
		return hideFade(effect, c, new Integer(index), repaintParent, listener);
	}

	/**
	 * Animates a component to the "hidden" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to hide
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 */
	public synchronized long hideFade(AnimatedEffect effect, Component c, Comparable index, boolean repaintParent, FloatValueListener listener) {
		return hideFade(effect, c, index, repaintParent, listener, AnimationUtils.findAnimationKind(c));
	}

	/**
	 * Animates a component to the "hidden" state using the given method.
	 *
	 * @param effect the effect to animate
	 * @param c the component to hide
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 * @param listener the listener for property changes
	 * @param factory the factory for ProgressCurve objects
	 */
	public synchronized long hideFade(AnimatedEffect effect, Component c, Comparable index, boolean repaintParent, FloatValueListener listener, ProgressFactory factory) {
		if (c == null || !c.isDisplayable()) {
			if (listener != null) {
				listener.setValue(effect);
			}
			return -1;
		}

		if (AnimationUtils.shouldSkipAnimation(c, effect)) {
			if (listener != null) {
				listener.setValue(effect);
			} else if (repaintParent && c.getParent() != null) {
				c.getParent().repaint();
			} else {
				c.repaint();
			}
			return -1;
		}

		ensureTimer();

		// find existing if any
		Animation animation = findAnimation(effect, c, index);

		// new - start at MAX_PROGRESS
		if (animation == null) {
			// Hiding starts fully shown and runs backwards.
			animation = new Animation(effect, MAX_PROGRESS, false, repaintParent);
			animation.progressCurve = factory.createCurve();
			if (effect == AnimatedEffect.SCALE) {
				animation.progressCurve = new ScaledMeasure(
					animation.progressCurve, 2);
			}
			storeAnimation(c, index, effect, animation);
		} else {
			animation.forward = false;
		}

		// set listener
		animation.listener = listener;

		// return id
		return animation.id;
	}

	/**
	 * Shows the component with the given effect when "show" is true,
	 * hides it when "show" is false.
	 */
	public synchronized long showFade(Component p, AnimatedEffect effect, boolean show, boolean repaintParent) {
		return showFade(p, effect, show, repaintParent, null);
	}

	/**
	 * Shows the component with the given effect when "show" is true,
	 * hides it when "show" is false.
	 */
	public synchronized long showFade(Component p, AnimatedEffect effect, boolean show, boolean repaintParent, FloatValueListener listener) {
		if (show) {
			return showFade(effect, p, repaintParent, listener);
		} else {
			return hideFade(effect, p, repaintParent, listener);
		}
	}

	/**
	 * <p>Starts a repeating animation, e.g. for animating a layout
	 * property instead of showing or hiding a component.</p>
	 *
	 * <p>This method repeats the animation again and again.  Calling
	 * {@link #cancel(long)} will be necessary to stop it.</p>
	 *
	 * @param effect the effect to animate
	 * @param c the component to animate
	 * @param index an index that can be used in conjunction with the
	 *   component to uniquely identify the animation
	 * @param repaintParent if true, instead of {@link Component#repaint()}ing
	 *   the child component, its parent {@link Component#repaint()}s
	 *   during animation
	 * @param holdAtEnd if true, at the end of the animation the
	 *   progress holds at MAX_PROGRESS and then runs backwards
	 */
	public synchronized long showFadeWithLayout(AnimatedEffect effect, ProgressFactory factory, Component c, Comparable index, boolean repaintParent, FloatValueListener listener, boolean holdAtEnd) {
		// Unlike showFade, the timer starts before the skip check, and c is not checked for null
		// or displayability.
		ensureTimer();

		// skip effect?
		if (AnimationUtils.shouldSkipAnimation(c, effect)) {
			if (listener != null) {
				listener.setValue(effect);
			} else if (repaintParent && c.getParent() != null) {
				c.getParent().repaint();
			} else {
				c.repaint();
			}
			return -1;
		}

		// find existing if any
		Animation animation = findAnimation(effect, c, index);

		// new - start at zero
		if (animation == null) {
			animation = new Animation(effect, 0, true, repaintParent);
			animation.progressCurve = factory.createCurve();
			animation.repeating = true;
			animation.holdAtEnd = holdAtEnd;
			storeAnimation(c, index, effect, animation);
		} else {
			// An existing animation keeps its progress and direction; only the repeat flags
			// change. No SCALE wrapper is applied on this path.
			animation.repeating = true;
			animation.holdAtEnd = holdAtEnd;
		}

		// set listener
		animation.listener = listener;

		// return id
		return animation.id;
	}

	/**
	 * Returns whether the specified component is involved in
	 * running animation for a particular effect.
	 */
	public boolean isActive(Component c, AnimatedEffect method) {
		return isActive(c, null, method);
	}

	/**
	 * Returns whether the specified component is involved in
	 * running animation for a particular effect.
	 */
	public boolean isActive(Component c, int index, AnimatedEffect method) {
		return isActive(c, new Integer(index), method);
	}

	/**
	 * Returns whether the specified component is involved in
	 * running animation for a particular effect.
	 */
	public synchronized boolean isActive(Component c, Comparable index, AnimatedEffect method) {
		AnimationTargetKey key = new AnimationTargetKey(c, index);
		Map animations = (Map) targets.get(key);
		if (animations == null) {
			return false;
		} else if (method == null) {
			// A null method matches any effect for the component and index.
			return animations.size() > 0;
		} else {
			return animations.containsKey(method);
		}
	}

	/**
	 * Checks whether the component is active and has the specified
	 * animation direction.  If method is null, it checks for any
	 * method; otherwise only that method is checked.
	 */
	public synchronized boolean isActiveState(Component c, Comparable index, AnimatedEffect method, boolean forward) {
		AnimationTargetKey key = new AnimationTargetKey(c, index);
		Map animations = (Map) targets.get(key);
		if (animations == null) {
			return false;
		} else if (method == null) {
			// With a null method, true if any effect on the key runs in the given direction.
			for (Iterator i = animations.values().iterator();
				 i.hasNext();)
			{
				Animation animation = (Animation) i.next();
				if (animation.forward == forward) {
					return true;
				}
			}

			return false;
		} else {
			Animation animation = (Animation) animations.get(method);
			if (animation == null) {
				return false;
			} else {
				return animation.forward == forward;
			}
		}
	}

	/**
	 * Returns the current animation progress of the component.
	 */
	public synchronized float getProgress(Component c, AnimatedEffect method) {
		return getProgress(c, null, method);
	}

	/**
	 * Returns the current animation progress of the component.
	 */
	public synchronized float getProgress(Component c, int index, AnimatedEffect method) {
		return getProgress(c, new Integer(index), method);
	}

	/**
	 * Returns the current animation progress of the component.
	 */
	public synchronized float getProgress(Component c, Comparable index, AnimatedEffect method) {
		AnimationTargetKey key = new AnimationTargetKey(c, index);
		Map animations = (Map) targets.get(key);
		// Returns 0 both when nothing is animating and when an animation sits at 0.
		if (animations == null || animations.size() == 0) {
			return 0;
		} else {
			if (method == null) {
				// With a null method, this returns the progress of whichever animation the HashMap
				// yields first.
				for (Iterator i = animations.values().iterator();
					 i.hasNext();)
				{
					return ((Animation) i.next()).progress;
				}
			}

			Animation animation = (Animation) animations.get(method);
			if (animation == null) {
				return 0;
			} else {
				return animation.progress;
			}
		}
	}

	/**
	 * Clears all running animation.
	 */
	public synchronized void clearAll() {
		for (Iterator i = targets.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Map animations = (Map) e.getValue();
			for (Iterator k = animations.entrySet().iterator();
				 k.hasNext();)
			{
				Map.Entry e2 = (Map.Entry) k.next();
				Animation animation = (Animation) e2.getValue();
				// Listeners receive the final state before the maps are cleared. The timer keeps
				// running until the next tick finds targets empty.
				if (animation.listener != null) {
					animation.listener.setValue(animation.effect);
				}
			}
		}

		targets.clear();
		keyIndex.clear();
	}

	/**
	 * Prepares timer for use.
	 *
	 * Must be synchronized.
	 */
	private synchronized WidgetFadeThread ensureTimer() {
		// At most one timer thread per manager at a time.
		if (timer == null) {
			timer = new WidgetFadeThread(this);
			timer.start();
		}

		return timer;
	}

	/**
	 * Cancels a running animation immediately, setting the
	 * component to its final state.
	 */
	public synchronized void cancel(long id) {
		AnimationTargetKey key = (AnimationTargetKey) keyIndex.get(new Long(id));

		if (key != null) {
			Map animations = (Map) targets.get(key);

			for (Iterator i = animations.entrySet().iterator();
				i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				Animation animation = (Animation) entry.getValue();
				// The map may hold other effects for the same component, so only the matching id
				// is removed. Removal goes through the iterator to avoid a
				// ConcurrentModificationException.
				if (id == animation.id) {
					i.remove();
					if (animation.listener != null) {
						animation.listener.setValue(
							animation.effect);
					}
				}
			}

			// remove empty animation set
			if (animations.size() == 0) {
				// Kept consistent with tick, so an emptied key does not hold the timer alive.
				targets.remove(key);
			}

			keyIndex.remove(new Long(id));
		}
	}

	/**
	 * Finishes a running animation immediately, setting the
	 * component to its final progress.
	 */
	public synchronized void finish(long id) {
		AnimationTargetKey key = (AnimationTargetKey) keyIndex.get(new Long(id));

		if (key != null) {
			Map animations = (Map) targets.get(key);

			for (Iterator i = animations.entrySet().iterator();
				i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				Animation animation = (Animation) entry.getValue();
				if (id == animation.id) {
					// Unlike cancel, the animation stays in targets and keyIndex.
					animation.complete();
				}
			}
		}
	}
}
