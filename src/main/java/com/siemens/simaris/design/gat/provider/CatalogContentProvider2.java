/*
 * Feeds catalog data to a JFace tree viewer, where getElements maps the input to the top-level
 * rows and getChildren and hasChildren drive expansion below them. A model input yields its root
 * elements, an element input yields only its visible properties, and an EList input yields its
 * entries as they are. Child rows are an element's sub-elements or a property's possible values.
 * The provider holds no state, so its lifecycle methods are empty.
 */
package com.siemens.simaris.design.gat.provider;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogModel;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CatalogContentProvider2 implements ITreeContentProvider {

	@Override
	public Object[] getChildren(final Object pParentElement) {
		// A null child list, or an object of neither type, ends at the null return.
		if (pParentElement instanceof CatalogElement) {
			CatalogElement element = (CatalogElement) pParentElement;
			EList<CatalogElement> children = element.getChildren();
			if (children != null) {
				return children.toArray();
			}
		}
		if (pParentElement instanceof CatalogProperty) {
			CatalogProperty property = (CatalogProperty) pParentElement;
			List<CatalogPropertyValue> valueDomain = property.getValueDomain();
			if (valueDomain != null) {
				return valueDomain.toArray();
			}
		}
		return null;
	}

	@Override
	public Object getParent(final Object pElement) {
		// Properties and values have no parent here, so only element-to-element links can be
		// followed upward.
		if (pElement instanceof CatalogElement) {
			CatalogElement element = (CatalogElement) pElement;
			return element.getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(final Object pElement) {
		if (pElement instanceof CatalogElement) {
			CatalogElement element = (CatalogElement) pElement;
			return !element.getChildren().isEmpty();
		}
		// The domain is fetched twice, and both calls must agree for true to be returned.
		if (pElement instanceof CatalogProperty) {
			CatalogProperty property = (CatalogProperty) pElement;
			if ((property.getValueDomain() != null) && !property.getValueDomain().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object[] getElements(final Object pInputElement) {
		if (pInputElement instanceof CatalogModel) {
			CatalogModel model = (CatalogModel) pInputElement;
			EList<CatalogElement> rootElements = model.getRootElements();
			if (rootElements != null) {
				return rootElements.toArray();
			}
		}
		// An element as input shows its properties rather than its child elements.
		if (pInputElement instanceof CatalogElement) {
			CatalogElement element = (CatalogElement) pInputElement;
			EList<CatalogProperty> properties = element.getProperties();
			// only visible properties are shown
			List<CatalogProperty> list = new ArrayList<CatalogProperty>();
			// Hidden properties are skipped; for example, visible, hidden, visible yields a
			// two-entry array.
			for (CatalogProperty catalogProperty : properties) {
				if (catalogProperty.isVisible()) {
					list.add(catalogProperty);
				}
			}
			return list.toArray();
		}
		// A raw EList input is shown as its entries, whatever their type.
		if (pInputElement instanceof EList) {
			EList elements = (EList) pInputElement;
			return elements.toArray();
		}
		return null;
	}

	@Override
	public void dispose() {
		// do nothing

	}

	@Override
	public void inputChanged(final Viewer pViewer, final Object pOldInput, final Object pNewInput) {
		// do nothing
	}

}
