/*
 * Manages music and sound effects in numbered slots: tCount MediaPlayer-backed Track slots for
 * music, tCount slots for effects, and ten fixed global effect slots, with every effect sharing
 * one SoundPool. A slot is filled either at the first free index, which is returned, or at a
 * chosen index whose old content is released first. Other calls then address it by that index and
 * return quietly when the index is out of range or the slot is empty. fON gates every play call,
 * and vol_master scales music volume.
 */
package net.galbetro.mylib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.io.File;

@SuppressWarnings("unused")
public class MusicManager {
	@SuppressLint("NewApi")
	public MusicManager(Context c, int trackNum) {
		app = c;
		vol_master = 100;
		fON = true;
		tCount = trackNum;
		// A null slot counts as free for the auto-allocating setBGM and setSE overloads.
		trackList = new Track[tCount];
		for( int i = 0; i < tCount; i ++ ) {
			trackList[i] = null;
		}
		atrackList = new waveTrack2[tCount];
		for( int i = 0; i < tCount; i ++ ) {
			atrackList[i] = null;
		}

		AudioAttributes attr = new AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_GAME)
        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        .build();
		soundPool = new SoundPool.Builder()
        .setAudioAttributes(attr)
        .setMaxStreams(15)
        .build();
	}

	/**
	 * Frees every music and effect slot so they can be filled again; global effect slots stay
	 * loaded.
	 */
	public void end() {
		for( int i = 0; i < tCount; i ++ ) {
			if( trackList[i] != null ) {
				trackList[i].player.stop();
				trackList[i].player.release();
				trackList[i] = null;
			}
			if( atrackList[i] != null ) {
				atrackList[i].stop();
				atrackList[i].release();
				atrackList[i] = null;
			}
		}
	}

	public void removeAllPhrase() {
		end();
	}

	/**
	 * Returns userID when that slot is free, and -1 when it is occupied or out of range.
	 */
	public int isSetBGM(int userID) {
		if( (userID >= 0) && (userID < tCount) ) {
			if( trackList[userID] == null ) return userID;
			else return -1;
		}
		return -1;
	}

	public int setBGM(int id) {
		int i = 0;
		for( i = 0; i < tCount; i ++ ) {
			if( trackList[i] == null ) break;
		}
		// -1 means every slot is taken.
		if( i == tCount ) return -1;
		trackList[i] = new Track(id);
		// MediaPlayer.create returns null when the source cannot be prepared, so the slot is
		// emptied again and -1 reported.
		if( trackList[i].player == null ) {
			trackList[i] = null;
			return -1;
		}
		return i;
	}

	public int setBGM(String name) {
		int i;
		for( i = 0; i < tCount; i ++ ) {
			if( trackList[i] == null ) break;
		}
		if( i == tCount ) return -1;
		trackList[i] = new Track(name);
		if( trackList[i].player == null ) {
			trackList[i] = null;
			return -1;
		}
		return i;
	}

	/**
	 * userID must be below tCount; if loading fails the slot is left empty.
	 */
	public void setBGM(int id, int userID) {
		if( trackList[userID] != null ) {
			trackList[userID].player.stop();
			trackList[userID].player.release();
			trackList[userID] = null;
			System.gc();
		}
		trackList[userID] = new Track(id);
		if( trackList[userID].player == null ) {
			trackList[userID] = null;
			return;
		}
	}

	public void setBGM(String name, int userID) {
		if( trackList[userID] != null ) {
			trackList[userID].player.stop();
			trackList[userID].player.release();
			trackList[userID] = null;
			System.gc();
		}
		trackList[userID] = new Track(name);
		if( trackList[userID].player == null ) {
			trackList[userID] = null;
			return;
		}
	}

	public void playBGM(int userID, boolean loop) {
		if( !fON ) return;
		if( (userID < 0) || (userID >= tCount) ) return;
		if( trackList[userID] == null ) return;
		if( trackList[userID].player.isPlaying() ) return;
		// A track paused with the pause flag continues where it stopped; otherwise it restarts
		// from position 0.
		if( trackList[userID].fPause )
			trackList[userID].fPause = false;
		else
			trackList[userID].player.seekTo(0);
		// Only the stored value takes the master volume; the player's own volume is not changed
		// here.
		trackList[userID].vol = vol_master;
		trackList[userID].player.setLooping(loop);
		trackList[userID].player.start();
	}

	public void stopBGM(int userID, boolean pause) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( trackList[userID] == null ) return;
		if( !trackList[userID].player.isPlaying() ) return;
		// With pause false the player is still paused but not flagged, so the next playBGM or
		// resumeBGM starts it from the beginning.
		if( pause ) trackList[userID].fPause = true;
		trackList[userID].player.pause();
	}

	public void resumeBGM(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( trackList[userID] == null ) return;
		if( trackList[userID].player.isPlaying() ) return;
		if( trackList[userID].fPause )
			trackList[userID].fPause = false;
		else
			trackList[userID].player.seekTo(0);
		trackList[userID].player.start();
	}

	public void setVolume(int userID, int vol) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( (vol < 0) || (vol > 100) ) return;
		if( trackList[userID] == null ) return;
		// The value is scaled by the master: master 80 and vol 50 give 40, sent to the player as
		// 0.4.
		vol = (vol_master * vol ) / 100;
		trackList[userID].vol = vol;
		trackList[userID].player.setVolume(vol / 100f, vol / 100f);
	}

	public int getVolume(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return 0;
		if( trackList[userID] == null ) return 0;
		return trackList[userID].vol;
	}

	public void muteTrack(int userID, boolean fMute) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( trackList[userID] == null ) return;
		if( fMute ) {
			// Muting only silences the player; vol is kept so unmuting restores the earlier level.
			trackList[userID].player.setVolume(0f, 0f);
		}
		else {
			trackList[userID].player.setVolume(trackList[userID].vol / 100f, trackList[userID].vol / 100f);
		}
	}

	public void releaseAudio(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( trackList[userID] == null ) return;
		trackList[userID].player.stop();
		trackList[userID].player.release();
		trackList[userID] = null;
		System.gc();
	}

	public boolean getBGMState(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return false;
		if( trackList[userID] == null ) return false;
		return trackList[userID].player.isPlaying();
	}

	/**
	 * Unlike pauseAll, this leaves fPause unset, so resumeAll skips these tracks and a later
	 * playBGM restarts them from 0.
	 */
	public void stopAll() {
		for( int i = 0; i < tCount; i ++ ) {
			if( trackList[i] != null ) {
				if( trackList[i].player.isPlaying() )
					trackList[i].player.pause();
			}
		}
	}

	public void pauseAll() {
		for( int i = 0; i < tCount; i ++ ) {
			if( trackList[i] != null ) {
				if( trackList[i].player.isPlaying() ) {
					trackList[i].player.pause();
					trackList[i].fPause = true;
				}
			}
		}
	}

	public void resumeAll() {
		for( int i = 0; i < tCount; i ++ ) {
			if( trackList[i] != null ) {
				if( trackList[i].fPause ) {
					trackList[i].player.start();
					trackList[i].fPause = false;
				}
			}
		}
	}

	public void setMasterVol( int vol ) {
		vol_master = vol;
		if( (vol < 0) || (vol > 100) ) return;

		// Each loaded track's volume is set to the master value, replacing any level set by
		// setVolume.
		for( int i = 0; i < tCount; i ++ ) {
			if( trackList[i] != null ) {
				trackList[i].vol = vol_master;
				trackList[i].player.setVolume(vol / 100f, vol / 100f);
			}
		}
	}

	public int isSetSE(int userID) {
		if( (userID >= 0) && (userID < tCount) ) {
			if( atrackList[userID] == null ) return userID;
			else return -1;
		}
		return -1;
	}

	public int setSE(Context con, int resID) {
		int i = 0;
		for( i = 0; i < tCount; i ++ ) {
			if( atrackList[i] == null ) break;
		}
		if( i == tCount ) return -1;
		// SoundPool loads the sample asynchronously, so a playSE straight after loading may not be
		// heard.
		atrackList[i] = new waveTrack2(con, resID);
		return i;
	}

	public int setSE(String fname) {
		int i = 0;
		for( i = 0; i < tCount; i ++ ) {
			if( atrackList[i] == null ) break;
		}
		if( i == tCount ) return -1;
		atrackList[i] = new waveTrack2(fname);
		return i;
	}

	/**
	 * userID must be below tCount.
	 */
	public void setSE(Context con, int resID, int userID) {
		if( atrackList[userID] != null ) {
			atrackList[userID].stop();
			atrackList[userID].release();
			atrackList[userID] = null;
			System.gc();
		}
		atrackList[userID] = new waveTrack2(con, resID);
	}

	public void setSE(String fname, int userID) {
		if( atrackList[userID] != null ) {
			atrackList[userID].stop();
			atrackList[userID].release();
			atrackList[userID] = null;
			System.gc();
		}
		atrackList[userID] = new waveTrack2(fname);
	}

	public void playSE(int userID, boolean loop) {
		if( !fON ) return;
		if( (userID < 0) || (userID >= tCount) ) return;
		if( atrackList[userID] == null ) return;
		try {
			// In SoundPool a loop of -1 repeats until stopped and 0 plays once; exceptions are
			// swallowed, so a failed play is silent.
			atrackList[userID].play(loop ? -1 : 0);
		}
		catch (Exception e) {
		}
	}
	public void playSE(int userID) {
		playSE(userID, false);
	}

	public void stopSE(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( atrackList[userID] == null ) return;
		try {
			// Only the stream from this slot's most recent play is stopped, since each play
			// overwrites stream_id.
			atrackList[userID].stop();
		}
		catch (Exception e) {
		}
	}

	public void releaseSE(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return;
		if( atrackList[userID] == null ) return;
		atrackList[userID].stop();
		atrackList[userID].release();
		atrackList[userID] = null;
		System.gc();
	}

	public int getSEState(int userID) {
		if( (userID < 0) || (userID >= tCount) ) return -1;
		if( atrackList[userID] == null ) return -1;
		// 0 only means the slot holds a sound; it says nothing about whether it is playing.
		return 0;
	}

	/**
	 * userID must be 0 to 9, as globalTrack has ten entries.
	 */
	public void setGlobalSE(Context con, int resID, int userID) {
		if( globalTrack[userID] != null ) {
			try {
				globalTrack[userID].stop();
				globalTrack[userID].release();
				globalTrack[userID] = null;
				System.gc();
			}
			catch (Exception e) {
			}
		}
		globalTrack[userID] = new waveTrack2(con, resID);
	}

	public void playGlobalSE(int userID) {
		if( !fON ) return;
		if( (userID < 0) || (userID >= 10) ) return;
		if( globalTrack[userID] == null ) return;
		try {
			globalTrack[userID].play(0);
		}
		catch (Exception e) {
		}
	}

	public int getMasterVol() {
		return vol_master;
	}

	public boolean	getStat() { return fON; }
	public void setStat( boolean stat ) { fON = stat; }


	private int vol_master;
	private Context	app;
	private int		tCount;
	private Track	trackList[];
	private waveTrack2[] atrackList;
	private SoundPool soundPool;

	public boolean	fON;
	public String dirname;

	private waveTrack2[] globalTrack = new waveTrack2[10];
	private class Track {
		MediaPlayer player;
		int vol;
		boolean fPause;
		/**
		 * If create throws, player stays null, which the setBGM overloads check.
		 */
		Track(int resID) {
			try {
				player = MediaPlayer.create(app, resID);
			}
			catch (Exception e) {
			}
			vol = 100;
			fPause = false;
		}
		Track(String name) {
            app.getFilesDir();
            // The path is dirname plus name, so dirname must be set before any name-based load.
            File file = new File(dirname + "/" + name);
			try {
				player = MediaPlayer.create(app, Uri.fromFile(file));
			}
			catch (Exception e) {
			}
			vol = 100;
			fPause = false;
		}
	}
	/**
	 * Wraps one SoundPool sample: sound_id names the loaded sample and stream_id its latest
	 * playback.
	 */
	private class waveTrack2 {
		int sound_id;
		int stream_id;
		public waveTrack2(Context con, int resID) {
			sound_id = soundPool.load(con, resID, 1);
		}
		public waveTrack2(String fname) {
			sound_id = soundPool.load(dirname + "/" + fname, 1);
		}
		public void play(int loop) {
			stream_id = soundPool.play(sound_id, 1.0f, 1.0f, 0, loop, 1.0f);
		}
		public void stop() {
			soundPool.stop(stream_id);
		}
		public void release() {
			soundPool.unload(sound_id);
		}
	}
}
