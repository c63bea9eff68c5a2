/*
 * Collects the parse result as a list of six-string rows (component, subcomponent, property name,
 * value, device code, sequence number). Each row is built from the current-position fields, which
 * the states update and then snapshot with addProfile. The lookup methods scan those rows by
 * property name and, optionally, by subcomponent.
 */
package com.drabenia.uaprof.xml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 파싱한 결과를 담고 있는 클래스
 */
public class DeProfile implements Serializable {
  /**
   * Each element is a String[6] in the column order addProfile writes; getProfileArrayList hands
   * out this same list.
   */
  public ArrayList oAl = new ArrayList();
  public String component = new String();
  public String subcomponent = new String();
  public String attrname = new String();
  public String attrvalue = new String();
  public String device_code = new String();
  /**
   * Position within the current rdf:Seq: setAttrValue increments it while seqFlag is set, and
   * clearing the flag resets it to zero.
   */
  public int seq = 0;
  public boolean seqFlag = false;
  /**
   * Nesting of rdf:Description elements, kept by the parser handler: 1 is the device, 2 a
   * component, 3 a subcomponent.
   */
  public int description_depth = 0;

  /**
   * 현재 상태를 한 행으로 프로파일 목록에 추가
   */
  public void addProfile() {
    // Copies the current field values into a new array, so later setter calls do not change rows
    // already added.
    String[] tempArr = new String[6];
    tempArr[0] = component;
    tempArr[1] = subcomponent;
    tempArr[2] = attrname;
    tempArr[3] = attrvalue;
    tempArr[4] = device_code;
    // Example: inside a Seq the second value set gives seq 2, so column 5 is "2"; outside a Seq
    // the column is empty.
    if (seqFlag) {
      tempArr[5] = new StringBuffer().append(seq).toString();
    } else {
      tempArr[5] = "";
    }
    oAl.add(tempArr);
  }

  /**
   * 프로파일이 들어있는 ArrayList 객체 내보내기
   */
  public ArrayList getProfileArrayList() {
    return oAl;
  }

  /**
   * 프로파일의 사이즈 내보내기
   */
  public int getProfileSize() {
    return oAl.size();
  }

  /**
   * Formats row i as its 1-based number, "th:", then the six columns joined by semicolons and a
   * newline; an index outside the list throws.
   */
  public String getProfileLine(int i) {
    String[] profileline = (String[]) oAl.get(i);

    StringBuffer buf = new StringBuffer(1024);
    buf.append(new StringBuffer(String.valueOf(i + 1)).append("th:").append(profileline[0]).toString());
    buf.append(new StringBuffer(";").append(checkNull(profileline[1])).toString());
    buf.append(new StringBuffer(";").append(checkNull(profileline[2])).toString());
    buf.append(new StringBuffer(";").append(checkNull(profileline[3])).toString());
    buf.append(new StringBuffer(";").append(checkNull(profileline[4])).toString());
    buf.append(new StringBuffer(";").append(checkNull(profileline[5])).toString());
    buf.append("\n");

    return buf.toString();
  }

  private String checkNull(String inStr) {
    if (inStr == null) {
      inStr = "null";
    }
    return inStr;
  }

  public void setComponent(String in_component) {
    component = in_component;
  }

  public void setSubComponent(String in_subcomponent) {
    subcomponent = in_subcomponent;
  }

  public void setAttrName(String in_attrname) {
    attrname = in_attrname;
  }

  /**
   * Each value set inside a Seq advances the counter before addProfile reads it, so numbering
   * starts at 1.
   */
  public void setAttrValue(String in_attrvalue) {
    attrvalue = in_attrvalue;
    if (seqFlag) {
      seq++;
    }
  }

  public void setDeviceCode(String in_device_code) {
    device_code = in_device_code;
  }

  public void setDescriptionDepth(int in_description_depth) {
    description_depth = in_description_depth;
  }

  public void setSeqFlag(boolean in_seqFlag) {
    seqFlag = in_seqFlag;
    // Setting the flag to true keeps the counter, so repeated calls within one Seq do not restart
    // numbering.
    if (!in_seqFlag) seq = 0;
  }

  public boolean getSeqFlag(){
    return seqFlag;
  }

  public int getDescriptionDepth(){
    return description_depth;
  }

  public void plusDescriptionDepth(){
    description_depth += 1 ;
  }

  public void minusDescriptionDepth(){
    description_depth -= 1;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer(1024);
    buf.append(new StringBuffer("current component= ").append(component).append("\n").toString());
    buf.append(new StringBuffer("current subcomponent= ").append(subcomponent).append("\n").toString());
    buf.append(new StringBuffer("current attribute name= ").append(attrname).append("\n").toString());
    buf.append(new StringBuffer("current attribute value= ").append(attrvalue).append("\n").toString());
    buf.append(new StringBuffer("current device code= ").append(device_code).append("\n").toString());
    buf.append(new StringBuffer("current seq= ").append(seq).append("\n").toString());
    return buf.toString();
  }

  /**
   * Returns every value whose property name matches, in row order, or null rather than an empty
   * array when none match.
   */
  public String[] getAttrValue(String inAttrName) {
    ArrayList tempAl = new ArrayList();
    for (int i=0; i < oAl.size();i++) {
      String[] profileline = (String[]) oAl.get(i);
      if (inAttrName.equals(profileline[2])) {
        tempAl.add(profileline[3]);
      }
    }
    String[] oAttrValue = new String[tempAl.size()];
    if (tempAl.size() > 0) {
      for (int k=0;k < tempAl.size();k++) {
        oAttrValue[k] = (String) tempAl.get(k);
      }
      return oAttrValue;
    } else {
      return null;
    }
  }

  /**
   * Returns the first matching value in row order, or null when the name is absent.
   */
  public String getSingleAttrValue(String inAttrName) {
    ArrayList tempAl = new ArrayList();
    for (int i=0; i < oAl.size();i++) {
      String[] profileline = (String[]) oAl.get(i);
      if (inAttrName.equals(profileline[2])) {
        tempAl.add(profileline[3]);
      }
    }
    String oAttrValue = new String();
    if (tempAl.size() > 0) {
      oAttrValue = (String) tempAl.get(0);
      return oAttrValue;
    } else {
      return null;
    }
  }

  /**
   * Matches the subcomponent as well; rows outside a subcomponent hold a single space there, so
   * passing " " selects component-level values.
   */
  public String[] getAttrValue(String inAttrName, String inSubComponent) {
    ArrayList tempAl = new ArrayList();
    for (int i=0; i < oAl.size();i++) {
      String[] profileline = (String[]) oAl.get(i);
      if (inSubComponent.equals(profileline[1])) {
        if (inAttrName.equals(profileline[2])) {
          tempAl.add(profileline[3]);
        }
      }
    }
    String[] oAttrValue = new String[tempAl.size()];
    if (tempAl.size() > 0) {
      for (int k=0;k < tempAl.size();k++) {
        oAttrValue[k] = (String) tempAl.get(k);
      }
      return oAttrValue;
    } else {
      return null;
    }
  }
}
