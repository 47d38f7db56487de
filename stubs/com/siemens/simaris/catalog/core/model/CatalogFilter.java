// Stand-in for the host's catalog framework: a catalog filter (search). Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Feature 0 is the active flag; the search runs when it turns true.
 */
public interface CatalogFilter extends EObject {

	EList<CatalogProperty> getProperties();

	void setActive(boolean pActive);
}
