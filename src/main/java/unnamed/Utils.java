/*
 * Shared helpers for colours, resource loading, image decoding and screen scaling. Colours are
 * packed 0xAARRGGBB ints. Resources resolve through the game's class, so GameContext.game must be
 * set before openResource, readText or the MDEV loaders are used. An MDEV image is read as an
 * 8-byte magic, a version byte that must be 1, big-endian width and height shorts, a palette, then
 * pixel data decoded by decodePixels. randomInt needs random to be assigned first, since it starts
 * as null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public abstract class Utils
{
    public static final int COLOR_MAGENTA = rgb(255, 0, 255);
    public static final int COLOR_DARK_RED = rgb(160, 0, 0);
    public static final int COLOR_BLACK = rgb(0, 0, 0);
    public static final int COLOR_WHITE = rgb(255, 255, 255);
    public static final int COLOR_GRAY = rgb(190, 190, 190);
    public static final int COLOR_DARK_GRAY = rgb(64, 64, 64);
    public static Random random = null;

    public static int rgb(int r, int g, int b)
    {
        // Red goes to bits 16-23 and full alpha is ORed in, so rgb(160,0,0) is 0xFFA00000. Inputs
        // above 255 would spill into the neighbouring channels.
        return ((r << 16) | 0xFF000000) | (g << 8) | b;
    }

    // Tag 0: one palette index per pixel; tag 1: run-length chunks ended by op 2.
    // With mirror set, each row is flipped horizontally.
    private static Image decodePixels(InputStream stream, int width, int height, int[] pixels, int[] palette, boolean mirror) throws IOException
    {
        int mode;
        if ((mode = stream.read()) != 1)
        {
            if (mode == 0)
            {
                if (mirror)
                {
                    // p is the end of the current row, so column a lands at p-a-1; with width 4,
                    // the first byte of a row goes to index 3.
                    int p = width;
                    for (int i = 0; i < height; i++)
                    {
                        for (int a = 0; a < width; a++)
                        {
                            pixels[p - a - 1] = palette[stream.read()];
                        }
                        p += width;
                    }
                }
                else
                {
                    int count = width * height;
                    for (int i = 0; i < count; i++)
                    {
                        pixels[i] = palette[stream.read()];
                    }
                }
            }
            else
            {
                // Any tag other than 0 or 1 ends the decode with an exception.
                throw new RuntimeException("invalid compression tag");
            }
        }
        else
        {
            int i = 0;
            int op;
            do
            {
                // Ops other than 0, 1 and 2 are skipped, and the loop ends only when op 2 is read.
                switch (op = stream.read())
                {
                    case 0:
                    {
                        // literal pixels
                        int next = stream.read();
                        // Counts are single bytes, so one chunk covers at most 255 pixels and
                        // longer spans need several chunks.
                        for (int v = 0; v < next; v++)
                        {
                            pixels[i++] = palette[stream.read()];
                        }
                        break;
                    }
                    case 1:
                    {
                        // run of one color
                        int next = stream.read();
                        int color = palette[stream.read()];
                        for (int v = 0; v < next; v++)
                        {
                            pixels[i++] = color;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } while (op != 2);
            if (mirror)
            {
                // In this mode mirroring happens after decoding, by swapping pairs up to the
                // middle of each row; an odd width leaves the centre pixel in place.
                int half = width / 2;
                int v = 0;
                for (int row = 0; row < height; row++)
                {
                    for (int run = 0; run < half; run++)
                    {
                        int left = v + run;
                        int right = v + width - 1 - run;
                        int pixel = pixels[left];
                        pixels[left] = pixels[right];
                        pixels[right] = pixel;
                    }
                    v += width;
                }
            }
        }
        // The true argument keeps the alpha channel, so palette entries with zero alpha draw as
        // transparent.
        return Image.createRGBImage(pixels, width, height, true);
    }

    // Reads an opaque RGB palette; magenta becomes fully transparent.
    private static int[] readPalette(DataInputStream stream) throws IOException
    {
        // The entry count is a signed big-endian short.
        int n = stream.readShort();
        int[] a = new int[n];
        for (int i = 0; i < n; i++)
        {
            // The three bytes give R, G and B. Alpha is forced to 0xFF before the comparison with
            // the opaque magenta constant.
            a[i] = ((stream.read() << 16) | (stream.read() << 8) | stream.read()) | 0xFF000000;
            if (a[i] == COLOR_MAGENTA)
            {
                // Only the alpha is cleared, so the RGB value stays but the pixel draws
                // transparent.
                a[i] = 0xFF00FF;
            }
        }
        return a;
    }

    public static int blend(int color0, int color1, int a)
    {
        // a is on a 0..1024 scale: 0 gives color0, 1024 gives color1 and 512 gives the midpoint.
        return blendRatio(color0, color1, a, 1024);
    }

    public static int blendRatio(int c0, int c1, int a, int b)
    {
        // Each channel is ((b-a)*c0 + a*c1) / b. Blending red 0 and 255 with a=1 and b=4 gives
        // 255/4 = 63, and the result is always opaque.
        int diff = b - a;
        return rgb((diff * (c0 >> 16 & 0xFF) + a * (c1 >> 16 & 0xFF)) / b, (diff * (c0 >> 8 & 0xFF) + a * (c1 >> 8 & 0xFF)) / b, (diff * (c0 & 0xFF) + a * (c1 & 0xFF)) / b);
    }

    // Counts the bytes of a resource by reading it to the end.
    private static int resourceSize(String resName)
    {
        int size = 0;
        InputStream in = openResource(resName);
        DataInputStream dumpStream = new DataInputStream(in);
        boolean flag = false;
        // The loop ends at the first IOException, normally the EOFException at the end of the
        // data, so size is the number of bytes read before it.
        while (!flag)
        {
            try
            {
                dumpStream.readByte();
                size++;
            }
            catch (IOException e)
            {
                flag = true;
            }
        }
        try
        {
            dumpStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return size;
    }

    public static InputStream openResource(String name)
    {
        // The leading slash makes the lookup start from the class-path root rather than from the
        // game class's package.
        if (name.charAt(0) != '/')
        {
            name = "/" + name;
        }
        return GameContext.game.getClass().getResourceAsStream(name);
    }

    public static Image loadImage(String name)
    {
        Image image = null;
        if (name.charAt(0) != '/')
        {
            name = new StringBuffer("/")
                    .append(name)
                    .toString();
        }
        try
        {
            image = Image.createImage(name);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // A load failure is printed above and then turned into a RuntimeException here, so callers
        // never receive null.
        if (image == null)
        {
            throw new RuntimeException("LoadImage error");
        }
        return image;
    }

    public static Image loadMdevImage(String name)
    {
        // Loads without mirroring.
        return readMdevImage(name, false);
    }

    private static Image readMdevImage(String name, boolean mirror)
    {
        Exception ex = null;
        try
        {
            DataInputStream stream = new DataInputStream(openResource(name));
            byte[] magicBytes = new byte[8];
            stream.readFully(magicBytes, 0, 8);
            // The magic is compared as an 8-character string decoded with the platform default
            // encoding.
            String magic = new String(magicBytes);
            if (!magic.equals("MDEV_IMG"))
            {
                throw new RuntimeException("INVALID MDEV IMAGE");
            }
            int version = stream.read();
            if (version != 1)
            {
                throw new RuntimeException("MDEV IMG: INVALID VERSION");
            }
            short width = stream.readShort();
            short height = stream.readShort();
            int[] palette = readPalette(stream);
            // One int per pixel; decodePixels fills this array and wraps it in the image.
            int[] pixels = new int[width * height];
            Image image = decodePixels(stream, width, height, pixels, palette, mirror);
            stream.close();
            return image;
        }
        catch (Exception e)
        {
            ex = e;
        }
        // This is reached only after the catch, because the try returns on success. The cause is
        // printed and then replaced by a general exception.
        ex.printStackTrace();
        throw new RuntimeException("Erro criando MDEV image");
    }

    public static String readText(String name)
    {
        // The resource is opened twice: once to count its bytes and once to read them into a
        // buffer of exactly that size.
        int length = resourceSize("/" + name);
        byte[] buf = new byte[length];
        DataInputStream in = new DataInputStream(openResource("/" + name));
        try
        {
            in.readFully(buf, 0, length);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The bytes are decoded with the platform default encoding.
        return new String(buf);
    }

    public static int scaleX(int value)
    {
        // value is in thousandths of the screen width: scaleX(500) on a 240-wide screen gives 120.
        // Multiplying before dividing keeps the precision.
        return GameContext.screenWidth * value / 1000;
    }

    public static int scaleY(int value)
    {
        return GameContext.screenHeight * value / 1000;
    }

    public static int randomInt(int max)
    {
        // The absolute value of the remainder falls in 0..max-1, and max must not be zero.
        return Math.abs(random.nextInt() % max);
    }
}
