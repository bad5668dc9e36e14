/*
 * Full-screen activity that lets the user browse a cycle of drawables named w1 to w41 as the
 * layout background and apply the shown one as the device wallpaper. next and prev move the shared
 * counter cont and swap the background. ok shows a loading panel, blocks touches and starts
 * SetWallpaperTask, which decodes the same drawable, scales it to the display and passes it to
 * WallpaperManager. onPostExecute rewrites the one result dialog and calls dialogOff to restore
 * touch and show it; pressing Ok may then show an interstitial ad after a short wait.
 */
package br.wallpaper.pokerwallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class TelaActivity extends Activity {
	AlertDialog.Builder builder;
	AlertDialog dialog;	
	WallpaperManager myWallpaperManager;
	int id;
	/**
	 * Index of the drawable now shown, kept in 1..41; it starts at 1 to match the w1 background
	 * set in onCreate.
	 */
	int cont = 1;
	Resources res;
	RelativeLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // requestWindowFeature must run before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tela);
		
		new AdManager(this, "YOUR_AD_UNIT_ID").createAd();
		
		AdView bannerAd = this.findViewById(R.id.bannerAdT);			
		bannerAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		
		// The loading panel stays hidden until ok starts a wallpaper change.
		findViewById(R.id.loadingPanel).setVisibility(View.INVISIBLE);
		builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must press Ok, which is where the interstitial is offered;
		// onPostExecute overwrites this title and message before each show.
		builder.setMessage("Wallpaper changed!").setCancelable(false).setTitle("Success");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
        		final InterstitialAd ad = AdManager.getAd();
        		// When getAd returns null, Ok only closes the dialog.
        		if (ad != null) {
        			final ProgressDialog waitDialog = ProgressDialog.show(TelaActivity.this, "", 
        	                "Please wait...", true);
        			// The wait dialog stays up for 2500 ms, then is dismissed just before the
        			// interstitial is shown.
        			new Handler().postDelayed(new Runnable() {
        		      public void run() {
        		        waitDialog.dismiss();
      						ad.show();
        		      }
        		    }, 2500);
        		}
            }
        });
		dialog = builder.create();
        
		layout = this.findViewById(R.id.relative);
        layout.setBackgroundResource(R.drawable.w1);
        
		myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		res = getResources();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	 private class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {

		    @Override
		    protected Boolean doInBackground(Void... params) {
				// The id is resolved from cont when the task runs, so the wallpaper matches the
				// background shown; for example, cont 7 resolves to drawable w7.
				int id = res.getIdentifier("w"+cont, "drawable", getApplicationContext().getPackageName());
				Bitmap myBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), id);
				
				Display display = getWindowManager().getDefaultDisplay();
				// Stretches to exactly the display width and height, without keeping the aspect
				// ratio.
				Bitmap bitmapResized = Bitmap.createScaledBitmap(myBitmap, display.getWidth(), display.getHeight(), true);
				try {
					myWallpaperManager.setBitmap(bitmapResized);
				} catch (IOException e) {
					e.printStackTrace();
					// Returning false makes onPostExecute show the Error title and message.
					return false;
				}
		    return true;
		    }

		    @Override
		    protected void onPostExecute(Boolean result) {
		    	// Runs on the UI thread, so the dialog and views can be changed here.
		    	dialog.setTitle(result ? "Success" : "Error");
		    	dialog.setMessage(result ? "Wallpaper changed!" : "Wallpaper not changed!");
		    	dialogOff();
		    }
		}

	public void ok(View v){
		findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
		// Block touches while the wallpaper is being applied
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		new SetWallpaperTask().execute();
	}
	
	
	public void next(View v){
		cont++;
		
		// Wraps after w41: from 41, next gives 42, which is reset to 1.
		if(cont == 42){
			cont = 1;
		}
		
		int id = res.getIdentifier("w"+cont, "drawable", getApplicationContext().getPackageName());
		layout.setBackgroundResource(id);
	}
	
	public void prev(View v){
		cont--;
		// Wraps the other way: from 1, prev gives 0, which becomes 41.
		if(cont == 0){
			cont = 41;
		}
		
		id = res.getIdentifier("w"+cont, "drawable", getApplicationContext().getPackageName());
		layout.setBackgroundResource(id);
	}
	
	public void dialogOff(){
		findViewById(R.id.loadingPanel).setVisibility(View.INVISIBLE);
		// Undoes the FLAG_NOT_TOUCHABLE set in ok so the dialog button can be pressed.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		dialog.show();
	}

	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    // attachBaseContext runs before onCreate, so multidex support is installed before any
	    // other code of the activity runs.
	    MultiDex.install(this);
	}
}
