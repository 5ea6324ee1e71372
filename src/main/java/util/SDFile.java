/*
 * Manages a shared folder on external storage and unpacks zip data into it. Constructing an SDFile
 * runs getSDPath, which fills the static mPath once when storage is mounted read-write. The static
 * getFile, writeFile and upZipFile paths all build on mPath, so an instance must exist first.
 * decodingZip writes the bytes to temp.zip through writeFile and getFile, then upZipFile extracts
 * each entry that stays inside mPath and deletes the temporary zip.
 */
package util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * SD卡的读写;涉及到解压方法
 */
public class SDFile {


	  private static final String FOLDER_DIR = "resmetown";
	  public static String mPath; // 加载图层根目录
	  
	  //SD卡状态
	  public final static byte SECCEED = 0;
	  public final static byte FILAD = 1;
	  
	  //SD卡状态定义
	  public final static byte MEDIA_MOUNTED = 0;
	  public final static byte MEDIA_MOUNTED_READ_ONLY = 1;
	  public final static byte MEDIA_REMOVED = 2;

	  /**
	   * Set to 1000 by getSDPath the first time it builds the path and left at 0 otherwise;
	   * getAvailableSize returns it unchanged.
	   */
	  private long mBlockSize;
	  
	  //zip文件缓冲区大小1M
	  private static final int BUFF_SIZE = 1048576;
	  /**
	   * 构造函数
	   */
	  public SDFile(){
	    getSDPath();
	  }
	  
	  public long getAvailableSize(){
	    return mBlockSize;
	  }
	  
	  /**
	   * 获取加载图层的地址
	   * @return
	   */
	  private String getSDPath(){
	    // mPath is static, so the folder is resolved and created only by the first instance that
	    // sees mounted storage; later calls just return it, and null is returned while storage is
	    // unmounted or read-only.
	    if (getSDCardState() == MEDIA_MOUNTED && mPath == null){
	      try{
	        File sdFile = Environment.getExternalStorageDirectory();
	        mPath =sdFile.getAbsolutePath()+File.separator+FOLDER_DIR+File.separator;
			Log.e("mPath ----->", "mPath === " + mPath);
	        File file = new File(mPath); 
			if (!file.exists()) {
				file.mkdir();
			}
	        new StatFs(sdFile.getAbsolutePath());
	        mBlockSize = 1000;
	        Log.e("sd------>", "getSDPath sdfile path.."+ sdFile.getPath() + ", free blocks : " + mBlockSize);
	      }
	      catch (Exception ex){
	        Log.e("sd------>", "getSDPath error..." +mPath);
	      }
	    }
	    
	    return mPath;
	  }

	  /**
	   * 判断加载图层根目录是否存在，不存在时按需创建
	   * @param dir 未使用
	   * @param bCreate 不存在时是否创建
	   * @return
	   */
	  public boolean checkDir(String dir,boolean bCreate ) throws Exception{
	    try{
	      // If getSDPath returns null, new File throws NullPointerException, which surfaces as the
	      // wrapped checkDir error.
	      File file = new File(getSDPath());
	      if(!file.exists()){
	        if(!bCreate){
	          return false;
	        }
	        //创建目录
	        file.mkdirs();
	      }
	      return true;
	    }
	    catch (Exception ex){
	      throw new Exception("checkDir error...",ex);
	    }


	  }
	  
	  
	  /**
	   * 得到mPath下的某一个文件，若文件不存在，则创建该文件
	   * @param fileName 文件名称
	   * @return
	   */
	  public static File getFile(String fileName) throws Exception{
	    try{
			Log.e("sdsdsdsd----->", "getFile mPath = " +
			mPath + fileName + File.separator);
	        // An absent file is created empty before it is returned.
	        File file = new File(mPath + fileName + File.separator);
	      if(!file.exists()){
	        file.createNewFile();
	      }
	      return file;
	    }
	    catch (Exception ex){
	      throw new Exception("getFile error...",ex);
	    }

	  }
	  
