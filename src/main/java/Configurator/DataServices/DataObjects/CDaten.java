package Configurator.DataServices.DataObjects;

import Configurator.DataServices.Enums.CDataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * A CDaten object represents the value of some attribute instance. It can be of
 * type boolean, Number or String.
 */
public class CDaten implements Cloneable, Serializable, Comparable<CDaten> {

    public static final String STRING_TRUE = "T";

    public static final String STRING_FALSE = "F";

    static final long serialVersionUID = 1949565899343954315L;

    /**
     * converts a boolean into string.
     */
    private static String toString(boolean b) {
        return b ? STRING_TRUE : STRING_FALSE;
    }

    /**
     * Convert a String to a boolean.
     */
    private static Boolean toBoolean(String string) {
        return STRING_TRUE.equals(string);
    }

    private Double m_dZahl = null;

    private String m_strText = null;

    /**
     * Starts as FALSE, so getBoolean never returns null for a new object.
     */
    private Boolean m_bBool = Boolean.FALSE;

    /**
     * New objects are empty until a setter or value constructor runs.
     */
    private boolean m_bIsEmpty = true;

    private CDataType m_Datentyp = CDataType.NONE;

    /**
     * Constructor
     */
    public CDaten() {
    }

    /**
     * Construct a Text CDaten object.
     *
     * @param s
     *            String
     */
    public CDaten(String s) {
        this.setText(s);
    }

    /**
     * Copy constructor; Double, String and Boolean are immutable, so sharing them is enough.
     */
    public CDaten(CDaten data) {
        if (data.m_dZahl != null) {
            m_dZahl = data.m_dZahl;
        }
        if (data.m_strText != null) {
            m_strText = data.m_strText;
        }
        m_bIsEmpty = data.m_bIsEmpty;
        m_Datentyp = data.m_Datentyp;
        m_bBool = data.m_bBool;
    }

    /**
     * Construct a boolean CDaten object.
     *
     * @param b
     *            boolean
     */
    public CDaten(Boolean b) {
        m_bIsEmpty = false;
        m_strText = toString(b.booleanValue());
        m_bBool = b;
        m_Datentyp = CDataType.BOOLEAN;
    }

    /**
     * Construct a Number CDaten object
     *
     * @param d
     *            Number
     */
    public CDaten(Number d) {
        this.setZahl(d);
    }

    /**
     * Construct the CDaten object from a CAttribut with a value <code>value</code>.
     *
     * @param attrib a CAttribut object holding meta data
     * @param value  a value
     */
    public CDaten(CAttribut attrib, Object value) {
        if (value instanceof String) {
            m_bIsEmpty = false;
            m_strText = (String) value;
            if (attrib.getDatentyp().equals(CDataType.BOOLEAN)) {
                m_Datentyp = CDataType.BOOLEAN;
                m_bBool = toBoolean(m_strText);
            } else
                m_Datentyp = CDataType.TEXT;
          } else if (value instanceof Boolean) {
              setBoolean((Boolean) value);
        } else if (value instanceof Number) {
            setZahl((Number) value);
        }
    }

    /**
     * Create a CDaten object and fill it with data from a SQL result set..
     *
     * @param attrib
     *            the attribute to read the value for
     * @param rs An SQL ResultSet
     * @exception SQLException - if an SQL exception occurred
     */
    public CDaten(CAttribut attrib, ResultSet rs) throws SQLException {
        //
        // Store for future use in m_Datentyp member
        //
        m_Datentyp = attrib.getDatentyp();

        // get value
        String lowerCaseTakId = attrib.getTAK_ID().toLowerCase(Locale.US);
        // a null column value marks this object as empty
        this.m_bIsEmpty = rs.getObject(lowerCaseTakId) == null;
        // Empty objects keep the attribute's type but no value.
        if (m_bIsEmpty)
          return;

        if (m_Datentyp.equals(CDataType.TEXT)
                || m_Datentyp.equals(CDataType.MEMO)
                || m_Datentyp.equals(CDataType.FORMULA)
                || m_Datentyp.equals(CDataType.BLOB)) {
            m_strText = rs.getString(lowerCaseTakId);
            // Memo, formula and blob values are all held as TEXT from here on.
            m_Datentyp = CDataType.TEXT;
        } else if (m_Datentyp.equals(CDataType.BOOLEAN)) {
            m_strText = rs.getString(lowerCaseTakId);
            m_bBool = toBoolean(m_strText);
            m_Datentyp = CDataType.BOOLEAN;
        } else if (m_Datentyp.equals((CDataType.ZAHL))) {
            m_dZahl = stabilize(rs.getDouble(lowerCaseTakId));
            m_Datentyp = CDataType.ZAHL;
        } else if (m_Datentyp.equals((CDataType.TRANSLATION))) {
            m_dZahl = rs.getDouble(lowerCaseTakId);
            m_Datentyp = CDataType.ZAHL;
        } else {
            // m_Datentyp is a type, we do not know
            throw new RuntimeException(
                    "CDaten.construtor: found invalid datatype: " + attrib.getDatentyp());
        }
    }

