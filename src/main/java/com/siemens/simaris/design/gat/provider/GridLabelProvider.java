package com.siemens.simaris.design.gat.provider;

import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;

import java.util.List;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Each row is a List, and the entry at a column's index is that column's property value.
 */
public class GridLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

	@Override
	public Image getColumnImage(final Object pElement, final int pColumnIndex) {
		return null;
	}

	@Override
	public String getColumnText(final Object pElement, final int pColumnIndex) {
		if (pElement instanceof List) {
			List<?> list = (List<?>) pElement;
			try {
				// Short rows and non-value entries are caught below, and null entries skipped, so those
				// cells show as empty.
				CatalogPropertyValue value = (CatalogPropertyValue) list.get(pColumnIndex);
				if (value != null) {
					return value.getLName();
				}
			} catch (IndexOutOfBoundsException e) {
				// no value for this column
			} catch (ClassCastException e) {
				// entry is not a property value
			}

		}
		return "";
	}

	@Override
	public Color getBackground(final Object pElement, final int pColumnIndex) {
		return null;
	}

	@Override
	public Color getForeground(final Object pElement, final int pColumnIndex) {
		// The broad catch also covers null entries, which would fail on isValid, so they get the
		// default color.
		try {
			if (pElement instanceof List) {
				List<?> list = (List<?>) pElement;
				CatalogPropertyValue value = (CatalogPropertyValue) list.get(pColumnIndex);
				// Every value cell is colored: valid values dark green, invalid values red.
				if (value.isValid()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
				} else {
					return Display.getDefault().getSystemColor(SWT.COLOR_RED);
				}
			}
		} catch (Exception exception) {
			// fall back to the default color
		}
		return null;
	}
}
