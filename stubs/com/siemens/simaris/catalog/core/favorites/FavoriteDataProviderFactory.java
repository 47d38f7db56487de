// Stand-in for the host's catalog framework: factory of favorite data providers (registered in plugin.xml). Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites;

public interface FavoriteDataProviderFactory {

	AbstractFavoriteDataProvider createDataProvider();

	String getKey();

	boolean isFactoryFor(Favorite pFavorite);
}
