/*
 * Loads a sprite description from a binary stream and draws its frames from one shared sprite
 * sheet, or copies their pixels into ARGB buffers. The description holds image rectangles
 * ("modules"), frames built from placed modules, and actions. A load call must run first, because
 * the draw, query and pixel-copy methods all index into m_modules, m_frames and m_actions. Each
 * frame piece names a module, carries flip flags in bits 0 and 1, and has an offset from the frame
 * origin. Drawing clips the graphics context to each piece's target rectangle, then draws the
 * whole image shifted so only that module shows, mirrored with the MIDP transform code from trans.
 */
package ain;

import android.util.Log;

import component.Screen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.Metown;

import util.Util;

public class Animation {
	/**
	 * Flip codes matched in getFrameData's switch; TRANS_NULL is also compared against piece flags
	 * in setImgData.
	 */
	public static final byte TRANS_NULL = 0;
	public static final byte TRANS_HORIZONTAL = 1;
	public static final byte TRANS_VERTICAL = 2;
	public static final byte TRANS_180 = 3;
	public Image _img;
	/**
	 * Bits of the style short read by load(DataInputStream); each set bit widens one field from an
	 * unsigned byte to a signed short.
	 */
	private static final int MODULE_EXCEED_X = 1;
	private static final int MODULE_EXCEED_Y = 2;
	private static final int MODULE_EXCEED_W = 4;
	private static final int MODULE_EXCEED_H = 8;
	private static final int SPRITE_EXCEED_X = 16;
	private static final int SPRITE_EXCEED_Y = 32;
	private static final int SPRITE_EXCEED_N = 64;
	private static final int ACTOIN_NO_COLLISION = 128;
	private static final int ACTOIN_NO_ATTACK = 256;
	/**
	 * One row per action; each entry is a 16-bit value assembled low byte first.
	 */
	public short m_actions[][];
	/**
	 * One row per frame, four shorts per piece: module index, flags, X offset, Y offset.
	 */
	public short m_frames[][];
	/**
	 * Flat array of four shorts per module (x, y, width, height inside the image); module n starts
	 * at index n * 4.
	 */
	short m_modules[];

	public Animation() {
		// Seven slots, filled and returned by every getFrameData call.
		frameData = new int[7];
	}

	public void load(String ActorName, String FileName, boolean isBigAct) throws Exception {
		// The image is read only when none is set, so an image supplied earlier is kept; any
		// exception while loading it is ignored and leaves _img null.
		if (_img == null) {
			try {
				InputStream tmpImgis = Metown.sdFile.ReadBytes(FileName+".png");
				_img = Image.createImage(tmpImgis);
				if (_img == null) {
					_img = Image.createImage((new StringBuilder()).append("/assets/image/").append(FileName).append(".png")
							.toString());
				}
			} catch (Exception  e) {
			}
		}
		DataInputStream m_animDis = null;
		// The SD card copy of the .bin is preferred; the bundled resource under /assets/image/ is
		// used only when the SD read returns null.
		InputStream tmBinis = Metown.sdFile.ReadBytes((new StringBuilder(String.valueOf(ActorName))).append(".bin").toString());
		if (tmBinis != null) {
			try {
				m_animDis = new DataInputStream(tmBinis);
			} catch (Exception  e) {
				Log.e("Load SDCard Actor--->", (new StringBuilder("Erorry = ")).append(e.toString()).toString());
			}
		} else {
			try {
				String tmpBin = "/assets/image/" + ActorName + ".bin";
				m_animDis = new DataInputStream(getClass().getResourceAsStream(tmpBin));
			} catch (Exception e) {
				Log.e("Load Actor--->", (new StringBuilder("Erorry = ")).append(e.toString()).toString());
			}
		}
		try {
			if (m_animDis != null) {
				// isBigAct selects the fixed-width format of loadBigAct instead of the
				// style-driven format.
				if (isBigAct) {
					loadBigAct(m_animDis);
					Log.e("bin name--->", (new StringBuilder("big--------name = ")).append(ActorName).toString());
				} else {
					load(m_animDis);
					Log.e("bin name--->", (new StringBuilder("putong ----------- name = ")).append(ActorName).toString());
				}
			}
		} finally {
			// Closing in finally releases the stream whether parsing finishes or throws.
			m_animDis.close();
		}
	}

