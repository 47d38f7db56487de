// Stand-in for the host's catalog framework: button bar of the catalog window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import org.eclipse.jface.action.ContributionManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A row of the added contribution items, each filling its own cell; they are disposed with it.
 */
public class CatalogButtonBarControl extends ContributionManager {

	public Control createControl(Composite pParent, String pWidgetId) {
		Composite composite = new Composite(pParent, SWT.NONE);
		composite.setData("name", pWidgetId); //$NON-NLS-1$
		for (IContributionItem item : getItems()) {
			item.fill(composite);
		}
		composite.setLayout(new GridLayout(composite.getChildren().length, false));
		composite.addListener(SWT.Dispose, e -> {
			for (IContributionItem item : getItems()) {
				item.dispose();
			}
		});
		return composite;
	}

	@Override
	public void update(boolean pForce) {
		for (IContributionItem item : getItems()) {
			item.update();
		}
	}
}
