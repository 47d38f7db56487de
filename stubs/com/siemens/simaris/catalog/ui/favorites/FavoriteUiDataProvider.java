// Stand-in for the host's catalog framework: favorite provider for the favorites view. Only the members the plug-in calls.
package com.siemens.simaris.catalog.ui.favorites;

import com.siemens.simaris.catalog.core.favorites.Favorite;

import org.eclipse.jface.resource.ImageDescriptor;

public interface FavoriteUiDataProvider {

	ImageDescriptor getImageDescriptor(Favorite pFavorite);
}
