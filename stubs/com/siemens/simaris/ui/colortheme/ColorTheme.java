// Stand-in for the host's UI toolkit: a colour theme. Only the members the plug-in calls.
package com.siemens.simaris.ui.colortheme;

import java.util.Map;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Keys are "&lt;theme&gt;.&lt;colour name&gt;"; a colour of an unknown name is the widget background.
 */
public class ColorTheme {

	private static final Map<String, RGB> COLORS = Map.of("ice_blue", new RGB(226, 237, 246)); //$NON-NLS-1$

	public Color getColor(String pKey) {
		RGB rgb = COLORS.get(pKey.substring(pKey.lastIndexOf('.') + 1));
		if (rgb == null) {
			return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		}
		ColorRegistry registry = JFaceResources.getColorRegistry();
		if (!registry.hasValueFor(pKey)) {
			registry.put(pKey, rgb);
		}
		return registry.get(pKey);
	}
}
