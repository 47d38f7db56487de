// Stand-in for the host's catalog framework: button that confirms the selected result. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.jface.action.ContributionItem;

public class ConfirmButton extends ContributionItem {

	protected UiModel uiModel;

	public ConfirmButton(UiModel pUiModel, String pWidgetId) {
		super(pWidgetId);
		uiModel = pUiModel;
	}
}
