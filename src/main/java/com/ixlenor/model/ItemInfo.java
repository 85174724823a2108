package com.ixlenor.model;

/**
 * Plain data holder: public fields only, with no behaviour or validation.
 */
public final class ItemInfo
{
  public int cost;
  public String description;
  public int kind;
  public String name;
  public float speed;
  public float scaleX;
  public float scaleY;
}
