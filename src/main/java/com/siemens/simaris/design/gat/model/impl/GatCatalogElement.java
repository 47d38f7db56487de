/*
 * Wraps one node of the configurator's product hierarchy as a catalog element and keeps its
 * properties and results in step with a configurator session. For a product group, initProperties
 * opens a session and turns each attribute into a GatCatalogProperty cached by TAK id. The
 * attributes are either all possible ones or the ones that follow from presets, and one adapter
 * listens to every property. A value change on any property runs onNotifyChanged, which queries
 * the session with that single value, updates the cached properties and rebuilds the results.
 * setPresetMLFB and resetAttributes replace the session and refresh the same cached properties.
 * Each refresh clears the results and adds one entry: a valid result carrying the product, or an
 * invalid one named by the session's current MLFB.
 */
package com.siemens.simaris.design.gat.model.impl;

import Common.Product.CPGHierarchy;
import Common.Product.CProduct;
import Common.Product.CTakValue;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;
import Configurator.UserServices.CAttributeWithIDsComparator;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.impl.CatalogElementImpl;
import com.siemens.simaris.catalog.core.model.impl.CatalogPropertyImpl;
import com.siemens.simaris.catalog.core.model.impl.CatalogPropertyValueImpl;
import com.siemens.simaris.design.gat.GATPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.resource.ImageDescriptor;

public class GatCatalogElement extends CatalogElementImpl {

	/**
	 * The comparator sent with every single-value query in onNotifyChanged. It is paired by index
	 * with the TAK id and value lists.
	 */
	private static final String EQUAL = "==";
	/**
	 * Properties keyed by TAK id and filled only by initProperties. updateProperties and isValid
	 * look attributes up here and ignore any whose id is missing.
	 */
	private final Map<String, GatCatalogProperty> mCache = new HashMap<>();
	private CPGHierarchy mHierarchyElement;
	/**
	 * The configurator session that every query runs against. initProperties, recalculatePresets,
	 * setPresetMLFB and resetAttributes may replace it, and later notifications use whichever
	 * session was set last.
	 */
	private int sessionId;
	/**
	 * Preset values stored by setPresets. When present, initProperties builds its attributes from
	 * them instead of an unconstrained query, so they take effect only if set before the
	 * properties are initialised.
	 */
	private CTakValue mPresets;

	public GatCatalogElement() {
		super();
	}

	public GatCatalogElement(CPGHierarchy pHierarchyElement) {
		super(pHierarchyElement.getName(), pHierarchyElement.getDescription());
		mHierarchyElement = pHierarchyElement;
	}

	@Override
	public String getId() {
		// The hierarchy node's rump MLFB serves as the element id, and GatCatalogModel looks
		// elements up by it.
		return mHierarchyElement.getRumpMLFB();
	}

