/*
 * Provides a GAT-specific button that adds the selected catalog result to the favorite list, and
 * is enabled only when no equivalent favorite exists yet. Two entries count as equivalent when
 * they share an order number and agree on the values of the product's environment TAK attributes.
 * getEnvironmentTaks finds those attributes by opening a configurator session for the product's
 * MLFB and asking isEnvTak about each attribute. addFavorite builds a user description from the
 * same attributes, appends the favorite to the shared list and saves it at once. An EMF adapter on
 * that list re-evaluates the button on item changes until dispose removes it.
 */
package com.siemens.simaris.design.gat.actions;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.favorites.FavoriteList;
import com.siemens.simaris.catalog.core.favorites.FavoritesFactory;
import com.siemens.simaris.catalog.core.favorites.impl.FavoriteListImpl;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.core.service.CatalogService;
import com.siemens.simaris.catalog.ui.actions.AddFavoriteButton;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.model.impl.GatCatalogResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

public class GatAddFavoriteButton extends AddFavoriteButton
{
    /**
     * Kept in a field so dispose can remove exactly the instance the constructor registered on the
     * favorite list.
     */
    private final Adapter favoriteListAdapter;

    public GatAddFavoriteButton(UiModel uiModel, String widgetId)
    {
        super(uiModel, widgetId);
        favoriteListAdapter = createFavoriteListAdapter();
        // Registration ties this button to the catalog service's favorite list, so the adapter
        // must be removed in dispose to stop further update calls.
        uiModel.getCatalogService().getFavoriteList().eAdapters().add(favoriteListAdapter);
    }

    /**
     * Returns false when nothing valid is selected, or when some favorite with the same MLFB
     * matches the selection on every environment TAK that both carry with a non-null value. A
     * favorite without a catalog result also disables the button. Example: the selection has MLFB
     * X with voltage 400; favorite A for X has 230 and favorite B for X has 400, so A is skipped
     * and B yields false.
     */
    public boolean isEnabled()
    {
        // The cast requires the selection to be a GatCatalogResult.
        GatCatalogResult selectedResult = (GatCatalogResult) uiModel.getSelectedCatalogResult();
        if (selectedResult != null && selectedResult.isValid())
        {
            CProduct selectedProduct = selectedResult.getProduct();
            String mlfb = selectedProduct.getMlfb();
            
            // Computed lazily on the first favorite whose order number matches, because it opens a
            // configurator session; it stays null if no favorite matches.
            List<String> environmentTaks = null;
            // Labelled so the inner attribute loop can move on to the next favorite as soon as one
            // value differs.
            favorites: for (Favorite favorite : uiModel.getCatalogService().getFavoriteList().getItems())
            {
                if (mlfb.equals(favorite.getOrderNumber()))
                {
                    if (environmentTaks == null)
                    {
                        environmentTaks = getEnvironmentTaks(selectedProduct);
                    }
                    
                    GatCatalogResult favoriteResult = (GatCatalogResult) favorite.getCatalogResult();
                    if (favoriteResult != null)
                    {
                        // If an order number is contained in the Favorites List already with the SAME attibutes as the selected one or the retrieval of the attributes fails
                        // the add button should be deactivated, otherwise it should be activated.
                        CProduct favoriteProduct = favoriteResult.getProduct();
                        // Attributes missing on either product, or holding a null value, are
                        // skipped and count as equal. An empty list, as after a configurator
                        // failure, therefore makes any same-MLFB favorite a match.
                        for (String tak : environmentTaks)
                        {
                            CAttribute favoriteAttribute = favoriteProduct.getAttributeByTAKID(tak);
                            CAttribute selectedAttribute = selectedProduct.getAttributeByTAKID(tak);
                            if (favoriteAttribute != null && selectedAttribute != null)
                            {
                                String favoriteValue = favoriteAttribute.getValueAsString();
                                String selectedValue = selectedAttribute.getValueAsString();
                                if (favoriteValue != null && selectedValue != null)
                                {
                                    if (!favoriteValue.equals(selectedValue))
                                    {
                                        // not equal -> continue search with the next favorite
                                        continue favorites;
                                    }
                                }
                            }
                        }
                        // equal or no value -> return false
                        return false;
                    }
                    else
                    {
                        // cannot compare -> don't save twice
                        return false;
                    }
                }
            }
            // Reached when no favorite has this MLFB, or when each one that does differs in at
            // least one environment value.
            return true;
        }
        return false;
    }