	/**
	 * Same search order as load, normal format only, but reports failure as false: when image
	 * loading throws, when opening the bundled resource throws, or when no stream was obtained.
	 */
	public boolean loadLocal(String ActorName, String FileName) throws Exception {
		boolean loadOk = true;
		if (_img == null) {
			try {
				InputStream tmpImgis = Metown.sdFile.ReadBytes(FileName+".png");
				_img = Image.createImage(tmpImgis);
				if (_img == null) {
					_img = Image.createImage((new StringBuilder()).append("/image/").append(FileName).append(".png")
							.toString());
				}
			} catch (Exception e) {
				return false;
			}
		}
		DataInputStream m_animDis = null;
		// sdcard is never set to true, so the resource branch runs whenever the SD read returned
		// null.
		boolean sdcard = false;
		InputStream input = Metown.sdFile.ReadBytes((new StringBuilder(String.valueOf(ActorName))).append(".bin")
				.toString());
		if (input != null) {
			try {
				m_animDis = new DataInputStream(input);
			} catch (Exception e) {
				Log.e("Load SDCard Actor--->", (new StringBuilder("Erorry = ")).append(e.toString()).toString());
			}
		} else if (!sdcard) {
			try {
				String tmpBin = "/assets/image/" + ActorName + ".bin";
				m_animDis = new DataInputStream(getClass().getResourceAsStream(tmpBin));
			} catch (Exception e) {
				Log.e("Load Actor--->", (new StringBuilder("Erorry = ")).append(e.toString()).toString());
				return false;
			}
		}
		if (m_animDis != null) {
			try {
				load(m_animDis);
			} finally {
				m_animDis.close();
			}
			Log.e("bin name--->", (new StringBuilder("putong ----------- name = ")).append(ActorName).toString());
		} else {
			loadOk = false;
		}
		return loadOk;
	}

