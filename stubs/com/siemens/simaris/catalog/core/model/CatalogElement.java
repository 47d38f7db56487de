// Stand-in for the host's catalog framework: a catalog tree element. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Feature 2 is the results list.
 */
public interface CatalogElement extends EObject {

	String getId();

	String getName();

	String getLName();

	CatalogElement getParent();

	EList<CatalogElement> getChildren();

	EList<CatalogProperty> getProperties();

	EList<CatalogResult> getResults();
}
