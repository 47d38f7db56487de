// Stand-in for the host's catalog framework: favorite implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.favorites.impl;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogResult;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class FavoriteImpl extends EObjectImpl implements Favorite {

	private String mOrderNumber;
	private String mDescription;
	private String mUserDescription;
	private String mProviderKey;
	private CatalogResult mResult;
	private final Map<String, Object> mSaveData = new LinkedHashMap<>();

	public String getOrderNumber() {
		return mOrderNumber;
	}

	public void setOrderNumber(String pOrderNumber) {
		mOrderNumber = pOrderNumber;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	public String getUserDescription() {
		return mUserDescription;
	}

	public void setUserDescription(String pUserDescription) {
		mUserDescription = pUserDescription;
	}

	public void setCatalogElement(CatalogElement pElement) {
	}

	public CatalogResult getCatalogResult() {
		return mResult;
	}

	public void setCatalogResult(CatalogResult pResult) {
		mResult = pResult;
	}

	public Map<String, Object> getSaveData() {
		return mSaveData;
	}

	public String getProviderKey() {
		return mProviderKey;
	}

	public void setProviderKey(String pKey) {
		mProviderKey = pKey;
	}
}
