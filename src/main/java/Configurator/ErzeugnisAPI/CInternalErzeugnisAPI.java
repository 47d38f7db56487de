/*
 * Lets callers open configuration sessions, narrow them with parallel lists of TAK id, compare
 * operator and value, and read back a configured product or its attribute lists, mostly by
 * delegating to a CSessionList. Each condition list is validated by checkVectors and expanded into
 * CDatenComp entries, either in input order or grouped by operator, before the session list runs
 * the query. queryProductWithData reuses one remembered session per product group through
 * getSession4deSign and consults a product cache keyed by the condition lists. Returned attributes
 * receive a ranking (Rangfolge) from mAppDepInfo. translateProduct relies on the session that
 * queryProductWithData has just stored in mLastSessionID.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.BusinessServices.DataBaseAction;
import Configurator.DataServices.AppDepInfo.CAppDepInfo;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.Cache.CConfiguredProductCache;
import Configurator.ErzeugnisAPI.Cache.CConfiguredProductKey;

import com.siemens.simaris.design.gat.GATPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds one session list and one CAppDepInfo for a single language id; mLastSessionID is state
 * shared by getSession4deSign, queryProductWithData, translateText and translateProduct.
 */
class CInternalErzeugnisAPI
{
  /**
   * Source of attribute rankings; stays null when its construction throws in the constructor.
   */
  private CAppDepInfo mAppDepInfo = null;
  private String mLangId = null;
  private CSessionList mSessionList = null;
  /**
   * Session reused by getSession4deSign; 0 means no session is remembered.
   */
  private int mLastSessionID = 0;
  /**
   * When true, translateProduct continues even if the product's text language already equals the
   * target language.
   */
  public boolean isForceTranslate()
  {
     return mForceTranslate;
  }
  public void setForceTranslate(boolean pValue)
  {
    this.mForceTranslate = pValue;
  }

  private boolean mForceTranslate = false;

  /**
   * Ensures all three lists exist and have equal length, so index i of each describes one
   * condition; a failure throws a ConfiguratorException carrying only a message.
   */
  private void checkVectors(List<String> v_TAKID, List<String> v_CompareOp, List<Object> v_Data)
      throws ConfiguratorException
  {
    if (v_TAKID == null)
      throw new ConfiguratorException("", "", 0, "No TAK_IDs given!", "");
    if (v_CompareOp == null)
      throw new ConfiguratorException("", "", 0, "No Compareoperators given!", "");
    if (v_Data == null)
      throw new ConfiguratorException("", "", 0, "No Data given!", "");
    if (v_TAKID.size() != v_CompareOp.size())
      throw new ConfiguratorException("", "", 0, "Vector size doesn't match", "");
    if (v_TAKID.size() != v_Data.size())
      throw new ConfiguratorException("", "", 0, "Vector size doesn't match", "");
    if (v_CompareOp.size() != v_Data.size())
      throw new ConfiguratorException("", "", 0, "Vector size doesn't match", "");
  }

  /**
   * Builds one entry per condition in input order, and one per element when the value is a List,
   * all sharing that condition's TAK id and operator. Values of any other type are skipped.
   * Example: TAK "A", "==", [1, "x"] gives two entries, one with number 1 and one with text "x".
   */
  private List<CDatenComp> generateQueryVectorUnsorted(List<String> vTAK_ID, List<String> vComp, List<Object> vData)
  {
    List<CDatenComp> qvec = new ArrayList<CDatenComp>();
    for (int i = 0; i < vTAK_ID.size(); i++)
    {
      Object takValue = vData.get(i);
      // A null value still produces an entry, with neither text nor number set.
      if ((takValue == null) || (takValue instanceof String) || (takValue instanceof Number))
      {
        CDatenComp CDC = new CDatenComp();
        CDC.setTAK_ID(vTAK_ID.get(i));
        CDC.setComperator(vComp.get(i));
        if (takValue != null)
        {
          if (String.class.isInstance(takValue))
          {
            CDC.setText(takValue.toString());
          }
          else if (Number.class.isInstance(takValue))
          {
            CDC.setZahl((Number) takValue);
          }
        }
        qvec.add(CDC);
      }
      else if (takValue instanceof List)
      {
        List takValues = (List) takValue;
        String tak = vTAK_ID.get(i);
        String comp = vComp.get(i);
        // A list element that is neither String nor Number still adds an entry, only without text
        // or number.
        for (int j = 0; j < takValues.size(); j++)
        {
          Object value = takValues.get(j);
          CDatenComp CDC = new CDatenComp();
          CDC.setTAK_ID(tak);
          CDC.setComperator(comp);
          if (String.class.isInstance(value))
          {
            CDC.setText(value.toString());
          }
          else if (Number.class.isInstance(value))
          {
            CDC.setZahl((Number) value);
          }
          qvec.add(CDC);
        }
      }
    }
    return qvec;
  }

