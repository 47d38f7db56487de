// Stand-in for the host's UI toolkit: widget ids for UI tests. Only the members the plug-in calls.
package com.siemens.simaris.ui.test;

public final class UITesting {

	private UITesting() {
	}

	public static String prefix(String pPrefix, String pId) {
		return pPrefix == null ? pId : pPrefix + "." + pId; //$NON-NLS-1$
	}
}
