package com.siemens.simaris.design.gat.adapter;

import static com.siemens.simaris.design.gat.GatTestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.GatTestHost;
import com.siemens.simaris.design.gat.model.impl.GatUiModel;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.resource.ImageDescriptor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Images through the adapter factory that plugin.xml registers. Outside OSGi every image is
 * the plug-in's missing-image fallback, so the test checks that an image comes back at all.
 */
class FileAdapterFactoryTest {

	@BeforeAll
	static void start() throws Exception {
		GatTestHost.start();
	}

	@Test
	void elementsAndResultsAdaptToTheImageOfTheirGroup() {
		GatUiModel uiModel = openCatalog();
		// Searching an order number selects its group and result, whose images are compared.
		uiModel.getCatalogModel().getFilters().get(0).getProperties().get(0).setValue("3SW1-063-B0");
		uiModel.getCatalogModel().getFilters().get(0).setActive(true);
		ImageDescriptor groupImage = GATPlugin.getImageDescriptor("3sw.gif");
		assertEquals(groupImage, Adapters.adapt(uiModel.getSelectedCatalogElement(), ImageDescriptor.class));
		assertEquals(groupImage, Adapters.adapt(uiModel.getSelectedCatalogResult(), ImageDescriptor.class));
		// The root element has no group, so it adapts to no image.
		assertNull(Adapters.adapt(uiModel.getCatalogModel().getRootElements().get(0), ImageDescriptor.class));
	}
}
