// Stand-in for the host's catalog framework: UI model implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.model.impl;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogModel;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.core.service.CatalogService;
import com.siemens.simaris.catalog.ui.model.UiModel;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class UiModelImpl extends EObjectImpl implements UiModel {

	public static final int CATALOG_MODEL = 1;
	public static final int SELECTED_CATALOG_ELEMENT = 4;
	public static final int SELECTED_CATALOG_RESULT = 5;
	public static final int SELECTED_FAVORITE = 6;

	protected CatalogService catalogService;
	protected CatalogModel catalogModel;
	protected CatalogElement selectedCatalogElement;
	protected CatalogResult selectedCatalogResult;
	protected Favorite selectedFavorite;

	public CatalogService getCatalogService() {
		return catalogService;
	}

	public void setCatalogService(CatalogService pService) {
		catalogService = pService;
	}

	public CatalogModel getCatalogModel() {
		return catalogModel;
	}

	public void setCatalogModel(CatalogModel pModel) {
		CatalogModel old = catalogModel;
		catalogModel = pModel;
		fire(CATALOG_MODEL, old, pModel);
	}

	public CatalogElement getSelectedCatalogElement() {
		return selectedCatalogElement;
	}

	public void setSelectedCatalogElement(CatalogElement pElement) {
		CatalogElement old = selectedCatalogElement;
		selectedCatalogElement = pElement;
		fire(SELECTED_CATALOG_ELEMENT, old, pElement);
	}

	public CatalogResult getSelectedCatalogResult() {
		return selectedCatalogResult;
	}

	public void setSelectedCatalogResult(CatalogResult pResult) {
		CatalogResult old = selectedCatalogResult;
		selectedCatalogResult = pResult;
		fire(SELECTED_CATALOG_RESULT, old, pResult);
	}

	public Favorite getSelectedFavorite() {
		return selectedFavorite;
	}

	public void setSelectedFavorite(Favorite pFavorite) {
		Favorite old = selectedFavorite;
		selectedFavorite = pFavorite;
		fire(SELECTED_FAVORITE, old, pFavorite);
	}

	private void fire(int pFeature, Object pOld, Object pNew) {
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, pFeature, pOld, pNew));
		}
	}
}
