// Stand-in for the host's catalog framework: search box. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Enter in the box puts its text into the first filter's first property and turns the filter on.
 */
public class CatalogSearchControl {

	private final UiModel mUiModel;
	private boolean mShowResetButton = true;

	public CatalogSearchControl(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	/**
	 * The reset button is the box's clear icon.
	 */
	public void setShowResetButton(boolean pShow) {
		mShowResetButton = pShow;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		Composite composite = new Composite(pParent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Search:"); //$NON-NLS-1$
		final Text text = new Text(composite,
				SWT.SEARCH | SWT.ICON_SEARCH | (mShowResetButton ? SWT.ICON_CANCEL : SWT.NONE));
		text.setData("name", pWidgetId); //$NON-NLS-1$
		text.setMessage("Order number"); //$NON-NLS-1$
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addListener(SWT.DefaultSelection, e -> search(text.getText().trim()));
		return composite;
	}

	private void search(String pText) {
		if (pText.isEmpty()) {
			return;
		}
		CatalogFilter filter = mUiModel.getCatalogModel().getFilters().get(0);
		filter.getProperties().get(0).setValue(pText);
		// off first, so that searching again turns it on again
		filter.setActive(false);
		filter.setActive(true);
	}
}
