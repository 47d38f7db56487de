// Stand-in for the host's catalog framework: catalog category implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CatalogCategoryImpl extends EObjectImpl {

	private String mName;
	private String mLName;

	public CatalogCategoryImpl() {
		super();
	}

	public CatalogCategoryImpl(String pName, String pLName) {
		mName = pName;
		mLName = pLName;
	}

	@Override
	public String toString() {
		return mLName != null ? mLName : mName;
	}
}
