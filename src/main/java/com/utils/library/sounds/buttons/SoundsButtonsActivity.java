/*
 * Soundboard screen built on SimpleActivity. After the base onCreate sets the layout and ads,
 * initialiseApplication collects sound resource ids from the fields array and feeds them to a
 * ButtonAdapter on the grid. It also ties a seek bar, a mute icon and a settings observer to the
 * music stream volume. A long press opens a context menu that sets the sound as ringtone,
 * notification or alarm through RingtoneUtilManager, and completed sounds are counted to decide
 * when interstitials show. Subclasses must call setFields, setPressedImage and setUnpressImage
 * before this onCreate runs.
 */
package com.utils.library.sounds.buttons;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.utils.library.R;
import com.utils.library.SimpleActivity;
import com.utils.library.ringtones.RingtoneUtilManager;
import com.utils.library.sounds.interfaces.SoundInfo;

import java.lang.reflect.Field;

public class SoundsButtonsActivity extends SimpleActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, SoundInfo {
	
    private SeekBar volControl;
    private AudioManager audio;
    /**
     * Volume last shown by setVolIcon; a move from 0 to above 0 triggers unmuting.
     */
    private int lastVol;
    private ButtonAdapter adapter;
    private ImageView imageView;
    /**
     * Volume saved when the mute icon silences the stream, restored on the next tap.
     */
    private int volButton;
    private ContentObserver volumeObserver;
    private Handler handler;
    
    private Field[] fields;
    private int unpressImage;
	private int pressedImage;
	private int soundCount;
	/**
	 * Completed-sound counts at which an interstitial is shown; past the last entry, ad handling
	 * stops.
	 */
	private int[] intesticialShowIndex = {3,10,17};

	public int getUnpressImage() {
		return unpressImage;
	}

	public void setUnpressImage(int unpressImage) {
		this.unpressImage = unpressImage;
	}

	public int getPressedImage() {
		return pressedImage;
	}

	public void setPressedImage(int pressedImage) {
		this.pressedImage = pressedImage;
	}

	public Field[] getFields() {
		return fields;
	}

