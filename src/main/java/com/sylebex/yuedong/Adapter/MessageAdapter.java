/*
 * Renders MessageInfo notifications: msg_type picks a row's layout, and is_ok picks its invitation
 * status. fillDataToView resets the row's shared state, sets the buttons and unread dot, then
 * applies one msg_type branch. Types 2, 4 and 6 show the action area and call setMsgStatus, which
 * may swap it for a status text. Every tap on consent, reject or the check area goes to one
 * InviteMembersSelectAdapterHandle with the row position and the tapped view.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylebex.yuedong.Model.MessageInfo;
import com.sylebex.yuedong.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference. The positions passed to btnClick index into this same list, so it must
     * not change without notifyDataSetChanged, or a handler may look up the wrong message.
     */
    private List<MessageInfo> listData = null;
    public MessageAdapter(Context mContext, List<MessageInfo> list){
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
        ViewHolder holder = null;

        // New rows inflate the layout and look up the eleven views once. Recycled rows reuse the
        // holder in their tag, which is why fillDataToView resets state before it branches.
        if (convertView == null){

            //第一次初始化每个ItemLayout
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_do_you_agree3, null);
            holder.created = (TextView) convertView.findViewById(R.id.created);
            holder.red_dot = (TextView) convertView.findViewById(R.id.red_dot);
            holder.check = (LinearLayout)convertView.findViewById(R.id.check);
            holder.visbles = (LinearLayout) convertView.findViewById(R.id.visbles);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.details = (TextView) convertView.findViewById(R.id.details);
            holder.item_btn_consent = (TextView) convertView.findViewById(R.id.item_btn_consent);
            holder.reject = (TextView) convertView.findViewById(R.id.reject);
            holder.wait_for = (TextView) convertView.findViewById(R.id.wait_for);
            holder.selects = (TextView)convertView.findViewById(R.id.selects);
            holder.left_btn = (ImageView)convertView.findViewById(R.id.left_btn);

            convertView.setTag(holder);



        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        fillDataToView(position, holder);
        return convertView;
    }

    /**
     * Every getter compared here must return a non-null string, because equals is called on the
     * returned value itself.
     */
    private void fillDataToView(final int position, final ViewHolder holder) {
        MessageInfo data = listData.get(position);

        holder.created.setText(data.getCreated());
        holder.msg.setText(data.getMsg());
        // A recycled row may come from a type 7 message (which hides these) or from an answered
        // invitation (which wrote wait_for), so each bind starts from the row's own state.
        holder.created.setVisibility(View.VISIBLE);
        holder.details.setVisibility(View.VISIBLE);
        holder.wait_for.setText("");
        // is_ok "1" or "2" removes both buttons with GONE, and "0" shows them. Any other value
        // leaves them as the recycled row had them. holder.item_btn_consent.GONE is just View.GONE
        // read through an instance.
        if((data.getIs_ok().equals("2") || data.getIs_ok().equals("1"))){
            holder.item_btn_consent.setVisibility(holder.item_btn_consent.GONE);
            holder.reject.setVisibility(holder.reject.GONE);
        }else if(data.getIs_ok().equals("0")){
            holder.item_btn_consent.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);
        }
        // The dot shows unless lead_user_read is "1", but types 1, 3, 5 and 7 hide it again below.
        // This check must therefore run before the type branches.
        if((data.getLead_user_read().equals("1"))){
        holder.red_dot.setVisibility(View.INVISIBLE);

        }else{
            holder.red_dot.setVisibility(View.VISIBLE);
        }

        //判断消息类型显示不同样式
        if(data.getMsg_type().equals("1")) {
            // Types 1, 3 and 5 are displayed the same way: the action area is hidden but keeps its
            // space (INVISIBLE), wait_for is shown, and the left button and dot are hidden.
            holder.visbles.setVisibility(View.INVISIBLE);
            holder.wait_for.setVisibility(holder.wait_for.VISIBLE);
            holder.left_btn.setVisibility(View.INVISIBLE);
            holder.red_dot.setVisibility(View.INVISIBLE);

            }

        // The type checks are separate ifs on distinct values, so at most one branch runs.
        // wait_for is hidden before setMsgStatus so that call can turn it back on for an answered
        // invitation. Reversing that order would hide the status text.
        if(data.getMsg_type().equals("2")) {
                holder.visbles.setVisibility(holder.visbles.VISIBLE);
                holder.wait_for.setVisibility(holder.wait_for.GONE);
                holder.left_btn.setVisibility(holder.left_btn.VISIBLE);
                setMsgStatus(holder,data);//判断不同状态显示不同
                // Both buttons report to the same btnClick, and the handler tells consent from
                // reject by the view it receives. Handlers are reset on every bind so they carry
                // this row's position.
                holder.item_btn_consent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.btnClick(position, v);
                    }
                });
                holder.reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.btnClick(position, v);
                    }
                });
            }

        if(data.getMsg_type().equals("3")) {
            holder.visbles.setVisibility(View.INVISIBLE);
            holder.wait_for.setVisibility(View.VISIBLE);
            holder.left_btn.setVisibility(View.INVISIBLE);
            holder.red_dot.setVisibility(View.INVISIBLE);

        }

        // Displayed like type 2. Here setMsgStatus runs after the listeners are set, which changes
        // only the click wiring, not what is shown.
        if(data.getMsg_type().equals("4")) {
            holder.visbles.setVisibility(View.VISIBLE);
            holder.wait_for.setVisibility(View.GONE);
            holder.left_btn.setVisibility(View.VISIBLE);
            holder.item_btn_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.btnClick(position, v);

                }
            });
            holder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.btnClick(position, v);

                }
            });
            setMsgStatus(holder, data);
        }
            if (data.getMsg_type().equals("5")) {
                holder.visbles.setVisibility(View.INVISIBLE);
                holder.wait_for.setVisibility(View.VISIBLE);
                holder.left_btn.setVisibility(View.INVISIBLE);
                holder.red_dot.setVisibility(View.INVISIBLE);

            }

            if (data.getMsg_type().equals("6")) {
                holder.visbles.setVisibility(View.VISIBLE);
                holder.wait_for.setVisibility(View.GONE);
                holder.left_btn.setVisibility(View.VISIBLE);
                holder.item_btn_consent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mListener.btnClick(position, v);

                    }
                });
                holder.reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mListener.btnClick(position, v);

                    }
                });
                setMsgStatus(holder, data);
            }

            // Type 7 leaves only the message text. Everything else, including the time and
            // details, is removed with GONE so it takes no space.
            if (data.getMsg_type().equals("7")) {
                holder.msg.setVisibility(View.VISIBLE);
                holder.visbles.setVisibility(View.GONE);
                holder.wait_for.setVisibility(View.GONE);
                holder.selects.setVisibility(View.GONE);
                holder.left_btn.setVisibility(View.GONE);
                holder.created.setVisibility(View.GONE);
                holder.details.setVisibility(View.GONE);
                holder.red_dot.setVisibility(View.INVISIBLE);

            }

              // The check area is wired for every row, whatever its type, and reports the same
              // position through btnClick.
              holder.check.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      mListener.btnClick(position, v);
                  }
              });

        }
    /**
     * Overrides the type branch according to is_ok. "0" keeps the action area visible. "1" and "2"
     * hide it and show wait_for with the accepted or declined invitation text. Any other value
     * leaves the row as the branch set it, with wait_for hidden.
     */
    private void setMsgStatus(ViewHolder holder,MessageInfo data){
        if(data.getIs_ok().equals("0")){
            holder.visbles.setVisibility(View.VISIBLE);
        }
        if(data.getIs_ok().equals("1")){
            holder.visbles.setVisibility(View.INVISIBLE);
            holder.wait_for.setVisibility(View.VISIBLE);
            holder.wait_for.setText("已同意邀请");

        }
        if(data.getIs_ok().equals("2")){
            holder.visbles.setVisibility(View.INVISIBLE);
            holder.wait_for.setVisibility(View.VISIBLE);
            holder.wait_for.setText("已拒绝邀请");
        }
    }
    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        public TextView red_dot;
        public TextView details;
        public TextView selects;
        public TextView wait_for;
        public TextView msg;
        public TextView add_team_btn;
        public TextView created;
        public ImageView left_btn;
        public TextView reject_team_btn;
        public LinearLayout removal_message;
        public TextView item_btn_consent;
        public TextView reject;
        public LinearLayout check;
        public LinearLayout visbles;

    }

    @Override
    public void notifyDataSetChanged() {
        // Logs the current time to standard output after each refresh request.
        super.notifyDataSetChanged();

        System.out.println("结束时间" + String.valueOf(System.currentTimeMillis()));
    }
    public interface ItemActionListener {

        void onClickOrigin(int position, int worth, View view,String str);

        void onClickChild(int parentPosition, int position, int worth);
    }
    /**
     * dip转为PX
     */
    public static int dip2px(Context context,float dpValue){
        float scale=context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, 4 dp gives 11 + 0.5 = 11.5, which is cast
        // to 11 px.
        return (int)(dpValue*scale+0.5f);
    }
    /**
     * px转dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    //接口监听
    private InviteMembersSelectAdapterHandle mListener;
    public void  setOnItemButtonClickListener(InviteMembersSelectAdapterHandle  mListener){
        this.mListener=mListener;
    }

    /**
     * position is the row's index in listData at bind time, and v is the tapped view: consent,
     * reject or the check area.
     */
    public  interface InviteMembersSelectAdapterHandle{
        void  btnClick(int position,View v);
    }
}
