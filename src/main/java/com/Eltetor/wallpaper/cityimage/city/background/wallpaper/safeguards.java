/*
 * Shows a gallery of bundled wallpapers with a full-size preview and lets the user set, save or
 * share the selected image, while gating interstitial ads on settings kept in the
 * SharedPreferences file "plain". onCreate first decodes a raw settings file into those
 * preferences, reads many string keys from them, seeds per-key random values and builds the views.
 * It then picks an ad config: the cached JSON under "skull", a default written by saveLocalConfig,
 * or an entry fetched from Firebase Realtime Database when the local "parole" count differs from
 * the remote "promotions" value. applyConfig, showAdIfReady, onResume and the adapter's getView
 * each run a similar chain of AdHelper counter and preference checks before loading or showing an
 * ad. Save and share pass through a storage-permission check whose pending choice is replayed in
 * onRequestPermissionsResult.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is both the gallery's selection listener and the click listener for the three
 * buttons wired in setupViews.
 */
public class safeguards extends Activity implements
AdapterView.OnItemSelectedListener, View.OnClickListener { 
	String pathSuffix;
	String dateAddedKey;
	String dataColumnSuffix;
	String mimeTypeKey;
	String pathPrefix;
	String empty;
	String resourceType;
	String defaultText;
	/**
	 * Set true by either callback of the single-value read started in onCreate.
	 */
	boolean listenerFired;
	/**
	 * Parsed from the "heartbeat" preference; it is the starting "promotions" count and the floor
	 * the local count must reach before the cached config is applied offline or after errors.
	 */
	long baseValue;
	long democraticValue;
	long adCheckCount;
	String chooserTitle;
	private ImageView previewView;
	private Gallery gallery;
	private ImageLoader imageLoader;
	private ArrayList<Integer> wallpaperRawIds;
	private ArrayList<Integer> thumbnailIds;
	private Bitmap previewBitmap;
	int viewCount = 0;
	long resumeCount;
	/**
	 * Holds the config parsed from "skull" with its "parole" count; onCreate fills it only when
	 * "skull" is non-empty.
	 */
	PromotionEntry cache;
	String activityTag;
	/**
	 * Drawn once in onCreate in the range 1 to limit inclusive; applyConfig compares it with the
	 * config's reproduce value to decide whether "savar" is cleared.
	 */
	long randomValue;
	SharedPreferences.Editor editor;
	String mediaType;
	String fileExtension;
	String pathSeparator;
	String cacheDirName;
	String fileNameSuffix;
	String tranPref;
	String gladPref;
	String terraPref;
	String minnesotaPref;
	String proclaimedPref;
	String expectedSuspects;
	SharedPreferences prefs;
	String selectedName;
	boolean hasInitialized;
	/**
	 * Local count compared with the remote "promotions" value; 0 means no cached config was found.
	 */
	Long promotions;
	String slotKey1;
	String slotKey2;
	String slotKey3;
	String slotKey4;
	String slotKey5;
	String slotKey6;
	String blockedTag;
	String adverseTag;
	parimal localConfig;
	parimal mLocalConfig;
	parimal remoteConfig;
	PromotionEntry pendingState;
	PromotionEntry remoteCache;
	String senatorPref;
	String savedSuspects;
	String suspectsValue;
	String woodlandPref;
	String databasePath;
	String interstitialKey;
	String preloadAdKey;
	/**
	 * Records which button asked for storage permission, 1 for save and 2 for share, so
	 * onRequestPermissionsResult can replay it.
	 */
	int pendingAction;

    FirebaseDatabase database;
    DatabaseReference promotionsRef;
    Long remoteValue;

    /**
     * When true, onItemSelected still cancels a running load but starts no new one.
     */
    boolean suppressLoad;

	/**
	 * Order matters here: loadSettings must run first because every getString below reads keys it
	 * writes, and the numbers parsed from "heartbeat" must exist before limit reaches
	 * Random.nextInt, which throws for a bound of zero or less.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		resumeCount = 0;
		adCheckCount = 0;
		// prefs and editor are shared fields that several methods reassign after each write.
		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);
		editor = prefs.edit();




		loadSettings();
		empty = "";
		defaultText = prefs.getString("sure", empty);
		terraPref = prefs.getString("terra", empty);
		savedSuspects = prefs.getString("akshay", empty);
		slotKey1 = prefs.getString("travel", empty);
		slotKey2 = prefs.getString("rashmil", empty);

		suspectsValue = prefs.getString("fatty", empty);
		interstitialKey = prefs.getString("learn", empty);
		preloadAdKey = prefs.getString("linear", empty);
		tranPref = prefs.getString("mangesh", empty);
		slotKey3 = prefs.getString("goldstein", empty);
		slotKey4 = prefs.getString("stretched", empty);

		woodlandPref = prefs.getString("garrett", empty);
		slotKey5 = prefs.getString("datatype", empty);
		slotKey6 = prefs.getString("keith", empty);
		databasePath = prefs.getString("moses", empty);
		gladPref = prefs.getString("glad", empty);
		expectedSuspects = prefs.getString("smartphone", empty);
		blockedTag = prefs.getString("eggs", empty);
		adverseTag = prefs.getString("cation", empty);
		proclaimedPref = prefs.getString("proclaimed", empty);
		mediaType = prefs.getString("onboard", empty);
		cacheDirName = prefs.getString("eleven", empty);
		fileNameSuffix = prefs.getString("harshaman", empty);
		pathPrefix = prefs.getString("opus", empty);
		senatorPref = prefs.getString("senator", empty);
		pathSeparator = prefs.getString("nous", empty);
		fileExtension = prefs.getString("impairment", empty);
		pathSuffix = prefs.getString("protocol", empty);
		dataColumnSuffix = prefs.getString("survivor", empty);
		dateAddedKey = prefs.getString("whichever", empty);
		mimeTypeKey = prefs.getString("voyage", empty);

		minnesotaPref = prefs.getString("minnesota", empty);
		resourceType = prefs.getString("dungeon", empty);
		chooserTitle = prefs.getString("formatted", empty);

		// A missing key falls back to the "sure" value, so that value must itself parse as a
		// number; limit is parsed from the same "heartbeat" string as baseValue, but as an int.
		baseValue = Long.parseLong(prefs.getString("heartbeat",defaultText));
		democraticValue = Long.parseLong(prefs.getString("democratic",defaultText));
		limit = Integer.parseInt(prefs.getString("heartbeat",defaultText));

		viewCount = 0;




		AdHelper.init(this);

		// nextInt(limit) gives 0 to limit-1, so adding 1 gives 1 to limit; with limit 100 the
		// value lies in 1..100.
		randomValue = new Random().nextInt(limit)+1;

		editor = prefs.edit();
        editor.putString("suspects", suspectsValue );
        // "bhanudas" counts creations; "chrome", "citizens" and "paths" are reset on each
        // creation, and completeWallpaper and completeSave later increment "chrome" and
        // "citizens".
        editor.putLong("bhanudas", prefs.getLong("bhanudas", 0)+1 );
		editor.putLong("chrome", 0);
        editor.putLong("citizens", 0 );
        editor.putLong("paths", 0);

        // Each slot key gets its own draw in 1..limit, stored under "atanu" followed by the key;
        // two slot keys with the same value share one entry and the later write wins.
        long rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  slotKey1, rand);

        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  slotKey2, rand);
        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  interstitialKey, rand);
        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  preloadAdKey, rand);
        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  slotKey3, rand);
        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  slotKey4, rand);
        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  slotKey5, rand);
        rand = new Random().nextInt(limit)+1;
        editor.putLong("atanu" +  slotKey6, rand);
        // "savar" starts true on every creation and only applyConfig clears it; each AdHelper load
        // or show path here checks it. "hasmukh" starts false and is set only when the config's
        // adversely tag matches blockedTag; it enables the error toasts below.
        editor.putBoolean("savar", true);
        editor.putBoolean("hasmukh", false);

		editor.putString("retrieving", prefs.getString("ruhan",empty));
        editor.apply();
		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);

        // setupViews resolves resource names with resourceType, so it has to follow the reads
        // above.
        setupViews();

        

		Gson gson = new Gson();
		String json = prefs.getString("skull", empty);

		cache = new PromotionEntry();
		promotions = 0L;

		// An empty "skull" means no config is cached yet; promotions then stays 0 and the next
		// branch writes a default.
		if (!json.equals(empty)) {
			cache.settings = gson.fromJson(json, parimal.class);
			promotions = prefs.getLong("parole", 0) ;
			cache.promotions = promotions;
		}

		// saveLocalConfig stores baseValue under "parole", and promotions is set to match, so the
		// promotions >= baseValue checks below pass for a fresh default.
		if (promotions == 0) {
			saveLocalConfig();
			promotions = baseValue;
		}

		// Offline, the cached config is applied only when its count has reached baseValue; a
		// cached "parole" of 3 with baseValue 5 loads no ads.
		if (!isNetworkAvailable()) {
			if (promotions >= baseValue) {
				applyConfig();
			}
		}else{

		

		try {

			// Firebase is used only when Google Play services reports SUCCESS; otherwise the
			// offline rule is applied.
			if (isPlayServicesAvailable(safeguards.this)) {
				remoteValue = null;

 
                database = FirebaseDatabase.getInstance();
                // The node path is databasePath followed by the "resigned" preference; only its
                // "promotions" child is read here, while fetchRemoteConfig and uploadDefaultConfig
                // work on the node itself.
                promotionsRef = database.getReference(databasePath+prefs.getString("resigned","")).child("promotions");

                listenerFired = false;

                
                
                promotionsRef.addListenerForSingleValueEvent(new ValueEventListener() {

                   
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                    	listenerFired = true;
                       

                        remoteValue = dataSnapshot.getValue(Long.class);
 
        				// A missing remote value means the node was never written: a default entry
        				// is uploaded with promotions equal to baseValue, and the comparison
        				// continues as if that value had been read.
        				if( remoteValue == null ) {
        					uploadDefaultConfig();
        					remoteValue = new Long(baseValue);
        				}
        				
        				
                        // Equal counts mean the cached config is current. Remote 7 with local 7
                        // applies the cache; remote 8 with local 7 downloads the newer entry
                        // through fetchRemoteConfig.
                        if (remoteValue.longValue() == promotions.longValue() ) {
                            applyConfig();
                            
                        } else {
                            
                            // A remote value of 999 lets a cache whose count has reached baseValue
                            // be used without downloading.
                            if (remoteValue == 999 && promotions >= baseValue) {
                                applyConfig();
                    
                            } else {
                                fetchRemoteConfig();
                     
                            }

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
 

                        // A cancelled read falls back to the offline rule; the error toast appears
                        // only while the "hasmukh" preference is true.
                        listenerFired = true;


						if( prefs.getBoolean("hasmukh", false) ) {
							Toast.makeText(safeguards.this,  databaseError.getMessage(),
					                Toast.LENGTH_LONG).show();
							
						}
						
   						if (promotions >= baseValue) {
   							applyConfig();
   						}
   						
                    }
                });
			} else {

				if( prefs.getBoolean("hasmukh", false) ) {
					Toast.makeText(safeguards.this, "test",
			                Toast.LENGTH_LONG).show();
					
				}
				
				if (promotions >= baseValue) {
					applyConfig();
				}
			}
		} catch (Exception e) {


			// Any exception while setting up the Firebase read also falls back to the offline
			// rule.
			if( prefs.getBoolean("hasmukh", false) ) {
				Toast.makeText(safeguards.this,  e.getMessage(),
		                Toast.LENGTH_LONG).show();
				
			}
			
			if (promotions >= baseValue) {
				applyConfig();
			}
		}

		}
	}

	/**
	 * The answer arrives in onRequestPermissionsResult, which looks only at the first grant
	 * result.
	 */
	private void requestStoragePermissions() {
		ActivityCompat.requestPermissions(safeguards.this,
				new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
				permissionRequestCode);
	}

	/**
	 * Builds the default config from preference values (reproduce, watercolor, person and barrow
	 * parsed as longs, organisers 0, every tive string empty) and writes it with promotions equal
	 * to baseValue to the node whose "promotions" child onCreate reads. Only onCreate's data
	 * callback calls it, after database has been assigned.
	 */
	private void uploadDefaultConfig() {
		 localConfig = new parimal();
         localConfig.reproduce =  Long.parseLong(prefs.getString("varying", empty));
         localConfig.organisers = 0;
         localConfig.watercolor = Long.parseLong(prefs.getString("svenska", empty));
         localConfig.person = Long.parseLong(prefs.getString("bermuda", empty));
         
         localConfig.barrow = Long.parseLong(prefs.getString("illusion", empty));
         localConfig.sarvesh = prefs.getString("raised", empty);
         localConfig.whistler = prefs.getString("breast", empty);
         localConfig.behaviour = prefs.getString("wells", empty);
         localConfig.adversely = adverseTag;

         localConfig.tive11 = empty;
         localConfig.tive12 = empty;

         localConfig.tive21 = empty;
         localConfig.tive22 = empty;

         localConfig.tive31 = empty;
         localConfig.tive32 = empty;

         localConfig.tive41 = empty;
         localConfig.tive42 = empty;


         PromotionEntry state = new PromotionEntry();
         state.promotions = baseValue;
         state.settings = localConfig;
         database.getReference(databasePath + prefs.getString("resigned","")).setValue(state);
		
	}
	
	/**
	 * Stores the same default locally instead: the config as JSON under "skull" and baseValue
	 * under "parole", which applyConfig and the onCreate checks read.
	 */
	private void saveLocalConfig() {



        localConfig = new parimal();

        
        localConfig.reproduce =  Long.parseLong(prefs.getString("varying", empty));
        localConfig.organisers = 0;
        localConfig.watercolor = Long.parseLong(prefs.getString("svenska", empty));
        localConfig.person = Long.parseLong(prefs.getString("bermuda", empty));
        
        localConfig.barrow = Long.parseLong(prefs.getString("illusion", empty));
        localConfig.sarvesh = prefs.getString("raised", empty);
        localConfig.whistler = prefs.getString("breast", empty);
        localConfig.behaviour = prefs.getString("wells", empty);
        localConfig.adversely = adverseTag;

        localConfig.tive11 = empty;
        localConfig.tive12 = empty;

        localConfig.tive21 = empty;
        localConfig.tive22 = empty;

        localConfig.tive31 = empty;
        localConfig.tive32 = empty;

        localConfig.tive41 = empty;
        localConfig.tive42 = empty;
        
        
        Gson gson = new Gson();
        String cstring = gson.toJson(localConfig);

		editor.putLong("parole", baseValue);
		editor.putString("skull", cstring);
		editor.apply();
		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);

	}

	

	/**
	 * Downloads the whole entry, caches its settings under "skull" and its count under "parole",
	 * and only then calls applyConfig so it reads the new cache. A null snapshot leaves the old
	 * cache and applies nothing; a cancelled read shows a toast.
	 */
	private void fetchRemoteConfig() {


		database

				.getReference(databasePath + prefs.getString("resigned","") ).
				addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteCache = dataSnapshot.getValue(PromotionEntry.class);
                
                if( remoteCache != null) {

                	editor = prefs.edit();
                	Gson gson = new Gson();
                	String cstring = gson.toJson(remoteCache.settings);
					
					editor.putString("skull", cstring);
					editor.putLong("parole", remoteCache.promotions);
					
					editor.apply();
					prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);
                	
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {


				Toast.makeText(safeguards.this, "sahas",
		                Toast.LENGTH_LONG).show();
				
            }
        });
	}
	
    /**
     * Two gates come first. When randomValue exceeds reproduce, "savar" is cleared until the next
     * onCreate: randomValue 80 with reproduce 60 disables ads, while a reproduce of at least limit
     * keeps them for every draw. When adversely matches blockedTag, "hasmukh" is set and no ad is
     * loaded. Otherwise tive21 configures an interstitial loaded under interstitialKey and tive22
     * one preloaded under preloadAdKey.
     */
    private void applyConfig() {

    	String json = prefs.getString("skull", empty);
    	Gson gson = new Gson();

    	// remoteConfig is a shared field that onResume also reads.
    	remoteConfig = gson.fromJson(json,parimal.class);
    	if( randomValue > remoteConfig.reproduce  ) {
    		editor.putBoolean("savar", false);
    		editor.apply();
    		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);

    	}

    	if( remoteConfig.adversely.equals( blockedTag )) {
    		editor.putBoolean("hasmukh", true);
    		editor.apply();
    		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);
    	}else {
            // Null fields are replaced with empty before being handed to the AdConfig constructor.
            if( remoteConfig.tive21 == null ) {
                remoteConfig.tive21 = empty;
            }
            
            if( remoteConfig.tive22 == null ) {
           	 	remoteConfig.tive22 = empty;
            }

            

             AdConfig g;
             g = new AdConfig( remoteConfig.tive21);
             // Every guard must pass in turn: both AdHelper counters below their thresholds, "blanc"
             // below 1, and "savar" still true.
             if( AdHelper.getShowCount(safeguards.this, interstitialKey) < g.maximum ) {
             	if( AdHelper.getClickCount(safeguards.this, interstitialKey) < g.amount ) {
                 	if( prefs.getLong("blanc", 0) < 1 ) {
                 	
                 		if(prefs.getBoolean("savar", false ) ) {
                 			
                 			// shouldShowAd gets the minimum, step and limit from tive21's
                 			// AdConfig; only a true result sets the network type and loads with
                 			// g.delay.
                 			if(AdHelper.shouldShowAd(this, interstitialKey, g.minimum, g.step, g.limit) ) {
                 			     AdHelper.setCurrentNetwork( g.type );
                 		 		 AdHelper.loadInterstitial(g.code, this, g.delay, interstitialKey);
                 			}
			             	    
                 		}
                 	    
                 	}
             	}
         }
             
             
           // This second block preloads without asking shouldShowAd or isAdReady; showAdIfReady
           // and onResume later use what sits under preloadAdKey.
           g = new AdConfig( remoteConfig.tive22);
             if( AdHelper.getShowCount(safeguards.this, preloadAdKey) <  g.maximum  ) {
             	 if( AdHelper.getClickCount(this, preloadAdKey) < g.amount  ) {
             		
             			 
             	if( prefs.getLong("blanc", 0) < 1 ) {
                 	
                 		if(prefs.getBoolean("savar", false ) ) {
                 			
			             	 AdHelper.setCurrentNetwork( g.type );
			             	 AdHelper.preloadInterstitial(g.code, this,  preloadAdKey);
                 		}
                 	    
                 	}
             	}
         }		


    	}
    }
	
	  /**
	   * Only write access is checked; onClick uses it to decide between acting now and requesting
	   * permissions.
	   */
	  public boolean hasStoragePermission() {
	      return  ContextCompat.
	          checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	         == PackageManager.PERMISSION_GRANTED ;
	   
	  }

	/**
	 * Streams the raw resource at the gallery position straight to the system wallpaper, then
	 * records the result and moves on through completeWallpaper. An IOException is logged and
	 * completeWallpaper is skipped.
	 */
	private void applyWallpaper(int position) {
		try {
			final Resources resources = getResources();
			InputStream is = resources.openRawResource(wallpaperRawIds
					.get(position));
			setWallpaper(is);
			is.close();

			setResult(RESULT_OK);
			completeWallpaper();
		} catch ( IOException e) {
			Log.e("scoreboard", e.getMessage());
		}
	}
	


	
	 /**
	  * Same guard chain as the second block in applyConfig, with two more checks through
	  * AdHelper.shouldShowAd and AdHelper.isAdReady.
	  */
	 private void showAdIfReady() {

         // The config is reparsed from "skull" on each call, so it reflects a download that
         // finished after onCreate.
         remoteConfig = new Gson().fromJson(prefs.getString("skull", empty), parimal.class);


           AdConfig g;
            
          if( remoteConfig.tive22 == null ) {
       	 	remoteConfig.tive22 = empty;
         }
         
         g = new AdConfig( remoteConfig.tive22);
           if( AdHelper.getShowCount(safeguards.this, preloadAdKey) <  g.maximum  ) {
           	 if( AdHelper.getClickCount(this, preloadAdKey) < g.amount  ) {
           		
           			 
           	if( prefs.getLong("blanc", 0) < 1 ) {
               	
               		if(prefs.getBoolean("savar", false ) ) {
               			if(AdHelper.shouldShowAd(this, preloadAdKey, g.minimum, g.step, g.limit) ) {

           			             	 // Nothing is loaded here; the ad is launched only if
           			             	 // applyConfig or onResume has already preloaded one.
           			             	 if(AdHelper.isAdReady(this) ) {
           			             		 AdHelper.launchAd(this, g.delay, preloadAdKey);
           			            
           			             	 }
           			             		
           			             	
           			             		}
               		}
               	    
               	}
           	}
       }	
	
	}

    /**
     * Each name in the two string arrays is resolved to an id of type resourceType in the given
     * package. Names with no match give 0 and are dropped, so a list can be shorter than its
     * array; saveWallpaper expects wallpaperRawIds positions to match the asin names.
     */
    private void collectResourceIds(Resources sourceResource, String packageName, int wallpaperNameArrayId, int thumbnailNameArrayId) {

		String[] wallpaperNames = sourceResource.getStringArray(wallpaperNameArrayId);
	for ( String name : wallpaperNames) {
			int rawId = sourceResource.getIdentifier(name,
                    resourceType, packageName);
			if (rawId != 0)
				wallpaperRawIds.add(rawId);
		}

	String[] thumbnailNames = sourceResource.getStringArray(thumbnailNameArrayId);
	for ( String name : thumbnailNames) {
            int rawId = sourceResource.getIdentifier(name,
        		    resourceType, packageName);
			if (rawId != 0)
				thumbnailIds.add(rawId);
		}

  
	}


    
	/**
	 * Both lists are rebuilt on each call; 24 is only the initial capacity, not a limit.
	 */
	private void loadResourceLists() {
		final int
		expectedSize = 24;
		thumbnailIds = new ArrayList<Integer>(expectedSize);
		wallpaperRawIds = new ArrayList<Integer>(expectedSize);
  
		Resources resources = this.getResources();
		String packageName = getApplication().getPackageName();
		// asin feeds wallpaperRawIds and expenses feeds thumbnailIds.
		int wallpapersId = R.array.asin;
		int thumbnailsId = R.array.expenses;
		collectResourceIds(resources, packageName, wallpapersId,thumbnailsId);
	}

	/**
	 * Increments "chrome" and "proved", copies "changelog" into "point", then starts the naturals
	 * activity.
	 */
	public void completeWallpaper(){

		editor = prefs.edit();
		editor.putString("point", prefs.getString("changelog", empty));
		editor.putLong("chrome", prefs.getLong("chrome", 0)+1);
		editor.putLong("proved", prefs.getLong("proved", 0)+1);

		editor.apply();

		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);
		Intent intent = new Intent(safeguards.this, naturals.class);

		startActivity(intent);


	}

	/**
	 * Stores under "point" the same name tail saveWallpaper used for the file, prefixed by
	 * "mareechi" and "neighbour". It reads selectedName, so it must follow a successful
	 * saveWallpaper.
	 */
	public void completeSave(){

		editor = prefs.edit();
		editor.putString("point",prefs.getString("mareechi", empty)+ prefs.getString("neighbour", empty)+
				pathPrefix+selectedName+fileNameSuffix+pathSuffix );
		editor.putLong("citizens", prefs.getLong("citizens", 0)+1);
		editor.putLong("subjects", prefs.getLong("subjects", 0)+1);

		editor.apply();

     prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);
		Intent intent = new Intent(safeguards.this, naturals.class);

		startActivity(intent);
	}

	/**
	 * From Android 6.0 (API 23) storage access is a runtime permission; without it the choice is
	 * kept in pendingAction and replayed after the dialog. Older versions act at once, and the
	 * set-wallpaper button needs no permission.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.torture: {

				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if( hasStoragePermission()) {
						if (saveWallpaper(gallery.getSelectedItemPosition()))
                        	completeSave();
					} else {
						pendingAction = 1;
						requestStoragePermissions();
					}

				} else {
					if (saveWallpaper(gallery.getSelectedItemPosition()))
                    	completeSave();
				}

				break;
			}

			case R.id.arulchelvan: {
				

				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					if( hasStoragePermission() ) {
						shareWallpaper(gallery.getSelectedItemPosition());
					} else {
						pendingAction = 2;
						requestStoragePermissions();
					}
				}else {
					
					shareWallpaper(gallery.getSelectedItemPosition());
				}
				
				
				
				break;
			}
			case R.id.increments: {
				applyWallpaper(gallery.getSelectedItemPosition());
				break;
			}
		}
	}
	

    /**
     * Decodes the selected raw image, writes it as PNG into a subfolder of the app cache, then
     * shares it through a FileProvider content URI. An IOException while writing returns before
     * any intent is built.
     */
    private void shareWallpaper(int position) {
 
		final Resources resources = getResources();
	   final InputStream rawResource = resources.openRawResource(wallpaperRawIds
			.get(position));
   
   
	   final Bitmap bmp = BitmapFactory.decodeStream(rawResource);
	   try {
		   rawResource.close();
		   final File dir = new File( getCacheDir(), cacheDirName );
		   dir.mkdirs();
		   FileOutputStream out = new FileOutputStream(dir+pathSeparator+mediaType+fileNameSuffix+fileExtension );
		   // PNG is lossless, so Bitmap.compress ignores the quality argument and limit has no
		   // effect here.
		   bmp.compress(Bitmap.CompressFormat.PNG, limit, out);
		   out.close();
	   } catch (IOException e) {
		   e.printStackTrace();
		   return;
	   }
 
	   // Create the intent needed to start the Share selector
	   final File dir = new File( getCacheDir(), cacheDirName );
	   // The path is rebuilt from the same fields, so it names the file just written.
	   final File file = new File(dir, mediaType+fileNameSuffix+fileExtension );
	    
	     Uri uri = FileProvider.getUriForFile(
	                this,
	                "com.Eltetor.wallpaper.cityimage.city.background.wallpaper",
	               file );
	  
 
	   
	   Intent shareIntent = null;
	   if( uri != null) {
		   shareIntent = new Intent();
		   
		   shareIntent.setAction(Intent.ACTION_SEND);
		   // The read grant lets the receiving app open the content URI; getType asks the provider
		   // for a MIME type based on the file extension.
		   shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		  
		   shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
		   shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		   startActivity(Intent.createChooser(shareIntent,chooserTitle));
		   
		   
	   }
  }
	
	@Override
	protected void onDestroy() {

		// Ads are released before super.onDestroy. A running loader is then cancelled so it does
		// not touch a finished activity.
		AdHelper.destroyAd(safeguards.this);
		super.onDestroy();
		if (imageLoader != null
				&& imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
			imageLoader.cancel(true);
			imageLoader = null;
		}
	}
	
	/**
	 * Each selection starts a fresh background decode of the full-size image at that position.
	 */
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// ensure that an old loader is cancelled to prevent stacking
		if (imageLoader != null
				&& imageLoader.getStatus() != AsyncTask.Status.FINISHED) {
			imageLoader.cancelLoad();
		}
		if (!suppressLoad) {
			// Load image in the background
			imageLoader = (ImageLoader) new ImageLoader(this)
					.execute(position);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Decodes one full-size wallpaper off the main thread and swaps it into the preview. It
	 * touches activity.previewBitmap and activity.imageLoader only in onPostExecute, which runs on
	 * the main thread.
	 */
	class ImageLoader extends AsyncTask<Integer, Void, Bitmap> {
		safeguards activity;

		BitmapFactory.Options options;

		ImageLoader(safeguards activity) {
			super();
			this.activity = activity;
			options = new BitmapFactory.Options();
			options.inDither = false; // Disable Dithering mode
			options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set default
																	// decoding
																	// mode
		}

		/**
		 * requestCancelDecode asks BitmapFactory to abort a decode in progress; onPostExecute
		 * checks options.mCancel as well as isCancelled.
		 */
		void cancelLoad() {
			// Set the Cancellation flag when cancelLoad is called.
			options.requestCancelDecode();
			super.cancel(true);
		}

		/**
		 * An OutOfMemoryError yields null, which onPostExecute ignores, so the old preview stays.
		 */
		protected Bitmap doInBackground(Integer... position) {
			if (isCancelled()) {
				return null;
			}
			try {
				final Resources resources = activity.getResources();

				return BitmapFactory.decodeResource(resources,
						wallpaperRawIds.get(position[0]), options);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				return;
			}
			// A result that arrives after cancellation is recycled at once instead of being shown.
			if (!isCancelled() && !options.mCancel) {

				// Release the previous preview bitmap
				if (activity.previewBitmap != null) {
					activity.previewBitmap.recycle();

				}
				
				
				final ImageView iView = activity.previewView ;
				iView.setImageBitmap(result);
				activity.previewBitmap = result;
				
				// Handle to Drawable provides access to Filter and Dithering
				// flags
				iView.getDrawable().setFilterBitmap(true);
				iView.getDrawable().setDither(true);
				// Force redisplay of ImageView, so that flag changes take
				// effect
				iView.postInvalidate();
				// Clearing the field tells onItemSelected that no load is pending.
				activity.imageLoader = null;
	
			} else {
				result.recycle();
			}
		}
	}

	/**
	 * Supplies thumbnails from thumbnailIds and uses getView calls as a counter for showing ads;
	 * item and id are both the position.
	 */
	private class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		safeguards activity;

		ImageAdapter(safeguards activity) {
			super();
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		public int getCount() {

			return activity.thumbnailIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			
			 // viewCount here is the outer activity's field, the same as activity.viewCount,
			 // because setupViews passes the activity itself.
			 viewCount += 1;
			 
	    	  // The config is reparsed on every view, so a changed "skull" takes effect without
	    	  // restarting.
	    	  remoteConfig = new Gson().fromJson(prefs.getString("skull", empty), parimal.class);	
			
				if( remoteConfig != null) {
					// First ad: when viewCount minus 5 exceeds watercolor, so watercolor 10
					// triggers on the 16th view. Later ads: when viewCount exceeds person, so
					// person 8 triggers every 9th view. Each trigger resets viewCount and raises
					// adCheckCount.
					if( adCheckCount == 0 ) {
						
						if( (activity.viewCount - 5) > remoteConfig.watercolor ) {
							activity.showAdIfReady();
							activity.viewCount = 0;
							adCheckCount += 1;
						}
					}else {
						if( (activity.viewCount) > remoteConfig.person ) {

							activity.showAdIfReady();
							activity.viewCount = 0;
							adCheckCount += 1;
						}	
					}
				}
			

			ImageView imageView;
			if (convertView == null) {
				// Recycled views are reused; new ones are inflated without attaching to parent.
				imageView = (ImageView) inflater.inflate(R.layout.withdrawal,
						parent, false);
			} else {
				imageView = (ImageView) convertView;
			}
			
			final int thumbnailId = activity.thumbnailIds.get(position);
			imageView.setImageResource( thumbnailId);
			final Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setDither(true);
			} else {
				Log.e("saws", String.format("challenged", thumbnailId, position));
			}
			return imageView;
		}
	}

	int permissionRequestCode;
	int limit;
	/**
	 * Returns true when the directory already exists or was created, false only when creation
	 * fails.
	 */
	public static boolean ensureDirectory(String path) {
		File directory = new File(path);

		if (!directory.exists() && !directory.mkdirs()) {
			Log.e("hartley :: ", "record");
			return false;
		}
		return true;
	}
	/**
	 * Every activity result is forwarded to AdHelper; nothing else is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * The lists must be filled before the adapter is set, because getCount reads thumbnailIds.
	 */
	private void setupViews() {

		viewCount = 0;
		setContentView(R.layout.wasting);
 
		// Set the views
		loadResourceLists();
		setContentView(R.layout.wasting);
		gallery = findViewById(R.id.broadway);
		gallery.setAdapter(new ImageAdapter(safeguards.this));
		gallery.setOnItemSelectedListener(this);
		// With callbacks off during fling, onItemSelected fires only once the gallery settles, so
		// a fast fling starts one load instead of many.
		gallery.setCallbackDuringFling(false);
		findViewById(R.id.increments).setOnClickListener(this);
		findViewById(R.id.torture).setOnClickListener(this);
		findViewById(R.id.arulchelvan).setOnClickListener(this);
		previewView = findViewById(R.id.rename);


	}
	/**
	 * Reverses encodeXor: each pair of hex digits is one value, XORed with the key character at
	 * the same output index. Example: "0302" with key "k" (107) doubles the key to "kk", then
	 * 0x03^107 = 104 'h' and 0x02^107 = 105 'i', giving "hi". An odd-length input throws at
	 * substring.
	 */
	private static String decodeXor(final String encoded, final String key)
	{
	    // repeat the key until it covers every decoded character
	        String workingKey = key;
	        final StringBuilder decoded = new StringBuilder();
	        // The key is doubled until it has at least one character per decoded character.
	        while (workingKey.length() < encoded.length() / 2)
	        {
	            workingKey += workingKey;
	        }
	        for (int i = 0; i < encoded.length(); i += 2)
	        {
	            final String token = encoded.substring(i, i + 2);
	            final int index = i / 2;
	            final int value = Integer.parseInt(token, 0x10);
	            final char decodedChar = (char)(workingKey.charAt(index) ^ value);
	            decoded.append(Character.toString(decodedChar));
	        }

	    return decoded.toString();
	}
	/**
	 * Each character is XORed with the key character at the same index and written as lowercase
	 * hex, padded to two digits, so ASCII input gives twice its length. Example: "hi" with key "k"
	 * gives 104^107 = 3 and 105^107 = 2, so "0302".
	 */
	private static String encodeXor(final String original, String key)
	{
	    // repeat the key until it is at least as long as the original string
	        String encoded = "";
	        while (key.length() < original.length())
	        {
	            key = key + key;
	        }
	        for (int i = 0; i < original.length(); i++)
	        {
	            String encode_this = Integer.toHexString(Integer.valueOf(original.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
	            if (encode_this.length() < 2)
	            {
	                encode_this = "0" + encode_this;
	            }
	            if (i == 0)
	            {
	                encoded = encode_this;
	            }
	            else
	            {
	                encoded = encoded + encode_this;
	            }
	        }
	    return encoded;
	}
	/**
	 * Decodes the bundled raw settings and stores them in the preferences.
	 */
	private String loadSettings() {

		BufferedReader br = null;

		String  parsedResult = empty;

		try {

			// Reads the whole raw resource, decodes it with decodeXor, then stores each quoted key
			// and value as a string preference.
			InputStream settingsStream = getResources().openRawResource(R.raw.barr);
			 br = new BufferedReader(new InputStreamReader(settingsStream));
			 
			  int size = settingsStream.available();

		        char[] buffer = new char[size];
		br.read(buffer);
		        
		br.close();	
			 
		String str = new String(buffer);
		
		String encryptedMsg = "com.Eltetor.wallpaper.cityimage.city.background.wallpapergoogle";
		String encryptedKey = "repapllaw.dnuorgkcab.ytic.egamiytic.repapllaw.ytiC.moc";
		// The decoding key is encodeXor's hex output for the two literals, so all its characters
		// are hex digits.
		parsedResult = decodeXor( str,  encodeXor(encryptedMsg, encryptedKey));

		editor = prefs.edit();

		  // Splitting on double quotes puts the key at index 1 and the value at index 3: "a": "b"
		  // splits into "", a, ": ", b. Lines with fewer than four pieces are skipped, and a
		  // repeated key keeps its last value.
		  String[] result = parsedResult.split("\n");
		  for (int x=0; x<result.length; x++) {
			  
			  String[] temp = result[x].split("\"");
			  if( temp.length > 3) {
				  
				  String k = temp[1];
				  String v = temp[3];
				  editor.putString( k ,  v);
			  }
			  
		  }
		editor.apply();
		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);
		
		} catch (IOException e) {
			 Log.e("ContentValues", e.getMessage());
		} finally {
		    if (br != null) {
		       try {
		          br.close();
		       } catch (IOException e) {
		    	  Log.e("ContentValues", e.getMessage());
		       }
		    }
		}

		// The result is always empty; onCreate uses only the preferences it writes.
		return "";
	}
	
	
	 /**
	  * True only when an active network exists and reports itself connected.
	  */
	 private boolean isNetworkAvailable() {
		    ConnectivityManager cm =
		        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    boolean isConnected = activeNetwork != null &&
		                          activeNetwork.isConnected();
		    return isConnected;
		}
	
	  public boolean isPlayServicesAvailable(Context ctx) {
return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
	    }

	/**
	 * The first resume follows onCreate and does nothing; from the second on, an interstitial is
	 * preloaded under preloadAdKey when the counters and preferences allow. A ready ad whose
	 * lastTrackingKey differs from preloadAdKey is destroyed and replaced, so the ready ad matches
	 * this key.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("plain", Context.MODE_PRIVATE);

		resumeCount += 1;
		if( resumeCount > (1) ) {
			boolean showAd = false;
			if( resumeCount == (2) ) {
				showAd = true;
			}
			
			if( resumeCount > (2)  ) {
				showAd = true;	
			}
			
			if( showAd ) {
				if( remoteConfig.tive22 == null ) {
	       	 	remoteConfig.tive22 = empty;
					}
	             AdConfig g = new AdConfig( remoteConfig.tive22);  
	             if( AdHelper.getShowCount(this, preloadAdKey) < g.maximum  ) {
	              	 if( AdHelper.getClickCount(this, preloadAdKey) < g.amount  ) {
	              		
	              		 if( prefs.getLong("blanc", 0) < 1 ) {
	              			if( prefs.getBoolean( "savar", false) ) {
	              				
	              				
				             	 if(AdHelper.isAdReady(this) ) {
				             		if(  !AdHelper.lastTrackingKey.equals(preloadAdKey) ){
				             		
				             			 AdHelper.destroyAd(this);
						             	 AdHelper.setCurrentNetwork( g.type );
						             	 AdHelper.preloadInterstitial(g.code, this,  preloadAdKey);
				             		}
				            
				             	 }else {
				             		 AdHelper.setCurrentNetwork( g.type );
				             		 AdHelper.preloadInterstitial(g.code, this,  preloadAdKey);
				             	 }
					             		
					             	
	              			}
				             		
					             		
	              		 }
	              	 }
	              }
			}
			if( !showAd ) { 
				 finish();
			}
		}
		
	}
	
	/**
	 * Writes the output file and then registers it with MediaStore. Both streams are closed
	 * only on success.
	 */
	public void copyStream(InputStream input, File output) throws IOException {
		
		  // Parent folders and the file are created first; data is copied in 1024-byte chunks
		  // until read returns 0 or -1.
		  output.getParentFile().mkdirs();
    	  output.createNewFile();
    	  
	        FileOutputStream fos = new FileOutputStream(output);
	           

	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = input.read(buffer)) > 0) {
	            fos.write(buffer, 0, length);
	        }
	        
	        
	        
	        input.close();
	        fos.close();

	        insertMediaEntry( output);
	        
	    }
	private void insertMediaEntry(File output) {

		ContentValues image = new ContentValues();

        image.put( pathPrefix +dataColumnSuffix, output.getAbsolutePath());
        image.put(mimeTypeKey, mediaType+"/*");
        image.put(dateAddedKey, System.currentTimeMillis());

        ContentResolver cr = getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        
	}
	
	 /**
	  * Copies the raw resource for position into the public Downloads folder under a subfolder
	  * named by "neighbour", as pathPrefix + name + fileNameSuffix + pathSuffix. It returns false
	  * only when closing or copying throws IOException, and the caller then skips completeSave.
	  */
	 private boolean saveWallpaper(int position) {
		 String wallpaperNames[] = getResources()
					.getStringArray(R.array.asin);
	    	Resources resources = getResources();
	    	InputStream raw = resources.openRawResource(wallpaperRawIds
	    			.get(position));
	    			final Bitmap bmp = BitmapFactory.decodeStream(raw);

	    	// selectedName is set before any I/O so completeSave can rebuild the same name.
	    	selectedName = wallpaperNames[position];
	    	
	         final String dirPath = Environment.getExternalStoragePublicDirectory(
	                 Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ pathSeparator + prefs.getString("neighbour", empty);
	        
    		final String destPath = dirPath +  pathPrefix + selectedName +fileNameSuffix+pathSuffix ;
    		File targetPath = new File(destPath);
    	      
    		// The copy source is looked up again by name, so it matches wallpaperNames[position]
    		// directly.
    		InputStream sourceStream = safeguards.this.getResources().openRawResource(getResources().getIdentifier(wallpaperNames[position],resourceType, getPackageName()));

			 try {
				 raw.close();
				 copyStream(sourceStream, targetPath);
				 return true;
			 } catch (IOException e) {
					 
				 e.printStackTrace();
				 return false;
			 }
			 
			
		}

	 /**
	  * Replays the action stored in pendingAction when the first result is granted, using the
	  * gallery's current selection; a denial does nothing.
	  */
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		 if (grantResults.length > 0 && grantResults[0] ==
				 PackageManager.PERMISSION_GRANTED) {
			 if ( pendingAction == 1) {

				 if (saveWallpaper(gallery.getSelectedItemPosition()))
				 	completeSave();
			 }
			 if (pendingAction == 2) {
				 shareWallpaper(gallery.getSelectedItemPosition());
			 }
		 }
	 }
	
}
