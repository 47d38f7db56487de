// Stand-in for the host's catalog framework: property view of the selected element. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.controls;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.impl.UiModelImpl;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tree of the selected element's visible properties, each with its value domain below it; a double
 * click (or Enter) on a value chooses it. A toolbar sits above the tree.
 */
public class CatalogElementPropertyRenderer {

	private final UiModel mUiModel;
	private final ToolBarManager mToolBarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);

	public CatalogElementPropertyRenderer(UiModel pUiModel) {
		mUiModel = pUiModel;
	}

	public IToolBarManager getToolBarManager() {
		return mToolBarManager;
	}

	public Control createControl(Composite pParent, String pWidgetId) {
		Composite composite = new Composite(pParent, SWT.NONE);
		composite.setBackground(pParent.getBackground());
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		composite.setLayout(layout);
		mToolBarManager.createControl(composite).setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		final TreeViewer viewer = CatalogTreeControl.createTreeViewer(composite, pWidgetId);
		viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
		viewer.setInput(mUiModel.getSelectedCatalogElement());
		viewer.addDoubleClickListener(e -> {
			Object value = ((IStructuredSelection) e.getSelection()).getFirstElement();
			CatalogElement element = mUiModel.getSelectedCatalogElement();
			if (value instanceof CatalogPropertyValue && element != null) {
				for (CatalogProperty property : element.getProperties()) {
					if (property.getValueDomain().contains(value)) {
						property.setValue((CatalogPropertyValue) value);
						viewer.refresh();
						break;
					}
				}
			}
		});
		ChangeFollower.follow(mUiModel, viewer.getTree(), pMsg -> {
			switch (pMsg.getFeatureID(UiModel.class)) {
			case UiModelImpl.SELECTED_CATALOG_ELEMENT:
				viewer.setInput(mUiModel.getSelectedCatalogElement());
				break;
			case UiModelImpl.SELECTED_CATALOG_RESULT: // the properties changed with it
				viewer.refresh();
				break;
			default:
				break;
			}
		});
		return composite;
	}
}
