// Stand-in for the host's catalog framework: base of favorites workflows. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.workflows;

import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.catalog.ui.renderer.RendererManager;
import com.siemens.simaris.catalog.ui.renderer.WorkflowRendererFactory;

public abstract class AbstractFavoritesWorkflow implements Workflow {

	private final String mId;
	private UiModel mUiModel;

	public AbstractFavoritesWorkflow(String pId) {
		mId = pId;
		RendererManager.getInstance().registerWorkflowRenderer(pId, getRendererFactory());
	}

	protected abstract WorkflowRendererFactory getRendererFactory();

	public String getId() {
		return mId;
	}

	public UiModel getUiModel() {
		return mUiModel;
	}

	public void setUiModel(UiModel pUiModel) {
		mUiModel = pUiModel;
	}
}
