// Stand-in for the host's UI toolkit: colour theme manager. Only the members the plug-in calls.
package com.siemens.simaris.ui.colortheme;

public final class ColorThemeManager {

	private static final ColorThemeManager INSTANCE = new ColorThemeManager();
	private final ColorTheme mDefault = new ColorTheme();

	public static ColorThemeManager getInstance() {
		return INSTANCE;
	}

	public ColorTheme getDefaultColorTheme() {
		return mDefault;
	}
}
