// Stand-in for the host's catalog framework: base catalog service holding the settings the host gives. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.service.impl;

import com.siemens.simaris.catalog.core.service.CatalogService;

public abstract class CatalogServiceImpl implements CatalogService {

	private CatalogSettingsImpl mSettings;

	public CatalogSettingsImpl getSettings() {
		return mSettings;
	}

	public void setSettings(CatalogSettingsImpl pSettings) {
		mSettings = pSettings;
	}
}
