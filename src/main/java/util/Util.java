/*
 * Static helpers for the game's screens and loaders. They transform pixels of lcdui Images, pack
 * and unpack little-endian numbers in byte arrays, and read bundled assets or files from
 * Metown.sdFile into bytes, strings or images. Other helpers zero arrays, recycle images, destroy
 * screens or actors, and push QueryBox confirm dialogs onto ScreenContainer. Most pixel helpers
 * start from getImageData, which copies the whole image into a row-major ARGB int array where
 * pixel (x, y) sits at index y*width+x. The state shared across calls is the static Random, the
 * backScreen offsets and the isShotOut flag; the RSA encrypt, decrypt and bytesToString methods
 * are instance members.
 */
package util;

import ain.Actor;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.ViewGroup;

import com.android.icespar.metown.main.Android_Metown;

import component.QueryBox;
import component.Screen;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.microedition.lcdui.Image;

import midlet.Metown;

import screens.ScreenContainer;

public class Util {

	public static int backScreenX = 0;
	public static int backScreenY = 0;

	/**
	 * Shared by GetRand and both getARandomInt overloads, so every random value here comes from
	 * one sequence.
	 */
	public static final Random rand = new Random();

	// 仅分配缓冲区，不读取像素
	static public int[] GetImageRGB(Image img, int offset, int scanlength, int x, int y, int width, int height) {
		final int[] RGB = new int[width * height];

		return RGB;
	}
	
	/**
	 * Maps each byte to the char with the same signed value, so bytes from 0x80 up become chars
	 * from 0xFF80 up; e.g. byte -1 becomes char 0xFFFF.
	 */
	protected String bytesToString(byte[] encrytpByte)
	{
		String result = "";
		for (Byte bytes : encrytpByte) {
			result += (char) bytes.intValue();
		}
		return result;
	}
	