	/**
	 * Parses actor data already in memory; Img is taken only if no image is set yet, and any parse
	 * failure is printed and rethrown to the caller.
	 */
	public void load(byte[] ActorData, Image Img) throws Exception {
		if (_img == null) {
			_img = Img;
		}
		try {
			DataInputStream m_animDis = new DataInputStream(new ByteArrayInputStream(ActorData));
			load(m_animDis);
			m_animDis.close();
		} catch (Exception  e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Fixed-width format: every module field is a signed short, and the module and frame counts
	 * are unsigned shorts.
	 */
	private void loadBigAct(DataInputStream dis) throws Exception {
		int count = dis.readUnsignedShort();
		m_modules = new short[count * 4];
		for (int i = 0; i < count; i++) {
			m_modules[i * 4] = dis.readShort();
			m_modules[i * 4 + 1] = dis.readShort();
			m_modules[i * 4 + 2] = dis.readShort();
			m_modules[i * 4 + 3] = dis.readShort();
		}

		count = dis.readUnsignedShort();
		m_frames = new short[count][];
		for (int i = 0; i < count; i++) {
			// Each piece is a short module index, a signed byte of flags, then short X and short Y
			// offsets.
			int num = dis.readShort();
			m_frames[i] = new short[num * 4];
			short frameRow[] = m_frames[i];
			// k tracks the write position: after piece j's four writes, the final k++ leaves it at
			// (j + 1) * 4, e.g. 4 after the first piece, matching the next index.
			int k = 0;
			for (int j = 0; j < num; j++) {
				int index = j << 2;
				frameRow[index] = dis.readShort();
				frameRow[++k] = dis.readByte();
				frameRow[++k] = dis.readShort();
				frameRow[++k] = dis.readShort();
				k++;
			}

		}
		// Action count and per-action length are unsigned bytes, so at most 255 of each.
		count = dis.readUnsignedByte();
		m_actions = new short[count][];
		for (int i = 0; i < count; i++) {
			int num = dis.readUnsignedByte();
			m_actions[i] = new short[num];
			for (int j = 0; j < num; j++) {
				int data1 = dis.readUnsignedByte();
				int data2 = dis.readUnsignedByte();
				// Two bytes combine low byte first: data1 = 5 and data2 = 1 give (1 << 8) + 5 =
				// 261.
				m_actions[i][j] = (short) ((data2 << 8) + data1);
			}

		}
	}

	private void load(DataInputStream dis) throws Exception {
		// style is a bit set of the EXCEED flags; it controls the width of every later field
		// except the counts and actions.
		int style = dis.readShort();
		int count = dis.readUnsignedShort();
		m_modules = new short[count * 4];
		for (int i = 0; i < count; i++) {
			// A field whose bit is clear is an unsigned byte 0..255; a set bit makes it a signed
			// short, allowing negative or larger values.
			m_modules[i * 4] = (short) ((style & MODULE_EXCEED_X) == 0 ? dis.readUnsignedByte() : dis.readShort());
			m_modules[i * 4 + 1] = (short) ((style & MODULE_EXCEED_Y) == 0 ? dis.readUnsignedByte() : dis.readShort());
			m_modules[i * 4 + 2] = (short) ((style & MODULE_EXCEED_W) == 0 ? dis.readUnsignedByte() : dis.readShort());
			m_modules[i * 4 + 3] = (short) ((style & MODULE_EXCEED_H) == 0 ? dis.readUnsignedByte() : dis.readShort());
		}

		// Frame count is one unsigned byte here, so at most 255 frames.
		count = dis.readUnsignedByte();
		m_frames = new short[count][];
		for (int i = 0; i < count; i++) {
			int num = (style & SPRITE_EXCEED_N) == 0 ? dis.readUnsignedByte() : dis.readShort();
			m_frames[i] = new short[num * 4];
			for (int j = 0; j < num; j++) {
				int index = j << 2;
				// Module index is an unsigned byte (0..255); flags are a signed byte.
				m_frames[i][index] = (short) dis.readUnsignedByte();
				short frameRow[] = m_frames[i];
				++index;
				// Flags stay a signed byte; draw masks them with 0xFFFF and tests only bits 0 and
				// 1.
				frameRow[index] = dis.readByte();
				// Offsets are signed bytes -128..127 unless the matching SPRITE_EXCEED bit asks
				// for shorts.
				if ((style & SPRITE_EXCEED_X) == 0) {
					frameRow[++index] = dis.readByte();
				} else {
					frameRow[++index] = dis.readShort();
				}
				if ((style & SPRITE_EXCEED_Y) == 0) {
					frameRow[++index] = dis.readByte();
				} else {
					frameRow[++index] = dis.readShort();
				}
			}

		}
		// Actions use the same layout as in loadBigAct.
		count = dis.readUnsignedByte();
		m_actions = new short[count][];
		for (int i = 0; i < count; i++) {
			int num = dis.readUnsignedByte();
			m_actions[i] = new short[num];
			for (int j = 0; j < num; j++) {
				int data1 = dis.readUnsignedByte();
				int data2 = dis.readUnsignedByte();
				m_actions[i][j] = (short) ((data2 << 8) + data1);
			}

		}
	}

	/**
	 * Drops every row and array, recycles the image and requests garbage collection; afterwards
	 * the draw methods that use _img draw nothing until another load.
	 */
	public void unload() {
		if (m_actions != null) {
			for (int i = 0; i < m_actions.length; i++) {
				if (m_actions[i] != null) {
					m_actions[i] = null;
				}
			}

			m_actions = null;
		}
		if (m_frames != null) {
			for (int i = 0; i < m_frames.length; i++) {
				if (m_frames[i] != null) {
					m_frames[i] = null;
				}
			}

			m_frames = null;
		}
		if (m_modules != null) {
			m_modules = null;
		}
		if (_img != null) {
			_img.recycle();
		}
		_img = null;
		System.gc();
	}

	public void draw(Graphics g, int screenX, int screenY, int frameIndex) {
		draw(g, screenX, screenY, false, false, frameIndex);
	}

	/**
	 * Draws nothing when no image is loaded.
	 */
	public void draw(Graphics g, int screenX, int screenY, boolean flipX, boolean flipY, int frameIndex) {
		if (_img != null) {
			draw(g, _img, screenX, screenY, flipX, flipY, frameIndex);
		}
	}

	public void draw(Graphics g, int screenX, int screenY, boolean flipX, boolean flipY, int frameIndex, int clipX,
			int clipY, int clipW, int clipH) {
		if (_img != null) {
			draw(g, _img, screenX, screenY, flipX, flipY, frameIndex, clipX, clipY, clipW, clipH);
		}
	}

	public void draw(Graphics g, Image image, int screenX, int screenY, int frameIndex) {
		draw(g, image, screenX, screenY, false, false, frameIndex);
	}

	/**
	 * A null image falls back to _img, so callers may pass another sheet laid out like the loaded
	 * one.
	 */
	public void draw(Graphics g, Image image, int screenX, int screenY, boolean flipX, boolean flipY, int frameIndex) {
		if (image == null) {
			image = _img;
		}
		if (image != null) {
			// With no frame data, or a null frame row, the whole image is drawn at the position,
			// flipped as asked; anchor 20 is TOP | LEFT.
			if ((m_frames == null) || (m_modules == null) || (m_frames[frameIndex] == null)) {
				int dgflag = trans(flipX, flipY);
				if (dgflag == 0) {
					g.drawImage(image, screenX, screenY, 20);
				} else {
					g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), dgflag, screenX, screenY, 20);
				}
				return;
			}
			int imgWidth = image.getWidth();
			int imgHeight = image.getHeight();
			short[] frame = m_frames[frameIndex];
			for (int i = 0; i < frame.length; i += 4) {
				// Module index times four gives its first slot in m_modules; the mask reads the
				// short as unsigned.
				int modID = (frame[i] & 0xFFFF) << 2;
				int dgflag = frame[i + 1] & 0xFFFF;
				int modX = m_modules[modID];
				int modY = m_modules[modID + 1];
				int modW = m_modules[modID + 2];
				int modH = m_modules[modID + 3];
				// A piece's own flag bits toggle the caller's flips, so a mirrored piece in a
				// mirrored frame is drawn unmirrored.
				boolean flipX_real = flipX ^ (dgflag & 0b1) != 0;
				boolean flipY_real = flipY ^ (dgflag & 0b10) != 0;
				int posX = screenX;
				int posY = screenY;
				// Offsets are mirrored by the caller's flip only, moving the piece to the other
				// side of the frame origin.
				if (flipX) {
					posX -= frame[i + 2];
				} else {
					posX += frame[i + 2];
				}
				if (flipY) {
					posY -= frame[i + 3];
				} else {
					posY += frame[i + 3];
				}
				// Example: image width 100, module x 10, width 20, screenX 50, offset 5, flipX:
				// posX = 50 - 5 - 20 = 25 and modX = 100 - 10 - 20 = 70, so the mirrored image is
				// drawn at 25 - 70 = -45 and the clip shows 25..45.
				if (flipX_real) {
					posX -= modW;
					modX = imgWidth - (modX) - modW;
				}
				if (flipY_real) {
					posY -= modH;
					modY = imgHeight - (modY) - modH;
				}
				dgflag = trans(flipX_real, flipY_real);

				// Pieces wholly outside the logical screen are skipped.
				if ((posX >= Screen.Logic_Width) || (posY >= Screen.Logic_Height)) {
					continue;
				}
				if ((posY + modH <= 0) || (posX + modW <= 0)) {
					continue;
				}
				// The clip limits output to the piece's rectangle, and the whole image is drawn
				// shifted so the module lands at posX, posY; the clip stays at the last piece's
				// rectangle after the call.
				g.setClip(posX, posY, modW, modH);
				if (dgflag == 0) {
					g.drawImage(image, posX - modX, posY - modY, 20);
				} else {
					g.drawRegion(image, 0, 0, imgWidth, imgHeight, dgflag, posX - modX,
							posY - modY, 20);
				}
			}
		}
	}

