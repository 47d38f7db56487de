/*
 * One condition of a cache key: attribute id, operator, request value and optional bounds supplied
 * by a session. The constructor and setBounds store clones, so later changes to the caller's
 * CDaten do not alter the key. compareTo orders by attribute id, then operator; for equality-like
 * operators it compares the values, and for range operators it tests this request value against
 * the other element's bounds and returns 0 when it falls inside them.
 */
package Configurator.ErzeugnisAPI.Cache;

import Configurator.DataServices.DataObjects.CDaten;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CDataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CConfiguredProductKeyElement implements Cloneable,Serializable,Comparable<CConfiguredProductKeyElement> {
  private static final long serialVersionUID = 1L;

  private String m_tak = null;
  private CCompareOperator m_operator = null;
  private CDaten m_lowerBound = null;
  private CDaten m_upperBound = null;
  private CDaten m_requestValue = null;
  
  public CConfiguredProductKeyElement(String tak, String operator, CDaten requestValue) {
    super();
    m_tak = tak;
    // The operator text is resolved through CCompareOperator.getCompareOperator.
    m_operator = CCompareOperator.getCompareOperator(operator);
    // requestValue must not be null because it is cloned; CConfiguredProductKey always passes a
    // new CDaten.
    m_requestValue = requestValue.clone();
  }
  
  /**
   * A null argument leaves the existing bound unchanged rather than clearing it.
   */
  public void setBounds(CDaten lowerBound, CDaten upperBound) {
    if(lowerBound != null)
      m_lowerBound = lowerBound.clone();

    if(upperBound != null)
      m_upperBound = upperBound.clone();
  }
  
  public String getTak() {
    return m_tak;
  }
  
  public CCompareOperator getOperator() {
    return m_operator;
  }
  
  public CDaten getRequestValue() {
    return m_requestValue;
  }
  
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("Tak = '");
    buffer.append(m_tak);
    buffer.append("'; operator = '");
    buffer.append(m_operator);
    buffer.append("'; lower Bound = '");
    
    // Missing bounds or request value are printed as NULL.
    if(m_lowerBound != null)
      buffer.append(m_lowerBound.toString());
    else
      buffer.append("NULL");
    
    buffer.append("'; upper Bound = '");
    
    if(m_upperBound != null)
      buffer.append(m_upperBound.toString());
    else
      buffer.append("NULL");
    
    buffer.append("'; request Value = '");
    
    if(m_requestValue != null)
      buffer.append(m_requestValue.toString());
    else
      buffer.append("NULL");
    
    buffer.append("'");
    
    return buffer.toString();
  }
  
  public CConfiguredProductKeyElement clone() {
    ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
    byte[] buf;
    Object deserialized = null;
    ObjectOutputStream outStream;
    try {
          outStream = new ObjectOutputStream(bufOutStream);
          outStream.writeObject(this);
      } catch (IOException e) {
          e.printStackTrace(System.err);
          // Returns null when serialization fails, as in CConfiguredProductKey.clone.
          return null;
      }
    buf = bufOutStream.toByteArray();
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
      e.printStackTrace(System.err);
      return null;
    }

    return (CConfiguredProductKeyElement)deserialized;
  }
  
  public int compareTo(CConfiguredProductKeyElement element) {
    // Attribute ids are ordered with case-sensitive String.compareTo.
    int result = m_tak.compareTo(element.m_tak);
    if(result != 0)
      return result;

    result = m_operator.compareTo(element.m_operator);
    if(result != 0)
      return result;

    if(CCompareOperator.EQUAL.equals(m_operator) || CCompareOperator.LIKE.equals(m_operator) || CCompareOperator.NOT_EQUAL.equals(m_operator)) {
      // When both values are TEXT their strings are compared; otherwise CDaten.compareTo decides.
      if(element.m_requestValue.getDatentyp().equals(CDataType.TEXT) && m_requestValue.getDatentyp().equals(CDataType.TEXT))
        return m_requestValue.getText().compareTo(element.m_requestValue.getText());
      else
        return m_requestValue.compareTo(element.m_requestValue);
    }
    else if(CCompareOperator.GREATER.equals(m_operator) || CCompareOperator.GREATER_OR_EQUAL.equals(m_operator)) {
      if(element.m_lowerBound != null)
        result = m_requestValue.compareTo(element.m_lowerBound);
      else
        result = m_requestValue.compareTo(element.m_requestValue);

      // With a lower bound on the other element, a request at or below it gives -1; without one, a
      // request below the other request gives -1.
      if((result <= 0 || element.m_lowerBound == null) && (result < 0 || element.m_lowerBound != null))
        return -1;

      if(element.m_upperBound != null)
        result = m_requestValue.compareTo(element.m_upperBound);
      else
        result = m_requestValue.compareTo(element.m_requestValue);

      // A request at or below the upper bound, or at or below the other request when no upper
      // bound is set, compares equal. With bounds 10 and 20, 10 gives -1, 15 gives 0 and 25 gives
      // 1.
      if(result <= 0)
        return 0;

      return 1;
    }
    else if(CCompareOperator.LESS.equals(m_operator) || CCompareOperator.LESS_OR_EQUAL.equals(m_operator)) {
      if(element.m_lowerBound != null)
        result = m_requestValue.compareTo(element.m_lowerBound);
      else
        result = m_requestValue.compareTo(element.m_requestValue);

      // Below the lower bound, or below the other request when no lower bound is set, gives -1.
      if(result < 0)
        return -1;

      if(element.m_upperBound != null)
        result = m_requestValue.compareTo(element.m_upperBound);
      else
        result = m_requestValue.compareTo(element.m_requestValue);

      // With an upper bound the request must be strictly below it to count as equal; without one
      // it may also equal the other request. With bounds 10 and 20, 9 gives -1, 19 gives 0 and 20
      // gives 1.
      if((result < 0 && element.m_upperBound != null) || (result <= 0 && element.m_upperBound == null))
        return 0;

      return 1;
    }

    // Operators not handled above always compare as less.
    return -1;
  }
}
