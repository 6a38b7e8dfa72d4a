package com.sylebex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylebex.bean.ImageBean;
import com.sylebex.yuedong.R;

import java.util.List;

import tool.BrowseAndCamera;
import tool.Global;

/**
 * The grid of a post's pictures. The last cell is the "add" picture: a tap on it asks for a
 * picture from the album or the camera, which comes back to the activity's onActivityResult.
 */
public class GrideViewAdapter extends BaseAdapter {
    private Activity context;
    private Activity activity;
    private List<ImageBean> list;
    private BrowseAndCamera browseAndCamera = new BrowseAndCamera();

    public GrideViewAdapter(Activity context, Activity activity, List<ImageBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    public void addItem(String url) {
        list.add(new ImageBean(url));
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).getImgUrl()).placeholder(R.drawable.ic_launcher).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == list.size() - 1) {
                    browseAndCamera.selectDialog(activity, Global.IMAGE_PHOTO_ACTIVITY,
                            Global.IMAGE_CAMARA_ACTIVITY, 1);
                }
            }
        });
        return image;
    }
}
