// Stand-in for the host's catalog framework: spacer taking the free width of a button bar. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ButtonBarFillSpacer extends ContributionItem {

	@Override
	public void fill(Composite pParent) {
		new Label(pParent, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}
