package Common.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Ein konfiguriertes Produkt: Bestellnummer (MLFB), Produktgruppe, Sprache der Texte und die
 * Attribute mit ihren Werten.
 */
public class CProduct implements Cloneable {
	private String mMlfb = null;
	private String mProductgroup = null;
	private String mProductgroupID = null;
	private String mTextLanguage = null;
	/**
	 * Never null, since setAttribute always stores a new list here.
	 */
	private List<CAttribute> mAttributes = new ArrayList<CAttribute>();

	public String getMlfb() {
		return mMlfb;
	}

	public void setMlfb(String pMlfb) {
		mMlfb = pMlfb;
	}

	/**
	 * @return Beschreibung der Produktgruppe in der Sprache der Texte.
	 */
	public String getProductgroup() {
		return mProductgroup;
	}

	public void setProductgroup(String pProductgroup) {
		mProductgroup = pProductgroup;
	}

	/**
	 * @return Technische ID der Produktgruppe (Erzeugnisgruppe).
	 */
	public String getProductgroupID() {
		return mProductgroupID;
	}

	public void setProductgroupID(String pProductgroupID) {
		mProductgroupID = pProductgroupID;
	}

	/**
	 * @return Sprach-ID der Texte, z.B. "00" oder "76".
	 */
	public String getTextLanguage() {
		return mTextLanguage;
	}

	public void setTextLanguage(String pTextLanguage) {
		mTextLanguage = pTextLanguage;
	}

	public List<CAttribute> getAttributes() {
		return mAttributes;
	}

	/**
	 * Ersetzt die Attribute durch die übergebenen (<code>null</code> ergibt keine Attribute).
	 */
	public void setAttribute(List<? extends CAttribute> pAttributes) {
		// Copies into a new list, so later changes to the caller's list aren't seen. The
		// attributes themselves are shared.
		mAttributes = new ArrayList<CAttribute>();
		if (pAttributes != null) {
			mAttributes.addAll(pAttributes);
		}
	}

	/**
	 * @return Das erste Attribut mit der TAK-ID oder <code>null</code>.
	 */
	public CAttribute getAttributeByTAKID(String pTAKID) {
		for (CAttribute attribute : mAttributes) {
			// Attributes without a TAK-ID are skipped, so a null pTAKID finds nothing.
			if (attribute.getTAKID() != null && attribute.getTAKID().equals(pTAKID)) {
				return attribute;
			}
		}
		return null;
	}

	/**
	 * Tiefe Kopie: jedes Attribut wird geklont.
	 */
	@Override
	public Object clone() {
		try {
			CProduct copy = (CProduct) super.clone();
			// Replaced before filling; otherwise super.clone would leave the copy sharing this
			// product's list.
			copy.mAttributes = new ArrayList<CAttribute>();
			for (CAttribute attribute : mAttributes) {
				copy.mAttributes.add(attribute.clone());
			}
			return copy;
		} catch (CloneNotSupportedException pException) {
			throw new IllegalStateException(pException);
		}
	}
}
