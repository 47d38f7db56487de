/*
 * Catalog result holding a name, a display name, an optional product and a lazily created map of
 * properties keyed by caller-chosen strings. Once a product is set, both getLName variants return
 * its getMlfb value instead of the stored display name, and the locale argument is ignored.
 */
package com.siemens.simaris.design.gat.model.impl;

import Common.Product.CProduct;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GatCatalogResult implements CatalogResult {

	private CProduct mProduct;
	private Map<String, CatalogProperty> mProperties;
	private final String mName;
	private final String mLName;

	public GatCatalogResult(String pName, String pLName) {
		mName = pName;
		mLName = pLName;
	}

	@Override
	public Map<String, CatalogProperty> getProperties() {
		// The map is created on first access, so addProperty and callers of getProperties work on
		// the same map.
		if(mProperties==null)initProperies();
		return mProperties;
	}

	private void initProperies() {
		mProperties=new HashMap<String, CatalogProperty>();
		
	}

	public String getLName() {
		if(mProduct!=null)return mProduct.getMlfb();
		return mLName;
	}

	public String getLName(Locale pLocale) {
		if(mProduct!=null)return mProduct.getMlfb();
		return mLName;
	}

	public String getName() {
		return mName;
	}

	public void addProperty(String pKey, CatalogProperty pProperty) {
		getProperties().put(pKey, pProperty);
	}

	public void setProduct(CProduct pProduct) {
		mProduct=pProduct;
	}

	public CProduct getProduct() {
		return mProduct;
	}

	/**
	 * The user object is the product, and null until setProduct is called.
	 */
	public Object getUserObject() {
		return mProduct;
	}

	/**
	 * Every result reports itself as valid.
	 */
	public boolean isValid() {
		return true;
	}
}
