/*
 * Builds catalogs through GatTestHost on the sample data and checks the model the plug-in makes
 * from it. This covers the group hierarchy and its settings, the properties and single result of
 * group CB1, and how choosing values narrows the order number. It also covers preset values, the
 * number search and how the UI model keeps its selected element and result. Values are compared by
 * their display names (getLName). CB1 reads CB11-0__-E_ until MOTOR and TAMB are chosen; for
 * example, Yes and 40 give CB11-025-E1, and No and 40 give CB11-016-E0.
 */
package com.siemens.simaris.design.gat.model.impl;

import static com.siemens.simaris.design.gat.GatTestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import Common.Product.CTakValue;
import Configurator.DataServices.Enums.CDataType;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;

import com.siemens.simaris.catalog.core.model.CatalogElement;
import com.siemens.simaris.catalog.core.model.CatalogFilter;
import com.siemens.simaris.catalog.core.model.CatalogModel;
import com.siemens.simaris.catalog.core.model.CatalogProperty;
import com.siemens.simaris.catalog.core.model.CatalogPropertyValue;
import com.siemens.simaris.catalog.core.model.CatalogResult;
import com.siemens.simaris.catalog.core.service.CatalogService;
import com.siemens.simaris.design.gat.GatTestHost;
import com.siemens.simaris.design.gat.internal.Messages;
import com.siemens.simaris.design.gat.model.impl.GatCatalogSettingsProperty.SETTINGSTYPE;

import java.lang.reflect.Proxy;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The catalog model, a product group's properties and result, choosing values, the
 * search and the UI model's selection; then the rules they rest on.
 */
class GatCatalogModelTest {

	@BeforeAll
	static void start() throws Exception {
		GatTestHost.start();
	}

	private static List<String> names(List<? extends CatalogElement> pElements) {
		List<String> names = new ArrayList<>();
		pElements.forEach(e -> names.add(e.getName()));
		return names;
	}

	private static List<String> lNames(CatalogProperty pProperty) {
		List<String> names = new ArrayList<>();
		pProperty.getValueDomain().forEach(v -> names.add(v.getLName()));
		return names;
	}

	/**
	 * Gives null when the property has no value chosen, so tests can check a reset.
	 */
	private static String value(CatalogElement pElement, String pTak) {
		CatalogPropertyValue value = property(pElement, pTak).getValue();
		return value == null ? null : value.getLName();
	}

	@Test
	void createModelBuildsTheHierarchyOrOneGroup() {
		CatalogModel model = openCatalog().getCatalogModel();
		assertEquals(List.of("SWITCHING"), names(model.getRootElements()));
		assertEquals(List.of("Circuit breaker", "Switch disconnector"), names(model.getRootElements().get(0).getChildren()));
		assertEquals("Circuit breaker", model.getElement(CB1).getLName());
		// The HIERARCHYGROUP setting makes the named group the only root, without children; a name
		// that matches no group gives no roots.
		CatalogModel group = openCatalog(new GatCatalogSettingsProperty(SETTINGSTYPE.HIERARCHYGROUP, "Circuit breaker")).getCatalogModel();
		assertEquals(List.of("Circuit breaker"), names(group.getRootElements()));
		assertTrue(group.getRootElements().get(0).getChildren().isEmpty());
		assertTrue(openCatalog(new GatCatalogSettingsProperty(SETTINGSTYPE.HIERARCHYGROUP, "NONE")).getCatalogModel().getRootElements().isEmpty());
	}

