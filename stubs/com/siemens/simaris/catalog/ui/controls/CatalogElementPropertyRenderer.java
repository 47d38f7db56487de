// Stand-in for the host's catalog framework: property view of the selected element. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CatalogElementPropertyRenderer {

	private final UiModel mUiModel;
	private final ToolBarManager mToolBarManager = new ToolBarManager();

	public CatalogElementPropertyRenderer(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		return new Composite(pParent, SWT.NONE);
	}

	public IToolBarManager getToolBarManager() {
		return mToolBarManager;
	}
}
