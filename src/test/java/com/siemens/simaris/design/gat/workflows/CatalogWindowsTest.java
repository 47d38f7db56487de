/*
 * Drives the catalog and favorites windows through their SWT widgets as a user would. The renderer
 * builds a workflow's window in a new shell, widgets are found by their name data, and clicks and
 * double-clicks are sent as events. Both tests first add the favorite CB1 with TAMB 40 in the
 * catalog window. The second then opens the favorites window on a fresh catalog, checks that it
 * lists that favorite, and checks that Confirm enables once a row is selected.
 */
package com.siemens.simaris.design.gat.workflows;

import static com.siemens.simaris.design.gat.GatTestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.ui.model.Workflow;
import com.siemens.simaris.catalog.ui.renderer.RendererManager;
import com.siemens.simaris.design.gat.GatTestHost;
import com.siemens.simaris.design.gat.internal.Messages;
import com.siemens.simaris.design.gat.model.impl.GatUiModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The catalog and favorites windows as the host shows them, driven through their widgets (run under
 * a display, e.g. xvfb-run).
 */
class CatalogWindowsTest {

	@BeforeAll
	static void start() throws Exception {
		GatTestHost.start();
	}

	@Test
	void choosingValuesInThePropertyViewLeavesOneOrderNumberThatCanBeAddedOnce() {
		Shell shell = addFavoriteInCatalogWindow(Messages.YES);
		assertEquals("CB11-025-E1", ((Text) find(shell, "CATALOG.PRODUCTNUMBER")).getText());
		// The number just added is already a favorite, so Add favorite disables.
		assertFalse(((Button) find(shell, "CATALOG.ADD_FAVORITE")).getEnabled());
		shell.dispose();
	}

	@Test
	void favoritesWindowListsASavedFavorite() {
		addFavoriteInCatalogWindow(Messages.NO).dispose();
		Shell shell = show(new GatFavoritesWorkflow(), openCatalog(), "FAVORITES");
		Table table = (Table) find(shell, "FAVORITES.FAVORITES");
		assertEquals(1, table.getItemCount());
		TableItem item = table.getItem(0);
		// The row's columns are the order number, the description and the TAMB value as the user
		// description.
		assertEquals("CB11-016-E0|Circuit breaker|40.0 °C", item.getText(0) + "|" + item.getText(1) + "|" + item.getText(2));
		assertNotNull(item.getImage(0));
		table.setSelection(0);
		// Table.setSelection sends no selection event, so the test sends one as a click would.
		table.notifyListeners(SWT.Selection, new Event());
		assertEquals("CB11-016-E0", ((Text) find(shell, "FAVORITES.PRODUCTNUMBER")).getText());
		assertTrue(((Button) find(shell, "FAVORITES.CONFIRM")).getEnabled());
		shell.dispose();
	}

	/**
	 * Starting without favorites, selects CB1 in a catalog window, chooses the motor operator and
	 * 40 °C in its property view and presses Add favorite.
	 */
	private static Shell addFavoriteInCatalogWindow(String pMotor) {
		GatUiModel uiModel = openCatalog();
		// Emptying the list makes the favorites table show only the favorite added below.
		uiModel.getCatalogService().getFavoriteList().getItems().clear();
		Shell shell = show(new SingleResultCatalogWorkflow(), uiModel, "CATALOG");
		// The window exists before CB1 is selected, so its fields have to follow the model's
		// selection.
		selectCB1(uiModel);
		Text number = (Text) find(shell, "CATALOG.PRODUCTNUMBER");
		Button add = (Button) find(shell, "CATALOG.ADD_FAVORITE");
		assertEquals("CB11-0__-E_", number.getText());
		assertFalse(add.getEnabled());
		Tree properties = (Tree) find(shell, "CATALOG.PROPERTIES");
		choose(properties, "MOTOR", pMotor);
		choose(properties, "TAMB", "40");
		assertTrue(add.getEnabled());
		// notifyListeners runs the button's selection listeners as a press would.
		add.notifyListeners(SWT.Selection, new Event());
		return shell;
	}

	private static Shell show(Workflow pWorkflow, GatUiModel pUiModel, String pWidgetId) {
		pWorkflow.setUiModel(pUiModel);
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		RendererManager.getInstance().createRenderer(pWorkflow).createControl(shell, pWidgetId);
		return shell;
	}

	/** Double-clicks the value under the property, as a user chooses it. */
	private static void choose(Tree pTree, String pTak, String pValue) {
		for (TreeItem property : pTree.getItems()) {
			for (TreeItem value : property.getItems()) {
				// Each top item holds its CatalogProperty as data, and the value items below it
				// carry the display text.
				if (((CatalogProperty) property.getData()).getName().equals(pTak) && value.getText().equals(pValue)) {
					Event event = new Event();
					event.item = value;
					// A DefaultSelection event naming the value item is what a double-click sends.
					pTree.notifyListeners(SWT.DefaultSelection, event);
					return;
				}
			}
		}
		fail(pTak + " " + pValue);
	}

	private static Control find(Control pControl, String pName) {
		if (pName.equals(pControl.getData("name"))) {
			return pControl;
		}
		// A control that is not a Composite has no children to search; the search is depth-first
		// and gives null when no control has the name.
		for (Control child : (pControl instanceof Composite) ? ((Composite) pControl).getChildren() : new Control[0]) {
			Control found = find(child, pName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
