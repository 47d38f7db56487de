// Stand-in for the host's catalog framework: catalog element implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogResult;

import org.eclipse.emf.common.notify.impl.NotifyingListImpl;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Properties and results are built lazily by the initProperties/initResults hooks, once each.
 */
public class CatalogElementImpl extends EObjectImpl implements CatalogElement {

	public static final int RESULTS = 2;

	private String mName;
	private String mLName;
	private boolean mPropertiesDone;
	private boolean mResultsDone;
	CatalogElement mParent;
	protected EList<CatalogElement> children = new BasicEList<>();
	protected EList<CatalogProperty> properties = new BasicEList<>();
	protected EList<CatalogResult> results = new NotifyingListImpl<CatalogResult>() {
		@Override
		public Object getNotifier() {
			return CatalogElementImpl.this;
		}

		@Override
		public int getFeatureID() {
			return RESULTS;
		}

		@Override
		protected boolean isNotificationRequired() {
			return eNotificationRequired();
		}
	};

	public CatalogElementImpl() {
		super();
	}

	public CatalogElementImpl(String pName, String pLName) {
		mName = pName;
		mLName = pLName;
	}

	public String getId() {
		return null;
	}

	public String getName() {
		return mName;
	}

	public String getLName() {
		return mLName != null ? mLName : mName;
	}

	public void setVisible(boolean pVisible) {
	}

	public CatalogElement getParent() {
		return mParent;
	}

	public EList<CatalogElement> getChildren() {
		return children;
	}

	public EList<CatalogProperty> getProperties() {
		if (!mPropertiesDone) {
			mPropertiesDone = true;
			initProperties();
		}
		return properties;
	}

	public EList<CatalogResult> getResults() {
		if (!mResultsDone) {
			mResultsDone = true;
			initResults();
		}
		return results;
	}

	protected void initProperties() {
		// no properties of its own
	}

	protected void initResults() {
		// no results of its own
	}
}
