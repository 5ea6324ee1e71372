/*
 * Keeps named MediaPlayer instances in mMap and drives them by key. The load methods create a
 * player from a file under SDFile.mPath, an app resource or URI, or an asset, and register it.
 * play prepares and starts one; pauseAll pauses every player while remembering which were
 * sounding, so playAll can resume exactly those. remove and destroy release players. The MIDI, MC
 * and AMR hooks, pause() and playerUpdate have empty bodies.
 */
package util;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import screens.ScreenContainer;

public class Sound implements PlayerListener {
	public static final String backGround_Sound = "aa.mp3";
	/**
	 * Keys of players that were playing at the last pauseAll; while it is null, before any
	 * pauseAll, playAll does nothing.
	 */
	public Vector logIsPalyLodding;
	
	 /**
	  * Owns every registered player; loaders put by key, and remove and destroy release them.
	  */
	 private Map<String, MediaPlayer> mMap = ((Map<String, MediaPlayer>) new HashMap());
	
	public boolean Load()
	{
		MediaPlayer mp;
	        try {
	        	mp = new MediaPlayer();
	            // Reads aa.mp3 from the folder SDFile resolves, so an SDFile must have been
	            // constructed first; an mVolume of 100 gives full volume 1.0f.
	            mp.setDataSource(SDFile.mPath + backGround_Sound + '/');
	            mp.setVolume(this.mVolume / 100f, this.mVolume / 100f);
	            this.mMap.put(backGround_Sound, mp);
				System.out.println("Sound..load ");
	        } catch(Exception e) {
				System.out.println("Sound..load eror " + backGround_Sound);
			}
		// Returns true even when loading failed; an exception before the put leaves no player
		// under the key.
		return true;
	}
	
	 /**
     * load MediaPlayer
     * @param key
     * @param volume
     * @param loop
     * @return true
     */
	public boolean loadSpecify(String key, int volume, boolean loop) {
		MediaPlayer mp;
        try {
        	mp = new MediaPlayer();
        	mp.setDataSource(SDFile.mPath + key + '/');
            mp.setLooping(loop);
            // Volume is a 0 to 100 percentage applied to both channels, so 40 becomes 0.4f.
            mp.setVolume(volume / 100f, volume / 100f);
            this.mMap.put(key, mp);
        } catch(Exception e){
			System.out.println("Sound..load eror " + key);
		}
        return true;
    }
	
    /**
     * load MediaPlayer
     * @param key
     * @param resId
     * @param volume
     * @param loop
     * @return true
     */
    public boolean loadRes(String key, int resId, int volume, boolean loop) {
    	MediaPlayer mp;
        try {
        	// MediaPlayer.create returns an already prepared player, or null on failure; a null
        	// makes setLooping throw, which is caught and leaves the map unchanged.
        	mp = MediaPlayer.create(Android_Metown.activity, resId);
            mp.setLooping(loop);
            mp.setVolume(volume / 100f, volume / 100f);
            this.mMap.put(key, mp);
        } catch(Exception e){
			System.out.println("Sound..load eror " + key);
		}
        return true;
    }
    
    public boolean loadRes(String key, Uri resId, int volume, boolean loop) {
    	MediaPlayer mp;
        try {
        	mp = MediaPlayer.create(Android_Metown.activity, resId);
            mp.setLooping(loop);
            mp.setVolume(volume / 100f, volume / 100f);
            this.mMap.put(key, mp);
        } catch(Exception e){
			System.out.println("Sound..load eror " + key);
		}
        return true;
    }
	
	public boolean loadSpecify(String key, String resUrl, int volume, boolean loop){
		MediaPlayer mediaplayer;
		try {
			AssetManager an = Android_Metown.activity.getAssets();
			// openFd takes a path inside the app's assets; the player uses only the start offset
			// and length of that descriptor, and the descriptor is closed once the player is set
			// up.
			AssetFileDescriptor fileDesc = an.openFd(resUrl);
			mediaplayer = new MediaPlayer();
			mediaplayer.setDataSource(fileDesc.getFileDescriptor(),
					fileDesc.getStartOffset(), fileDesc.getLength());
			mediaplayer.setLooping(loop);
			mediaplayer.setVolume(volume / 100f, volume / 100f);
			mMap.put(key, mediaplayer);
			fileDesc.close();
		} catch (Exception e) {
			Log.e("loadSpecify--->", "Sound..load eror " + resUrl);
		}

		return true;
	}

	public void createMidi(String midiName, int repeat) {
	}

	public void loadMidi(InputStream midi, int repeat) {
	}

	public long getTime() {
		return 0;
	}

	public void createMc(String mcName, int repeat) {
	}

	public void loadMc(InputStream mc, int repeat) {
	}

	public void createAmr(String amrName, int repeat) {
	}

