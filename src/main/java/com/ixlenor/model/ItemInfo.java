/*
 * Holds one item's name, description, kind, flag and three float values.
 */
package com.ixlenor.model;

public final class ItemInfo
{
  public int flag;
  public String description;
  public int kind;
  public String name;
  public float levelStep;
  public float startValue;
  public float endValue;
}
