// Stand-in for the host's catalog framework: a catalog property. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Feature 2 is the value.
 */
public interface CatalogProperty extends EObject {

	enum PropertyTypes {
		BOOLEAN, DOUBLE, STRING
	}

	String getName();

	String getLName();

	boolean isVisible();

	PropertyTypes getType();

	CatalogPropertyValue getValue();

	void setValue(CatalogPropertyValue pValue);

	void setValue(String pValue);

	List<CatalogPropertyValue> getValueDomain();
}