    /**
     * The description attributes are read from the UI model's current selection, while the order
     * number and description come from the catalogResult argument.
     */
    protected void addFavorite(CatalogResult catalogResult)
    {
        // build the user description
        StringBuilder stringBuilder = new StringBuilder();

        GatCatalogResult selectedResult =
            (GatCatalogResult) uiModel.getSelectedCatalogResult();

        CProduct product = selectedResult.getProduct();
        // Uses the same environment TAKs as isEnabled, so the user description shows exactly the
        // values that distinguish favorites of one MLFB.
        List<String> environmentTaks = getEnvironmentTaks(product);

        for (String tak : environmentTaks)
        {
            CAttribute attribute = product.getAttributeByTAKID(tak);
            if (attribute == null)
            {
                continue;
            }
            // Each value is followed by its unit, if any, and a "; " separator. For example, 400
            // with unit V and 50 with no unit give "400 V; 50; ".
            stringBuilder.append(attribute.getValueAsString());
            if (attribute.getUnit() != null)
            {
                stringBuilder.append(" ").append(attribute.getUnit());
            }
            stringBuilder.append("; ");
        }

        // Strips the trailing separator, so "400 V; 50; " becomes "400 V; 50". The length check
        // skips an empty builder, where lastIndexOf would return -1.
        if (stringBuilder.length() > 0)
        {
            int pos = stringBuilder.lastIndexOf("; ");
            stringBuilder.delete(pos, pos + "; ".length());
        }

        // create the favorite and add it to the favorite list
        final Favorite favorite = FavoritesFactory.eINSTANCE.createFavorite();
        // Both values take the LName of the ORDER_NUMBER and DESCRIPTION property values, which
        // are expected to be present.
        favorite.setOrderNumber (catalogResult.getProperties().get("ORDER_NUMBER").getValue().getLName());
        favorite.setDescription(catalogResult.getProperties().get("DESCRIPTION").getValue().getLName());
        favorite.setUserDescription(stringBuilder.toString());
        favorite.setCatalogElement(uiModel.getSelectedCatalogElement());
        favorite.setCatalogResult(catalogResult);

        final CatalogService service = uiModel.getCatalogService();
        // Adding to the items list produces an ITEMS notification, which reaches this button's
        // adapter and triggers update.
        service.getFavoriteList().getItems().add(favorite);

        // save the favorite list in eager mode
        try
        {
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("ENCODING", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
            // Saved with UTF-8 encoding right after the add. An IOException is only printed, which
            // leaves the favorite in the in-memory list but not in the saved resource.
            service.getFavoriteList().eResource().save(options);
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }        
    }

    /**
     * Returns the TAK IDs of the product's attributes that the configurator reports as environment
     * TAKs, in attribute order, skipping null attributes. On a ConfiguratorException the error is
     * printed and the IDs collected so far are returned, possibly none.
     */
    private List<String> getEnvironmentTaks(CProduct product)
    {
        CErzeugnisAPI api = GATPlugin.getAPI();
        List<String> envTakIds = new LinkedList<String>();
        try
        {
            // isEnvTak needs a session ID, so a session is started for the product's MLFB and
            // ended after the loop.
            int sessionId = api.startSessionByMlfb(product.getMlfb(), false);
            for (CAttribute attribute : product.getAttributes())
            {
                if (attribute == null)
                {
                    continue;
                }
                String checkedTak = attribute.getTAKID();
                if (api.isEnvTak(sessionId, checkedTak))
                {
                    envTakIds.add(checkedTak);
                }
            }
            api.endSession(sessionId);
        } catch (ConfiguratorException exc)
        {
            exc.printStackTrace();
        }
        return envTakIds;
    }

    protected Adapter createFavoriteListAdapter()
    {
        return new AdapterImpl()
        {
            // Touch notifications, which set a feature to its current value, change nothing and
            // are dropped.
            public void notifyChanged(Notification msg)
            {
                // Ignore notifications that don't change anything
                if (msg.isTouch())
                {
                    return;
                }

                // getFeatureID(FavoriteList.class) gives the changed feature's ID within
                // FavoriteList, so only additions to or removals from the items list refresh the
                // button.
                if (msg.getFeatureID(FavoriteList.class) == FavoriteListImpl.ITEMS)
                {
                    update();
                }
            }
        };
    }

    @Override
    public void dispose()
    {
        // Unregistering first means no update call reaches this button after the superclass has
        // disposed it.
        uiModel.getCatalogService().getFavoriteList().eAdapters().remove(favoriteListAdapter);
        super.dispose();
    }
}
