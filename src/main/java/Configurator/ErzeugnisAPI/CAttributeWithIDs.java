package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;

import Configurator.DataServices.Enums.CDataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Attribute whose commercial values are stored in the superclass value, paired by index with a
 * technical ID, a selectable flag and an env-condition string held in three parallel lists. The
 * lists are transient, so they are not carried through Java serialization.
 */
public class CAttributeWithIDs extends CAttribute {
   static final long serialVersionUID = -6694666990312860927L;
   /**
    * m_RealValue's size is the value count. addValue keeps the three lists and the superclass
    * value the same length, and every index getter checks against that size.
    */
   private transient List<Object>  m_RealValue = new ArrayList<Object>();
   private transient List<String> m_EnvConditions = new ArrayList();
   private transient List<Boolean> m_Selectable = new ArrayList();
   private int m_Rangfolge = 0;
   private CDataType mType;

   /* (non-Javadoc)
    * @see Common.Product.CAttribute#getValueCount()
    */
   public int getValueCount() {
      return m_RealValue.size();
   }
   
   /**
    * Alle Entsprechen der Werte in <CODE>m_Selectable</CODE> auf den Wert von <CODE>bSelectable</CODE> setzen.
    * 
    * @param bSelectable Der Wert der für alle Wert dieses Attributs gesetzt werden soll.
    */
   public void setSelectable(boolean bSelectable) {
	   // The list is rebuilt with exactly getValueCount() entries, so one flag exists per value
	   // even if it was out of step before.
	   m_Selectable.clear();
	   for (int i = 0; i < getValueCount(); i++) {
		   m_Selectable.add(bSelectable ? Boolean.TRUE:Boolean.FALSE);
	   }
   }

   public int getSelectableValueCount() {
	   int Result = 0;
	   for (int i = 0; i < getValueCount(); i++) {
		   // Relies on one flag per value. getSelectable returns null past the end, and unboxing
		   // that null would throw.
		   Result +=getSelectable(i).booleanValue()?1:0;
	   }
	   return(Result);
   }
   
   /**
    * Returns the single selectable value. It returns null when no value is selectable and also
    * when two or more are, so null does not tell those cases apart. A selectable value that is
    * itself null is not seen as a hit, so a later one can still be returned.
    */
   public Object getSelectedValue() {
	   Object Result = null;
	   for (int i = 0; i < getValueCount(); i++) {
		   if (getSelectable(i).booleanValue()) {
			   if (Result==null) {
				   Result=getValue(i);
			   }else {
				   return(null);
			   }
		   }
	   }
	   return(Result);
   }
   
   /**
    * Fügt einen neuen Wert in die Attributwertliste des Attributs ein.
    * 
    * @param pRealValue Die technische ID des Wertes
    * @param pValue Der kom. Wert
    * @param pSelectable <CODE>true</CODE>, wenn der Wert zur Auswahl verfügbar ist, ansonsten <CODE>false</CODE>
    */
   public void addValue(Object pRealValue, Object pValue, boolean pSelectable) {
      // The superclass value changes shape with the count: a bare object for one value and a List
      // for two or more. For example, adding A, then B, then C gives A, then [A, B], then [A, B,
      // C].
      switch (getValueCount()) {
         case 0:
            super.setValue(pValue, 0L);
            break;
         case 1:
            List<Object> values = new ArrayList<Object>();
            values.add(getValue());
            values.add(pValue);
            super.setValue(values, 0L);
            break;
         default:
            // With two or more values the stored List is appended to in place. No new setValue
            // call is made.
            values = (List<Object>)super.getValue();
            values.add(pValue);
            break;
      }
      m_RealValue.add(pRealValue);
      m_Selectable.add(pSelectable? Boolean.TRUE:Boolean.FALSE);
      // Conditions start as null for each new value and can be set later through setEnvConditions.
      m_EnvConditions.add(null);
   }

   /* (non-Javadoc)
    * @see Common.Product.CAttribute#getValue(int)
    */
   public Object getValue(int index) {
      // With zero or one value the bare superclass value is returned and index is ignored, so
      // getValue(5) on a one-value attribute still returns that value.
      if (getValueCount() <= 1) {
         return super.getValue();
      } else {
         List values = (List)getValue();
         if (index >= 0 && index < values.size()) {
            return values.get(index);
         } else {
            return null;
         }
      }
   }
   
   /* (non-Javadoc)
    * @see Common.Product.CAttribute#getValues()
    */
   public ListIterator getValues() {
      // Only yields elements when two or more values exist. A single stored value gives an empty
      // iterator.
      Object value = getValue();
      if (value instanceof List) {
         return ((List)value).listIterator();
      } else {
         return Collections.EMPTY_LIST.listIterator();
      }
   }
   
   
   /* (non-Javadoc)
    * @see Common.Product.CAttribute#containsValue(java.lang.Object)
    */
   public boolean containsValue(Object value) {
      switch (getValueCount()) {
         case 0:
            return false;
         case 1:
            Object singleValue = getValue();
            // Null-safe check for the single-value case: a stored null matches only a null
            // argument.
            if (singleValue == null) {
               if (singleValue == value) {
                  return true;
               } else {
                  return false;
               }
            } else {
               return singleValue.equals(value);
            }
         default:
            return ((List)super.getValue()).contains(value);
      }
   }
   
