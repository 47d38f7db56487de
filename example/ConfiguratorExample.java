import Common.Product.CAttribute;
import Common.Product.CPGHierarchy;
import Common.Product.CProduct;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;
import Configurator.UserServices.CAttributeWithIDsComparator;

import com.siemens.simaris.design.gat.GATPlugin;

import java.util.List;

/**
 * Configurator example on the devices database: prints the product hierarchy, starts a session on
 * a product group (the first argument, else the first group of the hierarchy), lists each
 * attribute with its values, chooses values until one order number is left and prints that
 * product, then translated to German.
 */
public class ConfiguratorExample {

	public static void main(String[] pArgs) throws Exception {
		// as the plug-in does on start: no group data cached by an earlier run
		GATPlugin.clearCache();
		CErzeugnisAPI api = new CErzeugnisAPI("76");
		CPGHierarchy root = api.getPGHierarchy();
		printHierarchy(root, "");

		// firstProductGroup returns null when the hierarchy holds no product group.
		String group = (pArgs.length > 0) ? pArgs[0] : firstProductGroup(root);
		// The second argument is a product group (as "CB1" in the tests); null gives none.
		int session = api.startSessionByMlfb(group, null, true, false);
		List<CAttributeWithIDs> attributes = api.queryPossibleAttributesAndValues(session, true, null, null, null);
		System.out.println("\nProduct group " + group + ", order number " + api.getMLFBByAttributes(session));
		for (CAttributeWithIDs attribute : sorted(attributes)) {
			StringBuilder values = new StringBuilder();
			for (int i = 0; i < attribute.getValueCount(); i++) {
				// "(-)" marks a value that the current choices rule out.
				values.append(' ').append(attribute.getValue(i)).append(attribute.getSelectable(i) ? "" : "(-)");
			}
			System.out.println("  " + attribute.getTAKID() + " '" + attribute.getName() + "'"
					+ (attribute.getUnit() != null ? " [" + attribute.getUnit() + "]" : "") + ":" + values);
		}

		// Until one order number is left: choose the first selectable value of the first attribute
		// that still has several.
		CAttributeWithIDs open;
		// The session keeps earlier choices, so each query passes only the new one. attributes is
		// then replaced by the narrowed result that firstOpen reads next.
		while ((open = firstOpen(attributes)) != null) {
			Object value = null;
			// firstOpen only returns attributes with more than one selectable value.
			for (int i = 0; value == null && i < open.getValueCount(); i++) {
				value = open.getSelectable(i) ? open.getValue(i) : null;
			}
			attributes = api.queryPossibleAttributesAndValues(session, true, List.of(open.getTAKID()), List.of("=="),
					List.of(value));
			System.out.println("choose " + open.getTAKID() + " = " + value + " -> " + api.getMLFBByAttributes(session));
		}

		// Fills the attributes not relevant for selection once the choices are made, before the
		// product is read. In the tests, SW_LOCK has no selectable value before this call.
		api.processNotAuswahlrelevant(session);
		CProduct product = api.queryProductForConfiguration(session);
		printProduct(product);
		// Translates in place. The same object is printed again, now with language "00".
		api.translateProduct(product, "de");
		printProduct(product);
		api.endSession(session);
		api.closeDB();
	}

	private static void printHierarchy(CPGHierarchy pNode, String pIndent) {
		System.out.println(pIndent + pNode.getName() + " - " + pNode.getDescription()
				+ (pNode.isProductGroup() ? " (product group " + pNode.getProductGroup() + ")" : ""));
		for (CPGHierarchy child : pNode.getChildren()) {
			printHierarchy(child, pIndent + "  ");
		}
	}

	/**
	 * Depth-first in child order, giving the first leaf found, or null.
	 */
	private static String firstProductGroup(CPGHierarchy pNode) {
		if (pNode.isProductGroup()) {
			return pNode.getProductGroup();
		}
		for (CPGHierarchy child : pNode.getChildren()) {
			String group = firstProductGroup(child);
			if (group != null) {
				return group;
			}
		}
		return null;
	}

	private static List<CAttributeWithIDs> sorted(List<CAttributeWithIDs> pAttributes) {
		// Sorts the caller's list in place and returns it, so every firstOpen pass reorders
		// attributes.
		pAttributes.sort(new CAttributeWithIDsComparator(CAttributeWithIDsComparator.SORT_BY_RELEVANCE));
		return pAttributes;
	}

	private static CAttributeWithIDs firstOpen(List<CAttributeWithIDs> pAttributes) {
		for (CAttributeWithIDs attribute : sorted(pAttributes)) {
			// Attributes not relevant for selection are never chosen here;
			// processNotAuswahlrelevant handles them.
			if (attribute.isRelevantForSelection() && attribute.getSelectableValueCount() > 1) {
				return attribute;
			}
		}
		return null;
	}

	private static void printProduct(CProduct pProduct) {
		System.out.println("\n" + pProduct.getMlfb() + " - " + pProduct.getProductgroup() + " (language "
				+ pProduct.getTextLanguage() + ")");
		for (CAttribute attribute : pProduct.getAttributes()) {
			System.out.println("  " + attribute.getName() + ": " + attribute.getValueAsString()
					+ (attribute.getValue() != null && attribute.getUnit() != null ? " " + attribute.getUnit() : ""));
		}
	}
}
