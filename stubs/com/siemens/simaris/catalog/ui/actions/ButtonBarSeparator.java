// Stand-in for the host's catalog framework: separator in a button bar. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import org.eclipse.jface.action.Separator;

public class ButtonBarSeparator extends Separator {
}
