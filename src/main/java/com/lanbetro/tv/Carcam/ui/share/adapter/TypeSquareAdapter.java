/*
 * Feeds a list view with square posts. getCount sizes the list from the current entity list.
 * getView inflates or reuses a row, keeps its child views in a ViewHolder stored in the row's tag,
 * then fills time, description, picture, play icon, avatar and user name from the SquareEntity at
 * that position. The type given at construction picks the avatar source for every row.
 * setSquareEntities swaps the backing list but does not call notifyDataSetChanged itself, so the
 * caller has to do that for the list to redraw.
 */
package com.lanbetro.tv.Carcam.ui.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.DateUtil;
import com.lanbetro.tv.Carcam.common.utils.ImageOptionUtils;
import com.lanbetro.tv.Carcam.ui.share.pojo.SquareEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TypeSquareAdapter extends BaseAdapter {

	private final String TAG="TypeSquareAdapter";
	private List<SquareEntity> squareEntities;
	private Context context;
	/**
	 * Avatar mode: 1 shows the local profile image on every row, and any other value, including
	 * the -1 default, loads each entity's usericon from the server.
	 */
	private  int type=-1;

	public TypeSquareAdapter(Context context, List<SquareEntity> squareEntities,int type) {
		this.squareEntities = squareEntities;
		this.context = context;
		this.type=type;
	}

	/**
	 * Replaces the list reference only; passing null makes getCount return 0.
	 */
	public void setSquareEntities(List<SquareEntity> squareEntities){
		this.squareEntities=squareEntities;
	}
	@Override
	public int getCount() {
		// A null list gives an empty view instead of failing.
		return squareEntities == null ? 0 : squareEntities.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched with findViewById; a recycled row brings its
		// holder back through getTag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView=View.inflate(context,R.layout.type_square_item,null);
			holder.titleLy = (RelativeLayout) convertView
					.findViewById(R.id.titleLy);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.headimg = (ImageView) convertView.findViewById(R.id.headimg);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.play_icon);
			holder.grewLine=convertView.findViewById(R.id.grey_line);
			// Visibility is set once at inflation and never touched in getView, so recycled rows
			// keep the line visible.
			holder.grewLine.setVisibility(View.VISIBLE);

			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SquareEntity bean = squareEntities.get(position);

		// Null-safe, case-insensitive match, so "VIDEO" or "Video" both show the play overlay.
		// Both branches set visibility because a recycled row may still carry the previous row's
		// state.
		if (bean.getType() != null
				&& bean.getType().equalsIgnoreCase("video")) {
			holder.playIcon.setVisibility(View.VISIBLE);
		} else {
			holder.playIcon.setVisibility(View.GONE);
		}
		holder.time.setText(DateUtil.getTimeByHHMMx(bean.getTime()));
		holder.content.setText(bean.getDesc());

		ImageLoader.getInstance().displayImage(bean.getImage(), holder.img,
				ImageOptionUtils.getNoCacheOption(R.drawable.defalut_load));
		if (type==1) {
			ImageLoader.getInstance().displayImage(
					"file://" + Constant.SDPath.PATH_PROFILE_IMAGE,
					holder.headimg,
					ImageOptionUtils
							.getNoCacheOption(R.drawable.default_profile_image));

		}else{
			// Otherwise the entity's usericon is appended to the fixed server base address to form
			// the avatar URL.
			ImageLoader
					.getInstance()
					.displayImage(
							"http://camera.example/"
									+ bean.getUsericon(),
							holder.headimg,
							ImageOptionUtils
                                    .getNoCacheOption(R.drawable.default_profile_image));
		}
		holder.user_name.setText(bean.getUsername());

		return convertView;
	}

	/**
	 * Child views of one inflated row, kept in that row's tag for reuse.
	 */
	public class ViewHolder {
		RelativeLayout titleLy;
		TextView time, content, user_name;
		ImageView headimg, img, playIcon;
		View grewLine;
	}
}
