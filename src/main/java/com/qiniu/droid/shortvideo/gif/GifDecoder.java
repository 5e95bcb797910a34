/*
 * read pulls the whole stream into memory, and parse walks it block by block. It reads the header,
 * the logical screen and any global colour table, then image descriptors and extensions until some
 * other byte appears. Each image is LZW-decoded into colour indices, painted onto one full-size
 * canvas and copied into a new Bitmap; the canvas is then readied for the next image according to
 * its disposal. Graphic control values apply to the next image only. After read, advance, getFrame
 * and getDelay step through the stored frames in a loop.
 */
package com.qiniu.droid.shortvideo.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Decodes all frames of a GIF (87a/89a) into bitmaps, each drawn over the previous ones as the frame's disposal says
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    /**
     * Returned when reading the stream throws; a stream that reads but yields no frame gives
     * STATUS_FORMAT_ERROR.
     */
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * LZW codes are at most 12 bits wide, so the code table never needs more than 4096 entries.
     */
    private static final int MAX_CODES = 4096;
    /**
     * Used when a frame has no graphic control block or its delay is 0.
     */
    private static final int DEFAULT_DELAY_MS = 100;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    /**
     * Stays -1 until the first advance; until then getFrame gives null and getDelay gives 0.
     */
    private int frameIndex = -1;

    // parse state
    private byte[] data;
    /**
     * The parse fields live only during read; afterwards data and canvas are dropped so their
     * buffers can be collected.
     */
    private int pos;
    private int width;
    private int height;
    private int[] globalColorTable;
    private int backgroundColor;
    private int[] canvas;
    /**
     * Holds the last graphic control's disposal: 2 clears the frame's area afterwards, 3 puts back
     * the canvas as it was before the frame, and other values leave the canvas alone.
     */
    private int disposal;
    private boolean transparency;
    private int transparentIndex;
    private int delayMs;

    /**
     * Reads the whole stream and closes it.
     *
     * @param contentLength the expected length, used only to size the buffer; 0 when unknown
     * @return {@link #STATUS_OK} when at least one frame was decoded
     */
    public int read(InputStream is, int contentLength) {
        // Earlier results are cleared, so one decoder can read several files in turn.
        frames.clear();
        delays.clear();
        frameIndex = -1;
        try {
            data = readAll(is, contentLength);
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        }
        try {
            // The exception comes from readByte's array access past the end of data.
            parse();
        } catch (RuntimeException e) {
            // a truncated or damaged file runs past its data; the frames read so far are kept
        }
        data = null;
        canvas = null;
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** Moves to the next frame, back to the first after the last. */
    public boolean advance() {
        if (frames.isEmpty()) {
            return false;
        }
        // Wraps around: with 3 frames, index 2 goes to 0, and the first call moves -1 to 0.
        frameIndex = (frameIndex + 1) % frames.size();
        return true;
    }

    public Bitmap getFrame() {
        return frameIndex < 0 ? null : frames.get(frameIndex);
    }

    /** How long the current frame shows, in milliseconds. */
    public int getDelay() {
        return frameIndex < 0 ? 0 : delays.get(frameIndex);
    }

    private static byte[] readAll(InputStream is, int contentLength) throws IOException {
        try {
            // contentLength only sets the starting capacity; the loop reads to the end of the
            // stream whatever it says.
            ByteArrayOutputStream out = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 16 * 1024);
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read throws.
            is.close();
        }
    }

    private void parse() {
        pos = 0;
        // Only the GIF signature is checked, and the three version bytes are skipped by jumping to
        // 6. The 13 bytes are the header plus the logical screen descriptor.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        int backgroundIndex = readByte();
        readByte(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // Bit 0x80 flags a global table of 2 << n entries, where n is the low three bits: n =
            // 7 gives 256 colours and n = 0 gives 2.
            globalColorTable = readColorTable(2 << (packed & 7));
            backgroundColor = globalColorTable[backgroundIndex];
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        // The canvas starts as all zeros, which is fully transparent. It keeps what earlier frames
        // painted until a disposal changes it.
        canvas = new int[width * height];
        resetControl();
        while (pos < data.length) {
            int code = readByte();
            // 0x2C starts an image descriptor and 0x21 an extension. Only the 0xF9 graphic control
            // extension is read; other extensions are skipped sub-block by sub-block.
            if (code == 0x2C) {
                readImage();
                // Control values belong to one image, so they go back to their defaults once it is
                // drawn.
                resetControl();
            } else if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();
                }
            } else {
                return; // the trailer, or not a block at all
            }
        }
    }

    private void resetControl() {
        disposal = 0;
        transparency = false;
        transparentIndex = 0;
        delayMs = DEFAULT_DELAY_MS;
    }

    private void readGraphicControl() {
        readByte(); // block size
        int packed = readByte();
        // Disposal is bits 2 to 4 and transparency is bit 0. The delay comes in hundredths of a
        // second, so 5 becomes 50 ms and 0 becomes DEFAULT_DELAY_MS.
        disposal = (packed >> 2) & 7;
        transparency = (packed & 1) != 0;
        int delay = readShort() * 10;
        delayMs = delay > 0 ? delay : DEFAULT_DELAY_MS;
        transparentIndex = readByte();
        // Consumes the block terminator, a zero-length sub-block.
        skipBlocks();
    }

    private void readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlaced = (packed & 0x40) != 0;
        // A local table replaces the global one for this image only.
        int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColorTable;
        int minCodeSize = readByte();
        // The image data is read even when there is no colour table, so pos moves past it and
        // parsing can go on with the next block.
        byte[] indices = decodeLzw(readBlocks(), minCodeSize, iw * ih);
        if (colorTable == null) {
            return;
        }

        // For disposal 3 the canvas is saved before drawing, so it can be put back after the frame
        // is stored.
        int[] before = disposal == 3 ? canvas.clone() : null;
        for (int row = 0; row < ih; row++) {
            int y = iy + interlacedRow(row, ih, interlaced);
            // Offsets come from unsigned 16-bit reads and are never negative; rows and columns
            // beyond the logical screen are skipped.
            if (y >= height) {
                continue;
            }
            for (int col = 0; col < iw; col++) {
                int x = ix + col;
                int index = indices[row * iw + col] & 0xFF;
                // Transparent pixels and indices past the end of the table leave the canvas as it
                // was, so earlier frames show through.
                if (x >= width || (transparency && index == transparentIndex) || index >= colorTable.length) {
                    continue;
                }
                canvas[y * width + x] = colorTable[index];
            }
        }
        // Each stored frame is a new bitmap of the whole canvas, so later changes to the canvas
        // don't reach it.
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delayMs);

        // get the canvas ready for the next frame
        if (disposal == 2) {
            // Disposal 2 clears the frame's rectangle, clipped to the screen. It clears to
            // transparent when the frame uses transparency and to the background colour otherwise.
            int clear = transparency ? 0 : backgroundColor;
            for (int y = iy; y < Math.min(height, iy + ih); y++) {
                for (int x = ix; x < Math.min(width, ix + iw); x++) {
                    canvas[y * width + x] = clear;
                }
            }
        } else if (before != null) {
            canvas = before;
        }
    }

    // the picture row stored at the given position of the image data
    private static int interlacedRow(int row, int height, boolean interlaced) {
        if (!interlaced) {
            return row;
        }
        // GIF interlacing stores rows in four passes: every 8th row from 0, every 8th from 4,
        // every 4th from 2, then every 2nd from 1. Each pass holds ceil((height - start) / step)
        // rows. With height 10 the passes hold 2, 1, 2 and 5 rows, so stored row 3 skips the first
        // two passes (3 rows) and maps to picture row 2.
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            int count = (height - starts[pass] + steps[pass] - 1) / steps[pass];
            if (row < count) {
                return starts[pass] + row * steps[pass];
            }
            row -= count;
        }
        return row;
    }

    private static byte[] decodeLzw(byte[] block, int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        // With minCodeSize 2, the clear code is 4, the end code 5 and the first free code 6, and
        // codes start 3 bits wide.
        int clearCode = 1 << minCodeSize;
        int endCode = clearCode + 1;
        int available = clearCode + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        // stack holds one code's string in reverse, because walking the prefix chain yields the
        // last pixel first; pixels are popped from it one per loop turn.
        byte[] stack = new byte[MAX_CODES + 1];
        for (int code = 0; code < clearCode && code < MAX_CODES; code++) {
            suffix[code] = (byte) code;
        }

        int oldCode = -1;
        int first = 0;
        int top = 0;
        int bits = 0;
        int datum = 0;
        int in = 0;
        int pixel = 0;
        while (pixel < pixelCount) {
            if (top == 0) {
                // Bytes enter datum at the top and codes are taken from the bottom, least
                // significant bit first.
                while (bits < codeSize) {
                    if (in >= block.length) {
                        // If the data ends early, the method returns what it has decoded, and the
                        // remaining pixels stay index 0.
                        return out;
                    }
                    datum |= (block[in++] & 0xFF) << bits;
                    bits += 8;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;

                // A clear code resets the code width and forgets every code built so far.
                if (code == clearCode) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clearCode + 2;
                    oldCode = -1;
                    continue;
                }
                // The end code stops decoding. A code past the next free one can't be valid here,
                // so it also stops decoding.
                if (code == endCode || code > available) {
                    return out;
                }
                // The first code after a clear is a single pixel and adds no table entry.
                if (oldCode == -1) {
                    out[pixel++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free one isn't in the table yet. Its string is the
                // previous string plus that string's first pixel.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clearCode) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                // Once 4096 codes exist the table stops growing, and the width stays at 12 bits.
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // The width grows when the next free code needs another bit. At 3 bits the
                    // mask is 7; when available reaches 8, 8 & 7 is 0, so the width becomes 4 and
                    // the mask 7 + 8 = 15.
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                // The next entry extends the code that was actually read, not the previous code
                // substituted for it above.
                oldCode = inCode;
            }
            out[pixel++] = stack[--top];
        }
        return out;
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Each entry is three bytes, red, green and blue, made fully opaque.
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        // A sub-block is a length byte from 1 to 255 followed by that many bytes; a zero length
        // ends the run.
        while ((size = readByte()) > 0) {
            out.write(data, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int readByte() {
        // Returns an unsigned byte; reading past data throws, and read catches that.
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        // Little-endian: the bytes 0x40 then 0x01 give 0x0140, which is 320.
        return readByte() | (readByte() << 8);
    }
}
