/*
 * Holds a count of possible navigation steps and two parallel lists, TAK ids and values, presized
 * to that count.
 */
package Configurator.ErzeugnisAPI;

import java.util.ArrayList;
import java.util.List;

public class CNavigationInfo
{
  public int m_iNumOfStepsPosilble;
  public List<String> m_alTakIDs;
  public List<Object> m_alValues;

  public CNavigationInfo(int steps)
  {
    m_iNumOfStepsPosilble = steps;
    m_alTakIDs = new ArrayList<String>(steps);
    m_alValues = new ArrayList<Object>(steps);
  }
}
