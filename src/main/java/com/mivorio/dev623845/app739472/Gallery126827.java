/*
 * Shows a grid of photo thumbnails from asset files listed in string resources, opens a content
 * activity when one is tapped, and offers a long-press menu to share a photo or set it as the
 * wallpaper. onCreate sizes square columns from the display and installs PhotoIndexAdapter, whose
 * holders send taps to onPhotoClick and build context menus. Each menu item carries the action in
 * its group id and the adapter position in its item id; onContextItemSelected decodes both. The
 * wallpaper route stores pendingPosition and permissionRequestCode while storage permission is
 * requested, then setWallpaper either writes the asset straight to WallpaperManager or exports it
 * and hands a MediaStore URI to a chooser. The wallpaperPending flag is shared between
 * setWallpaper and WallpaperReceiver so that a success toast appears once after a direct wallpaper
 * change.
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
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own PhotoClickListener and passes itself to the adapter, so a tap on any
 * thumbnail ends in onPhotoClick with that holder's adapter position.
 */
public class Gallery126827 extends MivorioActivity implements PhotoClickListener {

    /**
     * Serves one grid item per entry of the thumbnail file array, and each item view holds a
     * square thumbnail whose side is the thumbnailSize given at construction.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        /**
         * Reads the outer class's static canSetWallpaper and canShare flags, so every holder
         * offers the same menu actions.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView image = null;

            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is
                // available; with both flags false, a long press on a thumbnail builds no menu
                // from this holder.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                image = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (image != null) {
                    // Width and height are both set to size, so each thumbnail is a square as wide
                    // as one computed column.
                    image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // While the holder is between layouts, getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1), and that value is what reaches onPhotoClick.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition();

                // The adapter position becomes the menu item id and the action becomes the group
                // id. onContextItemSelected hands an item with id -1 to the superclass, and it
                // matches groups 1 and 3, so these numbers must stay in step with it.
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Names the thumbnail files. The share and wallpaper actions use the same adapter position
         * to index R.array.Gallery126827_photo_files, so both arrays are read at the same
         * positions.
         */
        int arrayId = R.array.Gallery126827_photo_index_files;

        private CaptionStore captionStore = null;
        Resources resources;
        String[] fileNames;
        private int thumbnailSize;
        private final LayoutInflater inflater;

        private PhotoClickListener clickListener;