	public void setFields(Field[] fields) {
		this.fields = fields;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialiseApplication();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(getString(R.string.lbl_notif_msg));
        String[] list = getResources().getStringArray(R.array.menu_notif);
        // Item ids are the array indexes 0, 1 and 2, which onContextItemSelected maps to ringtone
        // types.
        for(int i = 0; i < list.length; i++){
            menu.add(Menu.NONE, i, i, list[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	RingtoneUtilManager ringtoneUtil = new RingtoneUtilManager(this);
    	
    	int id = item.getItemId();
    	// An id outside 0 to 2 leaves the type at 0.
    	int ringtoneType = 0;
		switch (id) {
			case 0:
				ringtoneType = RingtoneManager.TYPE_RINGTONE;
				break;
			case 1:
				ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
				break;
			case 2:
				ringtoneType = RingtoneManager.TYPE_ALARM;
				break;
		}
    	
		// The sound id comes from the adapter's static field, written by the long click that
		// opened this menu.
		if (ringtoneUtil.setMediaRingtone(ButtonAdapter.contextLongPressSoundId, ringtoneType)) {
    		Toast.makeText(this,getString(R.string.lbl_notif_success), Toast.LENGTH_SHORT).show();
    	} else {
    		Toast.makeText(this,getString(R.string.lbl_notif_error), Toast.LENGTH_SHORT).show();
    	}

        return true;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super finishes the screen on Back. Every key is then reported as handled, and the bar
		// and icon are resynced with the music volume.
		super.onKeyDown(keyCode, event);
		switch(keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
		break;
		}

		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		volControl.setProgress(volume);
	    setVolIcon(volume, true);
		return true;
	}
	
	@Override
	protected void onPause() {
		stopMedia();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		stopMedia();
		// Pairs with the registration in initialiseApplication.
		getContentResolver().unregisterContentObserver(volumeObserver);
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set in code also arrives here, so setProgress calls elsewhere write the stream
		// volume as well.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		setVolIcon(progress, true);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onClick(View v) {		
		if (v.getId() == R.id.imgVol) {
			// Example: at volume 7, a tap mutes the stream and keeps 7; the next tap moves the bar
			// back to 7, and that bar change sets the stream through onProgressChanged.
			int currVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			//set vol mute
			if (currVol > 0) {
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);    				
				volControl.setProgress(0);
				setVolIcon(0, false);
				volButton = currVol;
			} else {
				// With no saved volume, for example after muting outside this icon, the maximum is
				// used.
				if (volButton == 0)
					volButton = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, lastVol, 0);    				
				volControl.setProgress(volButton);
				setVolIcon(volButton, false);
			}
		} 
	}
	
	@Override
	public void onSoundCompleted() {
		soundCount++;
		// With {3, 10, 17}, the 3rd completion shows an ad and calls prepareIntersticial for the
		// other entries, which loads only if nothing is loaded; from the 18th on, nothing happens.
		if (soundCount > intesticialShowIndex[intesticialShowIndex.length - 1])
			return;
		
		for (int index:intesticialShowIndex) {
			if (index == soundCount)
				showIntersticialAds();
			else
				prepareIntersticial();
		}
	}

	private void initialiseApplication() {
		// Collect every raw resource except the analytics container
		int[] SOUNDS = new int[fields.length-1];
		int localIdx = 0;
		for (int i=0; i<fields.length;i++) {			
			try {
				// The fields are static, so the object passed to getInt is ignored.
				int resId = fields[i].getInt(fields[i]);
				if (R.raw.gtm_analytics != resId) {
					SOUNDS[localIdx] = resId;
					localIdx++;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}			
		}
		
		GridView gridview = (GridView) findViewById(R.id.gridview1);
		adapter = new ButtonAdapter(this, SOUNDS, pressedImage, unpressImage);
	    gridview.setAdapter(adapter);
	    registerForContextMenu(gridview);
	    gridview.setOnItemClickListener(adapter);
	    gridview.setOnItemLongClickListener(adapter);
	    
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
       
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        lastVol = vol;
        
        volControl = (SeekBar) findViewById(R.id.volbar);  
        volControl.setMax(maxVolume);
        volControl.setProgress(vol);
        volControl.setOnSeekBarChangeListener(this);
        
        handler = new Handler();
		// The Handler is created on the UI thread, so onChange runs there and can update the views
		// when the volume changes outside this screen.
		volumeObserver = new ContentObserver(handler){
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
				volControl.setProgress(volume);
				setVolIcon(volume, true);
			}
		};
		// Watches the system setting for the music stream volume, including its descendant URIs.
		this.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor(android.provider.Settings.System.VOLUME_SETTINGS[AudioManager.STREAM_MUSIC]), true, volumeObserver);
        
		imageView = (ImageView) findViewById(R.id.imgVol);
		imageView.setOnClickListener(this);
		setVolIcon(vol, true);
	}
	
	private void setVolIcon(int currVolume, boolean applyMuteOff){
		if (currVolume > 0) {
			imageView.setBackgroundResource(R.drawable.ic_lock_ringer_on);
	    	// Example: lastVol 0, new volume 4, applyMuteOff true: the stream is unmuted, then
	    	// lastVol becomes 4.
	    	if (lastVol < 1 && applyMuteOff)
	    		audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
		} else
			imageView.setBackgroundResource(R.drawable.ic_lock_ringer_off);
		lastVol = currVolume;
	}
	
	/**
	 * Stops playback, releases the players (the next tap creates a new one) and resets every button
	 * to unpressed without reporting a completed sound.
	 */
	private void stopMedia(){
		
		if (adapter != null) {
			for(Button btn : adapter.getButtonsCollection()) {
				btn.setPress(false);
				if (btn.getImageView() != null)
					btn.getImageView().setBackgroundResource(btn.getImageUnpress());	//Unlit;
				if (btn.getMediaPlayer() != null) {
					if (btn.getMediaPlayer().isPlaying())
						btn.getMediaPlayer().stop();
					btn.getMediaPlayer().release();
					btn.setMediaPlayer(null);
				}
			}
		}
	}
	
}
