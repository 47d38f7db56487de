// Stand-in for the host's catalog framework: button that closes the catalog window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.ui.model.UiModel;

public class CloseButton extends ModelButton {

	public CloseButton(UiModel pUiModel, String pWidgetId) {
		super(pUiModel, pWidgetId, "Close"); //$NON-NLS-1$
	}

	@Override
	protected void run() {
		close();
	}
}
