/*
 * Provides a GAT-specific confirm button that is enabled only when the selected favorite has a
 * catalog result whose product can be found in the current catalog model. The lookup runs from the
 * product's MLFB to its product groups in the configurator, then from each group to its PG
 * hierarchy entry, then from that entry's rump MLFB to a catalog element.
 */
package com.siemens.simaris.design.gat.actions;

import Common.Product.CPGHierarchy;
import Common.Product.CProduct;

import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.ui.actions.ConfirmFavoriteButton;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.model.impl.GatCatalogResult;

import java.util.Set;

public class GatConfirmFavoriteButton extends ConfirmFavoriteButton
{
    public GatConfirmFavoriteButton(UiModel uiModel, String widgetId)
    {
        super(uiModel, widgetId);
    }
    
    public boolean isEnabled()
    {
        boolean isEnabled = false;
        // Disabled when no favorite is selected or when the favorite's catalog result is null.
        Favorite favorite = uiModel.getSelectedFavorite();
        if (favorite != null)
        {
            GatCatalogResult result = (GatCatalogResult) favorite.getCatalogResult();
            if (result != null)
            {
                isEnabled = isInHierachy(result.getProduct());
            }
        }
        return isEnabled;
    }

    /**
     * Returns true as soon as one product group's rump MLFB names an element of the catalog model.
     * Groups are tried in the set's iteration order, and the result is false when none match,
     * including when the product has no groups.
     */
    private boolean isInHierachy(CProduct product) 
    {
        CErzeugnisAPI api = GATPlugin.getAPI();
        
      
        Set<String> productGroups = api.getProductGroups(product.getMlfb());
        CatalogElement element = null;
        for (String productGroup : productGroups)
        {
            CPGHierarchy hierarchy = api.getPGHierarchy().getElementByErzGroup(productGroup);
            String rumpfMLFB = hierarchy.getRumpMLFB();
            element = uiModel.getCatalogModel().getElement(rumpfMLFB);
            if (element != null)
            {
                break;
            }
        }
        if (element != null)
        {
            // TODO: check whether all taks do match
            return true;
        }
        return false;
    }

}
