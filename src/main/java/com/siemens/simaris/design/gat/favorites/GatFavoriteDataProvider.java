/*
 * Saves a favorite's GAT catalog result as XStream XML in the favorite's save data, restores it
 * from there, and resolves the icon shown for the favorite. The image file name is looked up
 * through the configurator's PG hierarchy and cached in the save data under IMAGE_NAME. Later
 * persist and getImageDescriptor calls reuse it instead of querying again.
 */
package com.siemens.simaris.design.gat.favorites;

import Common.Product.CPGHierarchy;

import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalog.core.favorites.AbstractFavoriteDataProvider;
import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.ui.favorites.FavoriteUiDataProvider;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.model.impl.GatCatalogResult;
import com.thoughtworks.xstream.XStream;

import org.eclipse.jface.resource.ImageDescriptor;

public class GatFavoriteDataProvider extends AbstractFavoriteDataProvider implements FavoriteUiDataProvider   
{
    /**
     * Save-data keys: one for the serialized catalog result and one for the cached image file
     * name.
     */
    public static final String KEY__XML_RESULT = "XML_RESULT";
    public static final String KEY__IMAGE_NAME = "IMAGE_NAME";

    /**
     * Rewrites the XML on every call so it reflects the current catalog result. The image name is
     * computed only when it is missing or empty.
     */
    public void persist(Favorite theFavorite)
    {
        XStream xstream = new XStream();
        // XStream resolves classes through this class's class loader, so the model types visible
        // to it can be written and read back.
        xstream.setClassLoader(getClass().getClassLoader());
        
        String xml = xstream.toXML(theFavorite.getCatalogResult());
        theFavorite.getSaveData().put(KEY__XML_RESULT, xml);

        String imageName = (String) theFavorite.getSaveData().get(KEY__IMAGE_NAME);
        if (imageName == null || imageName.length() == 0)
        {
            CatalogResult result = theFavorite.getCatalogResult();
            imageName = getImageName(result);
            theFavorite.getSaveData().put(KEY__IMAGE_NAME, imageName);
        }
    }

    @Override
    public GatCatalogResult restoreCatalogResult(final Favorite theFavorite) 
    {
        XStream xstream = new XStream();
        String xml = (String) theFavorite.getSaveData().get(KEY__XML_RESULT);

        xstream.setClassLoader(getClass().getClassLoader());
        // Only types matching these three package wildcards may be deserialized; XStream rejects
        // any other type in the XML with an exception.
        xstream.allowTypesByWildcard(new String[] {"com.siemens.simaris.**", "Common.**", "Configurator.**"});
        
        GatCatalogResult result = null;
        try
        {
            // Any failure, such as malformed XML, a rejected type or an object that is not a
            // GatCatalogResult, is caught, and the method returns null.
            result = (GatCatalogResult) xstream.fromXML(xml);
        }
        catch (Exception e)
        {
            //nothing to do here
        }
		return result;
    }

    /**
     * Uses the same lazy caching as persist and returns null when no image name can be determined.
     */
    public ImageDescriptor getImageDescriptor(final Favorite theFavorite)
    {
        String imageName = (String) theFavorite.getSaveData().get(KEY__IMAGE_NAME);
        if (imageName == null || imageName.length() == 0)
        {
            CatalogResult result = theFavorite.getCatalogResult();
            imageName = getImageName(result);
            theFavorite.getSaveData().put(KEY__IMAGE_NAME, imageName);
        }
        
        if (imageName != null && imageName.length() > 0)
        {
            return GATPlugin.getImageDescriptor(imageName);
        }
        
        return null;
    }

    /**
     * Maps the Name of the ORDER_NUMBER value to its product group, then to the PG hierarchy
     * entry, and returns that entry's image file name. This is the same chain FileAdapterFactory
     * uses.
     */
    private static String getImageName(final CatalogResult result)
    {
        String orderNumber = result.getProperties().get("ORDER_NUMBER").getValue().getName();
        CErzeugnisAPI api = GATPlugin.getAPI();
        String erzgrFromMLFB = api.getErzgroup(orderNumber);
        
        CPGHierarchy hierarchy = api.getPGHierarchy().getElementByErzGroup(erzgrFromMLFB);
        
        return hierarchy.getImageFile();
    }
}
