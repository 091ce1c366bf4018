/*
 * Loads a bitmap font resource from the root of the resource path. The data holds a four-byte
 * header with the character range and glyph sizes, then 12 reserved bytes, one advance byte per
 * glyph, and glyphHeight bitmap bytes per glyph. An IOException is printed, and fields not yet
 * read keep their defaults.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FontData {
    public int baseline;
    public int firstChar;
    public int lastChar;
    public int glyphCount;
    public int glyphSize;
    public int glyphHeight;

    public byte[] advances;
    public byte[] bitmap;

    public FontData(String filename) {
        try {
	    InputStream inputstream = getClass().getResourceAsStream(new StringBuffer("/").append(filename).toString());
	    DataInputStream bmFile = new DataInputStream(inputstream);
	    byte reserved[] = new byte[13];

            firstChar = bmFile.readUnsignedByte();// First ASCII character
            lastChar = bmFile.readUnsignedByte();// Last one

            // The range is inclusive: first 32 and last 126 give 95 glyphs.
            glyphCount = lastChar + 1 - firstChar;

            glyphSize = bmFile.readUnsignedByte();// Size of the glyph square

            glyphHeight = bmFile.readUnsignedByte();

            bmFile.readFully(reserved, 0, 12);// Reserved space

            advances = new byte[glyphCount];

            bmFile.readFully(advances, 0, glyphCount);// width of the visible glyph

            bitmap = new byte[glyphCount * glyphHeight];
            bmFile.readFully(bitmap, 0, glyphCount * glyphHeight);// glyph bitmaps, one bit per pixel

            bmFile.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Runs even after a failed read, in which case glyphSize is 0.
        baseline = glyphSize >> 1;
    }
}
