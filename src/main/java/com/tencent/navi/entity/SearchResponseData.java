/*
 * Holds a search response: a count, result items, sub-positions, a message and a status.
 */
package com.tencent.navi.entity;

import java.util.ArrayList;

public class SearchResponseData {

  private int count;
  private ArrayList<SearchResultItemDate> data;
  private ArrayList<SearchSubPositionDate> sub_pois;

  private String message;
  private int status;

  public SearchResponseData() {

  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public ArrayList<SearchSubPositionDate> getSubPois() {
    return sub_pois;
  }

  public void setSubPois(ArrayList<SearchSubPositionDate> sub_pois) {
    this.sub_pois = sub_pois;
  }

  /**
   * Accessor names differ from field names: getCode reads status, getResult reads data and
   * getSubPois reads sub_pois. Lists are returned as stored and stay null until set, and count is
   * kept separately from the list size.
   */
  public int getCode() {
    return status;
  }

  public void setCode(int status) {
    this.status = status;
  }

  public ArrayList<SearchResultItemDate> getResult() {
    return data;
  }

  public void setResult(ArrayList<SearchResultItemDate> data) {
    this.data = data;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
