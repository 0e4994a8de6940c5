/*
 * Displays a picture file full screen. Its single, always-shown menu action copies the file into
 * the media store and opens a share chooser with the resulting content URI.
 */
package com.lanbetro.tv.Carcam.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.utils.ToastUtil;

import java.io.FileNotFoundException;

/**
 * Shows the picture in its "path" extra; its share action hands the picture to the system's share sheet.
 */
public class ShareActivity extends Activity {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        ImageView picture = new ImageView(this);
        // decodeFile returns null when the path is missing or is not a decodable image, which
        // leaves the view empty rather than failing.
        picture.setImageBitmap(BitmapFactory.decodeFile(path));
        setContentView(picture);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the item added in onCreateOptionsMenu, whose id is Menu.FIRST, is handled here; any
        // other item gets the default handling.
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        try {
            // Other apps read the picture through the media store.
            String stored = MediaStore.Images.Media.insertImage(getContentResolver(), path, getString(R.string.share), null);
            // insertImage returns null when the store does not accept the image; then nothing is
            // shared and no message is shown.
            if (stored != null) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        } catch (FileNotFoundException e) {
            // insertImage throws FileNotFoundException when path is not a readable file; the error
            // text is shown as a short toast.
            ToastUtil.getShortToastByString(this, e.toString());
        }
        return true;
    }
}