	/**
	 * Encrypts obj as one block, so it must fit the OAEP limit for the key; e.g. a 2048-bit key
	 * allows 256 - 2*32 - 2 = 190 bytes. Longer input makes doFinal throw, and the method prints
	 * the trace and returns null.
	 */
	protected byte[] encrypt(RSAPublicKey publicKey, byte[] obj)
	{
		try
		{
			if (publicKey != null)
			{
				// OAEP padding, as decrypt reads it. A null key or any failure returns null.
				Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				return (cipher.doFinal(obj));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reverses encrypt and must use the same transformation string, since OAEP parameters are not
	 * carried in the ciphertext; a wrong key or altered block makes doFinal throw, and the method
	 * then returns null as it does for a null key.
	 */
	protected byte[] decrypt(RSAPrivateKey privateKey, byte[] obj)
	{
		try
		{
			if (privateKey != null)
			{
				Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
				cipher.init(Cipher.DECRYPT_MODE, privateKey);
				return  (cipher.doFinal(obj));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
		
	
	
	/**
	 * Copies the whole image with scanlength equal to width, so rows have no padding; e.g. pixel
	 * (3, 2) of a 10-wide image is index 23.
	 */
	static public int[] GetImageRGB(Image img) {
		final int[] RGB = new int[img.getWidth() * img.getHeight()];
		
		img.getRGB(RGB, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		
		return RGB;
	}

	// 获取像素点
	public static int[] getImageData(Image img) {
		return GetImageRGB(img);
	}

	// 处理图片函数：水平翻转像素数据
	public static int[] getImageRegionData(Image back) {
		int[] backdate = getImageData(back);

		for (int i = 0; i < (back.getWidth() >> 1); i++)
			for (int j = 0; j < (back.getHeight()); j++) {
				int temp = backdate[j * back.getWidth() + i];
				backdate[j * back.getWidth() + i] = backdate[j * back.getWidth() + back.getWidth() - i - 1];
				backdate[j * back.getWidth() + back.getWidth() - i - 1] = temp;
			}

		return backdate;
	}

	// 处理图片函数：垂直翻转像素数据
	public static int[] getImageRegionData1(Image back) {
		int[] backdate = getImageData(back);

		for (int i = 0; i < (back.getWidth()); i++)
			for (int j = 0; j < (back.getHeight() >> 1); j++) {
				int temp = backdate[j * back.getWidth() + i];
				backdate[j * back.getWidth() + i] = backdate[(back.getHeight() - j - 1) * back.getWidth() + i];
				backdate[(back.getHeight() - j - 1) * back.getWidth() + i] = temp;
			}

		return backdate;
	}

	/**
	 * Negating Integer.MIN_VALUE overflows, so that one input comes back unchanged and negative.
	 */
	static public int ABS(int i) {
		return i < 0 ? -i : i;
	}

	// 整数平方根（牛顿迭代）
	static public int sqrt(int i) {
		if (i > 0) {
			int j = 2;
			int f = 0;

			for (int k = 0; k < 25; k++) {
				j = (i / j + j) / 2;

				if ((f > j) || (k == 0)) {
					f = j;
				} else
					break;
			}
			return f;
		}
		return 0;
	}

	/**
	 * The range is 0 to Integer.MAX_VALUE, apart from the Integer.MIN_VALUE case that ABS passes
	 * through.
	 */
	static public int GetRand() {
		return ABS(rand.nextInt());
	}

	/**
	 * ANDs every ARGB pixel of a fresh copy with mask t; e.g. t = 0x7FFFFFFF turns alpha 0xFF into
	 * 0x7F. The image itself is untouched.
	 */
	static public int[] TransparentData(Image back, int t) {
		int[] backdate = getImageData(back);

		for (int j = 0; j < backdate.length; j++) {
			backdate[j] &= t;
		}
		return backdate;
	}

	/**
	 * Unlike TransparentData, masks the caller's array in place and returns that same array.
	 */
	static public int[] CreateTData(int[] back, int t) {
		int[] backdate = back;

		for (int j = 0; j < backdate.length; j++) {
			backdate[j] &= t;
		}
		return backdate;
	}

	/**
	 * Copies the whole image to read one pixel at width*y + x, alpha included; x and y must lie
	 * inside the image or the array access throws.
	 */
	static public int getImageNonColor(Image back, int x, int y) {
		int[] backdate = new int[back.getHeight() * back.getWidth()];

		back.getRGB(backdate, 0, back.getWidth(), 0, 0, back.getWidth(), back.getHeight());

		int color = backdate[back.getWidth() * y + x];
		return color;
	}
	// 需支持透明
	static public Image DiscolorationImage(Image img, int Ncolor, int fColor) {
		if (img != null) {
			byte A;
			byte R;
			byte G;
			byte B;
			byte NR;
			byte NG;
			byte NB;
			// The byte casts keep only the low byte of each shift, so bits above 0xFFFFFF in
			// Ncolor play no part.
			NR = (byte) (Ncolor >> 16);
			NG = (byte) (Ncolor >> 8);
			NB = (byte) (Ncolor);

			int[] backdate = getImageData(img);
			for (int j = 0; j < backdate.length; j++) {
				// The cast keeps bits 24-31, the alpha; any alpha from 1 to 255 counts as visible.
				A = (byte) (backdate[j] >> 24);
				if (A != 0) {
					R = (byte) (backdate[j] >> 16);
					G = (byte) (backdate[j] >> 8);
					B = (byte) (backdate[j]);
					if (!((R == (byte) 0xFF) && (G == (byte) 0xFF) && (B == (byte) 0xFF))) {

						if ((R == 0) && (G == 0) && (B == 0))
							continue;
						if ((R != NR) && (G != NG) && (B != NB)) {
						} else {
							backdate[j] = fColor;
						}
					}
				}
			}
			// The true flag makes createRGBImage honour the alpha bytes, so transparent pixels and
			// fColor's alpha carry over.
			return Image.createRGBImage(backdate, img.getWidth(), img.getHeight(), true);
		}
		return null;
	}

	// 以绿色分量生成灰度图
	static public Image TransparentData(Image back) {
		int[] backdate = getImageData(back);

		int R, G, B;
		for (int j = 0; j < backdate.length; j++) {
			R = (backdate[j] & 0x00FF0000) >> 16;
			G = (backdate[j] & 0x0000FF00) >> 8;
			B = (backdate[j] & 0x000000FF);
			// The arithmetic shift keeps the sign, so alpha 0x80 and above gives a negative but
			// still non-zero result and counts as visible.
			if ((backdate[j] >> 24) != 0) {
				R = G;
				B = G;
				backdate[j] = (R << 16) | (G << 8) | B | 0xFF000000;
			}
		}

		return Image.createRGBImage(backdate, back.getWidth(), back.getHeight(), true);
	}

	/**
	 * The mask clears the sign bit, giving 0 to Integer.MAX_VALUE before the modulo, so the result
	 * is 0 to i-1 for positive i; i = 0 throws ArithmeticException.
	 */
	static public final int getARandomInt(int i) {
		return (rand.nextInt() & (2147483647)) % i;
	}

	/**
	 * Returns n to m inclusive; e.g. n = 3, m = 5 takes the masked value mod 3 and adds 3, giving
	 * 3, 4 or 5. m must be at least n.
	 */
	public static final int getARandomInt(int n, int m) {
		return (rand.nextInt() & (2147483647)) % (m - n + 1) + n;
	}

	/**
	 * 读取指定ID的文本项
	 * 
	 * @param type
	 *            分类
	 * @param id
	 *            id
	 * @return 文本，失败时为null
	 */
	public static final String readOneTextItem(String file, byte type, byte id) {
		String s;
		DataInputStream dis = null;
		try {
			// The lookup goes through String's class, so only a path starting with '/' is taken
			// from the class-path root.
			InputStream is = file.getClass().getResourceAsStream(file);
			dis = new DataInputStream(is);

			// type
			int offtypeStart = (type << 1);
			dis.skip(offtypeStart);

			int offtype = (int) (dis.readShort());

			// Skips count from the current position, which is offtypeStart + 2 after the read;
			// e.g. type 3 reads bytes 6-7, and if they hold 40, skips 32 more to land on byte 40.
			int textTypeStart = offtype - (offtypeStart + 2);
			dis.skip(textTypeStart);

			// id
			int offStart = (id << 1); // 2 byte every type
			dis.skip(offStart);

			int off = (int) (dis.readShort());

			// Same step inside the block: off counts from the block start, of which offStart + 2
			// bytes are already consumed.
			int textStart = off - (offStart + 2);
			dis.skip(textStart);

			int len = (int) (dis.readShort());

			byte[] bytes = new byte[len];
			dis.read(bytes);

			s = new String(bytes, ("UTF-8"));
		} catch (Exception e) {
			s = null;
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		return s;
	}

	/**
	 * 从包内读取指定起始位置和大小的文件，其中：size为负数时，表示读取到文件尾
	 * 
	 * @param file
	 *            文件名称
	 * @param start
	 *            文件起始位置
	 * @param size
	 *            文件大小
	 * @return 得到的结果byte数组
	 */
	public static final byte[] LoadFile(String file, int start, int size) {
		byte[] buff = null;
		DataInputStream dis = null;
		AssetManager assets = Android_Metown.activity.getAssets();
		try {

			InputStream is = assets.open(file);
			dis = new DataInputStream(is);
			dis.skip(start);
			if (size < 0) {
				buff = new byte[(int) dis.available()];
			} else {
				buff = new byte[size];
			}
			dis.read(buff);
		} catch (Exception e) {
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
				}
			}
		}
		return buff;
	}

	/**
	 * 从包内指定起始位置读取到文件尾
	 * 
	 * @param file
	 *            文件名称
	 * @param start
	 *            文件起始位置
	 * @return 得到的结果byte数组
	 */
	public static final byte[] LoadStringFile(String file, int start) {
		byte[] buff = null;
		DataInputStream dis = null;
		AssetManager assets = Android_Metown.activity.getAssets();
		try {
			InputStream is = assets.open(file);
			dis = new DataInputStream(is);
			dis.skip(start);
			int size = ( int) is.available();
			buff = new byte[size];
			dis.read(buff);
		} catch (Exception e) {
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
				}
			}
		}
		return buff;
	}
	
	 /**
	  * Widens each byte (0-255) to one char, so multi-byte UTF-8 sequences come out as separate
	  * chars. On a failure it returns what was read so far, empty if the open failed.
	  */
	 public static final String LoadASCIIStringFile(String filename){ 
		 InputStream is;
         DataInputStream dis = null; 
         AssetManager assets = Android_Metown.activity.getAssets();
         StringBuffer sBuffer = new StringBuffer();
          try {
       	   is = assets.open(filename); 
              dis = new DataInputStream( is); 
              int read = 0; 
              while ((read = dis.read()) != -1) { 
               sBuffer.append((char) read); 
              } 
          } catch (Exception e) { 
           } finally { 
              if (dis != null) { 
                  try { 
                	  dis.close(); 
                  } catch (Exception e) { 
                  }
              } 
          } 
          return sBuffer.toString(); 
      } 
	
	
	 /**
	  * Same byte-to-char reading as LoadASCIIStringFile, but from Metown.sdFile.ReadBytes. A null
	  * stream returns null; an error while reading returns the chars read so far.
	  */
	 public static final String LoadSDCardStringFile(String filename) { 
		 InputStream is;
         DataInputStream dis = null; 
         boolean flag = true;
         StringBuffer sBuffer = new StringBuffer(); 
         try {
        	   is = Metown.sdFile.ReadBytes(filename);
        	   if(is == null) {
        		   flag = false; //文件不存在   
        		   
        		   return null;
        	   }
              dis = new DataInputStream( is); 
              int read = 0; 
              while ((read = dis.read()) != -1) { 
            	   sBuffer.append((char) read); 
              } 
          } catch (Exception e) { 
           } finally { 
              if (dis != null) { 
                  try { 
	                		  dis.close(); 
                  } catch (Exception e) { 
                  	} 
              } 
          } 
         
         if(flag) {
        	 return sBuffer.toString(); 
         }else {
        	 return null; 
         }
    } 

	/**
	 * 读Byte
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始读数据
	 * @return 读取的值
	 */
	public static final byte ReadByte(byte[] dat, int start) {
		// Masking and casting back to byte cancel, so this returns dat[start] unchanged; the
		// increment moves only the local start.
		return (byte) (dat[start++] & 0xFF);
	}

	/**
	 * 读Short
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始读数据
	 * @return 读取的值
	 */
	public static final short ReadShort(byte[] dat, int start) {
		// Little-endian: dat[start] is the low byte; e.g. 0x34, 0x12 give 0x1234, and 0xFF, 0xFF
		// give -1 after the cast.
		return (short) ((dat[start++] & 0xFF) | ((int) dat[start++] << 8) & 0xFF00);
	}

	/**
	 * 读int
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始读数据
	 * @return 读取的值
	 */
	public static final int ReadInt(byte[] dat, int start) {
		// Each byte is masked into its own lane so sign extension cannot reach higher bits; e.g.
		// 0x78, 0x56, 0x34, 0x12 give 0x12345678.
		return (dat[start++] & 0xFF) | (((int) dat[start++] << 8) & 0xFF00) | (((int) dat[start++] << 16) & 0xFF0000)
				| (((int) dat[start++] << 24) & 0xFF000000);
	}

	/**
	 * 读long
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始读数据
	 * @return 读取的值
	 */
	public static final long ReadLong(byte[] dat, int start) {
		// Two little-endian ints, the first as the low half; masking it with 0xFFFFFFFFL stops its
		// sign filling the high half. E.g. bytes 1,0,0,0,2,0,0,0 give 0x200000001.
		return (((long) ((dat[start++] & 0xFF) | (((int) dat[start++] << 8) & 0xFF00) | (((int) dat[start++] << 16) & 0xFF0000)
				| (((int) dat[start++] << 24) & 0xFF000000))) & 0xFFFFFFFFL)
				| ((long) ((dat[start++] & 0xFF) | (((int) dat[start++] << 8) & 0xFF00)
						| (((int) dat[start++] << 16) & 0xFF0000) | (((int) dat[start++] << 24) & 0xFF000000)) << 32);
	}

	/**
	 * 写short
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始写数据
	 */
	public static final void writeShort(int intValue, byte dat[], int start) {
		// Inverse of ReadShort; bits above the low 16 are dropped, e.g. 0x12345 writes 0x45, 0x23.
		dat[start++] = (byte) (intValue & 0xff);
		dat[start++] = (byte) ((intValue & 0xff00) >> 8);
	}

	/**
	 * 写int
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始写数据
	 */
	public static final void writeInt(int intValue, byte dat[], int start) {
		// The top mask can make a negative int that the shift sign-extends, but the byte cast
		// keeps only bits 24-31, so the fourth byte is still exact.
		dat[start++] = (byte) (intValue & 0xff);
		dat[start++] = (byte) ((intValue & 0xff00) >> 8);
		dat[start++] = (byte) ((intValue & 0xff0000) >> 16);
		dat[start++] = (byte) ((intValue & 0xff000000) >> 24);
	}

	/**
	 * 写long
	 * 
	 * @param dat
	 *            the byte array
	 * @param start
	 *            从start开始写数据
	 */
	public static final void writeLong(long intValue, byte dat[], int start) {
		// Low 32 bits first, then the high 32 after the shift; ReadLong at the same start returns
		// the value written.
		dat[start++] = (byte) (intValue & 0xff);
		dat[start++] = (byte) ((intValue & 0xff00) >> 8);
		dat[start++] = (byte) ((intValue & 0xff0000) >> 16);
		dat[start++] = (byte) ((intValue & 0xff000000L) >> 24);

		intValue >>= 32;
		dat[start++] = (byte) (intValue & 0xff);
		dat[start++] = (byte) ((intValue & 0xff00) >> 8);
		dat[start++] = (byte) ((intValue & 0xff0000) >> 16);
		dat[start++] = (byte) ((intValue & 0xffffff00) >> 24);
	}

	/**
	 * 装入指定名称的图片
	 * 
	 * @param file
	 * @return
	 */
	public static final Image LoadImage(String file) {
		Image imagetemp;
		try {
			imagetemp = Image.createImage(Metown.sdFile.ReadBytes(file+".png"));
			if(imagetemp == null)
				imagetemp = Image.createImage("/assets/image/"+file+".png");
			
		} catch (Exception e) {
			imagetemp = null;
		}
		if(imagetemp == null)
			Log.e("Load Image---->>", "load image, name "+file+",    NULL NULL NULL");
		return imagetemp;
	}
	
	/**
	 * 装入网络中的图片
	 * 
	 * @param data
	 * @return
	 */
	 public static final Image LoadnetImage(byte[] data) {
		Image imagetemp = null;
		try {
			imagetemp = Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			imagetemp = null;
        }
		return imagetemp;
	}
	/**
	 * 装入网络中的图片
	 * 
	 * @param data
	 * @param start
	 * @return
	 */
	 public static final Image LoadnetOffByteImage(byte[] data,int start) {
		Image imagetemp = null;
		try {
			imagetemp = Image.createImage(data, start, data.length-start);
		} catch (Exception e) {
			imagetemp = null;
        }
		return imagetemp;
	}
	/**
	 * 字符串转移为byte数组
	 * 
	 * @param str
	 * @return
	 */
	public static final byte[] String2Unicode(String str, int byteSize) {
		byte[] code = new byte[byteSize];
		if (str != null) {
			int index = 0;
			for (int i = 0; i < str.length(); i++) {
				code[index++] = (byte) (str.charAt(i) & 0xff);
				code[index++] = (byte) ((str.charAt(i) & 0xff00) >> 8);
				if (index >= byteSize)
					break;
			}
		}
		return code;
	}

	/**
	 * byte数组转移为字符串
	 * 
	 * @param code,off,len
	 * @return
	 */
	public static final String Unicode2String(byte[] code, int off, int len) {
		if (code != null) {
			int length = len >> 1;
			int index = off;
			char[] array = new char[length];
			for (int i = 0; i < length; i++) {
				array[i] = (char) ((code[index++] & 0xff) | (((int) code[index++]) << 8 & 0xff00));
				if (array[i] == 0)
					return new String(array, 0, i);
			}
			return new String(array).trim();
		}
		return null;
	}

	/**
	 * byte数组转移为UTf-8字符串
	 * 
	 * @param code,off,len
	 * @return
	 */
	public static final String Utf8String(byte[] code, int off, int len) {
		char sb[] = new char[32];
		int i;
		for (i = 0; i < len; i++) {
			byte t = code[off + i];
			if (t == 0)
				break;
			sb[i] = (char) t;
		}
		return new String(sb, 0, i);
	}

	/**
	 * 将含有 %XY 形式的字符串(用于Http链接)还原成字符串
	 * 
	 * @param s
	 */
	public static final String Decode(String s, String encode) {
		// One byte per input char is the most the loop can produce, since %XY turns three chars
		// into one.
		byte[] code = new byte[s.length()];
		int index = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '+':
				code[index] = (byte) ' ';
				break;
			case '%':
				try {
					code[index] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
					i += 2;
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException();
				}
				break;
			default:
				code[index] = (byte) c;
				break;
			}
			index++;
		}
		String result = null;

		try {
			result = new String(code, 0, index, encode);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Zeroes the elements in place, so every other reference to this array sees zeros too.
	 */
	public static final void recoverArray(int[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != 0)
					array[i] = 0;
			}
			array = null;
		}
	}

	public static final void recoverArray(short[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != 0)
					array[i] = 0;
			}
			array = null;
		}
	}

