// Stand-in for the host's catalog framework: button that confirms the selected favorite. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.ui.model.UiModel;

/**
 * Enabled for a selected favorite; hands it to the host (prints its order number) and closes.
 */
public class ConfirmFavoriteButton extends ModelButton {

	public ConfirmFavoriteButton(UiModel pUiModel, String pWidgetId) {
		super(pUiModel, pWidgetId, "Confirm"); //$NON-NLS-1$
	}

	@Override
	public boolean isEnabled() {
		return uiModel.getSelectedFavorite() != null;
	}

	@Override
	protected void run() {
		System.out.println("Confirmed favorite: " + uiModel.getSelectedFavorite().getOrderNumber()); //$NON-NLS-1$
		close();
	}
}
