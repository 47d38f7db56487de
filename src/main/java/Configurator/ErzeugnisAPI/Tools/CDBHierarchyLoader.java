package Configurator.ErzeugnisAPI.Tools;

import Common.Product.CPGHierarchy;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lädt aus der Datenbank die gesamte Produkt-Hierarchie, wie sie
 * für die Dropdown-Menüs verwendet wird.
 */
public class CDBHierarchyLoader 
{
	/** gibt die gewünschte Sprache an */
	private final String m_strLanguageID;

	/**
	 * Konstruktor setzt Sprache.
	 * 
	 * @param languageId
	 *            Sprachkennung
	 */
	public CDBHierarchyLoader(String languageId) 
	{
		m_strLanguageID = languageId;
	}

	/**
	 * Lädt aus der Datenbank alle Informationen, um die Dropdown-Produkt Hierarchie zu erzeugen.
	 * @param pApplication - die Applikation
	 * @return Hierarchie-Root mit allen untergeordneten Knoten
	 */
	public CPGHierarchy loadHierarchy(String pApplication) 
	{
		// Every hierarchy node is created here, keyed by its id. Later steps attach data only to
		// ids present in this map, so rows naming an unknown id are dropped.
		HashMap<Integer,CPGHierarchy> hierarchyMap = new HashMap<Integer,CPGHierarchy>();

		// mapping und liste zum befüllen der beziehungen innerhalb der hierarchie
		final Map<Integer,List<Integer>> nodeIDMap = new TreeMap<Integer,List<Integer>>(); // <NodeID,List<ParentNodeID>>

		// Tabelle mit Hierarchie-Knoten laden
		String sqlCommand = "SELECT hierarchyid, hierarchyname from TBL_HIERARCHY_DEFINITION";
		// Each load step catches and only prints its own exceptions. A failing query leaves that
		// part empty, and the method still returns a tree, possibly a bare root.
		try 
		{
			ResultSet rs = DataBaseAction.sendSqlCommand(sqlCommand);
			while (rs.next()) 
			{
				Integer iHierarchyID = rs.getInt("hierarchyid");
				String strHierarchyName = rs.getString("hierarchyname").trim();

				CPGHierarchy actHierarchy = new CPGHierarchy(iHierarchyID.intValue(),strHierarchyName);
				hierarchyMap.put(iHierarchyID, actHierarchy);
			}
			rs.close();
		} 
		catch(ConfiguratorException pException) 
		{
			pException.printStackTrace();
		} 
		catch (SQLException pException) 
		{
			pException.printStackTrace();
		}

		// Tabelle mit der Hierarchie-Struktur laden
		sqlCommand = "SELECT hierarchyid, parentid FROM TBL_HIERARCHY_TREE order by hierarchyid ";
		try 
		{
			ResultSet rs = DataBaseAction.sendSqlCommand(sqlCommand);

			while (rs.next()) 
			{
				Integer iHierarchyID = rs.getInt("hierarchyid");
				// A null parent is stored as 0. A node may have several parent rows, and they are
				// collected in one list per node id.
				Integer iHierarchyIDParent = (rs.getObject("parentid") != null ? rs.getInt("parentid") : 0);
				
				if(nodeIDMap.containsKey(iHierarchyID))
				{
					nodeIDMap.get(iHierarchyID).add(iHierarchyIDParent);
				}
				else
				{
					List<Integer> parentList = new ArrayList<Integer>();
					parentList.add(iHierarchyIDParent);
					nodeIDMap.put(iHierarchyID, parentList);
				}
			}
			rs.close();
		} catch(ConfiguratorException pException) 
		{
			pException.printStackTrace();
		} 
		catch (SQLException pException) 
		{
			pException.printStackTrace();
		}

		// Bezeichnungen für die Hierarchie laden
		sqlCommand = "select REFHIERARCHYID,DESCRIPTION from HIERARCHYDESCRIPTION where S_ID like '";
		// Quotes are doubled so the language id stays inside the SQL literal. Because the match
		// uses like, % or _ in the id act as wildcards.
		sqlCommand += String.valueOf(m_strLanguageID).replace("'", "''");
		sqlCommand += "'";
		// versuchen die Bezeichnungen in die Hierarchie einzutragen
		try 
		{
			ResultSet rs = DataBaseAction.sendSqlCommand(sqlCommand);

			while (rs.next()) 
			{
				Integer iHierarchyID = rs.getInt("refhierarchyid");
				String strHierarchyDesc = rs.getString("description").trim();
				// Descriptions for ids missing from the definition table are ignored.
				if(hierarchyMap.containsKey(iHierarchyID))
					hierarchyMap.get(iHierarchyID).setDescription(strHierarchyDesc);
			}

			rs.close();
		} 
		catch (SQLException pException) 
		{
			pException.printStackTrace();
		}
		catch (ConfiguratorException pException) 
		{
			pException.printStackTrace();
		}

		// Blattknoten, d.h. notwendige Datenbankabfrage für Produktgruppen
		sqlCommand = "select REFHIERARCHYID,IMAGE,eb.ERZGR,RUMPF,BESCHREIBUNG from";
		sqlCommand += " HIERARCHYMEMBERS HM, ProductGroupsTranslation eb ";
		sqlCommand += " where hm.erzgr = eb.erzgr and eb.s_id like '";
		sqlCommand += String.valueOf(m_strLanguageID).replace("'", "''");
		sqlCommand += "' ORDER BY sort";

		try
		{
			// Rows arrive ordered by sort, so product-group leaves are added to their folder in
			// that order.
			ResultSet rs = DataBaseAction.sendSqlCommand(sqlCommand);

			while (rs.next()) 
			{
				Integer iHierarchyID = rs.getInt("refhierarchyid");
				String strErzGr = rs.getString("erzgr").trim();
				String strRumpf = rs.getString("rumpf").trim();
				String strBeschreibung = (rs.getString("beschreibung") != null ? rs.getString("beschreibung").trim() : "");
				String strImage = (rs.getString("image") != null ? rs.getString("image").trim() : "");

				// Blattknoten mit zugehöriger Produktgruppe erzeugen
				CPGHierarchy pgHierarchyLeaf = new CPGHierarchy(strBeschreibung, iHierarchyID.intValue(), strBeschreibung, strErzGr);
				pgHierarchyLeaf.setImageFile(strImage);
				pgHierarchyLeaf.setRumpMLFB(strRumpf);

				// Leaf with PG in special HierarchyID (folder) insert
				if(hierarchyMap.containsKey(iHierarchyID))
				{
					hierarchyMap.get(iHierarchyID).addChild(pgHierarchyLeaf);
				}
			}
			rs.close();
		} 
		catch(ConfiguratorException pException) 
		{
			pException.printStackTrace();
		} 
		catch (SQLException pException) 
		{
			pException.printStackTrace();
		}

		// Stays -1 when no definition row matches the application name.
		Integer rootHierarchyID = -1;
		sqlCommand = "SELECT hierarchyid FROM TBL_HIERARCHY_DEFINITION";
		sqlCommand += " WHERE hierarchyname like '" + String.valueOf(pApplication).replace("'", "''") + "'";

		CPGHierarchy rootPGHierarchy = null;

		try
		{
			ResultSet rs = DataBaseAction.sendSqlCommand(sqlCommand);

			if(rs.next())
			{
				// Only the first matching row is used, and like lets wildcards in the application
				// name match.
				rootHierarchyID = (rs.getObject("hierarchyid") != null ? rs.getInt("hierarchyid") : 0);
				rootPGHierarchy = hierarchyMap.get(rootHierarchyID);
			}
			rs.close();
		}
		catch(ConfiguratorException pException) 
		{
			pException.printStackTrace();
		} 
		catch (SQLException pException) 
		{
			pException.printStackTrace();
		}

		// A root created here is not in the map, so the loop below attaches nothing to it and the
		// result has no children.
		if(rootPGHierarchy == null)
			rootPGHierarchy = new CPGHierarchy("root",rootHierarchyID,"root hierarchy for " + pApplication);
		
		// Hierarchieknoten mithilfe der Baumstruktur zuordnen
		// die direkten Kinder des Roots eintragen (je Knoten nur einmal)
		Iterator<Integer> nodeIDIter = nodeIDMap.keySet().iterator();
		while(nodeIDIter.hasNext())
		{
			Integer iNodeID = nodeIDIter.next();
			List<Integer> parentNodeIDs = nodeIDMap.get(iNodeID);

			// The break keeps a node from being added twice under the root when it has duplicate
			// parent rows.
			for (Integer parentId : parentNodeIDs)
				if(parentId == rootPGHierarchy.getID() && hierarchyMap.containsKey(iNodeID) && hierarchyMap.containsKey(parentId))
				{
					hierarchyMap.get(parentId).addChild(hierarchyMap.get(iNodeID));
					break;
				}
		}

		// Rekusiv die Erzeugnisgruppe mit Children zurückgeben
		return makePGHierarchyTree(rootPGHierarchy, hierarchyMap, nodeIDMap);
	}