        public PhotoIndexAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            captionStore = CaptionStore.getInstance(context);
            resources = context.getResources();
            // The file list is read once here, so the item count stays fixed for the life of the
            // adapter.
            fileNames = resources.getStringArray(arrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoIndexAdapter.PhotoViewHolder phHolder = (PhotoIndexAdapter.PhotoViewHolder)holder;
            if ((phHolder != null) && (phHolder.image != null)) {
                // The entry is prefixed with the gallery asset folder; an entry "x.jpg" becomes
                // "Gallery126827/gallery_739472_623845_126827/x.jpg".
                String fileName = "Gallery126827/gallery_739472_623845_126827" + "/" + fileNames[position];
                ThumbnailRequest thumbnailRequest = new ThumbnailRequest(phHolder.image, fileName);
                // The path goes into the view's tag before loading and is cleared when
                // loadDrawable returns a drawable at once. A non-null tag therefore stays only on
                // a view whose image was not returned right away.
                phHolder.image.setTag(fileName);

                // A null result leaves the view's current image in place here. The request object,
                // which holds this view and path, is handed to the caption store along with the
                // name.
                BitmapDrawable drawable = captionStore.loadDrawable(fileName, thumbnailRequest);
                if (drawable != null) {
                    phHolder.image.setImageDrawable(drawable);
                    phHolder.image.setTag(null);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so the layout parameters resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoIndexAdapter.PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

    /**
     * Resolved by reflection in onPhotoClick; if no class of this name exists, a tap does nothing.
     */
    private static String INTERNAL_CONTENT_ACTIVITY_CLASS = "com.mivorio.dev623845.app739472.Gallery126827_Content";

    /**
     * Both flags are static and set once, when the class is initialised. Holders read them when
     * they are built, and the menu handlers check them again before acting.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !DeviceFeatures.isWallpaperDisabled();

    // RecyclerView and its required LayoutManager
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;

    // The adapter
    PhotoIndexAdapter adapter;

    /**
     * The value -1 means not fetched yet; onCreate fills it from AppConfig only in that case.
     */
    int configValue = -1;

    private int selectedIndex = -1;

    /*
      used to track whether the photo has been set as the wallpaper or not.
    */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired for
     * each activity instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both are computed in onCreate from the display size, and columnWidth also becomes the
     * adapter's thumbnail size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    private int layoutMode = 1; // 0 = single column / 1 = multiple columns
    private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getResources().getString(R.string.Gallery126827_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // The shared static gate is asked with the key "none" each time this check runs.
        return featureGate.isEnabled(this, "none");
    }

    @Override
    protected final void setActivityContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        // After the superclass refresh, a new banner is loaded into the same contentAdLayout
        // container that onCreate fills.
        AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // get the id from item
        final int WALLPAPER_MENU_GROUP = 1;
        // Item ids are adapter positions set by PhotoViewHolder.onCreateContextMenu, while group
        // ids select the action.
        final int SHARE_MENU_GROUP = 3;

        int id = item.getItemId();
        switch (id) {

            // -1 is RecyclerView.NO_POSITION, so a menu built while the holder had no position is
            // left to the superclass.
            case -1:
                return super.onContextItemSelected(item);
            default:
                switch (item.getGroupId()) {
                    case WALLPAPER_MENU_GROUP:
                        if (canSetWallpaper) {
                            // Request code 2 matches the case in onRequestPermissionsResult. The
                            // position is kept in a field because the permission answer arrives
                            // later, in a separate callback.
                            permissionRequestCode = 2;
                            pendingPosition = id;
                            // Storage write permission is needed because setWallpaper may export
                            // the asset to external storage. With permission already granted, the
                            // wallpaper is set at once; otherwise a rationale dialog or a direct
                            // request comes first.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String message = this.getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dlg, int which) {
                                            // Only the positive button starts the request; cancel
                                            // just closes the dialog, and the wallpaper is not
                                            // set.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery126827.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                    break;
                                            }
                                        }
                                    };
                                    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                }
                                else {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                            else {
                                setWallpaper(pendingPosition);
                            }
                        }
                        // The item counts as handled even when canSetWallpaper is false, so
                        // nothing more is done with it.
                        return true;
                    case 2:
                        return true;
                    case SHARE_MENU_GROUP:
                        if (canShare) {
                            Intent shareIntent = null;

                            if (canShare) {
                                // The shared stream is a content URI under the app's asset
                                // provider authority; position 0 with entry "x.jpg" gives
                                // ".../FileAssetProvider/Gallery126827/gallery_739472_623845_126827/x.jpg".
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                String imagePath = getPhotoPath(id);

                                if (imagePath != "") {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app739472.provider.FileAssetProvider/" + imagePath));
                                    // The send intent is wrapped in a chooser titled with
                                    // share_using, so the user picks the receiving app.
                                    shareIntent = Intent.createChooser(shareIntent, this.getResources().getString(R.string.share_using));
                                }
                                else {
                                    shareIntent = null;
                                }
                            }

                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                        return true;
                }
        }
        // Items whose group is not 1, 2 or 3 reach the superclass here.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (configValue == -1) {
            // The field starts at -1, so this lookup runs at most once per activity instance.
            configValue = AppConfig.getConfigValue(this);
        }

        // The recycler is looked up only after initActivity. If the view is missing, grid setup is
        // skipped, but the banner below still loads.
        initActivity();

        // Obtain references to the module widgets
        recycler = (RecyclerView) findViewById(R.id.recycler);

