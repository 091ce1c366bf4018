/*
 * Loads a sprite-sheet image and a binary table of per-frame data. The table starts with a column
 * count and a row count. After that come three little-endian 32-bit ints per cell, in row-major
 * order, stored at index columns*r+c. Any read failure is caught and printed, which leaves frames
 * partly filled or null.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class AnimationData extends GameContext
{
    public Image image;
    public int[][] frames;
    public int frameHeight;
    public int columns;
    public int rows;

    public AnimationData(String imgPath, String dataPath)
    {
        image = Utils.loadImage(imgPath);
        frameHeight = image.getHeight();
        try
        {
            DataInputStream in = new DataInputStream(Utils.openResource(dataPath));
            byte[] buf = new byte[4];
            in.readFully(buf, 0, 4);
            columns = readInt(buf);
            in.readFully(buf, 0, 4);
            rows = readInt(buf);
            // Each cell keeps three ints: 4 columns and 2 rows give 8 entries.
            frames = new int[columns * rows][3];
            for (int r = 0; r < rows; r++)
            {
                for (int c = 0; c < columns; c++)
                {
                    in.readFully(buf, 0, 4);
                    frames[columns * r + c][0] = readInt(buf);
                    in.readFully(buf, 0, 4);
                    frames[columns * r + c][1] = readInt(buf);
                    in.readFully(buf, 0, 4);
                    frames[columns * r + c][2] = readInt(buf);
                }
            }
            in.close();
        }
        catch (Exception e)
        {
            System.out.println("PalmsoftAnimationData ERROR!");
        }
    }

    // little-endian 32-bit integer
    private static int readInt(byte[] b)
    {
        // Byte 0 is the least significant, so bytes 01 00 00 00 give 1. Masking each byte with
        // 0xFF stops negative bytes from sign-extending into the higher bits.
        return (b[3] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | b[0] & 0xFF;
    }
}
