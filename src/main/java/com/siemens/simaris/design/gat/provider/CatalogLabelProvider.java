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

/**
 * Provides the labels for catalog elements, {@link CatalogProperty} (with the
 * selected value in angle brackets), {@link CatalogPropertyValue} and
 * {@link CatalogResult} elements. Results are shown with their order number in
 * the first column and their description in the second column.
 */
public class CatalogLabelProvider extends LabelProvider implements ITableLabelProvider, IColorProvider {

	@Override
	public String getText(final Object pElement) {
		return super.getText(pElement);
	}

	@Override
	public Image getColumnImage(final Object pElement, final int pColumnIndex) {
		return null;
	}

	@Override
	public String getColumnText(final Object pElement, final int pColumnIndex) {
		// Element types are checked in order, and GatCatalogElement comes before the property
		// checks, so the first match sets the label.
		if (pElement instanceof GatCatalogElement) {
			GatCatalogElement element = (GatCatalogElement) pElement;
			return element.getLName();
		}
		if (pElement instanceof CatalogProperty) {
			CatalogProperty property = (CatalogProperty) pElement;
			// A property with a selected value reads "name <value>", for example "Rated current
			// <630 A>"; without one it shows only the name.
			if (property.getValue() != null) {
				return property.getLName() + " <" + property.getValue().getLName() + ">";
			} else {
				return property.getLName();
			}
		}
		if (pElement instanceof CatalogPropertyValue) {
			CatalogPropertyValue value = (CatalogPropertyValue) pElement;
			return value.getLName();
		}
		if (pElement instanceof CatalogResult) {
			CatalogResult result = (CatalogResult) pElement;
			// Only columns 0 and 1 have text; any other column falls through to the empty string.
			switch (pColumnIndex) {
			case 0:
				// Both keys must be present in the result's properties, or the lookup yields null
				// and getValue throws.
				return result.getProperties().get("ORDER_NUMBER").getValue().getLName();
			case 1:
				return result.getProperties().get("DESCRIPTION").getValue().getLName();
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
		// Properties with a selected value are drawn dark green and invalid value entries red; all
		// other elements get the viewer's default color.
		if (pElement instanceof CatalogProperty) {
			CatalogProperty property = (CatalogProperty) pElement;
			if (property.getValue() != null) {
				return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
			}
		}
		if (pElement instanceof CatalogPropertyValue) {
			CatalogPropertyValue value = (CatalogPropertyValue) pElement;
			if (!value.isValid()) {
				return Display.getDefault().getSystemColor(SWT.COLOR_RED);
			}
		}
		return null;
	}
}
