/*
 * Search filter named "search" by default. Its constructor adds one property, which
 * GatCatalogModel reads at index 0 as the search text when the filter turns active.
 */
package com.siemens.simaris.design.gat.model.impl;

import com.siemens.simaris.catalog.core.model.impl.CatalogFilterImpl;
import com.siemens.simaris.catalog.core.model.impl.CatalogPropertyImpl;

public class GatCatalogFilter extends CatalogFilterImpl {
	
	public GatCatalogFilter(){
		this("search", null);
	}
	
	public GatCatalogFilter(String pName, String pLName) {
		super(pName, pLName);
		getProperties().add(new CatalogPropertyImpl()
		{
			@Override
			public void setValue(String pValue) {
				super.setValue(pValue);
			}
		});
	}

}