    /**
     * Construct a CDaten object of the attribute's type with a numeric value.
     *
     * @param attrib the attribute object
     * @param d      a value
     */
    public CDaten(CAttribut attrib, double d) {
        m_Datentyp = attrib.getDatentyp();
        this.m_bIsEmpty = false;
        // Only ZAHL values are rounded; other types store d as given.
        if (m_Datentyp == CDataType.ZAHL) {
            m_dZahl = stabilize(d);
        } else {
            m_dZahl = d;
        }
    }

    /**
     * Construct a CDaten object of the attribute's type with a text value.
     *
     * @param attrib the attribute object
     * @param s      a value
     */
    public CDaten(CAttribut attrib, String s) {
        this.m_Datentyp = attrib.getDatentyp();
        this.m_bIsEmpty = false;
        this.m_strText = s;
    }

    /**
     * Converts this CDaten object.
     *
     * @param pTranslationMapping mapping object to use for translations
     * @param pDataMapper         mapping object to use for other attributes
     * @param pLongTak            the long tak
     * @return a converted copy of this object
     */
    public CDaten getConverted(CTranslationMapping pTranslationMapping,
            CDataMapper pDataMapper, String pLongTak) {
        // Works on a clone, so this object is never changed; if cloning fails, converted is null
        // and the assignments below throw.
        CDaten converted = this.clone();
        if (m_Datentyp.equals(CDataType.TRANSLATION) && m_dZahl != null) {
            // The numeric value is truncated to an int id: 12.9 gives 12.
            int id = m_dZahl.intValue();
            converted.m_strText = pTranslationMapping.getTextForID(id);
            converted.m_bIsEmpty = false;
            converted.m_Datentyp = CDataType.TEXT;
        } else if (m_Datentyp.equals(CDataType.BOOLEAN)) {
            converted.m_strText = toString(m_bBool.booleanValue());
            converted.m_bIsEmpty = false;
            converted.m_Datentyp = CDataType.TEXT;
        } else if (m_Datentyp.equals(CDataType.ZAHL) && m_dZahl != null) {
            // Rounding is reapplied after division because dividing can add digits beyond six
            // decimals.
            converted.m_dZahl = stabilize(pDataMapper.getLong2ShortMappedValue(pLongTak, m_dZahl));
        }
        return converted;
    }

    /**
     * get a String representation of this CDaten object (value or "EMPTY").
     *
     * @return the representation as a String
     */
    public String toString() {
        StringBuilder sbOutput = new StringBuilder("<CDaten value=\"");
        if (!IsEmpty()) {
            if (m_Datentyp.equals(CDataType.ZAHL))
                sbOutput.append(m_dZahl);
            else if (m_Datentyp.equals(CDataType.TEXT))
                sbOutput.append(m_strText);
            else if (m_Datentyp.equals(CDataType.BOOLEAN))
                sbOutput.append(m_bBool);
        } else
            sbOutput.append("EMPTY");
        sbOutput.append("\"/>");
        return sbOutput.toString();
    }

