/*
 * Stores a flag as a multiple of a per-node key, with true kept as key times 8 and false as key
 * times 4, so reading it divides the key back out.
 */
package com.solrera.harmony.security;

public class BooleanNode {

  public BooleanNode (Integer pValue, Integer pKey, String pName) {
    this.value = pValue;
    this.key = pKey;
    this.name = pName;
  }

  public boolean getValue () {

    boolean pValue = false;

    // Only an exact quotient of 8 reads as true; e.g. key 150 with value 1200 is true, while value
    // 600 is false.
    if ((this.value % this.key) == 0) {
      if ((this.value / this.key) == 8) {
        pValue = true;
      }
    }
    return pValue;
  }

  public String getName () {
    return this.name;
  }

  public void setValue (boolean pBooleanValue) {
    if (pBooleanValue) {
      this.value = this.key * 8;
    } else {
      this.value = this.key * 4;
    }

    if ((this.value % this.key) != 0) {
      this.value = 0;
    }

  }

  public Integer getIntegerValue () {
    return (this.value / this.key);
  }

  private Integer value;
  private Integer key;
  private String name;
}
