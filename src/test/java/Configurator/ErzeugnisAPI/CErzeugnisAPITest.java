/*
 * Drives CErzeugnisAPI and several internal configurator classes against the sample devices
 * database, mostly through one shared API for language "76". That API is created once, after the
 * cache directory property points at a JUnit temporary directory. The helpers build modifiable
 * condition lists and pick the selectable values of one TAK ID out of a query result. Since the
 * tests share sApi, each one starts its own sessions. Several tests change tables over a database
 * connection, then open and close one more connection.
 */
package Configurator.ErzeugnisAPI;

import static org.junit.jupiter.api.Assertions.*;

import Common.Product.CPGHierarchy;
import Common.Product.CProduct;
import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.DataObjects.CAttribut;
import Configurator.DataServices.DataObjects.CDaten;
import Configurator.DataServices.DataObjects.CErzGr;
import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.Cache.CConfiguredProductCache;
import Configurator.ErzeugnisAPI.Cache.CConfiguredProductKey;
import Configurator.ErzeugnisAPI.Tools.CDBHierarchyLoader;
import Configurator.ErzeugnisAPI.Tools.CRumpfCompare;

import com.siemens.simaris.design.db.DBPlugin;
import com.siemens.simaris.product.utils.TAK_ID;

import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the configurator library through CErzeugnisAPI on the sample devices database, then
 * the rules they rest on.
 */
class CErzeugnisAPITest {
	@TempDir
	static Path sCacheDir;
	static CErzeugnisAPI sApi;

	@BeforeAll
	static void setUp() throws Exception {
		// Set before the first API is created, so anything that reads this property while the API
		// starts up sees the temporary directory.
		System.setProperty("design.db.cacheDir", sCacheDir.toString());
		sApi = new CErzeugnisAPI("76");
	}

	/**
	 * Copies into an ArrayList: unlike List.of, the result can be modified and may hold null
	 * elements.
	 */
	@SafeVarargs
	private static <T> List<T> list(T... pValues) {
		return new ArrayList<T>(Arrays.asList(pValues));
	}

	/** The selectable values of one attribute. */
	private static List<Object> selectable(List<CAttributeWithIDs> pAttributes, String pTak) {
		// Gathers across every attribute with that TAK ID, in result order; an unknown TAK ID
		// gives an empty list, not an error.
		List<Object> result = new ArrayList<Object>();
		for (CAttributeWithIDs attribute : pAttributes) {
			// The TAK test sits in the loop condition, so attributes with other IDs add nothing.
			for (int i = 0; attribute.getTAKID().equals(pTak) && i < attribute.getValueCount(); i++) {
				if (attribute.getSelectable(i)) {
					result.add(attribute.getValue(i));
				}
			}
		}
		return result;
	}

	/**
	 * One equality condition per call, with the relevance flag on; the session keeps the choice,
	 * so later calls narrow further.
	 */
	private static List<CAttributeWithIDs> query(int pSession, String pTak, Object pValue) throws Exception {
		return sApi.queryPossibleAttributesAndValues(pSession, true, list(pTak), list("=="), list(pValue));
	}

	@Test
	void hierarchy() throws Exception {
		CPGHierarchy root = sApi.getPGHierarchy();
		assertEquals("GAT", root.getName());
		CPGHierarchy folder = root.getChildren().get(0);
		assertEquals("SWITCHING", folder.getName());
		assertEquals("Switching and protection devices", folder.getDescription());
		assertFalse(folder.isProductGroup());
		CPGHierarchy leaf = folder.getChildren().get(0);
		assertEquals(List.of("CB1", "3SW"), List.of(leaf.getProductGroup(), folder.getChildren().get(1).getProductGroup()));
		assertEquals("Circuit breaker", leaf.getName());
		assertEquals("cb1.gif", leaf.getImageFile());
		assertTrue(leaf.isProductGroup());
		assertSame(leaf, root.getElementByErzGroup("CB1"));
		assertNull(root.getElementByErzGroup("XX"));
		// A second API on language "00" gives the same leaf its German name, so hierarchy texts
		// follow the API's language.
		assertEquals("Leistungsschalter", new CErzeugnisAPI("00").getPGHierarchy().getElementByErzGroup("CB1").getName());
		// a subfolder beside the product groups appears once, and not below them
		try (Connection connection = DBPlugin.Database.DEVICES.getConnection()) {
			// Adds folder 3 named SUB under node 2, so that a newly loaded hierarchy shows it
			// beside the two product groups.
			connection.createStatement().execute("INSERT INTO TBL_HIERARCHY_DEFINITION VALUES (3, 'SUB')");
			connection.createStatement().execute("INSERT INTO TBL_HIERARCHY_TREE VALUES (3, 2)");
			folder = new CDBHierarchyLoader("76").loadHierarchy("GAT").getChildren().get(0);
			assertEquals(3, folder.getChildren().size());
			assertTrue(folder.getChildren().get(0).getChildren().isEmpty());
		}
		// As in the other tests that change the database, one more connection is opened and closed
		// after the changes.
		DBPlugin.Database.DEVICES.getConnection().close();
	}

