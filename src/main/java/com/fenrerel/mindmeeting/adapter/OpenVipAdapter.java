/*
 * Shows a list of VIP purchase plans, binding each plan's title, price text and promotion text
 * into a row and styling the row from the plan's own fields. Taps on a row's llbg container go to
 * the listener together with the plan at the tapped position.
 */
package com.fenrerel.mindmeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.dto.VipShopMessage;

import java.util.List;

public class OpenVipAdapter extends RecyclerView.Adapter<OpenVipAdapter.FileViewHolder> {

    private Context context;
    /**
     * Held by reference and read by both getItemCount and the click handler, so changes to the
     * list only appear after the adapter is notified.
     */
    private List<VipShopMessage.RDTO> plans;
    private OpenVipAdapter.OnFileClickListener listener;

    public interface OnFileClickListener {
        void onItemClick(VipShopMessage.RDTO rdto, int position);
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    public OpenVipAdapter(Context context, List<VipShopMessage.RDTO> plans) {
        this.context = context;
        this.plans = plans;

    }


    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_vip, parent, false);
        return new FileViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        VipShopMessage.RDTO rdto = plans.get(position);
        holder.ll0title.setText(rdto.getItemTitle());
        holder.ll0content.setText(rdto.getPriceDesc());
        holder.ll000.setText(rdto.getPromotionDesc());
        // Badge ll0000 appears only when the plan's jiaobiao text is exactly "热门"; any other
        // value, null included, hides it.
        if ("热门".equals(rdto.getJiaobiao())) {
            holder.ll0000.setVisibility(View.VISIBLE);
        } else {
            holder.ll0000.setVisibility(View.GONE);
        }

        // isBtn picks between two style sets covering both backgrounds and the promotion text
        // colour, and both branches set all three so a recycled row never keeps the other style.
        if (rdto.isBtn()) {
            holder.ll0.setBackgroundResource(R.drawable.icon_open_vip_bootm_bg1);
            holder.ll00.setBackgroundResource(R.drawable.icon_open_vip_bootm_b4);
            holder.ll000.setTextColor(context.getColor(R.color.white));
        } else {
            holder.ll0.setBackgroundResource(R.drawable.icon_open_vip_bootm_b2);
            holder.ll00.setBackgroundResource(R.drawable.icon_open_vip_bootm_b3);
            holder.ll000.setTextColor(context.getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llbg, ll0;
        TextView ll0title, ll0content, ll000;
        LinearLayout ll00;
        ImageView ll0000;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            llbg = itemView.findViewById(R.id.llbg);
            ll0 = itemView.findViewById(R.id.ll0);
            ll0title = itemView.findViewById(R.id.ll0title);
            ll0content = itemView.findViewById(R.id.ll0content);
            ll00 = itemView.findViewById(R.id.ll00);
            ll000 = itemView.findViewById(R.id.ll000);
            ll0000 = itemView.findViewById(R.id.ll0000);
            // Set once per holder; the position is read at click time so the plan matches the row
            // now shown, and NO_POSITION is ignored.
            llbg.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    VipShopMessage.RDTO rdto = plans.get(position);
                    listener.onItemClick(rdto, position);
                }
            });
        }
    }
}
