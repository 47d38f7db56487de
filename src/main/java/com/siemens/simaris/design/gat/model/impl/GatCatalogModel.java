/*
 * Builds the catalog tree from the configurator's product hierarchy and runs searches on it.
 * initModel reads the hierarchy group and presets from the service settings, then fills the tree
 * with either the whole hierarchy or only the named group. It hands the presets to the element
 * whose rump MLFB matches their product group, and finally adds a search filter. Activating that
 * filter finds the product groups for the typed product name and presets the first element found,
 * which getSearchedElement then returns. Elements are keyed by rump MLFB, so presetting and
 * searching both depend on fillHierarchy having run first.
 */
package com.siemens.simaris.design.gat.model.impl;

import Common.Product.CPGHierarchy;
import Common.Product.CTakValue;

import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalog.core.model.CatalogCategories;
import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.impl.CatalogElementImpl;
import com.siemens.simaris.catalog.core.model.impl.CatalogFilterImpl;
import com.siemens.simaris.catalog.core.model.impl.CatalogModelImpl;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.service.impl.GatCatalogService;

import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

public class GatCatalogModel extends CatalogModelImpl {

	private final GatCatalogService gatCatalogService;

	/**
	 * Name of the hierarchy node to show alone; null shows the whole hierarchy. If the settings
	 * hold several such entries, the last one read wins.
	 */
	private String hierarchyGroup = null;
	private CTakValue presets = null;
	private GatCatalogElement searchedElement;

	public GatCatalogModel(GatCatalogService gatCatalogService) {
		this.gatCatalogService = gatCatalogService;
	}

	public void initModel() {
		if (gatCatalogService.getSettings() != null) {
			List<CatalogProperty> properties = gatCatalogService.getSettings().getProperties();
			if (properties != null && !properties.isEmpty()) {
				for (CatalogProperty property : properties) {
					if (property instanceof GatCatalogSettingsProperty) {
						GatCatalogSettingsProperty prop = (GatCatalogSettingsProperty) property;
						switch (prop.getSettingsType()) {
						case HIERARCHYGROUP:
							hierarchyGroup = prop.getName();
							break;
						case PRESETVALUE:
							presets = prop.getPresets();
							break;
						default:
							break;
						}
					}
				}
			}
		}

		// Must run before presetElement, which finds its target with getElement in the filled
		// tree.
		fillHierarchy(hierarchyGroup);
		if (presets != null) {
			presetElement();
		}

		GatCatalogFilter searchFilter = new GatCatalogFilter();
		searchFilter.setCategory(CatalogCategories.SEARCH);
		searchFilter.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(final Notification pMsg) {
				onNotificationChanged(pMsg);
			}
		});

		getFilters().add(searchFilter);
	}

	/**
	 * The product group comes from the preset MLFB, or from the preset group id when that yields
	 * null or blank text. Its rump MLFB selects the element; if none matches, the presets are not
	 * applied, and any exception is printed.
	 */
	private void presetElement() {
		try {
			CErzeugnisAPI api = GATPlugin.getAPI();
			String erzgrFromMLFB = api.getErzgroup(presets.getMlfb());
			if (erzgrFromMLFB == null || erzgrFromMLFB.trim().isEmpty()) {
				erzgrFromMLFB = api.getErzgroup(presets.getGroupID());
			}
			CPGHierarchy erzGroup = api.getPGHierarchy().getElementByErzGroup(erzgrFromMLFB);
			String rumpfMLFB = erzGroup.getRumpMLFB();
			GatCatalogElement element = (GatCatalogElement) getElement(rumpfMLFB);
			if (element != null) {
				element.setPresets(presets);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Searches only when ACTIVE turns true; turning the filter off does nothing.
	 */
	protected void onNotificationChanged(final Notification msg) {
		// ignore adapter removal
		if (msg.getEventType() == Notification.REMOVING_ADAPTER) {
			return;
		}
		switch (msg.getFeatureID(CatalogFilter.class)) {
		// The search runs only when the filter turns on.
		case CatalogFilterImpl.ACTIVE:
			if (msg.getNewBooleanValue()) {
				GatCatalogFilter filter = (GatCatalogFilter) msg.getNotifier();
				// The first filter property holds the search text, which is trimmed before use.
				String productName = filter.getProperties().get(0).getValue().getName().trim();
				searchInHierarchy(productName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tries each product group in the set's iteration order and stops at the first one whose
	 * hierarchy node maps to an element of this tree. searchedElement becomes null when none does,
	 * replacing any earlier hit.
	 */
	private void searchInHierarchy(String pProductName) {
		CErzeugnisAPI api = GATPlugin.getAPI();
		Set<String> productGroups = api.getProductGroups(pProductName);

		GatCatalogElement element = null;
		for (String productGroup : productGroups) {
			CPGHierarchy erzGroup = api.getPGHierarchy().getElementByErzGroup(productGroup);
			if (erzGroup == null) {
				continue;
			}
			element = (GatCatalogElement) getElement(erzGroup.getRumpMLFB());
			if (element != null) {
				element.setPresetMLFB(pProductName);
				break;
			}
		}
		searchedElement = element;

	}

	public GatCatalogElement getSearchedElement() {
		return searchedElement;
	}

	/**
	 * With no group, each top-level child of the hierarchy root becomes a root element with its
	 * subtree. With a group, existing roots are cleared and that node becomes the single, visible
	 * root. An unknown group name returns without adding anything.
	 */
	private void fillHierarchy(String pHierarchyGroup) {
		final CPGHierarchy hierarchyTree = GATPlugin.getAPI().getPGHierarchy();
		if (pHierarchyGroup == null) {
			for (CPGHierarchy child : hierarchyTree.getChildren()) {
				GatCatalogElement element = new GatCatalogElement(child);
				addElement(element, null);
				addRecursive(element, child);
			}
		} else {
			CPGHierarchy group = hierarchyTree.getElementByName(pHierarchyGroup);
			if (group == null) {
				return;
			}
			if (rootElements != null) {
				rootElements.clear();
			}
			GatCatalogElement element = new GatCatalogElement(group);
			element.setVisible(true);
			addElement(element, null);
			addRecursive(element, group);
		}
	}

	@Override
	public void addElement(final CatalogElementImpl pElement, final CatalogElementImpl pParent) {
		// Ids are rump MLFBs. When an element with the same id is already present, removeElement
		// is called with the new element before the superclass adds it.
		if (getElement(pElement.getId()) != null) {
			removeElement(pElement);
		}
		super.addElement(pElement, pParent);
	}

	/**
	 * Depth first: each child is added under its parent before its own children are added, and
	 * every element added here is made visible.
	 */
	private void addRecursive(GatCatalogElement pElement, CPGHierarchy pHierarchyElement) {
		for (CPGHierarchy child : pHierarchyElement.getChildren()) {
			GatCatalogElement element = new GatCatalogElement(child);
			element.setVisible(true);
			addElement(element, pElement);
			addRecursive(element, child);
		}
	}

	public String getHierarchyGroup() {
		return hierarchyGroup;
	}
}
