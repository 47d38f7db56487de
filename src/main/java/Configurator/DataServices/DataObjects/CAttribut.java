/*
 * Describes one product attribute by its TAK ID, text, unit, conversion factor, data type and
 * selection flag, and holds a sorted set of its still-possible CDaten values. Values are added,
 * merged, removed or cleared as configuration proceeds. findMatchingValue picks the one value that
 * best satisfies a comparison, and getInstanceOfCAttribute exports the attribute and its values as
 * a Common.Product CAttribute. For TRANSLATION attributes each value stores a numeric ID, and
 * first-value selection and matching use the text that CTranslationMapping returns for that ID.
 */
package Configurator.DataServices.DataObjects;

import Common.Product.CAttribute;

import Configurator.DataServices.Enums.CAttributeType;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CDataType;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

public final class CAttribut implements Cloneable, Serializable {

    static final long serialVersionUID = 4059308884390939035L;

    private CAttributeType m_attribType = CAttributeType.DEFAULT;

    /**
     * Defaults to 1.0 and is passed on as the conversion-to-base factor by
     * getInstanceOfCAttribute.
     */
    private double m_dUmrechFak = 1.0;

    private boolean m_bAuswahlrelevant = false;

    private String m_strTAK_ID = null;

    private String m_strEinheit_ID = null;
    private CDataType m_Datentyp = CDataType.NONE;

    private String m_strTAK_Gestext = null;
    private String m_strEinheitKurzName = null;
    private String m_strTableName = null;

    /**
     * Null until the first value is added and again after clearDaten; ordered by CDaten's own
     * comparison, which also decides what counts as a duplicate.
     */
    protected TreeSet<CDaten> m_PossibleValues = null;

    public CAttribut() {
    }

    /**
     * Copies every descriptive field but not the possible values, so the copy starts with none;
     * clone gives a copy that includes them.
     */
    public CAttribut(final CAttribut attrib) {
        this.m_attribType = attrib.m_attribType;
        this.m_bAuswahlrelevant = attrib.m_bAuswahlrelevant;
        this.m_dUmrechFak = attrib.m_dUmrechFak;
        this.m_strEinheit_ID = attrib.m_strEinheit_ID;
        this.m_strEinheitKurzName = attrib.m_strEinheitKurzName;
        this.m_strTAK_ID = attrib.m_strTAK_ID;
        this.m_Datentyp = attrib.m_Datentyp;
        this.m_strTAK_Gestext = attrib.m_strTAK_Gestext;
        setTableName(attrib.getTableName());
    }

    public CAttributeType getType() {
        return this.m_attribType;
    }

    public void setType(final CAttributeType pType) {
        this.m_attribType = pType;
    }

    public void setTableName(final String pTableName) {
        this.m_strTableName = pTableName;
    }

    public String getTableName() {
        return this.m_strTableName;
    }

    public void setAuswahlrelevant(final boolean Auswahlrelevant) {
        this.m_bAuswahlrelevant = Auswahlrelevant;
    }

    public boolean isAuswahlrelevant() {
        return this.m_bAuswahlrelevant;
    }

    public void setTAK_ID(final String TAK_ID) {
        this.m_strTAK_ID = TAK_ID;
    }

    public String getTAK_ID() {
        return this.m_strTAK_ID;
    }

    public void setEinheit_ID(final String Einheit_ID) {
        this.m_strEinheit_ID = Einheit_ID;
    }

    public String getEinheit_ID() {
        return this.m_strEinheit_ID;
    }

    public void setDatentyp(final char Datentyp) {
        // The character code is converted through CDataType.getDataType, and only the resulting
        // enum is kept.
        this.m_Datentyp = CDataType.getDataType(Datentyp);
    }

    public CDataType getDatentyp() {
        return this.m_Datentyp;
    }

    public void setTAK_Gestext(final String TAK_Gestext) {
        this.m_strTAK_Gestext = TAK_Gestext;
    }

    public String getTAK_Gestext() {
        return this.m_strTAK_Gestext;
    }

    public void setEinheitKurzName(final String EinheitKurzName) {
        this.m_strEinheitKurzName = EinheitKurzName;
    }