	public static final void recoverArray(byte[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != 0)
					array[i] = 0;
			}
			array = null;
		}
	}

	/**
	 * Zeroes each row, then nulls its slot; the outer array is left holding null rows.
	 */
	public static final void recoverArray(int[][] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					for (int j = array[i].length - 1; j >= 0; j--) {
						if (array[i][j] != 0)
							array[i][j] = 0;
					}
					array[i] = null;
				}
			}
			return;
		}
	}

	public static final void recoverArray(long[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != 0)
					array[i] = 0;
			}
			array = null;
		}
	}

	public static final void recoverArray(long[][] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					for (int j = array[i].length - 1; j >= 0; j--) {
						if (array[i][j] != 0)
							array[i][j] = 0;
					}
					array[i] = null;
				}
			}
			return;
		}
	}

	/**
	 * Destroys each non-null screen and clears its slot, last index first.
	 */
	public static final void recoverArray(Screen[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					array[i].destroy();
					array[i] = null;
				}
			}
		}
	}

	public static final void recoverArray(boolean[] array) {
		if (array != null) {
			array = null;
		}
	}

	/**
	 * Only nulls each row slot; row contents are not cleared.
	 */
	public static final void recoverArray(boolean[][] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					array[i] = null;
				}
			}
		}
	}

	/**
	 * Images are recycled and ViewGroups emptied with removeAllViews before their slot is cleared;
	 * other objects are only dropped from the array.
	 */
	public static final void recoverArray(Object[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					if (array[i] instanceof Image) {
						((Image) array[i]).recycle();
					}else {
						if(array[i] instanceof ViewGroup) {
							((ViewGroup)array[i]).removeAllViews();
						}
					}
					array[i] = null;
				}
			}
		}
	}

	/**
	 * 回收image数组
	 * 
	 * @param array
	 */
	public static final void recoverArray(Image[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					array[i].recycle();
					array[i] = null;
				}
			}
			System.gc();
		}
	}

	/**
	 * Clears each map, then the list; the list object stays usable and empty.
	 */
	public static final void recoverArray(ArrayList<HashMap<String, Object>> array) {
		if (array != null) {
			for (int i = array.size() - 1; i >= 0; i--) {
				if (array.get(i) != null)
					array.get(i).clear();
			}
			array.clear();
		}
	}

	/**
	 * Walks each list forward clearing every map, so lists must hold no null maps; each list is
	 * then emptied but stays in the array.
	 */
	public static final void recoverArray(ArrayList<HashMap<String, Object>>[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					for (int j = 0; j < array[i].size(); j++) {
						array[i].get(j).clear();
					}
					array[i].clear();
				}
			}
			array = null;
		}
	}

	/**
	 * Unloads each actor's animation through Actor.UnloadAnimation before clearing its slot.
	 */
	public static final void recoverArray(Actor[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					Actor.UnloadAnimation(array[i]);
					array[i] = null;
				}
			}
		}
	}

	/**
	 * Only nulls cells and rows; unlike the one-dimensional Object overload, nothing is recycled
	 * or emptied.
	 */
	public static final void recoverArray(Object[][] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--) {
				if (array[i] != null) {
					for (int j = array[i].length - 1; j >= 0; j--) {
						if (array[i][j] != null) {
							array[i][j] = null;
						}
					}
					array[i] = null;
				}
			}
			array = null;
		}
	}

	/**
	 * Walks from the end so removeElementAt never shifts elements not yet visited. Screens are
	 * destroyed but left in place; other elements are removed, and removeAllElements then drops
	 * the screens too. Any exception is rethrown as an Error.
	 */
	public static final void recoverVector(Vector vector) {
		if (vector != null) {
			for (int i = vector.size() - 1; i >= 0; i--) {
				Object o = vector.elementAt(i);
				try {
					if (o != null) {
						if (vector.elementAt(i) instanceof Screen) {
							Screen sc = (Screen) vector.elementAt(i);
							if (sc != null) {
								sc.destroy();
							}
						} else {
							vector.removeElementAt(i);
						}
					}
				} catch (Exception e) {
					System.out.println("recoverVector error---->");
					throw new Error(e.getMessage());
				}
			}
			vector.removeAllElements();
		}
	}

	public static final void recoverCurrentScreen(Screen screen) {
		if (screen != null)
			screen.destroy();
	}

	public static final void recoverActor(Actor actor) {
		if (actor != null)
			Actor.UnloadAnimation(actor);
	}

	/**
	 * Walks forward, clearing every slot whether or not it held an actor.
	 */
	public static final void recoverActor(Actor[] actor) {
		if (actor != null) {
			for (int i = 0; i < actor.length; i++) {
				if (actor[i] != null)
					Actor.UnloadAnimation(actor[i]);
				actor[i] = null;
			}
		}
	}

	public static final void recoverImage(Image actor) {
		if (actor != null) {
			actor.recycle();
		}
	}

	/**
	 * 整除，余数不为零时结果加1
	 * 
	 * @param a
	 *            被除数
	 * @param b
	 *            除数
	 * @return 结果
	 */
	public static final int getValue(int a, int b) {
		// E.g. a = 7, b = 3 gives col 2, and 2*3 != 7, so 3; a = 6 gives 2. b = 0 throws
		// ArithmeticException.
		int col = a / b;
		return col * b != a ? col + 1 : col;
	}

	/**
	 * 
	 * @param x
	 *            笔指x坐标
	 * @param y
	 *            笔指y坐标
	 * @param startX
	 *            起始x坐标
	 * @param endX
	 *            结束x坐标
	 * @param startY
	 *            起始y坐标
	 * @param endY
	 *            结束y坐标
	 * @return
	 */

	public static boolean collision(int x, int y, int startX, int endX, int startY, int endY) {
		// Bounds are exclusive on both axes, so a point on an edge, e.g. x == startX, is outside.
		if (x < endX && x > startX) {
			if (y < endY && y > startY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows text 68 of screencontainer.txt with command 30171 (label text 1, extra argument 5) and
	 * 30012 (label text 1002). Back also sends 30012, so backing out acts like that item.
	 */
	public static void  isToEnterToExchange() {
		QueryBox qb = new QueryBox();
		qb.setInfo (
				Screen.getTxtText("screencontainer.txt", String.valueOf(68)));
		qb.addItem(30171, 
				Screen.getTxtText("component.txt", String.valueOf(1)), 5);
		qb.addItem(30012,
				Screen.getTxtText("component.txt", String.valueOf(1002)));
		qb.setOnBackPressedCmd(30012);
		ScreenContainer.push(qb);
	}

	/**
	 * Uses 30192 both as the item command and as its extra addItem argument.
	 */
	public static void  isToEnterRecharge() {
		isToEnterRecharge( 30192 );
	}
	
	public static void  isToEnterRecharge(int okCmd) {
		// Raised on each call; nothing in this class clears it.
		isShotOut = true;
		QueryBox qb = new QueryBox();
		qb.setInfo (
				Screen.getTxtText("screencontainer.txt", String.valueOf(69)));
		qb.addItem(30192, 
				Screen.getTxtText("component.txt", String.valueOf(1)), okCmd );
		qb.addItem(30012,
				Screen.getTxtText("component.txt", String.valueOf(1002)));
		qb.setOnBackPressedCmd(30012);
		ScreenContainer.push(qb);
	}
	
	/**
	 * Set only by isToEnterRecharge(int) within this class.
	 */
	public static boolean isShotOut = false;
	
	/**
	 * Same dialog shape with text 70; the OK item sends okCmd and addItem gets no third argument.
	 */
	public static void isToEnterEcShop(int okCmd) {
		QueryBox qb = new QueryBox();
		qb.setInfo (
				Screen.getTxtText("screencontainer.txt", String.valueOf(70)));
		qb.addItem (okCmd, 
				Screen.getTxtText("component.txt", String.valueOf(1)));
		qb.addItem (30012,
				Screen.getTxtText("component.txt", String.valueOf(1002)));
		qb.setOnBackPressedCmd (30012);
		ScreenContainer.push(qb);
	}	
	
	/**
	 * As the one-argument version, with delCmd passed as the OK item's third addItem argument.
	 */
	public static void  isToEnterEcShop(int okCmd, int delCmd) {
		QueryBox qb = new QueryBox();
		qb.setInfo (
				Screen.getTxtText ("screencontainer.txt", String.valueOf(70)));
		qb.addItem(okCmd, 
				Screen.getTxtText("component.txt", String.valueOf(1)), delCmd);
		qb.addItem(30012,
				Screen.getTxtText("component.txt", String.valueOf(1002)) );
		qb.setOnBackPressedCmd(30012);
		ScreenContainer.push(qb);
	}

}