	/**
	 * Same piece math as the unclipped draw, but each piece's clip is the intersection of its
	 * rectangle with the given clip rectangle.
	 */
	public void draw(Graphics g, Image image, int screenX, int screenY, boolean flipX, boolean flipY, int frameIndex,
			int clipX, int clipY, int clipW, int clipH) {
		if (image == null) {
			image = _img;
		}
		if (image != null) {
			if ((m_frames == null) || (m_modules == null) || (m_frames[frameIndex] == null)) {
				int dgflag = trans(flipX, flipY);
				if (dgflag == 0) {
					g.drawImage(image, screenX, screenY, 20);
				} else {
					g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), dgflag, screenX, screenY, 20);
				}
				return;
			}
			short[] frame = m_frames[frameIndex];
			for (int i = 0; i < frame.length; i += 4) {
				int modID = (frame[i] & 0xFFFF) << 2;

				int dgflag = frame[i + 1] & 0xFFFF;
				int modX = m_modules[modID];
				int modY = m_modules[modID + 1];
				int modW = m_modules[modID + 2];
				int modH = m_modules[modID + 3];
				boolean flipX_real = flipX ^ (dgflag & 0b1) != 0;
				boolean flipY_real = flipY ^ (dgflag & 0b10) != 0;

				int posX = screenX;
				int posY = screenY;
				if (flipX) {
					posX -= frame[i + 2];
				} else {
					posX += frame[i + 2];
				}
				if (flipY) {
					posY -= frame[i + 3];
				} else {
					posY += frame[i + 3];
				}
				if (flipX_real) {
					posX -= modW;
					modX = image.getWidth() - (modX) - modW;
				}
				if (flipY_real) {
					posY -= modH;
					modY = image.getHeight() - (modY) - modH;
				}
				// This cull keeps a piece whose right or bottom edge is exactly 0, which the
				// unclipped draw skips.
				dgflag = trans(flipX_real, flipY_real);

				// Left and top take the larger of module and clip. Right and bottom take the
				// smaller of module and clip.
				if ((posY + modH >= 0) && (posX + modW >= 0) && (posX < Screen.Logic_Width)
						&& (posY < Screen.Logic_Height)) {
					int x = posX > clipX ? posX : clipX;
					int y = posY > clipY ? posY : clipY;
					int w = (posX + modW > clipX + clipW ? clipX + clipW : posX + modW) - x;
					int h = (posY + modH > clipY + clipH ? clipY + clipH : posY + modH) - y;
					g.setClip(x, y, w, h);
					if (dgflag == 0) {
						g.drawImage(image, posX - modX, posY - modY, 20);
					} else {
						g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), dgflag, posX - modX,
								posY - modY, 20);
					}
				}
			}
		}
	}

	/**
	 * Returns MIDP Sprite transform codes: 2 mirrors horizontally, 1 mirrors vertically, 3 rotates
	 * 180 degrees (both flips), 0 leaves the image as is.
	 */
	public static int trans(boolean flipX, boolean flipY) {
		return flipX ? flipY ? 3 : 2 : flipY ? 1 : 0;
	}

	/**
	 * Copies the frame's modules into otherImgData with every module's top-left at (0, 0),
	 * ignoring offsets and flip flags. scanLength is the buffer's row width. Only pixels with a
	 * nonzero alpha byte overwrite, so transparent areas keep the buffer's content.
	 */
	public void setIconData(int otherImgData[], int scanLength, int frameIndex) {
		if (_img != null) {
			short[] frame = m_frames[frameIndex];
			int imgData[] = Util.GetImageRGB(_img);
			for (int i = 0; i < frame.length; i += 4) {
				int modID = (frame[i] & 0xFFFF) << 2;
				int modX = m_modules[modID];
				int modY = m_modules[modID + 1];
				int modW = m_modules[modID + 2];
				int modH = m_modules[modID + 3];
				int posX = 0;
				int posY = 0;
				if ((posY + modH >= 0) && (posX + modW >= 0)) {
					// Source index of the module's top-left pixel; each row n further adds n image
					// widths.
					int startScr = modX + _img.getWidth() * modY;
					int startDst = posX + posY * scanLength;
					for (int n = 0; n < modH; n++) {
						for (int m = 0; m < modW; m++) {
							int Pix = imgData[_img.getWidth()
							                  * n + startScr + m];
							if ((Pix & 0xff000000) != 0) {
								otherImgData[n * scanLength + startDst + m] = Pix;
							}
						}

					}

				}
			}

		}
	}

	/**
	 * Number of pieces in the frame: 12 shorts give (12 + 1) / 4 = 3. Returns 0 with no frames or
	 * an index past the end.
	 */
	public int getAnimationLen(int frameIndex) {
		if (m_frames == null) {
			return 0;
		}
		if (frameIndex < m_frames.length) {
			return (m_frames[frameIndex].length + 1) / 4;
		} else {
			return 0;
		}
	}

	/**
	 * Every getFrameData call returns this same array, so a caller must read or copy it before the
	 * next call.
	 */
	int frameData[];

	/**
	 * Describes one piece (animationIndex) of a frame with the same flip and offset math as draw,
	 * but relative to the frame origin. Returns null when no image or frame data is loaded.
	 */
	public int[] getFrameData(int frameIndex, int animationIndex, boolean flipX, boolean flipY) {
		if (_img == null) {
			return null;
		}
		if ((m_frames == null) || (m_modules == null) || (m_frames[frameIndex] == null)) {
			trans(flipX, flipY);
			return null;
		}
		int imgWidth = _img.getWidth();
		int imgHeight = _img.getHeight();
		short[] frame = m_frames[frameIndex];
		int i = animationIndex * 4;
        int modID = (frame[i] & 0xFFFF) << 2;
        int dgflag = frame[i + 1] & 0xFFFF;
        int modX, modY, modW, modH;
        {
	        int modYID, modWID, modHID;
	        modX = m_modules[modID];
	        modYID = modID + 1;
	        modY = m_modules[modYID];
	        modWID = modYID + 1;
	        modW = m_modules[modWID];
	        modHID = modWID + 1;
	        modH = m_modules[modHID];
        }

		boolean flipX_real = flipX ^ (dgflag & 0b1) != 0;
		boolean flipY_real = flipY ^ (dgflag & 0b10) != 0;

		// positions are relative to the frame origin
		int posX = 0;
		int posY = 0;
		if (flipX) {
			posX -= frame[i + 2];
		} else {
			posX += frame[i + 2];
		}
		if (flipY) {
			posY -= frame[i + 3];
		} else {
			posY += frame[i + 3];
		}
		if (flipX_real) {
			posX -= modW;
			modX = imgWidth - (modX) - modW;
		}
		if (flipY_real) {
			posY -= modH;
			modY = imgHeight - (modY) - modH;
		}
		// Remaps the trans code: 1 gives 2, 2 gives 1, 3 stays 3, and 0 gives 0.
		switch (trans(flipX_real, flipY_real)) {
			case Animation.TRANS_NULL:
				frameData[0] = 0;
				break;
			case Animation.TRANS_HORIZONTAL:
			case 0b100000000000000:
				frameData[0] = 2;
				break;
			case Animation.TRANS_VERTICAL:
			case 0b10000000000000:
				frameData[0] = 1;
				break;
			case Animation.TRANS_180:
			case 0b10110100:
				frameData[0] = 3;
				break;
			default:
				frameData[0] = 0;
				break;
		}
		// Slots 1 and 2 hold the piece position; slots 3 to 6 hold the module rectangle in the
		// possibly mirrored image.
		frameData[1] = posX;
		frameData[2] = posY;
		frameData[3] = modX;
		frameData[4] = modY;
		frameData[5] = modW;
		frameData[6] = modH;
		return frameData;
	}

	/**
	 * Returns each piece's extent relative to the frame origin. Row 0 holds left/right pairs and
	 * row 1 holds top/bottom pairs. Only the piece flags count, and an out-of-range frameIndex
	 * uses frame 0.
	 */
	public int[][] getPosXY(int frameIndex) {
		if (frameIndex >= m_frames.length) {
			frameIndex = 0;
		} else if (frameIndex < 0) {
			frameIndex = 0;
		}
		int[][] posXY = new int[2][m_frames[frameIndex].length / 4 * 2];
		short[] frame = m_frames[frameIndex];
		for (int i = 0, j = 0; i < frame.length; j += 2, i += 4) {
			int modID = (frame[i] & 0xFFFF) << 2;
			int dgflag = frame[i + 1] & 0xFFFF;
			int modW = m_modules[modID + 2];
			int modH = m_modules[modID + 3];
			boolean flipX_real = (dgflag & 0b1) != 0 ? true : false;
			boolean flipY_real = (dgflag & 0b10) != 0 ? true : false;
			if (frame[i + 2] >= 0) {
				// A flagged piece extends left of its offset: offset 10 and width 20 give 10..30
				// unflipped and -10..10 flipped.
				posXY[0][j] = flipX_real ? frame[i + 2] - modW : frame[i + 2];
				posXY[0][j + 1] = flipX_real ? frame[i + 2] : frame[i + 2] + modW;
			} else {
				posXY[0][j] = flipX_real ? frame[i + 2] - modW : frame[i + 2];
				posXY[0][j + 1] = flipX_real ? frame[i + 2] : frame[i + 2] + modW;
			}

			if (frame[i + 3] >= 0) {
				posXY[1][j] = flipY_real ? frame[i + 3] - modH : frame[i + 3];
				posXY[1][j + 1] = flipY_real ? frame[i + 3] : frame[i + 3] + modH;
			} else {
				posXY[1][j] = flipY_real ? frame[i + 3] - modH : frame[i + 3];
				posXY[1][j + 1] = flipY_real ? frame[i + 3] : frame[i + 3] + modH;
			}
		}
		return posXY;
	}

	/**
	 * Copies the frame's pieces into otherImgData, each placed at (crossX, crossY) plus its
	 * offset; like setIconData, only pixels with nonzero alpha are written.
	 */
	public void setImgData(int otherImgData[], int scanLength, int frameIndex, int crossX, int crossY) {
		if (_img != null) {
			short frame[] = m_frames[frameIndex];
			int imgData[] = Util.GetImageRGB(_img);
			// An index outside either array ends the copy at that pixel; pixels already written
			// stay, and no error reaches the caller.
			try {
				for (int i = 0; i < frame.length; i += 4) {
					int modID = (frame[i] & 0xFFFF) << 2;
					int dgflag = frame[i + 1] & 0xFFFF;
					int modX = m_modules[modID];
					int modY = m_modules[modID + 1];
					int modW = m_modules[modID + 2];
					int modH = m_modules[modID + 3];
					boolean flipX_real = (dgflag & 0b1) != 0 ? true : false;
					boolean flipY_real = (dgflag & 0b10) != 0 ? true : false;
					int posX = crossX + frame[i + 2];
					int posY = crossY + frame[i + 3];
					if ((posY + modH >= 0) && (posX + modW >= 0)) {
						int startScr;
						int startDst;
						// Any nonzero flag value, including bits beyond 0 and 1, takes the
						// mirrored branch.
						if (dgflag == TRANS_NULL) {
							startScr = modX + _img.getWidth() * modY;
							startDst = posX + posY * scanLength;
							for (int n = 0; n < modH; n++) {
								for (int m = 0; m < modW; m++) {
									int Pix = imgData[_img.getWidth()
									                  * n + startScr + m];
									if ((Pix & 0xff000000) != 0) {
										otherImgData[n * scanLength
										             + startDst + m] = Pix;
									}
								}
							}
						} else {
							startScr = modX + _img.getWidth() * modY;
							startDst = posX + posY * scanLength;
							for (int n = 0; n < modH; n++) {
								for (int m = 0; m < modW; m++) {
									int Pix = imgData[_img.getWidth()
									                  * n + startScr + m];
									if ((Pix & 0xff000000) != 0) {
										// For mirrored pieces, destination row and column indices
										// are negated, so the module is written upward and
										// leftward from its start; the source rectangle is read
										// unchanged.
										otherImgData[(flipY_real ? -n : n)
										             * scanLength + startDst + (flipX_real ? -m : m)] = Pix;
									}
								}

							}

						}
					}
				}

			} catch (Exception e) {
			}
		}
	}
}
