/*
 * Lists invite records, each shown as four lines that join a string-resource label with one field
 * of the record. The first line identifies the invited user by phone number, else by the last six
 * characters of the UUID, else by the literal text "null". The other three lines show the
 * redemption time, the VIP end time and the channel.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.dto.InviteListInfo;

import java.util.List;

public class HelpInviteAdapter extends RecyclerView.Adapter<HelpInviteAdapter.FileViewHolder> {

    /**
     * The caller's list, held by reference; getItemCount() reads its size on every call.
     */
    private List<InviteListInfo.RDTO> invites;
    private Context context;
    private OnFileClickListener listener;

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public HelpInviteAdapter(Context context, List<InviteListInfo.RDTO> invites) {
        this.context = context;
        this.invites = invites;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        InviteListInfo.RDTO invite = invites.get(position);

        // 先检查 Phone 是否可用
        if (invite.getPhone() != null && !invite.getPhone().isEmpty() && !TextUtils.isEmpty(invite.getPhone())) {
            holder.tv0.setText(context.getResources().getString(R.string.txt_privacy_invite_user) + invite.getPhone());
        }
        // 如果 Phone 不可用，则检查 UUID
        else if (invite.getUuid() != null && !invite.getUuid().isEmpty()) {
            // For example, a 10-character UUID gives substring(4), which is its last six
            // characters; a UUID of six or fewer characters is shown whole.
            if (invite.getUuid().length() >= 6) {
                // 从字符串末尾开始截取6个字符
                String last6Chars = invite.getUuid().substring(invite.getUuid().length() - 6);
                holder.tv0.setText(context.getResources().getString(R.string.txt_privacy_invite_user) + last6Chars);
            } else {
                // UUID 长度不足6位，显示整个字符串
                holder.tv0.setText(context.getResources().getString(R.string.txt_privacy_invite_user) + invite.getUuid());
            }
        }
        // 如果 Phone 和 UUID 都不可用，则显示默认文本
        else {
            // Reached when both phone and UUID are null or empty, so the label ends in the four
            // characters null.
            holder.tv0.setText(context.getResources().getString(R.string.txt_privacy_invite_user) + "null");
        }

        // These values are appended exactly as the getters return them, and string concatenation
        // turns a null value into the text "null".
        holder.tv1.setText(context.getResources().getString(R.string.txt_privacy_invite_time) + invite.getRedemptionCodeTime());
        holder.tv2.setText(context.getResources().getString(R.string.txt_privacy_invite_vip) + invite.getVipEndTimeStr());
        holder.tv3.setText(context.getResources().getString(R.string.txt_privacy_invite_clanner) + invite.getChannel());
    }

    @Override
    public int getItemCount() {
        return invites.size();
    }

    /**
     * 条目点击监听接口
     */
    public interface OnFileClickListener {

        void onItemClick(InviteListInfo.RDTO invite, int position);
    }


    /**
     * Holds the four text views of item_help_invite, looked up once per holder.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        TextView tv0;
        TextView tv1;
        TextView tv2;
        TextView tv3;

        public FileViewHolder(View itemView) {
            super(itemView);
            tv0 = itemView.findViewById(R.id.tv_item0);
            tv1 = itemView.findViewById(R.id.tv_item1);
            tv2 = itemView.findViewById(R.id.tv_item2);
            tv3 = itemView.findViewById(R.id.tv_item3);
        }
    }
}