	protected void initProperties() {
		// Does nothing unless the node is a product group. An exception anywhere is printed, and
		// properties and results stay as far as they had got.
		if (mHierarchyElement.isProductGroup()) {
			try {
				// One shared adapter is attached to every property, so a value change on any of
				// them reaches onNotifyChanged.
				final Adapter adapter = new AdapterImpl() {
					@Override
					public void notifyChanged(final Notification pMsg) {
						onNotifyChanged(pMsg);
					}
				};
				CErzeugnisAPI api = GATPlugin.getAPI();
				sessionId = api.startSessionByMlfb(mHierarchyElement.getProductGroup(), null, false, false);
				api.processNotAuswahlrelevant(sessionId);
				List<CAttributeWithIDs> attributes = null;
				// Without presets the session is asked for all possible attributes with no
				// constraints. With presets, recalculatePresets applies them and may return null,
				// in which case no properties are created and isValid later fails.
				if (mPresets == null) {
					attributes = api.queryPossibleAttributesAndValues(sessionId, false, null, null, null);
				} else {
					attributes = recalculatePresets(mPresets);
				}
				if (attributes != null) {
					// Sorting by relevance before the loop fixes the order in which the properties
					// are added.
					Collections.sort(attributes,
							new CAttributeWithIDsComparator(CAttributeWithIDsComparator.SORT_BY_RELEVANCE));
					for (CAttributeWithIDs attribute : attributes) {
						GatCatalogProperty property = new GatCatalogProperty(attribute);
						property.eAdapters().add(adapter);
						properties.add(property);
						mCache.put(attribute.getTAKID(), property);
					}
				}
				CProduct product = api.queryProductForConfiguration(sessionId);
				getResults().clear();					
				// A product alone is not enough: isValid also requires every cached,
				// selection-relevant attribute to be narrowed to one value. Otherwise the result
				// is invalid and named by the MLFB the session derives from the current
				// attributes.
				if (product != null && isValid(attributes)) {
					// Non-selection-relevant attributes are processed again and the product is
					// queried afresh, so the result carries the product as of that step.
					api.processNotAuswahlrelevant(sessionId);
					product = api.queryProductForConfiguration(sessionId);
					GatCatalogResult result = new GatCatalogResult("", "");
					result.setProduct(product);
					// The order number's title and value are both the product MLFB, while the
					// description uses this element's name and long name.
					result.addProperty("ORDER_NUMBER", createResultProperty("ORDER_NUMBER", product.getMlfb(),
							product.getMlfb()));
					result.addProperty("DESCRIPTION", createResultProperty("DESCRIPTION", getName(), getLName()));
					getResults().add(result);
				} else {
					String mlfb = api.getMLFBByAttributes(sessionId);
					getResults().add(createInvalidResult(mlfb));
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	protected void initResults() {
		// Results are built while the properties are initialised
		getProperties();
	}

	/**
	 * Reacts only to changes of a property's VALUE feature; other features and adapter removal are
	 * ignored.
	 */
	protected void onNotifyChanged(final Notification msg) {
		// ignore adapter removal
		if (msg.getEventType() == Notification.REMOVING_ADAPTER) {
			return;
		}
		switch (msg.getFeatureID(CatalogProperty.class)) {
		case CatalogPropertyImpl.VALUE:
		    System.out.println(msg.getNewValue());
			try {
				long t0 = System.currentTimeMillis();
				CErzeugnisAPI api = GATPlugin.getAPI();
				GatCatalogProperty notifier = (GatCatalogProperty) msg.getNotifier();
				List<String> takIds = new ArrayList<>();
				List<String> takComparators = new ArrayList<>();
				List<Object> takValues = new ArrayList<>();
				// The three lists are parallel with one entry each: TAK id, "==" and the chosen
				// value's object. For example, (T1, "==", 400) constrains T1 to 400.
				takIds.add(notifier.getAttribute().getTAKID());
				takComparators.add(EQUAL);
				GatCatalogPropertyValue newValue = (GatCatalogPropertyValue) msg.getNewValue();
				takValues.add(newValue.getObject());
				long t1 = System.currentTimeMillis();
				List<CAttributeWithIDs> attributes = null;
				// If the property holds an assigned value and the notification carries an old
				// value, one value replaced another, so impossible attributes are queried. A first
				// assignment queries possible attributes instead.
				if (notifier.getValue() != null && notifier.getValue().isAssigned() && msg.getOldValue() != null) {
					// value replaced an earlier one: query impossibles
					attributes = api.queryImpossibleAttributesAndValues(sessionId, takIds, takComparators, takValues);
				} else {
					attributes = api.queryPossibleAttributesAndValues(sessionId, false, takIds, takComparators, takValues);
				}
				// The timings and the counter go to standard error only and do not affect the
				// results.
				System.err.println("Query attributes [ms]: " + (System.currentTimeMillis() - t1));
				long t2 = System.currentTimeMillis();
				updateProperties(attributes);
				System.err.println("Update properties [ms]: " + (System.currentTimeMillis() - t2));
				long t3 = System.currentTimeMillis();
				String mlfb = api.getMLFBByAttributes(sessionId);
				System.err.println("Get MLFB [ms]: " + (System.currentTimeMillis() - t3));
				System.err.println("MLFB is: " + mlfb);
				long t4 = System.currentTimeMillis();
				// Results are cleared before the product query, so if that query throws the
				// element is left with no result.
				getResults().clear();
				CProduct product = api.queryProductForConfiguration(sessionId);
				if (product != null && isValid(attributes)) {
					api.processNotAuswahlrelevant(sessionId);
					product = api.queryProductForConfiguration(sessionId);
					GatCatalogResult result = new GatCatalogResult("", "");
					result.setProduct(product);
					result.addProperty("ORDER_NUMBER", createResultProperty("ORDER_NUMBER", product.getMlfb(),
							product.getMlfb()));
					result.addProperty("DESCRIPTION", createResultProperty("DESCRIPTION", getName(), getLName()));
					getResults().add(result);
				} else {
					System.err.println("Product is null");
					getResults().add(createInvalidResult(mlfb));
				}
				System.err.println("Set possible result [ms]: " + (System.currentTimeMillis() - t4));
				System.err.println("Notification overall [ms]: " + (System.currentTimeMillis() - t0));
			} catch (ConfiguratorException exc) {
				exc.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies fresh attribute data to the matching cached properties. Ids without a cached
	 * property are skipped, a null list changes nothing, and the counter printed at the end is the
	 * number of properties updated.
	 */
	private void updateProperties(final List<CAttributeWithIDs> pAttributes) {
		if (pAttributes != null) {
			int counter = 0;
			for (CAttributeWithIDs attribute : pAttributes) {
				GatCatalogProperty property = mCache.get(attribute.getTAKID());
				if(property == null) {
					continue;
				}
				property.update(attribute);
				counter++;
			}
			System.err.println("Counter: " + counter);
		}
	}

	/**
	 * Null attributes give false and an empty list gives true. Only attributes that are both
	 * selection-relevant and cached are checked. For example, relevant cached A with 1 selectable
	 * value and B with 3 gives false at B.
	 */
	private boolean isValid(final List<CAttributeWithIDs> pAttributes) {
		if (pAttributes == null) {
			return false;
		}
		for (CAttributeWithIDs attribute : pAttributes) {
			if (!attribute.isRelevantForSelection()) {
				continue;
			}
			GatCatalogProperty property = mCache.get(attribute.getTAKID());
			if (property != null) {
				if (attribute.getSelectableValueCount() != 1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only stores the presets; they are read when initProperties next runs.
	 */
	public void setPresets(CTakValue pPresets) {
		mPresets = pPresets;
	}

	public CTakValue getPresets() {
		return mPresets;
	}

	/**
	 * Reopens the session for the preset MLFB, falling back to an exact-MLFB session with the
	 * preset group id when that throws. It then applies the preset values in priority order.
	 * Returns null if the presets hold no values or the final query throws.
	 */
	private List<CAttributeWithIDs> recalculatePresets(CTakValue pPresets) {
		CErzeugnisAPI api = GATPlugin.getAPI();
		try {
			try {
				api.startSessionByMlfb(sessionId, pPresets.getMlfb(), false, false);
			} catch (ConfiguratorException e) {
				sessionId = api.startSessionByExactMlfb(pPresets.getMlfb(), pPresets.getGroupID(), false, false);
			}
			api.queryPossibleAttributesAndValues(sessionId, false, null, null, null);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		if (pPresets.getIdsAndValues() != null) {
			if (pPresets.getIdsAndValues().size() > 0) {
				// evaluate environment TAKs first, then main TAKs, then all others

				List<String> allTaks = new ArrayList<String>(pPresets.getIdsAndValues().size());
				List<Object> allValues = new ArrayList<Object>(pPresets.getIdsAndValues().size());
				List<String> envTaks = new ArrayList<String>();
				List<Object> envValues = new ArrayList<Object>();
				List<String> mainTaks = new ArrayList<String>();
				List<Object> mainValues = new ArrayList<Object>();
				List<String> otherTaks = new ArrayList<String>(pPresets.getIdsAndValues().size());
				List<Object> otherValues = new ArrayList<Object>(pPresets.getIdsAndValues().size());

				for (Map.Entry<String, Object> tak : pPresets.getIdsAndValues()) {
					// The env check comes first, so a TAK that is both env and main is treated as
					// env.
					if (api.isEnvTak(sessionId, tak.getKey())) {
						envTaks.add(tak.getKey());
						envValues.add(tak.getValue());
					} else if (api.isMainTak(sessionId, tak.getKey())) {
						mainTaks.add(tak.getKey());
						mainValues.add(tak.getValue());
					} else {
						otherTaks.add(tak.getKey());
						otherValues.add(tak.getValue());
					}
				}
				allTaks.addAll(envTaks);
				allValues.addAll(envValues);
				allTaks.addAll(mainTaks);
				allValues.addAll(mainValues);
				allTaks.addAll(otherTaks);
				allValues.addAll(otherValues);
				try {
					List<CAttributeWithIDs> attributes = api.queryOnlyPossibleAttributesAndValues(sessionId, allTaks,
							allValues);
					return attributes;
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
		return null;
	}

	public void setPresetMLFB(String pProductName) {
		// Properties are requested first, since updateProperties only reaches properties already
		// in mCache. A new session is then started for the given MLFB, with this element's id as
		// the second argument.
		getProperties();
		try {
			CErzeugnisAPI api = GATPlugin.getAPI();
			sessionId = api.startSessionByMlfb(pProductName, getId(), false, false);
			List<CAttributeWithIDs> attributes = api.queryPossibleAttributesAndValues(sessionId, false, null, null, null);
			updateProperties(attributes);
			api.processNotAuswahlrelevant(sessionId);
			String mlfb = api.getMLFBByAttributes(sessionId);
			CProduct product = api.queryProductForConfiguration(sessionId);
			getResults().clear();
			// Unlike the other refresh paths, the product here is not re-queried after
			// processNotAuswahlrelevant.
			if (product != null && isValid(attributes)) {
				GatCatalogResult result = new GatCatalogResult("", "");
				result.setProduct(product);
				result.addProperty("ORDER_NUMBER", createResultProperty("ORDER_NUMBER", product.getMlfb(),
						product.getMlfb()));
				result.addProperty("DESCRIPTION", createResultProperty("DESCRIPTION", getName(), getLName()));
				getResults().add(result);
			} else {
				getResults().add(createInvalidResult(mlfb));
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public ImageDescriptor getImageDescriptor() {
		// Returns null when there is no hierarchy node or its image file name is empty.
		if (mHierarchyElement != null && mHierarchyElement.getImageFile().length() > 0) {
			return GATPlugin.getImageDescriptor(mHierarchyElement.getImageFile());
		}
		return null;
	}

	/**
	 * Builds a property named pName whose value has title pTitle and value pVal. It is used for
	 * the ORDER_NUMBER and DESCRIPTION entries of a result.
	 */
	protected GatCatalogProperty createResultProperty(final String pName, final String pTitle, final String pVal) {
		GatCatalogProperty property = new GatCatalogProperty(pName, pName);
		property.setValue(new CatalogPropertyValueImpl(pTitle, pVal, false, true));
		return property;
	}

	/**
	 * The name and long name of this result are both the MLFB, and isValid always returns false.
	 */
	private static GatCatalogResult createInvalidResult(final String mlfb) {
		return new GatCatalogResult(mlfb, mlfb) {
			@Override
			public boolean isValid() {
				return false;
			}
		};
	}

	public void resetAttributes() {
		// Starts a new, unconstrained session on the product group and pushes its possible
		// attributes into the cached properties. The result is always the invalid one, even if the
		// session already determines a product.
		try {
			CErzeugnisAPI api = GATPlugin.getAPI();
			sessionId = api.startSessionByMlfb(mHierarchyElement.getProductGroup(), null, false, false);
			List<CAttributeWithIDs> attributes = api.queryPossibleAttributesAndValues(sessionId, false, null, null, null);
			api.processNotAuswahlrelevant(sessionId);
			updateProperties(attributes);
			String mlfb = api.getMLFBByAttributes(sessionId);
			getResults().clear();
			getResults().add(createInvalidResult(mlfb));
		} catch (ConfiguratorException exc) {
			exc.printStackTrace();
		}
	}

}
