package Configurator.DataServices.DataObjects;

import Configurator.DataServices.Enums.CCompareOperator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A condition: a value plus the tak it applies to and the compare operator used against it.
 */
final public class CDatenComp extends CDaten
    implements Cloneable, Serializable {
  static final long serialVersionUID = 7409868969429581834L;

  private CCompareOperator m_CompareOperator = null;

  private String m_strTAK_ID = null;

  /**
   * Constructor
   */
  public CDatenComp() {}

  /**
   * Constructor
   *
   * @param data CDaten
   */
  public CDatenComp(CDaten data) {
    super(data);
  }

  /**
   * Sets a compare operator (relational operator).
   * @param Comperator String
   */
  public void setComperator(String Comperator) {
    // Parses the operator from its text form through CCompareOperator.
    m_CompareOperator = CCompareOperator.getCompareOperator(Comperator);
  }

  /**
   * Sets a compare operator (relational operator).
   * @param Comperator CCompareOperator
   */
  public void setComperator(CCompareOperator Comperator) {
    m_CompareOperator = Comperator;
  }

  /**
   * Gets the current compare operator (relational operator).
   * @return CCompareOperator
   */
  public CCompareOperator getComperator() {
    return m_CompareOperator;
  }

  /**
   * Gets the current tak of this condition object.
   * @return String
   */
  public String getTAK_ID() {
    return m_strTAK_ID;
  }

  /**
   * Sets the current TAK-Id of this condition object.
   * @param TAK_ID String
   */
  public void setTAK_ID(String TAK_ID) {
    m_strTAK_ID = TAK_ID;
  }
  /**
   * Clones this datenComp object
   *
   * @return CDatenComp
   */
  public CDatenComp clone() {
    // Deep copy through serialization, including the inherited CDaten fields; null on failure.
    ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
    Object deserialized = null;
    ObjectOutputStream outStream;
    try {
      outStream = new ObjectOutputStream(bufOutStream);
      outStream.writeObject(this);
    }
    catch (IOException e) {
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
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      return null;
    }
    return (CDatenComp) deserialized;
  }

  /**
   * Returns a simple representation of this condition object.
   * @return String (the representation)
   */
  public String toString() {
    // Appends to the CDaten form, which has no closing tag of its own.
    StringBuffer sbOutput = new StringBuffer(super.toString());
    sbOutput.append("<CDatenComp tak=\"");
    if (m_strTAK_ID == null)
      sbOutput.append("No Tak");
    else
      sbOutput.append(m_strTAK_ID);

    sbOutput.append("\" compare operator=\"");
    if (m_CompareOperator == null)
      sbOutput.append("No compare operator");
    else
      sbOutput.append(m_CompareOperator.toString());
    sbOutput.append("\">\n");
    return sbOutput.toString();
  }
}
