/*
 * Shows the images of one folder full screen in a swipeable pager. The image paths and per-image
 * rotations come from the shared MainActivity.modelImages list, at the folder index passed in the
 * launch intent. onCreate picks a page transition from stored settings, then initViews wires the
 * pager, swaps its scroller and fills the title and date, and setupListeners attaches the buttons.
 * Tapping an image shows or hides the header and bottom bars, which offer share, delete, rotate,
 * wallpaper crop, a transition picker and a timed slideshow. Delete and rotate change the shared
 * lists in place and then rebuild the adapter so the pages show the change.
 */
package iscon.dev.gallery.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import iscon.dev.gallery.R;
import iscon.dev.gallery.Adapter.ExtendedViewPager;
import iscon.dev.gallery.Helper.CropActivity;
import iscon.dev.gallery.Helper.SlideScroller;
import iscon.dev.gallery.Model.ModelImages;
import iscon.dev.gallery.util.AppHelper;
import iscon.dev.gallery.widget.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewActivity extends AppCompatActivity {

    /**
     * Advances the pager one page and re-posts itself every 3000 ms while the slideshow runs; it
     * is created by setupSlideShow.
     */
    private Runnable slideShowRunnable;
    /**
     * Stays null until the first slideshow start, which is why onDestroy checks it before removing
     * callbacks.
     */
    private Handler slideShowHandler;
    private LinearLayout moreContainer;
    public String nameFormat = "mofa_%s";
    ArrayList<ModelImages> images = new ArrayList<>();
    /**
     * Index into MainActivity.modelImages that selects the folder being browsed; it defaults to 0
     * when the intent carries no extras.
     */
    int folderIndex = 0;
    /**
     * Mirrors whether the header and bottom bars are shown; it starts false to match the bars
     * being set to GONE at the end of setupListeners.
     */
    boolean controlsVisible = false;
    LinearLayout shareContainer, deleteContainer, headerBar, bottomBar, animateContainer;
    ImageView slideShowButton, backButton, shareButton, deleteButton, moreButton, animateButton;
    PopupMenu popupMenu;
    ExtendedViewPager imagePager;
    SlideScroller slideScroller;
    /**
     * Handle to ViewPager's private scroller field, kept so the slideshow can reinstall the
     * scroller after changing its duration.
     */
    Field scrollerField = null;
    ImagePagerAdapter pagerAdapter;
    TextView titleLabel, subtitleLabel;
    /**
     * Static, so the decoded wallpaper bitmap outlives this call and is reachable from other
     * classes without going through an intent.
     */
    public static Bitmap decodedBitmap;
    /**
     * The transition currently applied to the pager; the animation menu replaces it and
     * getPageTransformer hands it out.
     */
    ViewPager.PageTransformer pageTransformer;
    ArrayList<ViewPager.PageTransformer> transformers = new ArrayList<>();
    /**
     * Index of the image to open first within the chosen folder.
     */
    int startPosition = 0;
    /**
     * True whenever the slideshow is not running; the slideshow runnable checks it before each
     * advance, so setting it stops further pages.
     */
    boolean isPaused = true;
    /**
     * Kept so deleteImage can call onPageSelected itself to refresh the title and date after it
     * rebuilds the adapter.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // On Lollipop and later the status bar is drawn by the window and painted black to match
        // the viewer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // A non-null, non-empty "animation_position_done" value means a transition was chosen
        // earlier. Its index is read from "animation_position" and selects one of the twelve
        // transformers in the order they are added, so valid indices run from 0 to 11. Otherwise
        // the default transformer is used.
        if (AppHelper.getString(this, "animation_position_done")!=null && !AppHelper.getString(this, "animation_position_done").equalsIgnoreCase("")) {
            int position = AppHelper.getInt(this, "animation_position");
            transformers.add(new AccordionTransformer());
            transformers.add(new BackgroundToForegroundTransformer());
            transformers.add(new CubeOutTransformer());
            transformers.add(new DefaultTransformer());
            transformers.add(new ForegroundToBackgroundTransformer());
            transformers.add(new RotateDownTransformer());
            transformers.add(new RotateUpTransformer());
            transformers.add(new StackTransformer());
            transformers.add(new TabletTransformer());
            transformers.add(new ZoomInTransformer());
            transformers.add(new ZoomOutSlideTransformer());
            transformers.add(new ZoomOutTranformer());
            pageTransformer = transformers.get(position);
        } else {
            pageTransformer = new DefaultTransformer();
        }
        // "int_position" carries the folder index and "value" carries the image index; both must
        // be set before initViews, which reads them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderIndex = extras.getInt("int_position");
            startPosition = extras.getInt("value");
        }
        initViews();
    }

    /**
     * Binds the views and builds the adapter over the shared list. It opens the pager at
     * startPosition and shows that image's name and date, then attaches the page listener and the
     * button listeners.
     */
    public void initViews() {
        shareContainer = findViewById(R.id.linear_share);
        deleteContainer = findViewById(R.id.linear_delete);
        moreContainer = findViewById(R.id.linear_more);
        headerBar = findViewById(R.id.linear_header_bar);
        bottomBar = findViewById(R.id.linear_bottom_bar);
        animateContainer = findViewById(R.id.linear_animate);
        // The bars are raised above the pager so they draw over the full-screen image.
        headerBar.bringToFront();
        bottomBar.bringToFront();
        titleLabel = findViewById(R.id.lbl_title_main);
        subtitleLabel = findViewById(R.id.lbl_title_sub);
        slideShowButton = findViewById(R.id.btn_slide_show);
        backButton = findViewById(R.id.btn_back);
        shareButton = findViewById(R.id.btn_share);
        deleteButton = findViewById(R.id.btn_delete);
        moreButton = findViewById(R.id.btn_more);
        animateButton = findViewById(R.id.btn_animate);
        // The adapter reads MainActivity.modelImages directly, so any edit made to that list
        // elsewhere shows up the next time a page is created.
        pagerAdapter = new ImagePagerAdapter(this, MainActivity.modelImages, this.folderIndex);
        imagePager = findViewById(R.id.image_pager);
        imagePager.setAdapter(pagerAdapter);
        imagePager.setCurrentItem(startPosition);
        // The first argument of setPageTransformer is reverseDrawingOrder; it is false here, while
        // the animation menu passes true.
        imagePager.setPageTransformer(false, getPageTransformer());
        // Swap the pager's internal scroller so the page-change duration can be controlled
        try {
            // mScroller is a private field of ViewPager and can only be reached through
            // reflection. The 500 ms duration applies to ordinary page changes and is raised to
            // 2000 ms only while a slideshow runs.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            slideScroller = new SlideScroller(this, new DecelerateInterpolator());
            slideScroller.setDuration(500);
            scrollerField.set(imagePager, slideScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The title and date are filled in by hand for the first image. The page listener is
        // attached only after setCurrentItem, so it is never told about the opening page.
        Date lastModDate = new Date(new File(MainActivity.modelImages.get(folderIndex).getNames().get(startPosition)).lastModified());
        // The pattern gives the day, the full month name and a four-digit year, separated by
        // hyphens, taken from the file's last-modified time.
        java.text.SimpleDateFormat simpleDateformat = new java.text.SimpleDateFormat("dd-MMMM-yyyy");
        String date = simpleDateformat.format(lastModDate);
        // The title is the text after the last "/", so a path such as /sdcard/DCIM/a.jpg shows as
        // a.jpg; a path with no "/" shows whole, because lastIndexOf returns -1 and the substring
        // starts at 0.
        titleLabel.setText(MainActivity.modelImages.get(folderIndex).getNames().get(startPosition).substring(MainActivity.modelImages.get(folderIndex).getNames().get(startPosition).lastIndexOf("/") + 1));
        subtitleLabel.setText(date);
        imagePager.setOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs on every page change, whether a swipe, the slideshow or a call from
            // deleteImage. It recomputes the file name and modified date for the newly selected
            // image.
            public void onPageSelected(int position) {
                Date lastModDate = new Date(new File(MainActivity.modelImages.get(folderIndex).getNames().get(position)).lastModified());
                java.text.SimpleDateFormat simpleDateformat = new java.text.SimpleDateFormat("dd-MMMM-yyyy");
                String date = simpleDateformat.format(lastModDate);
                titleLabel.setText(MainActivity.modelImages.get(folderIndex).getNames().get(position).substring(MainActivity.modelImages.get(folderIndex).getNames().get(position).lastIndexOf("/") + 1));
                subtitleLabel.setText(date);
            }
        });
        setupListeners();
    }

    /**
     * Attaches handlers to the buttons and then hides both bars, so the viewer opens with only the
     * image visible.
     */
    public void setupListeners() {
        slideShowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting the slideshow sets a 2000 ms scroll duration and reinstalls the
                // scroller. It shows the pause icon and builds the runnable with the folder's
                // current image count, then posts it with no delay so the first advance happens at
                // once. Stopping reverses all of this and removes the pending runnable.
                if (isPaused) {
                    isPaused = false;
                    slideScroller.setDuration(2000);
                    try {
                        scrollerField.set(imagePager, slideScroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    slideShowButton.setImageResource(R.drawable.pause_btn);
                    // The image count is taken once here, when the slideshow starts, and is kept
                    // by the runnable until the next start.
                    setupSlideShow(MainActivity.modelImages.get(folderIndex).getNames().size());
                    slideShowHandler.postDelayed(slideShowRunnable, 0);
                } else {
                    isPaused = true;
                    slideShowButton.setImageResource(R.drawable.play_btn);
                    slideScroller.setDuration(500);
                    try {
                        scrollerField.set(imagePager, slideScroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    slideShowHandler.removeCallbacks(slideShowRunnable);
                }
            }
        });
        moreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        animateContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showAnimationMenu(v);
            }
        });
        shareContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share and delete always act on the image at the pager's current index within the
                // chosen folder.
                shareImage(MainActivity.modelImages.get(folderIndex).getNames().get(imagePager.getCurrentItem()));
            }
        });
        deleteContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(MainActivity.modelImages.get(folderIndex).getNames().get(imagePager.getCurrentItem()), imagePager.getCurrentItem());
            }
        });
        headerBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Builds a themed popup of transitions. Each choice creates a new transformer, stores it in
     * pageTransformer and applies it with reverse drawing order enabled. The choice is not written
     * to the stored settings, so it lasts only while this screen is open.
     */
    private void showAnimationMenu(View v) {
        popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.popupMenuStyle), v);
        popupMenu.getMenuInflater().inflate(R.menu.animation_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.accordion_transformation) {
                    pageTransformer = new AccordionTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.backGround_to_foreground_transformation) {
                    pageTransformer = new BackgroundToForegroundTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.cube_out_transformer) {
                    pageTransformer = new CubeOutTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.default_transformer) {
                    pageTransformer = new DefaultTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.foreground_to_background) {
                    pageTransformer = new ForegroundToBackgroundTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.rotate_down) {
                    pageTransformer = new RotateDownTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.rotate_up) {
                    pageTransformer = new RotateUpTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.stack) {
                    pageTransformer = new StackTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.tablet) {
                    pageTransformer = new TabletTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.zoom_in) {
                    pageTransformer = new ZoomInTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.zoom_outside) {
                    pageTransformer = new ZoomOutSlideTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.zoom_out) {
                    pageTransformer = new ZoomOutTranformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Handles rotate left, rotate right and set wallpaper for the current image.
     */
    private void showMoreMenu(View v) {
        popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.popupMenuStyle), v);
        popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The current index is saved first, because setting a new adapter resets the pager
                // and the index is needed to return to the same image.
                int currentItem = imagePager.getCurrentItem();
                if (item.getItemId() == R.id.rotate_left) {
                    // Rotation is kept as a running total in degrees in the shared list, so
                    // turning left from 0 stores -90 and four left turns store -360. Rebuilding
                    // the adapter makes instantiateItem apply the new value through setRotation.
                    MainActivity.modelImages.get(folderIndex).getRotations().set(currentItem, MainActivity.modelImages.get(folderIndex).getRotations().get(imagePager.getCurrentItem()) - 90);
                    pagerAdapter = new ImagePagerAdapter(ImageViewActivity.this, MainActivity.modelImages, folderIndex);
                    imagePager.setAdapter(pagerAdapter);
                    imagePager.setCurrentItem(currentItem);
                } else if (item.getItemId() == R.id.rotate_right) {
                    MainActivity.modelImages.get(folderIndex).getRotations().set(currentItem, MainActivity.modelImages.get(folderIndex).getRotations().get(imagePager.getCurrentItem()) + 90);
                    pagerAdapter = new ImagePagerAdapter(ImageViewActivity.this, MainActivity.modelImages, folderIndex);
                    imagePager.setAdapter(pagerAdapter);
                    imagePager.setCurrentItem(currentItem);
                } else if (item.getItemId() == R.id.set_wallpaper) {
                    try {
                        // The call site catches IOException, which setWallpaper declares.
                        setWallpaper(MainActivity.modelImages.get(folderIndex).getNames().get(imagePager.getCurrentItem()));
                    } catch (IOException e) {
                        Log.e("setWallpaperError", " : " + e);
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }


    /**
     * Serves one page per path in the selected folder, inflating pager_item and loading the image
     * into its TouchImageView. The adapter's folderIndex is captured at construction, so a rebuilt
     * adapter is needed to reflect changes.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        int folderIndex = 0;
        Context context;
        LayoutInflater inflater;
        ArrayList<ModelImages> images;

        public ImagePagerAdapter(Context context, ArrayList<ModelImages> images, int folderIndex) {
            this.folderIndex = folderIndex;
            this.context = context;
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The page count is the folder's current list size, read fresh on each call.
            return this.images.get(folderIndex).getNames().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Relies on the root of pager_item being a LinearLayout, as the cast here and in
            // destroyItem both require.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.pager_item, container,
                    false);
            final TouchImageView imageView = imageLayout.findViewById(R.id.imageView);
            // Glide loads the path as a file URI and decodes it within 1600 by 1600 pixels, which
            // keeps large photos within memory limits. The target sets the bitmap again after the
            // default handling.
            Glide.with(this.context).load("file://" + this.images.get(this.folderIndex).getNames().get(position)).asBitmap().override(1600, 1600).into(new BitmapImageViewTarget(imageView) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    imageView.setImageBitmap(resource);
                }
            });
            // Applies the stored rotation for this position, so the page reflects earlier
            // rotate-menu choices.
            imageView.setRotation(this.images.get(this.folderIndex).getRotations().get(position));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles both bars together and raises them again before showing, so
                    // they stay above the newly added pages.
                    if (controlsVisible) {
                        controlsVisible = false;
                        headerBar.bringToFront();
                        bottomBar.bringToFront();
                        headerBar.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        controlsVisible = true;
                        headerBar.bringToFront();
                        bottomBar.bringToFront();
                        headerBar.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The page must be added to the container here, because the pager does not attach the
            // returned view itself.
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Shows a custom confirmation dialog. Confirming runs deleteImage and reports the outcome in a
     * toast, and either button closes the dialog.
     */
    public void confirmDelete(final String path, final int position) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_image, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        dialogView.findViewById(R.id.card_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteImage(path, position)) {
                    Toast.makeText(ImageViewActivity.this, "successfully deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ImageViewActivity.this, "Deletion failed", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.card_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up the image's MediaStore row by matching the DATA column to the file's absolute path.
     * If a row is found, the entry is removed from the shared lists, the row is deleted and the
     * pager is refreshed, or the screen closes when the folder is empty. The result is true once
     * the row was found, without checking how many rows the delete call removed. A null cursor
     * returns false.
     */
    public boolean deleteImage(String path, int position) {
        boolean deleted = false;
        Log.e("string Path", ":" + path);
        File file = new File(path);
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        // The absolute path is used so the lookup matches how MediaStore stores DATA values.
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor == null) {
            deleted = false;
        } else if (cursor.moveToFirst()) {
            if (MainActivity.modelImages.get(folderIndex).getNames().size() > 0) {
                // The entry and its rotation are removed from the shared lists first, then the
                // MediaStore row is deleted by its _ID.
                MainActivity.modelImages.get(folderIndex).getNames().remove(position);
                MainActivity.modelImages.get(folderIndex).getRotations().remove(position);
                getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))), null, null);
                if (MainActivity.modelImages.get(folderIndex).getNames().size() > 0) {
                    // The adapter is rebuilt because its page count and contents come from the
                    // lists that were just shortened. Reopening at the same index shows the image
                    // that followed the deleted one.
                    pagerAdapter = new ImagePagerAdapter(this, MainActivity.modelImages, folderIndex);
                    imagePager.setAdapter(pagerAdapter);
                    imagePager.setCurrentItem(position);
                    // The new adapter starts on page 0, so staying there reports no page change.
                    pageChangeListener.onPageSelected(imagePager.getCurrentItem());
                } else {
                    finish();
                }
            } else {
                finish();
            }
            deleted = true;
        } else {
            // An empty cursor means no MediaStore row matched the path, so nothing is removed and
            // false is returned.
            Toast.makeText(this, "Image Not Found", Toast.LENGTH_SHORT).show();
        }
        if(cursor!=null) {
            cursor.close();
        } else {
            Toast.makeText(this, "Image Not Found", Toast.LENGTH_SHORT).show();
        }
        return deleted;
    }

    /**
     * Sends the file through a FileProvider content URI with a read grant, so the receiving app
     * can open it. The text extra is a store link built from this app's package name.
     */
    public void shareImage(String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // FileProvider.getUriForFile throws IllegalArgumentException if the path lies outside the
        // roots configured for the provider authority.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "iscon.dev.gallery.provider", new File(path)));
        shareIntent.setType("image/png");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    public void setWallpaper(String path) throws IOException {
        startWallpaperCrop(path);
    }

    /**
     * Decodes a reduced-size copy of the image into decodedBitmap, then opens CropActivity with
     * the wallpaper's desired size as both the output size and the aspect ratio.
     */
    private void startWallpaperCrop(String path) {
        int width = getWallpaperDesiredMinimumWidth();
        int height = getWallpaperDesiredMinimumHeight();
        // The file is decoded at the largest power-of-two sampling that still covers the
        // wallpaper's desired size, so a large photo fits in memory; an unknown size (0) keeps
        // the full size. decodeFile returns null if the file cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while the halved image still covers the target. For a 4000x4000
        // photo and a 1000x1000 target, 2000 and 1000 both pass, giving 4, and 500 fails, so the
        // loop stops at 4. For a 4000x3000 photo and a 1080x1920 target, 1500 is below 1920, so
        // the sample size stays at 1.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        decodedBitmap = BitmapFactory.decodeFile(path, options);
        // The display size feeds the spotlight ratios in the crop intent.
        Point displaySize = getDisplaySize(new Point());
        try {
            // The intent names CropActivity explicitly, so the crop action string does not choose
            // the handler. The spotlight extras are display size divided by wallpaper size, so a
            // 1080-pixel-wide display with a 2160-pixel wallpaper width gives 0.5. Float division
            // by a zero width gives infinity rather than throwing.
            Intent cropIntent = new Intent("com.android.camera.action.CROP").setClass(this, CropActivity.class).setDataAndType(FileProvider.getUriForFile(this, "iscon.dev.gallery.provider", new File(path)), "image/*").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT).putExtra("outputX", width).putExtra("outputY", height).putExtra("aspectX", width).putExtra("aspectY", height).putExtra("spotlightX", ((float) displaySize.x) / width).putExtra("spotlightY", ((float) displaySize.y) / height);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra("showWhenLocked", true);
            cropIntent.putExtra("set-as-wallpaper", true);
            // startActivity is used rather than startActivityForResult, and
            // FLAG_ACTIVITY_FORWARD_RESULT passes any result on to whoever started this screen.
            startActivity(cropIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySize(Point p) {
        Display d = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            d.getSize(p);
        } else {
            p.set(d.getWidth(), d.getHeight());
        }
        return p;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A slideshow still playing stops with the screen, so its runnable no longer re-posts.
        if (slideShowHandler != null) {
            slideShowHandler.removeCallbacks(slideShowRunnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            WallpaperManager.getInstance(this);
        }
    }

    /**
     * Builds the runnable that drives the slideshow and a Handler on the calling thread, which is
     * the UI thread here. It must be called before the runnable is posted, and each call replaces
     * both.
     */
    public void setupSlideShow(final int imageCount) {
        slideShowHandler = new Handler();
        slideShowRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isPaused) {
                        // On the last image (index imageCount - 1) the pager jumps to 0, which for
                        // a 5-image folder means index 4 goes back to 0. Other pages advance by
                        // one with smooth scrolling at the 2000 ms scroller duration.
                        if (imagePager.getCurrentItem() == imageCount - 1) {
                            imagePager.setCurrentItem(0);
                        } else {
                            imagePager.setCurrentItem(imagePager.getCurrentItem() + 1, true);
                        }
                        // The runnable re-posts itself only while isPaused is false, so pausing
                        // ends the loop even if one post is still pending.
                        slideShowHandler.postDelayed(slideShowRunnable, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
