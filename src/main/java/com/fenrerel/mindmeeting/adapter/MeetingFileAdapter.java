/*
 * Renders a list of meeting files where each row combines the MeetingFile's own fields with the
 * Recording loaded from the database by the same id. For each row, onBindViewHolder picks a type
 * icon by file type and UI language, parses the recording's summary JSON to decide which of three
 * icon grids to show and what images go in them, and parses the content JSON to build a one-line
 * preview. Binding also writes an AI-transcript status back onto the MeetingFile, and the
 * transcript button's click handler later reads it and passes it to the listener. Multi-select
 * mode is adapter-wide state that toggles the row checkboxes and, when switched off, clears every
 * file's selected flag.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.MeetingFile;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;
import com.fenrerel.mindmeeting.utils.LocalLang;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingFileAdapter extends RecyclerView.Adapter<MeetingFileAdapter.FileViewHolder> {

    private Context context;
    /**
     * Held by reference: updateData clears and refills this same list, and the holder's click
     * handlers index into it by adapter position.
     */
    private List<MeetingFile> meetingFiles;
    /**
     * Read only at bind time, so a change shows only after setMultiSelectMode's full refresh.
     */
    private boolean isMultiSelectMode = false;
    private OnFileClickListener listener;

    /**
     * Row event callbacks; none of them is called while no listener is set.
     */
    public interface OnFileClickListener {
        /**
         * type receives the status that binding stored on the file: 1 when the summary has at
         * least one entry, otherwise 0.
         */
        void onAiTranscriptClick(MeetingFile file, int position,int type);
        void onFileClick(MeetingFile file, int position);

        /**
         * isChecked is the checkbox state after the click, and the file's selected flag already
         * holds it when this runs.
         */
        void onCheckBoxClick(MeetingFile file, boolean isChecked);
    }

    public MeetingFileAdapter(Context context, List<MeetingFile> meetingFiles) {
        this.context = context;
        this.meetingFiles = meetingFiles;
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    /**
     * Leaving multi-select resets the flag on every item before the refresh, so entering the mode
     * again starts with nothing checked.
     */
    public void setMultiSelectMode(boolean isMultiSelectMode) {
        this.isMultiSelectMode = isMultiSelectMode;
        if (!isMultiSelectMode) {
            // 退出多选模式时，清空所有选中状态
            for (MeetingFile file : meetingFiles) {
                file.setSelected(false);
            }
        }
        // Rebinds every row so each checkbox's visibility follows the new mode.
        notifyDataSetChanged();
    }
   /**
    * Replaces the contents in place rather than swapping the reference, so the list given to the
    * constructor is the one that changes.
    */
   public void updateData(List<MeetingFile> list) {
        meetingFiles.clear();
       meetingFiles.addAll(list);
       notifyDataSetChanged();
   }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_meeting_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        MeetingFile file = meetingFiles.get(position);
        // One database read per bind, keyed by the file's id; the summary and content shown below
        // come from this Recording, not from MeetingFile.
        Recording recording = DatabaseHelper.getInstance(context).getRecording(file.getId());

        holder.tvFileName.setText(file.getFileName());
        holder.tvTime.setText(file.getDuration());
        holder.tvDate.setText(file.getDate());

        // 根据文件类型设置图标
        if (file.getFileType() == 1) { // 录音文件
            // Icon variant depends on the current UI language: "en" gets the second drawable, any
            // other value the first.
            if (!"en".equals(LocalLang.getCurrentLang())) {
                holder.iv_type.setImageResource(R.drawable.icon_recording);
            }else {
                holder.iv_type.setImageResource(R.drawable.icon_recording1);
            }
            // rl1 is shown only for recording files (type 1); every other type hides it.
            holder.rl1.setVisibility(View.VISIBLE);
        } else { // 文本文件
            if (!"en".equals(LocalLang.getCurrentLang())) {
                holder.iv_type.setImageResource(R.drawable.ic_text_file1);
            }else {
                holder.iv_type.setImageResource(R.drawable.ic_text_file5);
            }
            holder.rl1.setVisibility(View.GONE);
        }
        // Any id outside this set is counted as 666
        Set<Integer> targetSet = new HashSet<>(Arrays.asList(100, 102, 101));
        // Summary is parsed only when it is non-empty and is neither of the placeholder strings
        // "---null" and "---"; those cases go to the else branch that shows the blank grid state.
        if (!TextUtils.isEmpty(recording.getSummary())&&!recording.getSummary().equals("---null")&&!recording.getSummary().equals("---")){
            AudioPlayerBean audioPlayerBean = GsonUtils.fromJson(recording.getSummary(), AudioPlayerBean.class);
             // A parsed summary with no entries gets the same blank state as a missing one: gr2
             // visible with no background or image, no count, status 0.
             if (audioPlayerBean.getListObjs().isEmpty()){
                 holder.tv_num.setVisibility(View.GONE);
                 holder.gr2.setVisibility(View.VISIBLE);
                 holder.gr1.setVisibility(View.GONE);
                 holder.gr3.setVisibility(View.GONE);
                 holder.gr2.setBackgroundResource(0);
                 holder.iv8.setImageDrawable(null);
                 file.setAiTranscriptStatus(0);
             }else {
                 holder.tv_num.setVisibility(View.VISIBLE);
                 // Count is the number of entries, not of distinct categories, so entries with ids
                 // 100, 100 and 205 show "3".
                 holder.tv_num.setText(String.valueOf(audioPlayerBean.getListObjs().size()));
                 // Collapses the entries into distinct categories, so existingIds ends up holding
                 // between one and four values.
                 Set<Integer> existingIds = new HashSet<>();
                 for (AudioPlayerBean.ListContent obj : audioPlayerBean.getListObjs()) {
                     int id = obj.getId();
                     if (targetSet.contains(id)) {
                         existingIds.add(id);
                     } else {
                         existingIds.add(666);
                     }
                 }
                 // All three grids are hidden first so the branch below makes exactly one visible;
                 // a recycled holder would otherwise keep the grid of its previous row.
                 holder.gr1.setVisibility(View.GONE);
                 holder.gr2.setVisibility(View.GONE);
                 holder.gr3.setVisibility(View.GONE);
                 // Each category keeps one drawable throughout this method: 100 uses iv3, 101 uses
                 // iv2, 102 uses iv1 and 666 uses iv4. With all four present, gr1's slots iv3 to
                 // iv6 show the images for 666, 101, 100 and 102.
                 if (existingIds.contains(100) && existingIds.contains(102) && existingIds.contains(101) && existingIds.contains(666)) {
                     holder.gr1.setVisibility(View.VISIBLE);
                     holder.iv6.setVisibility(View.VISIBLE);
                     if (existingIds.contains(100) && existingIds.contains(101) && existingIds.contains(666)) {
                         holder.iv3.setImageResource(R.drawable.iv4);
                         holder.iv4.setImageResource(R.drawable.iv2);
                         holder.iv5.setImageResource(R.drawable.iv3);
                         holder.iv6.setImageResource(R.drawable.iv1);
                     }
                 } else if (existingIds.size() == 3) {
                     holder.gr1.setVisibility(View.VISIBLE);
                     holder.iv6.setVisibility(View.GONE);

                     if (existingIds.contains(100) && existingIds.contains(101) && existingIds.contains(666)) {
                         holder.iv3.setImageResource(R.drawable.iv3);
                         holder.iv4.setImageResource(R.drawable.iv2);
                         holder.iv5.setImageResource(R.drawable.iv4);
                     } else if (existingIds.contains(100) && existingIds.contains(102) && existingIds.contains(666)) {
                         holder.iv3.setImageResource(R.drawable.iv3);
                         holder.iv4.setImageResource(R.drawable.iv1);
                         holder.iv5.setImageResource(R.drawable.iv4);
                     } else if (existingIds.contains(100) && existingIds.contains(102) && existingIds.contains(101)) {
                         holder.iv3.setImageResource(R.drawable.iv3);
                         holder.iv4.setImageResource(R.drawable.iv1);
                         holder.iv5.setImageResource(R.drawable.iv2);
                     } else if (existingIds.contains(101) && existingIds.contains(102) && existingIds.contains(666)) {
                         holder.iv3.setImageResource(R.drawable.iv2);
                         holder.iv4.setImageResource(R.drawable.iv1);
                         holder.iv5.setImageResource(R.drawable.iv4);
                     }
                 }
                 else if (existingIds.size() == 2) {
                     holder.gr3.setVisibility(View.VISIBLE);
                     if (existingIds.contains(100) && existingIds.contains(101)) {
                         holder.iv7.setImageResource(R.drawable.iv3);
                         holder.iv9.setImageResource(R.drawable.iv2);
                     } else    if (existingIds.contains(100) && existingIds.contains(102)) {
                         holder.iv7.setImageResource(R.drawable.iv3);
                         holder.iv9.setImageResource(R.drawable.iv1);
                     } else   if (existingIds.contains(102) && existingIds.contains(101)) {
                         holder.iv7.setImageResource(R.drawable.iv1);
                         holder.iv9.setImageResource(R.drawable.iv2);
                     } else   if (existingIds.contains(666) && existingIds.contains(101)) {
                         holder.iv7.setImageResource(R.drawable.iv4);
                         holder.iv9.setImageResource(R.drawable.iv2);
                     } else   if (existingIds.contains(666) && existingIds.contains(102)) {
                         holder.iv7.setImageResource(R.drawable.iv4);
                         holder.iv9.setImageResource(R.drawable.iv1);
                     } else   if (existingIds.contains(666) && existingIds.contains(100)) {
                         holder.iv7.setImageResource(R.drawable.iv4);
                         holder.iv9.setImageResource(R.drawable.iv3);
                     }
                 }
                 else if (existingIds.size() == 1) {
                     holder.gr2.setVisibility(View.VISIBLE);
                     holder.gr2.setBackgroundResource(R.drawable.icon_you);
                     if (existingIds.contains(100)) {
                         holder.iv8.setImageResource(R.drawable.iv3);
                     } else  if (existingIds.contains(101)) {
                         holder.iv8.setImageResource(R.drawable.iv2);
                     } else  if (existingIds.contains(102)) {
                         holder.iv8.setImageResource(R.drawable.iv1);
                     } else  {
                         holder.iv8.setImageResource(R.drawable.iv4);
                     }
                 }
                 // Status 1 marks a summary with at least one entry; the transcript button later
                 // passes it to onAiTranscriptClick.
                 file.setAiTranscriptStatus(1);
             }
        }else {
            // Missing or placeholder summary: same blank gr2 state and status 0 as an empty entry
            // list.
            holder.gr1.setVisibility(View.GONE);
            holder.gr2.setVisibility(View.VISIBLE);
            holder.gr3.setVisibility(View.GONE);
            holder.gr2.setBackgroundResource(0);
            holder.iv8.setImageDrawable(null);
            holder.tv_num.setVisibility(View.GONE);
            file.setAiTranscriptStatus(0);
        }

        // Recording files with content get a preview parsed from JSON and flattened; text files
        // and empty content take the else branch, which hides the duration and shows the raw
        // content string.
        if (!TextUtils.isEmpty(recording.getContent())&&file.getFileType() == 1){
            holder.tvTime.setVisibility(View.VISIBLE);
            AudioPlayerWordContentBean bean = GsonUtils.fromJson(recording.getContent(), AudioPlayerWordContentBean.class);
            if (bean!=null){
                // tvAiMessage is made visible before the checks below may hide it again, so a
                // recycled row that had hidden it does not stay hidden.
                holder.iv_type.setVisibility(View.VISIBLE);
                holder.tvAiMessage.setVisibility(View.VISIBLE);
                // The transcript button is shown only when the parsed content has a non-empty
                // masterplate message.
                if (TextUtils.isEmpty(bean.getMasterplateMessage())){
                    holder.ivAiTranscript.setVisibility(View.GONE);
                }else {
                    holder.ivAiTranscript.setVisibility(View.VISIBLE);
                }

                if (bean.getListObjs().isEmpty()){
                    holder.tvAiMessage.setVisibility(View.GONE);
                }else {
                    // Joins every entry's content with no separator, then strips newlines and tabs
                    // so the preview reads as one line; for example "Hi\n" and "\tthere" become
                    // "Hithere".
                    StringBuffer buffer =  new StringBuffer() ;
                    for (int i = 0; i < bean.getListObjs().size(); i++) {
                        buffer.append(bean.getListObjs().get(i).getContent());
                    }
                    String s = buffer.toString();
                    String replace = s.replaceAll("\n", "");
                    String replace1 = replace.replaceAll("\t", "");
                    // Content made only of newlines and tabs ends up empty here and hides the
                    // preview instead of showing a blank line.
                    if (TextUtils.isEmpty(replace1)){
                        holder.tvAiMessage.setVisibility(View.GONE);
                    }else {
                        holder.tvAiMessage.setText(replace1);
                    }
                }
            }else {
                holder.tvAiMessage.setVisibility(View.GONE);
            }
        }else {
            holder.tvTime.setVisibility(View.GONE);
            holder.tvAiMessage.setVisibility(View.VISIBLE);
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.tvAiMessage.setText(recording.getContent());
        }

        // The checkbox may be absent from the layout, in which case the row has no selection
        // control.
        if (holder.checkBox != null) {
            holder.checkBox.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(file.isSelected());
            // The listener is reassigned on every bind so the lambda captures this row's current
            // file, not the file from an earlier bind of the recycled holder.
            holder.checkBox.setOnClickListener(v -> {
                // Read after the click has toggled the box, so this is the new state.
                boolean isChecked = holder.checkBox.isChecked();
                file.setSelected(isChecked);
                if (listener != null) {
                    listener.onCheckBoxClick(file, isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return meetingFiles.size();
    }

    /**
     * Inner, not static, so its click handlers can reach the adapter's listener and list.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView iv3;
        ImageView iv4;
        ImageView iv5;
        ImageView iv6;
        ImageView ivAiTranscript, iv_type;
        TextView tvFileName, tvTime, tvDate, tvAiMessage, tv_num;
        CheckBox checkBox;
        RelativeLayout rl1;
        ImageView iv9, iv7, iv8;
        androidx.gridlayout.widget.GridLayout gr1, gr2, gr3;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            gr2 = itemView.findViewById(R.id.gr2);
            gr1 = itemView.findViewById(R.id.gr1);
            gr3 = itemView.findViewById(R.id.gr3);
            iv8 = itemView.findViewById(R.id.iv8);
            iv7 = itemView.findViewById(R.id.iv7);

            iv9 = itemView.findViewById(R.id.iv9);
            iv3 = itemView.findViewById(R.id.iv3);
            iv4 = itemView.findViewById(R.id.iv4);
            iv5 = itemView.findViewById(R.id.iv5);
            iv6 = itemView.findViewById(R.id.iv6);
            ivAiTranscript = itemView.findViewById(R.id.ivAiTranscript);
            iv_type = itemView.findViewById(R.id.iv_type);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAiMessage = itemView.findViewById(R.id.tvAiMessage);
            checkBox = itemView.findViewById(R.id.checkBox);
            rl1 = itemView.findViewById(R.id.rl1);
            tv_num = itemView.findViewById(R.id.tv_num);

            // Registered once per holder; the position is looked up at click time so the handler
            // follows whatever row the holder shows now, and NO_POSITION (such as a row being
            // removed) is ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onFileClick(meetingFiles.get(position), position);
                }
            });

            // The type argument is the status that onBindViewHolder last wrote onto this file.
            ivAiTranscript.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    MeetingFile file = meetingFiles.get(position);
                    listener.onAiTranscriptClick(file, position,file.getAiTranscriptStatus());
                }
            });
        }
    }
}
