// Stand-in for the host's catalog framework: field showing the selected result's order number. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.ui.swt.Renderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ProductNumberRenderer implements Renderer {

	private final UiModel mUiModel;

	public ProductNumberRenderer(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		return new Composite(pParent, SWT.NONE);
	}
}
