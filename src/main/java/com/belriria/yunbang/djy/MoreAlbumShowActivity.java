/*
 * Shows a strip of photos picked from the system gallery and enlarges whichever one is tapped.
 * Each pick appends its file path to paths, and the adapter built on that list is notified. The
 * newest photo is then shown at once by calling onItemClick with the last index. The list lives
 * only as long as this activity instance.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.adapter.HorizontalListViewAdapter;
import com.belriria.yunbang.djy.imp.TitleBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册: 选过的照片列在下面 (HorizontalListViewAdapter), 点一张在上面放大; "添加照片"从系统相册再选一张.
 */
public class MoreAlbumShowActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Given to the adapter in onCreate; each add must be followed by notifyDataSetChanged so the
	 * grid shows it.
	 */
	private final List<String> paths = new ArrayList<String>();
	private HorizontalListViewAdapter adapter;
	private ImageView imgShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_album);
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("我的相册");
		imgShow = (ImageView) findViewById(R.id.img_album_show);
		findViewById(R.id.img_album_select).setOnClickListener(this);
		adapter = new HorizontalListViewAdapter(this, new String[0], new int[0], paths);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			AppManager.getInstance().killActivity(this);
		} else {
			// Any id other than img_back is the add-photo button; request code 0 is not checked
			// when the result returns.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			paths.add(XiaKeEntryActivity.pickedPath(this, data));
			adapter.notifyDataSetChanged();
			// Index paths.size() - 1 is the photo just added: after the third pick it shows index
			// 2. Parent and view are null because onItemClick reads only position.
			onItemClick(null, null, paths.size() - 1, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		imgShow.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
	}
}
