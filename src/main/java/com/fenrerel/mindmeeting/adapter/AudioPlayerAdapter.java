/*
 * Shows a list of meeting text items. Items with id 100, 101 or 102 are web rows that load their
 * content as a URL in a WebView; every other row shows its text and its length. At most one text
 * row is in edit mode, tracked by lastEditedPosition. handleItemClick() toggles that mode and
 * rebinds the old and new rows, and the row in edit mode shows a taller EditText whose watcher
 * writes edits back into the list and reports them to the listener. Clicks on any row are also
 * passed to the listener's onAiTranscriptClick.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.dto.AudioPlayerBean;
import com.fenrerel.mindmeeting.utils.NonInterceptingWebView;

import java.util.List;

public class AudioPlayerAdapter extends RecyclerView.Adapter<AudioPlayerAdapter.FileViewHolder> {

    /**
     * The caller's list, held by reference; edits made in edit mode are written straight into its
     * items.
     */
    private List<AudioPlayerBean.ListContent> meetingFiles;
    private Context context;

    /**
     * Adapter position of the row in edit mode, or -1 when no row is.
     */
    private int lastEditedPosition = -1;
    private OnFileClickListener listener;

    public AudioPlayerAdapter(Context context, List<AudioPlayerBean.ListContent> meetingFiles) {
        this.context = context;
        this.meetingFiles = meetingFiles;
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_audio_player, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        AudioPlayerBean.ListContent file = meetingFiles.get(position);
        // Holders are recycled between web and text rows, so each bind first restores the default
        // visibilities before a branch changes them.
        holder.edContent.setVisibility(View.GONE);
        holder.tv6.setVisibility(View.GONE);
        holder.webView.setVisibility(View.GONE);
        holder.tv1.setVisibility(View.VISIBLE);
        holder.tv2.setVisibility(View.VISIBLE);

        // id为100、101、102的条目以网页形式展示
        if (file.getId() == 100 || file.getId() == 101 || file.getId() == 102) {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_record_button_ccc2));
            holder.tv1.setText(file.getName());
            holder.tv2.setVisibility(View.GONE);
            holder.webView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.linearLayout.getLayoutParams();
            // 设置你想要的高度，单位是像素（px）
            params.height = dpToPx(context, 85); // 85dp转换为像素
            holder.linearLayout.setLayoutParams(params);
            WebSettings settings = holder.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            holder.webView.setPadding(10, 10, 10, 10);
            // Loading only when the URL differs keeps a rebind of the same row, such as one caused
            // by notifyItemChanged, from reloading the page.
            if (!file.getContent().equals(holder.webView.getUrl()))
                holder.webView.loadUrl(file.getContent());
            return;
        }

        // A holder last used for a web row keeps its fixed height otherwise.
        holder.linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 获取你想要修改控件的布局参数
        ViewGroup.LayoutParams params = holder.edContent.getLayoutParams();

        if (file.isBtn()) {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_record_button_blue));
        } else {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_record_button_ccc2));
        }

        holder.tv1.setText(file.getName());
        // The second line is the size label followed by the character count; content "hello" shows
        // the label then 5.
        holder.tv2.setText(context.getResources().getString(R.string.txt_meeting_size) + file.getContent().length());

        //设置编辑框当前选择模式，设置高度和点击任意位置输入框可获焦点问题
        if (position == lastEditedPosition) {

            // In edit mode the read-only text view is hidden, and the EditText is filled and
            // enlarged in its place.
            holder.tv6.setVisibility(View.GONE);
            holder.edContent.setVisibility(View.VISIBLE);
            // The watcher of an earlier bind is taken off first, so filling in the text is not
            // reported as an edit and the watcher is attached once.
            holder.edContent.removeTextChangedListener(holder.textWatcher);
            holder.edContent.setText(file.getContent());
            // 设置新的高度，这里以像素为单位
            params.height = dpToPx(context, 210); // 210dp转换为像素
            // 应用新的布局参数
            holder.edContent.setLayoutParams(params);

            // One watcher per holder, created on the holder's first edit-mode bind and reused on
            // every later bind.
            if (holder.textWatcher == null) {
                holder.textWatcher = new android.text.TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The position is read when the text changes, not captured at bind time,
                        // so the edit goes to the item this holder shows now.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            meetingFiles.get(pos).setContent(s.toString());
                            holder.tv2.setText(context.getString(R.string.txt_meeting_size) + s.length());

                            if (listener != null) {
                                // Fires on every single text change, not only when editing ends.
                                listener.onTextRowClick(pos, meetingFiles.get(pos));
                            }
                        }
                    }
                };
            }
            holder.edContent.addTextChangedListener(holder.textWatcher);
        } else {
            // Outside edit mode the full content is shown read-only in tv6.
            holder.tv6.setVisibility(View.VISIBLE);
            holder.tv6.setText(file.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return meetingFiles.size();
    }

    /**
     * 点击切换编辑模式监听接口
     */
    public interface OnFileClickListener {

        void onAiTranscriptClick(AudioPlayerBean.ListContent file, int position);

        void onTextRowClick(int position, AudioPlayerBean.ListContent file);
    }

    /**
     * Web rows never enter edit mode. For other rows, clicking the row in edit mode closes it, and
     * clicking a different row moves edit mode there. With row 2 open, clicking row 5 refreshes
     * rows 2 and 5; clicking row 5 again sets -1 and refreshes row 5 only.
     */
    public void handleItemClick(int position) {
        if (meetingFiles.get(position).getId() != 100 && meetingFiles.get(position).getId() != 101 && meetingFiles.get(position).getId() != 102) {
            int currentPosition = lastEditedPosition;
            lastEditedPosition = position == lastEditedPosition ? -1 : position;
            // 只刷新发生变化的列表项
            if (currentPosition != -1) {
                notifyItemChanged(currentPosition);
            }
            if (lastEditedPosition != -1) {
                notifyItemChanged(lastEditedPosition);
            }
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView tv1;
        TextView tv2;
        EditText edContent;
        NonInterceptingWebView webView;

        TextView tv6;
        public TextWatcher textWatcher;

        public FileViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll0);

            tv1 = itemView.findViewById(R.id.tv_item1);
            tv2 = itemView.findViewById(R.id.tv_item2);

            edContent = itemView.findViewById(R.id.tv_item3);
            webView = itemView.findViewById(R.id.tv_item4);
            tv6 = itemView.findViewById(R.id.tv_item6);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Every visible part of a text row shares this listener, and the edit-mode toggle runs
            // before the listener hears of the click.
            View.OnClickListener clickListener = v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // 更新依赖于此项的逻辑，比如切换编辑状态或高度
                    handleItemClick(position);
                    if (listener != null) {
                        listener.onAiTranscriptClick(meetingFiles.get(position), position);
                    }
                }
            };
            linearLayout.setOnClickListener(clickListener);
            tv1.setOnClickListener(clickListener);
            tv2.setOnClickListener(clickListener);
            tv6.setOnClickListener(clickListener);

            // The WebView reports taps through its own callback; this only notifies the listener
            // and leaves edit mode unchanged.
            webView.setWebViewClickListener(() -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (listener != null) {
                        listener.onAiTranscriptClick(meetingFiles.get(position), position);
                    }
                }
            });
        }
    }

    //dp转px
    public static int dpToPx(Context context, float dp) {
        // For example, 85 dp at density 2.75 gives 233.75 + 0.5, which truncates to 234 px.
        float density = context.getResources().getDisplayMetrics().density;
        // +0.5f 是为了四舍五入
        return (int) (dp * density + 0.5f);
    }
}
