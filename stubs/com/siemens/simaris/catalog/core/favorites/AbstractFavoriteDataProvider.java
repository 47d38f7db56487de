// Stand-in for the host's catalog framework: base of favorite data providers. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites;

import com.siemens.simaris.catalog.core.model.CatalogResult;

public abstract class AbstractFavoriteDataProvider {

	/** Puts what restores the favorite's result into its save data, before saving. */
	public abstract void persist(Favorite pFavorite);

	/** Rebuilds the favorite's result from its save data, after loading. */
	public abstract CatalogResult restoreCatalogResult(Favorite pFavorite);
}
