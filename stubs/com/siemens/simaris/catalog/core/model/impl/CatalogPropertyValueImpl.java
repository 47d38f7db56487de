// Stand-in for the host's catalog framework: catalog property value implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CatalogPropertyValueImpl extends EObjectImpl implements CatalogPropertyValue {

	private final String mName;
	private final String mLName;
	private boolean mValid = true;
	private boolean mAssigned;

	public CatalogPropertyValueImpl(String pName) {
		this(pName, pName);
	}

	public CatalogPropertyValueImpl(String pName, String pLName) {
		mName = pName;
		mLName = pLName;
	}

	public CatalogPropertyValueImpl(String pName, String pLName, boolean pAssignable, boolean pValid) {
		this(pName, pLName);
		mValid = pValid;
	}

	public String getName() {
		return mName;
	}

	public String getLName() {
		return mLName;
	}

	public boolean isValid() {
		return mValid;
	}

	public void setValid(boolean pValid) {
		mValid = pValid;
	}

	public void setAssignable(boolean pAssignable) {
	}

	public boolean isAssigned() {
		return mAssigned;
	}

	public void setAssigned(boolean pAssigned) {
		mAssigned = pAssigned;
	}
}