	public void loadAmr(InputStream amr, int repeat) {
	}
	
	/**
	 * 播放背景音乐。
	 */
	public void play() {
		try {
			MediaPlayer mp = this.mMap.get(backGround_Sound);
			try {
				// prepare throws IllegalStateException on a player that is already prepared, such
				// as one from MediaPlayer.create; ignoring it lets start still run, while a player
				// halted by stop is prepared again here.
				mp.prepare();
			} catch (IllegalStateException e) {
			}
			mp.start();
		} catch (Exception e) {
		}
	}
	
	public void play(String mediaPlyerID)
	{
		try {
			if(mMap != null)
			{
				MediaPlayer mp = mMap.get(mediaPlyerID);
				if(mp != null) {
					try {
						mp.prepare();
					} catch (IllegalStateException e) {
					}
					mp.start();
				}
			}
			Log.e("Sound--->", "play Sound!!!!!!" + mediaPlyerID);
		} catch (Exception ex) {}
	}
	
	public void playAll()
	{
		try {
			// Resumes only the keys pauseAll recorded, so players that were already paused stay
			// paused.
			if(logIsPalyLodding ==null || mMap == null)
				return;
			for (int i = 0; i < logIsPalyLodding.size(); i++) {
				String key = (String) logIsPalyLodding.elementAt(i);
				MediaPlayer mp = mMap.get(key);
				if(mp != null)
					mp.start();
			}
		} catch (Exception e) {

		}
	}
	
	public void pauseAll()
	{
		if(mMap == null)
			return;
		// Replaces the record on each call, so a second pauseAll in a row records nothing because
		// every player is already paused, and a following playAll then resumes none.
		logIsPalyLodding = new Vector();
		Log.e("--->", "----`1----->" + mMap.size());
		Iterator<Map.Entry<String, MediaPlayer>> iterator = mMap.entrySet().iterator();
		Map.Entry<String, MediaPlayer> entry = null;
		MediaPlayer mp = null;
		while (true) {
			if((iterator == null) || (!iterator.hasNext()))
			
			return;
			entry = iterator.next();
			if (entry != null) {
				mp = (MediaPlayer) entry.getValue();
				if (mp != null) {
					if (mp.isPlaying()) {//判断是否播放
						logIsPalyLodding.add((String) entry.getKey());
					}
					mp.pause();
				}
			}
		}
	}
	
	public final void pause() {}
    
	/**
	 * 暂停指定的播放器。
	 */
    public final void pause(String mediaPlayerID) {
    		if(mMap != null) {
    			MediaPlayer mp = mMap.get(mediaPlayerID);
    			if (mp != null ) {
    				mp.pause();
    			}
    		}
	}
    
    /**
     * 删除播放器
     */
    public void remove(String enumSound)
    {
    		MediaPlayer mp = mMap.remove(enumSound);
    		if (mp != null)
    			mp.release();
    }
    
    /**
     * 停止声音播放器 但不删除
     * @param enumSound
     */
    public void stop(String enumSound)
    {
    	MediaPlayer mp = mMap.get(enumSound);
		// Only a playing player is stopped; a stopped player needs prepare again, which play
		// performs before start.
		if (mp != null && mp.isPlaying()) {//判断是否播放
			mp.pause();
			mp.stop();
		}
    }
	
    /**
     * 释放播放器
     */
	public final void destroy() {
		// Clears the ScreenContainer flags before releasing; released players cannot be reused, so
		// sounds must be loaded again after destroy.
		ScreenContainer.isAddMediaPalyer = false;
		ScreenContainer.isPalyerMedia = false;
		for (MediaPlayer mp : mMap.values()) {
			if (mp != null)
				mp.release();
		}
		mMap.clear();
	}
	
	public void setVolume(int vlevel){
		
	}
	
	/**
	 * 设置音量
	 * @param key
	 * @param level
	 */
	 public void setVolume(String key, int level)
	 {
		 float v = level / 100f;
		 MediaPlayer mp = mMap.get(key);
		 // A key with no player gives null here, and the call throws NullPointerException.
		 mp.setVolume(v, v);
	 }
	
	/**
	 * @return 音量大小
	 */
	public final int getVolume() {
		return mVolume;
	}

	public final boolean isPlaying() {
		return true;
	}
	
	/**
	 * 播放器状态更新
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
	}
	
	private int mVolume = 100;
	
	public boolean isLoadingPlayer(String enumSound){
	        boolean result = false;
	        try {
	        	MediaPlayer mp = mMap.get(enumSound);
	        	// True only when a player is registered under the key, whether or not it loaded
	        	// data or is playing.
	        	result = (mp != null);
	        	}catch (Exception e) {
	        		
	        	}
	        		
	        return result;
	    }
	
}
