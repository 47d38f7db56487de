/*
 * Defines the attribute data kinds as constant instances, each keyed by one letter, with lookup
 * from that letter and with equality and hashing on it.
 */
package Configurator.DataServices.Enums;

import java.io.Serializable;

public class CDataType implements Serializable
{
	private static final long serialVersionUID = -3050355963197295686L;

	public static final CDataType NONE 		 = new CDataType(' ');
	public static final CDataType TEXT       = new CDataType('T');
	public static final CDataType TRANSLATION = new CDataType('S');
	public static final CDataType ZAHL       = new CDataType('N');
	public static final CDataType FORMULA    = new CDataType('F');
	public static final CDataType BOOLEAN    = new CDataType('D');
	public static final CDataType MEMO       = new CDataType('L');
	public static final CDataType BLOB       = new CDataType('B');

	private final char m_Type;
	
	private CDataType(final char type)
	{
		m_Type = type;
	}
   
	public char getTypeAsChar()
	{
		return m_Type;
	}
	
	/**
	 * NONE is absent from this chain, so ' ' throws like any unknown letter; 'N' gives ZAHL and
	 * 'S' gives TRANSLATION.
	 */
	public static CDataType getDataType(final char type)
	{
		if      (TEXT.m_Type == type)    return TEXT;
		else if (ZAHL.m_Type == type)    return ZAHL;
		else if (FORMULA.m_Type == type) return FORMULA;
		else if (BOOLEAN.m_Type == type) return BOOLEAN;
		else if (MEMO.m_Type == type)    return MEMO;
		else if (BLOB.m_Type == type)    return BLOB;
		else if (TRANSLATION.m_Type == type)    return TRANSLATION;
		else
		{
			throw new RuntimeException("Unknown data type found: \'" + type + "\'");
		}
	}
	
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof CDataType)) return false;

		// Equal whenever the letters match, so a deserialized copy equals the constant it came
		// from.
		if (this.m_Type == ((CDataType) obj).m_Type)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// The char's code serves as hash, for example 84 for TEXT's 'T', which stays consistent
		// with equals.
		return m_Type;
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(m_Type);
	}
}
