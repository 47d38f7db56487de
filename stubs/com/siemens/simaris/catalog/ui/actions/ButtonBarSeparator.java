// Stand-in for the host's catalog framework: separator in a button bar. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ButtonBarSeparator extends Separator {

	@Override
	public void fill(Composite pParent) {
		new Label(pParent, SWT.SEPARATOR | SWT.VERTICAL).setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));
	}
}
