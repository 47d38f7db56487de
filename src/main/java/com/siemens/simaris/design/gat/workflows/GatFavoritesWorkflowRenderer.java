/*
 * Favorites renderer that replaces the button bar with four items tied to the workflow's UiModel:
 * a product number field, a spacer, a confirm button and a close button.
 */
package com.siemens.simaris.design.gat.workflows;

import com.siemens.simaris.catalog.ui.actions.ButtonBarFillSpacer;
import com.siemens.simaris.catalog.ui.actions.CloseButton;
import com.siemens.simaris.catalog.ui.actions.RendererContributionItem;
import com.siemens.simaris.catalog.ui.controls.FavoriteProductNumberRenderer;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.catalog.ui.workflows.FavoritesWorkflowRenderer;
import com.siemens.simaris.design.gat.actions.GatConfirmFavoriteButton;
import com.siemens.simaris.ui.test.UITesting;

import org.eclipse.jface.action.IContributionManager;

public class GatFavoritesWorkflowRenderer extends FavoritesWorkflowRenderer {

	private final Workflow workflow;

	/**
	 * Constructor for the favorites
	 * 
	 * @param workflow
	 *            base workflow
	 */
	public GatFavoritesWorkflowRenderer(Workflow workflow) {
		super(workflow);
		// The workflow is kept here because fillButtonBar needs its UiModel to build each item.
		this.workflow = workflow;
	}

	/**
	 * Each widget ID combines widgetIdPrefix with a fixed suffix, such as "CONFIRM". Items appear
	 * in the order they are added.
	 */
	protected void fillButtonBar(String widgetIdPrefix) {
		final UiModel uiModel = workflow.getUiModel();
		final IContributionManager buttonBar = getButtonBar();

		RendererContributionItem prodNumContr = 
		new RendererContributionItem(
				UITesting.prefix(widgetIdPrefix, "PRODUCTNUMBER"),
				new FavoriteProductNumberRenderer(uiModel));
		// The product number item takes up spare width in the bar.
		prodNumContr.setFillSpace(true);
		buttonBar.add(prodNumContr);
		
		// The spacer sits between the product number field and the two buttons.
		buttonBar.add(new ButtonBarFillSpacer());

		buttonBar.add(new GatConfirmFavoriteButton(uiModel, UITesting.prefix(
				widgetIdPrefix, "CONFIRM")));
		buttonBar.add(new CloseButton(uiModel, UITesting.prefix(widgetIdPrefix, "CLOSE")));
	}

}
