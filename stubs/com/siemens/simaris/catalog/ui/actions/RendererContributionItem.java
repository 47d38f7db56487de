// Stand-in for the host's catalog framework: button bar item showing a renderer's control. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.ui.swt.Renderer;

import org.eclipse.jface.action.ContributionItem;

public class RendererContributionItem extends ContributionItem {

	private final Renderer mRenderer;
	private boolean mFillSpace;

	public RendererContributionItem(String pId, Renderer pRenderer) {
		super(pId);
		mRenderer = pRenderer;
	}

	public void setFillSpace(boolean pFillSpace) {
		mFillSpace = pFillSpace;
	}
}
