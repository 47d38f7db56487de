// Stand-in for the host's attribute id type (TAK id) that callers hand to the configurator library.
// Only the members the library calls.
package com.siemens.simaris.product.utils;

/**
 * The id of one attribute (TAK).
 */
public class TAK_ID {
	private final String mID;

	public TAK_ID(String pID) {
		mID = pID;
	}

	public String getID() {
		return mID;
	}
}