   /**
    * Liefert true, wenn der übergebene Wert ein technischer Wert von diesem Attribute ist.
    * 
    * @param value Der zu prüfende Wert.
    * @return true, wenn <CODE>value</CODE> ein technischer Wert diese Attributs ist, ansonsten false.
    */
   public boolean containsRealValue(Object value) {
      switch (getValueCount()) {
         case 0:
            return false;
         case 1:
            Object singleRealValue = getRealValue(0);
            if (singleRealValue == null) {
               if (singleRealValue == value) {
                  return true;
               } else {
                  return false;
               }
            } else {
               return singleRealValue.equals(value);
            }
         default:
            return m_RealValue.contains(value);
      }
   }
   
   /**
    * Liefert den technischen Wert des übergebenen Indexes dieses Attributes.
    * 
    * @param index Der Index des Attributswertes, von dem der technische Wert gesucht wird.
    */
   public Object getRealValue(int index) {
      // Out-of-range indexes, including negative ones, return null rather than throwing.
      if (index >= 0 && index < getValueCount()) {
         return m_RealValue.get(index);
      } else {
         return null;
      }
   }
   
   /**
    * Liefert den Wert der AUswählbarkeit des Attributswertes des übergebenen Indexes.
    * 
    * @param index Der Index des Attributswertes, von dem der Wert der Auswählbarkeit gesucht wird.
    */
   public Boolean getSelectable(int index) {
      if (index >= 0 && index < getValueCount()) {
         return m_Selectable.get(index);
      } else {
         return null;
      }
   }

   /**
    * Liefert die einschränkenden Bedingungen zum Auswählen des übergebenen Working Points (index). 
    * 
    * @param index Der Index des Working Points für des die Bedingungen geliefert werden.
    * @return Die einschränkenden Bedingungen für den übergebenen Working Point
    */
   public String getEnvConditions(int index) {
      if (index >= 0 && index < getValueCount()) {
         return m_EnvConditions.get(index);
      } else {
         return null;
      }
   }
   
   /**
    * Setzt die einschränkenden Bedingungen zum Auswählen des übergebenen Working Points (index). 
    * 
    * @param index Der Index des Working Points für des die Bedingungen geliefert werden.
    * @param envConditions Die einschränkenden Bedingungen für den Working Point.
    */
   public void setEnvConditions(int index, String envConditions) {
      // Out-of-range indexes are ignored without any error.
      if (index >= 0 && index < getValueCount()) {
         m_EnvConditions.set(index, envConditions);
      }
   }
   
   /**
    * Setzt die Rangfolge des Attributs.
    * 
    * @param Rangfolge Die Rangfolge 
    */
   public void setRangfolge(int Rangfolge) {
      m_Rangfolge=Rangfolge;
   }

   /**
    * Liefert die Rangfolge des Attributs.
    */
   public int getRangfolge() {
      return m_Rangfolge;
   }

   /**
    * Erzeugt ein Kopie dieses Attributs inklusiver aller denen unterliegenden 
    * Objekte als Klon.
    * 
    * @return Klon des Attributs
    */
   @Override
   public CAttributeWithIDs clone() {
      // Deep copy done by serializing and deserializing. Any IOException or class failure returns
      // null. The lists are transient and readResolve replaces them, so their entries are copied
      // over afterwards.
      ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream();
      ObjectOutputStream outStream;
      Object deserialized = null;
      
      try {
         outStream = new ObjectOutputStream(bufOutStream);
         outStream.writeObject(this);
      } catch (IOException e) {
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
         return null;
      }
      CAttributeWithIDs copy = (CAttributeWithIDs)deserialized;
      copy.m_RealValue.addAll(m_RealValue);
      copy.m_Selectable.addAll(m_Selectable);
      copy.m_EnvConditions.addAll(m_EnvConditions);
      return copy;
   }

   public CDataType getType() {
      return mType;
   }

   /**
    * @param pType Setzt pType auf 
    *        einen neuen Wert.
    */
   public void setType(CDataType pType) {
      mType = pType;
   }

   public ListIterator<Boolean> getSelectables() {
      return m_Selectable.listIterator();
   }
   
   public ListIterator<String> getEnvConditions() {
	      return m_EnvConditions.listIterator();
   }
   
   /**
    * Runs after deserialization and gives the transient lists fresh empty instances, so they are
    * never null. The value count starts again at 0.
    */
   Object readResolve() throws ObjectStreamException {
      m_RealValue = new ArrayList<Object>(0);
      m_EnvConditions = new ArrayList<String>(0);
      m_Selectable = new ArrayList<Boolean>(0);
      return this;
   }

}
