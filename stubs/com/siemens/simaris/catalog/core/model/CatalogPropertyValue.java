// Stand-in for the host's catalog framework: a value of a catalog property. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model;

import org.eclipse.emf.ecore.EObject;

public interface CatalogPropertyValue extends EObject {

	String getName();

	String getLName();

	boolean isValid();

	boolean isAssigned();

	void setAssigned(boolean pAssigned);
}
