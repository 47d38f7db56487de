// Stand-in for the host's catalog framework: tree of the catalog elements. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.impl.UiModelImpl;
import com.siemens.simaris.design.gat.provider.CatalogContentProvider;
import com.siemens.simaris.design.gat.provider.CatalogLabelProvider;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Selecting an element selects it in the UI model; the tree follows the model's selection.
 */
public class CatalogTreeControl {

	private final UiModel mUiModel;

	public CatalogTreeControl(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		final TreeViewer viewer = createTreeViewer(pParent, pWidgetId);
		viewer.setInput(mUiModel.getCatalogModel());
		showSelection(viewer);
		viewer.addSelectionChangedListener(e -> {
			Object element = e.getStructuredSelection().getFirstElement();
			if (element != null && element != mUiModel.getSelectedCatalogElement()) {
				mUiModel.setSelectedCatalogElement((CatalogElement) element);
			}
		});
		ChangeFollower.follow(mUiModel, viewer.getTree(), pMsg -> {
			switch (pMsg.getFeatureID(UiModel.class)) {
			case UiModelImpl.CATALOG_MODEL:
				viewer.setInput(mUiModel.getCatalogModel());
				showSelection(viewer);
				break;
			case UiModelImpl.SELECTED_CATALOG_ELEMENT:
				showSelection(viewer);
				break;
			default:
				break;
			}
		});
		return viewer.getControl();
	}

	/**
	 * A tree viewer with the plug-in's providers; the texts are the label provider's first column.
	 */
	static TreeViewer createTreeViewer(Composite pParent, String pWidgetId) {
		TreeViewer viewer = new TreeViewer(pParent, SWT.SINGLE | SWT.BORDER);
		viewer.getTree().setData("name", pWidgetId); //$NON-NLS-1$
		viewer.setContentProvider(new CatalogContentProvider());
		final CatalogLabelProvider labels = new CatalogLabelProvider();
		viewer.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object pElement) {
				return labels.getColumnText(pElement, 0);
			}

			public Color getForeground(Object pElement) {
				return labels.getForeground(pElement);
			}
		});
		return viewer;
	}

	private void showSelection(TreeViewer pViewer) {
		CatalogElement element = mUiModel.getSelectedCatalogElement();
		pViewer.setSelection(element == null ? StructuredSelection.EMPTY : new StructuredSelection(element), true);
	}
}
