// Stand-in for the host's catalog framework: spacer taking the free width of a button bar. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import org.eclipse.jface.action.ContributionItem;

public class ButtonBarFillSpacer extends ContributionItem {
}
