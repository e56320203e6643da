/*
 * Saves and loads Node and BooleanNode values in a libGDX Preferences store as digit strings that
 * embed a random key, and rebuilds each clear value on load by dividing out that key. Each save
 * draws a new key, so the stored text changes even when the value does not. Loaded and created
 * Nodes are kept in a list that findNodeByName searches, but BooleanNodes are not kept there.
 */
package com.solrera.harmony.security;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class NodeManager {

  public NodeManager (String pString) {
    preferences = Gdx.app.getPreferences(pString);

    this.valuesArray = new Array<Node>();
  }
  
  public Node loadNode (String pString) {
    String input = preferences.getString(pString);

    Node tNode;

    // Format is one digit giving the key's length, then the key, then the value times the key;
    // e.g. "3123615" gives key 123 and encoded 615, which is 5. An entry must already be stored,
    // since the first character is read.
    Integer keyLength = Character.getNumericValue(input.charAt(0));
    Integer key = Integer.parseInt(input.substring(1, keyLength + 1));
    Integer encodedValue = Integer.parseInt(input.substring(keyLength + 1, input.length()));

    tNode = new Node(encodedValue, key, pString);

    valuesArray.add(tNode);

    if ((encodedValue % key) != 0) {
      tNode = createNode(pString, 0);
    }

    return tNode;
  }

  public Node loadNode (String pString, Integer pDefaultValue) {

    // Default "110" parses as key 1 and encoded 0, a clear value of 0.
    String input = preferences.getString(pString, "110");

    Node tNode;

    Integer keyLength = Character.getNumericValue(input.charAt(0));
    Integer key = Integer.parseInt(input.substring(1, keyLength + 1));
    Integer encodedValue = Integer.parseInt(input.substring(keyLength + 1, input.length()));

    tNode = new Node(encodedValue, key, pString);

    valuesArray.add(tNode);

    if ((encodedValue % key) != 0) {
      tNode = createNode(pString, pDefaultValue);
    }

    return tNode;
  }

  public Node createNode (String pString, Integer pDefaultValue) {
    // Keys span 99 to 999, so their length always fits the single length digit.
    Integer newKey = MathUtils.random(99, 999);
    Node tNode = new Node(pDefaultValue * newKey, newKey, pString);
    valuesArray.add(tNode);

    return tNode;
  }

  public BooleanNode createBooleanNode (String pString, boolean pBooleanDefaultValue) {
    Integer newKey = MathUtils.random(99, 999);
    BooleanNode tNode;
    if (pBooleanDefaultValue) {
      tNode = new BooleanNode(newKey * 8, newKey, pString);
    } else {
      tNode = new BooleanNode(newKey * 4, newKey, pString);
    }

    return tNode;
  }

  public void saveNode (String pString, Node pNode) {
    Integer newKey = MathUtils.random(99, 999);
    Integer clearValue = pNode.getValue();

    // E.g. key 123 and clear value 5 give "3" + "123" + "615". The getValue call above also zeroes
    // a node whose field is not a key multiple.
    String output = newKey.toString().length() + newKey.toString() + (clearValue * newKey);
    preferences.putString(pString, output);
    preferences.flush();
  }

  public BooleanNode loadBooleanNode (String pString, boolean pDefaultBooleanValue) {

    BooleanNode tNode;
    String input;

    if (pDefaultBooleanValue) {
      // "118" parses as key 1 and encoded 8, which BooleanNode reads as true.
      input = preferences.getString(pString, "118");
    } else {
      input = preferences.getString(pString, "110");
    }

    Integer keyLength = Character.getNumericValue(input.charAt(0));
    Integer key = Integer.parseInt(input.substring(1, keyLength + 1));
    Integer encodedValue = Integer.parseInt(input.substring(keyLength + 1, input.length()));

    tNode = new BooleanNode(encodedValue, key, pString);

    if ((encodedValue % key) != 0) {
      tNode = createBooleanNode(pString, pDefaultBooleanValue);
    }

    return tNode;
  }

  public void saveBooleanNode (String pString, BooleanNode pBooleanNode) {
    Integer newKey = MathUtils.random(99, 999);
    Integer clearValue = pBooleanNode.getIntegerValue();

    String output = newKey.toString().length() + newKey.toString() + (clearValue * newKey);
    preferences.putString(pString, output);
    preferences.flush();
  }

  public Node findNodeByName (String pName) {

    for (Node node : valuesArray) {
      if (node.getName().equals(pName)) {
        return node;
      }
    }

    return null;
  }

  /**
   * Static, so each new manager replaces the store used by all instances.
   */
  private static Preferences preferences;
  private Array<Node> valuesArray;
}
