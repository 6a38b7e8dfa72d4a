/*
 * Shows each RemoveInfo as a user_invite_list row with a circle-cropped picture and a name. The
 * row's send_btn becomes a remove button whose clicks go, with the row position, to the handler
 * set through setOnItemButtonClickListener. The caller looks up the member at that position
 * itself; this adapter changes no data.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.Model.RemoveInfo;
import com.sylebex.yuedong.R;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * A team's members; a row's send_btn removes the member.
 */
public class RemoveAdapter extends BaseAdapter {
    private Context mContext;
    private List<RemoveInfo> listData;

    public RemoveAdapter(Context mContext, List<RemoveInfo> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_invite_list, null);
        }
        RemoveInfo data = listData.get(position);
        Glide.with(mContext).load(data.getImg_user()).bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) convertView.findViewById(R.id.img_user));
        ((TextView) convertView.findViewById(R.id.jpush_name)).setText(data.getJpush_name());
        View send_btn = convertView.findViewById(R.id.send_btn);
        ((TextView) send_btn).setText("移除");
        // Registering the listener again on each bind keeps the captured position in step with a
        // recycled row. onClick needs a handler to be set already.
        send_btn.setOnClickListener(new View.OnClickListener() {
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

    public interface InviteMembersSelectAdapterHandle {
        void btnClick(int position, View v);
    }
}