	@Test
	void sessions() throws Exception {
		int session = sApi.startSessionByMlfb("CB11-0", false, false);
		assertEquals("CB11-0__-__", sApi.getMLFBByAttributes(session));
		assertEquals("CB11-0__-E_", sApi.getMLFBByAttributes(sApi.startSessionByMlfb("CB11-0", false)));
		assertEquals(session, sApi.startSessionByMlfb(session, "CB12-0", false, false));
		assertEquals("CB12-0__-__", sApi.getMLFBByAttributes(session));
		int other = sApi.startSessionByMlfb(session, "3SW2-", false, false);
		assertNotEquals(session, other);
		assertEquals("3SW2-__0-__", sApi.getMLFBByAttributes(other));
		// Lower-case input is matched and the number comes back in upper case.
		assertEquals("CB12-063-_1", sApi.getMLFBByAttributes(sApi.startSessionByMlfb("cb12-063", "CB1", false, false)));
		assertEquals("CB11-025-E1", sApi.getMLFBByAttributes(sApi.startSessionByExactMlfb("CB11-025-E1", null, false, false)));
		sApi.endSession(other);
		// An ended ID is not reused: a new session is opened instead.
		assertNotEquals(other, sApi.startSessionByMlfb(other, "3SW2-", false, false));
		assertThrows(ConfiguratorException.class, () -> sApi.startSessionByMlfb("XY12-0", true));
	}

	/** A number that fits no product group leaves a session as it is; a product group without stem is still searched. */
	@Test
	void sessionListWithoutMatchingGroup() throws Exception {
		CSessionList sessions = new CSessionList("76");
		int session = sessions.newSession("CB1", null, false, false);
		// "XY12-0" fits no product group, so the session keeps group CB1 instead of failing.
		sessions.reInitSession(session, "XY12-0", false);
		assertEquals("CB1", sessions.getErzgroup(session));
		try (Connection connection = DBPlugin.Database.DEVICES.getConnection()) {
			// With RUMPF nullable, group XX has no stem; CB11 must still find only CB1.
			connection.createStatement().execute("ALTER TABLE ProductGroups ALTER COLUMN RUMPF SET NULL");
			connection.createStatement().execute("INSERT INTO ProductGroups VALUES ('XX', NULL, 0)");
			assertEquals(Set.of("CB1"), new CSessionList("76").getProductGroups("CB11"));
		}
		DBPlugin.Database.DEVICES.getConnection().close();
	}

