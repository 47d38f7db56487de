// Stand-in for the host's catalog framework: tree of the catalog elements. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CatalogTreeControl {

	private final UiModel mUiModel;

	public CatalogTreeControl(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		return new Composite(pParent, SWT.NONE);
	}
}
