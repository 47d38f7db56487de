// Stand-in for the host's catalog framework: filter categories. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

public enum CatalogCategories {
	SEARCH
}
