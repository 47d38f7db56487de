// Stand-in for the host's catalog framework: button bar item showing a renderer's control. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.ui.swt.Renderer;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class RendererContributionItem extends ContributionItem {

	private final Renderer mRenderer;
	private boolean mFillSpace;

	public RendererContributionItem(String pId, Renderer pRenderer) {
		super(pId);
		mRenderer = pRenderer;
	}

	/**
	 * Whether the control takes the free width of the bar.
	 */
	public void setFillSpace(boolean pFillSpace) {
		mFillSpace = pFillSpace;
	}

	@Override
	public void fill(Composite pParent) {
		mRenderer.createControl(pParent, getId()).setLayoutData(
				new GridData(mFillSpace ? SWT.FILL : SWT.BEGINNING, SWT.CENTER, mFillSpace, false));
	}
}
