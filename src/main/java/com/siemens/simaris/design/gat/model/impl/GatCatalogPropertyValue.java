/*
 * Represents one selectable value of a catalog property: each constructor passes a key and a
 * display label to the base class, keeps the owning property and the raw value, and marks the
 * value assignable. A non-null environment condition is appended to the label as " @ " plus the
 * condition; null leaves the label unchanged.
 */
package com.siemens.simaris.design.gat.model.impl;

import com.siemens.simaris.catalog.core.model.impl.CatalogPropertyValueImpl;

import java.text.NumberFormat;

public class GatCatalogPropertyValue extends CatalogPropertyValueImpl {
	
	private GatCatalogProperty mParent;
	private Object mObject;

	public GatCatalogPropertyValue(String pName, String pEnvCondition, GatCatalogProperty parent){
		super(pName, pName+(pEnvCondition==null?"":" @ "+pEnvCondition));
		mParent=parent;
		mObject=pName;
		super.setAssignable(true);
	}

	public GatCatalogPropertyValue(String pName, String pLName, String pEnvCondition, GatCatalogProperty parent) {
		// Used for booleans: the key is the raw string while the label is the given text, such as
		// the YES or NO label chosen by the owning property.
		super(pName, pLName+(pEnvCondition==null?"":" @ "+pEnvCondition));
		mParent=parent;
		mObject=pName;
		super.setAssignable(true);
	}

	public GatCatalogPropertyValue(Double pName, String pEnvCondition, GatCatalogProperty parent) {
		// The key is Double.toString while the label uses the default-locale NumberFormat, so
		// 1500.0 has key "1500.0" and, in an English locale, label "1,500".
		super(pName.toString(), NumberFormat.getInstance().format(pName.doubleValue())+(pEnvCondition==null?"":" @ "+pEnvCondition));
		mParent=parent;
		mObject=pName;
		super.setAssignable(true);
	}

	public GatCatalogPropertyValue(Object pObject, String pEnvCondition, GatCatalogProperty pParent) {
		// Unlike the other constructors, only one string reaches the base class, and it already
		// carries the condition suffix.
		super(pObject.toString()+(pEnvCondition==null?"":" @ "+pEnvCondition));
		this.mParent=pParent;
		this.mObject=pObject;
		super.setAssignable(true);
	}

	public GatCatalogProperty getParent() {
		return mParent;
	}
	
	/**
	 * Returns the raw value as received: a String, a Double or another object.
	 */
	public Object getObject(){
		return mObject;
	}
}
