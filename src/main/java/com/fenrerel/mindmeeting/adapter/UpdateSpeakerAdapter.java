/*
 * Shows one editable row per speaker label: the label followed by a colon, and a text field for a
 * new name. Typed text is stored in mEdits under the adapter position as the user types, and each
 * bind puts the stored text back into the field. Tapping a row's tv_item2 image reports that row's
 * label and position to the listener.
 */
package com.fenrerel.mindmeeting.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateSpeakerAdapter extends RecyclerView.Adapter<UpdateSpeakerAdapter.ViewHolder> {

    /**
     * Labels are read by position both for display and for the click callback, and mEdits keys
     * depend on these positions staying the same.
     */
    private List<String> mDataList;
    // The names typed so far, by position, so a recycled row shows its own speaker's entry.
    private final Map<Integer, String> mEdits = new HashMap<>();
    private OnFileClickListener listenerSpeacker;

    public interface OnFileClickListener {
        void onAiTranscriptClick(String mData,int position);
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listenerSpeacker = listener;
    }


    public UpdateSpeakerAdapter(List<String> dataList) {
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_speaker_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.dataTextView.setText(mDataList.get(position)+":");
        // A position with nothing typed yet gives null, which leaves the field empty rather than
        // holding the previous row's text.
        holder.dataEditText.setText(mEdits.get(position));

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dataTextView;
        public EditText dataEditText;
        public ImageView tvItem2;

        public ViewHolder(View itemView) {
            super(itemView);
            dataTextView = itemView.findViewById(R.id.dataTextView);
            dataEditText = itemView.findViewById(R.id.dataEditText);
            tvItem2 = itemView.findViewById(R.id.tv_item2);
            // The watcher is added once per holder and reads the position when the text changes,
            // so each edit is stored under the row the holder shows at that moment.
            dataEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // NO_POSITION, as for a row being removed, is skipped so nothing is stored
                    // under -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mEdits.put(position, s.toString());
                    }
                }
            });
            // Reports the label at the tapped position, not the name typed into the field.
            tvItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listenerSpeacker != null && position != RecyclerView.NO_POSITION) {
                        listenerSpeacker.onAiTranscriptClick(mDataList.get(position), position);
                    }
                }
            });
        }
    }
}
