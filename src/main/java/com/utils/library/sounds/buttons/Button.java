/*
 * Holds one sound button's state: the raw sound, its lit and unlit images, the views that show it,
 * and the player while the sound plays. The press flag and a non-null player go together while a
 * sound runs. onCompletion ends that state and tells the SoundInfo listener, so setSoundInfo must
 * be called before any player that reports to this object finishes.
 */
package com.utils.library.sounds.buttons;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.library.sounds.interfaces.SoundInfo;

/**
 * One sound of the board: its raw resource, images, views and player. As its player's completion
 * listener it resets itself like a second tap when the sound ends by itself.
 */
public class Button implements MediaPlayer.OnCompletionListener {

	private int sound;
	private SoundInfo soundInfo;
	private int imagePress;
	private int imageUnpress;
	private String name;
	private View view;
	private ImageView imageView;
	private TextView textView;
	private MediaPlayer mediaPlayer;
	private boolean press;

	@Override
	public void onCompletion(MediaPlayer mp) {
		imageView.setBackgroundResource(imageUnpress);	//Unlit
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		press = false;
		soundInfo.onSoundCompleted();
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public void setSoundInfo(SoundInfo soundInfo) {
		this.soundInfo = soundInfo;
	}

	public int getImagePress() {
		return imagePress;
	}

	public void setImagePress(int imagePress) {
		this.imagePress = imagePress;
	}

	public int getImageUnpress() {
		return imageUnpress;
	}

	public void setImageUnpress(int imageUnpress) {
		this.imageUnpress = imageUnpress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public boolean isPress() {
		return press;
	}

	public void setPress(boolean press) {
		this.press = press;
	}
}
