/*
 * Loads a product hierarchy for one application at construction, together with a two-level lookup
 * of Rangfolge values keyed by ErzGr and then TAK ID, read through the shared DataBaseAction
 * query. Either load can fail without failing the constructor: the error is printed, and the
 * hierarchy stays null or the lookup stays partly filled. getRangfolge and getHierarchyGroup
 * answer their queries from these two results.
 */
package Configurator.DataServices.AppDepInfo;

import Common.Product.CPGHierarchy;

import Configurator.BusinessServices.DataBaseAction;
import Configurator.ErzeugnisAPI.Tools.CDBHierarchyLoader;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class CAppDepInfo {

    private CPGHierarchy mRootHierarchy;
    /**
     * The outer key is the trimmed ErzGr; each inner TreeMap is keyed by the trimmed short TAK ID
     * in string order.
     */
    private HashMap<String, TreeMap<String, CAppDepAttribut>> m_hmAppDepAttributs;

    private CAppDepAttribut getAppDepAttribut(final String erzgr, final String tak) {
        final TreeMap<String, CAppDepAttribut> appDepAttribList = this.m_hmAppDepAttributs.get(erzgr);
        // An unknown ErzGr yields null, as does an unknown TAK ID inside a known one.
        if (appDepAttribList == null) {
            return null;
        }
        return appDepAttribList.get(tak);
    }

    public CAppDepInfo(final String p_sApplication, final String p_strLanguageID) throws Exception {
        if (p_sApplication == null) {
            throw new Exception("no application name");
        }
        final CDBHierarchyLoader hierarchyLoader = new CDBHierarchyLoader(p_strLanguageID);
        try {
            this.mRootHierarchy = hierarchyLoader.loadHierarchy(p_sApplication);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        this.m_hmAppDepAttributs = loadAppDepAttribs();
    }

    private HashMap<String, TreeMap<String, CAppDepAttribut>> loadAppDepAttribs() {
        // The first branch takes rows whose TAK_ID and ERZGR have a Mapping entry and reports that
        // entry's TAK_SHORT. The second branch uses the left join and the IS NULL filter to take
        // the rows with no such entry and reports their own TAK_ID, so both kinds arrive under one
        // TAK_SHORT column.
        final String sSqlCmd = "SELECT Attrib2ProductRelation.*, Mapping.TAK_SHORT as TAK_SHORT "
                + "FROM Attrib2ProductRelation INNER JOIN Mapping ON "
                + "(Attrib2ProductRelation.TAK_ID = Mapping.TAK_LONG) "
                + "AND (Attrib2ProductRelation.ERZGR = Mapping.ErzGr) "
                + "UNION ALL SELECT Attrib2ProductRelation.*, Attrib2ProductRelation.Tak_id as TAK_SHORT "
                + "FROM Attrib2ProductRelation LEFT JOIN Mapping ON "
                + "(Attrib2ProductRelation.TAK_ID = Mapping.TAK_LONG) "
                + "AND (Attrib2ProductRelation.ERZGR = Mapping.ErzGr) " + "WHERE Mapping.Tak_Long IS NULL";
        final HashMap<String, TreeMap<String, CAppDepAttribut>> hmAppDepAttribs = new HashMap<String, TreeMap<String, CAppDepAttribut>>();
        try {
            final ResultSet rs = DataBaseAction.sendSqlCommand(sSqlCmd);
            while (rs.next()) {
                final String sErzGr = rs.getString("erzgr").trim();
                final String sTakId = rs.getString("tak_short").trim();
                final short sRangfolge = rs.getShort("rangfolge");
                TreeMap<String, CAppDepAttribut> tmForErzGr = hmAppDepAttribs.get(sErzGr);
                if (tmForErzGr == null) {
                    tmForErzGr = new TreeMap<String, CAppDepAttribut>();
                    hmAppDepAttribs.put(sErzGr, tmForErzGr);
                }
                // A repeated ErzGr/TAK pair overwrites the earlier entry, so the last row read
                // wins.
                tmForErzGr.put(sTakId, new CAppDepAttribut(sErzGr, sTakId, sRangfolge));
            }
            rs.close();
            return hmAppDepAttribs;
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return hmAppDepAttribs;
    }

    @Override
    public String toString() {
        final StringBuffer sbOutput = new StringBuffer("* APP DEP INFO* ");
        sbOutput.append("- DEFAULT ATTRIBS - ");
        try {
            final Iterator<TreeMap<String, CAppDepAttribut>> attributesIter = this.m_hmAppDepAttributs.values()
                    .iterator();
            while (attributesIter.hasNext()) {
                sbOutput.append('<');
                sbOutput.append(attributesIter.next().toString());
                sbOutput.append('>');
            }

        } catch (final Exception ex) {
            sbOutput.append("<none>");
            ex.printStackTrace();
        }
        return sbOutput.toString();
    }

    public CPGHierarchy getHierarchyTree() {
        return this.mRootHierarchy;
    }

    public int getRangfolge(final String erzgr, final String tak) {
        final CAppDepAttribut attrib = getAppDepAttribut(erzgr, tak);
        if (attrib == null) {
            // A pair with no entry gives 0, which callers cannot tell apart from a stored 0.
            return 0;
        }
        return attrib.getRangfolge();
    }

    public String getHierarchyGroup(final String pProductGroup) {
        // Requires the hierarchy to have loaded and to contain an element for the given group.
        return getHierarchyTree().getElementByErzGroup(pProductGroup).getName();
    }

}