  /**
   * Same expansion as generateQueryVectorUnsorted, but the result is grouped in the order ==, !=,
   * <=, <, >=, >, %=, then any text containing '%'; inside a group the input order is kept.
   */
  private List<CDatenComp> generateQueryVector(List<String> vTAK_ID, List<String> vComp, List<Object> vData)
  {
    List<CDatenComp> result = new ArrayList<CDatenComp>();

    // one bucket per compare operator, the last one for values containing wildcards
    List<List<CDatenComp>> qvec = new ArrayList<List<CDatenComp>>();
    for (int i = 0; i < 8; i++)
      qvec.add(new ArrayList<CDatenComp>());

    for (int i = 0; i < vTAK_ID.size(); i++)
    {
      Object takValue = vData.get(i);
      if ((takValue == null) || (takValue instanceof String) || (takValue instanceof Number))
      {
        // An operator not listed below keeps index 0 and is grouped with "==".
        int Stelle = 0;
        String comp = vComp.get(i);
        if (comp.equals("=="))
        {
          Stelle = 0;
        }
        else if (comp.equals("!="))
        {
          Stelle = 1;
        }
        else if (comp.equals("<="))
        {
          Stelle = 2;
        }
        else if (comp.equals("<"))
        {
          Stelle = 3;
        }
        else if (comp.equals(">="))
        {
          Stelle = 4;
        }
        else if (comp.equals(">"))
        {
          Stelle = 5;
        }
        else if (comp.equals("%="))
        {
          Stelle = 6;
        }

        // A '%' anywhere in a text value overrides the operator, so "<" with "AB%" goes to index
        // 7, after all conditions without wildcards.
        if (takValue instanceof String)
        {
          final String str = (String) takValue;
          if (str.indexOf("%") >= 0)
          {
            Stelle = 7;
          }
        }

        CDatenComp CDC = new CDatenComp();
        CDC.setTAK_ID(vTAK_ID.get(i));
        CDC.setComperator(vComp.get(i));
        if (takValue != null)
        {
          if (String.class.isInstance(takValue))
          {
            CDC.setText(takValue.toString());
          }
          else if (Number.class.isInstance(takValue))
          {
            CDC.setZahl((Number) takValue);
          }

        }
        qvec.get(Stelle).add(CDC);
      }
      else if (takValue instanceof List)
      {
        List takValues = (List) takValue;
        String tak = vTAK_ID.get(i);
        String comp = vComp.get(i);
        for (int j = 0; j < takValues.size(); j++)
        {
          Object value = takValues.get(j);
          int Stelle = 0;
          if (comp.equals("=="))
          {
            Stelle = 0;
          }
          else if (comp.equals("!="))
          {
            Stelle = 1;
          }
          else if (comp.equals("<="))
          {
            Stelle = 2;
          }
          else if (comp.equals("<"))
          {
            Stelle = 3;
          }
          else if (comp.equals(">="))
          {
            Stelle = 4;
          }
          else if (comp.equals(">"))
          {
            Stelle = 5;
          }
          else if (comp.equals("%="))
          {
            Stelle = 6;
          }

          if (value instanceof String)
          {
            String str = (String) value;
            if (str.indexOf("%") >= 0)
            {
              Stelle = 7;
            }
          }

          CDatenComp CDC = new CDatenComp();
          CDC.setTAK_ID(tak);
          CDC.setComperator(comp);
          if (String.class.isInstance(value))
          {
            CDC.setText(value.toString());
          }
          else if (Number.class.isInstance(value))
          {
            CDC.setZahl((Number) value);
          }
          qvec.get(Stelle).add(CDC);
        }
      }
    }

    // Concatenating the buckets in index order gives the final sorted sequence.
    for (List<CDatenComp> list : qvec)
    {
      result.addAll(list);
    }

    return result;
  }