        if (recycler != null) {

            // Calculate the size of a column in pixels
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A column is a third of the shorter screen side, and the count is rounded up so
            // columns are never wider than that. For a 1000x1500 display: min(333,500)=333,
            // 1000/333=3, 3 < 3.003 raises the count to 4, and the final width is 1000/4=250. For
            // 1080x1920: 360, then 3 columns of 360.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/columnWidth;
            if (columnCount < (double)display.getWidth()/columnWidth) {
                columnCount+=1;
            }

            // Calculate actual column size
            columnWidth = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recycler.setHasFixedSize(true);

            // layoutMode is initialised to 1, so a GridLayoutManager with columnCount spans is the
            // one used.
            switch (layoutMode) {
                case 0: // Linear
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default: // Default
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);

           // The thumbnail size equals the column width, so square cells fill each column. The
           // activity itself is passed as the click listener.
           adapter = new PhotoIndexAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // The spacing decoration is added only for the grid layout.
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recycler.setAdapter(adapter);
        }

        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate, so the receiver stops getting wallpaper
        // broadcasts once the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onPhotoClick(int position) {

        // Display the associated content item

        try {
            // If the class cannot be found, the exception is swallowed and the tap has no effect.
            final Class<?> cls = Class.forName(INTERNAL_CONTENT_ACTIVITY_CLASS);
            Intent intent = new Intent(this, cls);

            // With CLEAR_TOP, an existing instance of the content activity in the task is brought
            // forward and the activities above it are removed. The "index_position" extra carries
            // the tapped adapter position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);

        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set before a permission request and read by the dialog listener, so both requests use the
     * code that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;

    /**
     * The adapter position waiting for the storage permission result; it is used only by the
     * code-2 branch of onRequestPermissionsResult.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as for an interrupted request, or a denial leaves the
                // wallpaper unset and shows no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies the asset at photoPath into a subfolder of the public Pictures directory under a name
     * that does not clash, and returns its file URI. If the copy fails, the same URI is still
     * returned but the file has been deleted.
     */
    private static Uri exportPhotoFile(final Context context, final String photoPath, boolean setAsWallpaper) {

        Uri result = null;
        String fileName = "";
        String fileExt = ".jpg";
        File outputFile = null;

        if (photoPath != "") {
            Uri resourceUri = Uri.parse(photoPath);
            if (resourceUri != null) {
                // The last segment is the file name:
                // "Gallery126827/gallery_739472_623845_126827/x.jpg" gives "x.jpg" and the
                // extension ".jpg".
                fileName = resourceUri.getLastPathSegment();

                // Strip out the file extension
                int index = fileName.lastIndexOf(".");
                fileExt = fileName.substring(index);

                // For a wallpaper the base name is replaced by "wallpaper" and the extension is
                // kept, so "x.png" is saved as "wallpaper.png" or a numbered variant of it.
                if  (setAsWallpaper) {
                    if ((fileName == null) || (fileName.equals(""))) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                    else {
                        index = fileName.lastIndexOf(".");
                        fileExt = fileName.substring(index);
                        fileName= "wallpaper";
                    }
                }
                else {
                    if ((fileName == null) || (fileName.equals(""))) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                // Get the external storage directory
                File storageDir = null;
                // From FROYO on, the public Pictures directory comes from the platform API;
                // earlier builds assemble the same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Werewolf Wallpapers");
                }
                else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Werewolf Wallpapers");
                }

                // Created when absent so that the name check and the copy below have a directory
                // to work in.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                // Get the directory as a string
                String outputDir = storageDir.getAbsolutePath();

                // Get a unique filename
                String uniqueFileName = uniqueFileName(outputDir, fileName, fileExt);

                if (uniqueFileName != null) {
                    // Return a file Uri to the output file
                    result = Uri.parse(uniqueFileName);

                    // Get the output file
                    if (result != null) {
                        outputFile = new File(result.getPath());
                    }
                }
            }
        }

        if (outputFile != null) {
            // Open the photo resource
            try {
                AssetManager assets = context.getResources().getAssets();
                // AssetManager.openFd works only for assets stored uncompressed; for others it
                // throws an IOException subtype, which is handled below.
                copyAsset(assets.openFd(photoPath), outputFile);
                // The media scan runs asynchronously, so setWallpaper's MediaStore query may not
                // find the file yet; in that case it inserts a row itself.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the caller finds no file to offer.
                outputFile.delete();
            }
        }

        return result;
    }

