/*
 * Checks the plug-in's static state after host starts and releases: the application and fallback
 * language taken from the start arguments, the product API rebuilt in the default locale's
 * language, and the cache cleanup. Tests that change the host start or the default locale restore
 * them in a finally block to the English, GAT and 76 state that GatTestHost sets up for every test
 * class.
 */
package com.siemens.simaris.design.gat;

import static org.junit.jupiter.api.Assertions.*;

import com.siemens.simaris.host.HostStart;

import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The plug-in's start as the host starts it.
 */
class GATPluginTest {

	@BeforeAll
	static void start() throws Exception {
		GatTestHost.start();
	}

	@Test
	void startReadsTheGatApplicationContributionOrKeepsTheDefaults() throws Exception {
		try {
			HostStart.start("OTHER", "00");
			assertEquals("OTHER", GATPlugin.getApplication());
			assertEquals("00", GATPlugin.getFallbackLanguage());
			// Null arguments keep the defaults GAT and 76.
			HostStart.start(null, null);
			assertEquals("GAT", GATPlugin.getApplication());
			assertEquals("76", GATPlugin.getFallbackLanguage());
			assertNotNull(GATPlugin.getAPI().getPGHierarchy());
		} finally {
			HostStart.start("GAT", "76");
		}
	}

	@Test
	void apiLanguageFollowsTheDefaultLocaleAfterRelease() {
		try {
			Locale.setDefault(Locale.GERMAN);
			CErzeugnisAPI before = GATPlugin.getAPI();
			GATPlugin.release();
			// Release drops the cached API, so the next getAPI builds a new one in the current
			// default locale.
			assertNotSame(before, GATPlugin.getAPI());
			assertEquals("Schalt- und Schutzgeräte", GATPlugin.getAPI().getPGHierarchy().getChildren().get(0).getDescription());
			// every other language uses USERDEFINED, which the sample data has no texts for
			Locale.setDefault(Locale.FRENCH);
			GATPlugin.release();
			assertNull(GATPlugin.getAPI().getPGHierarchy().getChildren().get(0).getDescription());
		} finally {
			Locale.setDefault(Locale.ENGLISH);
			GATPlugin.release();
		}
		// This is checked after the finally block, so it proves that the reset alone gives the
		// English texts again.
		assertEquals("Switching and protection devices", GATPlugin.getAPI().getPGHierarchy().getChildren().get(0).getDescription());
	}

	@Test
	void clearCacheDeletesOnlySerFiles() throws Exception {
		File ser = new File(GATPlugin.getCachePath(), "GAT_X_76.ser");
		File other = new File(GATPlugin.getCachePath(), "keep.txt");
		// Both files go into the cache folder, and only the one ending in .ser may be removed.
		assertTrue(ser.createNewFile() && other.createNewFile());
		GATPlugin.clearCache();
		assertFalse(ser.exists());
		assertTrue(other.exists());
	}
}
