/*
 * Stores GameView's global progress in a private file and reads it back. save writes a device id,
 * then each field and array element in a fixed order into memory, xors the bytes and writes them
 * after an int length; load reverses each step in the same order. No array lengths are stored. The
 * two field lists must therefore stay in step and the GameView arrays must keep their sizes, or
 * load puts values into the wrong fields.
 */
package com.ixlenor.util;

import android.util.Log;

import com.ixlenor.battle.BaseScreen;
import com.ixlenor.battle.GameView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class SaveManager
{
  /**
   * Any exception is only printed; callers get no result.
   */
  public static void save()
  {
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream2 = new DataOutputStream(localByteArrayOutputStream);
      // Device id goes first so load can reject a save from another device before reading anything
      // else.
      localDataOutputStream2.writeUTF(UiHelper.getDeviceId2(GameView.context));
      localDataOutputStream2.writeBoolean(GameView.soundOn);
      localDataOutputStream2.writeBoolean(GameView.paused);
      localDataOutputStream2.writeInt(GameView.coinCount);
      // scoreText is stored as an int, so it must hold a decimal integer; otherwise parseInt
      // throws and no file is opened.
      localDataOutputStream2.writeInt(Integer.parseInt(GameView.scoreText));
      localDataOutputStream2.writeUTF(GameView.timeText);
      // Each array is written element by element with no count; load relies on the same lengths.
      for (int i = 0; i < GameView.levelStars.length; i++)
        localDataOutputStream2.writeInt(GameView.levelStars[i]);
      for (int j = 0; j < GameView.towerSlots.length; j++)
        localDataOutputStream2.writeInt(GameView.towerSlots[j]);
      for (int k = 0; k < GameView.slotIds.length; k++)
        localDataOutputStream2.writeInt(GameView.slotIds[k]);
      for (int m = 0; m < GameView.selectedIds.length; m++)
        localDataOutputStream2.writeInt(GameView.selectedIds[m]);
      for (int n = 0; n < GameView.upgradeIds.length; n++)
        localDataOutputStream2.writeInt(GameView.upgradeIds[n]);
      localDataOutputStream2.writeInt(GameView.selectedSlot);
      localDataOutputStream2.writeInt(GameView.hoverSlot);
      for (int i1 = 0; i1 < GameView.unlocked.length; i1++)
        localDataOutputStream2.writeBoolean(GameView.unlocked[i1]);
      localDataOutputStream2.writeInt(GameView.unlockedCount);
      for (int i2 = 0; ; i2++)
      {
        if (i2 >= GameView.flags.length)
        {
          localDataOutputStream2.writeBoolean(GameView.firstRun);
          // xorCrypt changes the buffer in place and returns it.
          byte[] arrayOfByte = xorCrypt(localByteArrayOutputStream.toByteArray());
          // Opening the output truncates the existing file, so it is opened only after the whole
          // payload is built in memory; it is private to the game and closed on every path.
          FileOutputStream localFileOutputStream = GameView.activity.openFileOutput("DWar_QQ.rms", 0);
          try (localFileOutputStream)
          {
            DataOutputStream localDataOutputStream1 = new DataOutputStream(localFileOutputStream);
            // The length prefix tells load how big a buffer to allocate.
            localDataOutputStream1.writeInt(arrayOfByte.length);
            localDataOutputStream1.write(arrayOfByte);
            localDataOutputStream2.close();
            localByteArrayOutputStream.close();
            localDataOutputStream1.close();
            localFileOutputStream.close();
          }
          return;
        }
        localDataOutputStream2.writeBoolean(GameView.flags[i2]);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Xors every byte in place with two fixed constants. Xor undoes itself, so applying this twice
   * gives back the input, which is why save and load share it.
   */
  private static byte[] xorCrypt(byte[] paramArrayOfByte)
  {
    for (int i = 0; ; i++)
    {
      if (i >= paramArrayOfByte.length)
        return paramArrayOfByte;
      byte b = paramArrayOfByte[i];
      paramArrayOfByte[i] = (byte)(0x58 ^ (b ^ 0x42));
    }
  }

  /**
   * Returns false only when the save file is not found.
   */
  public static boolean load()
  {
    boolean bool = true;
    try
    {
      FileInputStream localFileInputStream = GameView.activity.openFileInput("DWar_QQ.rms");
      // Closed on every path, also when a short or corrupt file makes a read throw.
      try (localFileInputStream)
      {
        DataInputStream localDataInputStream1 = new DataInputStream(localFileInputStream);
        // Buffer size comes from the int prefix that save wrote.
        byte[] arrayOfByte1 = new byte[localDataInputStream1.readInt()];
        localDataInputStream1.read(arrayOfByte1);
        byte[] arrayOfByte2 = xorCrypt(arrayOfByte1);
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte2);
        DataInputStream localDataInputStream2 = new DataInputStream(localByteArrayInputStream);
        // Fields are read in exactly the order save wrote them.
        String str1 = localDataInputStream2.readUTF();
        String str2 = UiHelper.getDeviceId2(GameView.context);
        // The save is only accepted on the device that wrote it
        if (str1.equals(str2))
        {
          GameView.soundOn = localDataInputStream2.readBoolean();
          GameView.paused = localDataInputStream2.readBoolean();
          GameView.coinCount = localDataInputStream2.readInt();
          // scoreText is rebuilt as the decimal form of the stored int.
          GameView.scoreText = String.valueOf(localDataInputStream2.readInt());
          GameView.timeText = localDataInputStream2.readUTF();
          for (int i = 0; i < GameView.levelStars.length; i++)
            GameView.levelStars[i] = localDataInputStream2.readInt();
          for (int j = 0; j < GameView.towerSlots.length; j++)
            GameView.towerSlots[j] = localDataInputStream2.readInt();
          for (int k = 0; k < GameView.slotIds.length; k++)
            GameView.slotIds[k] = localDataInputStream2.readInt();
          for (int m = 0; m < GameView.selectedIds.length; m++)
            GameView.selectedIds[m] = localDataInputStream2.readInt();
          for (int n = 0; n < GameView.upgradeIds.length; n++)
            GameView.upgradeIds[n] = localDataInputStream2.readInt();
          GameView.selectedSlot = localDataInputStream2.readInt();
          GameView.hoverSlot = localDataInputStream2.readInt();
          // A stored hoverSlot of -1 falls back to 0 when the first slot holds an id of 0 or more;
          // e.g. -1 with slotIds[0] = 3 becomes 0, while with slotIds[0] = -1 it stays -1.
          if ((GameView.hoverSlot == -1) && (GameView.slotIds[0] >= 0))
            GameView.hoverSlot = 0;
          for (int i1 = 0; i1 < GameView.unlocked.length; i1++)
            GameView.unlocked[i1] = localDataInputStream2.readBoolean();
          GameView.unlockedCount = localDataInputStream2.readInt();
          for (int i2 = 0; i2 < GameView.flags.length; i2++)
            GameView.flags[i2] = localDataInputStream2.readBoolean();
          GameView.firstRun = localDataInputStream2.readBoolean();
        }
        else
        {
          Log.e("RMS", "saved device id does not match local device id");
          // On a mismatch no field is restored; the method logs, calls BaseScreen.exitGame and
          // then still returns true.
          BaseScreen.exitGame();
        }
        localByteArrayInputStream.close();
        localDataInputStream2.close();
        localDataInputStream1.close();
        localFileInputStream.close();
      }
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      bool = false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return bool;
  }
}
