/*
 * Shows template items in a RecyclerView using one of three fixed layouts chosen by item id.
 * getItemViewType turns the id into a view type, and onCreateViewHolder inflates the layout for
 * that type. onBindViewHolder sets no data, so each row's content comes from its layout. Taps on a
 * row's ll0 container are reported through onAiTranscriptClick.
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

import java.util.List;

public class MasterplateAdapter1 extends RecyclerView.Adapter<MasterplateAdapter1.FileViewHolder> {
    private List<MasterplateMessage.ListObjsDTO> meetingFiles;

    private Context context;
    private OnFileClickListener listener;

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public interface OnFileClickListener {
        void onAiTranscriptClick(MasterplateMessage.ListObjsDTO meetingFile, int position);
    }

    public MasterplateAdapter1(Context context, List<MasterplateMessage.ListObjsDTO> meetingFiles ) {
        this.context = context;
        this.meetingFiles = meetingFiles;

    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 100 uses item_masterplate_nt, 101 uses item_masterplate_ppt, and any other type,
        // which getItemViewType only produces as 102, uses item_masterplate_excel.
        if (viewType == 100) {
            view = LayoutInflater.from(context).inflate(R.layout.item_masterplate_nt, parent, false);
        } else if (viewType == 101) {
            view = LayoutInflater.from(context).inflate(R.layout.item_masterplate_ppt, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_masterplate_excel, parent, false);
        }
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        MasterplateMessage.ListObjsDTO meetingFile = meetingFiles.get(position);


    }


    /**
     * Ids 100 and 101 become their own view type and every other id becomes 102, so RecyclerView
     * reuses holders only between rows with the same layout. For example, id 205 gives 102 and the
     * excel layout.
     */
    @Override
    public int getItemViewType(int pos) {
        MasterplateMessage.ListObjsDTO meetingFile = meetingFiles.get(pos);


        if (meetingFile.getId() == 100) {
            return 100;
        } else if (meetingFile.getId() == 101) {
            return 101;
        } else {
            return 102;
        }
    }


    @Override
    public int getItemCount() {
        return meetingFiles.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView tv0;
        ImageView imageView;

        public FileViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll0);
            tv0 = itemView.findViewById(R.id.tv_item0);
            imageView = itemView.findViewById(R.id.iv_item1);


            // The position is taken at tap time, and a tap with NO_POSITION or no listener is
            // dropped.
            linearLayout.setOnClickListener(v -> {
                int position = getAdapterPosition();

                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onAiTranscriptClick(meetingFiles.get(position), position);
                }
            });


        }
    }
}
