// Stand-in for the host's catalog framework: the catalog model. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CatalogModel extends EObject {

	EList<CatalogElement> getRootElements();

	EList<CatalogFilter> getFilters();

	CatalogElement getElement(String pId);
}
