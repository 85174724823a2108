/*
 * Decodes images kept as raw resources: a 4-byte big-endian length, then that many bytes of image
 * data without a fixed 16-byte header. loadRawPng puts the header back in front of the data and
 * passes the whole buffer to BitmapFactory. On an I/O error it prints the trace and returns null.
 */
package com.ixlenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlenor.battle.GameView;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader
{
  /**
   * Combines four reads, first byte highest: 00 00 01 2C gives 300. Returns 0 if a read throws.
   */
  private static int readBigEndianInt(InputStream paramInputStream)
  {
    int i = 0;
    try
    {
      int j = 0xFF000000 & paramInputStream.read() << 24;
      int k = j + (0xFF0000 & paramInputStream.read() << 16);
      int m = k + (0xFF00 & paramInputStream.read() << 8);
      i = m + (0xFF & paramInputStream.read() << 0);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return i;
  }

  // The raw resource holds a length prefix followed by PNG data whose first 16 bytes
  // (signature and IHDR chunk header) were stripped; they are restored here.
  public static Bitmap loadRawPng(int paramInt)
  {
    Bitmap localObject = null;
    try
    {
      InputStream localInputStream = GameView.resources.openRawResource(paramInt);
      // Example: a length of 300 gives a 316-byte buffer, 16 header bytes then 300 data bytes read
      // in from offset 16.
      int i = 16 + readBigEndianInt(localInputStream);
      byte[] arrayOfByte1 = new byte[i];
      byte[] arrayOfByte2 = new byte[16];
      arrayOfByte2[0] = -119;
      arrayOfByte2[1] = 80;
      arrayOfByte2[2] = 78;
      arrayOfByte2[3] = 71;
      arrayOfByte2[4] = 13;
      arrayOfByte2[5] = 10;
      arrayOfByte2[6] = 26;
      arrayOfByte2[7] = 10;
      // Bytes 8 to 10 keep Java's default 0.
      arrayOfByte2[11] = 13;
      arrayOfByte2[12] = 73;
      arrayOfByte2[13] = 72;
      arrayOfByte2[14] = 68;
      arrayOfByte2[15] = 82;
      int j = 0;
      while (true)
      {
        if (j >= 16)
        {
          localInputStream.read(arrayOfByte1, 16, i - 16);
          localInputStream.close();
          BitmapFactory.Options localOptions = new BitmapFactory.Options();
          localOptions.inDither = false;
          localOptions.inPurgeable = true;
          localOptions.inTempStorage = new byte[12288];
          localObject = BitmapFactory.decodeByteArray(arrayOfByte1, 0, arrayOfByte1.length, localOptions);
          return localObject;
        }
        arrayOfByte1[j] = arrayOfByte2[j];
        j++;
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localObject;
  }
}
