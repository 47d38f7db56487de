/*
 * Binds each public static String field to the key of the same name in the "plugin" message bundle
 * when the class loads, through Eclipse NLS.
 */
package com.siemens.simaris.design.gat.internal;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {

	private static final String BUNDLE_NAME = "plugin";

	public static String YES;
	public static String NO;
	public static String OK;
	public static String catalog_revert_selection;
	public static String catalog_search_title;
	public static String catalog_search_message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
		// Nothing to do here
	}

}
