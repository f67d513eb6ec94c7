/*
 * Grid adapter that turns an array of raw sound resources into toggle buttons. setButtonArray
 * builds one Button per sound with its images and a display name. getView inflates each cell once
 * and caches it on its Button, and onItemClick starts or stops that button's MediaPlayer and swaps
 * its image. A long click records the sound id in a static field for the hosting activity's
 * context menu. The Context passed in must implement SoundInfo, because it is cast to it and told
 * when a playing button is switched off.
 */
package com.utils.library.sounds.buttons;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.library.R;
import com.utils.library.sounds.interfaces.SoundInfo;

public class ButtonAdapter extends BaseAdapter  implements
AdapterView.OnItemClickListener,  AdapterView.OnItemLongClickListener{

	/**
	 * Shared across instances; set on a long click and read once a context menu item is chosen.
	 */
	public static int contextLongPressSoundId = 0;
    private Context context;
    private Button[] buttons;

    public ButtonAdapter(Context c, int[] audio, int pressedImage, int unpressImage) {
    	// A single image is wrapped in a one-element array, which setButtonArray applies to every
    	// button.
    	setButtonArray(c,audio, new int[] { pressedImage } , new int[] { unpressImage } , null);
    }
    
    public ButtonAdapter(Context c, int[] audio, int[] pressedImages, int[] unpressImages) {
    	setButtonArray(c, audio, pressedImages, unpressImages , null);
    }
    
    public ButtonAdapter(Context c, int[] audio, int[] pressedImages, int[] unpressImages, String[] names) {
    	setButtonArray(c, audio, pressedImages, unpressImages , names);
    }
    
    public Button[] getButtonsCollection() {
	    return buttons;
	}
	
	public Button getButton(int index) {
		return buttons[index];
	}
	
    @Override
    public int getCount() {
        return buttons.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        // convertView is ignored: each position keeps its own inflated view on its Button, so the
        // view is built once and reused on every later call.
        View item = buttons[position].getView();

        if (item == null){
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflater.inflate(R.layout.item, parent, false);
            
            TextView txt = (TextView)item.findViewById(R.id.txt_item);
            ImageView iv = (ImageView) item.findViewById(R.id.imgButton);
            txt.setText(buttons[position].getName());
            iv.setBackgroundResource(buttons[position].getImageUnpress()); 
            
            buttons[position].setView(item);
            buttons[position].setImageView(iv);
            buttons[position].setTextView(txt);
        }
        
        return item;
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// Tapping a lit button turns it off: its player is released so the next tap creates a
		// fresh one, and the activity counts a completed sound.
		if (buttons[position].isPress()){
			//Button was Activated - reset on click
			buttons[position].getImageView().setBackgroundResource(buttons[position].getImageUnpress());	//Unlit 
			
			if ( buttons[position].getMediaPlayer() != null ){
				buttons[position].getMediaPlayer().release(); 
				buttons[position].setMediaPlayer(null);
			}
			
			((SoundInfo)context).onSoundCompleted();
			
		} 
		else if (playSound(buttons[position])) {
			buttons[position].getImageView().setBackgroundResource(buttons[position].getImagePress());	//Lit
		} else {
			// Sound could not be played - the toggle below leaves the button unpressed
			buttons[position].setPress(true);
		}
		
		// Final toggle: a released button becomes unpressed and a started one pressed, while a
		// failed start, preset to pressed above, ends unpressed.
		buttons[position].setPress( !buttons[position].isPress() );
	}
    
    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		
		// Returning false lets the grid go on to open the context menu registered on it, which
		// then uses this id.
		contextLongPressSoundId = buttons[position].getSound();
		
		return false;
	}
    
    private void setButtonArray(Context c, int[] audio, int[] pressedImages, int[] unpressImages, String[] names) {
    	context = c;
    	buttons = new Button[audio.length];
    	for (int i=0; i<  audio.length; i++){
    		buttons[i] = new Button();
    		buttons[i].setSound(audio[i]);
    		buttons[i].setSoundInfo((SoundInfo)context);
    		// An image array of length 1 is shared by all buttons; otherwise it needs at least
    		// audio.length entries.
    		if (pressedImages.length == 1)
    			buttons[i].setImagePress(pressedImages[0]);
    		else
    			buttons[i].setImagePress(pressedImages[i]);
    		
    		if (unpressImages.length == 1)
    			buttons[i].setImageUnpress(unpressImages[0]);
    		else
    			buttons[i].setImageUnpress(unpressImages[i]);
    		
			//set name
    		if (names == null) {
    			// Build a display name from the resource name, capitalising each word
    			String[] nameParts = context.getResources().getResourceEntryName(audio[i]).replace("_", " ").split("\\s");
    			String fullName = "";
            	for (int p=0; p< nameParts.length; p++) {
            		// Each part must be non-empty, or charAt throws; for example "dog_bark"
            		// becomes " Dog Bark", with a leading space.
            		char firstLetter = Character.toUpperCase(nameParts[p].charAt(0)); 
            		fullName += " "+firstLetter + nameParts[p].substring(1, nameParts[p].length());
            	}
            	buttons[i].setName(fullName);
    		} else {
    			// names needs at least audio.length entries.
    			buttons[i].setName(names[i]);
    		}

    	}
    }
    
    private boolean playSound(Button item){
		boolean started = false;
		// The player is created on first play and retried once if MediaPlayer.create returns null;
		// the Button itself listens for completion.
		if (item.getMediaPlayer() == null) {
			item.setMediaPlayer(MediaPlayer.create(context, item.getSound()));
			if (item.getMediaPlayer() != null)
				item.getMediaPlayer().setOnCompletionListener(item);
			else {
				item.setMediaPlayer(MediaPlayer.create(context, item.getSound()));//Retry
				if (item.getMediaPlayer() != null)
					item.getMediaPlayer().setOnCompletionListener(item);
			}
		}
		
		if (item.getMediaPlayer() != null)
			if (!item.getMediaPlayer().isPlaying()) {
				item.getMediaPlayer().start();
			}
		
		if (item.getMediaPlayer() != null) {
			started = true;
		}
		
		return started;
	}
    
}