  /**
   * Stores on each attribute the ranking looked up by product group id and TAK id; every attribute
   * is cast to CAttributeWithIDs, so another type throws ClassCastException. A null product is
   * ignored.
   */
  private void setRangfolge4Product(final CProduct product)
  {
    if (product != null)
    {
      for (CAttribute attribute : product.getAttributes())
      {
        int rangfolge = mAppDepInfo.getRangfolge(product.getProductgroupID(), attribute.getTAKID());
        ((CAttributeWithIDs) attribute).setRangfolge(rangfolge);
      }
    }
  }

  /**
   * Upper-cases the application name from GATPlugin with the English locale so the result does not
   * depend on the default locale, then creates the session list and CAppDepInfo for the given
   * language; exceptions from CAppDepInfo are only printed.
   */
  public CInternalErzeugnisAPI(String strLangId)
  {
    String strApplication = GATPlugin.getApplication();
    if (strApplication != null)
      strApplication = strApplication.toUpperCase(Locale.ENGLISH);

    mLangId = strLangId;

    mSessionList = new CSessionList(mLangId);
    try
    {
      mAppDepInfo = new CAppDepInfo(strApplication, mLangId);
    }
    catch (Exception pException)
    {
      pException.printStackTrace();
    }

  }

  /**
   * Static delegation to DataBaseAction.close, callable without an instance.
   */
  public static void closeDB() throws Exception
  {
    DataBaseAction.close();
  }

  public CAppDepInfo getAppDepInfo()
  {
    return mAppDepInfo;
  }

  // open Session where initial data will be imported from DB or not
  public int openSession(String pMPRD, String pBaseMRPD, boolean pInitData, boolean pOnlyPreferredDevices)
  {
    return mSessionList.newSession(pMPRD, pBaseMRPD, pInitData, pOnlyPreferredDevices);
  }

  /**
   * Opens a session without initial data and, only for a non-zero id, applies the preset
   * conditions; attributes are filled only if that query succeeds. A zero id is returned as is.
   */
  public int openSession(String strProductGroup, List<String> PresetAttributeTAKIDs, List<String> CompareOperators,
                         List<Object> PresetValues, boolean onlyPreferredDevices) throws ConfiguratorException
  {
    int iSessionID = openSession(strProductGroup, null, false, onlyPreferredDevices);
    if (iSessionID != 0)
    {
      queryAttributsAndValues(iSessionID, PresetAttributeTAKIDs, CompareOperators, PresetValues);
    }
    return iSessionID;
  }

  /**
   * Wraps one condition into single-element lists and queries unsorted, without refilling
   * attribute data afterwards.
   */
  protected void queryAttributsAndValues(int iSessionID, String tak, String operator, Object value) throws ConfiguratorException
  {
    List<String> VAttribs = new ArrayList<String>();
    List<String> VOps = new ArrayList<String>();
    List<Object> VValues = new ArrayList<Object>();
    VAttribs.add(tak);
    VOps.add(operator);
    VValues.add(value);
    queryAttributsAndValues(iSessionID, VAttribs, VOps, VValues, false);
  }

  /**
   * Refills the session's attributes only when the query reports success.
   */
  public void queryAttributsAndValues(int iSessionID, List<String> AttribTAKIDs, List<String> CompareOperators,
                                      List<Object> AttribValues) throws ConfiguratorException
  {
    if (queryAttributsAndValues(iSessionID, AttribTAKIDs, CompareOperators, AttribValues, false))
      mSessionList.fillAttribsWithData(iSessionID);
  }

