/*
 * Builds a cache key from parallel lists of attribute ids, comparison operators and request
 * values, adding one element per plain value and one per item of a list value. setBounds lets a
 * session attach lower and upper bounds to each element, which changes how elements compare. Keys
 * are ordered element by element, and clone makes a deep copy through Java serialization.
 */
package Configurator.ErzeugnisAPI.Cache;

import Configurator.DataServices.DataObjects.CDaten;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.ErzeugnisAPI.CSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CConfiguredProductKey implements Cloneable,Serializable,Comparable<CConfiguredProductKey> {
  private static final long serialVersionUID = 6702224614872007341L;
  /**
   * Element order follows the input order and compareTo depends on it, so the same conditions
   * given in another order form a different key.
   */
  private List<CConfiguredProductKeyElement> m_elements = new ArrayList<CConfiguredProductKeyElement>();
  
  public CConfiguredProductKey() {
    super();
  }
  
  public CConfiguredProductKey(List<String> vTAK_ID, List<String> vComp, List<Object> vData) {
    super();
    // Lists of different sizes leave the key empty, and two empty keys compare equal.
    if((vTAK_ID.size() != vComp.size()) || (vTAK_ID.size() != vData.size())) {
      return;
    }

    for(int i = 0; i < vTAK_ID.size(); i++) {
      Object takValue = vData.get(i);
      // A null value yields a CDaten with neither text nor number set; numbers become Double, so
      // Integer 5 is stored as 5.0.
      if((takValue == null) || takValue instanceof String || takValue instanceof Number) {
        CDaten daten = new CDaten();
        if(takValue instanceof String)
          daten.setText(takValue.toString());
        else if(takValue instanceof Number)
          daten.setZahl(new Double(((Number)takValue).doubleValue()));
        
        m_elements.add(new CConfiguredProductKeyElement(vTAK_ID.get(i),vComp.get(i),daten));
      }
      else if(takValue instanceof List) {
        List takValues = (List)takValue;
        String tak = vTAK_ID.get(i);
        String comp = vComp.get(i);
        
        for(int j = 0; j < takValues.size(); j++) {
          Object value = takValues.get(j);
          CDaten daten = new CDaten();
          if(value instanceof String)
            daten.setText(value.toString());
          else if(value instanceof Number)
            daten.setZahl(new Double(((Number)value).doubleValue()));
          
          m_elements.add(new CConfiguredProductKeyElement(tak,comp,daten));
        }
      }
    }
  }
  
  public void setBounds(CSession session) {
    // A null session leaves the key unchanged.
    if(session == null)
      return;
    
    for(int i = 0; i < m_elements.size(); i++) {
      CConfiguredProductKeyElement element = m_elements.get(i);
      String tak = element.getTak();
      CCompareOperator operator = element.getOperator();
      CDaten requestValue = element.getRequestValue();
      // The session computes both bounds from the attribute, operator and request value of the
      // element.
      CDaten lowerBound = session.getLowerBound(tak,operator,requestValue);
      CDaten upperBound = session.getUpperBound(tak,operator,requestValue);
      
      element.setBounds(lowerBound,upperBound);
    }
  }
  
  /**
   * Compares element by element in list order; when all shared elements are equal, the key with
   * fewer elements sorts first.
   */
  public int compareTo(CConfiguredProductKey key) {
    for(int i = 0; i < Math.min(m_elements.size(), key.m_elements.size()); i++) {
      int result = m_elements.get(i).compareTo(key.m_elements.get(i));
      if(result != 0)
        return result;
    }

    // With equal shared elements, a key with 2 elements sorts before one with 3.
    return m_elements.size() - key.m_elements.size();
  }
  
  public CConfiguredProductKey clone() {
    ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
    byte[] buf;
    Object deserialized = null;
    ObjectOutputStream outStream;
    try {
          outStream = new ObjectOutputStream(bufOutStream);
          outStream.writeObject(this);
      } catch (IOException e) {
          e.printStackTrace(System.err);
          // Returns null when serialization fails; on success the copy shares no objects with this
          // key.
          return null;
      }
    buf = bufOutStream.toByteArray();
    try
    {
      ByteArrayInputStream bufInStream = new ByteArrayInputStream(buf);
      ObjectInputStream inStream = new ObjectInputStream(bufInStream);

      deserialized = inStream.readObject();
      // The streams are closed only when reading succeeds.
      outStream.close();
      bufOutStream.close();
      inStream.close();

    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }

    return (CConfiguredProductKey)deserialized;
  }
  
  public String toString() {
    return m_elements.toString();
  }
}
