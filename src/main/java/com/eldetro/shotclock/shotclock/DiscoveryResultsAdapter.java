/*
 * Keeps scan results in arrival order, one per MAC address, and shows them in a RecyclerView as
 * two-line rows: the MAC and name, then the RSSI with a slot tag. addScanResult either replaces a
 * row in place or appends one, each with the matching notify call so only that row is redrawn. Row
 * clicks all go through one listener to the OnAdapterItemClickListener, which receives the clicked
 * view; the caller maps it back to a result with getItemAtPosition. setSavedMacs sends no notify,
 * so new slot tags appear only when rows are next bound.
 */
package com.eldetro.shotclock.shotclock;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.scan.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the devices that a scan reports, one row per device (by MAC), and marks the devices
 * stored in slot 1 or slot 2.
 */
class DiscoveryResultsAdapter extends RecyclerView.Adapter<DiscoveryResultsAdapter.ViewHolder> {

    /**
     * The callback gets the row's view, not its position or scan result.
     */
    interface OnAdapterItemClickListener {

        void onAdapterViewClick(View view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView line1;
        final TextView line2;

        ViewHolder(View itemView) {
            super(itemView);
            line1 = itemView.findViewById(android.R.id.text1);
            line2 = itemView.findViewById(android.R.id.text2);
        }
    }

    /**
     * A result's index in this list is its adapter position.
     */
    private final List<ScanResult> data = new ArrayList<>();
    /**
     * Null until setSavedMacs runs; mac.equals(null) is false, so no row is tagged before then.
     */
    private String mac1;
    private String mac2;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * One instance is shared by every row that onCreateViewHolder creates.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onAdapterItemClickListener.onAdapterViewClick(v);
        }
    };

    /**
     * Takes the MACs stored in slot 1 and slot 2, "" for a slot never saved.
     */
    void setSavedMacs(String mac1, String mac2) {
        this.mac1 = mac1;
        this.mac2 = mac2;
    }

    /**
     * A device seen again replaces its row's result, so each device has one row.
     */
    void addScanResult(ScanResult bleScanResult) {
        final String mac = bleScanResult.getBleDevice().getMacAddress();
        // Linear search by MAC, so each incoming result costs one pass over the rows.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getBleDevice().getMacAddress().equals(mac)) {
                data.set(i, bleScanResult);
                notifyItemChanged(i);
                return;
            }
        }
        data.add(bleScanResult);
        // The appended row is always the last index, for example position 2 when it is the third
        // device.
        notifyItemInserted(data.size() - 1);
    }

    ScanResult getItemAtPosition(int childAdapterPosition) {
        // The position must be in 0..size-1; otherwise the list throws IndexOutOfBoundsException.
        return data.get(childAdapterPosition);
    }

    void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 supplies the text1 and text2 views that ViewHolder looks up;
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        itemView.setOnClickListener(onClickListener);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ScanResult scanResult = data.get(position);
        final RxBleDevice bleDevice = scanResult.getBleDevice();
        final String mac = bleDevice.getMacAddress();
        String slot = "";
        // Slot 1 is checked first, so a MAC stored in both slots shows ", Slot 1".
        if (mac.equals(mac1)) {
            slot = ", Slot 1";
        } else if (mac.equals(mac2)) {
            slot = ", Slot 2";
        }
        // A device without a name prints as "(null)", since %s formats null that way.
        holder.line1.setText(String.format(Locale.getDefault(), "%s (%s)", mac, bleDevice.getName()));
        // For example, RSSI -40 for the MAC in slot 2 gives "RSSI: -40, Slot 2".
        holder.line2.setText(String.format(Locale.getDefault(), "RSSI: %d%s", scanResult.getRssi(), slot));
    }
}