  /**
   * Returns false instead of throwing when the lists are missing or differ in length; otherwise
   * returns the session list's result. SortByCompareOperator selects the grouped order of
   * generateQueryVector.
   */
  public boolean queryAttributsAndValues(int iSessionID, List<String> AttribTAKIDs, List<String> CompareOperators,
                                         List<Object> AttribValues, boolean SortByCompareOperator)
      throws ConfiguratorException
  {
    try
    {
      checkVectors(AttribTAKIDs, CompareOperators, AttribValues);
    }
    catch (ConfiguratorException e)
    {
      return false;
    }

    List<CDatenComp> QueryParams = null;
    if (SortByCompareOperator == false)
    {
      QueryParams = generateQueryVectorUnsorted(AttribTAKIDs, CompareOperators, AttribValues);
    }
    else
    {
      QueryParams = generateQueryVector(AttribTAKIDs, CompareOperators, AttribValues);
    }

    return mSessionList.SessionQueryValues(iSessionID, QueryParams);
  }

  /**
   * Opens a new session when none is remembered or the remembered one has no product group;
   * reinitialises the remembered one when its product group equals that of strProductGroup;
   * otherwise closes it and opens a new one. The chosen id, possibly 0, becomes mLastSessionID.
   */
  private int getSession4deSign(String strProductGroup, boolean pOnlyPreferred)
  {
    int iSessionID = 0;
    if ((mLastSessionID == 0) || (mSessionList.getErzgroup(mLastSessionID) == null))
    {
      iSessionID = openSession(strProductGroup, null, false, pOnlyPreferred);
    }
    else
    {
      if ((mLastSessionID != 0) && mSessionList.getErzgroup(mLastSessionID)
                                               .equals(mSessionList.getErzgroup(strProductGroup)))
      {
        iSessionID = mLastSessionID;
        mSessionList.reInitSession(iSessionID, strProductGroup, pOnlyPreferred);
      }
      else
      {
        mSessionList.closeSession(mLastSessionID);
        iSessionID = openSession(strProductGroup, null, false, pOnlyPreferred);
      }
    }
    mLastSessionID = iSessionID;
    return iSessionID;
  }

  /**
   * Defaults: cache on, preferred-devices filter off.
   */
  public List<CProduct> queryProductWithData(String strProductGroup, List<String> v_TAKID, List<String> v_CompareOp,
                                             List<Object> v_Data, boolean p_bSorted)
      throws ConfiguratorException
  {
    return queryProductWithData(strProductGroup, v_TAKID, v_CompareOp, v_Data, p_bSorted, true, false);
  }

  /**
   * Returns a one-element list with the configured product, or null when no session opens, the
   * conditions cannot be applied or auto-select fails. A cache hit skips query, auto-select and
   * product building; both failures and successes are written back to the cache when it is
   * enabled.
   */
  public List<CProduct> queryProductWithData(String strProductGroup, List<String> v_TAKID, List<String> v_CompareOp,
                                             List<Object> v_Data, boolean p_bSorted, boolean pUseCache,
                                             boolean pOnlyPreferred) throws ConfiguratorException
  {
    List<CProduct> result = null;
    CProduct product = null;
    CConfiguredProductKey cacheKey = null;

    int iSessionID = getSession4deSign(strProductGroup, pOnlyPreferred);
    // Cache partition key, derived from strProductGroup rather than from the session.
    final String erzgr = mSessionList.getErzgroup(strProductGroup);
    if (iSessionID != 0)
    {
      cacheKey = new CConfiguredProductKey(v_TAKID, v_CompareOp, v_Data);
      if (pUseCache)
      {
        // The caller receives a clone, not the cached instance.
        if (CConfiguredProductCache.FindProduct(erzgr, cacheKey) != null)
          product = (CProduct) CConfiguredProductCache.FindProduct(erzgr, cacheKey).clone();
      }

      if (product == null)
      {
        if (queryAttributsAndValues(iSessionID, v_TAKID, v_CompareOp, v_Data, p_bSorted) == false)
        {
          // Failures are recorded in the cache as well, with a null product.
          if (pUseCache)
            CConfiguredProductCache.AddProduct(erzgr, cacheKey, null);
          return result; // Selektion war nicht möglich
        }
      }
      if (product == null)
      {
        // autoSelect receives the requested TAK ids; false ends the call with null.
        boolean bAutoSelectOK = mSessionList.autoSelect(iSessionID, v_TAKID);
        if (bAutoSelectOK == false)
        {
          if (pUseCache)
            CConfiguredProductCache.AddProduct(erzgr, cacheKey, null);
          return result; // AutoSelect war nicht möglich
        }
      }

      if (product == null)
      {
        product = mSessionList.queryProductForConfiguration(iSessionID, null);
        if (product != null)
        {
          setRangfolge4Product(product);
          if (pUseCache)
          {
            // Bounds are read from the session after auto-select and stored with the key before
            // the clone is cached.
            cacheKey.setBounds(mSessionList.getSession(iSessionID));
            CConfiguredProductCache.AddProduct(erzgr, cacheKey, (CProduct) product.clone());
          }
        }
      }

      if (product != null)
      {
        result = new ArrayList<CProduct>();
        result.add(product);
        return result;
      }
      else
      {
        return result;
      }
    }
    return result;
  }

