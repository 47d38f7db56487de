/*
 * Supplies the single GAT favorite data provider and decides which favorites belong to it, by
 * provider key or by catalog result type.
 */
package com.siemens.simaris.design.gat.favorites;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.favorites.FavoriteDataProviderFactory;
import com.siemens.simaris.catalog.ui.favorites.FavoriteUiDataProviderFactory;
import com.siemens.simaris.design.gat.model.impl.GatCatalogResult;

public class GatFavoriteDataProviderFactory implements FavoriteDataProviderFactory, FavoriteUiDataProviderFactory
{
    public static String PROVIDER_KEY = "com.siemens.simaris.design.favorite";
    
    /**
     * Created on the first createDataProvider call and returned on every later call, so all
     * callers share one instance.
     */
    private GatFavoriteDataProvider sharedProvider;
    
    
	@Override
	public GatFavoriteDataProvider createDataProvider() 
	{
	    if (sharedProvider == null)
	    {
	        sharedProvider = new GatFavoriteDataProvider();
	    }
		return sharedProvider;
	}

	public String getKey() 
	{
		return PROVIDER_KEY;
	}

	/**
	 * Claims a favorite whose stored provider key equals PROVIDER_KEY. When the key differs or is
	 * unset, it also claims any favorite whose catalog result is a GatCatalogResult.
	 */
	public boolean isFactoryFor(Favorite theFavorite)
	{
        if (PROVIDER_KEY.equals(theFavorite.getProviderKey()))
        {
            return true;
        }
        
        if (theFavorite.getCatalogResult() instanceof GatCatalogResult)
        {
            return true;
        }

        return false;
	}
}
