// Stand-in for the host's catalog framework: field showing the selected favorite's order number. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.ui.swt.Renderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class FavoriteProductNumberRenderer implements Renderer {

	private final UiModel mUiModel;

	public FavoriteProductNumberRenderer(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		final Text text = new Text(pParent, SWT.BORDER | SWT.READ_ONLY);
		text.setData("name", pWidgetId); //$NON-NLS-1$
		show(text);
		ChangeFollower.follow(mUiModel, text, pMsg -> show(text));
		return text;
	}

	private void show(Text pText) {
		Favorite favorite = mUiModel.getSelectedFavorite();
		pText.setText(favorite == null ? "" : favorite.getOrderNumber()); //$NON-NLS-1$
	}
}
