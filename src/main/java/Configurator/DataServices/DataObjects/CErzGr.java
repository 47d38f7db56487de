/*
 * Loads one product group for one language from the database and builds its attribute model. The
 * constructor runs its queries in a fixed order: the group description, the two lists of
 * main-attribute TAKs, the attribute definitions joined with their translations and units, and
 * then the distinct possible values of each plain attribute. After that it sorts the attributes
 * into environment and main sets; each main attribute collects its sub-attributes through the
 * environment mapping. The data mapper is created next, and the default values are built last
 * because that step needs the attribute map, the translation mapping and the data mapper.
 */
package Configurator.DataServices.DataObjects;

import Common.Product.CAttribute;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.Enums.CAttributeType;
import Configurator.DataServices.Enums.CCompareOperator;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public final class CErzGr implements Cloneable, Serializable {

	/**
	 * clone() copies through Java serialization, so every non-transient field must hold
	 * serializable objects; otherwise writeObject fails and clone returns null.
	 */
	static final long	serialVersionUID	= -9001141735132877820L;

	private String		mProductGroup		= null;
	private String		mDescription		= null;
	/**
	 * Keyed by the trimmed TAK_ID from the attribute query and sorted by key, so the
	 * classification loop visits TAKs in that order; it stays null if the query fails before the
	 * map is created.
	 */
	private TreeMap<String, CAttribut>	m_Attribute			= null;
	private CEnvironmentMapping	m_EnvironmentMapping;
	private CTranslationMapping	m_TranslationMapping;
	private HashMap<String, CAttribut> m_EnvironmentAttribs = new HashMap<String, CAttribut>();
	private HashMap<String, CAttribut> m_MainAttribs = new HashMap<String, CAttribut>();
	/**
	 * Filled from MainAttribsWithNullValues for this group; IsMainTakWithNullValues counts a TAK
	 * here only if it is also a main attribute.
	 */
	private HashSet<String>			   m_MainAttribsWithNullValues = new HashSet<String>();
	private HashSet<String>            m_MainAttribsWithEnvDisplay = new HashSet<String>();
	private CDataMapper        m_DataMapper = null;
	/**
	 * Equality comparisons built by loadDefaultValues; getDefaultValues hands out this list
	 * itself.
	 */
	private List<CDatenComp>           m_DefaultValues = new ArrayList<CDatenComp>();
	
	
	public CErzGr(CSID LangId, String strErzgr) throws ConfiguratorException {
		setProductGroup(strErzgr);
		// Both mappings are built before any query, because the classification loop below calls
		// m_EnvironmentMapping.fillEnvAttribData.
		m_EnvironmentMapping = new CEnvironmentMapping(this.getProductGroup());
		m_TranslationMapping = new CTranslationMapping(LangId, this.getProductGroup());
		try {
			String sql = "Select beschreibung from ProductGroupsTranslation where " +
					"Erzgr like '";
			// quoteLiteral doubles embedded quotes, so a group A'B is sent as 'A''B'.
			sql += quoteLiteral(this.getProductGroup()) + "' and S_ID like '" + LangId.toString() + "'";
			ResultSet rs = DataBaseAction.sendSqlCommand(sql);
			try {
				// Only the first matching row is used; with no row the description stays null.
				if (rs.next()) {
					mDescription = rs.getString("beschreibung");
				}
				rs.close();
			} catch (SQLException pException) {
				pException.printStackTrace();
			}
			
			sql = "Select tak_id from MainAttribsWithNullValues where " +
			      "[Erzgr] like '" + quoteLiteral(this.getProductGroup()) + "'";
			rs = DataBaseAction.sendSqlCommand(sql);			
			try {
				while (rs.next()) {
					m_MainAttribsWithNullValues.add(rs.getString("tak_id"));
				}
				rs.close();
			} catch (SQLException pException) {
				pException.printStackTrace();
			}
			
			sql = "Select tak_id from MainAttribsWithEnvDisplay where " +
	              "[Erzgr] like '" + quoteLiteral(this.getProductGroup()) + "'";
			rs = DataBaseAction.sendSqlCommand(sql);			
			try {
				while (rs.next()) {
					m_MainAttribsWithEnvDisplay.add(rs.getString("tak_id"));
				}
				rs.close();
			} catch (SQLException pException) {
				pException.printStackTrace();
			}
			
			// The inner joins keep only attributes that have a definition and a translation; the
			// left joins keep attributes without a unit, and the "is null" branch keeps those rows
			// while unit translations are limited to LangId.
			sql = "Select * from (((Attrib2ProductRelation INNER JOIN AttribDefinition ";
			sql += "ON Attrib2ProductRelation.TAK_ID = AttribDefinition.TAK_ID) ";
			sql += "INNER JOIN AttribTranslation ON AttribDefinition.TAK_ID = AttribTranslation.TAK_ID) ";
			sql += "LEFT JOIN UnitDefinition ON AttribDefinition.EINHEIT_ID = UnitDefinition.EINHEIT_ID) ";
			sql += "LEFT JOIN UnitTranslation ON AttribDefinition.EINHEIT_ID = UnitTranslation.EINHEIT_ID ";
			sql += "WHERE Attrib2ProductRelation.[Erzgr] like '" + quoteLiteral(this.getProductGroup()) + "' ";
			sql += "AND AttribTranslation.[S_ID] like '" + LangId.toString() + "' ";
			sql += "AND (UnitTranslation.[S_ID] like '" + LangId.toString() + "' ";
			sql += "OR UnitTranslation.[S_ID] is null)";
			
			rs = DataBaseAction.sendSqlCommand(sql);
			List<CAttribut> newAttribs = new LinkedList<CAttribut>();
			try {
				m_Attribute = new TreeMap<String, CAttribut>();
				while (rs.next()) {
					CAttribut newAttrib = new CAttribut();
					// column names may need the table prefix depending on the driver
					try {
						newAttrib.setTAK_ID(rs.getString("tak_id").trim());
					} catch (Exception e) {
						newAttrib.setTAK_ID(rs.getString("Attrib2ProductRelation.tak_id").trim());
					}
					// The first character of attribtype picks the type; an empty value throws
					// StringIndexOutOfBoundsException, which no catch here handles, so it leaves
					// the constructor.
					newAttrib.setType(CAttributeType.getType(rs.getString("attribtype").charAt(0)));
					// Only 'T' means selection-relevant; any other first character gives false.
					newAttrib.setAuswahlrelevant(rs.getString("auswahlrelevant").charAt(0) == 'T');
					try {
						newAttrib.setDatentyp(rs.getString("datentyp").charAt(0));
					} catch (Exception e) {
						newAttrib.setDatentyp(rs.getString("Attrib2ProductRelation.datentyp").charAt(0));
					}
					newAttrib.setTableName(rs.getString("table").trim());
					// The null check comes first because getDouble returns 0 for SQL NULL, which
					// would otherwise be stored as a real factor.
					if (rs.getObject("umrfak") != null) {
						newAttrib.setUmrFak(rs.getDouble("umrfak"));
					}
					try {
						if (rs.getObject("einheit_id") != null) {
							newAttrib.setEinheit_ID(rs.getString("einheit_id"));
						}
					} catch (Exception e) {
						if (rs.getObject("AttribDefinition.einheit_id") != null) {
							newAttrib.setEinheit_ID(rs.getString("AttribDefinition.einheit_id"));
						}
					}
					if (rs.getObject("si_ein_k") != null) {
						newAttrib.setEinheitKurzName(rs.getString("si_ein_k"));
					}
					if (rs.getObject("tak_ui_text") != null) {
						newAttrib.setTAK_Gestext(rs.getString("tak_ui_text").trim());
					}
					newAttribs.add(newAttrib);
					
					// If a TAK appears in two rows, the later object replaces the earlier one in
					// the map, but both stay in newAttribs and both have their values queried.
					m_Attribute.put(newAttrib.getTAK_ID(), newAttrib);
				}
				rs.close();
			} catch (SQLException pException) {
				// Only a failure of the attribute query stops construction; it is rethrown with
				// the SQL state, the error code and the statement.
				throw new ConfiguratorException(pException.getMessage(), pException.getSQLState(), pException.getErrorCode(), "CErzGr", sql);
			}
			
			// Values are loaded only after the attribute result set is closed, so each value query
			// runs on its own.
			for (CAttribut newAttrib : newAttribs) {
				queryPossibleValuesForAttribute(newAttrib);
			}

			// ENV and MAIN attributes go into their own maps; other types stay only in
			// m_Attribute.
			Iterator<String> iterAttribs = m_Attribute.keySet().iterator();
			while (iterAttribs.hasNext())
			{
				String tak = iterAttribs.next();
				CAttribut attrib = m_Attribute.get(tak);
				
				if (attrib != null)
				{
					if (attrib.getType().equals(CAttributeType.ENV))
					{
						m_EnvironmentAttribs.put(tak, attrib);
						m_EnvironmentMapping.fillEnvAttribData(attrib);
					}
					
					if (attrib.getType().equals(CAttributeType.MAIN))
					{
						m_MainAttribs.put(tak, attrib);
						// This runs after all possible values are loaded, so the sub-attributes
						// added here already carry their data.
						fillMainAttribData(tak);
					}
				}
			}
			
			// Must come before loadDefaultValues, which calls m_DataMapper.mapFromLong2Short.
			m_DataMapper = new CDataMapper(LangId, this.getProductGroup());
			loadDefaultValues();
		} catch (ConfiguratorException pException) {
			throw pException;
		}
	}
	
	/**
	 * Rebuilds a main attribute's data from the sub-TAKs that the environment mapping marks as
	 * valid for it. An unknown main TAK returns without change, and sub-TAKs missing from
	 * m_Attribute are skipped. The sub-attributes are added in HashSet iteration order, so that
	 * order is not fixed.
	 */
	protected void fillMainAttribData(String TakMain) {
		CAttribut attribMain = m_MainAttribs.get(TakMain);
		if (attribMain == null)
		{
			return;
		}
		attribMain.clearDaten();
		HashSet<String> ValidSubAttribs = m_EnvironmentMapping.getValidSubTaks4MainTak(TakMain);
		Iterator<String> iter = ValidSubAttribs.iterator();
		while (iter.hasNext())
		{
			String TakSub = iter.next();
			CAttribut attribSub = m_Attribute.get(TakSub);
			if (attribSub != null)
			{
				attribMain.addDaten(attribSub);
			}
		}
	}
	
	public boolean isMainTak(String tak)
	{
		return m_MainAttribs.containsKey(tak);		
	}
	
	/**
	 * True only when the TAK is a main attribute and is also in the null-values list.
	 */
	public boolean IsMainTakWithNullValues(String tak)
	{
		if (m_MainAttribs.containsKey(tak) && m_MainAttribsWithNullValues.contains(tak))
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	public boolean IsMainTakWithEnvDisplay(String tak)
	{
		if (m_MainAttribs.containsKey(tak) && m_MainAttribsWithEnvDisplay.contains(tak))
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	public boolean isEnvTak(String tak)
	{
		return m_EnvironmentAttribs.containsKey(tak);
	}
	
	/**
	 * Returns a clone instead of the held mapping, or null if cloning throws
	 * CloneNotSupportedException.
	 */
	public CEnvironmentMapping getEnvironmentMapping() {
		try
		{
			return m_EnvironmentMapping.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}	

	public String getProductGroup() {
		return mProductGroup;
	}
	
	public void setProductGroup(String pErzGr) {
		this.mProductGroup = pErzGr;
	}
	
	public String getBeschreibung() {
		return mDescription;
	}
	
	/**
	 * Returns null for an unknown TAK, and also while the attribute map has not been created.
	 */
	public CAttribut getAttribut(String TAK) {
		if (m_Attribute != null) {
			return m_Attribute.get(TAK);
		}
		return null;
	}
	
	/**
	 * Returns the live map, so any change a caller makes also changes this group.
	 */
	public TreeMap<String, CAttribut> getAttribList() {
		return this.m_Attribute;
	}
	
	public CTranslationMapping getTranslationMapping() {
		return this.m_TranslationMapping;
	}
	
	public CDataMapper getDataMapper() {
		return this.m_DataMapper;
	}
	
	public List<CDatenComp> getDefaultValues() {
		return this.m_DefaultValues;
	}
	
	// deep copy via serialization
	@Override
	public CErzGr clone() {
	    // Writes this object to a byte buffer and reads it back, which copies the whole object
	    // graph. Any failure prints the stack trace and returns null.
	    ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
	    ObjectOutputStream outStream = null;
	    Object deserialized = null;
	    	    
	    try {
	      outStream = new ObjectOutputStream(bufOutStream);
	      outStream.writeObject(this);
	    } catch (IOException e) {
	      e.printStackTrace(System.err);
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
	    } catch (Exception e) {
	      e.printStackTrace(System.err);
	      return null;
	    }
	    return (CErzGr) deserialized;
	}
	
	/**
	 * These four overloads pass straight through to m_DataMapper, which the constructor sets.
	 */
	public void mapFromShort2Long(CDatenComp comp)
	{
		m_DataMapper.mapFromShort2Long(comp);
	}
	
	public String mapFromShort2Long(String shortTak)
	{
		return m_DataMapper.mapFromShort2Long(shortTak);
	}
	
	public void mapFromLong2Short(CAttribute attr)
	{
		m_DataMapper.mapFromLong2Short(attr);
	}
	
	public String mapFromLong2Short(String longTak)
	{
		return m_DataMapper.mapFromLong2Short(longTak);
	}
	
	public String getTextForID(int id)
	{
		return m_TranslationMapping.getTextForID(id);
	}
	
	public Integer getIDforText(String text, String tak)
	{
		return m_TranslationMapping.getIDforText(text, tak);
	}
	
	/**
	 * Turns each DefaultValues row whose TAK is a known attribute into an EQUAL comparison on the
	 * short TAK. Rows for unknown TAKs are dropped. Errors are only printed, so the group keeps
	 * whatever defaults were read before the failure.
	 */
	@SuppressWarnings("boxing")
	private void loadDefaultValues()
	{
		String sql = "SELECT TAK_ID, TEXT, NUMBER FROM DefaultValues where ErzGr like '";
		sql += quoteLiteral(this.getProductGroup()) + "'";
		try {
			ResultSet rs = DataBaseAction.sendSqlCommand(sql);

			try {
				while (rs.next()) {			  
					String tak = rs.getString("tak_id");
					String text = rs.getString("text");
					Double zahl = null;
					// getDouble returns 0 for SQL NULL, so the column is checked with getObject
					// first.
					if ( rs.getObject("number") != null ) {
						zahl = (rs.getDouble("number"));
					}
				
					CAttribut attrib = m_Attribute.get(tak);
								
					if ( attrib != null ) {
						// For TRANSLATION attributes the number is a text ID: a stored 12.0
						// becomes getTextForID(12), and that text replaces the text column.
						if ( attrib.getDatentyp().equals(CDataType.TRANSLATION) && zahl != null) {
							text = m_TranslationMapping.getTextForID(zahl.intValue());
						}
					
						// The lookup above uses the TAK as stored in the database, because
						// m_Attribute is keyed that way; only the stored comparison uses the short
						// form.
						tak = m_DataMapper.mapFromLong2Short(tak);
					
						CDatenComp CDC = new CDatenComp();	
						CDC.setComperator(CCompareOperator.EQUAL.toString());
					    CDC.setTAK_ID(tak);
					
					    // Text takes precedence over the number; if both are null the comparison
					    // holds only the TAK and the operator.
					    if (text != null) {
						   CDC.setText(text);
					    } else {
						   if (zahl != null) {
							  CDC.setZahl(zahl);
					       }		
					    }
					
					    m_DefaultValues.add(CDC);
					}			
				}
				
				rs.close();
			} catch (SQLException pException) {
				pException.printStackTrace();
			}		
		} catch (ConfiguratorException pException) {
			pException.printStackTrace();
		}		
	}
	
	/**
	 * Doubles each single quote so the value fits in a quoted SQL literal: O'K becomes O''K. A
	 * null value stays null.
	 */
	private static String quoteLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Fills a plain attribute with the distinct values of its own column, named by its TAK, from
	 * its own table. ENV and MAIN attributes are skipped, since their data come from the mappings.
	 * A failed query is printed and skipped; a failure while reading clears any values that were
	 * already added.
	 */
	private void queryPossibleValuesForAttribute(CAttribut pAttrib)
	{
		ResultSet rs = null;
		
		if (pAttrib.getType().equals(CAttributeType.ENV) ||
			pAttrib.getType().equals(CAttributeType.MAIN))
		{
			return;
		}
		
		String sql = "Select distinct [" + pAttrib.getTAK_ID() + "] from [";
		sql += pAttrib.getTableName() + "]";

		try {
			rs = DataBaseAction.sendSqlCommand(sql);
		} catch (ConfiguratorException Err) {
			System.err.println(sql);
			Err.printStackTrace();
			return;
		}

		try {
			while (rs.next()) {
				CDaten daten = new CDaten(pAttrib, rs);
				pAttrib.addDaten(daten);
			}
			rs.close();
		} catch (SQLException e) {
			pAttrib.clearDaten();
		}
	}

}
