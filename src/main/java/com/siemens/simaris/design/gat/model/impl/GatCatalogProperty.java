/*
 * Wraps a configurator attribute as a catalog property. The constructor copies the display name
 * (with the unit in brackets), the key and the visibility from the attribute, then initValueDomain
 * builds one value object per non-null attribute value. The attribute's values, selectable flags
 * and environment conditions are read as three parallel iterators, so each value takes its
 * selectable flag as validity and its condition as a label suffix. When the attribute reports
 * exactly one selectable value, a current value is set; otherwise it is cleared. update swaps the
 * attribute and rebuilds both.
 */
package com.siemens.simaris.design.gat.model.impl;

import Configurator.DataServices.DataObjects.CDaten;
import Configurator.DataServices.Enums.CDataType;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;
import com.siemens.simaris.catalog.core.model.impl.CatalogPropertyImpl;
import com.siemens.simaris.design.gat.internal.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GatCatalogProperty extends CatalogPropertyImpl{

	/**
	 * Rebuilt as a new list on every initValueDomain; getValueDomain hands out this list itself,
	 * not a copy.
	 */
	private List<CatalogPropertyValue> mValueDomain;
	private CAttributeWithIDs attribute;

	public GatCatalogProperty(CAttributeWithIDs attribute) {
		this.attribute=attribute;
		// For example, name "Rated current" with unit "A" gives the display name "Rated current
		// [A]"; with a null unit the name stays as is.
		this.lName=attribute.getName();
		if(attribute.getUnit() != null)
			this.lName += " [" + attribute.getUnit()+"]";
		name = attribute.getTAKID();
		// The property is visible only when the attribute is relevant for selection.
		super.visible=attribute.isRelevantForSelection();
		initValueDomain();
	}

	@Override
	public PropertyTypes getType() {
		// Properties made with the name-only constructor have no attribute and fall back to the
		// superclass type.
		if(attribute==null)return super.getType();
		// Only BOOLEAN and ZAHL get their own types; every other attribute data type is reported
		// as STRING.
		if(attribute.getType().equals(CDataType.BOOLEAN)) return PropertyTypes.BOOLEAN;
		if(attribute.getType().equals(CDataType.ZAHL)) return PropertyTypes.DOUBLE;
		return PropertyTypes.STRING;
	}

	/**
	 * Leaves attribute and mValueDomain null, so getValueDomain returns null for such a property.
	 */
	public GatCatalogProperty(String name, String lName) {
		this.name=name;
		this.lName=lName;
	}

	private void initValueDomain() {
		mValueDomain = new ArrayList<CatalogPropertyValue>();
		// The three iterators advance in step, one entry per value, so the attribute must supply
		// at least as many selectable flags and conditions as values.
		Iterator<Boolean> selectables = attribute.getSelectables();
		Iterator<String> envConditions = attribute.getEnvConditions();
		GatCatalogPropertyValue gatValue = null;
		boolean isBoolean = attribute.getType().equals(CDataType.BOOLEAN);
		for(Iterator iterator = attribute.getValues(); iterator.hasNext(); ){
			Object object = iterator.next();
			Boolean selectable = selectables.next();
			String envCondition = envConditions.next();
			// The null check comes after advancing the other two iterators, which keeps them
			// aligned with the next value.
			if(object==null)continue;
			if(isBoolean){
				// Boolean values are taken as strings; the label is YES only for
				// CDaten.STRING_TRUE and NO for any other string.
				String booleanLName = getBooleanString((String)object);
				gatValue = new GatCatalogPropertyValue((String)object, booleanLName, envCondition, this);
			}
			else if(object instanceof String)gatValue = new GatCatalogPropertyValue((String)object, envCondition, this);
			else if(object instanceof Double)gatValue = new GatCatalogPropertyValue((Double)object, envCondition, this);
			else gatValue=new GatCatalogPropertyValue(object, envCondition, this);
			gatValue.setValid(selectable);
			mValueDomain.add(gatValue);
		}
		// Tests the attribute's selectable count, not the size of the list just built.
		if(attribute.getSelectableValueCount()==1){
			if(mValueDomain.size()>0){
				this.value=mValueDomain.get(0);
			}else{
				// Only reached when no value was built, for example when every value was null;
				// index 0 is then read directly.
				Object object = attribute.getValue(0);
				if(isBoolean && object!=null){
					String booleanLName = getBooleanString((String)object);
					this.value = new GatCatalogPropertyValue((String)object, booleanLName, attribute.getEnvConditions(0), this);
				}
				else if(object instanceof String)this.value = new GatCatalogPropertyValue((String)object, attribute.getEnvConditions(0), this);
				else if(object instanceof Double)this.value = new GatCatalogPropertyValue((Double)object, attribute.getEnvConditions(0), this);
				else if(object!=null)this.value=new GatCatalogPropertyValue(object, attribute.getEnvConditions(0), this);
				else this.value=null;
	
				// A value built in this branch is added to the domain and marked assigned, whereas
				// the get(0) branch above marks nothing.
				if(this.value!=null){
					mValueDomain.add(this.value);
					this.value.setAssigned(true);
				}
			}
		}
		else{
			// Zero or several selectable values leave no current value, which also clears one set
			// by an earlier update.
			this.value=null;
		}
	}

	private String getBooleanString(String pValue) {
		if(pValue.equals(CDaten.STRING_TRUE)) return Messages.YES;
		return Messages.NO;
	}


	@Override
	public List<CatalogPropertyValue> getValueDomain() {
		return mValueDomain;
	}

	public CAttributeWithIDs getAttribute() {
		return attribute;
	}

	/**
	 * Rebuilds the domain and current value from the new attribute; name, display name and
	 * visibility keep what the constructor set.
	 */
	protected void update(CAttributeWithIDs attribute) {
		this.attribute = attribute;
		initValueDomain();
	}
}
