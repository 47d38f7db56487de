/*
 * Checks the tree content providers and table label providers that the catalog windows use, each
 * on the same CB1 model. Both content providers are held to the same tree of groups, visible
 * properties and value domains. The two label providers differ in how a property and its chosen
 * value are split over columns, and they agree on the result columns.
 */
package com.siemens.simaris.design.gat.provider;

import static com.siemens.simaris.design.gat.GatTestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.design.gat.GatTestHost;
import com.siemens.simaris.design.gat.internal.Messages;
import com.siemens.simaris.design.gat.model.impl.GatCatalogElement;
import com.siemens.simaris.design.gat.model.impl.GatUiModel;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The content and label providers on the catalog model.
 */
class CatalogProvidersTest {

	@BeforeAll
	static void start() throws Exception {
		GatTestHost.start();
	}

	@Test
	void contentProvidersGiveTreeVisiblePropertiesAndValueDomains() {
		GatUiModel uiModel = openCatalog();
		GatCatalogElement element = selectCB1(uiModel);
		for (ITreeContentProvider provider : Arrays.asList(new CatalogContentProvider(), new CatalogContentProvider2())) {
			Object[] roots = provider.getElements(uiModel.getCatalogModel());
			assertArrayEquals(uiModel.getCatalogModel().getRootElements().toArray(), roots);
			assertTrue(provider.hasChildren(roots[0]));
			assertTrue(Arrays.asList(provider.getChildren(roots[0])).contains(element));
			assertSame(roots[0], provider.getParent(element));
			Object[] properties = provider.getElements(element);
			// Only five of CB1's seven properties come back; IN_T40 and IN_T55 are not shown.
			assertEquals(List.of("FRAME", "ICU", "MOTOR", "TAMB", "IN_MAIN"),
					Arrays.stream(properties).map(p -> ((CatalogProperty) p).getName()).toList());
			// Index 2 is MOTOR in that order, and its children are its value domain.
			assertArrayEquals(property(element, "MOTOR").getValueDomain().toArray(), provider.getChildren(properties[2]));
		}
	}

	@Test
	void labelProvidersShowNamesChosenValuesResultColumnsAndColours() {
		GatUiModel uiModel = openCatalog();
		GatCatalogElement element = selectCB1(uiModel);
		choose(element, "MOTOR", Messages.YES);
		choose(element, "TAMB", "40");
		CatalogProperty motor = property(element, "MOTOR");
		CatalogResult result = uiModel.getSelectedCatalogResult();
		CatalogLabelProvider labels = new CatalogLabelProvider();
		CatalogLabelProvider2 labels2 = new CatalogLabelProvider2();
		assertEquals("Circuit breaker", labels.getColumnText(element, 0));
		// The first provider puts the chosen value in angle brackets after the name; the second
		// gives the name and the value their own columns.
		assertEquals("Motor operator <Yes>", labels.getColumnText(motor, 0));
		assertEquals("Motor operator", labels2.getColumnText(motor, 0));
		assertEquals("Yes", labels2.getColumnText(motor, 1));
		// In both providers, a result's columns 0 to 2 are the order number, the description and
		// an empty third column.
		for (ITableLabelProvider provider : Arrays.asList(labels, labels2)) {
			assertEquals("CB11-025-E1", provider.getColumnText(result, 0));
			assertEquals("Circuit breaker", provider.getColumnText(result, 1));
			assertEquals("", provider.getColumnText(result, 2));
		}
		CatalogPropertyValue invalid = motor.getValueDomain().get(1);
		// With Yes chosen, this value is No, which no longer fits, so the second provider draws it
		// red.
		assertEquals(Messages.NO, invalid.getLName());
		// A property with a valid chosen value is dark green, and a group has no colour (null).
		assertEquals(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN), labels.getForeground(motor));
		assertEquals(Display.getDefault().getSystemColor(SWT.COLOR_RED), labels2.getForeground(invalid));
		assertNull(labels.getForeground(element));
		// A null cell in a grid row gives empty text.
		assertEquals("", new GridLabelProvider().getColumnText(Arrays.asList(motor.getValue(), null), 1));
	}
}
