// Stand-in for the host's catalog framework: the catalog window's UI model. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.model;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogModel;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.core.service.CatalogService;

import org.eclipse.emf.ecore.EObject;

/**
 * Features: 1 catalog model, 4 selected catalog element, 5 selected catalog result.
 */
public interface UiModel extends EObject {

	CatalogService getCatalogService();

	void setCatalogService(CatalogService pService);

	CatalogModel getCatalogModel();

	void setCatalogModel(CatalogModel pModel);

	CatalogElement getSelectedCatalogElement();

	void setSelectedCatalogElement(CatalogElement pElement);

	CatalogResult getSelectedCatalogResult();

	void setSelectedCatalogResult(CatalogResult pResult);

	Favorite getSelectedFavorite();

	void setSelectedFavorite(Favorite pFavorite);
}
