// Stand-in for the host's catalog framework: workflow id to renderer factory. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.renderer;

import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.ui.swt.Renderer;

import java.util.HashMap;
import java.util.Map;

public final class RendererManager {

	private static final RendererManager INSTANCE = new RendererManager();
	private final Map<String, WorkflowRendererFactory> mFactories = new HashMap<>();

	public static RendererManager getInstance() {
		return INSTANCE;
	}

	public void registerWorkflowRenderer(String pWorkflowId, WorkflowRendererFactory pFactory) {
		mFactories.put(pWorkflowId, pFactory);
	}

	public Renderer createRenderer(Workflow pWorkflow) {
		return mFactories.get(pWorkflow.getId()).createRenderer(pWorkflow);
	}
}
