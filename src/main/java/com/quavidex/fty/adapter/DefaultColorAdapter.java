/*
 * Shows a row of color swatches and tracks which one the user picked. `setColors` fills the list
 * and `setSelectPos` or a click marks one swatch, and clicks are passed to the listener.
 * `updateColor` replaces one entry and writes all six entries back to the stored common-color
 * record. During binding, a color whose alpha is not 255 is not drawn as is: its alpha is turned
 * into an index into the temperature color array, and that entry is drawn instead.
 */
package com.quavidex.fty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;
import com.quavidex.fty.bean.CommonColorBean;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.weidge.CircleView;

import java.util.ArrayList;

public class DefaultColorAdapter extends RecyclerView.Adapter<DefaultColorAdapter.ViewHolder> {

    private static final String TAG = DefaultColorAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Index of the highlighted swatch; -1 means none is highlighted.
     */
    private int selectPos = -1;
    private OnItemClickListener listener;
    /**
     * Color strings from the temperature array, indexed by the value `formatTemperature` returns
     * for a swatch's alpha.
     */
    private String[] colorTemperature;


    public DefaultColorAdapter(Context mContext) {
        this.mContext = mContext;
        colorTemperature = LightLifeApplication.getInstance().getResources().getStringArray(R.array.temperature);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_default_color, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The selected-ring state is set in both branches, so a recycled holder never keeps the
        // ring from an earlier row.
        int current = holder.getAdapterPosition();
        if (current == selectPos) {
            holder.civDefaultTemperature.setOutCircle(true);
        } else {
            holder.civDefaultTemperature.setOutCircle(false);
        }
        int currentColor = colors.get(current);
        // A fully opaque value (alpha 255) is drawn directly. Any other alpha goes through
        // `formatTemperature` and the temperature array, and the parsed string replaces the drawn
        // color.
        if (Color.alpha(currentColor) != 255) {
            int temper = BleManager.getInstance().formatTemperature(Color.alpha(currentColor));
            currentColor = Color.parseColor(colorTemperature[temper]);
        }
        holder.civDefaultTemperature.setColor(currentColor);
        // The click captures the bind-time position. It passes the stored list value (not the
        // swatch color after temperature conversion) and redraws every row so only one ring shows.
        holder.civDefaultTemperature.setOnClickListener(v -> {
            selectPos = current;
            if (null != listener) listener.onItemClick(current, colors.get(current));
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_default_temperature)
        CircleView civDefaultTemperature;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setColors(ArrayList<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
        notifyDataSetChanged();

    }

    /**
     * The list must hold at least six entries, because indexes 0 to 5 are all read to refresh the
     * stored record after the change.
     */
    public void updateColor(int position, Integer color) {
        logShow("color: " + color);
        colors.set(position, color);

        CommonColorBean commonColorBean = GreenDaoManager.getInstance().queryCommonColor();
        commonColorBean.setColorOne(colors.get(0));
        commonColorBean.setColorTwo(colors.get(1));
        commonColorBean.setColorThree(colors.get(2));
        commonColorBean.setColorFour(colors.get(3));
        commonColorBean.setColorFive(colors.get(4));
        commonColorBean.setColorSix(colors.get(5));
        GreenDaoManager.getInstance().updateCommonColor(commonColorBean);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so caller edits change what is bound
     * without triggering a redraw.
     */
    public ArrayList<Integer> getColors() {
        return colors;
    }

    /**
     * Redraws only when the index actually changes.
     */
    public void setSelectPos(int selectPos) {
        if (this.selectPos != selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int color);
    }

}