	@Test
	void presetValuesGoToTheirElementEnvironmentFirst() {
		// given other, main, environment: the environment value decides how the main value reads
		List<Map.Entry<String, Object>> takValues = Arrays.asList(new SimpleEntry<>("MOTOR", "T"),
				new SimpleEntry<>("IN_MAIN", 22.0), new SimpleEntry<>("TAMB", 55.0));
		// Preset values come in as a PRESETVALUE setting; opening the catalog applies them and
		// selects their group CB1.
		GatUiModel uiModel = openCatalog(new GatCatalogSettingsProperty(SETTINGSTYPE.PRESETVALUE, new CTakValue("CB1", "CB1", takValues)));
		GatCatalogElement element = uiModel.getSelectedCatalogElement();
		assertEquals(CB1, element.getId());
		assertNotNull(element.getPresets());
		assertEquals("55", value(element, "TAMB"));
		// TAMB is applied first although it is listed last, so IN_MAIN 22 shows with 55°C.
		assertEquals("22 @ 55°C", value(element, "IN_MAIN"));
		// The preset value T shows as the Yes text.
		assertEquals(Messages.YES, value(element, "MOTOR"));
		assertEquals("CB11-025-E1", uiModel.getSelectedCatalogResult().getLName());
	}

	@Test
	void productGroupHasSortedPropertiesAndOneResult() {
		GatCatalogElement element = selectCB1(openCatalog());
		List<String> taks = new ArrayList<>();
		for (CatalogProperty property : element.getProperties()) {
			assertInstanceOf(GatCatalogProperty.class, property);
			taks.add(property.getName());
		}
		// IN_T40 and IN_T55 belong to the group too, after IN_MAIN; the content providers leave
		// them out.
		assertEquals(List.of("FRAME", "ICU", "MOTOR", "TAMB", "IN_MAIN", "IN_T40", "IN_T55"), taks);
		assertEquals("Rated ultimate short-circuit breaking capacity Icu [kA]", property(element, "ICU").getLName());
		assertEquals(List.of("36", "50", "65"), lNames(property(element, "ICU")));
		assertEquals(List.of(Messages.NO, Messages.YES), lNames(property(element, "MOTOR")));
		assertEquals("16 @ 40°C", lNames(property(element, "IN_MAIN")).get(0));
		// a yes/no attribute whose one selectable value is empty has no value
		CAttributeWithIDs empty = new CAttributeWithIDs();
		empty.setType(CDataType.BOOLEAN);
		empty.addValue(null, null, true);
		// The one selectable value carries no data, so the property reports no value rather than
		// an empty one.
		assertNull(new GatCatalogProperty(empty).getValue());
		assertEquals(1, element.getResults().size());
		CatalogResult pattern = element.getResults().get(0);
		// Before any choice, the one result is the pattern with underscores and is not valid.
		assertFalse(pattern.isValid());
		assertEquals("CB11-0__-E_", pattern.getLName());
		choose(element, "MOTOR", Messages.YES);
		choose(element, "TAMB", "40");
		GatCatalogResult result = (GatCatalogResult) element.getResults().get(0);
		assertTrue(result.isValid());
		assertEquals("CB11-025-E1", result.getProduct().getMlfb());
		assertEquals("CB11-025-E1", result.getProperties().get("ORDER_NUMBER").getValue().getLName());
		assertEquals("Circuit breaker", result.getProperties().get("DESCRIPTION").getValue().getLName());
	}

	@Test
	void choosingValuesNarrowsReplacingKeepsOtherChoicesAndResetStartsOver() {
		GatCatalogElement element = selectCB1(openCatalog());
		choose(element, "MOTOR", Messages.YES);
		CatalogPropertyValue noLonger = property(element, "IN_MAIN").getValueDomain().stream()
				.filter(v -> v.getLName().equals("16 @ 40°C")).findFirst().get();
		// Choosing Yes for MOTOR marks the value 16 @ 40°C invalid but keeps it in the value
		// domain.
		assertFalse(noLonger.isValid());
		assertEquals("CB11-025-E1", element.getResults().get(0).getLName());
		// The number already reads CB11-025-E1 but stays invalid until TAMB is chosen.
		assertFalse(element.getResults().get(0).isValid());
		choose(element, "TAMB", "40");
		// Replacing MOTOR keeps the TAMB choice; with No and 40, the expected IN_MAIN is 16 @ 40°C
		// and the number is CB11-016-E0.
		choose(element, "MOTOR", Messages.NO);
		assertEquals("40", value(element, "TAMB"));
		assertEquals("16 @ 40°C", value(element, "IN_MAIN"));
		assertEquals("CB11-016-E0", element.getResults().get(0).getLName());
		// Reset clears all chosen values, and the result goes back to the pattern.
		element.resetAttributes();
		assertNull(value(element, "MOTOR"));
		assertNull(value(element, "TAMB"));
		assertEquals("CB11-0__-E_", element.getResults().get(0).getLName());
	}

