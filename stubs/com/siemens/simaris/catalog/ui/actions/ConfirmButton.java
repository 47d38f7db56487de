// Stand-in for the host's catalog framework: button that confirms the selected result. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.ui.model.UiModel;

/**
 * Enabled for a valid selected result; hands it to the host (prints its order number) and closes.
 */
public class ConfirmButton extends ModelButton {

	public ConfirmButton(UiModel pUiModel, String pWidgetId) {
		super(pUiModel, pWidgetId, "Confirm"); //$NON-NLS-1$
	}

	@Override
	public boolean isEnabled() {
		CatalogResult result = uiModel.getSelectedCatalogResult();
		return result != null && result.isValid();
	}

	@Override
	protected void run() {
		System.out.println("Confirmed: " + uiModel.getSelectedCatalogResult().getLName()); //$NON-NLS-1$
		close();
	}
}
