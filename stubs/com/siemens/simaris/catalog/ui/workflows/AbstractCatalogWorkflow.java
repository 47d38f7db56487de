// Stand-in for the host's catalog framework: base of catalog workflows. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.workflows;

import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.Workflow;

public abstract class AbstractCatalogWorkflow implements Workflow {

	protected String id;
	protected boolean showSteps = true;
	private UiModel mUiModel;

	public String getId() {
		return id;
	}

	public UiModel getUiModel() {
		return mUiModel;
	}

	public void setUiModel(UiModel pUiModel) {
		mUiModel = pUiModel;
	}
}
