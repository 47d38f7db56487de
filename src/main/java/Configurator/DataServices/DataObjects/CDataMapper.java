/*
 * Loads, for one product group and language, tak name mappings and unit conversions from the
 * database and applies them in both directions. The constructor runs both queries, and the later
 * methods only read the four maps. Going short to long renames a condition's tak and multiplies a
 * number by the unit factor. Going long to short renames an attribute's tak, sets its unit and
 * divides by the same factor, so one direction undoes the other. clone copies the whole mapper by
 * Java serialization.
 */
package Configurator.DataServices.DataObjects;

import Common.Product.CAttribute;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.Enums.CDataType;
import Configurator.DataServices.Enums.CSID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Convenience and internal class to handle the mapping of tak attributes.
 */
public class CDataMapper implements Serializable, Cloneable {

    private static final long serialVersionUID = -1547311244202189044L;
    /**
     * Keys and values are trimmed tak strings; if two rows share a long tak, the later row
     * overwrites the earlier one.
     */
    private Map<String, String> m_takMappingLong2Short = new HashMap<String, String>();
    /**
     * Filled only by the second, unit query, so a tak renamed by the first query may have no unit
     * entry here.
     */
    private Map<String, CDataMapping> m_unitMappingLong2Short = new HashMap<String, CDataMapping>();
    private Map<String, String> m_takMappingShort2Long = new HashMap<String, String>();
    private Map<String, CDataMapping> m_unitMappingShort2Long = new HashMap<String, CDataMapping>();