    public String getEinheitKurzName() {
        return this.m_strEinheitKurzName;
    }

    public void setUmrFak(final double UmrFak) {
        this.m_dUmrechFak = UmrFak;
    }

    public double getUmrFak() {
        return this.m_dUmrechFak;
    }

    public CDaten getFirstValue() {
        if (this.m_PossibleValues != null && !this.m_PossibleValues.isEmpty()) {
            return this.m_PossibleValues.first();
        }
        return null;
    }

    /**
     * For a TRANSLATION attribute with two or more values, each value is re-keyed by its
     * translated text, and the value whose text sorts first is returned. For example, if the text
     * for ID 2 sorts before the text for ID 1, the value with ID 2 comes back. Other types, or a
     * single value, fall back to the set's own first element.
     */
    public CDaten getFirstValue(final CTranslationMapping translationMapping) {
        if (getDatentyp().equals(CDataType.TRANSLATION) && this.m_PossibleValues != null && this.m_PossibleValues.size() > 1) {
            final TreeMap<CDaten, CDaten> dataVals = new TreeMap<CDaten, CDaten>();
            final Iterator<CDaten> iter = this.m_PossibleValues.iterator();
            while (iter.hasNext()) {
                final CDaten data = iter.next();
                int id = data.getZahl().intValue();
                // Two values with the same translated text share a key, so only the later one in
                // the iteration stays.
                dataVals.put(new CDaten(this, translationMapping.getTextForID(id)), data);
            }
            return dataVals.get(dataVals.firstKey());
        }
        return getFirstValue();
    }

    public void addDaten(final CDaten daten) {
        if (this.m_PossibleValues == null) {
            this.m_PossibleValues = new TreeSet<CDaten>();
        }
        this.m_PossibleValues.add(daten);
    }

    /**
     * Merges the other attribute's values into this set; values equal under CDaten ordering
     * collapse to one, and an attribute without values changes nothing.
     */
    public void addDaten(final CAttribut attrib) {
        if (attrib.m_PossibleValues == null) {
            return;
        }
        if (this.m_PossibleValues == null) {
            this.m_PossibleValues = new TreeSet<CDaten>();
        }
        this.m_PossibleValues.addAll(attrib.m_PossibleValues);
    }

    public void removeDaten(final CDaten daten) {
        if (this.m_PossibleValues == null) {
            return;
        }
        this.m_PossibleValues.remove(daten);
    }

    /**
     * After this the set is null, so getPossibleDataCount reports 0 and getPossibleValueIter
     * returns null.
     */
    public void clearDaten() {
        if (this.m_PossibleValues != null) {
            this.m_PossibleValues.clear();
        }
        this.m_PossibleValues = null;
    }

    /**
     * The descriptive fields are filled first, but the result is null when no value set exists; an
     * empty set yields an attribute with no values.
     */
    public CAttribute getInstanceOfCAttribute(final CTranslationMapping translationMapping) {
        final CAttributeWithIDs attrib = new CAttributeWithIDs();
        attrib.setRelevantForSelection(isAuswahlrelevant());
        attrib.setName(getTAK_Gestext());
        attrib.setTAKID(getTAK_ID());
        attrib.setUnit(getEinheitKurzName());
        attrib.setUnitID(getEinheit_ID());
        attrib.setConversionToBaseFactor(getUmrFak());
        attrib.setType(getDatentyp());

        if (this.m_PossibleValues == null) {
            return null;
        }

        for (final CDaten data : this.m_PossibleValues) {
            Object value = null;
            Object realValue = null;
            // TRANSLATION values export the translated text for display and the integer ID as the
            // real value. A TRANSLATION value without a number falls through to the last branch,
            // because the BOOLEAN test fails for it.
            if (getDatentyp().equals(CDataType.TRANSLATION) && data.getZahl() != null) {
                final int id = data.getZahl().intValue();
                value = translationMapping.getTextForID(id);
                realValue = id;
            } else if (getDatentyp().equals(CDataType.BOOLEAN)) {
                // Booleans display as CDaten.STRING_TRUE or STRING_FALSE while the Boolean itself
                // is kept as the real value.
                value = data.getBoolean().booleanValue() ? CDaten.STRING_TRUE : CDaten.STRING_FALSE;
                realValue = data.getBoolean();
            } else {
                value = data.getValueAsObject();
                realValue = value;
            }
            attrib.addValue(realValue, value, true);
        }

        return attrib;
    }