	@Test
	void queryPossibleAttributesAndValues() throws Exception {
		int session = sApi.startSessionByMlfb("CB12-0", false, false);
		// Same as query() but with TAK_ID objects. MOTOR=T alone already fixes "CB12-063-_1" and
		// leaves ICU 50 or 65.
		List<CAttributeWithIDs> attributes = sApi.queryPosAttribsAndValues(session, true, List.of(new TAK_ID("MOTOR")),
				list("=="), list("T"));
		assertEquals("CB12-063-_1", sApi.getMLFBByAttributes(session));
		assertEquals(List.of(50.0, 65.0), selectable(attributes, "ICU"));
		// Choosing ICU=50 fixes the letter to F ("CB12-063-F1"); MOTOR keeps only T.
		attributes = query(session, "ICU", 50.0);
		assertEquals("CB12-063-F1", sApi.getMLFBByAttributes(session));
		assertEquals(List.of("T"), selectable(attributes, "MOTOR"));
		CAttributeWithIDs icu = attributes.stream().filter(a -> a.getTAKID().equals("ICU")).findFirst().get();
		assertEquals("kA", icu.getUnit());
		assertEquals(3, icu.getValueCount());
		assertEquals(List.of(40.0, 55.0), selectable(attributes, "TAMB"));

		session = sApi.startSessionByMlfb("CB1", false, false);
		assertEquals("CB11-0__-E_", sApi.getMLFBByAttributes(session));
		// On the whole group, TAMB=55 leaves IN_MAIN only 22.0 and fixes the complete number
		// CB11-025-E1.
		assertEquals(List.of(22.0), selectable(query(session, "TAMB", 55.0), "IN_MAIN"));
		assertEquals("CB11-025-E1", sApi.getMLFBByAttributes(session));

		session = sApi.startSessionByMlfb("3SW", false, false);
		assertEquals("3SW_-_6_-B_", sApi.getMLFBByAttributes(session));
		// The red handle leaves two IE ratings; adding frame S2 then fixes 3SW2-250-R0.
		assertEquals(List.of(100.0, 250.0), selectable(query(session, "SW_HANDLE", "red"), "IE"));
		query(session, "SW_FRAME", "S2");
		assertEquals("3SW2-250-R0", sApi.getMLFBByAttributes(session));
	}

	@Test
	void queryImpossibleAttributesAndValues() throws Exception {
		int session = sApi.startSessionByMlfb("CB1", false, false);
		query(session, "MOTOR", "T");
		assertEquals("CB11-025-E1", sApi.getMLFBByAttributes(session));
		// ICU=50 does not fit the fixed CB11-025-E1. The impossible-query call accepts it anyway,
		// and the number moves to CB11-025-F0 with MOTOR now F, so the earlier choice gives way.
		List<CAttributeWithIDs> attributes = sApi.queryImpossibleAttributesAndValues(session, list("ICU"), list("=="),
				list(50.0));
		assertEquals("CB11-025-F0", sApi.getMLFBByAttributes(session));
		assertEquals(List.of("FS1"), selectable(attributes, "FRAME"));
		assertEquals(List.of("F"), selectable(attributes, "MOTOR"));
	}

	@Test
	void queryOnlyPossibleAttributesAndValues() throws Exception {
		int session = sApi.startSessionByMlfb("CB12-0", false, false);
		// ICU=65 and MOTOR=F together give CB12-063-G1 with MOTOR still only T, so the value that
		// does not fit is dropped rather than forced.
		List<CAttributeWithIDs> attributes = sApi.queryOnlyPossibleAttributesAndValues(session, list("ICU", "MOTOR"),
				list(65.0, "F"));
		assertEquals("CB12-063-G1", sApi.getMLFBByAttributes(session));
		assertEquals(List.of("T"), selectable(attributes, "MOTOR"));
	}

	@Test
	void processNotAuswahlrelevant() throws Exception {
		int session = sApi.startSessionByMlfb("3SW", false, false);
		// SW_LOCK has no selectable value until processNotAuswahlrelevant runs; after that, both F
		// and T are selectable.
		assertEquals(List.of(), selectable(sApi.queryPossibleAttributesAndValues(session, false, null, null, null), "SW_LOCK"));
		sApi.processNotAuswahlrelevant(session);
		assertEquals(List.of("F", "T"),
				selectable(sApi.queryPossibleAttributesAndValues(session, false, null, null, null), "SW_LOCK"));
	}

	@Test
	void getMLFBByAttributes() throws Exception {
		int session = sApi.startSessionByMlfb("3SW1-", false, false);
		assertEquals("3SW1-___-__", sApi.getMLFBByAttributes(session));
		query(session, "IE", 63.0);
		assertEquals("3SW1-063-B0", sApi.getMLFBByAttributes(session));
	}