	  /**
	   * 读取mPath下某一名称的文件，若找不到，则返回null
	   * 
	   * @param fileName 文件的名称
	   * @return
	   */
	  public File readFile(String fileName) throws Exception{
	    try{
	      File file = new File(mPath + fileName + File.separator);
	      if(!file.exists()){
	        return null;
	      }

	      return file;

	    }
	    catch (Exception ex){
	      throw new Exception("getFile error...",ex);
	    }

	  }

	/**
	 * 获取流
	 * @param path
	 * @return
	 */
	public InputStream ReadBytes(String path) {
		//创建一个输入流
		FileInputStream fis = null;
		try {
			File bindStatusFile =  readFile(path);
			// Returns null for a missing file, for a file of 0 or 1 bytes, or on any error; a
			// returned stream is open and must be closed by the caller.
			if (bindStatusFile != null && bindStatusFile.length() > 1) {
				fis = new FileInputStream(bindStatusFile);
			}
		} catch (Exception e) {
			fis = null;
		}

		return fis;
	}
	
	  /**
	   * 文件写入,写入到mPath文件夹下
	   * @param d 写入的数据
	   * @param fileName 文件名称，包括后缀名
	   * @return
	   */
	  public static File writeFile(byte[] d,String fileName){
	    File file = null;
	    try{
	      file = getFile(fileName);
	     
	      FileOutputStream fos = new FileOutputStream(file);
	      try {
	        fos.write(d);
	      } finally {
	        fos.close();
	      }

	    }
	    catch (Exception ex){
	      System.out.println("writeFile error: "+fileName);
	      // Any failure while creating or writing yields null, which decodingZip treats as nothing
	      // extracted.
	      file = null;
	    }
	    return file;
	  }
	  
	  /**
	   * 将zip数据写入临时文件后解压到mPath
	   * @param b zip数据
	   * @return
	   */
	  public int decodingZip(byte[] b) {
	    int val = 0;
		File zipFile = writeFile(b, "temp.zip");
		if(zipFile == null) {
			return val;
		}
	    try {
			 // Returns the count of extracted files, or 0 when the temporary zip could not be
			 // written or reading it failed.
			 val = upZipFile(zipFile, mPath);
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 return val;
	  }
	  
	  /**
		 *  压缩文件解压
		 * @param zipFile
		*  @param folderPath
		 * @return
		 * @throws zipException
		 * @throws IOException
		 */
	public static int upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		int val = 0;
		ZipFile zf = new ZipFile(zipFile);
		try {
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());

			InputStream in = zf.getInputStream(entry);
			String str = folderPath + File.separator + entry.getName();
			// Re-decodes the path's ISO-8859-1 bytes as GB2312, which changes how non-ASCII entry
			// names are spelled on disk.
			str = new String(str.getBytes("8859_1"), "GB2312");
			File desFile = new File(str);
			// 跳过解压到目标目录之外的条目
			if (!desFile.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
				in.close();
				continue;
			}
			// Directory entries only create folders and are not counted in val.
			if (entry.isDirectory()) {
				desFile.mkdirs();
				in.close();
				continue;
			}
			if (!desFile.exists()) {
				File fileParentDir = desFile.getParentFile();
				if (!fileParentDir.exists()) {
					fileParentDir.mkdirs();
				}
				desFile.createNewFile();
			}
			OutputStream out = new FileOutputStream(desFile);
			try {
			byte buffer[] = new byte[BUFF_SIZE];
			int realLength;
			while ((realLength = in.read(buffer)) > 0) {
				out.write(buffer, 0, realLength);
			}
			} finally {
				out.close();
			}
			// Counted only after the file is fully copied; an exception from any entry propagates
			// after zf is closed, and zipFile is then not deleted.
			val ++;
			in.close();
		}
		} finally {
			zf.close();
		}
		zipFile.delete();
		return val;
		
	}
	/**
	 * 得到SD卡的状态
	 */
	 public int getSDCardState(){
	    String state = Environment.getExternalStorageState();
	    System.out.println("getSDCardState : zipfile state....."+state);
	    //可读写
	    if(state.equals(Environment.MEDIA_MOUNTED)){
	      return  MEDIA_MOUNTED;
	    }
	    //只可读不可写
	    else if(state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
	      return MEDIA_MOUNTED_READ_ONLY;
	    }
	    //无卡
	    return MEDIA_REMOVED;
	  }

	
}
