// Stand-in for the host's catalog framework: catalog model implementation. Only the members the plug-in calls.
package com.siemens.simaris.catalog.core.model.impl;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.core.model.CatalogModel;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CatalogModelImpl extends EObjectImpl implements CatalogModel {

	protected EList<CatalogElement> rootElements;
	private final EList<CatalogFilter> mFilters = new BasicEList<>();

	public EList<CatalogElement> getRootElements() {
		if (rootElements == null) {
			rootElements = new BasicEList<>();
		}
		return rootElements;
	}

	public EList<CatalogFilter> getFilters() {
		return mFilters;
	}

	/**
	 * Adds a root when the parent is null, else a child of the parent.
	 */
	public void addElement(CatalogElementImpl pElement, CatalogElementImpl pParent) {
		pElement.mParent = pParent;
		(pParent == null ? getRootElements() : pParent.getChildren()).add(pElement);
	}

	/**
	 * An element that is not in the tree is left alone.
	 */
	public void removeElement(CatalogElement pElement) {
		CatalogElement parent = pElement.getParent();
		(parent == null ? getRootElements() : parent.getChildren()).remove(pElement);
	}

	/**
	 * Finds any element of the tree by its id; null when absent.
	 */
	public CatalogElement getElement(String pId) {
		return pId == null ? null : find(getRootElements(), pId);
	}

	private static CatalogElement find(List<CatalogElement> pElements, String pId) {
		for (CatalogElement element : pElements) {
			CatalogElement found = pId.equals(element.getId()) ? element : find(element.getChildren(), pId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
