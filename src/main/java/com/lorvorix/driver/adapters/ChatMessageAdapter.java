/*
 * Feeds a list of chat messages to an AdapterView, one row per message, reusing inflated rows
 * through a holder stored as the row's tag. getView writes each message's text and timestamp into
 * both the left and right bubbles, then setViewVisibility shows at most one of them based on the
 * message's send-via code. The list is kept as passed, not copied, so changes to it appear once
 * the adapter is notified.
 */
package com.lorvorix.driver.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.R;
import com.lorvorix.driver.models.ChatMessage;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    Context context;
    List<ChatMessage> messages ;



    public ChatMessageAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor throws here.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: inflate a new one without
        // attaching it to parent and keep its holder as the tag; otherwise the holder from the
        // earlier inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itemlayoutforchatmessage, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both sides get the same text so whichever bubble setViewVisibility reveals is already
        // filled, and a recycled row never keeps a previous message's text.
        holder.left_txt.setText(messages.get(position).getMessage());
        holder.left_date.setText(messages.get(position).getTimestamp());
        holder.right_txt.setText(messages.get(position).getMessage());
        holder.right_date.setText(messages.get(position).getTimestamp());

        setViewVisibility(position, holder);
        return convertView;
    }

    // "0" shows the message on the right side, "1" on the left side, anything else hides both
    private void setViewVisibility(int position, ViewHolder holder) {
        // getSendVia must be non-null since equals is called on it; for example "1" leaves only
        // the left card visible.
        if (messages.get(position).getSendVia().equals("0")) {
            holder.left_side_msg_layout.setVisibility(View.GONE);
            holder.right_side_msg_layout.setVisibility(View.VISIBLE);
        } else if (messages.get(position).getSendVia().equals("1")) {
            holder.left_side_msg_layout.setVisibility(View.VISIBLE);
            holder.right_side_msg_layout.setVisibility(View.GONE);
        } else {
            holder.left_side_msg_layout.setVisibility(View.GONE);
            holder.right_side_msg_layout.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.left_side_msg_layout)
        CardView left_side_msg_layout;
        @BindView(R.id.right_side_msg_layout)
        CardView right_side_msg_layout;
        @BindView(R.id.left_txt)
        TextView left_txt;
        @BindView(R.id.left_date)
        TextView left_date;
        @BindView(R.id.right_txt)
        TextView right_txt;
        @BindView(R.id.right_date)
        TextView right_date;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }
}
