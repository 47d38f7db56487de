// Stand-in for the host's catalog framework: the catalog service. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.service;

import com.siemens.simaris.catalog.core.favorites.FavoriteList;
import com.siemens.simaris.catalog.core.model.CatalogModel;

public interface CatalogService {

	CatalogModel createModel();

	FavoriteList getFavoriteList();
}
