/*
 * Keeps one configuration session for a single product group, narrowing that group's products by
 * the attribute values the user chooses. The group model (CErzGr) is read from a serialized cache
 * file, or built and then written to that file. Chosen values are kept in m_SelectedAttribs and
 * m_UndoList. createSQLStatementWithoutMainAttribReselection turns them into a FROM/WHERE clause,
 * and execQuery runs that clause to fill rumpfList with the matching product numbers and
 * m_PossibleAttribs with the values still possible. ENV and MAIN attributes have no column of
 * their own and are resolved through m_EnvironmentMapping, so their values are always derived
 * after the plain and SUB attributes have been read. Callers usually select values with
 * queryValues, then refresh with fillAttribsWithData, and read results with
 * generateCommonAttributVector, getCurrentMLFB or queryProductForConfiguration.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.DataObjects.CAttribut;
import Configurator.DataServices.DataObjects.CDaten;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.DataObjects.CEnvironmentMapping;
import Configurator.DataServices.DataObjects.CErzGr;
import Configurator.DataServices.DataObjects.CMultiAttribReader;
import Configurator.DataServices.DataObjects.CRumpf;
import Configurator.DataServices.Enums.CAttributeType;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CDataType;
import Configurator.DataServices.Enums.CSID;

import com.siemens.simaris.design.gat.GATPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

public class CSession {
    /**
     * Appended to the MLFB pattern in the LIKE condition unless the pattern already ends with it,
     * so a pattern "AB1" becomes like 'AB1%'.
     */
    public static final String MLFB_WILDCARD_CHAR = "%";
    /**
     * A pattern ending with this character has it stripped and gets no wildcard appended, so
     * "AB1$" becomes like 'AB1' and no longer matches longer numbers.
     */
    public static final String MLFB_LIMITER_CHAR = "$";
    /**
     * With more matching rows than this, execQuery sends one distinct select per attribute; with
     * this many or fewer it reads one select * and spreads each row over all attributes. For
     * example, 300 rows use the single full select and 301 rows use the per-attribute selects.
     */
    private static final int RECORD_LIMIT_4_FULL_QUERY = 300;
    /**
     * Product numbers matching the current clause, in CRumpf order; being a set, it holds no
     * duplicates, and first() is the product reported by the queryProduct methods.
     */
    private final SortedSet<CRumpf> rumpfList = new TreeSet<CRumpf>();
    /**
     * Chosen conditions keyed by long TAK ID; each entry is a copy of the attribute whose first
     * value is the chosen one, and that value is what the WHERE clause and the mapping selections
     * read.
     */
    private Map<String, CAttribut> m_SelectedAttribs = new TreeMap<String, CAttribut>();
    // Available attributes: Working copy of m_ErzGr.getAttribList()
    private Map<String, CAttribut> m_PossibleAttribs = null;
    
    /**
     * Product group model that supplies the attribute list, default values, TAK name mapping,
     * translation mapping and the initial environment mapping.
     */
    private CErzGr m_ErzGr = null;
    private CSID m_LangId = null;
    private String m_strMLFB = null;
    /**
     * Selections in the order they were made; getSelectedAttribOrder reports this order, and
     * queryValues removes an ENV entry again when its value is rolled back.
     */
    private final Stack<CAttribut> m_UndoList = new Stack<CAttribut>();
    /**
     * Starts as the product group's mapping; queryValues swaps in a clone before selecting an ENV
     * value so the earlier mapping can be restored, and reset and reInit take the group's mapping
     * back.
     */
    private CEnvironmentMapping m_EnvironmentMapping = null;
    /**
     * When true, execQuery also fills attributes that are not flagged as auswahlrelevant; once set
     * by fillAttribsWithData(boolean) it stays set for later queries.
     */
    private boolean m_processNotAuswahlrelevant = false;

    /**
     * When true, the WHERE clause also requires [Vorzugsgeraet] = -1 in the product group table.
     */
    private boolean m_OnlyPreferenceDevices = false;

    /**
     * Loads the group model from the cache, or builds it and writes the cache, then prepares the
     * data in one of three ways. Without pInitData and without the preference filter, it queries
     * nothing and shares the group's attribute map. Without an MLFB, it either fills only the
     * product list or applies the group's default values. With an MLFB, it runs a full execQuery
     * filtered by that pattern.
     */
    public CSession(CSID pLangId, String pErzgr, String pMRPD, boolean pInitData, boolean pOnlyPreferenceDevices) throws ConfiguratorException {
        m_LangId = pLangId;
        m_strMLFB = pMRPD;
        m_OnlyPreferenceDevices = pOnlyPreferenceDevices;

        FileInputStream fis;
        ObjectInputStream ois;

        // Load
        String serFileName = GATPlugin.getCachePath() + GATPlugin.getApplication() + "_" + pErzgr + "_" + m_LangId.toString() + ".ser";

        try {
            File
                file = new File(serFileName);
            // A missing or unreadable file is skipped, and any failure while reading is swallowed,
            // leaving m_ErzGr null so that the model is rebuilt below.
            if (file.canRead()) {
                fis = new FileInputStream(serFileName);
                ois = new ObjectInputStream(fis);
                m_ErzGr = (CErzGr)ois.readObject();
                fis.close();
            }
        } catch (Exception e) {
        }

        // Only reached when no cached model could be read; a failure to write the new cache is
        // printed and the session goes on with the freshly built model.
        if (null == m_ErzGr) {
            m_ErzGr = new CErzGr(pLangId, pErzgr);

            try {
                // Save
                FileOutputStream fos = new FileOutputStream(serFileName);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(m_ErzGr);
                oos.close();
            } catch (IOException pException) {
                pException.printStackTrace();
            }
        }
        // From here until queryValues clones it, the session works directly on the mapping object
        // supplied by the group model.
        m_EnvironmentMapping = m_ErzGr.getEnvironmentMapping();
        // In this branch m_PossibleAttribs is the group's own map; clearPossibleAttribs recognises
        // that and makes private copies before any values are changed.
        if (!pInitData && !m_OnlyPreferenceDevices) {
            m_PossibleAttribs = m_ErzGr.getAttribList();
        } else if (m_strMLFB == null) {
            m_PossibleAttribs = m_ErzGr.getAttribList();
            if (m_ErzGr.getDefaultValues() == null) {
                String
                    BaseSelect = this.createSQLStatementWithoutMainAttribReselection();
                this.initRumpfList("select [" + m_ErzGr.getProductGroup() + "].[Erzeugnisnummer]" + BaseSelect, m_strMLFB);
            } else {
                try {
                    this.queryValues(m_ErzGr.getDefaultValues());
                    this.execQuery();
                } catch (ConfiguratorException e) {
                }
            }
        } else {
            // An MLFB was given, so execQuery fills the product list and every possible value
            // under the LIKE filter.
            this.execQuery();
        }
    }

    /**
     * Builds a new session for the same product group, then copies the other session's selections
     * into a new map, sharing the same CAttribut objects. The ENV and MAIN selections are replayed
     * on this session's mapping. The undo list stays empty, and no query runs after the copy, so
     * possible values reflect only what the delegated constructor read.
     */
    public CSession(CSID pLangId, CSession pSession, String pMRPD, boolean pInitData, boolean pOnlyPreferenceDevices) throws ConfiguratorException {
        this(pLangId, pSession.m_ErzGr.getProductGroup(), pMRPD, pInitData, pOnlyPreferenceDevices);

        m_SelectedAttribs = new TreeMap<String, CAttribut>();
        m_SelectedAttribs.putAll(pSession.m_SelectedAttribs);
       this. reselectSelectedEnvMains();
    }

    /**
     * Builds the base clause and clears the possible values. Then, for each selected MAIN
     * attribute, it hands its valid sub-attributes to a CMultiAttribReader over that clause before
     * selectMainAttrib looks for the chosen value in those subs and narrows the mapping. If any
     * MAIN attribute was reselected, the clause is built again, because its MAIN conditions are
     * formed from the valid sub TAKs that the mapping now reports.
     */
    private String createSQLStatementWithMainAttribReselection() {
        String
            BaseSelect = this.createSQLStatementWithoutMainAttribReselection();

        boolean
            Reselected = false;

        // Clearing first gives the sub-attributes empty values, or fresh private copies, before
        // they are read for the reselection.
        this. clearPossibleAttribs();
        Iterator<CAttribut>
            iterAttrib = m_SelectedAttribs.values().iterator();
        while (iterAttrib.hasNext()) {
            CAttribut
                tmpAttrib = iterAttrib.next();
            String
                MainTak = tmpAttrib.getTAK_ID();
            // Multiattribreader create
            if (tmpAttrib.getType().equals(CAttributeType.MAIN)) {
                CMultiAttribReader
                    multiAttribReader = new CMultiAttribReader(BaseSelect);

                Set<String>
                    ValidSubAttribs = m_EnvironmentMapping.getValidSubTaks4MainTak(MainTak);
                Iterator<String>
                    iterSubTaks = ValidSubAttribs.iterator();
                while (iterSubTaks.hasNext()) {
                    String
                        SubTak = iterSubTaks.next();
                    CAttribut
                        tmpAttribSub = m_PossibleAttribs.get(SubTak);
                    // Sub TAKs that have no entry among the possible attributes are skipped rather
                    // than failing.
                    if (tmpAttribSub != null) {
                        multiAttribReader.AddAttrib2Read(tmpAttribSub);
                    }
                }
                multiAttribReader.Close();
                this.selectMainAttrib(tmpAttrib);
                Reselected = true;
            }
        }
        if (Reselected) {
            BaseSelect = this.createSQLStatementWithoutMainAttribReselection();
        }
        return BaseSelect;
    }

    /**
     * Returns text beginning with " from " that lists every distinct table used by the group's
     * attributes and joins each one to the product group table on Erzeugnisnummer, followed by the
     * MLFB, preference and selection filters. For example, with tables G and T, MLFB "AB" and a
     * DEFAULT attribute X chosen as text v, the result is " from [G],[T] where
     * [G].[Erzeugnisnummer] like 'AB%' and [G].[Erzeugnisnummer] = [T].[Erzeugnisnummer] and [X] =
     * 'v'".
     */
    private String createSQLStatementWithoutMainAttribReselection() {
        // Table names come from a HashSet, so the order of tables in FROM and of the join
        // conditions is not fixed.
        Set<String> tableNames = new HashSet<String>();
        Iterator<CAttribut> iterAttrib = m_ErzGr.getAttribList().values().iterator();
        while (iterAttrib.hasNext()) {
            tableNames.add(iterAttrib.next().getTableName());
        }

        StringBuffer sql = new StringBuffer(" from ");
        StringBuffer where = new StringBuffer(1000);
        Iterator<String> iterTables = tableNames.iterator();
        while (iterTables.hasNext()) {
            sql.append(String.format("[%s]%s", iterTables.next(), ","));
        }
        // Drops the trailing comma; with no tables at all, the clause stays a bare " from ".
        if (!tableNames.isEmpty())
            sql.delete(sql.length() - ",".length(), sql.length());

        if (m_strMLFB != null) {
            where.append('[');
            where.append(m_ErzGr.getProductGroup());
            where.append("].[Erzeugnisnummer] like '");
            // Single quotes in the pattern are doubled so the pattern stays inside the SQL string
            // literal, both with and without the limiter character.
            if (m_strMLFB.endsWith(MLFB_LIMITER_CHAR)) {
                where.append(m_strMLFB.substring(0, m_strMLFB.length() - 1).replace("'", "''"));
            } else {
                where.append(m_strMLFB.replace("'", "''"));
                if (!m_strMLFB.endsWith(MLFB_WILDCARD_CHAR)) {
                    where.append(MLFB_WILDCARD_CHAR);
                }
            }

            where.append("'");
        }


        // Each condition after the first is prefixed with " and ", which is why every block checks
        // whether the buffer is still empty.
        if (m_OnlyPreferenceDevices) {
            if (where.length() > 0) {
                where.append(" and ");
            }
            where.append('[');
            where.append(m_ErzGr.getProductGroup());
            where.append("].[Vorzugsgeraet] = -1");
        }


        iterTables = tableNames.iterator();
        while (iterTables.hasNext()) {
            String tableName = iterTables.next();
            // The product group table is the base of the joins, so only the other tables get a
            // join condition.
            if (tableName.equals(m_ErzGr.getProductGroup())) {
                continue;
            }
            if (where.length() > 0) {
                where.append(" and ");
            }
            where.append('[');
            where.append(m_ErzGr.getProductGroup());
            where.append("].[Erzeugnisnummer");
            where.append("] = [");
            where.append(tableName);
            where.append("].[Erzeugnisnummer]");
        }

        // Each selected attribute adds one condition according to its type. DEFAULT and SUB
        // compare their own column with the first value: an empty value gives "is null", a text
        // value is quoted with its quotes doubled, and any other value is written as its number.
        iterAttrib = m_SelectedAttribs.values().iterator();
        while (iterAttrib.hasNext()) {
            CAttribut tmpAttrib = iterAttrib.next();
            String tak = tmpAttrib.getTAK_ID();
            if (tmpAttrib.getType().equals(CAttributeType.DEFAULT) || tmpAttrib.getType().equals(CAttributeType.SUB)) {
                if (where.length() > 0) {
                    where.append(" and ");
                }
                where.append('[');
                where.append(tak);
                where.append(']');
                CDaten data = tmpAttrib.getFirstValue();
                if (data.IsEmpty()) {
                    where.append(" is null");
                } else if (data.getText() != null) {
                    where.append(" = '");
                    where.append(data.getText().replace("'", "''"));
                    where.append("'");
                } else {
                    where.append(" = ");
                    where.append(data.getZahl());
                }
            } else if (tmpAttrib.getType().equals(CAttributeType.ENV)) {
                // ENV: the sub columns that the mapping ties to the chosen env value must not all
                // be null, as in "not ([A] is null and [B] is null)". An env value with no sub
                // columns adds no condition.
                Set<String> subTaks = m_EnvironmentMapping.getSubAttribs4EnvAttribAndValue(tmpAttrib.getTAK_ID(),
                        tmpAttrib.getFirstValue().getValueAsObject());
                Iterator<String> iterSubTaks = subTaks.iterator();

                if (iterSubTaks.hasNext()) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }
                    where.append(" not (");

                    while (iterSubTaks.hasNext()) {
                        String SubTak = iterSubTaks.next();
                        where.append('[');
                        where.append(SubTak);
                        where.append("] ");
                        where.append("is null");
                        if (iterSubTaks.hasNext()) {
                            where.append(" and ");
                        }
                    }
                    where.append(")");
                }
            } else if (tmpAttrib.getType().equals(CAttributeType.MAIN)) {
                // MAIN: the chosen value must appear in at least one valid sub column, as in " (
                // [A] = 5 or [B] = 5 ) ". With no valid sub TAKs, no condition is added.
                CDaten data = tmpAttrib.getFirstValue();
                Set<String> validSubTaks = m_EnvironmentMapping.getValidSubTaks4MainTak(tak);
                Iterator<String> iterSubTaks = validSubTaks.iterator();

                if (!validSubTaks.isEmpty()) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }
                    where.append(" ( ");
                }

                while (iterSubTaks.hasNext()) {
                    String SubTak = iterSubTaks.next();
                    where.append('[');
                    where.append(SubTak);
                    where.append(']');
                    if (data.IsEmpty()) {
                        where.append(" is null");
                    } else if (data.getText() != null) {
                        where.append(" = '");
                        where.append(data.getText().replace("'", "''"));
                        where.append("'");
                    } else {
                        where.append(" = ");
                        where.append(data.getZahl());
                    }
                    if (iterSubTaks.hasNext()) {
                        where.append(" or ");
                    }

                }
                if (!validSubTaks.isEmpty()) {
                    where.append(" ) ");
                }

            } else {
                // Any other attribute type aborts building the clause with an unchecked exception.
                throw new RuntimeException("INVALID TYPE: \"" + tmpAttrib.getType() + "\"");
            }
        }


        // The where keyword is written only when at least one condition exists, so an unfiltered
        // query stays valid SQL.
        if (where.length() > 0) {
            sql.append(" where ");
            sql.append(where);
        }



        return sql.toString();
    }

    /**
     * Clears the attribute's values and refills them under BaseSelect according to type. DEFAULT
     * and SUB get one select distinct on their column. ENV takes its values from the mapping and,
     * when doEnvInvalidate is set, also reads its still-empty sub-attributes and drops env values
     * whose subs hold only null. MAIN reads its still-empty valid subs, then copies their values.
     * Errors are printed and leave the attribute partly filled.
     */
    private void execQuery4Attrib(String BaseSelect, CAttribut attrib, boolean doEnvInvalidate) {
        attrib.clearDaten();
        if (attrib.getType().equals(CAttributeType.DEFAULT) || attrib.getType().equals(CAttributeType.SUB)) {
            String
                sql = "select distinct " + attrib.getTAK_ID() + BaseSelect;

            ResultSet rs;
            CDaten data;

            try {
                rs = DataBaseAction.sendSqlCommand(sql);
                try {
                    while (rs.next()) {
                        data = new CDaten(attrib, rs.getObject(1));
                        attrib.addDaten(data);
                    }
                    rs.close();
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                }
            } catch (Exception pException) {
                pException.printStackTrace();
            }

        } else if (attrib.getType().equals(CAttributeType.ENV)) {
            this.fillEnvAttribData(attrib);
            if (doEnvInvalidate) {
                CMultiAttribReader
                    multiAttribReader = new CMultiAttribReader(BaseSelect);
                String
                    attribTak = attrib.getTAK_ID();
                Set<String>
                    subTaks = m_EnvironmentMapping.GetSubAttribs4EnvAttrib(attribTak);
                Iterator<String>
                    iterSubTaks = subTaks.iterator();
                while (iterSubTaks.hasNext()) {
                    String SubTak = iterSubTaks.next();
                    CAttribut subAttribTmp = m_PossibleAttribs.get(SubTak);
                    // Only sub-attributes with no values yet are read, so subs filled earlier in
                    // the same pass are not read a second time.
                    if (subAttribTmp != null && subAttribTmp.getPossibleDataCount() == 0) {
                        multiAttribReader.AddAttrib2Read(subAttribTmp);
                    }
                }

                multiAttribReader.Close();
                // Runs after the sub-attributes have been read, because the check looks at how
                // many values each sub holds.
                this.invalidateEnvAttribValuesWithEmptySubTakRows(attrib);
            }
        } else if (attrib.getType().equals(CAttributeType.MAIN)) {
            String
                tak = attrib.getTAK_ID();
            CMultiAttribReader
                multiAttribReader = new CMultiAttribReader(BaseSelect);
            Set<String>
                subTaks = m_EnvironmentMapping.getValidSubTaks4MainTak(tak);
            Iterator<String>
                iterSubTaks = subTaks.iterator();
            while (iterSubTaks.hasNext()) {
                String SubTak = iterSubTaks.next();
                CAttribut subAttribTmp = m_PossibleAttribs.get(SubTak);
                if (subAttribTmp != null && subAttribTmp.getPossibleDataCount() == 0) {
                    multiAttribReader.AddAttrib2Read(subAttribTmp);
                }
            }
            multiAttribReader.Close();
            // The MAIN values are copied from the sub-attributes just read, so this call must come
            // after the reader is closed.
            this.fillMainAttribData(attrib);
        }
    }

    /**
     * Adds the current row to an attribute. DEFAULT and SUB take their value from the row through
     * CDaten. ENV and MAIN have no column in the row, so the row is passed on recursively to each
     * of their sub-attributes that exists among the possible attributes.
     */
    private void fillAttribFromRecordSet(ResultSet rs, CAttribut attribute) throws SQLException {
        if (attribute.getType().equals(CAttributeType.DEFAULT) || attribute.getType().equals(CAttributeType.SUB)) {
            CDaten data = new CDaten(attribute, rs);
            attribute.addDaten(data);
        } else if (attribute.getType().equals(CAttributeType.ENV)) {
            Set<String> subTaks = m_EnvironmentMapping.GetSubAttribs4EnvAttrib(attribute.getTAK_ID());
            Iterator<String> iterSubTaks = subTaks.iterator();
            while (iterSubTaks.hasNext()) {
                String SubTak = iterSubTaks.next();
                CAttribut subAttribTmp = m_PossibleAttribs.get(SubTak);
                if (subAttribTmp != null) {
                    this.fillAttribFromRecordSet(rs, subAttribTmp);
                }
            }
        } else if (attribute.getType().equals(CAttributeType.MAIN)) {
            Set<String> subTaks = m_EnvironmentMapping.getValidSubTaks4MainTak(attribute.getTAK_ID());
            Iterator<String> iterSubTaks = subTaks.iterator();
            while (iterSubTaks.hasNext()) {
                String SubTak = iterSubTaks.next();
                CAttribut subAttribTmp = m_PossibleAttribs.get(SubTak);
                if (subAttribTmp != null) {
                    this.fillAttribFromRecordSet(rs, subAttribTmp);
                }
            }
        }
    }

    /**
     * For each env value, the value is invalidated in the mapping when every sub TAK tied to it
     * exists and holds exactly one possible value, and that value is empty. For example, if value
     * V maps to subs A and B, A holds only an empty value and B holds 3 and 5, then V stays. A
     * value tied to no sub TAK is invalidated too, because the inner loop never clears the flag.
     * Returns true only when some value was dropped; a non-ENV attribute returns false.
     */
    private boolean invalidateEnvAttribValuesWithEmptySubTakRows(CAttribut attrib) {
        boolean processed = false;
        Iterator<String>
            iterSubTaks;
        Iterator<CDaten> iterDaten;

        CDaten data;
        String
            EnvTak = attrib.getTAK_ID();
        if (!attrib.getType().equals(CAttributeType.ENV)) {
            return processed;
        }
        boolean
            RefillEnvAttrib = false;
        iterDaten = attrib.getPossibleValueIter();
        while (iterDaten != null && iterDaten.hasNext()) {
            data = iterDaten.next();
            Object
                EnvValue = data.getValueAsObject();
            Set<String>
                SubTakList = m_EnvironmentMapping.getSubAttribs4EnvAttribAndValue(EnvTak, EnvValue);

            iterSubTaks = SubTakList.iterator();
            boolean
                InvalidateEnvValue = true;
            while (iterSubTaks.hasNext() && InvalidateEnvValue) {
                String SubTak = iterSubTaks.next();
                CAttribut SubAttrib = m_PossibleAttribs.get(SubTak);
                if (SubAttrib == null || SubAttrib.getPossibleDataCount() != 1 || !SubAttrib.getFirstValue().IsEmpty()) {
                    InvalidateEnvValue = false;
                }
            }

            if (InvalidateEnvValue) {
                m_EnvironmentMapping.InvalidateEnvValue(EnvTak, EnvValue);
                RefillEnvAttrib = true;
            }
        }

        // The env values are refilled from the mapping after the loop, not inside it, because the
        // loop is still iterating over those values.
        if (RefillEnvAttrib) {
            this.fillEnvAttribData(attrib);
            processed = true;
        }
        return processed;
    }

    /**
     * Refreshes the product list and every possible value under the current selections. It first
     * rebuilds the clause with main reselection and fills rumpfList. It then reads attribute
     * values per attribute or from one full select, according to the row count. Afterwards ENV
     * attributes are filled from the mapping and pruned, and MAIN attributes are built last from
     * their sub-attributes, because both depend on SUB values that the earlier steps filled.
     */
    private void execQuery() {
        String
            BaseSelect = createSQLStatementWithMainAttribReselection();

        // The clause builder already cleared the values once; this second clear drops the sub
        // values read only for main reselection, so they are not added again below.
        clearPossibleAttribs();

        initRumpfList("select [" + m_ErzGr.getProductGroup() + "].[Erzeugnisnummer]" + BaseSelect, m_strMLFB);
        // Uses the number of matching products to choose between many narrow queries and one wide
        // one.
        if (rumpfList.size() > RECORD_LIMIT_4_FULL_QUERY) {
            Iterator<CAttribut> iterAttrib = m_PossibleAttribs.values().iterator();
            while (iterAttrib.hasNext()) {
                CAttribut attribute = iterAttrib.next();
                if (m_processNotAuswahlrelevant || attribute.isAuswahlrelevant()) {
                    execQuery4Attrib(BaseSelect, attribute, true);
                }

            }
        } else {
            // Do a full SELECT instead of every single SELECT for each attribute
            ResultSet rs;
            try {
                // Every matching row goes to every attribute that qualifies, so a value is
                // collected once for each row in which it occurs.
                rs = DataBaseAction.sendSqlCommand("select * " + BaseSelect);
                try {
                    while (rs.next()) {
                        Iterator<CAttribut> iterAttrib = m_PossibleAttribs.values().iterator();
                        while (iterAttrib.hasNext()) {
                            CAttribut attrib = iterAttrib.next();
                            if (m_processNotAuswahlrelevant || attrib.isAuswahlrelevant()) {
                                this.fillAttribFromRecordSet(rs, attrib);
                            }
                        }
                    }
                    rs.close();
                } finally {
                    if (rs != null) {
                        rs.close();
                    }
                }
            } catch (Exception pException) {
                pException.printStackTrace();
            }
        }

        // ENV values come from the mapping, which the SUB values read above may invalidate, so
        // this pass must follow the reading.
        Iterator<CAttribut> iterAttrib = m_PossibleAttribs.values().iterator();
        while (iterAttrib.hasNext()) {
            CAttribut attrib = iterAttrib.next();
            if (attrib.getType().equals(CAttributeType.ENV)) {
                if (m_processNotAuswahlrelevant || attrib.isAuswahlrelevant()) {
                    this.fillEnvAttribData(attrib);
                    this.invalidateEnvAttribValuesWithEmptySubTakRows(attrib);
                }
            }
        }

        // MAIN values copy the sub-attribute values, so this pass runs last.
        iterAttrib = m_PossibleAttribs.values().iterator();
        while (iterAttrib.hasNext()) {
            CAttribut attrib = iterAttrib.next();
            if (attrib.getType().equals(CAttributeType.MAIN)) {
                if (m_processNotAuswahlrelevant || attrib.isAuswahlrelevant()) {
                    this.fillMainAttribData(attrib);
                }
            }
        }
    }

    /**
     * When the possible map is missing or is still the group's own map, this builds a private
     * TreeMap of copies keyed by TAK, so later changes never touch the group model. Otherwise it
     * only clears the values of the existing copies. Because the first case replaces the objects,
     * callers fetch attributes again from m_PossibleAttribs after calling this.
     */
    private void clearPossibleAttribs() {
        if (m_PossibleAttribs == null || m_PossibleAttribs == m_ErzGr.getAttribList()) {
            m_PossibleAttribs = new TreeMap<String, CAttribut>();
            Iterator<CAttribut> iter = m_ErzGr.getAttribList().values().iterator();
            while (iter.hasNext()) {
                CAttribut attrib = iter.next();
                m_PossibleAttribs.put(attrib.getTAK_ID(), new CAttribut(attrib));
            }
        } else {
            Iterator<CAttribut> iter = m_PossibleAttribs.values().iterator();
            while (iter.hasNext()) {
                CAttribut attrib = iter.next();
                attrib.clearDaten();
            }
        }
    }

    /**
     * Refills the product list from column 1 of each row of sql. A null result leaves the list
     * empty, and a failure is printed and leaves the list as far as it was read.
     */
    private void initRumpfList(String sql, String pMRPD) {
        rumpfList.clear();
        try {
            ResultSet rs = DataBaseAction.sendSqlCommand(sql);
            try {
                if (rs != null) {
                    while (rs.next()) {
                        String baseMRPD = rs.getString(1);
                        CRumpf base = new CRumpf(baseMRPD);
                        rumpfList.add(base);
                    }
                    rs.close();
                }
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }
        } catch (ConfiguratorException pException) {
            pException.printStackTrace();
        } catch (SQLException pException) {
            pException.printStackTrace();
        }
    }

    void close() {
    }

    /**
     * Returns the text in targetLangID for a German value of a TRANSLATION attribute, or null. The
     * short TAK is mapped to its long form, and the value equal to the German text is found. Its
     * number is then used as a translation ID, so a matching value whose number is 17 returns
     * getTextForID(17, target language).
     */
    String translateText(String sTAKID, String sGermanText, String targetLangID) {
        String
            tak = m_ErzGr.mapFromShort2Long(sTAKID);
        CAttribut
            attr = m_ErzGr.getAttribut(tak);
        if (attr != null) {
            if (attr.getDatentyp().equals(CDataType.TRANSLATION)) {
                CDaten
                    data = attr.findMatchingValue(CCompareOperator.EQUAL, sGermanText, m_ErzGr.getTranslationMapping());
                if (data != null && data.getZahl() != null) {
                    return m_ErzGr.getTranslationMapping().getTextForID(data.getZahl().intValue(), CSID.getSID(targetLangID));
                }
            }
        }
        return null;
    }

    /**
     * Selects each condition in list order and returns true when all are placed. A DEFAULT
     * attribute compared with EQUAL to a string without '~' or '%' is taken as given. Any other
     * case reads the attribute's values under the current selections and picks a matching one. If
     * nothing matches, the whole session is reset through reInit and false is returned. ENV
     * choices are checked against the next condition and, if they leave nothing, are rolled back
     * and retried with another value.
     */
    public boolean queryValues(List<CDatenComp> QueryParams) throws ConfiguratorException {
        CAttribut attrib, nextAttrib, newCondition;
        CCompareOperator operator;
        Object value;
        CDatenComp DatenComp;
        boolean
            NextAttribPreSelected = false,
            ValidValue;
        for (int i = 0; i < QueryParams.size(); i++) {
            DatenComp = QueryParams.get(i);
            m_ErzGr.mapFromShort2Long(DatenComp);
            String
                tak = DatenComp.getTAK_ID();
            // An unknown TAK throws, and conditions placed by earlier iterations stay selected.
            if (!m_PossibleAttribs.containsKey(tak)) {
                throw new ConfiguratorException("",
                        "",
                        0,
                        "queryValues: Queried attribute not found: " + tak,
                        "");
            }
            attrib = m_PossibleAttribs.get(tak);
            operator = DatenComp.getComperator();
            value = DatenComp.getValueAsObject();

            // A condition whose operator is null is skipped without any error.
            if (attrib != null && operator != null) {
                ValidValue = true;
                String
                    baseSelect = null;
                boolean
                    NeedToFindMatchingValue = !attrib.getType().equals(CAttributeType.DEFAULT);

                if (!NeedToFindMatchingValue) {
                    NeedToFindMatchingValue = !operator.equals(CCompareOperator.EQUAL);
                }

                if (!NeedToFindMatchingValue && (value instanceof String)) {
                    String
                        text = (String)value;
                    NeedToFindMatchingValue = text.indexOf('~') != -1 || text.indexOf('%') != -1;
                }

                // When the previous ENV step already read this attribute's values under its new
                // clause, NextAttribPreSelected is set and those values are used, so no new clause
                // is built here.
                if (!NextAttribPreSelected && NeedToFindMatchingValue) {
                    baseSelect = this.createSQLStatementWithMainAttribReselection();
                }

                // Repeat until a valid value is found for an env attribute
                do {
                    if (!NextAttribPreSelected && NeedToFindMatchingValue) {
                        this.clearPossibleAttribs();
                        attrib = m_PossibleAttribs.get(tak);
                        this.execQuery4Attrib(baseSelect, attrib, false);
                    }

                    CDaten data = null;
                    if (NeedToFindMatchingValue) {
                        data = attrib.findMatchingValue(operator, value, m_ErzGr.getTranslationMapping());
                    } else {
                        // A TRANSLATION value given as text is turned into its ID, so the stored
                        // condition compares IDs, as the table holds them.
                        if (attrib.getDatentyp().equals(CDataType.TRANSLATION)) {
                            if (value != null) {
                                value = m_ErzGr.getIDforText((String)value, tak);
                            }
                        }
                        data = new CDaten(attrib, value);
                    }
                    // reInit also clears the MLFB and turns off the preference filter, not just
                    // the selections.
                    if (data == null) {
                        this.reInit(null, false);
                        return false;
                    }
                    // The condition is stored as a copy of the attribute holding the chosen value,
                    // so the values in m_PossibleAttribs are not altered.
                    newCondition = new CAttribut(attrib);
                    newCondition.addDaten(data);
                    m_SelectedAttribs.put(attrib.getTAK_ID(), newCondition);
                    m_UndoList.add(newCondition);

                    // The mapping is cloned before selectEnvAttrib changes it, so a rejected value
                    // can be undone by restoring oldEnvMapping.
                    if (attrib.getType().equals(CAttributeType.ENV)) {
                        CEnvironmentMapping
                            oldEnvMapping = m_EnvironmentMapping;
                        try {
                            m_EnvironmentMapping = oldEnvMapping.clone();
                        } catch (CloneNotSupportedException Err) {
                            throw new ConfiguratorException("", "", 0, Err.toString(), "");
                        }
                        this.selectEnvAttrib(newCondition);

                        String
                            sql = this.createSQLStatementWithoutMainAttribReselection();
                        nextAttrib = null;
                        // Looks ahead at the next condition to test whether the env choice still
                        // allows it; an unknown next TAK throws here as well.
                        if (i < QueryParams.size() - 1) {
                            DatenComp = QueryParams.get(i + 1);
                            m_ErzGr.mapFromShort2Long(DatenComp);
                            String nextTak = DatenComp.getTAK_ID();
                            if (!m_PossibleAttribs.containsKey(nextTak)) {
                                throw new ConfiguratorException("",
                                        "",
                                        0,
                                        "queryValues: Queried attribute not found: " + nextTak,
                                        "");
                            }
                            nextAttrib = m_PossibleAttribs.get(nextTak);
                        }
                        // When the ENV condition is the last one, there is nothing to test and
                        // ValidValue stays true.
                        if (nextAttrib != null) {
                            // A following env attribute is checked by counting the matching rows
                            if (i != QueryParams.size() - 1 && nextAttrib.getType().equals(CAttributeType.ENV)) {
                                try {
                                    ResultSet rs = DataBaseAction.sendSqlCommand("select count(*) " + sql);
                                    ValidValue = rs != null && rs.next() && rs.getInt(1) > 0;
                                    rs.close();
                                } catch (Exception pException) {
                                    pException.printStackTrace();
                                    ValidValue = false;
                                }
                                NextAttribPreSelected = false;
                            } else {
                                // Otherwise the next attribute's values are read under the new
                                // clause; if any exist, they are kept, and the next iteration uses
                                // them without a new query.
                                this.clearPossibleAttribs();
                                this.execQuery4Attrib(sql, nextAttrib, false);
                                ValidValue = nextAttrib.getPossibleDataCount() > 0;
                                NextAttribPreSelected = ValidValue;
                            }
                        }
                        // Rollback: restores the earlier mapping, removes the selection and its
                        // undo entry, and then invalidates the value on the restored mapping, so
                        // the retry does not offer that value again.
                        if (!ValidValue) {
                            m_EnvironmentMapping = oldEnvMapping;
                            m_SelectedAttribs.remove(tak);
                            m_UndoList.remove(newCondition);

                            m_EnvironmentMapping.InvalidateEnvValue(tak, data.getValueAsObject());
                        }
                    } else if (attrib.getType().equals(CAttributeType.MAIN)) {
                        this.selectMainAttrib(newCondition);
                        NextAttribPreSelected = false;
                    } else {
                        NextAttribPreSelected = false;
                    }
                } while (!ValidValue);
            }
        }
        return true;
    }

    /**
     * Non-ENV attributes are ignored; ENV values come entirely from the current mapping.
     */
    private void fillEnvAttribData(CAttribut attrib) {
        if (!attrib.getType().equals(CAttributeType.ENV)) {
            return;
        }
        m_EnvironmentMapping.fillEnvAttribData(attrib);
    }

    /**
     * An unselected MAIN attribute receives the values of each of its valid sub-attributes that
     * exists among the possible attributes. A selected one receives only its chosen value, so it
     * shows a single option.
     */
    private void fillMainAttribData(CAttribut attrib) {
        if (!attrib.getType().equals(CAttributeType.MAIN)) {
            return;
        }
        String
            tak = attrib.getTAK_ID();
        attrib.clearDaten();
        if (!m_SelectedAttribs.containsKey(tak)) {
            HashSet<String>
                ValidSubAttribs = m_EnvironmentMapping.getValidSubTaks4MainTak(tak);
            Iterator<String>
                iter = ValidSubAttribs.iterator();
            while (iter.hasNext()) {
                String TakSub = iter.next();
                CAttribut attribSub = m_PossibleAttribs.get(TakSub);
                if (attribSub != null) {
                    attrib.addDaten(attribSub);
                }
            }
        } else {
            attrib.addDaten(m_SelectedAttribs.get(tak).getFirstValue());
        }
    }

    /**
     * Registers the chosen env value with the mapping; calling this with any other type throws.
     */
    private void selectEnvAttrib(CAttribut attrib) {
        if (!attrib.getType().equals(CAttributeType.ENV)) {
            throw new RuntimeException("CSession.SelectEnvAttrib: attribute is not a env attr");
        }
        m_EnvironmentMapping.SelectEnvAttrib(attrib.getTAK_ID(),
                attrib.getFirstValue().getValueAsObject());
    }

    /**
     * Collects the valid sub TAKs whose attributes contain the main value under EQUAL, and narrows
     * the mapping to them. For example, if the valid subs are A, B and C and the value 5 occurs in
     * A and C, the mapping gets {A, C}. If no sub holds the value, the mapping stays unchanged.
     */
    private void selectMainAttrib(CAttribut mainAttrib) {
        if (!mainAttrib.getType().equals(CAttributeType.MAIN)) {
            throw new RuntimeException("CSession.SelectMainAttrib: attribute is not a main attr");
        }
        HashSet<String>
            ValidSubAttribs = m_EnvironmentMapping.getValidSubTaks4MainTak(mainAttrib.getTAK_ID()),
            SubAttribsHavingValue = new HashSet<String>();
        Iterator<String>
            iter = ValidSubAttribs.iterator();
        while (iter.hasNext()) {
            String TakSub = iter.next();
            CAttribut attribSub = m_PossibleAttribs.get(TakSub);
            if (attribSub != null) {
                if (attribSub.findMatchingValue(CCompareOperator.EQUAL, mainAttrib.getFirstValue().getValueAsObject(), m_ErzGr.getTranslationMapping()) != null) {
                    SubAttribsHavingValue.add(TakSub);
                }
            }
        }

        if (SubAttribsHavingValue.size() > 0) {
            m_EnvironmentMapping.SelectMainAttrib(mainAttrib.getTAK_ID(),
                    SubAttribsHavingValue);
        }
    }

    /**
     * Replays the ENV and MAIN selections, in TAK order, on the current mapping. DEFAULT and SUB
     * selections need nothing here, because they act only through the SQL clause.
     */
    private void reselectSelectedEnvMains() {
        CAttribut attrib;
        String
            tak;
        Iterator<String>
            iter = m_SelectedAttribs.keySet().iterator();
        while (iter.hasNext()) {
            tak = iter.next();
            attrib = m_SelectedAttribs.get(tak);
            if (attrib.getType().equals(CAttributeType.ENV)) {
                this.selectEnvAttrib(attrib);
            } else if (attrib.getType().equals(CAttributeType.MAIN)) {
                this.selectMainAttrib(attrib);
            }
        }
    }

    /**
     * Drops all selections, restores the group's mapping and takes the new MLFB, then prepares
     * data like the constructor does. Without an MLFB it shares the group's attribute map and
     * applies default values only when setDefaults is true. With an MLFB it runs execQuery. Errors
     * from the default values are swallowed.
     */
    void reset(String mlfb, boolean setDefaults) {
        m_SelectedAttribs.clear();
        m_strMLFB = mlfb;
        m_UndoList.clear();
        m_EnvironmentMapping = m_ErzGr.getEnvironmentMapping();
        if (m_strMLFB == null) {
            m_PossibleAttribs = m_ErzGr.getAttribList();

            if (m_ErzGr.getDefaultValues() == null || !setDefaults) {
                String
                    BaseSelect = this.createSQLStatementWithoutMainAttribReselection();
                this.initRumpfList("select [" + m_ErzGr.getProductGroup() + "].[Erzeugnisnummer]" + BaseSelect, m_strMLFB);
            } else {
                try {
                    this.queryValues(m_ErzGr.getDefaultValues());
                    this.execQuery();
                } catch (ConfiguratorException e) {
                }
            }
        } else {
            this.execQuery();
        }
    }
    /**
     * Clears selections, products and possible values without querying and sets the preference
     * filter; m_processNotAuswahlrelevant keeps its value.
     */
    void reInit(String mlfb, boolean pOnlyPreferred) {
        m_SelectedAttribs.clear();
        m_strMLFB = mlfb;
        m_UndoList.clear();
        rumpfList.clear();

        clearPossibleAttribs();
        m_EnvironmentMapping = m_ErzGr.getEnvironmentMapping();
        m_OnlyPreferenceDevices = pOnlyPreferred;


    }

    String getErzgr() {
        return m_ErzGr.getProductGroup();
    }

    /**
     * Looks up the short TAK among the session's possible attributes; an unknown TAK gives null.
     */
    CAttribute generateCommonAttribute(String strTak, boolean addNonSelectable) {
        CAttribut
            attrib = m_PossibleAttribs.get(m_ErzGr.mapFromShort2Long(strTak));
        return this.generateCommonAttribute(attrib, addNonSelectable);
    }

    /**
     * Converts a session attribute into a CAttributeWithIDs with short TAK names. With
     * addNonSelectable, values that exist only in the group's full attribute are appended as not
     * selectable; if the session yields nothing, the full list is returned with every value marked
     * not selectable. For a MAIN attribute shown with environment, each value that occurs in a
     * sub-attribute gets a text listing the env attribute values tied to that sub.
     */
    private CAttributeWithIDs generateCommonAttribute(CAttribut pAttrib, boolean addNonSelectable) {
        CAttributeWithIDs
            attribWithIDs = null;
        if (pAttrib != null) {
            CAttribut
                attrib = pAttrib;
            attribWithIDs = (CAttributeWithIDs)attrib.getInstanceOfCAttribute(m_ErzGr.getTranslationMapping());
            CAttributeWithIDs
                nonSelectable = null;
            if (addNonSelectable) {
                attrib = m_ErzGr.getAttribut(attrib.getTAK_ID());
                nonSelectable = (CAttributeWithIDs)attrib.getInstanceOfCAttribute(m_ErzGr.getTranslationMapping());
                if (nonSelectable != null) {
                    m_ErzGr.mapFromLong2Short(nonSelectable);
                }
            }

            if (attribWithIDs != null) {
                m_ErzGr.mapFromLong2Short(attribWithIDs);

                if (nonSelectable != null) {
                    // Make complete list
                    for (int i = 0; i < nonSelectable.getValueCount(); i++) {
                        // Only values missing from the session list are added, each with its real
                        // value and display value and flagged not selectable.
                        if (!attribWithIDs.containsValue(nonSelectable.getValue(i))) {
                            attribWithIDs.addValue(nonSelectable.getRealValue(i), nonSelectable.getValue(i), false);
                        }
                    }
                }
            } else if (nonSelectable != null) {
                // Only non selectable values are available
                nonSelectable.setSelectable(false);
                attribWithIDs = nonSelectable;
            }

            String
                takMain = attrib.getTAK_ID();
            // Add env conditions to common attribute
            if (attribWithIDs != null && m_ErzGr.IsMainTakWithEnvDisplay(takMain)) {
                CAttributeWithIDs
                    subTakValueList;
                // First pass: selectable values, second pass: non-selectable values
                for (int k = 0; k < 2; k++) {
                    if (k == 1 && attribWithIDs.getValueCount() == attribWithIDs.getSelectableValueCount()) {
                        continue;
                    }
                    HashSet<String>
                        validSubAttribs = null;
                    if (k == 0) {
                        validSubAttribs = m_EnvironmentMapping.getValidSubTaks4MainTak(takMain);
                    } else {
                        validSubAttribs = m_EnvironmentMapping.getAllSubTaks4MainTak(takMain);
                    }
                    Iterator<String>
                        iterSubAttribs = validSubAttribs.iterator();
                    while (iterSubAttribs.hasNext()) {
                        String
                            takSub = iterSubAttribs.next();
                        CAttribut
                            attribSub = null;
                        if (k == 0) {
                            attribSub = m_PossibleAttribs.get(takSub);
                        } else {
                            attribSub = m_ErzGr.getAttribut(takSub);
                        }

                        if (attribSub == null) {
                            continue;
                        }

                        subTakValueList = (CAttributeWithIDs)attribSub.getInstanceOfCAttribute(m_ErzGr.getTranslationMapping());
                        if (subTakValueList == null) {
                            continue;
                        }

                        for (int i = 0; i < attribWithIDs.getValueCount(); i++) {
                            // Because && binds tighter than ||, pass 0 skips non-selectable values
                            // and pass 1 skips selectable ones.
                            if (k == 0 && !attribWithIDs.getSelectable(i) || k == 1 && attribWithIDs.getSelectable(i)) {
                                continue;
                            }
                            Object
                                valueMain = attribWithIDs.getRealValue(i);
                            // A condition is added only when this sub-attribute actually carries
                            // the main value.
                            if (subTakValueList.containsRealValue(valueMain)) {
                                // via Environment mapping
                                // env conditions for each main attribute - value pair
                                String
                                    envCondition = attribWithIDs.getEnvConditions(i);
                                if (envCondition == null) {
                                    envCondition = "";
                                } else {
                                    envCondition += " | ";
                                }
                                // Get list of involved tak
                                HashMap<String, Object>
                                    envAttribs = m_ErzGr.getEnvironmentMapping().getEnvAttribAndValue4SubAndMainTak(takMain, takSub);
                                Iterator<String>
                                    iterEnvAttribs = envAttribs.keySet().iterator();
                                boolean
                                    firstFlag = true;
                                while (iterEnvAttribs.hasNext()) {
                                    String
                                        takEnv = iterEnvAttribs.next();
                                    Object
                                        valueEnv = envAttribs.get(takEnv);

                                    CAttribut
                                        attribEnv = null;
                                    if (k == 0) {
                                        attribEnv = m_PossibleAttribs.get(takEnv);
                                    } else {
                                        attribEnv = m_ErzGr.getAttribut(takEnv);
                                    }
                                    // Entries within one sub TAK are joined by ", "; the first
                                    // entry of each sub gets no comma.
                                    if (envCondition.length() > 0 && !firstFlag) {
                                        envCondition += ", ";
                                    }
                                    firstFlag = false;
                                    // A null env value is written as NULL, with no unit.
                                    if (valueEnv == null) {
                                        envCondition += "NULL";
                                        continue;
                                    }

                                    // A whole-number double is written without its fraction, so
                                    // 400.0 gives "400", while 0.5 stays "0.5". The unit short
                                    // name follows with no space, as in "400V".
                                    if (valueEnv instanceof Double) {
                                        int
                                            valInt = ((Double)valueEnv).intValue();
                                        if (new Double(valInt).equals(valueEnv)) {
                                            envCondition += String.valueOf(((Double)valueEnv).intValue());
                                        } else {
                                            envCondition += valueEnv.toString();
                                        }
                                    } else {
                                        envCondition += valueEnv.toString();
                                    }
                                    if (attribEnv != null && attribEnv.getEinheitKurzName() != null) {
                                        envCondition += attribEnv.getEinheitKurzName();
                                    }
                                }
                                // Only a non-empty text is stored; a sub with no env attributes
                                // and no earlier text leaves the value untouched.
                                if (envCondition.length() > 0) {
                                    attribWithIDs.setEnvConditions(i, envCondition);
                                }
                            }
                        }
                    }
                }
            }
        }
        return attribWithIDs;
    }

    /**
     * One entry per possible attribute in TAK order; attributes that convert to null are left out.
     */
    List<CAttributeWithIDs> generateCommonAttributVector(boolean addNonSelectable) {
        List<CAttributeWithIDs> result = new ArrayList<CAttributeWithIDs>();
        Iterator<CAttribut> iter = m_PossibleAttribs.values().iterator();
        while (iter.hasNext()) {
            CAttribut attrib = iter.next();
            CAttributeWithIDs attribWithIDs = this.generateCommonAttribute(attrib, addNonSelectable);
            if (attribWithIDs != null) {
                result.add(attribWithIDs);
            }
        }
        return result;
    }

    /**
     * The result is a HashSet, so the sorted order of the product list is not kept.
     */
    public Set<String> getMLFBs() {
        Set<String> mlfbs = new HashSet<String>(rumpfList.size());
        for (CRumpf rumpf:rumpfList) {
            mlfbs.add(rumpf.getRumpf());
        }
        return mlfbs;
    }
    /**
     * Builds the pattern in a 32-character buffer in which a space means "not set yet". The first
     * product sets each position, a later product that differs turns it into '_', and a '_' never
     * changes again. For example, "ABC1" and "ABD1" give "AB_1". A longer number keeps its extra
     * characters, so "ABC" and "ABCD" give "ABCD". Characters past position 31 are ignored, and an
     * empty list gives "".
     */
    String getCurrentMLFB() {
        // Returns an MLFB Pattern or in case of a single one the current MLFB
        // Constructs the resultant MLFB by comparing the given MLFB's
        // Positions which are different are flagged with '_'
        char[]
            buffer = new char[32];
        Arrays.fill(buffer, ' ');
        StringBuffer result = new StringBuffer(String.valueOf(buffer));
        Iterator<CRumpf> iter = rumpfList.iterator();
        while (iter.hasNext()) {
            String mlfb = iter.next().getRumpf();
            for (int i = 0; i < mlfb.length(); i++) {
                if (i < result.length()) {
                    char c1 = result.charAt(i);
                    char c2 = mlfb.charAt(i);
                    if (c1 != '_') {
                        if (c1 == ' ') {
                            result.setCharAt(i, c2);
                        } else if (c1 != c2) {
                            result.setCharAt(i, '_');
                        }
                    }
                }
            }
        }
        return result.toString().trim();
    }

    /**
     * The flag is stored before querying and also affects every later execQuery.
     */
    public void fillAttribsWithData(boolean processNotAuswahlrelevant) {
        m_processNotAuswahlrelevant = processNotAuswahlrelevant;
        execQuery();
    }

    /**
     * Uses whatever m_processNotAuswahlrelevant was last set to.
     */
    void fillAttribsWithData() {
        execQuery();
    }

    public int getValidMLFBCount() {
        return rumpfList.size();
    }

    /**
     * Builds the product for the current MLFB list.
     * @param mlfb A member of the MLFB list
     * @return The CProduct object carrying the first MLFB of the list
     */
    CProduct queryProductForMlfb(String mlfb) {
        CProduct
            product = new CProduct();
        CRumpf rump = null;
        Iterator<CRumpf> iterCRumpf = rumpfList.iterator();
        while (iterCRumpf.hasNext()) {
            rump = iterCRumpf.next();
            if (rump.equals(mlfb)) {
                rump = rump.clone();
                break;
            }
        }

        // A missing description or group ID is reported as "Not Available!" rather than left null.
        if (m_ErzGr.getBeschreibung() != null) {
            product.setProductgroup(m_ErzGr.getBeschreibung());
        } else {
            product.setProductgroup("Not Available!");
        }

        if (m_ErzGr.getProductGroup() != null) {
            product.setProductgroupID(m_ErzGr.getProductGroup());
        } else {
            product.setProductgroupID("Not Available!");
        }

        // first() throws NoSuchElementException when no product matches.
        CRumpf
            rumpf = rumpfList.first();
        product.setMlfb(rumpf.getRumpf());

        product.setAttribute(this.generateCommonAttributVector(false));
        product.setTextLanguage(m_LangId.toString());
        return product;
    }

    /**
     * Returns a product only when exactly one product number remains, otherwise null; the product
     * carries all possible attributes without non-selectable values.
     */
    public CProduct queryProductForConfiguration() {
        CProduct
            product = null;
        if (rumpfList.size() == 1) {
            product = new CProduct();
            if (m_ErzGr.getBeschreibung() != null) {
                product.setProductgroup(m_ErzGr.getBeschreibung());
            } else {
                product.setProductgroup("Not Available!");
            }

            if (m_ErzGr.getProductGroup() != null) {
                product.setProductgroupID(m_ErzGr.getProductGroup());
            } else {
                product.setProductgroupID("Not Available!");
            }

            CRumpf
                rumpf = rumpfList.first();
            product.setMlfb(rumpf.getRumpf());

            product.setAttribute(this.generateCommonAttributVector(false));
            product.setTextLanguage(m_LangId.toString());
        }
        return product;
    }

    /**
     * Completes a configuration automatically, leaving out the attributes in TakList. It keeps
     * picking the first relevant attribute not in the list and counting the rows under the current
     * clause. One row fills everything from that row and returns true, and zero rows returns
     * false. Otherwise the attribute's values are read, and if it has more than one, its first
     * value is selected and the scan starts over. When no attribute can be chosen, all data is
     * refreshed and true is returned.
     */
    boolean autoSelect(List<String> TakList) {
        String
            tak = null;
        boolean
            found = false;
        CAttribut
            attrib;
        CDaten
            data;

        // Making set containing all tak's of the list
        Set<String>
            alreadySelectedTaks = new HashSet<String>(TakList.size());
        for (int s = 0; s < TakList.size(); s++) {
            tak = TakList.get(s);
            // Listed TAKs are given in short form and mapped, because the comparison below uses
            // long TAK IDs.
            tak = m_ErzGr.mapFromShort2Long(tak);
            alreadySelectedTaks.add(tak);
        }

        // Select the first value of each relevant attribute not already in the list.
        // Once a value is selected, start over again.
        do {
            found = false;
            CAttribut tmpAttrib;
            Iterator<CAttribut> i = m_PossibleAttribs.values().iterator();
            while (i.hasNext()) {
                tmpAttrib = i.next();

                if (tmpAttrib.isAuswahlrelevant() && !alreadySelectedTaks.contains(tmpAttrib.getTAK_ID())) {
                    String
                        baseSelect = createSQLStatementWithMainAttribReselection();
                    // The attribute is fetched again after clearing, because the clear may have
                    // replaced the objects in the map.
                    this.clearPossibleAttribs();
                    attrib = m_PossibleAttribs.get(tmpAttrib.getTAK_ID());
                    ResultSet
                        rs;
                    try {
                        // The count decides between the single-product path and reading one
                        // attribute from every row.
                        rs = DataBaseAction.sendSqlCommand("select count(*)" + baseSelect);
                        int
                            recordCount = rs.next() ? rs.getInt(1) : 0;
                        rs.close();
                        rs = DataBaseAction.sendSqlCommand("select *" + baseSelect);
                        // Exactly one row: the product list becomes that row's number in column 1,
                        // and every attribute is filled from the row, followed by the same ENV and
                        // then MAIN passes as in execQuery.
                        if (recordCount == 1 && rs.next()) {
                            // We need to rebuild the attrib list in case of a result of a single MLFB
                            rumpfList.clear();
                            rumpfList.add(new CRumpf(rs.getString(1)));
                            Iterator<CAttribut> iter = m_PossibleAttribs.values().iterator();
                            while (iter.hasNext()) {
                                attrib = iter.next();
                                this.fillAttribFromRecordSet(rs, attrib);
                            }
                            iter = m_PossibleAttribs.values().iterator();
                            while (iter.hasNext()) {
                                attrib = iter.next();
                                if (attrib.getType().equals(CAttributeType.ENV)) {
                                    this.fillEnvAttribData(attrib);
                                    this.invalidateEnvAttribValuesWithEmptySubTakRows(attrib);
                                }
                            }
                            iter = m_PossibleAttribs.values().iterator();
                            while (iter.hasNext()) {
                                attrib = iter.next();
                                if (attrib.getType().equals(CAttributeType.MAIN)) {
                                    this.fillMainAttribData(attrib);
                                }
                            }
                        } else {
                            // Several rows: only the attribute under test is filled, from every
                            // row.
                            while (rs.next()) {
                                this.fillAttribFromRecordSet(rs, attrib);
                            }
                        }
                        rs.close();
                        // Both early returns skip the final fillAttribsWithData, so a single match
                        // leaves the data filled from its row.
                        if (recordCount == 1) {
                            // We have found the MLFB
                            return true;
                        } else if (recordCount == 0) {
                            // We have found an invalid MLFB
                            return false;
                        }
                    } catch (Exception pException) {
                        pException.printStackTrace();
                    }

                    // Attributes with one value or none are passed over, which is also why an
                    // attribute just narrowed to one value is not picked again.
                    if (attrib.getPossibleDataCount() > 1) {
                        data = attrib.getFirstValue(m_ErzGr.getTranslationMapping());
                        if (data != null) {
                            attrib = new CAttribut(attrib);
                            attrib.addDaten(data);
                            m_SelectedAttribs.put(attrib.getTAK_ID(), attrib);
                            m_UndoList.add(attrib);
                            if (attrib.getType().equals(CAttributeType.ENV)) {
                                this.selectEnvAttrib(attrib);
                            } else if (attrib.getType().equals(CAttributeType.MAIN)) {
                                this.selectMainAttrib(attrib);
                            }
                        }
                        // Breaking out restarts the scan from the first attribute, so the next
                        // pick is made under the clause that includes this selection.
                        found = true;
                        break;
                    }
                }
            }
        } while (found);
        this.fillAttribsWithData(true);
        return true;
    }

    /**
     * For GREATER and GREATER_OR_EQUAL, returns the session's first possible value of the
     * attribute. For LESS and LESS_OR_EQUAL, returns the value of the group's full attribute that
     * findMatchingValue finds as greater than the request value. Any other operator, or an unknown
     * TAK, gives null. The result is converted with the translation mapping and data mapper for
     * the long TAK.
     */
    public CDaten getUpperBound(String tak,
                                CCompareOperator operator,
                                CDaten requestValue) {
        CAttribut
            attrib;
        CDaten
            data = null;

        CDatenComp
            cmp = new CDatenComp(requestValue);
        cmp.setTAK_ID(tak);
        cmp.setComperator(operator);
        m_ErzGr.mapFromShort2Long(cmp);

        if (CCompareOperator.GREATER.equals(operator) ||
                CCompareOperator.GREATER_OR_EQUAL.equals(operator) ||
                CCompareOperator.LESS.equals(operator) ||
                CCompareOperator.LESS_OR_EQUAL.equals(operator)) {
            if (CCompareOperator.GREATER.equals(operator) ||
                    CCompareOperator.GREATER_OR_EQUAL.equals(operator)) {
                attrib = m_PossibleAttribs.get(cmp.getTAK_ID());
                if (attrib != null) {
                    data = attrib.getFirstValue();
                }
            } else {
                attrib = m_ErzGr.getAttribut(cmp.getTAK_ID());
                if (attrib != null) {
                    data = attrib.findMatchingValue(CCompareOperator.GREATER, cmp.getValueAsObject(), m_ErzGr.getTranslationMapping());
                }
            }
        }
        if (data == null) {
            return null;
        }
        return data.getConverted(m_ErzGr.getTranslationMapping(), m_ErzGr.getDataMapper(), cmp.getTAK_ID());
    }

    /**
     * Mirror of getUpperBound: GREATER and GREATER_OR_EQUAL look for a value below the request in
     * the group's full attribute, while LESS and LESS_OR_EQUAL return the session's first possible
     * value. Other operators give null.
     */
    public CDaten getLowerBound(String tak,
                                CCompareOperator operator,
                                CDaten requestValue) {
        CAttribut
            attrib;
        CDaten
            data = null;

        CDatenComp
            cmp = new CDatenComp(requestValue);
        cmp.setTAK_ID(tak);
        cmp.setComperator(operator);
        m_ErzGr.mapFromShort2Long(cmp);

        if (CCompareOperator.GREATER.equals(operator) ||
                CCompareOperator.GREATER_OR_EQUAL.equals(operator) ||
                CCompareOperator.LESS.equals(operator) ||
                CCompareOperator.LESS_OR_EQUAL.equals(operator)) {
            if (CCompareOperator.GREATER.equals(operator) ||
                    CCompareOperator.GREATER_OR_EQUAL.equals(operator)) {
                attrib = m_ErzGr.getAttribut(cmp.getTAK_ID());
                if (attrib != null) {
                    data = attrib.findMatchingValue(CCompareOperator.LESS, cmp.getValueAsObject(), m_ErzGr.getTranslationMapping());
                }
            } else {
                attrib = m_PossibleAttribs.get(cmp.getTAK_ID());
                if (attrib != null) {
                    data = attrib.getFirstValue();
                }
            }
        }
        if (data == null) {
            return null;
        }
        return data.getConverted(m_ErzGr.getTranslationMapping(), m_ErzGr.getDataMapper(), cmp.getTAK_ID());
    }

    /**
     * Reports the selected TAKs in short form, oldest selection first, because a Stack iterates
     * from its bottom.
     */
    List<String> getSelectedAttribOrder()
    {
        List<String>
            result = new ArrayList<String>();
        String
            tak;
        CAttribut attrib;
        Iterator<CAttribut> iter = m_UndoList.iterator();
        while (iter.hasNext()) {
            attrib = iter.next();
            tak = attrib.getTAK_ID();
            tak = m_ErzGr.mapFromLong2Short(tak);
            result.add(tak);
        }
        return result;
    }

    /**
     * An unknown TAK reports 0 possible values.
     */
    int getPossibleDataCount(String tak) {
        int
            result = 0;
        tak = m_ErzGr.mapFromShort2Long(tak);
        CAttribut
            attrib = m_PossibleAttribs.get(tak);
        if (attrib != null) {
            result = attrib.getPossibleDataCount();
        }
        return result;
    }

    public boolean isEnvTak(String tak) {
        tak = m_ErzGr.mapFromShort2Long(tak);
        return m_ErzGr.isEnvTak(tak);
    }

    public boolean isMainTak(String tak) {
        tak = m_ErzGr.mapFromShort2Long(tak);
        return m_ErzGr.isMainTak(tak);
    }

    /**
     * The clause is built before the lookup because building it clears the possible attributes and
     * may replace their objects. Returns false for an unknown TAK; otherwise the attribute is read
     * with env invalidation enabled.
     */
    boolean fillAttribWithData(String tak) {
        String
            baseSelect = this.createSQLStatementWithMainAttribReselection();
        CAttribut
            attrib = m_PossibleAttribs.get(m_ErzGr.mapFromShort2Long(tak));
        if (attrib == null) {
            return false;
        }
        this.execQuery4Attrib(baseSelect, attrib, true);
        return true;
    }
}
