/*
 * Supplies the catalog framework with a GatCatalogModel and a favorites list. createModel builds
 * and initialises a new model on each call and keeps the latest one in a field. getFavoriteList
 * loads the favorites file from the workspace instance location on first use.
 */
package com.siemens.simaris.design.gat.service.impl;

import com.siemens.simaris.catalog.core.favorites.FavoriteList;
import com.siemens.simaris.catalog.core.favorites.FavoritesFactory;
import com.siemens.simaris.catalog.core.model.CatalogModel;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.core.service.impl.CatalogServiceImpl;
import com.siemens.simaris.design.gat.model.impl.GatCatalogModel;

import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;

public class GatCatalogService extends CatalogServiceImpl {
	private GatCatalogModel mGatCatalogModel;
	private FavoriteList favoriteList;

	public List<CatalogProperty> createDefaultSearchProperties() {
		return null;
	}

	public CatalogModel createModel() {
		mGatCatalogModel = new GatCatalogModel(this);
		mGatCatalogModel.initModel();

		return mGatCatalogModel;
	}

	public CatalogResult getResult(CatalogProperty pProperty) {
		return null;
	}

	public List<CatalogResult> search(List<CatalogProperty> pSearchProperties) {
		return null;
	}

	public List<CatalogResult> search(CatalogProperty pSearchProperty) {
		return null;
	}

	public CatalogResult getResult(List<CatalogProperty> pProperties) {
		return null;
	}

	@Override
	public FavoriteList getFavoriteList() {
		// The list is loaded only on the first call; later calls return that same instance, so the
		// file location is fixed for the service's lifetime.
		if (favoriteList == null) {
			// create favorite list
			String path = Platform.getInstanceLocation().getURL().getPath()
					+ "/catalog.favorites";
			URI saveURI = URI.createFileURI(path);
			favoriteList = FavoritesFactory.eINSTANCE
					.createFavoriteListFromURI(saveURI);
		}
		return favoriteList;
	}

}
