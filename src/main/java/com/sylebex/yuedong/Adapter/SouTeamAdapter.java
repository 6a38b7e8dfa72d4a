/*
 * Fills team_apply_list rows from SouSouInfo items with a circle-cropped logo, the name and the
 * watchword. Each log_out click goes, with the row position, to the handler set through
 * setOnItemButtonClickListener. The list is kept by reference and may hold any SouSouInfo subtype,
 * which is how SouAddTeamAdapter reuses it. The user_num view of the shared layout is never set
 * here, so it keeps the layout's own content.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.customView.AutoHeightListView;
import com.sylebex.yuedong.Model.SouSouInfo;
import com.sylebex.yuedong.R;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Recommended teams; a row's log_out button applies to join.
 */
public class SouTeamAdapter extends BaseAdapter {
    private Context mContext;
    private List<? extends SouSouInfo> listData;

    public SouTeamAdapter(Context mContext, AutoHeightListView listView, List<? extends SouSouInfo> list) {
        this.mContext = mContext;
        this.listData = list;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.team_apply_list, null);
        }
        SouSouInfo data = listData.get(position);
        Glide.with(mContext).load(data.getImg()).bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) convertView.findViewById(R.id.img));
        ((TextView) convertView.findViewById(R.id.name)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.watchword)).setText(data.getWatchword());
        View log_out = convertView.findViewById(R.id.log_out);
        // The listener is replaced on each bind so the captured position matches the row's current
        // item. A handler must be set before any click.
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.btnClick(position, v);
            }
        });
        return convertView;
    }

    private InviteMembersSelectAdapterHandle mListener;

    public void setOnItemButtonClickListener(InviteMembersSelectAdapterHandle mListener) {
        this.mListener = mListener;
    }

    /**
     * This is a separate nested type from the interfaces of the same name in RecruiAdapter and
     * RemoveAdapter, so handlers cannot be swapped between them.
     */
    public interface InviteMembersSelectAdapterHandle {
        void btnClick(int position, View v);
    }
}
