/*
 * A catalog category type that only forwards its two constructors to CatalogCategoryImpl and adds
 * no behaviour.
 */
package com.siemens.simaris.design.gat.model.impl;

import com.siemens.simaris.catalog.core.model.impl.CatalogCategoryImpl;

public class GatCatalogCategory extends CatalogCategoryImpl {
	
	public GatCatalogCategory(){
		super();
	}
	
	public GatCatalogCategory(String pName, String pLName){
		super(pName, pLName);
	}

}
