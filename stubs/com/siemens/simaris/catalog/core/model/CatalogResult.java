// Stand-in for the host's catalog framework: a catalog result. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

import java.util.Map;

/**
 * A plain object, not an EObject.
 */
public interface CatalogResult {

	Map<String, CatalogProperty> getProperties();

	String getName();

	String getLName();

	boolean isValid();
}
