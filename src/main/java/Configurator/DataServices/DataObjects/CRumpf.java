/*
 * Holds a single string value that can be serialized, copied and compared. Its order is the
 * natural order of that string, and toString shows it inside angle brackets.
 */
package Configurator.DataServices.DataObjects;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class CRumpf implements Cloneable, Serializable, Comparable<CRumpf> {
	
	static final long		serialVersionUID	= 8144850382740873682L;
	private String		m_strRumpf			= null;
	
	public CRumpf(String strRumpf) {
		m_strRumpf = strRumpf;
	}
	
	public String getRumpf() {
		return m_strRumpf;
	}
	
	// deep copy via serialization
	@Override
	public CRumpf clone() {
	    // Copies the object by writing it out and reading it back through serialization; any
	    // failure prints the stack trace and returns null.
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
	    return (CRumpf) deserialized;
	  }
	
	/**
	 * A null value prints as "<Rumpf =>".
	 */
	@Override
	public String toString() {
		StringBuilder sbOutput = new StringBuilder("<Rumpf =");
		if (m_strRumpf != null)
			sbOutput.append(m_strRumpf);
		sbOutput.append('>');
		
		return sbOutput.toString();
	}

	/**
	 * Orders by String.compareTo, so a null value on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(CRumpf r) {
		return m_strRumpf.compareTo(r.m_strRumpf);
	}

}