    private static String uniqueFileName(String dir, String fileFirst, String fileLast) {
        int dupCount = 0;

        // Create the base file
        String originalName = fileFirst + fileLast;
        String fileName = originalName;
        File f = new File(dir, fileName);
        boolean fileAlreadyExists = f.exists();

        // Test the base file
        while(fileAlreadyExists) {
            //generate new filename
            dupCount++;
            fileName = fileFirst + dupCount + fileLast;

            //set file test new filename
            f = new File(dir,fileName);

            //test new filename
            fileAlreadyExists = f.exists();
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the asset behind the given descriptor into the given file.
     *
     * @param fd
     * Descriptor of the asset to copy.
     */

    private static void copyAsset(AssetFileDescriptor fd, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            // The copy goes in 8192-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];

            inStream = new BufferedInputStream(fd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int read;
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Logs an appropriate message.
            e.printStackTrace();

            // The exception is rethrown, so that the caller can properly deal
            // with it.
            throw e;
        } finally {
            // Closing outStream also flushes its buffer into the file, and a failure while closing
            // is rethrown like a copy failure.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                // Logs an appropriate message.
                e.printStackTrace();

                // The exception is rethrown, so that the caller can properly
                // deal with it.
                throw e;
            }
        }

    }

    /**
     * Builds the asset path for the full photo at this position from
     * R.array.Gallery126827_photo_files, or returns an empty string when that entry is empty.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";

        String[] files = getResources().getStringArray(R.array.Gallery126827_photo_files);

        if (files[position] != "") {
            String photoFolder = "Gallery126827/gallery_739472_623845_126827";
            photoPath = photoFolder + "/" + files[position];
        }

        return photoPath;
    }

    /**
     * Takes one of two routes. Before GINGERBREAD, unless the fallback forces the chooser, the
     * asset goes straight to WallpaperManager. Otherwise the asset is exported, a MediaStore
     * content URI is found or made for it, and a "set as" chooser is shown. If no app answers the
     * chooser, WallpaperFallback or the direct route is used.
     */
    private void setWallpaper(int position) {
        Intent intent = null;

        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.forceChooser()) {
                String photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream because the wallpaper-changed
                        // broadcast follows the change, and the receiver toasts only while the
                        // flag is set. It is lowered again on failure so no success toast appears.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream once setStream has consumed
                        // it.
                        try (InputStream photoStream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {

                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        Uri file = exportPhotoFile(this, photoPath, canSetWallpaper);
                        Uri imageContentUri = null;
                        String filePath = new File(file.getPath()).getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path, so an indexed image reuses its own id.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {
                                        filePath
                                },
                                null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // A row with _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                            imageContentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (new File(filePath).exists()) {
                            // The file exists but is not indexed yet, so a row holding only its
                            // path is inserted, and the returned URI is used. Without the file, no
                            // URI is made and nothing is launched.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageContentUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        } else {
                            imageContentUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageContentUri != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen in the chooser open the content
                            // URI, and NEW_TASK is added to the chooser intent before it starts.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // When no activity handles ATTACH_DATA, WallpaperFallback is used
                                // if it is available; otherwise the asset is written directly, the
                                // same way as the pre-GINGERBREAD route.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.start(this);
                                    return;
                                }
                                try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            try (InputStream photoStream = getResources().getAssets().open(photoPath)) {
                                                WallpaperManager.getInstance(this).setStream(photoStream);
                                            }
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending flag. Only the
     * direct setStream routes raise that flag, so a wallpaper applied through the chooser, or a
     * change made elsewhere, shows no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the toast so a later wallpaper broadcast does not repeat the
                // message.
                wallpaperPending = false;
            }
        }
    }
}
