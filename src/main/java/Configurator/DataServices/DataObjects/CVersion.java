package Configurator.DataServices.DataObjects;

import java.io.Serializable;

/**
 * Hält Name und Version eines Objetes (Project/Modul/Attribut).
 * Dient zur Überprüfung, ob beim Laden eines Modules/Attributes die Objeket, von denen es abhängig ist,
 * in der richtigen Version vorliegen.
 */
public class CVersion implements Serializable
{
	private static final long serialVersionUID = -3381433396866405538L;


	private String mName = null;
	private String mVersion = null;
	
	
	public CVersion()
	{
		super();
	}


	/**
	 * Der Konstruktor initialisiert ein CVersion-Objekt.
	 * @param ObjName  Name des Objektes (Projekt/Module/Attribut)
	 * @param ObjVersion  Version des Objektes
	 */
	public CVersion(String ObjName, String ObjVersion)
	{
		super();
		
		mName = ObjName;
		mVersion = ObjVersion;
	}
	
	/**
	 * Prüft auf Gleichheit des Objektes mit dem übergebenen Objekt.
	 * Die Gleichheit bezieht sich auf Name und Version des Objektes.
	 * @param pVersion  Version, die verglichen werden soll
	 */
	public boolean equals(CVersion pVersion)
	{
		if (pVersion == null) return false;
		if (mName == null) return false;
		
		if (!mName.equals(pVersion.mName)) return false;
		if (mVersion == null) return false;
		
		if (!mVersion.equals(pVersion.mVersion)) return false;
		
		return true;
	}
	
	/**
	 * Liefert den Namen des Objektes zurück.
	 * @return  Name des Objets
	 */
	public String getName()
	{
		return mName;
	}
	/**
	 * Liefert die Version des Objektes zurück.
	 * @return  Version des Objektes
	 */
	public String getVersion()
	{
		return mVersion;
	}
}
