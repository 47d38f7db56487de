// Stand-in for the host's catalog framework: renderer of the favorites window. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.workflows;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.favorites.FavoriteList;
import com.siemens.simaris.catalog.core.favorites.impl.FavoritesFactoryImpl;
import com.siemens.simaris.catalog.ui.controls.CatalogButtonBarControl;
import com.siemens.simaris.catalog.ui.controls.ChangeFollower;
import com.siemens.simaris.catalog.ui.favorites.FavoriteUiDataProviderFactory;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.ui.swt.Renderer;
import com.siemens.simaris.ui.test.UITesting;

import java.io.IOException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Table of the favorite list's items (image from the registered provider, order number,
 * description, user description); selecting one selects it in the UI model. Below it the button bar
 * that the subclass's fillButtonBar fills.
 */
public abstract class FavoritesWorkflowRenderer implements Renderer {

	private static final String[] COLUMNS = { "Order number", "Description", "User description" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final Workflow mWorkflow;
	private CatalogButtonBarControl mButtonBar;

	public FavoritesWorkflowRenderer(Workflow pWorkflow) {
		mWorkflow = pWorkflow;
	}

	protected CatalogButtonBarControl getButtonBar() {
		return mButtonBar;
	}

	protected abstract void fillButtonBar(String pWidgetIdPrefix);

	public Control createControl(Composite pParent, String pWidgetId) {
		final UiModel uiModel = mWorkflow.getUiModel();
		Composite composite = new Composite(pParent, SWT.NONE);
		composite.setLayout(new GridLayout());

		final TableViewer viewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		table.setData("name", UITesting.prefix(pWidgetId, "FAVORITES")); //$NON-NLS-1$ //$NON-NLS-2$
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (String title : COLUMNS) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(title);
			column.setWidth(220);
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new FavoriteLabelProvider(new LocalResourceManager(JFaceResources.getResources(), table)));
		FavoriteList favoriteList = uiModel.getCatalogService().getFavoriteList();
		viewer.setInput(favoriteList.getItems());
		ChangeFollower.follow(favoriteList, table, pMsg -> viewer.refresh());
		viewer.addSelectionChangedListener(
				e -> uiModel.setSelectedFavorite((Favorite) e.getStructuredSelection().getFirstElement()));

		mButtonBar = new CatalogButtonBarControl();
		fillButtonBar(pWidgetId);
		mButtonBar.createControl(composite, UITesting.prefix(pWidgetId, "BUTTONBAR")) //$NON-NLS-1$
				.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		return composite;
	}

	private static class FavoriteLabelProvider extends LabelProvider implements ITableLabelProvider {

		private final LocalResourceManager mResources;

		FavoriteLabelProvider(LocalResourceManager pResources) {
			mResources = pResources;
		}

		/**
		 * The image that the favorite's registered provider gives, in the first column.
		 */
		public Image getColumnImage(Object pElement, int pColumnIndex) {
			if (pColumnIndex == 0) {
				try {
					Object factory = FavoritesFactoryImpl.getFactoryFor((Favorite) pElement);
					if (factory instanceof FavoriteUiDataProviderFactory) {
						ImageDescriptor image = ((FavoriteUiDataProviderFactory) factory).createDataProvider()
								.getImageDescriptor((Favorite) pElement);
						return image == null ? null : mResources.create(image);
					}
				} catch (IOException exc) {
					exc.printStackTrace();
				}
			}
			return null;
		}

		public String getColumnText(Object pElement, int pColumnIndex) {
			Favorite favorite = (Favorite) pElement;
			switch (pColumnIndex) {
			case 0:
				return favorite.getOrderNumber();
			case 1:
				return favorite.getDescription();
			default:
				return favorite.getUserDescription();
			}
		}
	}
}
