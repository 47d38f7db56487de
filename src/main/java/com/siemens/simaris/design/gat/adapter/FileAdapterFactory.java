/*
 * Adapts GAT catalog elements and catalog results to JFace ImageDescriptor, the only type that
 * getAdapterList reports. Elements supply their own descriptor. For results, the image file is
 * found through the configurator by mapping the order number to its product group and that group
 * to its PG hierarchy entry.
 */
package com.siemens.simaris.design.gat.adapter;

import Common.Product.CPGHierarchy;

import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.model.impl.GatCatalogElement;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;

public class FileAdapterFactory implements IAdapterFactory
{
    /**
     * The array returned by getAdapterList; it must list every type that getAdapter can produce.
     */
    private static final Class[] TYPES = new Class[] {ImageDescriptor.class};

    /**
     * Returns null for any other adaptable object or adapter type, and for results whose hierarchy
     * entry has an empty image file name.
     */
    public Object getAdapter(Object pAdaptableObject, Class pAdapterType)
    {
        if (GatCatalogElement.class.isInstance(pAdaptableObject))
        {
            if (ImageDescriptor.class == pAdapterType)
            {
                return GatCatalogElement.class.cast(pAdaptableObject)
                        .getImageDescriptor();
            }
        }
        else if (CatalogResult.class.isInstance(pAdaptableObject))
        {
            if (ImageDescriptor.class == pAdapterType)
            {
                CatalogResult result = (CatalogResult) pAdaptableObject;
                
                // Reads the Name of the ORDER_NUMBER value, whereas GatAddFavoriteButton stores
                // the LName as the favorite's order number.
                String orderNumber = result.getProperties().get("ORDER_NUMBER").getValue().getName();
                
                CErzeugnisAPI api = GATPlugin.getAPI();
                String erzgr4MLFB = api.getErzgroup(orderNumber);
                
                CPGHierarchy hierarchy = api.getPGHierarchy().getElementByErzGroup(erzgr4MLFB);
                
                if (hierarchy.getImageFile().length() > 0)
                {
                    return GATPlugin.getImageDescriptor(hierarchy.getImageFile());
                }
            }
        }
        return null;
    }

    public Class[] getAdapterList()
    {
        return TYPES;
    }
}