    /**
     * Compares two CDaten objects
     *
     * @param param a CDaten object
     * @return 0 if objects are equal, a negative value if operand is less than
     *         parameter, a positive value if operand is greater
     */
    @Override
    public int compareTo(CDaten param) {
        // Null sorts after any value.
        if (param == null) {
            return -1;
        }

        // empty values sort after all others
        if (this.m_bIsEmpty && !param.m_bIsEmpty)
            return 1;

        if (!this.m_bIsEmpty && param.m_bIsEmpty)
            return -1;

        if (this.m_bIsEmpty && param.m_bIsEmpty)
            return 0;

        // numbers sort after non-numbers
        if (this.m_Datentyp.equals(CDataType.ZAHL)
                && !param.m_Datentyp.equals(CDataType.ZAHL))
            return 1;
        if (!this.m_Datentyp.equals(CDataType.ZAHL)
                && param.m_Datentyp.equals(CDataType.ZAHL))
            return -1;
        // Both ZAHL: numeric order. A ZAHL left empty is handled above, so m_dZahl is set here.
        if (this.m_Datentyp.equals(CDataType.ZAHL)
                && param.m_Datentyp.equals(CDataType.ZAHL)) {
            return this.m_dZahl.compareTo(param.m_dZahl);
        } else
            return CompareToText(param.m_strText);
    }

    /**
     * Compares the text in this CDaten with this String
     *
     * @param text String that may contain wildcards. Each ~ allows one more
     *             character before the next part of the pattern, % allows any
     *             number of characters.
     * @return 0 if the text matches, otherwise a negative or positive value
     */
    private int CompareToText(String text) {
        // Both texts must be set, otherwise the comparison cannot run.
        if (m_strText == null || text == null)
            throw new RuntimeException("CDaten: Illegal call of CompareToText");

        if (text.indexOf('~') == -1 && text.indexOf('%') == -1) {
            return m_strText.compareTo(text);
        } else {
            // We have a wildcard in text
            StringBuilder subExpr = new StringBuilder();
            int startPos = 0;
            // maxOffset is how far the next literal part may start after startPos: each ~ adds
            // one, % makes it unlimited.
            int maxOffset = 0;
            int length = text.length();
            for (int i = 0; i < length; i++) {
                if (text.charAt(i) == '~' || text.charAt(i) == '%') {
                    if (subExpr.length() > 0) {
                        int pos = m_strText.indexOf(subExpr.toString(), startPos);
                        // Cast to long so startPos + Integer.MAX_VALUE cannot overflow.
                        if (pos == -1 || pos > (long) startPos + maxOffset) {
                            return m_strText.substring(startPos).compareTo(subExpr.toString());
                        } else {
                            startPos = pos + subExpr.length();
                            subExpr.setLength(0);
                            maxOffset = 0;
                        }
                    }
                    // % behaves like the SQL wildcard: any number of characters
                    if (text.charAt(i) == '~') {
                        // Saturates at Integer.MAX_VALUE so many ~ after % keep it unlimited.
                        maxOffset += maxOffset < Integer.MAX_VALUE ? 1 : 0;
                    } else {
                        maxOffset = Integer.MAX_VALUE;
                    }
                } else {
                    subExpr.append(text.charAt(i));
                }
            } // for
            if (subExpr.length() > 0) {
                int pos = m_strText.indexOf(subExpr.toString(), startPos);
                if (pos == -1 || pos > (long) startPos + maxOffset) {
                    return m_strText.substring(startPos).compareTo(subExpr.toString());
                } else {
                    // The final literal is compared against the rest of the text from its match,
                    // so "ab%c" matches "abxc" but not "abxcd".
                    return m_strText.substring(pos).compareTo(subExpr.toString());
                }
            } // if
            // Example: pattern "ab~~" on "abcd" leaves 2 characters, equal to maxOffset 2, so it
            // matches; "abcde" gives 1.
            if (maxOffset < Integer.MAX_VALUE) {
                // text ended with ~ wildcards: at most maxOffset characters
                // may follow
                int len = m_strText.length() - startPos;
                if (len > maxOffset)
                    return 1;
                else
                    return 0;
            } else {
                return 0;
            }
        }
    }

