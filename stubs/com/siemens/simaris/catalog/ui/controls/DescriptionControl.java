// Stand-in for the host's catalog framework: description area of the catalog window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DescriptionControl {

	public Control createControl(Composite pParent, String pWidgetId) {
		return new Composite(pParent, SWT.NONE);
	}

	public void updateFromCatalogElement(CatalogElement pElement) {
	}

	public void updateFromCatalogResult(CatalogResult pResult) {
	}
}
