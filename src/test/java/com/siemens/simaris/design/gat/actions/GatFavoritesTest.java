/*
 * Runs a favorite through its life. The add button enables only once CB1 has a complete order
 * number, and adding saves the list to catalog.favorites in the instance area. A new host start
 * then loads it back, with its result rebuilt from the save data. The last part checks that one
 * order number may be a favorite more than once when its environment values differ.
 */
package com.siemens.simaris.design.gat.actions;

import static com.siemens.simaris.design.gat.GatTestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.siemens.simaris.catalog.core.favorites.Favorite;
import com.siemens.simaris.design.gat.GatTestHost;
import com.siemens.simaris.design.gat.favorites.GatFavoriteDataProvider;
import com.siemens.simaris.design.gat.internal.Messages;
import com.siemens.simaris.design.gat.model.impl.GatCatalogElement;
import com.siemens.simaris.design.gat.model.impl.GatCatalogResult;
import com.siemens.simaris.design.gat.model.impl.GatUiModel;
import com.siemens.simaris.host.HostStart;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Adding a favorite, saving it in the instance area and getting it back after a new start;
 * then the rules that enable the favorite buttons.
 */
class GatFavoritesTest {
	private static File sFile;

	@BeforeAll
	static void start() throws Exception {
		GatTestHost.start();
		sFile = new File(Platform.getInstanceLocation().getURL().getPath(), "catalog.favorites");
		// Deleting the file first lets the list start empty, so item 0 after the restart is the
		// favorite added here.
		sFile.delete();
	}

	@Test
	void addedFavoriteIsSavedAndComesBackAfterANewStart() throws Exception {
		GatUiModel uiModel = openCatalog();
		GatCatalogElement element = selectCB1(uiModel);
		GatAddFavoriteButton add = new GatAddFavoriteButton(uiModel, "ADD");
		assertFalse(add.isEnabled());
		choose(element, "MOTOR", Messages.YES);
		choose(element, "TAMB", "40");
		assertTrue(add.isEnabled());
		add.addFavorite(uiModel.getSelectedCatalogResult());
		// Once added, this result is already a favorite, so the button disables.
		assertFalse(add.isEnabled());
		assertTrue(sFile.isFile());

		// The restart and the new catalog read the favorites back from the saved file.
		HostStart.start("GAT", "76");
		GatUiModel restarted = openCatalog();
		Favorite favorite = restarted.getCatalogService().getFavoriteList().getItems().get(0);
		assertEquals("CB11-025-E1", favorite.getOrderNumber());
		assertEquals("Circuit breaker", favorite.getDescription());
		// The chosen TAMB value 40 is kept as the user description 40.0 °C.
		assertEquals("40.0 °C", favorite.getUserDescription());
		assertEquals("cb1.gif", favorite.getSaveData().get(GatFavoriteDataProvider.KEY__IMAGE_NAME));
		assertEquals("CB11-025-E1", ((GatCatalogResult) favorite.getCatalogResult()).getProduct().getMlfb());
		GatConfirmFavoriteButton confirm = new GatConfirmFavoriteButton(restarted, "CONFIRM");
		assertFalse(confirm.isEnabled());
		restarted.setSelectedFavorite(favorite);
		assertTrue(confirm.isEnabled());

		// the same order number with other environment values may be added again
		GatCatalogElement again = selectCB1(restarted);
		GatAddFavoriteButton addAgain = new GatAddFavoriteButton(restarted, "ADD");
		choose(again, "MOTOR", Messages.YES);
		choose(again, "TAMB", "40");
		// TAMB 40 again matches the saved favorite, so adding is refused; 55 keeps the order
		// number but differs in TAMB, so adding is allowed.
		assertFalse(addAgain.isEnabled());
		choose(again, "TAMB", "55");
		assertEquals("CB11-025-E1", restarted.getSelectedCatalogResult().getLName());
		assertTrue(addAgain.isEnabled());
	}
}
