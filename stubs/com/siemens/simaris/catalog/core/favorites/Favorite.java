// Stand-in for the host's catalog framework: a favorite. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogResult;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public interface Favorite extends EObject {

	String getOrderNumber();

	void setOrderNumber(String pOrderNumber);

	String getDescription();

	void setDescription(String pDescription);

	String getUserDescription();

	void setUserDescription(String pUserDescription);

	void setCatalogElement(CatalogElement pElement);

	CatalogResult getCatalogResult();

	void setCatalogResult(CatalogResult pResult);

	/** Text the data provider keeps for the favorite; it is saved with it. */
	Map<String, Object> getSaveData();

	String getProviderKey();

	void setProviderKey(String pKey);
}