	@Test
	void queryProductForConfiguration() throws Exception {
		int session = sApi.startSessionByMlfb("CB12-0", false, false);
		// Null while several numbers are still possible; ICU=65 leaves one, and a product is
		// returned.
		assertNull(sApi.queryProductForConfiguration(session));
		query(session, "ICU", 65.0);
		CProduct product = sApi.queryProductForConfiguration(session);
		assertEquals("CB12-063-G1", product.getMlfb());
		assertEquals("Circuit breaker", product.getProductgroup());
		assertEquals("CB1", product.getProductgroupID());
		assertEquals("76", product.getTextLanguage());
		assertEquals(65.0, product.getAttributeByTAKID("ICU").getValue());
		// The MOTOR attribute of the product is a CAttributeWithIDs with rank 3.
		assertEquals(3, ((CAttributeWithIDs) product.getAttributeByTAKID("MOTOR")).getRangfolge());

		session = sApi.startSessionByExactMlfb("3SW1-100-R1", null, false, false);
		// The overload with an explicit number gives the product of that number.
		product = sApi.queryProductForConfiguration(session, "3SW1-100-R1");
		assertEquals("3SW1-100-R1", product.getMlfb());
		assertEquals("red", product.getAttributeByTAKID("SW_HANDLE").getValue());
	}

	@Test
	void queryProductWithData() throws Exception {
		// the first call on a new session already meets conditions that the group's first value doesn't
		assertEquals("CB12-063-F1", new CErzeugnisAPI("76").queryProductWithData("CB1", list("FRAME", "MOTOR"), list("==", "=="),
				list("FS2", "T"), false, true, false).get(0).getMlfb());
		CProduct first = sApi.queryProductWithData("3SW", list("SW_FRAME"), list("=="), list("S2"), false, true, false).get(0);
		assertEquals("3SW2-160-B1", first.getMlfb());
		sApi.translateProduct(first, "de");
		// The cached result is another object than the one returned first, and it is still in
		// English ("76", "black"). Translating the first product therefore did not change the
		// cache.
		CProduct cached = sApi.queryProductWithData("3SW", list("SW_FRAME"), list("=="), list("S2"), false, true, false).get(0);
		assertNotSame(first, cached);
		assertEquals("3SW2-160-B1", cached.getMlfb());
		assertEquals("76", cached.getTextLanguage());
		assertEquals("black", cached.getAttributeByTAKID("SW_HANDLE").getValue());
		assertEquals(1, ((CAttributeWithIDs) cached.getAttributeByTAKID("SW_HANDLE")).getRealValue(0));
		// keys of other lengths are other keys
		assertEquals("3SW1-063-B0", sApi.queryProductWithData("3SW", list(), list(), list(), false, true, false).get(0).getMlfb());
		assertEquals("3SW2-250-R0", sApi.queryProductWithData("3SW", list("SW_FRAME", "SW_HANDLE"), list("==", "=="),
				list("S2", "red"), false, true, false).get(0).getMlfb());
		// A value that no number has gives null, not an empty list.
		assertNull(sApi.queryProductWithData("3SW", list("SW_FRAME"), list("=="), list("S9"), false, true, false));
	}

	@Test
	void translateProduct() throws Exception {
		CErzeugnisAPI api = new CErzeugnisAPI("76");
		int session = api.startSessionByExactMlfb("3SW1-100-R1", null, false, false);
		CProduct product = api.queryProductForConfiguration(session);
		api.translateProduct(product, "de");
		assertEquals("00", product.getTextLanguage());
		assertEquals("Lasttrennschalter", product.getProductgroup());
		assertEquals("Griffausführung", product.getAttributeByTAKID("SW_HANDLE").getName());
		assertEquals("rot", product.getAttributeByTAKID("SW_HANDLE").getValue());
		api.translateProduct(product, "en");
		assertEquals("red", product.getAttributeByTAKID("SW_HANDLE").getValue());

		// the same language is only translated again when forced (which also fills SW_LOCK)
		product = api.queryProductForConfiguration(session);
		// The product is already in "en", so this translation does nothing and SW_LOCK stays
		// missing. Only with setForceTranslate(true) does the same call fill SW_LOCK with T.
		api.translateProduct(product, "en");
		assertNull(product.getAttributeByTAKID("SW_LOCK"));
		assertFalse(api.isForceTranslate());
		api.setForceTranslate(true);
		assertTrue(api.isForceTranslate());
		api.translateProduct(product, "en");
		assertEquals("T", product.getAttributeByTAKID("SW_LOCK").getValue());
	}

