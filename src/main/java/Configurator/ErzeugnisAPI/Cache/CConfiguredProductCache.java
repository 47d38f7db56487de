/*
 * Process-wide static cache of configured products, first keyed by group name and then by
 * CConfiguredProductKey. Both levels are TreeMaps, so lookups match keys through compareTo rather
 * than equals.
 */
package Configurator.ErzeugnisAPI.Cache;

import Common.Product.CProduct;

import java.util.TreeMap;

public class CConfiguredProductCache {
  private static TreeMap<String,TreeMap<CConfiguredProductKey,CProduct>> m_cache = new TreeMap<String,TreeMap<CConfiguredProductKey,CProduct>>();
 
  /**
   * Private, because all state and methods are static.
   */
  private CConfiguredProductCache() {
    super();
  }
  
  /**
   * Returns false and keeps the stored product when a key comparing equal already exists; returns
   * true after storing.
   */
  public static boolean AddProduct(String erzgr, CConfiguredProductKey key, CProduct product) {
    TreeMap<CConfiguredProductKey,CProduct> erzgrCache = m_cache.get(erzgr);
    if(erzgrCache == null) {
      erzgrCache = new TreeMap<CConfiguredProductKey,CProduct>();
      m_cache.put(erzgr,erzgrCache);
    }
    else if(FindProduct(erzgr, key) != null)
      return false;
   
    erzgrCache.put(key,product);
    return true;
  }
  
  public static CProduct FindProduct(String erzgr, CConfiguredProductKey key) {
    TreeMap<CConfiguredProductKey,CProduct> erzgrCache = m_cache.get(erzgr);
    if(erzgrCache == null)
      return null;
    
    return erzgrCache.get(key);
  }
  
  public static boolean ContainsKey(String erzgr, CConfiguredProductKey key) {
    TreeMap<CConfiguredProductKey,CProduct> erzgrCache = m_cache.get(erzgr);
    if(erzgrCache == null)
      return false;
    
    return erzgrCache.containsKey(key);
  }
  
  /**
   * An instance method that prints the shared static map.
   */
  public String toString() {
    return m_cache.toString();
  }
}
