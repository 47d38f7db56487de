/*
 * Holds the translation texts of one ERZGR group in memory and looks them up in both directions.
 * The constructor runs one query and puts each row into two sorted maps: one keyed by id and
 * language, the other by language, TAK id and text. A lookup that finds nothing, in a language
 * other than the fallback language, retries in the fallback language. The overloads without a
 * language argument use the language given to the constructor.
 */
package Configurator.DataServices.DataObjects;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.Enums.CSID;

import com.siemens.simaris.design.gat.GATPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeMap;

public class CTranslationMapping
	implements Serializable, Cloneable
{
	/**
	 * Key of the id-to-text map, ordered by id first and then by language; CSID compares by enum
	 * declaration order (GERMAN, ENGLISH, USERDEFINED).
	 */
	private class CMapIDToTextKey
		implements Serializable, Comparable<CMapIDToTextKey>, Cloneable
	{
		private static final long serialVersionUID = 1051328310797525353L;
		
		private CSID m_sid;
		private Integer m_id;
		
		public CMapIDToTextKey(Integer id, CSID sid)
		{
			m_sid = sid;
			m_id = id;
		}
		
		/**
		 * getSID throws a RuntimeException for any s_id other than the three known ids, null
		 * included.
		 */
		public CMapIDToTextKey(int id, String sid)
		{
			this(id, (CSID.getSID(sid)));
		}

		
		public int compareTo(CMapIDToTextKey o)
		{
			int result = m_id.compareTo(o.m_id);
			return (result != 0) ? result : m_sid.compareTo(o.m_sid);
		}
		
		/**
		 * Deep copy made by writing this key to a byte array with Java serialization and reading
		 * it back; any IOException or class error yields null instead of an exception.
		 */
		public CMapIDToTextKey clone() throws CloneNotSupportedException
		{
			ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
			Object deserialized = null;
			ObjectOutputStream outStream;
			
			try
			{
				outStream = new ObjectOutputStream(bufOutStream);
				outStream.writeObject(this);
			}
			catch (IOException e)
			{
				return null;
			}
   
			byte [] buf = bufOutStream.toByteArray();
			
			try
			{
				ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
				ObjectInputStream inStream = new ObjectInputStream(bufInStream);
				deserialized = inStream.readObject();
				
				outStream.close();
				bufOutStream.close();
				inStream.close();
			}
			catch (Exception e)
			{
				return null;
			}
				
			return (CMapIDToTextKey) deserialized;
		}
	}

	/**
	 * Key of the text-to-id map, compared by language, then TAK id, then text; each step decides
	 * only when the earlier ones are equal.
	 */
	private class CMapTextToIDKey
		implements Serializable, Comparable<CMapTextToIDKey>, Cloneable
	{
		private static final long serialVersionUID = -1175566538467697014L;

		private CSID m_sid;
		private String m_Tak;
		private String m_Text;
		
		public CMapTextToIDKey(String sid, String tak, String text)
		{
			this((CSID.getSID(sid)), tak, text);
		}

		public CMapTextToIDKey(CSID sid, String tak, String text)
		{
			m_sid = sid;
			m_Tak = tak;
			m_Text = text;
		}

		
		public int compareTo(CMapTextToIDKey key)
		{
			int result = m_sid.compareTo(key.m_sid);
			if (result != 0)
				return result;
		
			result = m_Tak.compareTo(key.m_Tak);
			if (result != 0)
				return result;
		
			return m_Text.compareTo(key.m_Text);
		}
		
		public CMapTextToIDKey clone() throws CloneNotSupportedException
		{
			ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
			Object deserialized = null;
			ObjectOutputStream outStream;
			
			try
			{
				outStream = new ObjectOutputStream(bufOutStream);
				outStream.writeObject(this);
			}
			catch (IOException e)
			{
				return null;
			}

			byte [] buf = bufOutStream.toByteArray();
			
			try
			{
				ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
				ObjectInputStream inStream = new ObjectInputStream(bufInStream);
				deserialized = inStream.readObject();
				
				outStream.close();
				bufOutStream.close();
				inStream.close();
			}
			catch (Exception e)
			{
				return null;
			}
				
			return (CMapTextToIDKey) deserialized;
		}
	}
	
	private static final long serialVersionUID = -8585324938643040141L;
		


	private CSID m_LangId = null;
	/**
	 * Filled only by the constructor; both maps hold the same rows, keyed in opposite directions.
	 */
	private TreeMap<CMapIDToTextKey, String> m_mapIdToText = new TreeMap<CMapIDToTextKey, String>();
	private TreeMap<CMapTextToIDKey, Integer> m_mapTextToID = new TreeMap<CMapTextToIDKey, Integer>();
	
	
	public CTranslationMapping(CSID LangId, String Erzgr)
	{
		super();
		m_LangId = LangId;
		
		try
		{
			// single quotes are doubled so the value cannot break out of the SQL string literal
			String sql = "SELECT ID, TAK_ID, S_ID, Text FROM [Translation] WHERE ERZGR like '" + String.valueOf(Erzgr).replace("'", "''") + "'";
			ResultSet rs= DataBaseAction.sendSqlCommand(sql);
			try
			{
				// When two rows share a key, TreeMap.put replaces the earlier value, so the last
				// row read wins.
				while(rs.next())
				{
					int id = rs.getInt("id");
					String sid = rs.getString("s_id");
					String tak = rs.getString("tak_id");
					String text = rs.getString("text");
					
					// A row with an unknown s_id makes getSID throw a RuntimeException, which
					// neither catch block handles, so it leaves the constructor.
					m_mapIdToText.put(new CMapIDToTextKey(id, sid), text);
					m_mapTextToID.put(new CMapTextToIDKey(sid, tak, text), id);
				}
				rs.close();
			}
			catch (SQLException pException)
			{
				// A failure while reading keeps the rows already stored, so the mapping may be
				// partly filled.
				pException.printStackTrace();
			}
		}
		catch (ConfiguratorException pException)
		{
			// If the query cannot be sent, both maps stay empty and every lookup returns null.
			pException.printStackTrace();
		}
	}
	
	
	/**
	 * Copies the whole mapping, both maps included, through the same serialization round trip as
	 * the key clones.
	 */
	public CTranslationMapping clone() throws CloneNotSupportedException
	{
		ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
		Object deserialized = null;
		ObjectOutputStream outStream;
		
		try
		{
			outStream = new ObjectOutputStream(bufOutStream);
			outStream.writeObject(this);
		}
		catch (IOException e)
		{
			return null;
		}

		byte [] buf = bufOutStream.toByteArray();
		
		try
		{
			ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
			ObjectInputStream inStream = new ObjectInputStream(bufInStream);
			deserialized = inStream.readObject();
			
			outStream.close();
			bufOutStream.close();
			inStream.close();
		}
		catch (Exception e)
		{
			return null;
		}
			
		return (CTranslationMapping) deserialized;
	}
	
	
	public String getTextForID(int id)
	{
		return getTextForID(id, m_LangId);
	}
	
	public String getTextForID(int id, CSID sid)
	{
		String result =	m_mapIdToText.get(new CMapIDToTextKey(id, sid));
		
		// Example: asking for id 5 in ENGLISH, when only a GERMAN text for 5 exists and the
		// fallback resolves to GERMAN, returns the German text; with neither, null.
		if (result == null)
		{
			String defaultLang = GATPlugin.getFallbackLanguage();
			// The fallback value goes through getSID, so it must be one of the database ids such
			// as "00", or this throws.
			CSID defaultSID = CSID.getSID(defaultLang);
			if (!sid.equals(defaultSID))
				result = m_mapIdToText.get(new CMapIDToTextKey(id, defaultSID));
		}
		
		return result; 
	}
	
	public Integer getIDforText(String text, String tak, CSID sid)
	{
		Integer result = m_mapTextToID.get(new CMapTextToIDKey(sid, tak, text));
		
		if (result == null)
		{
			String defaultLang = GATPlugin.getFallbackLanguage();
			CSID defaultSID = CSID.getSID(defaultLang);
			if (!sid.equals(defaultSID))
				result = m_mapTextToID.get(new CMapTextToIDKey(defaultSID, tak, text));
		}
		
		return result; 
	}	

	public Integer getIDforText(String text, String tak)
	{
		return getIDforText(text, tak, m_LangId);
	}
}
