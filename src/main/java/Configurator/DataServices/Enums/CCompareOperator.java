/*
 * Represents the seven comparison symbols as constant operator objects, each wrapping its symbol
 * string. getCompareOperator turns a raw symbol into the matching constant, and equality, hashing
 * and ordering all work on the symbol text.
 */
package Configurator.DataServices.Enums;

import java.io.Serializable;

public class CCompareOperator
    implements Serializable, Comparable<CCompareOperator>
{
	private static final long serialVersionUID = -6122430448468584673L;

	////////////////////////////////////////////////////////////
	// private:
	private String m_Operator = null;
	//
	////////////////////////////////////////////////////////////
    
	////////////////////////////////////////////////////////////
	// public:

	public final static transient CCompareOperator EQUAL            = new CCompareOperator("==");
	public final static transient CCompareOperator NOT_EQUAL        = new CCompareOperator("!=");
	
    public final static transient CCompareOperator LESS_OR_EQUAL    = new CCompareOperator("<=");
    public final static transient CCompareOperator LESS             = new CCompareOperator("<");
    
    public final static transient CCompareOperator GREATER_OR_EQUAL = new CCompareOperator(">=");
    public final static transient CCompareOperator GREATER          = new CCompareOperator(">");

    public final static transient CCompareOperator LIKE             = new CCompareOperator("%=");
    //
    ////////////////////////////////////////////////////////////
	
   
	////////////////////////////////////////////////////////////
	// protected:
	
	protected CCompareOperator(String Operator)
	{
		// Being protected, subclasses may create further operators, yet getCompareOperator returns
		// only the seven constants above.
		super();
		
		m_Operator = Operator;
	}
	//
	////////////////////////////////////////////////////////////


	////////////////////////////////////////////////////////////
	// public:
	
	public String toString()
	{
		return m_Operator;
	}
	
	/**
	 * Also equals a plain String with the same symbol, so getCompareOperator can compare constants
	 * against raw input. This is not symmetric: the String does not equal the operator.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof String)
		{
			return m_Operator.equals(obj);
		}
		else if (obj instanceof CCompareOperator)
		{
			return m_Operator.equals(((CCompareOperator) obj).m_Operator);
		}
		
		return super.equals(obj);
	}
	
	/**
	 * Hashes the symbol, so the result matches the hash of an equal operator and also of a String
	 * holding the same symbol.
	 */
	public int hashCode()
	{
		return m_Operator.hashCode();
	}
	
	/**
	 * Overload chosen at compile time when the argument's static type is CCompareOperator;
	 * compares symbols just like equals(Object).
	 */
	public boolean equals(CCompareOperator obj)
	{
		return m_Operator.equals(obj.m_Operator);
	}
	
	/**
	 * Orders lexicographically by symbol characters, giving "!=", "%=", "<", "<=", "==", ">",
	 * ">=".
	 */
	public int compareTo(CCompareOperator o)
	{
		return m_Operator.compareTo(o.toString());
	}
	
	/**
	 * Tests the constants in turn through equals(Object), whose String branch compares symbols
	 * exactly; "=<" or " ==" match nothing and throw a RuntimeException.
	 */
	public static CCompareOperator getCompareOperator(String Operator)
	{
		if (EQUAL.equals(Operator))				return EQUAL;
		else if (NOT_EQUAL.equals(Operator))			return NOT_EQUAL;
		else if (LESS_OR_EQUAL.equals(Operator))		return LESS_OR_EQUAL;
		else if (LESS.equals(Operator))					return LESS;
		else if (GREATER_OR_EQUAL.equals(Operator))		return GREATER_OR_EQUAL;
		else if (GREATER.equals(Operator))				return GREATER;	
		else if (LIKE.equals(Operator))					return LIKE;
		else
		{
			throw new RuntimeException("Unknown compare operator : \'" + Operator + "\'");
		}
	}
	
	//
	////////////////////////////////////////////////////////////
}
