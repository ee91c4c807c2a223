/*
 * Decodes a whole GIF into separate bitmaps, each one a complete composite picture. read buffers
 * the stream into memory and decode walks the blocks in order. A graphic control extension stores
 * the disposal method, transparency and delay, and these apply to the next image descriptor only.
 * Each image first undoes the previous frame as that frame's disposal demands, then LZW-decodes
 * its colour indices onto one shared canvas, and finally snapshots the canvas. Frames and delays
 * are kept in parallel lists under the same index.
 */
package com.Garvimex.garvimex.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码：read读入整个GIF，按帧合成出完整画面，getFrame/getDelay按序号取帧和停留时间（毫秒）
 */
public class GifDecoder {

    /**
     * Status codes returned by read: success, unparseable data, or a stream that was null or
     * failed while being read.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * GIF LZW codes are at most 12 bits wide, so the string table never holds more than 4096
     * entries.
     */
    private static final int MAX_CODES = 4096;

    /**
     * mPos is the read cursor into mData; readByte advances it and throws once it passes the end.
     */
    private byte[] mData;
    private int mPos;

    private int mWidth;
    private int mHeight;
    private int[] mGlobalColors;

    // 图形控制扩展，作用于紧跟的下一帧
    private int mDisposal;
    private boolean mTransparency;
    private int mTransIndex;
    /**
     * Delay in milliseconds for the next frame; it falls back to 100 when there is no control
     * extension or its delay field is 0.
     */
    private int mDelay = 100;

    /**
     * ARGB pixels stored row-major at width*height and kept between frames, so each frame is drawn
     * over whatever earlier frames left.
     */
    private int[] mCanvas;
    private final List<Bitmap> mFrames = new ArrayList<Bitmap>();
    private final List<Integer> mDelays = new ArrayList<Integer>();