    /**
     * Reads the tak and unit mappings for the given language and product group.
     */
    public CDataMapper(CSID LangId, String strErzg)
            throws ConfiguratorException {

        // The group is matched with LIKE, so SQL wildcards in strErzg can pull rows from several
        // groups into the same maps.
        String sql = "select TAK_LONG, TAK_SHORT, EINHEIT_ID from Mapping "
                + "where ErzGr like '" + escapeSqlLiteral(strErzg) + "'";
        ResultSet rs = DataBaseAction.sendSqlCommand(sql);
        try {
            String tak_long;
            String tak_short;
            while (rs.next()) {
                tak_long = rs.getString("tak_long").trim();
                tak_short = rs.getString("tak_short").trim();
                // Attributmapping
                m_takMappingLong2Short.put(tak_long, tak_short);
                m_takMappingShort2Long.put(tak_short, tak_long);
            }
            rs.close();
        } catch (SQLException pException) {
            // The failing statement text is passed along so the error shows which of the two
            // queries failed.
            throw new ConfiguratorException(pException.getMessage(), pException.getSQLState(), pException.getErrorCode(), "CDataMapper", sql);
        }

        // Einheiten solange lesen bis ich alle Einheiten gelesen habe
        sql = new StringBuffer()
                .append("SELECT Mapping.TAK_SHORT AS TAK_SHORT, ")
                .append("Mapping.TAK_LONG AS TAK_LONG, ")
                .append("Mapping.ErzGr AS ErzGr, ")
                .append("UnitTranslation.SI_EIN_K AS SI_EIN_K, ")
                .append("UnitTranslation.S_ID AS S_ID, ")
                .append("UnitDefinition.UMRFAK AS UMRFAK, ")
                .append("UnitTranslation.EINHEIT_ID AS EINHEIT_ID ")
                .append("FROM UnitTranslation INNER JOIN ")
                .append("(Mapping INNER JOIN UnitDefinition ")
                .append("ON Mapping.EINHEIT_ID = UnitDefinition.EINHEIT_ID) ")
                .append("ON UnitTranslation.EINHEIT_ID = UnitDefinition.EINHEIT_ID ")
                .append("WHERE ErzGr like '")
                .append(escapeSqlLiteral(strErzg)).append("' and S_ID like '")
                .append(LangId.toString()).append("'")
                .toString();

        // The inner joins return rows only for mapped taks whose unit exists in UnitDefinition and
        // has a translation for LangId.
        rs = DataBaseAction.sendSqlCommand(sql);
        try {
            String tak_long;
            String tak_short;
            while (rs.next()) {
                tak_long = rs.getString("tak_long").trim();
                tak_short = rs.getString("tak_short").trim();
                // Einheitenmapping
                CDataMapping mapping = new CDataMapping(rs
                        .getString("si_ein_k"), rs.getString("einheit_id"), rs
                        .getDouble("umrfak"));
                // The same CDataMapping instance is stored under both the short and the long key.
                m_unitMappingShort2Long.put(tak_short, mapping);
                m_unitMappingLong2Short.put(tak_long, mapping);
            }
            rs.close();
        } catch (SQLException pException) {
            throw new ConfiguratorException(pException.getMessage(), pException.getSQLState(), pException.getErrorCode(), "CDataMapper", sql);
        }

    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            // A null value comes back unchanged.
            return null;
        }
        // Doubling quotes keeps the value inside the literal; for example O'Neil becomes O''Neil.
        return value.replace("'", "''");
    }

    /**
     * Changes the condition in place, and only when its tak is a known short tak. Its number is
     * scaled only if the tak also has a unit entry and the condition's type is ZAHL; with factor
     * 1000, 2.5 becomes 2500.
     */
    public void mapFromShort2Long(CDatenComp comp) {
        String shortTak = comp.getTAK_ID();
        if (m_takMappingShort2Long.containsKey(shortTak)) {
            String longTak = m_takMappingShort2Long.get(shortTak);
            comp.setTAK_ID(longTak);

            CDataMapping converter = m_unitMappingShort2Long.get(shortTak);
            if (converter != null) {
                if (comp.getDatentyp().equals(CDataType.ZAHL)) {
                    comp.setZahl(comp.getZahl() * converter.getFactor());
                }
            }
        }
    }

    /**
     * An unknown tak is returned unchanged rather than as null.
     */
    public String mapFromShort2Long(String shortTak) {
        if (m_takMappingShort2Long.containsKey(shortTak)) {
            return m_takMappingShort2Long.get(shortTak);
        }

        return shortTak;
    }

    /**
     * Changes the attribute in place when its long tak is known. With a unit entry, the unit text
     * and id are set and the value is divided by the factor, so with factor 1000 the value 2500
     * becomes 2.5.
     */
    public void mapFromLong2Short(CAttribute attr) {
        String longTak = attr.getTAKID();
        if (m_takMappingLong2Short.containsKey(longTak)) {
            String shortTak = m_takMappingLong2Short.get(longTak);
            attr.setTAKID(shortTak);

            CDataMapping converter = m_unitMappingLong2Short.get(longTak);
            if (converter != null) {
                Object value = attr.getValue();

                attr.setUnit(converter.getUnitText());
                attr.setUnitID(converter.getUnitId());

                // Null list elements stay null. Every other element is cast to Number, so a
                // non-numeric element throws ClassCastException.
                if (value instanceof List) {
                    Iterator iter = ((List) value).iterator();
                    List<Double> newValue = new ArrayList<Double>();
                    while (iter.hasNext()) {
                        Object next = iter.next();
                        if (next != null) {
                            newValue.add(Number.class.cast(next).doubleValue()
                                    / converter.getFactor());
                        } else {
                            newValue.add(null);
                        }
                    }
                    // The original list is replaced by a new list of Doubles, not changed in
                    // place.
                    attr.setValue(newValue, 0L);
                } else if (value instanceof Number) {
                    attr.setValue(Number.class.cast(value).doubleValue()
                            / converter.getFactor(), 0L);
                }

            }
        }
    }

    /**
     * Only the unit map is consulted, so a value is scaled even if the tak has no name mapping. A
     * null value, or a tak with no unit entry, is returned unchanged.
     */
    public Double getLong2ShortMappedValue(String longTak, Double value) {
        if (value == null) {
            return value;
        }

        CDataMapping converter = m_unitMappingLong2Short.get(longTak);
        if (converter != null) {
            return value / converter.getFactor();
        }

        return value;
    }

    /**
     * Returns the given unit unchanged when the tak has no unit entry.
     */
    public String getLong2ShortMappedUnit(String longTak, String unit) {
        CDataMapping converter = m_unitMappingLong2Short.get(longTak);
        if (converter != null) {
            return converter.getUnitText();
        }

        return unit;
    }

    /**
     * An unknown tak is returned unchanged.
     */
    public String mapFromLong2Short(String longTak) {
        if (m_takMappingLong2Short.containsKey(longTak)) {
            return m_takMappingLong2Short.get(longTak);
        }

        return longTak;
    }

    /**
     * Clones this data mapper object.
     *
     * @return a deep copy of this object
     * @see java.lang.Object#clone()
     */
    public CDataMapper clone() {
        // Serializing and reading back produces fresh maps and CDataMapping objects, so the copy
        // shares no state with this mapper.
        ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
        Object newMapper = null;
        ObjectOutputStream outStream;
        try {
            outStream = new ObjectOutputStream(bufOutStream);
            outStream.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace(System.err);
            // On a failure the method returns null instead of throwing, so callers must check for
            // null.
            return null;
        }
        byte[] buf = bufOutStream.toByteArray();
        try {
            ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
            ObjectInputStream inStream = new ObjectInputStream(bufInStream);
            newMapper = inStream.readObject();
            outStream.close();
            bufOutStream.close();
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
        return CDataMapper.class.cast(newMapper);
    }

}
