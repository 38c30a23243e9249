/*
 * Lets the user pick a picture by camera or gallery. The camera path inserts an empty MediaStore
 * row and has the camera write into it; the gallery path asks a picker for an image. Either way,
 * onActivityResult resolves one content Uri, copyToFile streams it into a new file in the app's
 * cache directory, and the screen finishes with RESULT_OK and the file's absolute path under
 * "photo_path". A cancelled child screen returns silently; a failed copy shows a toast and keeps
 * this screen open.
 */
package com.st.ctb.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选择，复制成文件后以 "photo_path" 返回其路径
 */
public class SelectPicActivity extends BaseActivity {

	/**
	 * Request codes that tell onActivityResult which of the two paths produced the result.
	 */
	private static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button btn_cancel;
	// 拍照时照片保存的位置
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		initViews();
	}

	private void initViews() {
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void takePhoto() {
		// The row is created before the camera starts, so the camera has a Uri to write the
		// full-size photo into; the camera's result intent isn't read.
		photoUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		// The picker's Uri comes from the result intent, while the camera's is the one saved by
		// takePhoto; any other request code leaves uri null, which copyToFile reports as a
		// failure.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO && data != null) {
			uri = data.getData();
		} else if (requestCode == SELECT_PIC_BY_TAKE_PHOTO) {
			uri = photoUri;
		}
		String path = copyToFile(uri);
		if (path == null) {
			showToast("无法读取所选图片，请重新选择");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("photo_path", path);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 把图片复制到应用的缓存目录
	 * 
	 * @return 文件路径，失败返回null
	 */
	private String copyToFile(Uri uri) {
		if (uri == null) {
			return null;
		}
		// The time-based name gives each copy its own file, except that two copies made in the
		// same millisecond share one name.
		File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null; that case is handled like a read error.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed whether the copy worked or failed.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
