package com.siemens.simaris.design.gat;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;
import com.siemens.simaris.design.gat.model.impl.GatCatalogElement;
import com.siemens.simaris.design.gat.model.impl.GatCatalogSettingsProperty;
import com.siemens.simaris.design.gat.model.impl.GatUiModel;
import com.siemens.simaris.design.gat.service.impl.GatCatalogService;
import com.siemens.simaris.design.gat.service.impl.GatCatalogSettings;
import com.siemens.simaris.host.HostStart;

import java.io.File;
import java.util.Locale;

/**
 * The host's part for the tests: its start (once, in English, work folder target/gat-host) and
 * opening a catalog as the host does.
 */
public final class GatTestHost {
	/**
	 * Element id of the product group most tests select through getElement.
	 */
	public static final String CB1 = "CB1_-___-__";

	private static boolean sStarted;

	private GatTestHost() {
	}

	public static synchronized void start() throws Exception {
		if (!sStarted) {
			// Work folder and English locale are set before HostStart.start, so the start sees
			// both.
			System.setProperty("host.workDir", new File("target/gat-host").getAbsolutePath());
			Locale.setDefault(Locale.ENGLISH);
			HostStart.start("GAT", "76");
			sStarted = true;
		}
	}

	/** A UI model on the service and settings of plugin.xml, the settings holding the given ones. */
	public static GatUiModel openCatalog(GatCatalogSettingsProperty... pSettings) {
		GatCatalogService service = new GatCatalogService();
		// Fresh settings on each call, so settings given for one catalog never reach the next.
		service.setSettings(new GatCatalogSettings());
		for (GatCatalogSettingsProperty setting : pSettings) {
			service.getSettings().getProperties().add(setting);
		}
		GatUiModel uiModel = new GatUiModel();
		uiModel.setCatalogService(service);
		// The model is created only after the settings are added, so they shape it.
		uiModel.setCatalogModel(service.createModel());
		return uiModel;
	}

	/** Selects the product group CB1 in the UI model. */
	public static GatCatalogElement selectCB1(GatUiModel pUiModel) {
		pUiModel.setSelectedCatalogElement(pUiModel.getCatalogModel().getElement(CB1));
		return pUiModel.getSelectedCatalogElement();
	}

	/**
	 * An unknown tak fails the test with the tak as message, instead of giving null.
	 */
	public static CatalogProperty property(CatalogElement pElement, String pTak) {
		for (CatalogProperty property : pElement.getProperties()) {
			if (property.getName().equals(pTak)) {
				return property;
			}
		}
		throw new AssertionError(pTak);
	}

	/** Chooses the value shown as pLName from the property's value domain, as the property view does. */
	public static void choose(CatalogElement pElement, String pTak, String pLName) {
		CatalogProperty property = property(pElement, pTak);
		for (CatalogPropertyValue value : property.getValueDomain()) {
			if (value.getLName().equals(pLName)) {
				property.setValue(value);
				return;
			}
		}
		throw new AssertionError(pTak + " " + pLName);
	}
}
