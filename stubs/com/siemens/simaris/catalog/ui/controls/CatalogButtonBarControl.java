// Stand-in for the host's catalog framework: button bar of the catalog window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CatalogButtonBarControl {

	private final ToolBarManager mManager = new ToolBarManager();

	public void add(IContributionItem pItem) {
		mManager.add(pItem);
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		return mManager.createControl(pParent);
	}
}