    /**
     * Clones this CDaten object
     *
     * @see java.lang.Object#clone()
     */
    public CDaten clone() {
        // Deep copy through serialization; null on failure, so callers must handle a null result.
        ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
        Object deserialized = null;
        ObjectOutputStream outStream;
        try {
            outStream = new ObjectOutputStream(bufOutStream);
            outStream.writeObject(this);
        } catch (IOException exc) {
            exc.printStackTrace();
            return null;
        }

        byte[] buf = bufOutStream.toByteArray();
        try {
            ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
            ObjectInputStream inStream = new ObjectInputStream(bufInStream);

            deserialized = inStream.readObject();
            outStream.close();
            bufOutStream.close();
            inStream.close();
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
        return (CDaten) deserialized;
    }

    /**
     * Sets the value of this CDaten object to a Number.
     *
     * @param zahl
     *            Number
     */
    public void setZahl(Number zahl) {
        // Rounded to six decimals; a null argument throws NullPointerException.
        m_dZahl = stabilize(zahl.doubleValue());
        this.m_bIsEmpty = false;
        m_Datentyp = CDataType.ZAHL;
    }

    /**
     * Get the Number value of this CDaten object
     *
     * @return Number
     */
    public Double getZahl() {
        return m_dZahl;
    }

    /**
     * Sets the value of this CDaten object to a String.
     *
     * @param text
     *            String
     */
    public void setText(String text) {
        m_strText = text;
        this.m_bIsEmpty = false;
        m_Datentyp = CDataType.TEXT;
    }

    /**
     * Gets the text value of this CDaten object.
     *
     * @return String
     */
    public String getText() {
        return m_strText;
    }

    /**
     * Sets the value of this CDaten object to a boolean
     *
     * @param b
     *            boolean
     */
    public void setBoolean(boolean b) {
        this.m_bBool = b;
        m_strText = toString(b);
        this.m_bIsEmpty = false;
        m_Datentyp = CDataType.BOOLEAN;
    }

    /**
     * Sets the value of this CDaten object to a Boolean
     *
     * @param b
     *            Boolean
     */
    public void setBoolean(Boolean b) {
        // A null Boolean throws NullPointerException before any field is changed.
        this.m_bBool = b;
        m_strText = toString(b.booleanValue());
        this.m_bIsEmpty = false;
        m_Datentyp = CDataType.BOOLEAN;
    }

    /**
     * Gets the value of this CDaten object as a Boolean
     *
     * @return Boolean
     */
    public Boolean getBoolean() {
        return m_bBool;
    }

    /**
     * Is this CDaten Object empty ?
     *
     * @return boolean
     */
    public boolean IsEmpty() {
        return this.m_bIsEmpty;
    }

    /**
     * Set the flag if this CDaten Object is empty or not.
     *
     * @param isEmpty
     *            boolean
     */
    public void setIsEmpty(boolean isEmpty) {
        m_bIsEmpty = isEmpty;
    }

    /**
     * Gets the type of this CDaten object.
     *
     * @return CDataType enum
     */
    public CDataType getDatentyp() {
        return m_Datentyp;
    }

    /**
     * Access to the constant data type variable
     *
     * @param DataType
     *            char
     */
    public void setDatentyp(char DataType) {
        // Changes only the type tag; the stored values are left as they are.
        m_Datentyp = CDataType.getDataType(DataType);
    }

    /**
     * get the value as a Java Object (Zahl => Double, Text => String, Boolean =>
     * String)
     *
     * @return a Number or a String
     */
    public Object getValueAsObject() {
        if (m_bIsEmpty)
            return null;
        if (m_Datentyp.equals(CDataType.ZAHL))
            return this.getZahl();
        else if (m_Datentyp.equals(CDataType.TEXT))
            return this.getText();
        else if (m_Datentyp.equals(CDataType.BOOLEAN))
            return this.getText();
        // Returned for a non-empty object whose type is none of ZAHL, TEXT or BOOLEAN.
        return "unknown type!";
    }

    /**
     * Limits the precision of the value to six decimal places.
     *
     * @param pValue the value to round
     * @return the stabilized value
     */
    private static double stabilize(double pValue) {
        // Example: 0.1 + 0.2 = 0.30000000000000004 becomes 0.3. Values beyond about 9.2e12 exceed
        // the long range of Math.round and are clamped.
        return Math.round(pValue * 1e6) / 1e6;
    }

}
