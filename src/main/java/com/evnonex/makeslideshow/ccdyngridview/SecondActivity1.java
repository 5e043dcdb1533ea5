/*
 * Lets the user pick images with an image picker, saves a downscaled PNG copy of each in a temp
 * folder, shows the copies in a three-column grid that can be reordered, and passes the list of
 * copy paths to SlideShow. Control runs from the Gallery button to ImagePickerActivity, then
 * onActivityResult fills all_path2 and starts PreLoadTask, which decodes each image, writes it
 * with convertBitmapToFile and appends the path to thumUriList before building the grid.
 * thumUriList is the shared state: grid callbacks swap or remove its entries, and the save and
 * back buttons forward it. Going back with images loaded asks for confirmation, then deletes the
 * temp folders through deleteRecursive and deleteFromGallery.
 */
package com.evnonex.makeslideshow.ccdyngridview;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnonex.makeslideshow.Constants;
import com.evnonex.makeslideshow.R;
import com.evnonex.makeslideshow.ScalingUtilities;
import com.evnonex.makeslideshow.ScanFile;
import com.evnonex.makeslideshow.SlideShow;
import com.evnonex.makeslideshow.ccdyngridview.DynGridView.DynGridViewListener;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as both the screen and the grid's listener; onCreate allocates all_path2 and thumUriList,
 * so no callback can run before it.
 */
public class SecondActivity1 extends AppCompatActivity implements OnClickListener,DynGridViewListener
{
	/**
	 * View ids used by onClick's switch; idGallery is also the request code for the picker, and
	 * onActivityResult checks for that same value.
	 */
	static final int idTopLayout=101;
	static final int idBack=102;
	static final int idBotLayout=103;
	static final int idToggleScroll=104;
	static final int idToggleFavs=105;
	static final int idGallery=106;

	private String outputFile;
	DynGridViewAdapter m_gridviewAdapter=null;
	DeleteZone mDeleteZone=null;
	/**
	 * Grid item models; stays null until PreLoadTask's onPostExecute first builds it, and the grid
	 * callbacks index into it by position.
	 */
	ArrayList<DynGridViewItemData> itemList = null;
	private String outputFile1;
	private InterstitialAd interstitial;
	DynGridView gv=null;
	boolean mToggleScroll=false;
	boolean mToggleFavs=false;
	float Orientation;
	int maxResolution=0;
	/**
	 * Number used in temp file names; it is never reset, so a later batch in the same activity
	 * gets higher numbers than earlier ones.
	 */
	int count=1;
	/**
	 * Set to the physical screen size in onCreate; width/3 is the tile size and half of each value
	 * bounds the decoded bitmap.
	 */
	int width=0;
	int height=0;
	private boolean isHelpShown=true;
	/**
	 * Source paths from the latest picker result; cleared and refilled on each result.
	 */
	public ArrayList<String> all_path2;
	/**
	 * Paths of the PNG copies in grid order; drag swaps and deletions update it, and it is sent to
	 * SlideShow as "selectedItems".
	 */
	ArrayList<String> thumUriList;
	int countCorrupted=0;
	MaterialDialog.Builder backPressDialogue;
	private AdRequest adRequest;
	private File filePath;
	SharedPreferences prefHelpShow;
	/**
	 * Passed to ScanFile.refreshGallery when a file is removed outside MediaStore.
	 */
	private int currentApiVersion;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		android.support.v7.app.ActionBar ab=getSupportActionBar();
		ab.setElevation(0);

		// Inflate the custom action bar view
		LayoutInflater li = LayoutInflater.from(this);
		final View customView = li.inflate(R.layout.actionbar_layout_second, null);
		ab.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(customView);

		// The custom view sits inside the support Toolbar; clearing its padding and content insets
		// lets the custom bar span the full width.
		Toolbar parent =(Toolbar) customView.getParent();
		parent.setPadding(0,0,0,0);
		parent.setContentInsetsAbsolute(0,0);