    /**
     * Scans every possible value and keeps the best one that satisfies the operator against the
     * given value, which must be null, a String or a Double; any other type, or no value set,
     * gives null. For LESS and LESS_OR_EQUAL the largest qualifying value wins; for GREATER,
     * GREATER_OR_EQUAL and NOT_EQUAL the smallest wins; for LIKE the largest whose text starts
     * with the search text wins. For example, values 10, 20, 30 with LESS 25 keep 10, then 20,
     * which beats 10, while 30 fails, so 20 is returned.
     */
    public CDaten findMatchingValue(final CCompareOperator operator, final Object value,
            final CTranslationMapping translationMapping) {
        CDaten val = null;
        CDaten result = null;

        if (value == null) {
            val = new CDaten();
        } else if (value instanceof String) {
            val = new CDaten((String) value);
        } else if (value instanceof Double) {
            val = new CDaten((Double) value);
        } else {
            return result;
        }

        if (this.m_PossibleValues == null) {
            return result;
        }

        final Iterator<CDaten> iter = this.m_PossibleValues.iterator();
        while (iter.hasNext()) {
            final CDaten dataOrg = iter.next();
            CDaten dataComp = dataOrg;
            CDaten dataResult = result;

            // For TRANSLATION, both the candidate and the current best are rebuilt from their
            // translated texts, so every comparison below works on text, while the stored value is
            // what gets returned.
            if (getDatentyp().equals(CDataType.TRANSLATION)) {
                int id = dataOrg.getZahl().intValue();
                dataComp = new CDaten(this, translationMapping.getTextForID(id));
                if (result != null) {
                    id = result.getZahl().intValue();
                    dataResult = new CDaten(this, translationMapping.getTextForID(id));
                }
            }

            if (CCompareOperator.EQUAL.equals(operator)) {
                if (dataComp.compareTo(val) == 0) {
                    // Several values can compare equal to the probe. If the search text contains
                    // '~', the one with the shorter text is preferred; otherwise the smaller one
                    // by CDaten ordering is preferred.
                    if (result != null) {
                        if (val.getText().indexOf('~') > -1) {
                            if (dataResult.getText().length() > dataComp.getText().length()) {
                                result = dataOrg;
                            }
                        } else {
                            if (dataResult.compareTo(dataComp) > 0) {
                                result = dataOrg;
                            }
                        }
                    } else {
                        result = dataOrg;
                        // Because && binds tighter than ||, the scan stops at the first match for
                        // ZAHL or BOOLEAN values, and for TEXT only when the search text holds
                        // neither '~' nor '%'; otherwise later matches may still replace it.
                        if (dataComp.getDatentyp().equals(CDataType.ZAHL) || dataComp.getDatentyp().equals(
                                CDataType.BOOLEAN)
                                || dataComp.getDatentyp().equals(CDataType.TEXT) && val.getText().indexOf('~') == -1
                                && val.getText().indexOf('%') == -1)
                        {
                            break;
                        }
                    }
                }
            } else if (CCompareOperator.NOT_EQUAL.equals(operator)) {
                if (dataComp.compareTo(val) != 0) {
                    if (result == null) {
                        result = dataOrg;
                    } else {
                        if (dataResult.compareTo(dataComp) > 0) {
                            result = dataOrg;
                        }
                    }
                }
            } else if (CCompareOperator.LESS.equals(operator)) {
                // val greater than the candidate selects values below the probe; replacing when
                // the candidate is larger keeps the closest one below.
                if (val.compareTo(dataComp) > 0) {
                    if (result == null) {
                        result = dataOrg;
                    } else {
                        if (dataComp.compareTo(dataResult) > 0) {
                            result = dataOrg;
                        }
                    }
                }
            } else if (CCompareOperator.LESS_OR_EQUAL.equals(operator)) {
                if (val.compareTo(dataComp) >= 0) {
                    if (result == null) {
                        result = dataOrg;
                    } else {
                        if (dataComp.compareTo(dataResult) > 0) {
                            result = dataOrg;
                        }
                    }
                }
            } else if (CCompareOperator.GREATER.equals(operator)) {
                // Candidates above the probe qualify, and replacing when the candidate is smaller
                // keeps the closest one above; with 10, 20, 30 and GREATER 15, the result is 20.
                if (val.compareTo(dataComp) < 0) {
                    if (result == null) {
                        result = dataOrg;
                    } else {
                        if (dataComp.compareTo(dataResult) < 0) {
                            result = dataOrg;
                        }
                    }
                }
            } else if (CCompareOperator.GREATER_OR_EQUAL.equals(operator)) {

                if (val.compareTo(dataComp) <= 0) {

                    if (result == null) {
                        result = dataOrg;
                    } else {
                        if (dataComp.compareTo(dataResult) < 0) {
                            result = dataOrg;
                        }
                    }
                }
            } else if (CCompareOperator.LIKE.equals(operator)) {
                final String searchText = val.getText();
                final String candidateText = dataComp.getText();
                // LIKE is a plain prefix test; a null text on either side never matches.
                if (searchText != null && candidateText != null && candidateText.startsWith(searchText)) {
                    if (result == null) {
                        result = dataOrg;
                    } else {
                        if (dataComp.compareTo(dataResult) > 0) {
                            result = dataOrg;
                        }
                    }
                }

            }
        }
        return result;
    }

