/*
 * Lists templates from MasterplateMessage in a RecyclerView. Each row shows a title and
 * description in Chinese or English, a collect icon and a VIP-level icon. Row styling is applied
 * in order: the item's isBtn flag picks a red or plain background, then, unless vipMessage is "2",
 * any item whose id appears in templetId is redrawn grey over that. Taps on the collect icon and
 * on the row container go to two different listener methods.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.utils.LocalLang;

import java.util.List;

public class MasterplateAdapter extends RecyclerView.Adapter<MasterplateAdapter.FileViewHolder> {
    private List<MasterplateMessage.ListObjsDTO> meetingFiles;

    private Context context;
    private OnFileClickListener listener;
    /**
     * Item ids to grey out, compared as strings with each item's id; null or empty turns the
     * greying off.
     */
    private String[] templetId;
    /**
     * Compared with "2" on every bind, and that value skips the greying; it must not be null
     * because equals is called on it.
     */
    private String vipMessage;

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public interface OnFileClickListener {
        void onItemClick(MasterplateMessage.ListObjsDTO meetingFile, int position);

        void onAiTranscriptClick(MasterplateMessage.ListObjsDTO meetingFile, int position);
    }

    public MasterplateAdapter(Context context, List<MasterplateMessage.ListObjsDTO> meetingFiles, String[] templetId, String message) {
        this.context = context;
        this.templetId = templetId;
        this.vipMessage = message;
        this.meetingFiles = meetingFiles;

    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_masterplate, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        MasterplateMessage.ListObjsDTO meetingFile = meetingFiles.get(position);

        // Sets both background and text colors each time, so a recycled row never keeps another
        // item's styling from this step.
        if (meetingFile.isBtn()) {
            holder.linearLayout.setBackgroundResource(R.drawable.bg_record_button_rad);
            holder.tv0.setTextColor(context.getResources().getColor(R.color.main_red));
            holder.tv1.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            holder.linearLayout.setBackgroundResource(R.drawable.bg_record_button);

            holder.tv0.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv1.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (meetingFile.isCollect()) {
            holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_collect_yes));
        }else {
            holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_collect_no));

        }

        // Any language other than "en" uses the Zh fields, and a two-space prefix is added to both
        // texts.
        if (!"en".equals(LocalLang.getCurrentLang())) {
            holder.tv0.setText("  " + meetingFile.getTitleZh());
            holder.tv1.setText("  " + meetingFile.getDescZh());
        } else {
            holder.tv0.setText("  " + meetingFile.getTitleEn());
            holder.tv1.setText("  " + meetingFile.getDescEn());
        }
        // VIP levels 0, 1 and 2 each map to their own icon.
        switch (meetingFile.getVip()) {
            case 0 :
                holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_help_vip_no));
            break;
            case 1:
                holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_help_vip));
                break;
            case 2:
                holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_help_svip));
                break;
        }

        // Runs after the isBtn styling, so for listed ids the grey background and text colors
        // replace the red or black ones. For example, id 7 with templetId {"3","7"} is greyed.
        if (!vipMessage.equals("2")) {
            if (templetId != null && templetId.length > 0) {
                if (isContent(String.valueOf(meetingFile.getId()))) {
                    holder.linearLayout.setBackgroundResource(R.drawable.bg_record_button_ccc);
                    holder.tv0.setTextColor(context.getResources().getColor(R.color.ccc));
                    holder.tv1.setTextColor(context.getResources().getColor(R.color.ccc));
                }
            }
        }

    }

    /**
     * Scans templetId in order with exact string equality and stops at the first match; returns
     * false when nothing matches.
     */
    private boolean isContent(String text) {
        boolean isContentText = false;
        for (String split : templetId) {
            if (text.equals(split)) {
                isContentText = true;
                break;
            }
        }
        return isContentText;
    }

    @Override
    public int getItemCount() {
        return meetingFiles.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView tv0, tv1;
        ImageView imageView, imageView2;

        public FileViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll0);
            tv0 = itemView.findViewById(R.id.tv_item0);
            tv1 = itemView.findViewById(R.id.tv_item1);
            imageView = itemView.findViewById(R.id.iv_item1);
            imageView2 = itemView.findViewById(R.id.iv_item2);

            // The collect icon reports through onItemClick, while the row container below reports
            // through onAiTranscriptClick; both drop taps at NO_POSITION or with no listener.
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();

                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(meetingFiles.get(position), position);
                    }
                }
            });

            linearLayout.setOnClickListener(v -> {
                int position = getAdapterPosition();

                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onAiTranscriptClick(meetingFiles.get(position), position);
                }
            });


        }
    }
}
