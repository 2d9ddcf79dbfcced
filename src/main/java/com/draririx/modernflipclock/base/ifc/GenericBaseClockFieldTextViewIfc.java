package com.draririx.modernflipclock.base.ifc;

/**
 * A clock field whose look can be refreshed.
 */
public interface GenericBaseClockFieldTextViewIfc {
	void update();
}
