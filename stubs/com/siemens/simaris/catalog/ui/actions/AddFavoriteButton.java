// Stand-in for the host's catalog framework: button that adds the selected result to the favorites. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.jface.action.ContributionItem;

public class AddFavoriteButton extends ContributionItem {

	protected UiModel uiModel;

	public AddFavoriteButton(UiModel pUiModel, String pWidgetId) {
		super(pWidgetId);
		uiModel = pUiModel;
	}

	protected void addFavorite(CatalogResult pResult) {
	}
}