  /**
   * Rebuilds the product in another language: reopens the design session for the product's MLFB
   * plus "$", keeps only selection-relevant values whose TAK is an environment or main TAK, builds
   * a target-language session from it and copies attributes, language and product group back only
   * if the new product is consistent.
   */
  public void translateProduct(CProduct product, String targetLanguageId)
      throws ConfiguratorException
  {
    if (product.getTextLanguage().equalsIgnoreCase(targetLanguageId) && !isForceTranslate())
      return;

    List<CAttribute> attribs = product.getAttributes();
    List<String> v_TAKID = new ArrayList<String>();
    List<String> v_CompareOp = new ArrayList<String>();
    List<Object> v_Data = new ArrayList<Object>();
    for (int i = 0; i < attribs.size(); i++)
    {
      CAttribute attrib = attribs.get(i);
      if (attrib.isRelevantForSelection())
      {
        v_TAKID.add(attrib.getTAKID());
        v_CompareOp.add(CCompareOperator.EQUAL.toString());
        v_Data.add(attrib.getValue());
      }
    }
    checkVectors(v_TAKID, v_CompareOp, v_Data);

    // Called only to (re)open the session held in mLastSessionID; the returned list is ignored and
    // the cache is bypassed.
    queryProductWithData(product.getMlfb() + "$", new ArrayList<String>(), new ArrayList<String>(),
                         new ArrayList<Object>(), false, false, false);

    // Depends on the call above having set mLastSessionID.
    CSession currSession = mSessionList.getSession(mLastSessionID);
    List<CDatenComp> queryParams = generateQueryVectorUnsorted(v_TAKID, v_CompareOp, v_Data);
    // Iterates backwards so removing an entry does not shift the indices still to be visited.
    for (int i = queryParams.size() - 1; i >= 0; i--)
    {
      CDatenComp DatenComp = queryParams.get(i);
      if (!currSession.isEnvTak(DatenComp.getTAK_ID()) && !currSession.isMainTak(DatenComp.getTAK_ID()))
      {
        queryParams.remove(i);
      }
    }
    currSession.queryValues(queryParams);
    String mlfb = product.getMlfb() + "$";
    // The target-language session is derived from the narrowed current session and filled before
    // the product is read from it.
    CSession newSession = new CSession(CSID.getSID(targetLanguageId), currSession, mlfb, false, false);
    newSession.fillAttribsWithData(true);
    CProduct newProduct = newSession.queryProductForConfiguration();
    if (isConsistent(newProduct))
    {
      product.setAttribute(newProduct.getAttributes());
      product.setTextLanguage(targetLanguageId);
      product.setProductgroup(newProduct.getProductgroup());
    }
  }

  // a product is inconsistent if a selection-relevant attribute has no value or still a list of values
  private boolean isConsistent(CProduct pNewProduct)
  {
    // A null product counts as inconsistent; the loop stops at the first offending attribute.
    boolean consistent = pNewProduct != null;
    if (consistent)
    {
      for (CAttribute attribute : pNewProduct.getAttributes())
      {
        if (attribute.isRelevantForSelection())
        {
          if ((attribute.getValue() == null) || List.class.isInstance(attribute.getValue()))
          {
            consistent = false;
            break;
          }
        }
      }
    }
    return consistent;
  }

