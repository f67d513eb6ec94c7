/*
 * Base activity for the sound screens. onCreate picks a layout, then initActivity builds an Ads
 * helper that fills the pnlAds panel with a banner and, unless disabled, preloads an interstitial.
 * The options menu offers sharing through a ShareActionProvider, plus rate and more-apps entries
 * that open store links. On Honeycomb and later the permanent-menu-key flag of ViewConfiguration
 * is cleared by reflection, and onKeyUp sends the hardware menu key to the action bar overflow.
 * Subclasses must call setCustomContentView and showIntersticial before this onCreate runs for
 * them to take effect.
 */
package com.utils.library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.utils.library.ads.Ads;

import java.lang.reflect.Field;

public class SimpleActivity extends ActionBarActivity {

	private Ads ads;
	/**
	 * Layout resource to use; 0, the default, selects R.layout.sounds.
	 */
	private int customContentView;
	private Boolean showIntersticial = true;
	
	public void setCustomContentView(int customContentView) {
		this.customContentView = customContentView;
	}
	
	public void showIntersticial(Boolean showIntersticial) {
		this.showIntersticial = showIntersticial;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (customContentView > 0) {
			setContentView(customContentView);
		} else {
			setContentView(R.layout.sounds);
		}
		initActivity();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main, menu);
	    
	    MenuItem item = menu.findItem(R.id.menu_item_share);
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The subject and body strings are format patterns, filled with the app name and the app
        // URL.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,String.format(getText(R.string.share_subject).toString(), getString(R.string.app_name)));
        shareIntent.putExtra(Intent.EXTRA_TEXT,String.format(getText(R.string.share_body).toString(), getString(R.string.url_app)));
        // MenuItemCompat returns null when the item has no provider, and then the intent is simply
        // dropped.
        if (mShareActionProvider != null ) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
        
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		Uri url = null;
		if (item.getItemId() == R.id.menu_rateApp) {
			// The package name is appended, so rate_app_link must end where the package id
			// belongs.
			url = Uri.parse(getString(R.string.rate_app_link)+getPackageName());
		} else if (item.getItemId() == R.id.menu_moreApps) {
			// account_no must hold an integer, or parseInt throws; 1 selects the first more-apps
			// link and any other value the second.
			int cluster = Integer.parseInt(getString(R.string.account_no));
			
			if (cluster == 1) {
				url = Uri.parse(getString(R.string.more_apps_c1_link));
			} else
				url = Uri.parse(getString(R.string.more_apps_c2_link));
		} else if (item.getItemId() == R.id.menu_item_share) {
			// The action provider does the sharing itself, so the item is only reported as
			// handled.
			isHandled = true;
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		if (url != null) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, url);
			// When no app can open the URI, the exception is swallowed and the tap does nothing.
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
	        }
		}
		return isHandled;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ads != null) {
			ads.destroyAd();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){// before Honeycomb
        	if (showMenu(keyCode, event))
        		return true;
        } else { // Honeycomb and later
        	try {
				// getDeclaredField throws NoSuchFieldException when the field is absent, so the
				// menu opens only where sHasPermanentMenuKey exists.
				if (ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey")!=null){
					if (showMenu(keyCode, event))
						return true;
				}
			} catch (NoSuchFieldException e) {
				// no button , do nothing
				e.printStackTrace();
			}        	
        }   
        
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; any other key down is left to super, so the system still gets
		// the volume keys.
		switch(keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    	finish();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Returns false when no Ads helper exists or no interstitial has finished loading.
	 */
	public boolean showIntersticialAds() {
		boolean intersticialIndicator = false;
		
		if (ads != null)
			intersticialIndicator = ads.showInterstitialAd();
		
		return intersticialIndicator;
	}
	
	/**
	 * Creates the helper if needed, then loads an interstitial unless one is already loaded.
	 */
	public void prepareIntersticial() {
		if (ads == null)
			ads = new Ads(this);
		
		ads.prepareInterstitialAds();
	}
	
	private void initActivity() {
		// A new helper is built on every onCreate; the layout set just before must contain
		// R.id.pnlAds.
		ads = new Ads(this);
		ads.getAds(R.id.pnlAds);
		if (showIntersticial) {
			ads.prepareInterstitialAds();
		}
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// Force the overflow menu even on devices with a hardware menu key
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
		        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		        if(menuKeyField != null)  {
		            menuKeyField.setAccessible(true);
		            // The field is static, so the config argument is ignored and the flag is
		            // cleared for the whole process.
		            menuKeyField.setBoolean(config, false);
		        }
			} catch (Exception ex) {
				// Ignore
			}
		}    	
	}
    
    private boolean showMenu(int keyCode, KeyEvent event){
    	boolean isShowMenu = false;
		// Only the release of the menu key counts; anything else returns false, so onKeyUp falls
		// through to super.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			// The window's openOptionsMenu is refused by ActionBarActivity: open the overflow of
			// its action bar
			((Toolbar) findViewById(R.id.action_bar)).showOverflowMenu();
			isShowMenu = true;
		}
		return isShowMenu;
    }
    
}