	@Test
	void groupsAndNumbers() throws Exception {
		assertEquals(Set.of("3SW1-063-B0", "3SW1-100-R1", "3SW2-160-B1", "3SW2-250-R0"), sApi.getMLFBs("3SW"));
		assertEquals(Set.of(), sApi.getMLFBs("XX"));
		assertEquals("CB1", sApi.getErzgroup("CB12-040-E0"));
		assertEquals("", sApi.getErzgroup("ZZ99-000"));
		// Both a full number ending in '$' and the single letter "C" resolve to their group.
		assertEquals(Set.of("3SW"), sApi.getProductGroups("3SW1-063-B0$"));
		assertEquals(Set.of("CB1"), sApi.getProductGroups("C"));
		assertEquals(Set.of("CB1", "3SW"), sApi.getProductGroups());
		int session = sApi.startSessionByMlfb("CB1", false, false);
		// TAMB is an environment TAK of CB1 and ICU is not; IN_MAIN is a main TAK and IN_T40 is
		// not.
		assertTrue(sApi.isEnvTak(session, "TAMB"));
		assertFalse(sApi.isEnvTak(session, "ICU"));
		assertTrue(sApi.isMainTak(session, "IN_MAIN"));
		assertFalse(sApi.isMainTak(session, "IN_T40"));
		assertTrue(sApi.checkRumpf("CB12-0"));
		assertFalse(sApi.checkRumpf("CB13-0"));
		assertFalse(sApi.checkRumpf(null));
		// After closeDB the shared API still answers: CB1 has six numbers.
		sApi.closeDB();
		assertEquals(6, sApi.getMLFBs("CB1").size());
	}

	@Test
	void errors() throws Exception {
		int session = sApi.startSessionByMlfb("CB1", false, false);
		// An unknown TAK ID and an unknown session ID both raise ConfiguratorException.
		assertThrows(ConfiguratorException.class, () -> query(session, "NOPE", 1.0));
		assertThrows(ConfiguratorException.class, () -> query(9999, "ICU", 36.0));
	}

	/** A failing query, also one while a product group loads, is reported instead of leaving a half-loaded group. */
	@Test
	void productGroupLoadFailure() throws Exception {
		assertThrows(ConfiguratorException.class, () -> DataBaseAction.sendSqlCommand("SELECT * FROM NoSuchTable"));
		// Each new connection runs devices.sql again, which re-creates the dropped table.
		for (String table : list("AttribEnvSub", "Mapping")) {
			try (Connection connection = DBPlugin.Database.DEVICES.getConnection()) {
				connection.createStatement().execute("DROP TABLE " + table);
				assertThrows(ConfiguratorException.class, () -> new CErzGr(CSID.getSID("76"), "CB1"));
			}
		}
		// The final connection re-creates the table dropped in the last round.
		DBPlugin.Database.DEVICES.getConnection().close();
	}

	/** An attribute whose values are all removed, or that never had any, has no first value. */
	@Test
	void firstValueOfEmptyAttribute() {
		CAttribut attribute = new CAttribut();
		// Type 'S' with no values: getFirstValue(null) gives null. An attribute whose only value
		// was added and then removed also gives null.
		attribute.setDatentyp('S');
		assertNull(attribute.getFirstValue(null));
		CDaten value = new CDaten(1.0);
		attribute.addDaten(value);
		attribute.removeDaten(value);
		assertNull(attribute.getFirstValue());
	}

