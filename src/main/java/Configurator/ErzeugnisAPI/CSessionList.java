/*
 * Keeps the open configurator sessions under integer ids and finds the product group whose table
 * holds a given order number. The constructor reads the ProductGroups table once and fills two
 * maps keyed by trimmed group name: the rumpf pattern and a preferred-devices flag. newSession,
 * reInitSession and resetSession call getErzgroup to choose the group and then create or
 * reinitialise a CSession. Most other public methods look the session up by id and pass the call
 * on to it, returning null, 0, false or "" when the id is unknown. Ids come from a counter that
 * starts at 0, so the first id is 1 and 0 can signal failure.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.Tools.CRumpfCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CSessionList {
	/**
	 * Entries are added only by newSession and removed by closeSession or closeAllSessions.
	 */
	private final Map<Integer, CSession> sessions = new HashMap<Integer, CSession>();
	/**
	 * Trimmed group name mapped to its rumpf value as read, which may be null; filled only in the
	 * constructor.
	 */
	private final Map<String, String> possibleErzgroups = new HashMap<String, String>();
	/**
	 * Pre-incremented in generateKey and never decremented, so closed ids are not handed out
	 * again.
	 */
	private int sessionIdCounter = 0;
	private CSID languageId = null;
	/**
	 * True when the group's vorzugsgeraete column is 1; newSession and reInitSession use it to
	 * drop an only-preferred request for groups without this flag.
	 */
	private final  Map<String,Boolean> preferredDevices = new HashMap<String,Boolean>();

	protected int generateKey() {
		return ++sessionIdCounter;
	}

	public CSession getSession(int sessionId) {
		return sessions.get(sessionId);
	}



	/**
	 * Liefert alle Erzgruppen zurück, die die übergebene Mlfb-Nummer enthalten
	 */
	public Set<String> getProductGroups(String strMLFB) {
		if (strMLFB == null) return Collections.emptySet();
		Set<String> results = new HashSet<String>();
		String mlfb = strMLFB;
		// A trailing "$" is dropped before matching, so "6ES7$" is looked up as "6ES7".
		if (mlfb.endsWith("$")) {
			mlfb = mlfb.substring(0, mlfb.length() - 1);
		}
		// Erzgruppe finden
		Iterator<Map.Entry<String, String>> groupIter = possibleErzgroups.entrySet().iterator();
		while (groupIter.hasNext()) {
			Map.Entry<String, String> groupEntry = groupIter.next();
			String productGroup = groupEntry.getKey().trim();
			String rumpf = groupEntry.getValue() != null ? groupEntry.getValue().trim() : null;
			// An exact name, or the name followed by "%", is accepted without a database query.
			if (productGroup.equals(mlfb) || mlfb.equals(productGroup + "%")) {
				results.add(productGroup);
			}
			else {
				// Otherwise the group must pass CRumpfCompare.matches (strict flag true), have a
				// non-empty name and have at least one row in its own table whose erzeugnisnummer
				// starts with the number.
				if (CRumpfCompare.matches(mlfb, productGroup, rumpf, true) && (productGroup.length() > 0)) {
					String sql;
					try {
						// Single quotes are doubled so the number stays inside the LIKE literal,
						// and "%" is added unless already there; "6ES7" gives like '6ES7%' and
						// "6ES7%" stays as it is.
						sql = "Select [erzeugnisnummer] from [" + productGroup +
						"] where [erzeugnisnummer] like '" +
						mlfb.replace("'", "''");
						if (mlfb.endsWith("%")) {
							sql = sql + "'";
						}
						else {
							sql = sql + "%" + "'";
						}

						ResultSet rs = DataBaseAction.sendSqlCommand(sql);
						try {
							if (rs.next()) {
								results.add(productGroup);
							}
							rs.close();

						} catch (SQLException pException) {
							// A failed query is only printed, and that group is then left out of
							// the result.
							pException.printStackTrace();
						}
					} catch (ConfiguratorException pException) {
						pException.printStackTrace();
					}
				}

			}

		}
		// Unlike getErzgroup, every group that fits is returned, not just the first.
		return results;
	}

	public Set<String> getProductGroups() {
		return new HashSet<String>(possibleErzgroups.keySet());
	}

	/**
	 * Returns the matching group name, or "" when none fits; strMLFB must not be null. A trailing
	 * "$" and then a trailing "_" are removed, so "3RT1_$" becomes "3RT1".
	 */
	public String getErzgroup(String strMLFB) {
		String strErzgr = "";
		String mlfb = strMLFB;

		if (mlfb.endsWith("$")) {
			mlfb = mlfb.substring(0, mlfb.length() - 1);
		}
		if (mlfb.endsWith("_")) {
			mlfb = mlfb.substring(0, mlfb.length() - 1);
		}
		// Ohne Rumpffest
		{
			Iterator<String> groupIter = possibleErzgroups.keySet().iterator();
			while (groupIter.hasNext()) {
				String productGroup = groupIter.next();
				// First pass: a case-insensitive match on the bare name or name plus "%" returns
				// the key as stored, with no database query.
				if (productGroup.equalsIgnoreCase(mlfb) || mlfb.equalsIgnoreCase(productGroup + "%")) {
					return productGroup;
				}
			}
		}
		// Inkl. Rumpffest
		Iterator<Map.Entry<String, String>> groupIter = possibleErzgroups.entrySet().iterator();
		while (groupIter.hasNext()) {
			Map.Entry<String, String> groupEntry = groupIter.next();
			String productGroup = groupEntry.getKey().trim();
			String rumpf = groupEntry.getValue() != null ?groupEntry.getValue().trim() : null;

			// Second pass uses CRumpfCompare.matches with the strict flag false. Because strErzgr
			// stays "" until a hit and the loop then breaks, the length test only requires a
			// non-empty group name.
			if (CRumpfCompare.matches(mlfb, productGroup, rumpf, false) && (productGroup.length() > strErzgr.length())) {
				String sql;
				try {
					sql = "Select [erzeugnisnummer] from [" + productGroup +
					"] where [erzeugnisnummer] like '" +
					mlfb.replace("'", "''");
					if (mlfb.endsWith("%")) {
						sql = sql + "'";
					}
					else {
						sql = sql + "%" + "'";
					}

					ResultSet rs = DataBaseAction.sendSqlCommand(sql);
					try {
						boolean hasRecords = rs.next();
						// The result set is closed before the check so it is closed on both
						// branches.
						rs.close();
						if (hasRecords) {
							strErzgr = productGroup;
							// The first group whose table has a matching row wins, in HashMap
							// iteration order.
							break;
						}
					} catch (SQLException pException) {
						pException.printStackTrace();
					}
				} catch (ConfiguratorException pException) {
					pException.printStackTrace();
				}            
			}

		}
		return strErzgr;
	}


	public CSessionList(String languageId) {
		// The language is resolved once and given to every session this list creates.
		this.languageId = CSID.getSID(languageId);
		try {
			ResultSet rs = DataBaseAction.sendSqlCommand("SELECT * FROM ProductGroups");
			try {
				if (rs != null) {
					while (rs.next()) {
						// Both maps use the trimmed erzgr as key; a later row with the same name
						// overwrites an earlier one.
						possibleErzgroups.put(rs.getString("erzgr").trim(),
								rs.getString("rumpf"));
						preferredDevices.put(rs.getString("erzgr").trim(),
								rs.getInt("vorzugsgeraete") == 1 ? true : false);
					}
					rs.close();
				}
			} catch (SQLException pException) {
				// Read errors are only printed, which leaves the maps empty or partial, so later
				// lookups may find no group.
				pException.printStackTrace();
			}
		} catch (ConfiguratorException pException) {
			pException.printStackTrace();
		}
	}

	/**
	 * Returns the new session id, or 0 when no product group fits the number or the group cannot be
	 * loaded (pBaseMRPD is used for the lookup when given).
	 */
	public int newSession(String pMRPD,String pBaseMRPD,boolean pInitData, boolean pOnlyPreferredDevices) {
		String strErzgr;
		// pBaseMRPD only selects the group; pMRPD is still what the session receives as its
		// initial number.
		if (pBaseMRPD != null) strErzgr = getErzgroup(pBaseMRPD);
		else strErzgr = getErzgroup(pMRPD);
		CSession newSession = null;
		if (strErzgr.length() == 0) {
			return 0;
		}
		// The only-preferred request is cleared for groups not flagged in preferredDevices.
		if (preferredDevices.get(strErzgr).equals(true) == false) pOnlyPreferredDevices = false;
		try {
			// When pMRPD is just the group name, or the name plus "%" or "_", the session starts
			// without an initial number; with group "3RT1", "3RT1%" passes null and "3RT1015" is
			// passed on.
			if (strErzgr.equals(pMRPD) || pMRPD.equals(strErzgr + "%") || pMRPD.equals(strErzgr + "_")) {
				newSession = new CSession(languageId, strErzgr, null, pInitData, pOnlyPreferredDevices);
			}
			else {
				newSession = new CSession(languageId, strErzgr, pMRPD, pInitData, pOnlyPreferredDevices);
			}
		} catch (ConfiguratorException pException) {
			pException.printStackTrace();
			return 0;
		}

		// The id is taken only after the session was built, so a failed construction uses up no
		// id.
		int sessionId = generateKey();
		sessions.put(sessionId, newSession);
		return sessionId;
	}

	public void closeSession(int sessionId) {
		CSession session = getSession(sessionId);
		if (session != null) {
			session.close();
		}
		// The id is removed even when no session was stored under it.
		sessions.remove(sessionId);
	}

	public void closeAllSessions() {
		for (CSession session : sessions.values()) {
			if (session != null) {
				session.close();
			}
		}
		// Cleared after every session was closed, so no session stays reachable by id.
		sessions.clear();
	}


	/**
	 * Follows the same rules as newSession for the preferred flag and for passing the initial
	 * number; unknown ids, and a number that fits no product group, do nothing.
	 */
	public void reInitSession(int sessionId, String initialMlfb, boolean pOnlyPreferred) {
		CSession session = getSession(sessionId);
		boolean onlyPreferred = pOnlyPreferred;
		if (session != null) {
			// The group is looked up again from initialMlfb; the session's current group is not
			// consulted.
			String strErzgr = getErzgroup(initialMlfb);
			if (strErzgr.length() == 0) {
				return;
			}
			if (preferredDevices.get(strErzgr).equals(true) == false) onlyPreferred = false;
			if (strErzgr.equals(initialMlfb) || initialMlfb.equals(strErzgr + "_")|| initialMlfb.equals(strErzgr + "%")) {
				session.reInit(null, onlyPreferred);
			}
			else session.reInit(initialMlfb, onlyPreferred);
		}
	}

	public void resetSession(int sessionId, boolean setDefaults) {
		CSession session = getSession(sessionId);
		if (session != null) {
			// Resets without an initial number.
			session.reset(null, setDefaults);
		}
	}

	public void resetSession(int sessionId, String initialMlfb) {
		CSession session = getSession(sessionId);
		if (session != null) {
			// Unlike reInitSession there is no empty-group check and no "_" case; the reset always
			// applies defaults. If no group is found, strErzgr is "" and initialMlfb is passed on
			// unless it is "" or "%".
			String strErzgr = getErzgroup(initialMlfb);
			if (strErzgr.equals(initialMlfb)|| initialMlfb.equals(strErzgr + "%")) {
				session.reset(null, true);
			}
			else session.reset(initialMlfb, true);
		}
	}

	/**
	 * Overload by id: returns the session's own group, or null for an unknown id.
	 */
	public String getErzgroup(int sessionId) {
		CSession session = getSession(sessionId);
		if (session != null) {
			return session.getErzgr();
		}
		return null;
	}

	/**
	 * False for an unknown id; a ConfiguratorException from the session is passed on to the
	 * caller.
	 */
	public boolean SessionQueryValues(int sessionId, List<CDatenComp> QueryParams) throws ConfiguratorException {
		boolean success = false;
		CSession session = getSession(sessionId);
		if (session != null) {
			success = session.queryValues(QueryParams);
		}
		return success;
	}

	public List<CAttributeWithIDs> generateCommonAttributVector(int sessionId, boolean addNonSelectable) {
		CSession session = getSession(sessionId);
		if (session != null) {
			return session.generateCommonAttributVector(addNonSelectable);
		}
		return null;
	}

	public CAttribute generateCommonAttribute(int iSessionID, String strTak, boolean addNonSelectable) {
		CSession session = getSession(iSessionID);
		if (session != null) {
			return session.generateCommonAttribute(strTak, addNonSelectable);
		}
		return null;
	}

	public String getCurrentMLFB(int sessionId) throws ConfiguratorException {
		CSession session = getSession(sessionId);
		if (session != null) {
			return session.getCurrentMLFB();
		}
		// An unknown id yields "" rather than null.
		return "";
	}

	public void fillAttribsWithData(int sessionId, boolean processNotAuswahlrelevant) {
		CSession session = getSession(sessionId);
		if (session != null) {
			session.fillAttribsWithData(processNotAuswahlrelevant);
		}
	}

	public void fillAttribsWithData(int sessionId) {
		CSession session = getSession(sessionId);
		if (session != null) {
			session.fillAttribsWithData();
		}
	}
  
	public CProduct queryProductForConfiguration(int sessionId, String mlfb) {
		CSession session = getSession(sessionId);
		if (session != null) {
			// A null mlfb asks for the product of the current configuration; otherwise the product
			// for the given number is queried.
			if (mlfb == null) {
				return session.queryProductForConfiguration();
			}
			else {
				return session.queryProductForMlfb(mlfb);
			}
		}
		return null;
	}

  public boolean autoSelect(int sessionId, List<String> TakList) {
    CSession session = getSession(sessionId);
    if (session != null) {
      return session.autoSelect(TakList);
    }
    return false;
  }

  /**
   * 0 for an unknown id, the same value as a session with no valid numbers.
   */
  public int getValidMLFBCount(int sessionId) {
    CSession session = getSession(sessionId);
    if (session != null) {
      return session.getValidMLFBCount();
    }
    return 0;
  }
  
  public String translateText(int sessionId, String takId, String sGermanText, String targetLangID){
	    CSession session = getSession(sessionId);
	    if (session != null) {
	      return session.translateText(takId, sGermanText, targetLangID);
	    }
	    return null;  
  }
  
  public List<String> getSelectedAttribOrder(int sessionId) {
	    CSession session = getSession(sessionId);
	    if (session != null) {
	      return session.getSelectedAttribOrder();
	    }
	    return null;  	  
  }
  
  /**
   * 0 for an unknown id; otherwise the session's count for that attribute.
   */
  public int getPossibleDataCount(int sessionId, String tak) {
	    CSession session = getSession(sessionId);
	    if (session != null) {
	      return session.getPossibleDataCount(tak);
	    }
	    return 0;  	    
  }
  
  public boolean isEnvTak(int sessionId, String tak) {
	    CSession session = getSession(sessionId);
	    if (session != null) {
	      return session.isEnvTak(tak);
	    }
	    return false;  	    
  }
  
  public boolean isMainTak(int sessionId, String tak) {
	    CSession session = getSession(sessionId);
	    if (session != null) {
	      return session.isMainTak(tak);
	    }
	    return false;  	    
  }
  
  /**
   * False for an unknown id; otherwise the session's own result for that attribute.
   */
  public boolean fillAttribWithData(int sessionId, String tak) {
	    CSession session = getSession(sessionId);
	    if (session != null) {
	      return session.fillAttribWithData(tak);
	    }
	    return false;  	    
  }
  
  
}
