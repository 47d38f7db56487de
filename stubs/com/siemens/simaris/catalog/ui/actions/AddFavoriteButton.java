// Stand-in for the host's catalog framework: button that adds the selected result to the favorites. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.ui.model.UiModel;

/**
 * Enabled for a valid selected result; pressing it hands that result to addFavorite.
 */
public abstract class AddFavoriteButton extends ModelButton {

	public AddFavoriteButton(UiModel pUiModel, String pWidgetId) {
		super(pUiModel, pWidgetId, "Add favorite"); //$NON-NLS-1$
	}

	protected abstract void addFavorite(CatalogResult pResult);

	@Override
	public boolean isEnabled() {
		CatalogResult result = uiModel.getSelectedCatalogResult();
		return result != null && result.isValid();
	}

	@Override
	protected void run() {
		addFavorite(uiModel.getSelectedCatalogResult());
		update();
	}
}
