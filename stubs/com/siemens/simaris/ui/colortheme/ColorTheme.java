// Stand-in for the host's UI toolkit: a colour theme. Only the members the plug-in calls.
package com.siemens.simaris.ui.colortheme;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ColorTheme {

	public Color getColor(String pKey) {
		return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	}
}
