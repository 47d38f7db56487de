package Common.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ein Attribut eines Produkts: TAK-ID, Name, Einheit und ein Wert. Bei mehreren Werten ist der
 * Wert eine <code>List</code> der Werte.
 */
public class CAttribute implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String mTAKID = null;
	private String mName = null;
	private String mUnit = null;
	private String mUnitID = null;
	private boolean mRelevantForSelection = false;
	/**
	 * 1.0 means the value is already in the base unit.
	 */
	private double mConversionToBaseFactor = 1.0;
	private Object mValue = null;
	private long mValueID = 0L;

	public String getTAKID() {
		return mTAKID;
	}

	public void setTAKID(String pTAKID) {
		mTAKID = pTAKID;
	}

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * @return Kurzname der Einheit oder <code>null</code>, wenn das Attribut keine Einheit hat.
	 */
	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String pUnit) {
		mUnit = pUnit;
	}

	public void setUnitID(String pUnitID) {
		mUnitID = pUnitID;
	}

	public boolean isRelevantForSelection() {
		return mRelevantForSelection;
	}

	public void setRelevantForSelection(boolean pRelevantForSelection) {
		mRelevantForSelection = pRelevantForSelection;
	}

	/**
	 * @param pFactor Faktor, mit dem ein Wert in die Basiseinheit umgerechnet wird.
	 */
	public void setConversionToBaseFactor(double pFactor) {
		mConversionToBaseFactor = pFactor;
	}

	/**
	 * @return Der Wert, bei mehreren Werten eine <code>List</code> der Werte.
	 */
	public Object getValue() {
		return mValue;
	}

	/**
	 * Setzt den Wert.
	 * 
	 * @param pValue Ein Wert oder eine <code>List</code> von Werten.
	 * @param pValueID ID des Wertes, 0 wenn der Wert keine ID hat.
	 */
	public void setValue(Object pValue, long pValueID) {
		mValue = pValue;
		mValueID = pValueID;
	}

	/**
	 * @return Der Wert als Text, mehrere Werte durch ", " getrennt; <code>null</code> ohne Wert.
	 */
	public String getValueAsString() {
		// A List is checked before null. An empty list gives "", not null.
		if (mValue instanceof List) {
			StringBuilder text = new StringBuilder();
			for (Object value : (List<?>) mValue) {
				// The separator goes only between elements: [16.0, 25.0] gives "16.0, 25.0".
				text.append(text.length() > 0 ? ", " : "").append(value);
			}
			return text.toString();
		}
		return (mValue == null) ? null : mValue.toString();
	}

	/**
	 * Kopie des Attributs; eine Werteliste wird mitkopiert, die Werte selbst sind unveränderlich.
	 */
	@Override
	public CAttribute clone() {
		try {
			// super.clone copies every field. Strings and primitives can be shared as they are.
			CAttribute copy = (CAttribute) super.clone();
			if (mValue instanceof List) {
				// A fresh list, so adding or removing values on the copy leaves this attribute's
				// list unchanged. The elements themselves are shared.
				copy.mValue = new ArrayList<Object>((List<?>) mValue);
			}
			return copy;
		} catch (CloneNotSupportedException pException) {
			// Not reached, since this class implements Cloneable.
			throw new IllegalStateException(pException);
		}
	}
}
