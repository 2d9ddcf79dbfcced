/*
 * Contract for a list that can be told to reload itself.
 */
package com.draririx.talkingclock.ifc;

public interface RefreshableListIfc {
	void refresh();
}
