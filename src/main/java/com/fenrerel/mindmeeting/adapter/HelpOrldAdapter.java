/*
 * Shows order records in a RecyclerView, one row per OrderListInfo.RDTO.ListObjsDTO, using
 * item_help_order. onBindViewHolder fills four text views with a localized label plus the order's
 * id, title, payment time and cash, then maps the numeric status to a status text. Taps on a row's
 * ll0 container go to the listener set through setOnFileClickListener.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.dto.OrderListInfo;

import java.util.List;

public class HelpOrldAdapter extends RecyclerView.Adapter<HelpOrldAdapter.FileViewHolder> {
    /**
     * Held by reference, not copied, and shared by getItemCount, binding and the click handler, so
     * it must not be null.
     */
    private List<OrderListInfo.RDTO.ListObjsDTO> orders;

    private Context context;
    private OnFileClickListener listener;

    /**
     * May be set at any time; while it is null, row taps do nothing because the click handler
     * checks it.
     */
    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public interface OnFileClickListener {
        void onItemClick(OrderListInfo.RDTO.ListObjsDTO order, int position);
    }

    public HelpOrldAdapter(Context context, List<OrderListInfo.RDTO.ListObjsDTO> orders ) {
        this.context = context;
        this.orders = orders;

    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_order, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        OrderListInfo.RDTO.ListObjsDTO order = orders.get(position);
        // Each label is joined to the raw value by string concatenation, so a null object value
        // shows as the text null.
        holder.tv0.setText(context.getResources().getString(R.string.help_order_id)+order.getId());
        holder.tv1.setText(context.getResources().getString(R.string.help_order_name)+order.getItemTitle());
        holder.tv2.setText(context.getResources().getString(R.string.help_order_time)+order.getPaySuccTimeStr());
        holder.tv3.setText(context.getResources().getString(R.string.help_order_moner)+order.getCash());
        // Only statuses -2, -1, 1 and 2 set tv4's text; status 2 is the only case that also sets
        // its color, to R.color.primary.
        int status = order.getStatus();
        switch (status) {
            case -2:
                holder.tv4.setText(context.getResources().getString(R.string.help_order_user_error));
            break;
            case -1:
                holder.tv4.setText(context.getResources().getString(R.string.help_order_time_error));
            break;
            case 2:
                holder.tv4.setTextColor(context.getColor(R.color.primary));
                holder.tv4.setText(context.getResources().getString(R.string.help_order_suesser));
            break;
            case 1:
                holder.tv4.setText(context.getResources().getString(R.string.help_order_unpaid));
            break;
        }


    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView tv0, tv1, tv2, tv3, tv4;

        public FileViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll0);
            tv0 = itemView.findViewById(R.id.tv_item0);
            tv1 = itemView.findViewById(R.id.tv_item1);
            tv2 = itemView.findViewById(R.id.tv_item2);
            tv3 = itemView.findViewById(R.id.tv_item3);
            tv4 = itemView.findViewById(R.id.tv_item4);

            linearLayout.setOnClickListener(v -> {
                // The position is read at tap time, so it follows insertions and removals;
                // NO_POSITION means the data is changing and the tap is dropped.
                int position = getAdapterPosition();

                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(orders.get(position), position);
                }
            });



        }
    }
}
