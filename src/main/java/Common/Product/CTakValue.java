package Common.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Vorgabewerte für den Konfigurator: eine Bestellnummer, die Produktgruppe und die TAK-IDs mit
 * ihren Werten in der Reihenfolge, in der sie angewendet werden.
 */
public class CTakValue {
	private final String mMlfb;
	private final String mGroupID;
	private final Collection<Map.Entry<String, Object>> mIdsAndValues;

	/**
	 * @param pMlfb Bestellnummer
	 * @param pGroupID ID der Produktgruppe
	 * @param pIdsAndValues TAK-IDs mit Werten in ihrer Reihenfolge, oder <code>null</code>
	 */
	public CTakValue(String pMlfb, String pGroupID, Collection<Map.Entry<String, Object>> pIdsAndValues) {
		mMlfb = pMlfb;
		mGroupID = pGroupID;
		// Copied so the order is kept and later changes to the caller's collection don't reach
		// this value. null stays null, unlike an empty collection.
		mIdsAndValues = (pIdsAndValues != null) ? new ArrayList<Map.Entry<String, Object>>(pIdsAndValues) : null;
	}

	public String getMlfb() {
		return mMlfb;
	}

	public String getGroupID() {
		return mGroupID;
	}

	/**
	 * @return Die TAK-IDs mit ihren Werten in ihrer Reihenfolge, oder <code>null</code>.
	 */
	public Collection<Map.Entry<String, Object>> getIdsAndValues() {
		// The internal list: changes to it change this value.
		return mIdsAndValues;
	}
}
