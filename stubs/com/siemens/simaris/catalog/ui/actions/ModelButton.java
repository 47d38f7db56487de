// Stand-in helper of the host's catalog framework: a push button of a button bar whose enabled state follows the UI model.
package com.siemens.simaris.catalog.ui.actions;

import com.siemens.simaris.catalog.ui.controls.ChangeFollower;
import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The button is enabled as isEnabled() says, checked again by update() and on each change of the UI
 * model; pressing it runs run().
 */
public abstract class ModelButton extends ContributionItem {

	protected UiModel uiModel;
	private final String mText;
	private Button mButton;

	protected ModelButton(UiModel pUiModel, String pWidgetId, String pText) {
		super(pWidgetId);
		uiModel = pUiModel;
		mText = pText;
	}

	protected abstract void run();

	@Override
	public void fill(Composite pParent) {
		mButton = new Button(pParent, SWT.PUSH);
		mButton.setText(mText);
		mButton.setData("name", getId()); //$NON-NLS-1$
		mButton.addListener(SWT.Selection, e -> run());
		ChangeFollower.follow(uiModel, mButton, pMsg -> update());
		update();
	}

	@Override
	public void update() {
		if (mButton != null && !mButton.isDisposed()) {
			mButton.setEnabled(isEnabled());
		}
	}

	/**
	 * Closes the window of the button.
	 */
	protected void close() {
		mButton.getShell().close();
	}
}
