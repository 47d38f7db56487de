// Stand-in for the host's catalog framework: factory of favorite providers for the favorites view. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.favorites;

import com.siemens.simaris.catalog.core.favorites.Favorite;

public interface FavoriteUiDataProviderFactory {

	FavoriteUiDataProvider createDataProvider();

	boolean isFactoryFor(Favorite pFavorite);
}
