/*
 * Favorites workflow identified by its own class name. Its renderer factory wraps each workflow in
 * a GatFavoritesWorkflowRenderer, which supplies the custom button bar.
 */
package com.siemens.simaris.design.gat.workflows;

import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.catalog.ui.renderer.WorkflowRendererFactory;
import com.siemens.simaris.catalog.ui.workflows.AbstractFavoritesWorkflow;
import com.siemens.simaris.ui.swt.Renderer;

public class GatFavoritesWorkflow extends AbstractFavoritesWorkflow {

	/**
	 * ID of the workflow
	 */
	public static String ID = GatFavoritesWorkflow.class.getName();

	/**
	 * Constructor for the customized favorites workflow
	 *  
	 */
	public GatFavoritesWorkflow() {
		super(ID);
	}

	/**
	 * A new factory is returned on each call, and each createRenderer call builds a fresh renderer
	 * for the given workflow.
	 */
	protected WorkflowRendererFactory getRendererFactory() {
		return new WorkflowRendererFactory() {

			public Renderer createRenderer(Workflow workflow) {
				return new GatFavoritesWorkflowRenderer(workflow);
			}
		};
	}
}
