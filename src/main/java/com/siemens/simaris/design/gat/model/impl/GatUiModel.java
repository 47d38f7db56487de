/*
 * UI model for the catalog that keeps its selection consistent by listening to its own
 * notifications. A self adapter follows the model, its selected element, the catalog model and
 * that model's first filter. A new catalog model selects the first element with presets, searched
 * depth-first, or else the first root; a change of selected element or of results selects the
 * element's first result or clears it. Activating the filter selects the searched element when
 * there is one. The setters reject anything but the matching Gat types, so the casts in the typed
 * getters hold.
 */
package com.siemens.simaris.design.gat.model.impl;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.core.model.CatalogModel;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.core.model.impl.CatalogElementImpl;
import com.siemens.simaris.catalog.core.model.impl.CatalogFilterImpl;
import com.siemens.simaris.catalog.core.service.CatalogService;
import com.siemens.simaris.catalog.ui.model.UiModel;
import com.siemens.simaris.catalog.ui.model.impl.UiModelImpl;
import com.siemens.simaris.catalog.ui.util.ModelAdapter;
import com.siemens.simaris.design.gat.service.impl.GatCatalogService;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;

public class GatUiModel extends UiModelImpl {
	

	/**
	 * Registered in the constructor, so every instance reacts to its own changes.
	 */
	Adapter selfAdapter = new ModelAdapter() {

		@Override
		protected List<Notifier> getContainedFeatures(Notifier container) {
			// For the model itself, the adapter follows the selected element and the catalog model
			// so changes inside them reach handleChanged.
			if(container == GatUiModel.this) {
				List<Notifier> features = new LinkedList<Notifier>();
				if(selectedCatalogElement != null)
					features.add(selectedCatalogElement);
				if(catalogModel != null)
					features.add(catalogModel);
				return features;
			}
			else if(container == catalogModel) {
				// Within the catalog model only the first filter is followed, which needs at least
				// one filter since get(0) on an empty list throws.
				return Collections.<Notifier>singletonList(catalogModel.getFilters().get(0));
			}
			else
				return null;
		}

		@Override
		protected boolean shouldSelfAdapt(Notification msg) {
			// Only the catalog model and the selected catalog element trigger self adaptation.
			switch(getCheckedFeatureID(msg, UiModel.class)) {
			case CATALOG_MODEL:
			case SELECTED_CATALOG_ELEMENT:
				return true;
			default:
				return false; 
			}
		}

		@Override
		protected void handleChanged(Notification msg) {
			switch(getCheckedFeatureID(msg, UiModel.class)) {
			case CATALOG_MODEL:
				// After a catalog model change, the first element with presets is preferred, else
				// the first root element.
				GatCatalogElement elementWithPresets = getFirstElementHavingPresets();
				if(elementWithPresets!=null)setSelectedCatalogElement(elementWithPresets);
				else setSelectedCatalogElement(getFirstRootElement());
				break;
			case SELECTED_CATALOG_ELEMENT:
				selectFirstResultFromSelectedElement();
			}
			switch(getCheckedFeatureID(msg, CatalogElement.class)) {
			// A change to an element's results reselects the first result of the currently
			// selected element.
			case CatalogElementImpl.RESULTS:
				selectFirstResultFromSelectedElement();
			}
			switch(getCheckedFeatureID(msg, CatalogFilter.class)) {
			case CatalogFilterImpl.ACTIVE:
				// Only switching the filter on, with a searched element present, changes the
				// selection; switching it off keeps it.
				if (msg.getNewBooleanValue() && getCatalogModel().getSearchedElement()!=null)
					setSelectedCatalogElement(getCatalogModel().getSearchedElement());
				break;
			}
		}

	};

	public GatUiModel() {
		eAdapters().add(selfAdapter);
	}
	
	public GatCatalogModel getCatalogModel() { return (GatCatalogModel) super.getCatalogModel(); }
	public GatCatalogService getCatalogService() { return (GatCatalogService) super.getCatalogService(); }
	/**
	 * Roots are searched in order and the first hit wins.
	 */
	protected GatCatalogElement getFirstElementHavingPresets() {
		for(Object root : catalogModel.getRootElements()) {
			GatCatalogElement firstElementHavingPresets = getFirstElementHavingPresets((GatCatalogElement) root);
			if(firstElementHavingPresets != null)
				return firstElementHavingPresets;
		}
		return null;
	}

	/**
	 * Preorder search: an element with presets wins over its children; for roots A (no presets,
	 * child B with presets) and C (presets), B is found.
	 */
	protected GatCatalogElement getFirstElementHavingPresets(GatCatalogElement element) {
		if(element.getPresets() != null)
			return element;
		for(Object child : element.getChildren()) {
			GatCatalogElement firstElementHavingPresets = getFirstElementHavingPresets((GatCatalogElement) child);
			if(firstElementHavingPresets != null)
				return firstElementHavingPresets;
		}
		return null;
	}
	/**
	 * Returns null when the catalog model has no roots.
	 */
	protected GatCatalogElement getFirstRootElement() {
		GatCatalogElement firstRoot = null;
		final EList<CatalogElement> rootElements = catalogModel.getRootElements();
		if(!rootElements.isEmpty())
			firstRoot = (GatCatalogElement) rootElements.get(0);
		return firstRoot;
	}
	public GatCatalogElement getSelectedCatalogElement() { return (GatCatalogElement) super.getSelectedCatalogElement(); }
	public GatCatalogResult getSelectedCatalogResult() { return (GatCatalogResult) super.getSelectedCatalogResult(); }

	/**
	 * A null selected element or an element without results clears the selected result.
	 */
	protected void selectFirstResultFromSelectedElement() {
		GatCatalogElement element = getSelectedCatalogElement();
		if(element != null) {
			final EList<CatalogResult> results = element.getResults();
			if(!results.isEmpty())
				setSelectedCatalogResult(results.get(0));
			else
				setSelectedCatalogResult(null);
		}
		else
			setSelectedCatalogResult(null);
	}

	public void setCatalogModel(CatalogModel pNewCatalogModel) {
		// Null is accepted and clears the catalog model; any other non-Gat model is rejected.
		if(pNewCatalogModel != null && !GatCatalogModel.class.isInstance(pNewCatalogModel))
			throw new IllegalArgumentException("Must be " + GatCatalogModel.class.getName());
		super.setCatalogModel(pNewCatalogModel);
	}

	public void setCatalogService(CatalogService pNewCatalogService) {
		if(pNewCatalogService != null && !GatCatalogService.class.isInstance(pNewCatalogService))
			throw new IllegalArgumentException("Must be " + GatCatalogService.class.getName());
		super.setCatalogService(pNewCatalogService);
	}

	public void setSelectedCatalogElement(CatalogElement pNewSelectedCatalogElement) {
		if(pNewSelectedCatalogElement != null && !GatCatalogElement.class.isInstance(pNewSelectedCatalogElement))
			throw new IllegalArgumentException("Must be " + GatCatalogElement.class.getName());
		super.setSelectedCatalogElement(pNewSelectedCatalogElement);
	}

	public void setSelectedCatalogResult(CatalogResult pNewSelectedCatalogResult) {
		if(pNewSelectedCatalogResult != null && !GatCatalogResult.class.isInstance(pNewSelectedCatalogResult))
			throw new IllegalArgumentException("Must be " + GatCatalogResult.class.getName());
		super.setSelectedCatalogResult(pNewSelectedCatalogResult);
	}
	

}
