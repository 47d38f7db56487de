/*
 * Catalog settings whose property initialisation defers entirely to the inherited initialisation.
 */
package com.siemens.simaris.design.gat.service.impl;

import com.siemens.simaris.catalog.core.service.impl.CatalogSettingsImpl;

public class GatCatalogSettings extends CatalogSettingsImpl {

	@Override
	protected void initProperties() {
		super.initProperties();
	}
}
