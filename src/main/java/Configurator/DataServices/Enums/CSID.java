package Configurator.DataServices.Enums;

/**
 * Languages with their database ID and language code.
 */
public enum CSID implements Comparable<CSID>
{
	GERMAN("00", "de"),
	ENGLISH("76", "en"),
	USERDEFINED("99", "lo");

	
	private String m_sid;
	private String mLanguageCode; 
	
	
	/**
	 * Private-Konstruktor.
	 * 
	 * @param sid Entspricht der ID, die in der Datenbank für die einzelnen Sprachen vergeben wurde.
	 * @param pLangCode Der Sprachcode wie er z.B. im Projekt verwendet wird.
	 */
	private CSID(String sid, String pLangCode)
	{
		this.m_sid = sid;
		this.mLanguageCode = pLangCode;
	}

	
	/**
	 * Liefert das Enum zu der übergebenen Datenbank-ID.
	 */
	public static CSID getSID(String sid)
	{
		if (GERMAN.m_sid.equalsIgnoreCase(sid))
		{
			return GERMAN;
		}
		else if (ENGLISH.m_sid.equalsIgnoreCase(sid))
		{
			return ENGLISH;
		}
		else if (USERDEFINED.m_sid.equalsIgnoreCase(sid))
		{
			return USERDEFINED;
		}
		else
		{
			throw new RuntimeException(String.format("Unknown s_id for language: '%s'", sid));
		}
	}
	
	
	/**
	 * Gibt das Enum in Form der Datenbank-ID zurück. \n
	 * Z.B.:
	 * <ul>
	 * <li>"00" für deutsch
	 * <li>"76" für englisch
	 * </ul>
	 * 
	 * @return Die Datenbank-ID.
	 */
	public final String toString()
	{
		return this.m_sid;
	}
	
	
	/**
	 * Returns the database ID for a language code such as "en" giving "76"; null if none matches.
	 */
	public static String getLanguageID(String pTargetLanguage)
	{
		String sid = null;
		
		for (CSID csid : CSID.values()) {
			
			if (csid.mLanguageCode.equalsIgnoreCase(pTargetLanguage)) { 
				
				sid = csid.m_sid;
			}
		}
		
		return sid;
	}
	
	
	
}