  /**
   * Recomputes suggestions for a new query: remembers the current attributes and the selection
   * order, resets the session, applies the new conditions, then walks the old order and reapplies
   * each earlier relevant single-valued attribute whose value is still possible. Returns the new
   * list including non-selectable attributes and throws if none is produced.
   */
  public List<CAttributeWithIDs> queryImpossibleAttributsAndValues(int iSessionID, List<String> queryTAKIDs,
                                                                   List<String> CompareOperators,
                                                                   List<Object> queryValues)
      throws ConfiguratorException
  {
    List<CAttributeWithIDs> state = generateCommonAttributVector(iSessionID, false); // Liste der ursprünglichen Vorschlagswerte

    List<String> attribOrder = getSelectedAttribOrder(iSessionID);
    mSessionList.resetSession(iSessionID, false);

    queryAttributsAndValues(iSessionID, queryTAKIDs, CompareOperators, queryValues, false);
    for (int j = 0; j < attribOrder.size(); j++)
    {
      String tak = attribOrder.get(j);
      for (int i = 0; i < state.size(); i++)
      {
        CAttributeWithIDs attrib = state.get(i);
        if (!attrib.getTAKID().equals(tak))
          continue;
        if (attrib.isRelevantForSelection() && (attrib.getValueCount() == 1))
        {
          if (mSessionList.fillAttribWithData(iSessionID, attrib.getTAKID()))
          {
            CAttributeWithIDs currAttrib = (CAttributeWithIDs) generateCommonAttribute(iSessionID, tak, false);
            Object value = attrib.getValue(1);
            // Only an attribute not yet reduced to one value is constrained again, and only if it
            // still contains the old value, so earlier choices survive wherever they stay
            // compatible.
            if ((currAttrib != null) && (currAttrib.getValueCount() != 1))
            {
              if (currAttrib.containsValue(value))
              {
                queryAttributsAndValues(iSessionID, tak, "==", value);
              }
            }
          }
        }
        // Each TAK id in the order is matched at most once; the inner loop ends after the first
        // matching attribute.
        break;
      }
    }
    mSessionList.fillAttribsWithData(iSessionID);
    List<CAttributeWithIDs> result = generateCommonAttributVector(iSessionID, true); // Liste der neuen Vorschlagswerte
    if (result == null)
      throw new ConfiguratorException();
    return result;
  }

  /**
   * Applies each given value with "==" in list order, but only when the attribute can be filled
   * and still contains that value; other values are dropped without error. queryValues must be at
   * least as long as queryTAKIDs.
   */
  public List<CAttributeWithIDs> queryOnlyPossibleAttributesAndValues(int iSessionID, List<String> queryTAKIDs,
                                                                      List<Object> queryValues)
      throws ConfiguratorException
  {
    for (int j = 0; j < queryTAKIDs.size(); j++)
    {
      String tak = queryTAKIDs.get(j);
      if (mSessionList.fillAttribWithData(iSessionID, tak))
      {
        Object value = queryValues.get(j);
        CAttributeWithIDs currAttrib = (CAttributeWithIDs) generateCommonAttribute(iSessionID, tak, false);
        if ((currAttrib != null) && currAttrib.containsValue(value))
        {
          queryAttributsAndValues(iSessionID, tak, "==", value);
        }
      }
    }
    mSessionList.fillAttribsWithData(iSessionID);
    List<CAttributeWithIDs> result = generateCommonAttributVector(iSessionID, true); // Liste der neuen Vorschlagswerte
    if (result == null)
      throw new ConfiguratorException();
    return result;
  }

  public void fillAttribsWithData(int sessionId, boolean processNotAuswahlrelevant)
  {
    mSessionList.fillAttribsWithData(sessionId, processNotAuswahlrelevant);
  }

  public void endSession(int sessionId)
  {
    mSessionList.closeSession(sessionId);
  }

  public void endAllSessions()
  {
    mSessionList.closeAllSessions();
  }

  public String getErzgroup(int sessionId)
  {
    return mSessionList.getErzgroup(sessionId);
  }

