// Stand-in for the host's catalog framework: the favorites factory. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites;

import com.siemens.simaris.catalog.core.favorites.impl.FavoritesFactoryImpl;

import org.eclipse.emf.common.util.URI;

public interface FavoritesFactory {

	FavoritesFactory eINSTANCE = new FavoritesFactoryImpl();

	Favorite createFavorite();

	/**
	 * The list is held in a resource at that file, loaded from it when the file exists.
	 */
	FavoriteList createFavoriteListFromURI(URI pUri);
}