	/**
	 * Durchsucht die Produkt-Hierarchie rekursiv ausgehend vom Root und gibt den daraus
	 * resultierenden Baum zurück.
	 * 
	 * @param pRootPGHierarchy - der Root-Knoten
	 * @param pHierarchyMap - Dictionary ID,Hierarchie-Knoten
	 * @param pNodeIDMap - Liste der Parent-Child-Beziehungen
	 * @return pRootPGHierarchy mit allen untergeordneten Knoten
	 */
	@SuppressWarnings("unused")
	private static CPGHierarchy makePGHierarchyTree(CPGHierarchy pRootPGHierarchy, HashMap<Integer,CPGHierarchy> pHierarchyMap, Map<Integer,List<Integer>> pNodeIDMap) 
	{		
		// For each child that is not a product group, every node whose parent list contains the
		// child's id is attached to it once, then the child is searched in turn. The tree table must
		// be free of cycles, or this recurses until the stack overflows.
		Iterator<CPGHierarchy> subNodeIter = pRootPGHierarchy.getChildren().iterator(); 
		while(subNodeIter.hasNext())
		{
			CPGHierarchy subNode = subNodeIter.next();
			long iSubNodeID = subNode.getID();
			boolean productGroup = false;
			
			Iterator<Integer> nodeIDIter = pNodeIDMap.keySet().iterator(); 
			while(nodeIDIter.hasNext())
			{
				Integer iNodeID = nodeIDIter.next();
				List<Integer> parentNodeIDs = pNodeIDMap.get(iNodeID);
				
				for (Integer intParentId : parentNodeIDs) 
				{					
					// The Integer is unboxed and compared numerically with the long id.
					if((intParentId != iSubNodeID) || !pHierarchyMap.containsKey(iNodeID) || subNode.isProductGroup()
							|| subNode.getChildren().contains(pHierarchyMap.get(iNodeID)))
						continue;
					
							subNode.addChild(pHierarchyMap.get(iNodeID));
							// Only the last attached node decides this flag, so descent stops
							// below a child whose last match is a product group.
							if(pHierarchyMap.get(iNodeID).isProductGroup())
							{
								productGroup = true;
							}
							else
							{   
								productGroup = false;
							}
							break;
				}		
			}
			
			if(!productGroup)
			{
				makePGHierarchyTree(subNode,pHierarchyMap,pNodeIDMap);
			}	
		}
		return pRootPGHierarchy;
	}
}
