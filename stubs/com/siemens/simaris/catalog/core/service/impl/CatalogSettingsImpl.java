// Stand-in for the host's catalog framework: catalog settings (a list of setting properties). Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.service.impl;

import com.siemens.simaris.catalog.core.model.CatalogProperty;

import java.util.ArrayList;
import java.util.List;

public class CatalogSettingsImpl {

	private List<CatalogProperty> mProperties;

	/**
	 * The host adds its settings to this list; initProperties runs once before.
	 */
	public List<CatalogProperty> getProperties() {
		if (mProperties == null) {
			mProperties = new ArrayList<>();
			initProperties();
		}
		return mProperties;
	}

	protected void initProperties() {
		// no default settings
	}
}
