/*
 * Static helpers for screens: reading the telephony device id, loading sprite frame data from an
 * XML asset, wrapping text by measured width and drawing it in 18 px lines, and hit-testing
 * touches. Before comparing, hit tests shift the touch point by GameView.offsetX and offsetY in
 * every scene but 200 and 99.
 */
package com.ixlenor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.telephony.TelephonyManager;

import com.ixlenor.battle.GameView;
import com.ixlenor.graphics.SpriteSheetParser;

import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class UiHelper
{
  public static String getDeviceId2(Context paramContext)
  {
    // Uses the telephony service's device id, which needs the phone-state permission.
    return ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
  }

  /**
   * Parses the asset with SpriteSheetParser as the SAX handler and returns its frame map; any
   * failure prints the trace and returns null, so callers must check.
   */
  public static HashMap loadXmlMap(String paramString)
  {
    HashMap localHashMap;
    try
    {
      XMLReader localXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      SpriteSheetParser localSpriteSheetParser = new SpriteSheetParser();
      localXMLReader.setContentHandler(localSpriteSheetParser);
      localXMLReader.parse(new InputSource(GameView.context.getAssets().open(paramString)));
      localHashMap = localSpriteSheetParser.getFrames();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localHashMap = null;
    }
    return localHashMap;
  }

  /**
   * Wraps every string to 150 px and draws the lines at x, starting at baseline 140 and
   * 18 px apart.
   */
  public static void drawTextLines(Canvas paramCanvas, Paint paramPaint, String[] paramArrayOfString, int x)
  {
    String[] arrayOfString = wrapTexts(paramArrayOfString, paramPaint, 150);
    for (int i = 0; i < arrayOfString.length; i++)
      paramCanvas.drawText(arrayOfString[i], x, 140 + i * 18, paramPaint);
  }

  /**
   * Line i is drawn at y + 18 * i, so three lines land at y, y + 18 and y + 36.
   */
  public static void drawWrappedText(Canvas paramCanvas, Paint paramPaint, String paramString, int x, int y, int maxWidth)
  {
    String[] arrayOfString = wrapText(paramString, paramPaint, maxWidth);
    for (int i = 0; i < arrayOfString.length; i++)
      paramCanvas.drawText(arrayOfString[i], x, i * 18 + y, paramPaint);
  }

  /**
   * Bounds are strict: with left 10 and width 20, x 11 to 29 hits while 10 and 30 miss.
   */
  public static boolean isPointInRect(int x, int y, int left, int top, int width, int height)
  {
    if ((GameView.currentScene != 200) && (GameView.currentScene != 99))
    {
      x -= GameView.offsetX;
      y -= GameView.offsetY;
    }
    if ((x > left) && (x < left + width) && (y > top) && (y < top + height))
      return true;
    return false;
  }

  public static boolean isPointInRect(int paramInt1, int paramInt2, Rect paramRect)
  {
    return isPointInRect(paramInt1, paramInt2, paramRect.left, paramRect.top, paramRect.width(), paramRect.height());
  }

  /**
   * Breaks by characters, not words, so words may be split. A window of j characters from k grows
   * until its width is no longer under the limit, then that window becomes a line and the next
   * starts after it. Whatever is left when the window reaches the end becomes the last line.
   */
  public static String[] wrapText(String paramString, Paint paramPaint, int paramInt)
  {
    String[] arrayOfString;
    if (paramPaint.measureText(paramString) <= paramInt)
    {
      arrayOfString = new String[] { paramString };
      return arrayOfString;
    }
    int i = paramString.length();
    char[] arrayOfChar = paramString.toCharArray();
    int j = 1;
    int k = 0;
    Vector localVector = new Vector(1, 1);
    while (k + j < i)
    {
      if (paramPaint.measureText(arrayOfChar, k, j) < paramInt)
      {
        j++;
      }
      else
      {
        localVector.addElement(paramString.substring(k, k + j));
        k += j;
        j = 1;
      }
    }
    if (k < i)
      localVector.addElement(paramString.substring(k));
    arrayOfString = new String[localVector.size()];
    localVector.copyInto(arrayOfString);
    return arrayOfString;
  }

  /**
   * Wraps each string in turn and joins all lines into one array, keeping input order.
   */
  public static String[] wrapTexts(String[] paramArrayOfString, Paint paramPaint, int paramInt)
  {
    Vector localVector = new Vector(1, 1);
    for (int i = 0; ; i++)
    {
      if (i >= paramArrayOfString.length)
      {
        String[] arrayOfString = new String[localVector.size()];
        localVector.copyInto(arrayOfString);
        return arrayOfString;
      }
      String[] arrayOfString1 = wrapText(paramArrayOfString[i], paramPaint, paramInt);
      for (int j = 0; j < arrayOfString1.length; j++)
        localVector.addElement(arrayOfString1[j]);
    }
  }
}
