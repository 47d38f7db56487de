/*
 * Gives column texts and foreground colours for catalog rows in a table viewer. A property shows
 * its name in column 0 and the name of its chosen value in column 1, with column 1 left empty when
 * nothing is chosen. A GatCatalogElement and a property value show their name in any column, and a
 * result shows its order number and description in columns 0 and 1. Properties with a chosen value
 * are drawn dark green and invalid values red; everything else keeps the default colours.
 */
package com.siemens.simaris.design.gat.provider;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.design.gat.model.impl.GatCatalogElement;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class CatalogLabelProvider2 extends LabelProvider implements ITableLabelProvider, IColorProvider {

	@Override
	public String getText(final Object pElement) {
		// LabelProvider's default gives the element's toString, or the empty string for null.
		return super.getText(pElement);
	}

	@Override
	public Image getColumnImage(final Object pElement, final int pColumnIndex) {
		return null;
	}

	@Override
	public String getColumnText(final Object pElement, final int pColumnIndex) {
		// Checked first, so a GatCatalogElement shows its name in every column.
		if (pElement instanceof GatCatalogElement) {
			GatCatalogElement element = (GatCatalogElement) pElement;
			return element.getLName();
		}
		if (pElement instanceof CatalogProperty) {
			// Other columns, or column 1 without a chosen value, fall through and normally end at
			// the empty string.
			if (pColumnIndex == 0) {
				CatalogProperty property = (CatalogProperty) pElement;
				return property.getLName();
			} else if (pColumnIndex == 1) {
				CatalogProperty property = (CatalogProperty) pElement;
				if (property.getValue() != null) {
					return property.getValue().getLName();
				}
			}
		}
		if (pElement instanceof CatalogPropertyValue) {
			CatalogPropertyValue value = (CatalogPropertyValue) pElement;
			return value.getLName();
		}
		if (pElement instanceof CatalogResult) {
			CatalogResult result = (CatalogResult) pElement;
			switch (pColumnIndex) {
			case 0:
				// This needs both keys in the result's properties, otherwise the null lookup makes
				// getValue throw.
				return result.getProperties().get("ORDER_NUMBER").getValue().getLName();
			case 1:
				return result.getProperties().get("DESCRIPTION").getValue().getLName();
			// Result columns past 1 show the empty string.
			default:
				break;
			}
		}
		return "";
	}

	@Override
	public Color getBackground(final Object pElement) {
		return null;
	}

	@Override
	public Color getForeground(final Object pElement) {
		// Green matches a filled column 1; a property with no chosen value keeps the default
		// colour.
		if (pElement instanceof CatalogProperty) {
			CatalogProperty property = (CatalogProperty) pElement;
			if (property.getValue() != null) {
				return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
			}
		}
		// Valid values and any other object return null, so the viewer's default foreground
		// applies.
		if (pElement instanceof CatalogPropertyValue) {
			CatalogPropertyValue value = (CatalogPropertyValue) pElement;
			if (!value.isValid()) {
				return Display.getDefault().getSystemColor(SWT.COLOR_RED);
			}
		}
		return null;
	}
}