	/** The order-number stem match that finds a product group for an order number. */
	@Test
	void rumpfCompare() {
		assertTrue(CRumpfCompare.matches("CB11-0", "CB1", "CB1_", false));
		assertTrue(CRumpfCompare.matches("cb11-0%", "XX", "CB1_", false));
		assertTrue(CRumpfCompare.matches("XB11-0", "CB1", "_B1_", false));
		assertFalse(CRumpfCompare.matches("CB11", "CB1", "CB1_", false));
		assertFalse(CRumpfCompare.matches("CB21-0", "CB1", "CB1_1", false));
		assertTrue(CRumpfCompare.matches("CB", "XX", "CB1_", true));
		assertFalse(CRumpfCompare.matches(null, "CB1", "CB1_", true));
		assertFalse(CRumpfCompare.matches("CB11-0", "CB1", null, true));
	}

	/** With sorting on, conditions run in operator order (== first, wildcards last); a List gives one per value. */
	@Test
	void operatorSortedQueryVector() throws Exception {
		CInternalErzeugnisAPI api = new CInternalErzeugnisAPI("76");
		List<String> taks = list("IE", "SW_FRAME", "SW_HANDLE");
		List<String> operators = list("<", "==", "==");
		List<Object> values = list(200.0, "S%", list("red", "black"));
		int session = api.openSession("3SW", null, false, false);
		// Sorted, the List value gives two SW_HANDLE conditions with "==" that run first, then IE
		// with "<". The wildcard value "S%" puts SW_FRAME last.
		assertTrue(api.queryAttributsAndValues(session, taks, operators, values, true));
		assertEquals(List.of("SW_HANDLE", "SW_HANDLE", "IE", "SW_FRAME"), api.getSelectedAttribOrder(session));
		session = api.openSession("3SW", null, false, false);
		assertTrue(api.queryAttributsAndValues(session, taks, operators, values, false));
		assertEquals(List.of("IE", "SW_FRAME", "SW_HANDLE", "SW_HANDLE"), api.getSelectedAttribOrder(session));
		assertFalse(api.queryAttributsAndValues(session, taks, list("=="), values, true));
	}

	/** A range condition on a new session narrows the session's values, not those of its product group. */
	@Test
	void rangeConditionKeepsGroupValues() throws Exception {
		CInternalErzeugnisAPI api = new CInternalErzeugnisAPI("76");
		int session = api.openSession("3SW", null, false, false);
		// SW_FRAME=S1 with IE>=90 narrows the session, yet the common IE attribute still lists all
		// four group values, 63 to 250.
		assertTrue(api.queryAttributsAndValues(session, list("SW_FRAME", "IE"), list("==", ">="), list("S1", 90.0), false));
		CAttributeWithIDs ie = (CAttributeWithIDs) api.generateCommonAttribute(session, "IE", true);
		assertEquals(List.of(63.0, 100.0, 160.0, 250.0), list(ie.getValue(0), ie.getValue(1), ie.getValue(2), ie.getValue(3)));
	}

	/** Keys compare element by element; a List value equals one element per value; ranges match within the bounds. */
	@Test
	void productCacheKey() throws Exception {
		CConfiguredProductKey key = new CConfiguredProductKey(list("A", "A"), list("==", "=="), list("x", 1.0));
		// Two A conditions equal one A condition whose value is the List ["x", 1]; 1 and 1.0
		// compare equal here.
		assertEquals(0, key.compareTo(new CConfiguredProductKey(list("A"), list("=="), list(list("x", 1)))));
		// A shorter key sorts first, then values compare in order: "x" before "y".
		assertTrue(new CConfiguredProductKey(list("A"), list("=="), list("x")).compareTo(key) < 0);
		assertTrue(key.compareTo(new CConfiguredProductKey(list("A", "A"), list("==", "=="), list("y", 1.0))) < 0);

		assertEquals("3SW2-160-B1",
				sApi.queryProductWithData("3SW", list("IE"), list(">="), list(150.0), false, true, false).get(0).getMlfb());
		// The cached product for IE>=150 (3SW2-160-B1) is found for IE>=120, whose range covers
		// 160. IE>=200 finds nothing.
		assertNotNull(CConfiguredProductCache.FindProduct("3SW", new CConfiguredProductKey(list("IE"), list(">="), list(120.0))));
		assertNull(CConfiguredProductCache.FindProduct("3SW", new CConfiguredProductKey(list("IE"), list(">="), list(200.0))));
	}
}
