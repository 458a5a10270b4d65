/*
 * Lets the user crop the image that ImageViewActivity decoded and left in a static field. The
 * bitmap is shown in an ImageView, with a CropWindowView laid over it. The window's rect is mapped
 * back to bitmap pixels by getCropRect. That rect is cut out, optionally scaled, and optionally
 * set as the wallpaper. The static bitmap is cleared only when the screen finishes for good.
 */
package iscon.dev.gallery.Helper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

import iscon.dev.gallery.Activity.ImageViewActivity;
import iscon.dev.gallery.Helper.crop.CropWindowView;
import iscon.dev.gallery.R;

/**
 * Crops ImageViewActivity.decodedBitmap at the aspect of the extras aspectX/aspectY (the image's
 * own where they are 0). Set scales the crop to outputX x outputY when "scale" is set and makes it
 * the wallpaper when "set-as-wallpaper" is set; Set and Cancel both finish.
 */
public class CropActivity extends AppCompatActivity {

    private Bitmap bitmap;
    private CropWindowView cropWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = ImageViewActivity.decodedBitmap;
        // With no decoded image, the screen finishes before any layout is set, so cropWindow is
        // never used.
        if (bitmap == null) {
            Toast.makeText(this, "Image Not Found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_crop);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        // The float cast avoids integer division: aspectX 16 and aspectY 9 give 1.777…, not 1. If
        // either extra is 0, a 1200 x 800 image gives 1.5.
        float ratio = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : (float) bitmap.getWidth() / bitmap.getHeight();
        cropWindow = findViewById(R.id.crop_window);
        // Called before layout; CropWindowView recomputes the window again once it gets a size.
        cropWindow.setImage(bitmap.getWidth(), bitmap.getHeight(), ratio);
        findViewById(R.id.btn_crop_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCroppedBitmap();
                finish();
            }
        });
        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The decoded image is released once its crop screen is done with it.
        if (isFinishing()) {
            ImageViewActivity.decodedBitmap = null;
        }
    }

    private void setCroppedBitmap() {
        Intent intent = getIntent();
        Rect crop = cropWindow.getCropRect();
        // getCropRect clips to the bitmap and falls back to the whole bitmap if the clip is empty,
        // so these bounds stay valid for createBitmap.
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        // Both sizes must be positive; with outputX 1080 and outputY 1920, the crop is stretched
        // to exactly that size, whatever its own ratio.
        if (intent.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        if (intent.getBooleanExtra("set-as-wallpaper", false)) {
            try {
                WallpaperManager.getInstance(this).setBitmap(cropped);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
