package Configurator.DataServices.DataObjects;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.Enums.CAttributeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CEnvironmentMapping implements Serializable, Cloneable
{
	private static final long serialVersionUID = -3870495997397492094L;

	/**
	 * The key is a map of environment attribute type to value, and HashMap hashes by content. A
	 * key map must never change after it is inserted, or its entry can no longer be found.
	 */
	protected HashMap<HashMap<String, Object>, HashMap<String, String>> m_EnvironmentMap;

	protected HashMap<HashMap<String, Object>, HashMap<String, String>> m_ValidEntries;

	/**
	 * Trägt für einen bestimmten Umfeld- und Hauptmerkmal-Wert die diesen
	 * Merkmalen zugeordneten Unterzeichenmerkmale ein
	 * 
	 * @param pEnvKeyMap
	 *            Map mit den Merkmalen des Umfelds und deren Werte
	 * @param pLastMainTak
	 *            das zuletzt geprüfte Hauptmerkmal
	 * @param pLastSubTak
	 *            das zuletzt geprüfte Unterzeichenmerkmal
	 */
	protected void add(HashMap<String, Object> pEnvKeyMap,
			String pLastMainTak, String pLastSubTak) {
		HashMap<String, String> mainValueMap = null;

		if (pEnvKeyMap != null) {
			mainValueMap = m_EnvironmentMap.get(pEnvKeyMap);

			if (mainValueMap == null) {
				mainValueMap = new HashMap<String, String>();
				m_EnvironmentMap.put(pEnvKeyMap, mainValueMap);
				// Both maps get the same inner map instance. An invalidated entry keeps its key in
				// m_ValidEntries with a null value, so the Deselect methods can restore it from
				// m_EnvironmentMap.
				m_ValidEntries.put(pEnvKeyMap, mainValueMap);
			}

			// Sub types whose environment maps are identical share one key and one inner map. If
			// two of them have the same main type, the later one in TAK_SUB order overwrites the
			// earlier.
			mainValueMap.put(pLastMainTak, pLastSubTak);
		}
	}

	/**
	 * Verdoppelt einfache Hochkommas, damit der Wert sicher in ein
	 * SQL-Stringliteral eingesetzt werden kann.
	 */
	private static String escapeSqlLiteral(String pValue) {
		return pValue == null ? null : pValue.replace("'", "''");
	}

	public CEnvironmentMapping(String pProductGroup) throws ConfiguratorException {
		m_EnvironmentMap = new HashMap<HashMap<String, Object>, HashMap<String, String>>();
		m_ValidEntries = new HashMap<HashMap<String, Object>, HashMap<String, String>>();
		try {
			// Single quotes are doubled, so O'X becomes O''X. The value is used in both LIKE
			// conditions.
			String productGroup = escapeSqlLiteral(pProductGroup);
			String sql = new StringBuilder(
					"SELECT T1.TAK_ENV AS TAK_ENV, T1.VALUE_TEXT AS VALUE_TEXT, T1.VALUE_ZAHL AS VALUE_ZAHL,")
					.append("T1.TAK_MAIN AS TAK_MAIN, T1.TAK_SUB AS TAK_SUB FROM ")
					.append("(SELECT TAK_ENV, VALUE_TEXT, VALUE_ZAHL, TAK_MAIN, TAK_SUB ")
					.append("FROM (AttribEnvSub INNER JOIN Attrib2ProductRelation ON AttribEnvSub.TAK_SUB = Attrib2ProductRelation.TAK_ID) ")
					.append("INNER JOIN (AttribEnvMap INNER JOIN AttribEnv ON AttribEnvMap.NRU = AttribEnv.NRU) ")
					.append("ON AttribEnvSub.NRA = AttribEnvMap.NRA ")
					.append("WHERE Attrib2ProductRelation.ERZGR like '")
					.append(productGroup)
					.append("') T1, Attrib2ProductRelation T2 WHERE")
					.append(" T1.TAK_MAIN = T2.TAK_ID AND T2.ATTRIBTYPE like 'M' AND")
					.append(" T2.ERZGR like '")
					.append(productGroup)
					.append("' ORDER BY T1.TAK_SUB, T1.TAK_ENV").toString();

			ResultSet rs = DataBaseAction.sendSqlCommand(sql);

			try {
				String lastMainTak = "";
				String lastSubTak = "";
				String currEnvTak;
				Object currEnvValue;
				String currMainTak;
				String currSubTak;
				HashMap<String, Object> envKeyMap = null;

				while (rs.next()) {
					currSubTak = rs.getString("tak_sub");
					currMainTak = rs.getString("tak_main");
					// Grouping relies on ORDER BY T1.TAK_SUB: all rows of one sub type build one
					// key map. The main type is taken from the group's first row. On the first row
					// envKeyMap is still null, and add ignores that call.
					if (lastSubTak.equals(currSubTak) == false) {
						// The previous group's key map is complete only here, so it is inserted
						// only now and is never changed afterwards.
						add(envKeyMap, lastMainTak, lastSubTak);
						envKeyMap = new HashMap<String, Object>();
						lastSubTak = currSubTak;
						lastMainTak = currMainTak;
					}
					currEnvTak = rs.getString("tak_env");
					currEnvValue = null;
					// getDouble returns 0 for SQL NULL, so getObject is checked first. Numeric
					// values are stored as Double, so callers must pass a Double: an Integer 3
					// never equals Double 3.0.
					if (rs.getObject("value_zahl") != null) {
						currEnvValue = rs.getDouble("value_zahl");
					} else {
						currEnvValue = rs.getString("value_text");
					}
					if (envKeyMap != null) {
						envKeyMap.put(currEnvTak, currEnvValue);
					}
				}

				// The loop stores a group only when the next one starts, so the last group is
				// stored here. With no rows, envKeyMap is null and nothing is added.
				add(envKeyMap, lastMainTak, lastSubTak);

				rs.close();
			} catch (SQLException pException) {
				// The SQL text is passed along so the failing statement is visible in the
				// exception.
				throw new ConfiguratorException(pException.getMessage(), pException.getSQLState(), pException.getErrorCode(), "CEnvironmentMapping", sql);
			}
		} catch (ConfiguratorException pException) {
			throw pException;
		}
	}

	/**
	 * Selektiert den Umfeld-Merkmal-Wert, so daß nur noch die assoziierten
	 * Unterzeichenmerkmale aktiv bleiben.
	 * 
	 * @param pEnvTak
	 * @param pEnvValue
	 */
	public void SelectEnvAttrib(String pEnvTak, Object pEnvValue) {
		// put on an existing key does not change the map's structure, so it does not disturb the
		// key set iterator. Adding or removing keys inside these loops would throw
		// ConcurrentModificationException.
		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		while (iterValidEntries.hasNext()) {

			// Iteration über alle Additionen (Map aus: Umfeldmerkmaltyp ->
			// Wert) der validen Map
			HashMap<String, Object> envKeyMap = iterValidEntries.next();

			// entnimm den Wert des übergebenen Umfeldmerkmaltyps
			Object value = envKeyMap.get(pEnvTak);
			// Entnimm, falls es sich um das ausgewählte Merkmalstyp handelt,
			// den Wert der Map
			if (value != null) {
				// falls Merkmalswert nicht ausgewählt wurde...
				if (pEnvValue.equals(value) == false) {
					// ...setze die Map-Addition auf ungültig
					m_ValidEntries.put(envKeyMap, null);
				}
			}
		}
	}

	/**
	 * Liefert für den übergebenen Hauptmerkmaltyp und Unterzeichenmerkmaltyp
	 * die Additionen der Umfeldmerkmaltypen und deren Werte
	 * 
	 * @param pMainTak
	 *            der übergebene Hauptmerkmaltyp
	 * @param pSubTak
	 *            der übergebene Unterzeichenmerkmaltyp
	 * @return die Eintragungen aus Umfeldmerkmaltyp -> Wert in Form einer Map
	 */
	public HashMap<String, Object> getEnvAttribAndValue4SubAndMainTak(
			String pMainTak, String pSubTak) {
		HashMap<String, Object> envAttrib = null;

		if (pMainTak != null && pSubTak != null) {
			// Iteration über alle Additionen (Map aus: Umfeldmerkmaltyp ->
			// Wert) der validen Map
			Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
					.keySet().iterator();
			while (iterValidEntries.hasNext()) {
				// entnimm die Map aus: Umfeldmerkmaltyp -> Wert
				HashMap<String, Object> envKeyMap = iterValidEntries.next();
				// entnimm die Map aus: Hauptmerkmaltyp -> Unterzeichenmerkmaltyp
				HashMap<String, String> mainValueMap = m_ValidEntries
						.get(envKeyMap);
				if (mainValueMap != null) {
					// entnimm den zum übergebenen Hauptmerkmaltyp zugehörigen
					// Unterzeichenmerkmaltyp
					String tak = mainValueMap.get(pMainTak);
					// falls der Unterzeichenmerkmaltyp mit dem übergebenen
					// Unterzeichenmerkmaltyp übereinstimmt...
					if (pSubTak.equals(tak)) {
						// ...entnimm die Umfeldmerkmaltypen->Werte-Map ...
						envAttrib = envKeyMap;
						break;
					}
				}
			}
		}
		return envAttrib;
	}

	/**
	 * Liefert für den übergebenen Umfeldmerkmaltyp bei Auswahl des übergebenen
	 * Merkmalwertes alle zugehörigen Unterzeichenmerkmale
	 * 
	 * @param pEnvTak
	 *            der übergebene Umfeldmerkmaltyp
	 * @param pEnvValue
	 *            der übegebene Merkmalswert
	 * @return die Liste aller zugehörigen Unterzeichenmerkmaltypen
	 */
	public HashSet<String> getSubAttribs4EnvAttribAndValue(String pEnvTak,
			Object pEnvValue) {
		HashSet<String> result = new HashSet<String>();

		// Iteration über alle Additionen (Umfeldmerkmaltyp -> Wert) der validen
		// Map
		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		while (iterValidEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterValidEntries.next();

			// entnimm die zum übergebenen Umfeldmerkmaltyp zugehörige
			// Zuordnung
			Object value = envKeyMap.get(pEnvTak);

			// sofern es ein (aktives) Element in der valide Map der Umfeldmerkmaltypen-Wert-Map gibt
			if (value != null) {
				// falls der aktuelle (selektierte) Umfeldmerkmalwert mit
				// übergebenen zusammenfällt
				if (pEnvValue.equals(value)) {
					// entnimm die Map aus Hauptmerkmaltyp ->
					// Unterzeichenmerkmaltyp
					HashMap<String, String> mainValueMap = m_ValidEntries
							.get(envKeyMap);
					if (mainValueMap != null) {
						// ... füge dessen Werte zum Rückgabeset hinzu
						result.addAll(mainValueMap.values());
					}
				}
			}
		}

		return result;
	}

	/**
	 * Ignores the value: every valid entry containing pEnvTak contributes its sub types.
	 */
	public HashSet<String> GetSubAttribs4EnvAttrib(String pEnvTak)
	{
		HashSet<String> result = new HashSet<String>();

		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries.keySet().iterator();
		while (iterValidEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterValidEntries.next();
			Object value = envKeyMap.get(pEnvTak);
			if (value != null) { // falls Env-Taktyp gefunden wurde
				HashMap<String, String> mainValueMap = m_ValidEntries.get(envKeyMap); // die Map, die für einen einzigen Env-Wert, Hauptmerkmaltyp mit zugehörigen Unterzeichenmerkmaltypen

				if (mainValueMap != null) {
					result.addAll(mainValueMap.values());
				}
			}
		}

		return result;
	}

	public void InvalidateEnvValue(String pEnvTak, Object pEnvValue) {
		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		while (iterValidEntries.hasNext()) {
			// Iteration über die Additionen der Umfeldmerkmaltypen und deren
			// Werte der validen Map
			HashMap<String, Object> envKeyMap = iterValidEntries.next();

			// entnimm die Zuordnung des übergebenen Umfeldmerkmaltypen
			Object value = envKeyMap.get(pEnvTak);

			// sofern der Wert des Umfeldmerkmalstyps mit dem übergebenen Wert
			// übereinstimmt
			if (value != null && pEnvValue.equals(value)) {
				// ...setze die Eintragung des Umfeldmerkmaltyp-Wert-Map auf
				// ungültig
				m_ValidEntries.put(envKeyMap, null);
			}
		}
	}

	/**
	 * Macht die Selektion des Umfeld-Merkmalwertes wieder rückgängig, so daß
	 * alle Unterzeichenmerkmale für die Auswahl vorhanden sind.
	 * 
	 * @param pEnvTak
	 */
	public void DeselectEnvAttrib(String pEnvTak) {
		// Every entry holding pEnvTak is restored from the full map, including entries invalidated
		// by SelectMainAttrib or InvalidateEnvValue.
		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		while (iterValidEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterValidEntries.next();
			Object value = envKeyMap.get(pEnvTak);
			// falls der übergebene Umfeldmerkmaltyp enthalten ist ...
			if (value != null) {
				// ...entnimm die ursprüngliche Map aus Hauptmerkmaltyp ->
				// Unterzeichenmerkmaltyp...
				HashMap<String, String> mainValueMap = m_EnvironmentMap
						.get(envKeyMap);
				if (mainValueMap != null) {
					// ...und füge diese Hauptmerkmale-Subzeichenmerkmalstyp-Map
					// wieder in die valide Map ein
					m_ValidEntries.put(envKeyMap, mainValueMap);
				}
			}
		}
	}

	/**
	 * Selektiert den übergebenen Hauptmerkmaltyp, so daß nur noch die dem
	 * Hauptmerkmaltyp assoziierten Unterzeichenmerkmaltypen zur Auswahl
	 * gelassen werden.
	 * 
	 * @param pMainTak
	 *            der übergebene Hauptmerkmaltyp
	 * @param pSubTaks
	 *            das Unterzeichenmerkmalset
	 */
	public void SelectMainAttrib(String pMainTak, HashSet<String> pSubTaks) {
		// Entries without pMainTak stay valid. pSubTaks must be non-null whenever an entry
		// contains pMainTak.
		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		// Iteration über die Additionen der Umfeldmerkmaltypen und deren Werte
		// der validen Map
		while (iterValidEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterValidEntries.next();
			// entnimm die zugehörige Map von
			// Hauptmerkmaltyp -> Unterzeichenmerkmaltyp
			HashMap<String, String> mainValueMap = m_ValidEntries.get(envKeyMap);

			if (mainValueMap != null) {
				// entnimm den zum übergebenen Hauptmerkmaltyp zugehörigen
				// Unterzeichenmerkmaltyp
				String takSub = mainValueMap.get(pMainTak);
				// sofern der Unterzeichenmerkmaltyp existierte und nicht zum
				// übergebenen Unterzeichenmerkmalset enthalten ist...
				if (takSub != null && !pSubTaks.contains(takSub)) {
					// ...so setze die Mapaddition der einen Umfeldmerkmaltyp
					// und dessen Wert vereint mit der Map vom
					// Hauptmerkmaltyp->Unterzeichenmerkmaltyp auf ungültig
					m_ValidEntries.put(envKeyMap, null);
				}
			}
		}
	}

	/**
	 * Macht die Selektion des Hauptmerkmal-Wertes wieder rückgängig, so daß
	 * alle Unterzeichenmerkmale für die Auswahl vorhanden sind.
	 * 
	 * @param pMainTak
	 */
	public void DeselectMainAttrib(String pMainTak) {
		// Restores every entry whose original map contains pMainTak, whatever invalidated it.
		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		while (iterValidEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterValidEntries.next();
			HashMap<String, String> mainValueMap = m_EnvironmentMap
					.get(envKeyMap);
			if (mainValueMap != null) {
				String takSub = mainValueMap.get(pMainTak);
				if (takSub != null) {
					m_ValidEntries.put(envKeyMap, m_EnvironmentMap
							.get(envKeyMap));
				}
			}
		}
	}

	/**
	 * Does nothing for attributes that are not of type ENV. It adds one CDaten per valid entry, so
	 * a value shared by several entries is added several times.
	 */
	public void fillEnvAttribData(CAttribut pEnvAttrib) {
		CDaten tempCDaten;
		HashMap<String, Object> EnvKeyMap;
		Object value;
		Iterator<HashMap<String, Object>> i;

		if (pEnvAttrib.getType().equals(CAttributeType.ENV)) {
			pEnvAttrib.clearDaten();
			i = m_ValidEntries.keySet().iterator();
			while (i.hasNext()) {
				EnvKeyMap = i.next();
				value = EnvKeyMap.get(pEnvAttrib.getTAK_ID());
				if (value != null && m_ValidEntries.get(EnvKeyMap) != null) {
					if (value instanceof Double) {
						tempCDaten = new CDaten(pEnvAttrib, ((Double) value).doubleValue());
						pEnvAttrib.addDaten(tempCDaten);
					}
					else {
						tempCDaten = new CDaten(pEnvAttrib, value);
						pEnvAttrib.addDaten(tempCDaten);
					}		
				}
			}
		}
	}

	public HashSet<String> getValidSubTaks4MainTak(String pMainTak) {
		HashSet<String> result = new HashSet<String>();

		Iterator<HashMap<String, Object>> iterValidEntries = m_ValidEntries
				.keySet().iterator();
		// Iteration über die Additionen der Umfeldmerkmaltypen und deren Werte
		// der validen Map
		while (iterValidEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterValidEntries.next();
			// entnimm die zugehörige Map von
			// Hauptmerkmaltyp -> Unterzeichenmerkmaltyp
			HashMap<String, String> mainValueMap = m_ValidEntries.get(envKeyMap);
			if (mainValueMap != null) {
				// entnimm den zum übergebenen Hauptmerkmaltyp zugehörigen
				// Unterzeichenmerkmaltyp
				String subTak = mainValueMap.get(pMainTak);

				// ...und füge ihn, falls vorhanden, dem Rückgabeset hinzu
				if (subTak != null) {
					result.add(subTak);
				}
			}
		}

		return result;
	}

	/**
	 * Reads m_EnvironmentMap, so earlier selections and invalidations have no effect here.
	 */
	public HashSet<String> getAllSubTaks4MainTak(String pMainTak) {
		HashSet<String> result = new HashSet<String>();
		Iterator<HashMap<String, Object>> iterEntries = m_EnvironmentMap
				.keySet().iterator();
		// Iteration über die Additionen der Umfeldmerkmaltypen und deren Werte
		// der gesamten Map
		while (iterEntries.hasNext()) {
			HashMap<String, Object> envKeyMap = iterEntries.next();
			// entnimm die zugehörige Map von
			// Hauptmerkmaltyp -> Unterzeichenmerkmaltyp
			HashMap<String, String> mainValueMap = m_EnvironmentMap
					.get(envKeyMap);
			if (mainValueMap != null) {
				// entnimm den zum übergebenen Hauptmerkmaltyp zugehörigen
				// Unterzeichenmerkmaltyp
				String subTak = mainValueMap.get(pMainTak);

				// ...und füge ihn, falls vorhanden, dem Rückgabeset hinzu
				if (subTak != null) {
					result.add(subTak);
				}
			}
		}
		return result;
	}

	@Override
	public CEnvironmentMapping clone() throws CloneNotSupportedException {
		// Deep copy through serialization. Within one stream, object identity is preserved, so in
		// the copy both maps still share their inner map instances. Returns null instead of
		// throwing if writing or reading fails.
		ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
		ObjectOutputStream outStream = null;
		ByteArrayInputStream bufInStream;
		ObjectInputStream inStream;
		byte[] buf;
		Object deserialized = null;

		try {
			outStream = new ObjectOutputStream(bufOutStream);
			outStream.writeObject(this);
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return null;
		}

		buf = bufOutStream.toByteArray();

		try {
			bufInStream = new ByteArrayInputStream(buf);
			inStream = new ObjectInputStream(bufInStream);
			deserialized = inStream.readObject();
			outStream.close();
			bufOutStream.close();
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}

		return (CEnvironmentMapping) deserialized;
	}

	@Override
	public String toString() {
		// Full map first, then the valid map. Invalidated entries show as null there.
		return toString(m_EnvironmentMap) + "\n\n" + toString(m_ValidEntries);
	}

	private String toString(
			HashMap<HashMap<String, Object>, HashMap<String, String>> m) {
		Iterator<HashMap<String, Object>> i = m.keySet().iterator();
		StringBuffer back = new StringBuffer();
		Object next;

		while (i.hasNext()) {
			next = i.next();
			back.append(next);
			back.append(" / ");
			back.append(m.get(next));
			back.append("\n");
		}

		return back.toString();
	}

}