	@Test
	void searchSelectsTheGroupWithTheNumberPreset() {
		GatUiModel uiModel = openCatalog();
		CatalogFilter filter = uiModel.getCatalogModel().getFilters().get(0);
		// The search is expected to ignore the spaces around the number.
		filter.getProperties().get(0).setValue(" 3SW2-160-B1 ");
		filter.setActive(true);
		assertSame(uiModel.getCatalogModel().getSearchedElement(), uiModel.getSelectedCatalogElement());
		assertEquals("Switch disconnector", uiModel.getSelectedCatalogElement().getName());
		assertEquals("3SW2-160-B1", uiModel.getSelectedCatalogResult().getLName());
		// The found number's values are preset, for example SW_HANDLE black for 3SW2-160-B1.
		assertEquals("black", value(uiModel.getSelectedCatalogElement(), "SW_HANDLE"));
		// The filter is switched off before its value changes and on again to search anew; an
		// unknown number leaves no searched element.
		filter.setActive(false);
		filter.getProperties().get(0).setValue("XX9-999");
		filter.setActive(true);
		assertNull(uiModel.getCatalogModel().getSearchedElement());
	}

	@Test
	void uiModelSelectsFirstRootThenFirstResultAndFollowsResults() {
		GatUiModel uiModel = openCatalog();
		assertEquals("SWITCHING", uiModel.getSelectedCatalogElement().getName());
		// The root SWITCHING has no result of its own.
		assertNull(uiModel.getSelectedCatalogResult());
		GatCatalogElement element = selectCB1(uiModel);
		assertSame(element.getResults().get(0), uiModel.getSelectedCatalogResult());
		choose(element, "MOTOR", Messages.YES);
		choose(element, "TAMB", "40");
		// Choosing values updates the same result object the UI model already selected, so that
		// object stays selected.
		assertSame(element.getResults().get(0), uiModel.getSelectedCatalogResult());
		assertTrue(uiModel.getSelectedCatalogResult().isValid());
	}

	/**
	 * Returns a dynamic proxy that implements only the interface and answers every call with null,
	 * so it is an instance of none of the plug-in's classes. Calling a method with a primitive
	 * return type on it would throw NullPointerException.
	 */
	private static <T> T foreign(Class<T> pType) {
		return pType.cast(Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] {pType}, (p, m, a) -> null));
	}

	@Test
	void uiModelSettersRefuseForeignTypesButTakeNull() {
		GatUiModel uiModel = openCatalog();
		assertThrows(IllegalArgumentException.class, () -> uiModel.setCatalogModel(foreign(CatalogModel.class)));
		assertThrows(IllegalArgumentException.class, () -> uiModel.setCatalogService(foreign(CatalogService.class)));
		assertThrows(IllegalArgumentException.class, () -> uiModel.setSelectedCatalogElement(foreign(CatalogElement.class)));
		assertThrows(IllegalArgumentException.class, () -> uiModel.setSelectedCatalogResult(foreign(CatalogResult.class)));
		// Null is accepted for the element, and it also clears the selected result.
		uiModel.setSelectedCatalogElement(null);
		assertNull(uiModel.getSelectedCatalogResult());
	}
}
