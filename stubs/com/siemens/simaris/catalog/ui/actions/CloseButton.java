// Stand-in for the host's catalog framework: button that closes the catalog window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.jface.action.ContributionItem;

public class CloseButton extends ContributionItem {

	protected UiModel uiModel;

	public CloseButton(UiModel pUiModel, String pWidgetId) {
		super(pWidgetId);
		uiModel = pUiModel;
	}
}
