// Stand-in for the host's catalog framework: search box. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CatalogSearchControl {

	private final UiModel mUiModel;

	public CatalogSearchControl(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		return new Composite(pParent, SWT.NONE);
	}

	public void setShowResetButton(boolean pShow) {
	}
}