    /**
     * Earlier results are cleared first, so one decoder can be reused; the stream is closed
     * whether or not reading succeeds.
     */
    public int read(InputStream is) {
        mFrames.clear();
        mDelays.clear();
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            mData = bos.toByteArray();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Truncated input surfaces as the IndexOutOfBoundsException from readByte, so a partly
        // decoded GIF still counts as OK when at least one frame was produced.
        try {
            return decode();
        } catch (RuntimeException e) {
            // 数据被截断时保留已经解出的帧
            return mFrames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
        }
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public Bitmap getFrame(int index) {
        if (index < 0 || index >= mFrames.size()) {
            return null;
        }
        return mFrames.get(index);
    }

    public int getDelay(int index) {
        if (index < 0 || index >= mDelays.size()) {
            return -1;
        }
        return mDelays.get(index);
    }

    private int decode() {
        mPos = 0;
        // 13 bytes is the 6-byte signature/version plus the 7-byte logical screen descriptor; only
        // GIF is checked, and the version bytes are skipped.
        if (mData.length < 13 || mData[0] != 'G' || mData[1] != 'I' || mData[2] != 'F') {
            return STATUS_FORMAT_ERROR;
        }
        mPos = 6;
        mWidth = readShort();
        mHeight = readShort();
        int packed = readByte();
        readByte(); // 背景色序号
        readByte(); // 像素宽高比
        if ((packed & 0x80) != 0) {
            // 2 << n yields 2^(n+1) entries; for example n=7 gives 256 colours, read from 768
            // bytes.
            mGlobalColors = readColorTable(2 << (packed & 0x07));
        }
        // The canvas starts as all zeros, which is transparent black.
        mCanvas = new int[mWidth * mHeight];
        int[] previous = null;
        int lastDisposal = 0;
        int[] lastRect = null;
        while (mPos < mData.length) {
            int code = readByte();
            // 0x21 introduces an extension; only the graphic control extension (0xF9) is parsed,
            // and all others are skipped block by block.
            if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readByte(); // 块大小 4
                    int p = readByte();
                    // Disposal is held in bits 2–4 of the packed byte and the transparency flag in
                    // bit 0.
                    mDisposal = (p >> 2) & 0x07;
                    mTransparency = (p & 0x01) != 0;
                    // The file stores hundredths of a second, so a value of 5 becomes 50 ms.
                    int delay = readShort() * 10;
                    mDelay = delay > 0 ? delay : 100;
                    mTransIndex = readByte();
                    // Consumes the zero-length terminator that follows the four data bytes.
                    skipBlocks();
                } else {
                    skipBlocks();
                }
            } else if (code == 0x2C) {
                // 先处理上一帧的清除方式
                if (lastRect != null) {
                    // Disposal 2 clears the previous frame's rectangle to transparent; disposal 3
                    // restores the canvas as it was before that frame was drawn.
                    if (lastDisposal == 2) {
                        fillRect(lastRect, 0);
                    } else if (lastDisposal == 3 && previous != null) {
                        System.arraycopy(previous, 0, mCanvas, 0, mCanvas.length);
                    }
                }
                // The snapshot is taken before drawing, so a later restore removes exactly this
                // frame.
                if (mDisposal == 3) {
                    previous = mCanvas.clone();
                }
                lastRect = readImage();
                lastDisposal = mDisposal;
                // Each bitmap gets its own copy of the canvas as it is now, so later drawing does
                // not change frames already stored.
                mFrames.add(Bitmap.createBitmap(mCanvas, mWidth, mHeight, Bitmap.Config.ARGB_8888));
                mDelays.add(mDelay);
                // Resetting here makes a frame without its own control extension use the defaults
                // rather than the previous frame's settings.
                mDisposal = 0;
                mTransparency = false;
                mDelay = 100;
            } else if (code == 0x3B) {
                break;
            } else if (code != 0x00) {
                break;
            }
        }
        return mFrames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
    }

    /**
     * Returns the frame rectangle as {x, y, w, h} so the next frame can apply this frame's
     * disposal to it.
     */
    private int[] readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        int[] colors = mGlobalColors;
        if ((packed & 0x80) != 0) {
            // A local colour table replaces the global one for this frame only.
            colors = readColorTable(2 << (packed & 0x07));
        }
        byte[] pixels = decodeLzw(iw * ih);
        // Without any colour table the pixels are decoded but not drawn, so the frame repeats the
        // current canvas.
        if (colors != null) {
            int pass = 0;
            int step = 8;
            int line = 0;
            for (int row = 0; row < ih; row++) {
                int y = row;
                // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4,
                // every 4th from 2, and every 2nd from 1. For a height of 10 the target rows are
                // 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
                if (interlace) {
                    while (line >= ih && pass < 3) {
                        pass++;
                        switch (pass) {
                            case 1: line = 4; break;
                            case 2: line = 2; step = 4; break;
                            default: line = 1; step = 2; break;
                        }
                    }
                    y = line;
                    line += step;
                }
                int dy = iy + y;
                // Pixels that fall outside the logical screen are clipped instead of written.
                if (dy >= mHeight) {
                    continue;
                }
                for (int col = 0; col < iw; col++) {
                    int dx = ix + col;
                    if (dx >= mWidth) {
                        break;
                    }
                    int index = pixels[row * iw + col] & 0xff;
                    // A transparent pixel leaves the canvas untouched, so the earlier frame shows
                    // through.
                    if (mTransparency && index == mTransIndex) {
                        continue;
                    }
                    if (index < colors.length) {
                        mCanvas[dy * mWidth + dx] = colors[index];
                    }
                }
            }
        }
        return new int[]{ix, iy, iw, ih};
    }

    /**
     * Reads variable-width codes LSB-first from length-prefixed sub-blocks and writes at most
     * count indices. A zero-length sub-block returns early, and any indices not filled stay 0.
     */
    private byte[] decodeLzw(int count) {
        byte[] out = new byte[count];
        int minCodeSize = readByte();
        // For example, a minimum size of 8 gives clear=256, eoi=257, a first free code of 258 and
        // a starting width of 9 bits.
        int clear = 1 << minCodeSize;
        int eoi = clear + 1;
        int codeSize = minCodeSize + 1;
        int nextCode = eoi + 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        // Root codes map to themselves, one byte each.
        for (int i = 0; i < clear && i < MAX_CODES; i++) {
            suffix[i] = (byte) i;
        }
        int oldCode = -1;
        int first = 0;
        int outPos = 0;
        int bits = 0;
        int datum = 0;
        int blockLeft = 0;
        while (outPos < count) {
            // blockLeft counts the bytes remaining in the current sub-block, and a new length byte
            // is read whenever it reaches 0.
            while (bits < codeSize) {
                if (blockLeft == 0) {
                    blockLeft = readByte();
                    if (blockLeft == 0) {
                        return out;
                    }
                }
                datum |= readByte() << bits;
                bits += 8;
                blockLeft--;
            }
            // Takes the low codeSize bits and leaves any surplus bits in datum for the next code.
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            // A clear code empties the table and resets the code width.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                nextCode = eoi + 1;
                oldCode = -1;
                continue;
            }
            if (code == eoi) {
                break;
            }
            // The first code after a clear is always a root, so it is emitted directly and there
            // is no table entry to add.
            if (oldCode == -1) {
                out[outPos++] = suffix[code];
                first = code;
                oldCode = code;
                continue;
            }
            int inCode = code;
            int sp = 0;
            // If the code is not in the table yet, its string is the previous string followed by
            // that string's first byte.
            if (code >= nextCode) {
                stack[sp++] = (byte) first;
                code = oldCode;
            }
            // Following prefix links yields bytes in reverse order, so they are pushed on the
            // stack and popped back out in the right order.
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[sp++] = (byte) first;
            while (sp > 0 && outPos < count) {
                out[outPos++] = stack[--sp];
            }
            // Each new entry is the previous string plus the first byte of the current one. The
            // width grows when the next code reaches 2^codeSize, up to 12 bits; once 4096 entries
            // exist, no more are added until a clear.
            if (nextCode < MAX_CODES) {
                prefix[nextCode] = (short) oldCode;
                suffix[nextCode] = (byte) first;
                nextCode++;
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            oldCode = inCode;
        }
        // 跳过本帧剩余的数据块
        mPos += blockLeft;
        // Leaves mPos on the byte after the image data terminator, which is the next block
        // introducer.
        skipBlocks();
        return out;
    }

    /**
     * Clipped to the logical screen, so a rectangle reaching past the edge is cut off there.
     */
    private void fillRect(int[] rect, int color) {
        for (int y = rect[1]; y < rect[1] + rect[3] && y < mHeight; y++) {
            for (int x = rect[0]; x < rect[0] + rect[2] && x < mWidth; x++) {
                mCanvas[y * mWidth + x] = color;
            }
        }
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Alpha is always 0xff, so transparency comes only from skipped indices and cleared
            // areas.
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /**
     * Stops at a zero length byte, which it consumes, or at the end of the data.
     */
    private void skipBlocks() {
        int size;
        while (mPos < mData.length && (size = readByte()) > 0) {
            mPos += size;
        }
    }

    private int readByte() {
        if (mPos >= mData.length) {
            throw new IndexOutOfBoundsException("gif data truncated");
        }
        return mData[mPos++] & 0xff;
    }

    /**
     * GIF stores 16-bit values little-endian, so the low byte comes first.
     */
    private int readShort() {
        return readByte() | (readByte() << 8);
    }
}