  public void resetSession(int sessionId)
  {
    mSessionList.resetSession(sessionId, true);
  }

  public void resetSession(int sessionId, String initialMlfb)
  {
    mSessionList.resetSession(sessionId, initialMlfb);
  }

  /**
   * Sets each attribute's ranking for the session's product group; a null list from the session
   * list is returned unchanged.
   */
  public List<CAttributeWithIDs> generateCommonAttributVector(int sessionId, boolean addNonSelectable)
  {
    List<CAttributeWithIDs> attribList = mSessionList.generateCommonAttributVector(sessionId, addNonSelectable);
    if (attribList != null)
    {
      for (int i = 0; i < attribList.size(); i++)
      {
        CAttributeWithIDs attrib = attribList.get(i);
        int Rangfolge = mAppDepInfo.getRangfolge(mSessionList.getErzgroup(sessionId), attrib.getTAKID());
        attrib.setRangfolge(Rangfolge);
      }
      return attribList;
    }
    return attribList;
  }

  public CAttribute generateCommonAttribute(int iSessionID, String strTak, boolean addNonSelectable)
  {
    return mSessionList.generateCommonAttribute(iSessionID, strTak, addNonSelectable);
  }

  public String getCurrentMLFB(int sessionId) throws ConfiguratorException
  {
    return mSessionList.getCurrentMLFB(sessionId);
  }

  /**
   * The ranking is added before returning; a null product passes through.
   */
  public CProduct queryProductForConfiguration(int sessionId, String pMlfb)
  {
    CProduct product = mSessionList.queryProductForConfiguration(sessionId, pMlfb);
    setRangfolge4Product(product);
    return product;
  }

  public String getErzgroup(String mlfb)
  {
    return mSessionList.getErzgroup(mlfb);
  }

  public Set<String> getProductGroups(String strMLFB)
  {
    return mSessionList.getProductGroups(strMLFB);
  }

  public Set<String> getProductGroups()
  {
    return mSessionList.getProductGroups();
  }

  /**
   * Uses the shared design session for the product group, which replaces mLastSessionID; returns
   * null when no session could be opened.
   */
  public String translateText(String sErzGr, String sTAKID, String sGermanText, String targetLangID)
  {
    int iSessionID = getSession4deSign(sErzGr, false);
    if (iSessionID != 0)
    {
      return mSessionList.translateText(iSessionID, sTAKID, sGermanText, targetLangID);
    }
    else
    {
      return null;
    }
  }

  public List<String> getSelectedAttribOrder(int iSessionID)
  {
    return mSessionList.getSelectedAttribOrder(iSessionID);
  }

  /**
   * Opens a temporary session without initial data, fills attributes, reads its MLFBs and closes
   * it again; closeSession is called even for id 0. Returns an empty set rather than null.
   */
  public Set<String> getMLFBs(final String productGroup)
  {
    Set<String> mlfbs = null;

    int sessionId = openSession(productGroup, null, false, false);
    if (sessionId != 0)
    {
      mSessionList.fillAttribsWithData(sessionId, false);
      CSession session = mSessionList.getSession(sessionId);
      mlfbs = session.getMLFBs();
    }
    mSessionList.closeSession(sessionId);

    return (mlfbs != null) ? mlfbs : Collections.<String>emptySet();
  }

  public boolean isEnvTak(int iSessionID, String tak)
  {
    return mSessionList.isEnvTak(iSessionID, tak);
  }

  public boolean isMainTak(int iSessionID, String tak)
  {
    return mSessionList.isMainTak(iSessionID, tak);
  }

  /**
   * Counts valid MLFBs in a temporary session opened for the given MLFB; exact requires exactly
   * one, otherwise at least one. A zero session id leaves the count at 0, so the result is false.
   */
  public boolean checkMLFBUseOpenSession(String mlfb, boolean exact)
  {
    int count = 0;
    int sessionId = openSession(mlfb, null, false, false);
    if (sessionId != 0)
    {
      mSessionList.fillAttribsWithData(sessionId);
      count = mSessionList.getValidMLFBCount(sessionId);
    }
    mSessionList.closeSession(sessionId);

    return exact ? (count == 1) : (count >= 1);
  }


}
