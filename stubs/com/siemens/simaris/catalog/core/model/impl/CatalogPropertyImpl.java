// Stand-in for the host's catalog framework: catalog property implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CatalogPropertyImpl extends EObjectImpl implements CatalogProperty {

	public static final int VALUE = 2;

	protected String name;
	protected String lName;
	protected boolean visible = true;
	protected CatalogPropertyValue value;

	public String getName() {
		return name;
	}

	public String getLName() {
		return lName != null ? lName : name;
	}

	public boolean isVisible() {
		return visible;
	}

	public PropertyTypes getType() {
		return PropertyTypes.STRING;
	}

	public CatalogPropertyValue getValue() {
		return value;
	}

	/**
	 * Marks the new value assigned and the old one not, then fires feature 2.
	 */
	public void setValue(CatalogPropertyValue pValue) {
		CatalogPropertyValue oldValue = value;
		if (oldValue != null) {
			oldValue.setAssigned(false);
		}
		value = pValue;
		if (pValue != null) {
			pValue.setAssigned(true);
		}
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, VALUE, oldValue, pValue));
		}
	}

	/**
	 * Sets a new value of that text (e.g. the search text).
	 */
	public void setValue(String pValue) {
		setValue(new CatalogPropertyValueImpl(pValue));
	}

	public List<CatalogPropertyValue> getValueDomain() {
		return Collections.emptyList();
	}
}
