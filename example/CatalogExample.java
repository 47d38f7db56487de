import Common.Product.CTakValue;

import Configurator.ErzeugnisAPI.CAttributeWithIDs;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalog.core.service.impl.CatalogServiceImpl;
import com.siemens.simaris.catalog.core.service.impl.CatalogSettingsImpl;
import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.catalog.ui.renderer.RendererManager;
import com.siemens.simaris.design.gat.GATPlugin;
import com.siemens.simaris.design.gat.model.impl.GatCatalogSettingsProperty;
import com.siemens.simaris.design.gat.model.impl.GatCatalogSettingsProperty.SETTINGSTYPE;
import com.siemens.simaris.design.gat.model.impl.GatUiModel;
import com.siemens.simaris.host.HostStart;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The host's part of opening the catalog: starts the host and the plug-in, then shows the workflows
 * that plugin.xml names (catalog, favorites) as tabs of one window, on one UI model made from the
 * catalog service and settings that plugin.xml names. Arguments (optional): a hierarchy group name
 * ("-" for none) and a preset order number, handed over as the catalog settings.
 */
public class CatalogExample {

	public static void main(String[] pArgs) throws Exception {
		// Started before any registry lookup or plug-in call below. "76" is the same text language
		// ID that the configurator example passes to CErzeugnisAPI.
		HostStart.start("GAT", "76"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the first registered catalog service is used. With none registered, [0] throws
		// ArrayIndexOutOfBoundsException.
		IConfigurationElement serviceElement = RegistryFactory.getRegistry()
				.getConfigurationElementsFor("com.siemens.simaris.catalog.core.catalogServices")[0]; //$NON-NLS-1$
		// Service and settings come from the same extension element, so they always belong
		// together. Another class there fails the cast.
		CatalogServiceImpl service = (CatalogServiceImpl) serviceElement.createExecutableExtension("class"); //$NON-NLS-1$
		CatalogSettingsImpl settings = (CatalogSettingsImpl) serviceElement.createExecutableExtension("settings"); //$NON-NLS-1$
		// "-" skips the group but still lets an order number follow as the second argument.
		if (pArgs.length > 0 && !pArgs[0].equals("-")) { //$NON-NLS-1$
			settings.getProperties().add(new GatCatalogSettingsProperty(SETTINGSTYPE.HIERARCHYGROUP, pArgs[0]));
		}
		if (pArgs.length > 1) {
			// presets opens and ends a configurator session, so the number is resolved before any
			// window exists.
			settings.getProperties().add(new GatCatalogSettingsProperty(SETTINGSTYPE.PRESETVALUE, presets(pArgs[1])));
		}
		// The properties added above are in the settings before createModel is called.
		service.setSettings(settings);
		GatUiModel uiModel = new GatUiModel();
		uiModel.setCatalogService(service);
		uiModel.setCatalogModel(service.createModel());

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Catalog"); //$NON-NLS-1$
		shell.setLayout(new FillLayout());
		TabFolder folder = new TabFolder(shell, SWT.NONE);
		// Titles are taken by registry position. Tabs follow the order the registry returns, and a
		// third workflow would index past this array.
		String[] titles = { "Catalog", "Favorites" }; //$NON-NLS-1$ //$NON-NLS-2$
		IConfigurationElement[] workflows = RegistryFactory.getRegistry()
				.getConfigurationElementsFor("com.siemens.simaris.catalog.ui.workflows"); //$NON-NLS-1$
		for (int i = 0; i < workflows.length; i++) {
			Workflow workflow = (Workflow) workflows[i].createExecutableExtension("class"); //$NON-NLS-1$
			workflow.setUiModel(uiModel);
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(titles[i]);
			// The renderer's control receives the title in upper case.
			item.setControl(RendererManager.getInstance().createRenderer(workflow).createControl(folder,
					titles[i].toUpperCase()));
		}
		shell.setSize(1000, 650);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		// Ends the VM once the window is closed, even if non-daemon threads are still running.
		System.exit(0);
	}

	/**
	 * The presets of a device with that order number: its product group and the TAK values that
	 * the number fixes.
	 */
	private static CTakValue presets(String pOrderNumber) throws Exception {
		CErzeugnisAPI api = GATPlugin.getAPI();
		int session = api.startSessionByMlfb(pOrderNumber, false, false);
		List<Map.Entry<String, Object>> values = new ArrayList<>();
		// Only attributes with exactly one selectable value count as fixed by the number. Each
		// gives one entry: its TAK-ID with that one selectable value.
		for (CAttributeWithIDs attribute : api.queryPossibleAttributesAndValues(session, false, null, null, null)) {
			for (int i = 0; i < attribute.getValueCount(); i++) {
				if (attribute.getSelectableValueCount() == 1 && attribute.getSelectable(i)) {
					values.add(new AbstractMap.SimpleEntry<>(attribute.getTAKID(), attribute.getValue(i)));
				}
			}
		}
		api.endSession(session);
		// Per the tests, getErzgroup gives "" for a number that matches no group.
		return new CTakValue(pOrderNumber, api.getErzgroup(pOrderNumber), values);
	}
}
