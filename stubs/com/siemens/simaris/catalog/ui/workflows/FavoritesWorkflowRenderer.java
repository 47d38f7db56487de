// Stand-in for the host's catalog framework: renderer of the favorites window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.workflows;

import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.ui.swt.Renderer;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FavoritesWorkflowRenderer implements Renderer {

	private final Workflow mWorkflow;
	private final ToolBarManager mButtonBar = new ToolBarManager();

	public FavoritesWorkflowRenderer(Workflow pWorkflow) {
		mWorkflow = pWorkflow;
	}

	protected IContributionManager getButtonBar() {
		return mButtonBar;
	}

	protected void fillButtonBar(String pWidgetIdPrefix) {
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		Composite composite = new Composite(pParent, SWT.NONE);
		fillButtonBar(pWidgetId);
		mButtonBar.createControl(composite);
		return composite;
	}
}