    @Override
    public CAttribut clone() {
        // Copies by serializing to a byte array and reading it back, so the possible values are
        // copied too; any failure is printed and null is returned.
        final ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
        Object deserialized = null;
        ObjectOutputStream outStream;
        try {
            outStream = new ObjectOutputStream(bufOutStream);
            outStream.writeObject(this);
        } catch (final IOException e) {
            e.printStackTrace(System.err);
            return null;
        }
        final byte[] buf = bufOutStream.toByteArray();
        try {
            final ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
            final ObjectInputStream inStream = new ObjectInputStream(bufInStream);
            deserialized = inStream.readObject();
            outStream.close();
            bufOutStream.close();
            inStream.close();

        } catch (final Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
        return (CAttribut) deserialized;
    }

    @Override
    public String toString() {
        // Writes an XML-like element with takid, description, auswahlrelevant and attribtype
        // attributes and one tab-indented line per possible value; field texts are inserted as
        // they are, with null shown as null.
        final StringBuffer sbOut = new StringBuffer("<cattribut takid=\"");
        sbOut.append(this.m_strTAK_ID);
        sbOut.append("\" description=\"");
        sbOut.append(this.m_strTAK_Gestext);
        sbOut.append("\" auswahlrelevant=\"");
        sbOut.append(this.m_bAuswahlrelevant);
        sbOut.append("\" attribtype=\"");
        sbOut.append(this.m_attribType);
        sbOut.append("\">\n");
        if (this.m_PossibleValues != null) {
            final Iterator<CDaten> i = this.m_PossibleValues.iterator();
            while (i.hasNext()) {
                sbOut.append("\t");
                sbOut.append(i.next().toString());
                sbOut.append("\n");
            }
        }
        sbOut.append("</cattribut>");
        return sbOut.toString();
    }

    public boolean isAlreadySelected() {
        // Exactly one remaining value counts as selected; the value set must exist before this is
        // called.
        if (this.m_PossibleValues.size() == 1) {
            return true;
        }
        return false;
    }

    public int getPossibleDataCount() {
        if (this.m_PossibleValues != null) {
            return this.m_PossibleValues.size();
        }
        return 0;
    }

    /**
     * Returns null rather than an empty iterator when no value set exists, so callers must check.
     */
    public Iterator<CDaten> getPossibleValueIter() {
        if (this.m_PossibleValues != null) {
            return this.m_PossibleValues.iterator();
        }
        return null;
    }
}
