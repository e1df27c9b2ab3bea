/*
 * Lists meeting files in a RecyclerView and, for each row, loads the matching Recording from the
 * DatabaseHelper singleton by the file's id to decide what the row shows. The Recording's summary
 * JSON decides which of three icon grids (gr1, gr2, gr3) is visible and which drawables fill it.
 * Its content JSON is flattened into a one-line preview in tvAiMessage. Binding also writes a
 * status back onto the MeetingFile through setAiTranscriptStatus: 1 when the summary has entries
 * and 0 otherwise. Code reading that flag therefore sees the value from the last bind. Taps and
 * long presses reach the listener with the row's current position.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.MeetingFile;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerWordContentBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntelligenceFileAdapter extends RecyclerView.Adapter<IntelligenceFileAdapter.FileViewHolder> {
    /**
     * Held by reference; its order defines row positions, and its items are changed in place
     * during binding.
     */
    private List<MeetingFile> meetingFiles;

    private Context context;
    private OnFileClickListener listener;

    public IntelligenceFileAdapter(Context context, List<MeetingFile> meetingFiles) {
        this.context = context;
        this.meetingFiles = meetingFiles;

    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    /**
     * onFileClick fires on a plain tap. onMoreClick fires on a long press and also receives the
     * pressed row view.
     */
    public interface OnFileClickListener {
        void onFileClick(MeetingFile meetingFile, int position);
        void onMoreClick(MeetingFile meetingFile, int position, View view);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_meeting_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        MeetingFile meetingFile = meetingFiles.get(position);
        // A database lookup runs on every bind. The result is used without a null check, so every
        // file in the list needs a Recording with the same id.
        Recording recording = DatabaseHelper.getInstance(context).getRecording(meetingFile.getId());
        holder.tvFileName.setText(meetingFile.getFileName());
        holder.tvTime.setText(meetingFile.getDuration());

        //显示图片
        List<Integer> integerList = Arrays.asList(
                100,
                102,
                101
        );
        // Ids in this set count as themselves; any other summary entry id is folded into the
        // single value m below.
        Set<Integer> targetSet = new HashSet<>(integerList); // 使用HashSet去重

        // A summary that is null, empty, "---null" or "---" counts as not generated and goes to
        // the final else, which shows gr2 with no background or image.
        if (!TextUtils.isEmpty(recording.getSummary()) && !recording.getSummary().equals("---null") && !recording.getSummary().equals("---")) {//表示生成了summary
            // The summary text is parsed as JSON into AudioPlayerBean; the ids of its listObjs
            // entries drive the icon layout below.
            AudioPlayerBean audioPlayerBean = GsonUtils.fromJson(recording.getSummary(), AudioPlayerBean.class);
            // A parsed summary with no entries is shown like a missing one and sets the status to
            // 0.
            if (audioPlayerBean.getListObjs().isEmpty()) {
                holder.gr1.setVisibility(View.GONE);
                holder.gr2.setVisibility(View.VISIBLE);
                holder.gr3.setVisibility(View.GONE);
                holder.gr2.setBackgroundResource(0);
                holder.iv8.setImageDrawable(null);
                meetingFile.setAiTranscriptStatus(0);
            } else {
                // Worked example: ids [100, 100, 205, 101] give existingIds = {100, 666, 101}, size 3. The set
                // can only hold 100, 101, 102 and m, so its size is 1 to 4.
                int m = 666;//默认值
                // Holds distinct values only, so repeated entries of one kind give a single icon;
                // the set's size picks the layout branch below.
                Set<Integer> existingIds = new HashSet<>();//获取的id,用来装默认值用的
                for (AudioPlayerBean.ListContent data : audioPlayerBean.getListObjs()) {
                    int id = data.getId();
                    if (targetSet.contains(id)) {//存在
                        existingIds.add(id);
                    } else {
                        existingIds.add(m);
                    }
                }
                // All three grids are hidden first because holders are recycled; the branch that
                // matches then shows exactly one of them.
                holder.gr1.setVisibility(View.GONE);
                holder.gr2.setVisibility(View.GONE);
                holder.gr3.setVisibility(View.GONE);
                // This holds only when all four values are present, which is the size-4 case: gr1
                // shows four icons, including the centre iv6. The nested test is met whenever this
                // one is, so all four drawables are set.
                if (existingIds.contains(100) && existingIds.contains(102) && existingIds.contains(101) && existingIds.contains(m)) {
                    holder.gr1.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);
                    if (existingIds.contains(100) && existingIds.contains(101) && existingIds.contains(m)) {
                        holder.iv3.setImageResource(R.drawable.iv4);//左
                        holder.iv4.setImageResource(R.drawable.iv2);//右上
                        holder.iv5.setImageResource(R.drawable.iv3);//右下
                        holder.iv6.setImageResource(R.drawable.iv1);//中
                    }

                } else  if (existingIds.size() == 3) {
                    holder.gr1.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.GONE);
                    if (existingIds.contains(100) && existingIds.contains(101) && existingIds.contains(m)) {//任务,总结,
                        holder.iv3.setImageResource(R.drawable.iv3);//左
                        holder.iv4.setImageResource(R.drawable.iv2);//右上
                        holder.iv5.setImageResource(R.drawable.iv4);//右下
                    } else if (existingIds.contains(100) && existingIds.contains(102) && existingIds.contains(m)) {//任务,周报,
                        holder.iv3.setImageResource(R.drawable.iv3);
                        holder.iv4.setImageResource(R.drawable.iv1);
                        holder.iv5.setImageResource(R.drawable.iv4);
                    } else if (existingIds.contains(100) && existingIds.contains(102) && existingIds.contains(101)) {
                        holder.iv3.setImageResource(R.drawable.iv3);
                        holder.iv4.setImageResource(R.drawable.iv1);
                        holder.iv5.setImageResource(R.drawable.iv2);
                    } else if (existingIds.contains(101) && existingIds.contains(102) && existingIds.contains(m)) {
                        holder.iv3.setImageResource(R.drawable.iv2);
                        holder.iv4.setImageResource(R.drawable.iv1);
                        holder.iv5.setImageResource(R.drawable.iv4);
                    }
                } else  if (existingIds.size() == 2) {//两个一样的（任务,任务/进展）只显示一个
                    // Two values use gr3. The six branches cover every pair of the four values, so
                    // iv7 and iv9 always get a drawable; for example, {m, 101} sets iv7 to iv4 and
                    // iv9 to iv2.
                    holder.gr3.setVisibility(View.VISIBLE);
                    if (existingIds.contains(100) && existingIds.contains(101)) {
                        holder.iv7.setImageResource(R.drawable.iv3);
                        holder.iv9.setImageResource(R.drawable.iv2);
                    } else if (existingIds.contains(100) && existingIds.contains(102)) {
                        holder.iv7.setImageResource(R.drawable.iv3);
                        holder.iv9.setImageResource(R.drawable.iv1);
                    } else if (existingIds.contains(102) && existingIds.contains(101)) {
                        holder.iv7.setImageResource(R.drawable.iv1);
                        holder.iv9.setImageResource(R.drawable.iv2);
                    } else if (existingIds.contains(m) && existingIds.contains(101)) {
                        holder.iv7.setImageResource(R.drawable.iv4);
                        holder.iv9.setImageResource(R.drawable.iv2);
                    } else if (existingIds.contains(m) && existingIds.contains(102)) {
                        holder.iv7.setImageResource(R.drawable.iv4);
                        holder.iv9.setImageResource(R.drawable.iv1);
                    } else if (existingIds.contains(m) && existingIds.contains(100)) {
                        holder.iv7.setImageResource(R.drawable.iv4);
                        holder.iv9.setImageResource(R.drawable.iv3);
                    }
                } else  if (existingIds.size() == 1) {
                    // One value uses gr2 with the icon_you background and a single image in iv8.
                    // An id outside 100, 101 and 102 arrives here as m and falls to the last else.
                    holder.gr2.setVisibility(View.VISIBLE);
                    holder.gr2.setBackgroundResource(R.drawable.icon_you);

                    if (existingIds.contains(100)) {//任务/进展
                        holder.iv8.setImageResource(R.drawable.iv3);
                    } else if (existingIds.contains(101)) {//总结/汇报
                        holder.iv8.setImageResource(R.drawable.iv2);
                    } else if (existingIds.contains(102)) {//周报/日报
                        holder.iv8.setImageResource(R.drawable.iv1);
                    } else {
                        holder.iv8.setImageResource(R.drawable.iv4);
                    }

                }
                // Reached for every non-empty summary, whichever grid was chosen.
                meetingFile.setAiTranscriptStatus(1);
            }


        } else {
            holder.gr1.setVisibility(View.GONE);
            holder.gr2.setVisibility(View.VISIBLE);
            holder.gr3.setVisibility(View.GONE);
            holder.gr2.setBackgroundResource(0);
            holder.iv8.setImageDrawable(null);
            meetingFile.setAiTranscriptStatus(0);

        }


        // Only rows with file type 1 and non-empty content parse the content as transcription
        // JSON. Every other row, including one with empty content, shows the raw content string as
        // is.
        if (!TextUtils.isEmpty(recording.getContent()) && meetingFile.getFileType() == 1) {//录音文件
            AudioPlayerWordContentBean audioPlayerTranscriptionBean = GsonUtils.fromJson(recording.getContent(), AudioPlayerWordContentBean.class);
            if (audioPlayerTranscriptionBean != null) {//已经转写
                // Made visible first because a recycled holder may have hidden it; the branches
                // below hide it again when there is nothing to show.
                holder.tvAiMessage.setVisibility(View.VISIBLE);
                if (audioPlayerTranscriptionBean.getListObjs().isEmpty()) {
                    holder.tvAiMessage.setVisibility(View.GONE);

                } else {//已经转写

                    // Entry contents are joined in list order with no separator, then every
                    // newline and tab is removed. For example, "Hi" plus a newline and "there"
                    // plus a tab become "Hithere". If nothing is left, the preview is hidden.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < audioPlayerTranscriptionBean.getListObjs().size(); i++) {
                        stringBuffer.append(audioPlayerTranscriptionBean.getListObjs().get(i).getContent());
                    }
                    String replace = stringBuffer.toString().replaceAll("\n", "");
                    String replace2 = replace.replaceAll("\t", "");
                    if (TextUtils.isEmpty(replace2)) {
                        holder.tvAiMessage.setVisibility(View.GONE);

                    } else {

                        holder.tvAiMessage.setText(replace2);

                    }

                }
            } else {//未转写
                // A null parse result also hides the preview.
                holder.tvAiMessage.setVisibility(View.GONE);
            }


        } else {
            // The raw content is set even when it is empty, which leaves a visible but blank
            // preview.
            holder.tvAiMessage.setVisibility(View.VISIBLE);
            holder.tvAiMessage.setText(recording.getContent());
        }


    }

    @Override
    public int getItemCount() {
        return meetingFiles.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        GridLayout gr2, gr1, gr3;
        ImageView iv8, iv7, iv9, iv3, iv4, iv5, iv6, iv_type, ivAiTranscript;
        TextView tvFileName, tvTime, tvAiMessage;

        public FileViewHolder(View itemView) {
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


            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAiMessage = itemView.findViewById(R.id.tvAiMessage);



            // The position is read at event time and NO_POSITION is skipped, so a tap during a
            // data change is ignored rather than indexing a stale row.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();

                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onFileClick(meetingFiles.get(position), position);
                }
            });

            // A long press opens the row's Rename/Delete menu, anchored on the row itself.
            itemView.setOnLongClickListener(v -> {
                int position = getAdapterPosition();

                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onMoreClick(meetingFiles.get(position), position, v);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
    }
}
