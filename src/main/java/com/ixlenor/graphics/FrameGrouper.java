/*
 * Splits a flat name-to-SpriteFrame map into animation sequences. Frames of one animation share a
 * prefix followed by a running index from 0, so collectFrames walks prefix0, prefix1 and so on
 * into a FrameSequence. groupAll keeps only those GameData.animationPrefixes whose frame 0 exists,
 * while groupByNames takes the caller's names unchecked.
 */
package com.ixlenor.graphics;

import com.ixlenor.data.GameData;

import java.util.HashMap;
import java.util.Vector;

public final class FrameGrouper
{
  private static FrameSequence collectFrames(HashMap frameMap, String prefix)
  {
    FrameSequence sequence = new FrameSequence();
    // Stops at the first missing index: with keys walk0, walk1 and walk3 the sequence holds two
    // frames, and a prefix without frame 0 gives an empty sequence.
    for (int i = 0; ; i++)
    {
      String key = new StringBuilder(String.valueOf(prefix)).append(i).toString();
      if (!frameMap.containsKey(key))
        break;
      sequence.addFrame((SpriteFrame)frameMap.get(key));
    }
    return sequence;
  }

  public static HashMap groupAll(HashMap frameMap)
  {
    HashMap groups = new HashMap(1);
    String[] names = findGroupNames(frameMap);
    for (int i = 0; i < names.length; i++)
      groups.put(names[i], collectFrames(frameMap, names[i]));
    return groups;
  }

  public static HashMap groupByNames(HashMap frameMap, String[] names)
  {
    HashMap groups = new HashMap(1);
    for (int i = 0; i < names.length; i++)
      groups.put(names[i], collectFrames(frameMap, names[i]));
    return groups;
  }

  private static String[] findGroupNames(HashMap frameMap)
  {
    Vector groupNames = new Vector(1, 1);
    for (int i = 0; i < GameData.animationPrefixes.length; i++)
    {
      String firstKey = new StringBuilder(String.valueOf(GameData.animationPrefixes[i])).append("0").toString();
      if (frameMap.containsKey(firstKey))
        groupNames.addElement(GameData.animationPrefixes[i]);
    }
    return (String[])groupNames.toArray(new String[0]);
  }
}
