/*
 * Catalog property that carries settings instead of a selectable value: its settings type says
 * whether it marks a hierarchy group, identified by a name, or holds preset values.
 */
package com.siemens.simaris.design.gat.model.impl;

import Common.Product.CTakValue;

import com.siemens.simaris.catalog.core.model.impl.CatalogPropertyImpl;

public class GatCatalogSettingsProperty extends CatalogPropertyImpl {

	public enum SETTINGSTYPE{
		HIERARCHYGROUP,
		PRESETVALUE
	}
	
	private SETTINGSTYPE mSettingsType;
	private CTakValue mPresets;

	/**
	 * Leaves the presets null.
	 */
	public GatCatalogSettingsProperty(SETTINGSTYPE pType, String pName) {
		mSettingsType=pType;
		name=pName;
	}
	

	/**
	 * Sets no name; only the type and presets are kept.
	 */
	public GatCatalogSettingsProperty(SETTINGSTYPE pType, CTakValue pPresets) {
		mSettingsType=pType;
		mPresets=pPresets;
	}
	
	public SETTINGSTYPE getSettingsType(){
		return mSettingsType;
	}
	
	public CTakValue getPresets(){
		return mPresets;
	}
}
