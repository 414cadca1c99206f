/*
 * Shows a gallery of bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry
 * of the photo-files string array, with caption toggling, sharing and setting a photo as
 * wallpaper. captionsShown is shared between the activity, the adapter (which hands it to each new
 * fragment) and the saved instance state under "CaptionState". Wallpaper requests always pass
 * through ensureStoragePermission first; setWallpaper runs either at once or later from
 * onRequestPermissionsResult with request code 2. The wallpaperFallback path sets
 * wallpaperPending, and WallpaperSetReceiver clears it when the system reports
 * ACTION_WALLPAPER_CHANGED.
 */
package com.mivorio.dev623845.app739472;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery126827_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	int initialPosition=-1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * Stays true in the shown code, so onCreate always looks for an "index_position" extra to
	 * choose the starting page.
	 */
	private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries and every
     * wallpaper path below.
     */
    private boolean canSetWallpaper=!DeviceFeatures.isWallpaperDisabled();
    private boolean canShare=true;
	private boolean captionsAvailable = true;
	private int permissionRequestCode;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only lives while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Only wallpaperFallback sets this; the chooser path never does, so only a direct
	 * WallpaperManager change produces the success toast.
	 */
	private boolean wallpaperPending=false;
	/**
	 * The field initialiser is only a default; onCreate and onRestoreInstanceState overwrite it
	 * from the saved "CaptionState" value.
	 */
	private boolean captionsShown = captionsAvailable;
	/**
	 * Assigned in onCreate before the adapter exists, because getItem passes it to every fragment
	 * it creates.
	 */
	private CaptionStore captionManager=null;

    private Uri exportPhotoFile(int photoPosition,boolean renameImage) {
        String photoFile = getPhotoPath(photoPosition);
        if(photoFile!="") {
            Uri uri= Uri.parse(photoFile);
            if(uri!=null){
				String photoName = uri.getLastPathSegment();
				// The extension keeps its leading dot and comes from the last dot only, so
				// "a.b.jpg" gives ".jpg".
				String fileExtension=photoName.substring(photoName.lastIndexOf("."));
				if(renameImage){
					if(photoName==null||"".equals(photoName)) {
						photoName="wallpaper";
						fileExtension=".jpg";
					}else{
						fileExtension=photoName.substring(photoName.lastIndexOf("."));
						photoName="wallpaper";
					}
				}else{
					if(photoName==null||"".equals(photoName)) {
						photoName="image";
						fileExtension=".jpg";
					}
				}
                File photoDir;
                // getExternalStoragePublicDirectory exists from API 8; older devices get the same
                // Pictures folder built by hand under the storage root.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
                    photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Werewolf Wallpapers");
                } else {
                    photoDir =new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Werewolf Wallpapers");
                }
                if(!photoDir.exists()) {
                    photoDir.mkdirs();
                }
				String photoUri = photoDir.getAbsolutePath();
                if(photoUri!=null) {
                    photoUri = uniqueFileName(photoUri, photoName, fileExtension);
                }
                Uri fileUri;
                if(photoUri!=null) {
                    fileUri = Uri.parse(photoUri);
                } else {
                    fileUri = null;
                }
                File file=null;
                if(fileUri!=null) {
                    file=new File(fileUri.getPath());
                }
                if(file!=null){
                    try{
                        // closing the output inside copyAsset flushes its buffer, so the file is
                        // complete before the scanner broadcast below.
                        copyAsset(getResources().getAssets().openFd(photoFile),file);
                        // Indexing is asynchronous, so setWallpaper may still find no MediaStore
                        // row right after this returns and then inserts one itself.
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fileUri));
                        return fileUri;
                        } catch(IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        file.delete();
                    }
}
                // After a failed copy the Uri of the deleted file still comes back; setWallpaper's
                // exists() check keeps that path out of MediaStore.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Tries name+extension, then name1, name2 and so on until no file of that name exists: with
     * wallpaper.jpg and wallpaper1.jpg present the result ends in wallpaper2.jpg.
     */
    private static String uniqueFileName(String photoUri,String photoName,String fileExtension) {
        String fileName=photoName+fileExtension;
        File returnFile = new File(photoUri, fileName);
        int i=0;
        while (returnFile.exists()) {
            i++;
            fileName=photoName+i+fileExtension;
            returnFile = new File(photoUri, fileName);
        }
        return "file://"+photoUri+File.separator+fileName;
    }

	/**
	 * The bounds check lets onPageScrolled pass position+1 on the last page harmlessly;
	 * instantiateItem returns the live fragment or creates one, and records it in the adapter's
	 * weak map.
	 */
	private void updateFragment(int position,boolean captionState,boolean animate){
		if(position>=0&&position<pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if(fragment!=null) {
				fragment.setCaptionVisible(captionState, animate);
			}
		}
	}

    /**
     * Streams the asset into the target in 8 KB chunks; any IOException is logged and rethrown so
     * exportPhotoFile can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File targetFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(assetFile.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            int bytesRead;
            while ((bytesRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * Returns a chooser around an ACTION_SEND image/jpeg intent whose EXTRA_STREAM is a content
	 * URI ending in the asset path from getPhotoPath, or null when sharing is off or the position
	 * has no photo.
	 */
	private Intent createShareIntent(int photoPosition) {
		if(canShare) {
			Intent shareIntent;
			if(canShare){
				shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
			String photoFile = getPhotoPath(photoPosition);
                if(photoFile!="") {
                    Uri photoFileUri= Uri.parse("content://com.mivorio.dev623845.app739472.provider.FileAssetProvider/" + photoFile);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoFileUri);
                }else{
                    shareIntent=null;
                }
			} else {
				shareIntent=null;
			}
		if(shareIntent!=null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
    }

    /**
     * Prefixes the array entry with the gallery's asset folder; positions outside the array give
     * "", which every caller treats as no photo.
     */
    private String getPhotoPath(int photoPosition) {
        String[] photoFiles=getResources().getStringArray(R.array.Gallery126827_photo_files);
        if(photoPosition>=0&&photoPosition<photoFiles.length) {
            if(photoFiles[photoPosition]!="") {
				return "Gallery126827/gallery_739472_623845_126827/"+photoFiles[photoPosition];
            }
        }
        return "";
    }

    /**
     * On API 9+ or when WallpaperFallback.forceChooser() is true, exports the photo, finds or
     * creates its MediaStore row and offers a "Set as" chooser; on older devices it sets the
     * wallpaper straight from the asset.
     */
    private void setWallpaper(int photoPosition) {
		if(canSetWallpaper){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD||WallpaperFallback.forceChooser()) {
				if(canSetWallpaper) {
				String photoFile = getPhotoPath(photoPosition);
				if (photoFile != "") {
					Uri uri = exportPhotoFile(photoPosition,canSetWallpaper);
					File file = new File(uri.getPath());

					String imagePath = file.getAbsolutePath();

					// Looks up an existing MediaStore row by file path, which the scanner
					// broadcast in exportPhotoFile may already have created.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{imagePath}, null);

					Uri imageUri = null;

					if (cursor != null && cursor.moveToFirst()) {
						// The row id appended to the images collection URI gives a content URI
						// other apps can open with the granted permission.
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						// When the scanner has not indexed the file yet, a row holding just its
						// path is inserted so the chooser still gets a content URI.
						if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if (imageUri != null) {
						// ACTION_ATTACH_DATA lets the user pick an app to use the image, such as a
						// wallpaper setter; the grant flags give that app access to the MediaStore
						// URI.
						Intent intent = new Intent(android.content.Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
							startActivity(chooser);
						} catch(ActivityNotFoundException e) {
								// When no activity can be started, WallpaperFallback.start is
								// tried first, else the wallpaper is set directly from the asset.
								if(WallpaperFallback.isAvailable()) {
									WallpaperFallback.start(this);
								}else{
									try{
										wallpaperFallback(photoFile);
									}catch(NullPointerException npe){
										// The wallpaper is simply left unchanged.
									}
								}
							}
					}

				}
			}}else{
						// Devices below API 9 without a forced chooser skip export and MediaStore
						// and use WallpaperManager directly.
						String photoFile = getPhotoPath(photoPosition);
						wallpaperFallback(photoFile);
					}
    }
	}

	// Sets the wallpaper directly from the asset file.
	private void wallpaperFallback(String photoFile) {
		if(canSetWallpaper) {
			if (photoFile != "") {
				try {
					// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it causes
					// finds the flag; on IOException it is reset and an error toast shown instead.
					wallpaperPending=true;
					try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(inputStream);
					}
				} catch (IOException e) {
					wallpaperPending=false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE; when granted the current
	 * page is used at once, otherwise the request goes out with code 2 (after a rationale dialog
	 * if the platform asks for one) and onRequestPermissionsResult continues the work.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode=2;
			if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!=android.content.pm.PackageManager.PERMISSION_GRANTED) {

				// Should we show an explanation?
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Show an expanation to the user *asynchronously* -- don't block
					// this thread waiting for the user's response! After the user
					// sees the explanation, try again to request the permission.
					String permissionMessage = getString(R.string.file_save_permission_request);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// One listener serves both buttons; only OK requests the permission, so Cancel
					// leaves the wallpaper unchanged.
					DialogInterface.OnClickListener clickHandler=new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialog,int which){
							if (which == DialogInterface.BUTTON_POSITIVE) {
								ActivityCompat.requestPermissions(Gallery126827_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}
						}
					};
					AlertDialog permissionDialog = builder
							.setMessage(permissionMessage)
							.setPositiveButton(android.R.string.ok, clickHandler)
							.setNegativeButton(android.R.string.cancel, clickHandler)
							.create();

					permissionDialog.show();

				} else {

					// No explanation needed, we can request the permission.

					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							permissionRequestCode);

					// The callback method gets the result of the request.
				}
			}else {
				int currentPhoto=pager.getCurrentItem();
				setWallpaper(currentPhoto);
			}
	}

	/**
	 * Reacts to every wallpaper change, but toasts only while wallpaperPending is set, and shows
	 * that toast once per pending change.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		/*
		 * @see android.content.BroadcastReceiver#onReceive (android.content.Context, android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending=false;
			}
		}
	}

	/**
	 * One page per entry of the photo-files array; as a FragmentStatePagerAdapter it destroys
	 * off-screen fragments and keeps their saved state.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/** Map of the created fragments. */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem (int position){
			// Ensure resources are available.
			Resources res = getResources();
			if (res == null)
				return null;

			// Retrieve all of the information we need to display the data item.
			String dataFiles[] = res.getStringArray(R.array.Gallery126827_photo_files);
			String dataTitles[] = res.getStringArray(R.array.Gallery126827_photo_titles);
			String dataDescriptions[] = res.getStringArray(R.array.Gallery126827_photo_captions);
			if (dataFiles == null || dataTitles == null || dataDescriptions == null)
				return null;

			return PhotoViewerFragment.newInstance("Gallery126827/gallery_739472_623845_126827/"+dataFiles[position], dataTitles[position],
					dataDescriptions[position],captionsShown,captionManager);
		}

		/** (non-Javadoc)
		 * @see FragmentStatePagerAdapter#destroyItem (android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Remove the fragment from tracking.
			WeakReference<Fragment> f = fragments.get(position);
			if(f != null) {
				f.clear();
			}
		}

		/** (non-Javadoc)
		 * @see FragmentStatePagerAdapter#instantiateItem (android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the existing fragment for the position or creates one through getItem;
			// the cast relies on getItem only making PhotoViewerFragments.
			Object instance = super.instantiateItem(container, position);

			// Keep track of the created fragment.
			if(instance != null) {
				PhotoViewerFragment f = (PhotoViewerFragment)instance;

				// Clear any weak reference that might already be pointing to our fragment.
				WeakReference<Fragment> w = fragments.get(position);
				if(w != null) {
					w.clear();
				}

				w = new WeakReference<Fragment>(f);
				fragments.put(position, w);
			}

			return instance;
		}

		@Override
		public int getCount(){
			// The files array alone sets the page count.
			return getResources().getStringArray(R.array.Gallery126827_photo_files).length;
		}

	}

	@Override
	protected boolean hasContent(){
		return true;
}

@Override
protected String getActivityTypeName(){
	return "Photo";
}

@Override
public String[] getActivityClasses(){
	return getResources().getStringArray(R.array.activity_000_classes);
}

@Override
protected String getActivityTitle()
{
	return getString(R.string.Gallery126827_activity_title);
}

@Override
protected boolean isFeatureEnabled()
{
	// Asks the shared static featureGate below with the key "none".
	return featureGate.isEnabled(this,"none");
}

@Override
protected void setActivityContentView()
{
	setContentView(R.layout.photo_main);
}

@Override
protected int getOverrideStyle() {
		// Swaps each unpinned detail style for its pinned counterpart, e.g. UnpinnedNoImage
		// becomes PinnedNoImage; any other style is returned unchanged.
		int builtinOverrideStyle=super.getOverrideStyle();
		if(builtinOverrideStyle==R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
		return R.style.DetailOverrides_PinnedWithBackgroundImage;
	}else if(builtinOverrideStyle==R.style.DetailOverrides_UnpinnedNoImage) {
		return R.style.DetailOverrides_PinnedNoImage;
	}
		return builtinOverrideStyle;
}

@Override
public void onBackPressed()
{
	super.onBackPressed();
}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While swiping both visible pages get the current caption state without animation, so the
		// incoming page already matches.
		updateFragment(position,captionsShown,false);
		updateFragment(position + 1,captionsShown,false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position){
		pager.activeView=null;
		// Reapplies the caption state once the page settles, in case its fragment was created
		// after the last toggle.
		updateFragment(position,captionsShown,false);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper, 3 is share; group 2
		// is consumed with no action.
		int currentItem=pager.getCurrentItem();
		if(currentItem!=-1){
			switch(item.getGroupId()) {
				case 1:
					if(canSetWallpaper) {
						ensureStoragePermission();
					}
					return true;
				case 2:
					return true;
					case 3:
					if(canShare) {
						Intent shareIntent = createShareIntent(currentItem);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
						return true;
				default:
					return super.onContextItemSelected(item);
					}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
		if (savedInstanceState != null) {
			// A recreated activity keeps the user's caption choice, defaulting to shown; a fresh
			// start uses captionsAvailable.
			captionsShown = savedInstanceState.getBoolean("CaptionState",true);
		}else{
			captionsShown=captionsAvailable;
		}
		captionManager=CaptionStore.getInstance(this);

		IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);

		// Set margin between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restorePosition) {
			// If restoring the position, retrieve the index from the incoming data.
			int index = -1;
			Bundle extras=getIntent().getExtras();
			if (extras != null)
				index = extras.getInt("index_position", -1);

			if(index != -1){
				// Jumps without animation; a missing extra leaves index at -1 and the pager on its
				// first page.
				pager.setCurrentItem(index, false);
		}
	}

		AdLoader.setupAdView(this,(LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdSlot.CONTENT);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info ) {
		super.onCreateContextMenu(menu, view, info);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Add the menu options.
		if(canSetWallpaper) {
			// Item id 0 is shared by both entries, so onContextItemSelected tells them apart only
			// by group id.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if(canShare) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// Inflated entries for unavailable features are removed, then the share item is added in
		// code with id R.id.share and always shown as an action.
		if(menu!=null){
			if(!captionsAvailable){
				menu.removeItem(R.id.captions);
			}
			if(!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if(canShare){
		MenuItem shareItem=menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if(shareItem!=null){
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(shareItem!=null){
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page animates its caption change; other live tracked fragments
				// switch without animation, and fragments created later read the new value through
				// getItem.
				captionsShown=!captionsShown;
				int currentIndex=pager.getCurrentItem();
				updateFragment(currentIndex,captionsShown,true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					// Only fragments that are still tracked by the adapter are updated.
					Fragment fragment = null;
					WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
					if(reference!=null){
						fragment = reference.get();
					}
					PhotoViewerFragment f=(PhotoViewerFragment) fragment;
					if(i!=currentIndex&&f!=null){
						f.setCaptionVisible(captionsShown,false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
			case R.id.share:
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				startActivity(shareIntent);
				return true;
				default:
				/*
				 * Didn't recognize the selected menu item.
				 */
				return super.onOptionsItemSelected(item);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.support.v4.app.FragmentActivity#onPause()
		 */
		@Override
		protected void onPause()
		{
			super.onPause();
		}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[],
										   int[] grantResults) {
		switch (requestCode) {
			// Matches the code set in ensureStoragePermission; a cancelled request gives empty
			// grantResults and the wallpaper stays unchanged.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
					int currentPhoto=pager.getCurrentItem();
					setWallpaper(currentPhoto);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState)
		{
			if(savedInstanceState!=null) {
				// Runs after onCreate, which already read the same key, so both paths agree on the
				// value.
				captionsShown = savedInstanceState.getBoolean("CaptionState",true);
			}
			super.onRestoreInstanceState(savedInstanceState);
		}

		/*
		 * (non-Javadoc)
		 * @see android.support.v4.app.FragmentActivity#onResume()
		 */
		@Override
		protected void onResume()
		{
			super.onResume();
		}

		/*
		 * (non-Javadoc)
		 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState (android.os.Bundle)
		 */
		@Override
		public void onSaveInstanceState(Bundle savedInstanceState)
		{
			// Call the super class to save its instance state.
			super.onSaveInstanceState(savedInstanceState);

			if (savedInstanceState != null) {
				// The same "CaptionState" key that onCreate and onRestoreInstanceState read back.
				savedInstanceState.putBoolean("CaptionState",captionsShown);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see android.support.v4.app.FragmentActivity#onStart()
		 */
		@Override
		protected void onStart()
		{
			super.onStart();
		}

		@Override
		protected void onStop()
		{
			super.onStop();
		}

	@Override
	public final void refreshAds()
	{
		// Sets up the content-slot ad view again after the base class refreshes ads.
		super.refreshAds();
		// Set up the ad view, if there is one configured.
		AdLoader.setupAdView(this,(LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdSlot.CONTENT);
	}

	/**
	 * Static, so one gate instance serves every instance of this activity through
	 * isFeatureEnabled.
	 */
	private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();

}
