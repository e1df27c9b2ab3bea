/*
 * Shows transcript segments, each in an editable text box. A segment with a user name shows the
 * name and an icon; clicking the icon sends the segment and its position to the listener. A
 * segment without a name hides both and, unless it comes from imported audio, shows a play icon
 * that sends the segment's start and end times. Each text change is reported to the listener as
 * the bound position plus the new text, and the adapter does not write it back into the list.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;

import java.util.List;

public class AudioPlayerWordContentAdapter extends RecyclerView.Adapter<AudioPlayerWordContentAdapter.FileViewHolder> {

    private List<AudioPlayerWordContentBean.ListContent> meetingFiles;
    private Context context;
    private OnFileClickListener listener;

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public AudioPlayerWordContentAdapter(Context context, List<AudioPlayerWordContentBean.ListContent> meetingFiles) {
        this.context = context;
        this.meetingFiles = meetingFiles;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_audio_player_content, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        AudioPlayerWordContentBean.ListContent file = meetingFiles.get(position);

        // Both null and "" count as no name and take the else branch.
        if (file.getUserName() != null && !TextUtils.isEmpty(file.getUserName())) {
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv1.setText(file.getUserName());
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv_item8.setVisibility(View.GONE);
        } else {
            holder.tv1.setVisibility(View.GONE);
            holder.tv1.setText(context.getResources().getText(R.string.txt_audio_player_text));
            holder.tv2.setVisibility(View.GONE);

            if (file.isImportAudio()) {
                holder.tv_item8.setVisibility(View.GONE);
            } else {
                holder.tv_item8.setVisibility(View.VISIBLE);
            }
        }

        // 复用的输入框先移除上一次绑定的监听，避免回调到旧的位置
        if (holder.textWatcher != null) {
            holder.ed1.removeTextChangedListener(holder.textWatcher);
        }
        // The text is set while no watcher is attached, so filling the box during a bind is not
        // reported as an edit.
        holder.ed1.setText(file.getContent());
        holder.ed1.setFocusable(true);//设置输入框可聚集
        holder.ed1.setFocusableInTouchMode(true);//设置触摸聚焦
        // A new watcher is made on every bind because it captures this bind's position; it is
        // stored so the next bind can detach it.
        holder.textWatcher = new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("WordContent", "afterTextChanged: " + position);
                if (listener != null) {
                    // The listener receives the full new text and the position this bind was
                    // given, once for each change.
                    listener.onTextRowClick(position, s.toString());
                }
            }
        };
        holder.ed1.addTextChangedListener(holder.textWatcher);

        // Replaced on every bind, so a click uses this row's file and its start and end times.
        holder.tv_item8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onAiTranscriptClick(file.getStartTime(), file.getEndTime());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return meetingFiles.size();
    }

    /**
     * 文本编辑与点击回调接口
     */
    public interface OnFileClickListener {

        /**
         * Called from the play icon with the segment's start and end times.
         */
        void onAiTranscriptClick(double start, double end);

        /**
         * Called from the speaker icon with the item at the holder's current position.
         */
        void onAiTranscriptClick(AudioPlayerWordContentBean.ListContent file, int position);

        void onTextRowClick(int position, String content);
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        ImageView tv2;
        EditText ed1;
        ImageView tv_item8;
        TextWatcher textWatcher;

        public FileViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_item1);
            tv2 = itemView.findViewById(R.id.tv_item2);
            ed1 = itemView.findViewById(R.id.tv_item3);
            tv_item8 = itemView.findViewById(R.id.tv_item8);

            // Set once per holder, so it reads the position at click time and skips a holder that
            // is no longer bound.
            tv2.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (listener != null) {
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onAiTranscriptClick(meetingFiles.get(position), position);
                    }
                }

            });
        }
    }
}
