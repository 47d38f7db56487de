// Stand-in for the host's catalog framework: makes the renderer of a workflow. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.renderer;

import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.ui.swt.Renderer;

public interface WorkflowRendererFactory {

	Renderer createRenderer(Workflow pWorkflow);
}
