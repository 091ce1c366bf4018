/*
 * Draws text from a FontData bitmap font. Each character's RGB image is built on first draw in the
 * current colour and optional outline. The image is then cropped to its opaque bounds, and the
 * crop offset is kept. FontData is shared through a static cache keyed by filename, while each
 * GlyphFont holds its own glyph images. A colour change therefore rebuilds only this font's
 * glyphs. memoryUsed adds up the bytes of the pixel buffers allocated.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GlyphFont extends BitmapFont {
    public static Hashtable cache;

    public FontData data;
    public boolean outlined = false;
    public int outlineColor = Utils.COLOR_BLACK;

    public int memoryUsed;

    public Image[] glyphImages;
    public int[] glyphY;
    /**
     * glyphX and glyphY hold the crop's offset inside the full glyph cell. drawChar adds them back
     * so cropping does not move the character.
     */
    public int[] glyphX; /* xoffsets for Image in package form */

    public GlyphFont(String filename) {
        /* cache references to data so that many Fonts with the same filename can be created */
        if (cache == null) {
            cache = new Hashtable();
        }

        data = (FontData) cache.get(filename);

        if (data == null) {
            data = new FontData(filename);

            cache.put(filename, data);
        }

        glyphImages = new Image[data.glyphCount];
        glyphY = new int[data.glyphCount];
        glyphX = new int[data.glyphCount];
    }

    private boolean isSupported (char c) {
        return (c >= data.firstChar) && (c <= data.lastChar);
    }

    /**
     * Adds one pixel of spacing to the advance. A character outside the range takes baseline, half
     * the glyph size, as its width.
     */
    public final int charWidth(char c) {
        int rt = c - data.firstChar;

        if (isSupported(c)) {
            return (data.advances[rt] + 1);
        }

        return data.baseline;
    }

    private void clearGlyphs() {
        for (int i = 0; i < data.glyphCount; i++) {
            glyphImages[i] = null;
        }
        System.gc();
    }

    public final void drawChar(Graphics g, char c, int x, int y) {
        Image glyph;
        int im0;

        if (!isSupported(c)) {
            return;
        }

        glyph = buildGlyph(c);

        im0 = c - data.firstChar;

        g.drawImage(glyph, x + glyphX[im0], y + glyphY[im0], Graphics.TOP | Graphics.LEFT);
    }

    public final int lineHeight() {
        return data.glyphHeight;
    }

    public final void setColor(int color) {
        if (color != this.color) {
            this.color = color;
            // Cached images have the colour baked in, so they are discarded whenever the colour
            // changes.
            clearGlyphs();
        }
    }

    private Image buildGlyph(char ch) {
        int width, height, row, col;
        int bitIndex, bit, pos;
        int dx, dy, nx, ny;
        boolean touches;
        int cropWidth, cropHeight;

        int[] pixels;

        int im0;

        int transparent = 0x00ff00ff;

        int minx, maxx, miny, maxy;
        int tx, ty;

        im0 = ch - data.firstChar;

        if (glyphImages[im0] == null) {
            // Outlining adds one pixel on every side, so 2 is added to each dimension.
            width = data.advances[im0] + (outlined ? 2 : 0);
            height = data.glyphSize + (outlined ? 2 : 0);

            pixels = new int[width * height];

            // Four bytes per ARGB int.
            memoryUsed += width * height * 4;

            // Each glyph takes glyphHeight bytes, that is glyphHeight * 8 bits. With glyphHeight
            // 8, glyph 3 starts at bit 192, which is byte 24.
            bitIndex = im0 * data.glyphHeight * 8;

            for (row = 0; row < data.glyphSize; row++) {
                for (col = 0; col < data.glyphSize; col++) {
                    // Reads the most significant bit first. Masking with 1 << 7 gives 128 even for
                    // a negative byte, so any set bit tests above zero.
                    bit = data.bitmap[bitIndex / 8] & (1 << (7 - (bitIndex % 8)));

                    // Columns past the advance are still counted in bitIndex but not stored, which
                    // keeps the next row aligned.
                    if (col < width) {
                        pos = col + (outlined ? 1 : 0) + ((row + (outlined ? 1 : 0)) * width);

                        if (bit > 0) {// Registra a cor de cada pixel
                            pixels[pos] = color;
                        } else {
                            pixels[pos] = transparent;
                        }
                    }

                    bitIndex++;
                }
            }

            /* and perform outlining of the glyph */
            if (outlined) {
                /* determine which pixels are to be coloured */
                for (row = 0; row < height; row++) {
                    for (col = 0; col < width; col++) {
                        touches = false;

                        // A non-glyph pixel with a glyph-coloured pixel among its eight neighbours
                        // becomes outlineColor. Neighbours are compared only with color, so the
                        // new outline pixels never spread further.
                        if (pixels[col + (row * width)] != color) {
                            for (dy = -1; dy <= 1; dy++) {
                                for (dx = -1; dx <= 1; dx++) {
                                    nx = col + dx;
                                    ny = row + dy;
                                    if ((nx >= 0) && (nx < width) && (ny >= 0) && (ny < height)) {
                                        if (pixels[nx + (ny * width)] == color) {
                                            touches = true;
                                        }
                                    }
                                }
                            }
                            if (touches) {
                                pixels[col + (row * width)] = outlineColor;
                            }
                        }
                    }
                }
            }

            /* To obtain the rectangular region without empty space (transparent) */
            minx = width;
            // minx and miny start at the far edge and maxx and maxy at zero, so the first opaque
            // pixel sets all four.
            maxx = 0;
            miny = height;
            maxy = 0;
            for (row = 0; row < height; row++) {
                for (col = 0; col < width; col++) {
                    /* opaque pixels carry alpha 0xff and are therefore not positive */
                    if (pixels[col + (row * width)] <= 0) {
                        if (col < minx) {
                            minx = col;
                        }
                        if (col > maxx) {
                            maxx = col;
                        }
                        if (row > maxy) {
                            maxy = row;
                        }
                        if (row < miny) {
                            miny = row;
                        }
                    }
                }
            }

            ty = miny;
            tx = minx;

            // Bounds are inclusive: opaque columns 2 to 5 give a cropWidth of 4.
            cropWidth = maxx - minx + 1;
            cropHeight = maxy - miny + 1;

            /* a glyph with no set pixels, such as a space, keeps one transparent pixel */
            if (cropWidth <= 0) {
                tx = 0;
                ty = 0;
                cropWidth = 1;
                cropHeight = 1;
            }

            /* move the cropped region to the start of the same array */
            for (row = 0; row < cropHeight; row++) {
                for (col = 0; col < cropWidth; col++) {
                    pixels[col + (row * cropWidth)] = pixels[tx + col + ((ty + row) * width)];
                }
            }

            glyphY[im0] = ty;
            glyphX[im0] = tx;

            // Only the first cropWidth * cropHeight entries are used. The transparent colour has
            // alpha 0, so with alpha processing on it shows nothing.
            glyphImages[im0] = Image.createRGBImage(pixels, cropWidth, cropHeight, true);
        }

        return glyphImages[im0];
    }
}
