// Stand-in for the host's catalog framework: catalog filter implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import com.siemens.simaris.catalog.core.model.CatalogCategories;
import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.core.model.CatalogProperty;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CatalogFilterImpl extends EObjectImpl implements CatalogFilter {

	public static final int ACTIVE = 0;

	private final EList<CatalogProperty> mProperties = new BasicEList<>();
	private boolean mActive;

	public CatalogFilterImpl(String pName, String pLName) {
	}

	public EList<CatalogProperty> getProperties() {
		return mProperties;
	}

	public void setCategory(CatalogCategories pCategory) {
	}

	/**
	 * Fires feature 0 with the old and new flag.
	 */
	public void setActive(boolean pActive) {
		boolean oldActive = mActive;
		mActive = pActive;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ACTIVE, oldActive, pActive));
		}
	}
}
