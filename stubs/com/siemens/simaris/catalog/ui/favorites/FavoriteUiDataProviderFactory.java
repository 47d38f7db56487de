// Stand-in for the host's catalog framework: factory of favorite providers for the favorites view. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.favorites;

public interface FavoriteUiDataProviderFactory {

	FavoriteUiDataProvider createDataProvider();
}
