// Stand-in for the host's catalog framework: catalog category implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CatalogCategoryImpl extends EObjectImpl {

	public CatalogCategoryImpl() {
		super();
	}

	public CatalogCategoryImpl(String pName, String pLName) {
	}
}
