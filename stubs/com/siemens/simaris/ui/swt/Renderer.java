// Stand-in for the host's UI toolkit: something that renders a control. Only the members the plug-in calls.
package com.siemens.simaris.ui.swt;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface Renderer {

	Control createControl(Composite pParent, String pWidgetId);
}