		// The interstitial starts loading now so it may be ready by the time the user taps save.
		interstitial = new InterstitialAd(SecondActivity1.this);
		interstitial.setAdUnitId(Constants.ADMOB_AD_UNIT_ID);
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// Perform custom action on click
		ImageButton backButton = (ImageButton) customView.findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		Button saveButton = (Button) customView.findViewById(R.id.save);
		saveButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Log.i("all_path2.size() "+thumUriList.size(),"makeslideshow");

				// Moving on requires at least one converted image; otherwise the user is told to
				// select some.
				if(thumUriList!=null && thumUriList.size()>0 )
				{
					if(countCorrupted>0)
					{
						Toast.makeText(SecondActivity1.this, countCorrupted+" images are corrupted!", Toast.LENGTH_SHORT).show();
					}
					// Clears any previous slideshow working folder before starting SlideShow, then
					// asks ScanFile to refresh the gallery for the temp folder.
					File dir = new File(Constants.tempFolderSlide);
					if (dir.exists() && dir.isDirectory())
					{
						deleteRecursive(dir);
						ScanFile scanFile = new ScanFile();
						scanFile.refreshGallery(SecondActivity1.this, Constants.tempFolder, Build.VERSION.SDK_INT);
					}

					// When an ad is ready, SlideShow starts only from onAdClosed, which also loads
					// the next ad; when none is ready it starts at once.
					if (interstitial.isLoaded())
					{
						interstitial.show();
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdClosed()
							{
								requestNewInterstitial();
								Intent start_intent;
								start_intent = new Intent(SecondActivity1.this, SlideShow.class);
								start_intent.putStringArrayListExtra("selectedItems", thumUriList);
								startActivity(start_intent);
							}
						});
					}
					else
					{
						if(thumUriList!=null && thumUriList.size()>0 )
						{
							Intent start_intent;
							start_intent = new Intent(SecondActivity1.this, SlideShow.class);
							start_intent.putStringArrayListExtra("selectedItems", thumUriList);
							startActivity(start_intent);
						}
					}

				}
				else
				{
					Toast.makeText(SecondActivity1.this, "Please select some images", Toast.LENGTH_SHORT).show();
				}
				System.gc();
			}
			});

		// get Metrics of screen
		Display d=getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics=new DisplayMetrics();
		d.getMetrics(metrics);
		// widthPixels can leave out system bars, so these values are only a fallback for the raw
		// size read below.
		maxResolution=width=metrics.widthPixels;
		height=metrics.heightPixels;
		// On API 14 to 16 the raw size comes from Display methods called by reflection; any
		// failure is ignored and the metrics values stay.
		if(Build.VERSION.SDK_INT>=14&&Build.VERSION.SDK_INT<17)
		{
			try
			{
				width=(Integer) Display.class.getMethod("getRawWidth").invoke(d);
				height=(Integer) Display.class.getMethod("getRawHeight").invoke(d);
			}
			catch (Exception ex) { }
		}

		// On API 17 and up getRealSize fills the Point with the full physical size, replacing the
		// values set above.
		if(Build.VERSION.SDK_INT>=17)
		{
			try
			{
				Point realSize=new Point();
				Display.class.getMethod("getRealSize",Point.class).invoke(d,realSize);
				width=realSize.x;
				height=realSize.y;
			}
			catch(Exception ignored){}
		}

		RelativeLayout global_panel=new RelativeLayout(this);
		global_panel.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		global_panel.setBackgroundColor(Color.parseColor("#f1f1f1"));
		setContentView(global_panel);

		// set the top layout
		TypedValue tv = new TypedValue();
		int actionBarHeight=0;
		// actionBarHeight stays 0 if the theme does not resolve actionBarSize, giving a top height
		// of 15.
		if(getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight=TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		RelativeLayout.LayoutParams topParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,actionBarHeight+15);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// back button on top layout
		Button m_bNext = new Button(this);
		m_bNext.setId(idBack);
		m_bNext.setOnClickListener(this);
		m_bNext.setWidth(70);
		m_bNext.setHeight(50);
		m_bNext.setGravity(4);
		TextView m_Title =new TextView(this);
		m_Title.setTextSize(22);
		m_Title.setText("PHOTO");
		m_Title.setTextColor(Color.BLACK);
		m_Title.setTextSize(23);

		RelativeLayout.LayoutParams lpb1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpb1.addRule(RelativeLayout.CENTER_IN_PARENT);
		lpb1.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpb.setMargins(0, 0, 15, 0);
		lpb.addRule(RelativeLayout.CENTER_VERTICAL);

		// thumbnails ArrayList
		all_path2 = new ArrayList<String>();
		thumUriList=new ArrayList<>();

		// Current API version
		currentApiVersion = android.os.Build.VERSION.SDK_INT;

		// Preferences helper
		prefHelpShow = PreferenceManager.getDefaultSharedPreferences(this);

		// set the bottom layout and buttons
		RelativeLayout ibMenuBot =new RelativeLayout(this);
		// The id is needed because the grid's ABOVE rule refers to this bar by id.
		ibMenuBot.setId(idBotLayout);
		ibMenuBot.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent));
		RelativeLayout.LayoutParams botParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		botParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		botParams.bottomMargin = 20;
		botParams.topMargin=20;
		global_panel.addView(ibMenuBot,botParams);

		Button cTVBot = new Button(this);
		cTVBot.setText("Gallery");
		cTVBot.setBackgroundResource(R.drawable.addnew1);
		cTVBot.setId(idGallery);
		cTVBot.setOnClickListener(this);

		// layout params of the gallery button
		RelativeLayout.LayoutParams lpcTVBot = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpcTVBot.addRule(RelativeLayout.CENTER_IN_PARENT);
		ibMenuBot.addView(cTVBot,lpcTVBot);

		ibMenuBot.setOnClickListener(this);

		// create mid (grid) layout: here thumbnails will displace
		LinearLayout l=new LinearLayout(this);
		l.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		l.setOrientation(LinearLayout.VERTICAL);

		 gv=new DynGridView(this);
		RelativeLayout.LayoutParams midParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Keeps the grid above the bottom bar, so tiles never sit behind the Gallery button.
		midParams.addRule(RelativeLayout.ABOVE, ibMenuBot.getId());
		global_panel.addView(gv,midParams);

		// Create the working folders
		createAllFolder();
	}

	@Override
	public void onClick(View arg0) {

		int id =arg0.getId();

		// Only idGallery and idBack are handled; other ids, such as the bottom bar's, fall through
		// without effect.
		switch(id) {

			case idGallery:
				startActivityForResult(new Intent(this, ImagePickerActivity.class), idGallery);
				break;

			// Decides on all_path2, the picked source paths, but forwards thumUriList; after the
			// ad closes, the same check runs in onAdClosed.
			case idBack:
				if (interstitial.isLoaded()) {
					interstitial.show();
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							requestNewInterstitial();
							Intent start_intent;
							if (all_path2 != null && all_path2.size() > 0) {
								start_intent = new Intent(SecondActivity1.this, SlideShow.class);
								start_intent.putStringArrayListExtra("selectedItems", thumUriList);
								startActivity(start_intent);
							} else {
								Toast.makeText(SecondActivity1.this, "Please select some images", Toast.LENGTH_SHORT).show();
							}
							System.gc();
						}
					});
				} else {
					if (all_path2 != null && all_path2.size() > 0) {
						Intent start_intent;
						start_intent = new Intent(this, SlideShow.class);
						start_intent.putStringArrayListExtra("selectedItems", thumUriList);
						startActivity(start_intent);
					} else {
						Toast.makeText(this, "Please select some images", Toast.LENGTH_SHORT).show();
					}
					System.gc();
				}
		}

	}

	@Override
	public void onItemClick(final View v, final int position, int id)
	{
		// Disabling the tapped cell for one second absorbs repeated taps that would otherwise
		// stack several delete dialogs.
		v.setEnabled(false);
		v.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				v.setEnabled(true);
			}
		}, 1000);

		MaterialDialog.Builder deleteDialogue;
		deleteDialogue=new MaterialDialog.Builder(this);
		deleteDialogue.title(R.string.delete_content);

		deleteDialogue.positiveText(R.string.back_agree);
		deleteDialogue.negativeText(R.string.back_cancel);

		deleteDialogue.onPositive(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			{
				// The list is refilled from thumUriList so each item's index matches its new
				// position, e.g. removing position 1 from [a,b,c] gives a at 0 and c at 1; the
				// list object given to the adapter is refilled, so notifying is enough.
				thumUriList.remove(position);
				itemList.clear();
				for(int i=0;i<thumUriList.size();i++)
				{
					DynGridViewItemData item = new DynGridViewItemData("", width/3, width/3, 5,false,mToggleFavs,thumUriList.get(i),i);
					itemList.add(item);
				}
				m_gridviewAdapter.notifyDataSetChanged();

			}
		});

		deleteDialogue.onNegative(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			{													dialog.dismiss();			}
		});

		deleteDialogue.show();
	}

	@Override
	public void onItemDeleted(int position, int id)
	{
	}

	@Override
	public void onDragStart(){}

	@Override
	public void onDragStop(){}

	@Override
	public void onItemsChanged(int positionOne,int positionTwo)
	{
		// Mirrors the grid's drag reorder in thumUriList, so the order sent to SlideShow matches
		// what the user sees.
		Collections.swap(thumUriList, positionOne, positionTwo);
	}

	@Override
	public void onSwipeLeft(){}

	@Override
	public void onSwipeRight() {}

	@Override
	public void onSwipeUp(){}

	@Override
	public void onSwipeDown(){}

	@Override
	public void onItemFavClick(View v, int position, int id)
	{
		// Toggles the favourite flag in place; invalidateViews redraws the visible cells so the
		// new state shows at once.
		itemList.get(position).setFavoriteState(!itemList.get(position).getFavoriteState());
		m_gridviewAdapter.notifyDataSetChanged();
		gv.invalidateViews();
		String s="Item:"+String.valueOf(position)+ " " + "fav state:"
				+ String.valueOf(((DynGridViewItemData)m_gridviewAdapter.getItem(position)).getFavoriteState());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("onActivityRes: data: "+data,"SecondActivity1");
		// Only a picker result with data is handled; thumUriList is not cleared here, so new
		// thumbnails are appended after those already shown.
		if (requestCode == idGallery && resultCode == RESULT_OK && data != null)
		{
			all_path2.clear();
			ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
			for (Image image : images)
				all_path2.add(image.getPath());
			// Decoding and writing many images runs on PreLoadTask's background thread, with a
			// progress dialog on the UI thread.
			new PreLoadTask().execute();
		}
	}
	
	/**
	 * Writes the bitmap as tempFolder/image<count>.png, e.g. count 3 gives image3.png, and returns
	 * its absolute path, or null if writing fails. A .nomedia file is also created so media
	 * scanners skip the folder. The caller passes only non-null bitmaps.
	 */
	protected String convertBitmapToFile(Bitmap resultBitmap,int count)
	{
		Log.i("convertBitmapToFile","start");
		filePath = new File(Constants.tempFolder+"/image"+count+".png");
		try {
			filePath.createNewFile();
		} catch (IOException e) {e.printStackTrace();}
		File output = new File(Constants.tempFolder,".nomedia");
		try {
			output.createNewFile();
		} catch (IOException e) {e.printStackTrace();}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		if (resultBitmap != null) {
			// The PNG is encoded into memory first, then written to the file in a single call.
			resultBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bos);
			byte[] bitmapdata = bos.toByteArray();

			try (FileOutputStream fos = new FileOutputStream(filePath)) {
			fos.write(bitmapdata);
			fos.flush();
			bos.flush();
			bos.close();
			fos.close();
			// The bitmap is recycled once written, so callers must not draw it afterwards.
			if(!resultBitmap.isRecycled())
				resultBitmap.recycle();
			Log.i("convertBitmapToFile","done");
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		}
		return filePath.getAbsolutePath();
	}
	
	/**
	 * mkdirs also creates missing parents; the temp folder must exist before convertBitmapToFile
	 * writes into it.
	 */
	public void createAllFolder()
	{
		File tempDir=new File(Constants.tempFolder);
		if(!tempDir.exists()){tempDir.mkdirs();}

		File direct1 = new File(Constants.videoFolder);
		if(!direct1.exists())direct1.mkdirs();
	}

	@Override
	public void onBackPressed()
	{
		// With thumbnails present, leaving needs confirmation; agreeing deletes the temp and
		// slideshow folders and finishes. With none, the default back action runs first and the
		// same folders are deleted.
		if (thumUriList != null && thumUriList.size()>0)
		{
		backPressDialogue=new MaterialDialog.Builder(this);
		backPressDialogue.content(R.string.back_content);
		backPressDialogue.positiveText(R.string.back_agree);
		backPressDialogue.negativeText(R.string.back_cancel);
		backPressDialogue.onPositive(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			{
				File dir = new File(Constants.tempFolder);
				if (dir.exists() && dir.isDirectory()) {
					deleteRecursive(dir);
				}

				dir = new File(Constants.tempFolderSlide);
				if (dir.exists() && dir.isDirectory()) {
					deleteRecursive(dir);
					deleteRecursive(dir);
				}
				finish();
			}
		});
		backPressDialogue.onNegative(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			 {													dialog.dismiss();		 		 }
		});
		backPressDialogue.show();

	}else{
			super.onBackPressed();
			File dir = new File(Constants.tempFolder);
			if(dir.exists()&&dir.isDirectory()){deleteRecursive(dir);}

			dir = new File(Constants.tempFolderSlide);
			if(dir.exists()&&dir.isDirectory()){deleteRecursive(dir);deleteRecursive(dir);}
		}
	}

	/**
	 * Depth-first: children go before their directory, since File.delete does not remove a
	 * directory that still has entries. Each path is also passed to deleteFromGallery so
	 * MediaStore drops its row.
	 */
	void deleteRecursive(File fileOrDirectory) {
		currentApiVersion = android.os.Build.VERSION.SDK_INT;

        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);

				deleteFromGallery(child.getPath());
			}
        fileOrDirectory.delete();
		deleteFromGallery(fileOrDirectory.getPath());
    }
	/**
	 * Looks up the MediaStore video row whose DATA column equals the path; if found, that row is
	 * deleted, otherwise the file is deleted directly and ScanFile is asked to re-index the path.
	 */
	private void deleteFromGallery(String filePath)
	{
		String[] projection = {MediaStore.Video.Media._ID};

		// Match on the file path
		String selection = MediaStore.Video.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { filePath };

		// Query for the ID of the media matching the file path
		Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = this.getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
		if (c.moveToFirst()) {
			// We found the ID. Deleting the item via the content provider will also remove the file
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			// File not found in media store DB
			File tempFile = new File(filePath);
			tempFile.delete();

			ScanFile scanFile = new ScanFile();
			// Giving File name to the Devices Public Folders to get indexed
			scanFile.refreshGallery(this, filePath, currentApiVersion);
		}
		c.close();
	}

	/**
	 * Result type and parameters are unused; progress is sent as percent strings.
	 */
	private class PreLoadTask extends AsyncTask<Void,String,String>
	{
		private MaterialDialog dialog;

        @Override
        protected void onPreExecute()
		{
			super.onPreExecute();
            // Not cancelable, so the user cannot touch the grid while the lists are being filled.
            dialog = new MaterialDialog.Builder(SecondActivity1.this)
                    .content("Please wait..")
                    .progress(false, 100)
                    .backgroundColor(Color.WHITE)
                    .contentColor(Color.DKGRAY)
                    .dividerColor(Color.GRAY)
                    .titleColor(Color.DKGRAY)
                    .cancelable(false)
                    .show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // Progress values are strings built in doInBackground, so they are parsed back to int
            // here.
            dialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
		protected String doInBackground(Void... params)
		{
            int tot = all_path2.size();
			if (all_path2 != null && all_path2.size() > 0)
			{
				for (int i = 0; i < all_path2.size(); i++)
				{

					Log.i("unscaledBitmap: before", "PreLoadTask");
					// Decoded with sampling bounded by half the screen in each dimension, keeping
					// memory use close to display need.
					Bitmap unscaledBitmap = ScalingUtilities.decodeSampledBitmapFromPath(all_path2.get(i), width / 2, height / 2);
					Log.i("unscaledBitmap: ok", "PreLoadTask");
					if (unscaledBitmap != null) {
						String thumbnail = convertBitmapToFile(unscaledBitmap, count++);
						if (thumbnail != null)
							thumUriList.add(thumbnail);
						Log.i("thumUriList: ok " + count++, "PreLoadTask");

					}
					// convertBitmapToFile already recycles on success; this check covers the cases
					// where it did not.
					if (unscaledBitmap != null && !unscaledBitmap.isRecycled())
						unscaledBitmap.recycle();

                    // The percent is computed before counting the current image, so with tot 4 it
                    // publishes 0, 25, 50 and 75.
                    publishProgress("" + (i * 100) / tot);
                }

			}
			return null;
		}
		
		@Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
    		dialog.dismiss();
    		

    	    // The help overlay appears after each load until the user dismisses it once, which
    	    // stores false under "isHelpShown".
    	    isHelpShown = prefHelpShow.getBoolean("isHelpShown", true);

    		if(isHelpShown)
    			showOverLay();
    		// Rebuilt from the whole thumUriList; tiles are width/3 square, e.g. 1080 pixels wide
    		// gives 360-pixel tiles for three columns.
    		itemList = new ArrayList<>();
			for(int i=0;i<thumUriList.size();i++) {
				Log.i("onPost: DynItem", "before");
				DynGridViewItemData item = new DynGridViewItemData("", width / 3, width / 3, 5, false, mToggleFavs, thumUriList.get(i), i);
				itemList.add(item);
				// The grid gets the adapter, three columns, this activity as listener and a new
				// DragController; swipe follows mToggleScroll, which stays false in this code.
				// With an empty thumUriList the loop body never runs and the grid is left unset.
				m_gridviewAdapter = new DynGridViewAdapter(SecondActivity1.this, itemList);
				gv.setAdapter(m_gridviewAdapter);
				gv.setNumColumns(3);
				gv.setDynGridViewListener(SecondActivity1.this);
				DragController dragController = new DragController(SecondActivity1.this);
				gv.setDragController(dragController);
				gv.setSwipeEnabled(mToggleScroll);
				Log.i("onPost: DynItem","done");
			}
        }
    }

	/**
	 * Loads a fresh ad after one closes, so the next navigation may show one.
	 */
	public void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		interstitial.loadAd(adRequest);
	}

	private void showOverLay()
	{

		// A full-screen dialog with a transparent window background lets the overlay layout show
		// over the grid.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		 // Makes the dialogbox's background transparent
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.overlay_view);

		ImageView btnOk = (ImageView) dialog.findViewById(R.id.continueImageView);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.closeImageView);

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// commit writes the preference synchronously, so the overlay stays hidden on the
            	// next load even if the app stops right after.
            	SecondActivity1.this.prefHelpShow.edit().putBoolean("isHelpShown", false).commit();
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	SecondActivity1.this.prefHelpShow.edit().putBoolean("isHelpShown", false).commit();
                dialog.dismiss();
            }
        });
		
		dialog.show();
	}

}
