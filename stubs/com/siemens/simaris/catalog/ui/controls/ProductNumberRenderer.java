// Stand-in for the host's catalog framework: field showing the selected result's order number. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.impl.UiModelImpl;
import com.siemens.simaris.ui.swt.Renderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Read-only field with the selected result's name (its order number, or the pattern while several remain).
 */
public class ProductNumberRenderer implements Renderer {

	private final UiModel mUiModel;

	public ProductNumberRenderer(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		final Text text = new Text(pParent, SWT.BORDER | SWT.READ_ONLY);
		text.setData("name", pWidgetId); //$NON-NLS-1$
		show(text);
		ChangeFollower.follow(mUiModel, text, pMsg -> {
			if (pMsg.getFeatureID(UiModel.class) == UiModelImpl.SELECTED_CATALOG_RESULT) {
				show(text);
			}
		});
		return text;
	}

	private void show(Text pText) {
		CatalogResult result = mUiModel.getSelectedCatalogResult();
		pText.setText(result == null ? "" : result.getLName()); //$NON-NLS-1$
	}
}
