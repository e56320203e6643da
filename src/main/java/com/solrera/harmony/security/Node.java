/*
 * Keeps an integer scaled by a per-node key, so the field holds the clear value times the key.
 * Each update adds or subtracts a multiple of the key, and a field not divisible by the key is
 * reset to zero.
 */
package com.solrera.harmony.security;

public class Node {

  public Node (Integer pValue, Integer pKey, String pName) {
    this.value = pValue;
    this.key = pKey;
    this.name = pName;
  }

  public Integer getValue () {

    Integer pValue = 0;

    // Reading also repairs the field: an indivisible value is zeroed here, so later reads return 0
    // too.
    if ((this.value % this.key) == 0) {
      pValue = (this.value / this.key);
    } else {
      this.value = 0;
      pValue = 0;
    }

    return pValue;
  }

  public String getName () {
    return this.name;
  }

  public void setValue (Integer pValue) {
    this.value = pValue * this.key;
    if ((this.value % this.key) != 0) {
      this.value = 0;
    }
  }

  public void increaseValue (Integer pValue) {
    this.value = this.value + (pValue * this.key);
    if ((this.value % this.key) != 0) {
      this.value = 0;
    }
  }

  public void decreaseValue (Integer pValue) {
    this.value = this.value - (pValue * this.key);
    if ((this.value % this.key) != 0) {
      this.value = 0;
    }
  }

  private Integer value;
  private Integer key;
  private String name;

}
