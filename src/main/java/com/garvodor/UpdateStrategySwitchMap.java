/*
 * Table from UpdateStrategy ordinal to 1, 2 or 3 for READ_WRITE, READ and READ_ONCE, leaving 0 for
 * any other; each entry is guarded so a missing constant leaves its slot 0.
 */
package com.garvodor;

import org.jdesktop.beansbinding.AutoBinding;

/**
 * Maps {@link AutoBinding.UpdateStrategy} ordinals to switch indices.
 */
class UpdateStrategySwitchMap {
	static final int[] UPDATE_STRATEGY_INDEX = new int[AutoBinding.UpdateStrategy.values().length];

	static {
		try {
			UPDATE_STRATEGY_INDEX[AutoBinding.UpdateStrategy.READ_WRITE.ordinal()] = 1;
		} catch( NoSuchFieldError e ) {}
		try {
			UPDATE_STRATEGY_INDEX[AutoBinding.UpdateStrategy.READ.ordinal()] = 2;
		} catch( NoSuchFieldError e ) {}
		try {
			UPDATE_STRATEGY_INDEX[AutoBinding.UpdateStrategy.READ_ONCE.ordinal()] = 3;
		} catch( NoSuchFieldError e ) {}
	}
}
